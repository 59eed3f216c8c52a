/*
 * Two shared status strings, one for success and one for error. Both are static and not final.
 */
package app.lottery;

public  abstract class StatusConstants {
    static  public String  statusOk ="OK";
    static  public String  statusError ="ERROR";
}
