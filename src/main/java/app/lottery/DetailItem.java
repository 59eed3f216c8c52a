package app.lottery;

/**
 * One draw of the archive: its title, the five drawn numbers, and the year and contest number that
 * open its detail screen.
 */
public class DetailItem {
    public String title;
    public String number1;
    public String number2;
    public String number3;
    public String number4;
    public String number5;
    public String year;
    public String contestNumber;
}
