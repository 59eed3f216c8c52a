/*
 * Static helpers that classify a scanned text by which of three fixed prefixes it starts with, and
 * pull ticket values out of it. Two prefixes carry a serial. The first puts the serial straight
 * after the prefix; the second puts it in a PrSN= parameter among &-separated pairs. The third
 * prefix is parsed into a TicketQrCode holding code, year and contest number. The classifiers trim
 * their input, but parseTicket does not.
 */
package app.lottery;

import android.util.Log;

public abstract class QrCodeParser {



    /**
     * Case-sensitive prefix test on the trimmed text. The returned Boolean is never null.
     */
    public static Boolean isOldType(String _queryString) {
        Boolean matches = false;
        String url = _queryString.trim();
        if (url.startsWith("http://www.qr-vincicasa.it?SN=")) {
            matches = true;
        }
        return matches;
    }

    public static String extractSerial(String _queryString) {
        String serial = "";
        String url = _queryString.trim();
        if (url.startsWith("http://www.qr-vincicasa.it?SN=")) {
            // replace removes every occurrence of the prefix, not only the leading one. What
            // remains is taken as the serial.
            serial = url.replace("http://www.qr-vincicasa.it?SN=", "");
        }
        if (url.startsWith("http://www.qr-se.it?G=55")) {
            // The first piece still holds the prefix together with the first parameter. The first
            // piece starting with PrSN= supplies the value. If no such piece exists, the empty
            // serial is returned.
            final String[] split = url.split("&");
            for (int i = 0; i < split.length; i++) {
                String item = split[i];
                Log.d("SisalHandler", " " + i + " item :" + item);

                if (item.startsWith("PrSN=")) {
                    item = item.replace("PrSN=", "");
                    Log.d("SisalHandler", "*** trovato ***");
                    return item;
                }
            }
        }

        return serial;
    }


    /**
     * Same trimmed prefix test as isOldType, using the second prefix.
     */
    public static Boolean isNewType(String _queryString) {
        Boolean matches = false;
        String url = _queryString.trim();
        if (url.startsWith("http://www.qr-se.it?G=55")) {
            matches = true;
        }
        return matches;
    }


    /**
     * Same trimmed prefix test, using the third prefix that parseTicket reads.
     */
    public static Boolean isNewTypeRev1(String _queryString) {
        Boolean matches = false;
        String url = _queryString.trim();
        if (url.startsWith("http://www.qr-se.it?G=19")) {
            matches = true;
        }
        return matches;
    }


    public static TicketQrCode parseTicket(String _queryString) {
        TicketQrCode ticket = new TicketQrCode();

        // The prefix is matched on the untrimmed input. Any other text yields a ticket whose three
        // fields keep their empty defaults.
        if (_queryString.startsWith("http://www.qr-se.it?G=19")) {
            final String[] split = _queryString.split("&");
            for (int i = 0; i < split.length; i++) {
                String item = split[i];
                Log.d("SisalHandler", " " + i + " item :" + item);

                // A later piece with the same key overwrites the earlier value. A key absent from
                // the text leaves its field empty.
                if (item.startsWith("PrSN=")) {
                    ticket.ticketCode = item.replace("PrSN=", "");
                    Log.d("SisalHandler", " codice_schedina" + ticket.ticketCode);
                }
                if (item.startsWith("Y=")) {
                    ticket.year = item.replace("Y=", "");
                    Log.d("SisalHandler", " anno" + ticket.year);
                }
                if (item.startsWith("C=")) {
                    ticket.contestNumber = item.replace("C=", "");
                    Log.d("SisalHandler", " numero_concorso" + ticket.contestNumber);
                }

            }
        }
        Log.d("SisalHandler", ticket.toString());
        return ticket;
    }
}
