/*
 * Status holder whose status starts as the NOK string and whose detail and code start empty.
 * toString joins all three after a prefix.
 */
package app.lottery;

public class StatusResult {
    static  public  String statusNok="NOK";
    static  public  String statusCrash="CRASH";
    public String status = statusNok;
    public String detail = "";
    public String code = "";
    @Override
    public String toString() {
        return
                "stato :" + status + " "+   detail + " " +code;
    }
    }
