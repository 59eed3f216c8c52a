package app.lottery;

import java.util.ArrayList;

/**
 * One draw as the draw tasks publish it: title, the five drawn numbers, the prize total and the
 * prize table.
 */
public class DrawDetails {
    public String title;
    public String firstNumber;
    public String secondNumber;
    public String thirdNumber;
    public String fourthNumber;
    public String fifthNumber;
    public String prizeTotal;
    public ArrayList<CategoryItem> winners;
}
