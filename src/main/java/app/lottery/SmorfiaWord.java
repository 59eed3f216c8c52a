/*
 * A plain holder for one searchable word: its name, id and number, all stored as strings.
 */
package app.lottery;

public class SmorfiaWord {

    public String wordName, wordId, wordNumber;

}
