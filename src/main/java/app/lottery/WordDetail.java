/*
 * Holds one word detail entry as parsed by DetailFetchTask, with every field kept as a string.
 */
package app.lottery;

public class WordDetail {
    public String wordId;
    public String name;
    public String description;
    public String number;
}
