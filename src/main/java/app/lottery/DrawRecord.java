package app.lottery;

/**
 * The outcome of a ticket check as VerifyTask publishes it. Outcome, draw label, shop, winning
 * numbers and prize start empty; the five drawn numbers start null and are set only for a settled
 * draw; value11 and value12 start empty and no reader uses them.
 */
public class DrawRecord {

    public String outcome = "";
    public String drawLabel = "";
    public String shop = "";
    public String firstNumber;
    public String secondNumber;
    public String thirdNumber;
    public String fourthNumber;
    public String fifthNumber;
    public String winningNumbers = "";
    public String prizeAmount = "";
    public String value11 = "";
    public String value12 = "";


}
