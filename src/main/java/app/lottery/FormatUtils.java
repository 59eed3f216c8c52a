/*
 * Static helpers that turn raw longs into display text. One turns a millisecond timestamp into a
 * day-month-year date. The other turns an amount counted in hundredths into text with a comma
 * before the last two digits and dots between groups of thousands.
 */
package app.lottery;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class FormatUtils {

    public static String formatDate( long _date) {

        // A new formatter is made on each call, using the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        String reportDate = sdf.format(new Date(_date));
        return reportDate;
    }


    public static String formatAmount(long _amount) {
        String result =  "";
            if (_amount ==0) {
                result ="0";
            } else {
                String strClean = String.valueOf(_amount);
                int length = strClean.length();

                // A single digit is hundredths alone, e.g. 5 gives "0,05".
                if (length < 2) {
                    result = "0,0" + _amount;
                } else {
                    int pos = 1;
                    int pointPos =1;
                    char[] chars = strClean.toCharArray();
                    // Builds the text right to left. pos counts digits from the end, and a comma
                    // goes in before the second digit. From the fourth digit on, pointPos counts
                    // up so that a dot lands before every third whole digit. For example, 123456
                    // gives 1.234,56.
                    for (int i = chars.length - 1; i >= 0 ; i--) {
                        result = (chars[i]) + result;
                        if (pos == 2 ) result = "," + result;
                        if (pos > 3 ) pointPos++;
                        if (pointPos%3 ==0 ) { result = "." + result;}
                        pos++;
                    }
                    // When the count of whole digits is a multiple of three, a dot is also placed
                    // before the leftmost digit and is removed here. For example, 12345678 first
                    // gives .123.456,78.
                    if (result.startsWith(".")) result = result.substring(1, result.length());
                    // Two digits leave no whole part, e.g. 12 gives "0,12".
                    if (result.startsWith(",")) result = "0" + result;
                }
            }

        return result;
    }

}
