/*
 * Checks two helpers with fixed inputs: how QrCodeParser tells the old, newer and rev1 ticket
 * texts apart and what it reads from each, and how FormatUtils.formatAmount turns a count of cents
 * into an amount string.
 */
package app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void qrCodeParserTellsTheThreeTicketFormsApart() {
        String old = "http://www.qr-vincicasa.it?SN=VC0310WIN0000000000000000001";
        // The old form must still be recognised when the scanned text has spaces around it.
        assertTrue(QrCodeParser.isOldType(" " + old + " "));
        assertFalse(QrCodeParser.isNewType(old) || QrCodeParser.isNewTypeRev1(old));
        assertEquals("VC0310WIN0000000000000000001", QrCodeParser.extractSerial(old));

        String newer = "http://www.qr-se.it?G=55&V=1&PrSN=FIRST&PrSN=SECOND";
        assertTrue(QrCodeParser.isNewType(newer));
        assertFalse(QrCodeParser.isOldType(newer) || QrCodeParser.isNewTypeRev1(newer));
        // When PrSN appears twice, the serial is the first value; a newer-form text without PrSN
        // gives the empty string.
        assertEquals("FIRST", QrCodeParser.extractSerial(newer));
        assertEquals("", QrCodeParser.extractSerial("http://www.qr-se.it?G=55&V=1"));

        String rev1 = "http://www.qr-se.it?G=19&C=310&Y=2026&PrSN=VC0310WIN0000000000000000001";
        assertTrue(QrCodeParser.isNewTypeRev1(rev1));
        assertFalse(QrCodeParser.isOldType(rev1) || QrCodeParser.isNewType(rev1));
        // The rev1 form carries the contest in C and the year in Y, which parseTicket returns
        // along with PrSN as the ticket code, while extractSerial gives nothing for it.
        TicketQrCode ticket = QrCodeParser.parseTicket(rev1);
        assertEquals("310", ticket.contestNumber);
        assertEquals("2026", ticket.year);
        assertEquals("VC0310WIN0000000000000000001", ticket.ticketCode);
        assertEquals("", QrCodeParser.extractSerial(rev1));

        String foreign = "http://www.example.com?SN=1";
        assertFalse(QrCodeParser.isOldType(foreign) || QrCodeParser.isNewType(foreign) || QrCodeParser.isNewTypeRev1(foreign));
        assertEquals("", QrCodeParser.extractSerial(foreign));
        // Text from any other host matches no form, and parseTicket on an old-form text leaves
        // ticketCode empty.
        assertEquals("", QrCodeParser.parseTicket(old).ticketCode);
    }

    @Test
    public void formatAmountGroupsCentsAndThousands() {
        assertEquals("0", FormatUtils.formatAmount(0));
        // Zero gets no cents part, but 5 cents still shows as "0,05".
        assertEquals("0,05", FormatUtils.formatAmount(5));
        assertEquals("10,40", FormatUtils.formatAmount(1040));
        assertEquals("1.234,56", FormatUtils.formatAmount(123456));
        // The last two digits become the cents after a comma and the rest is grouped in threes
        // with dots: 54655885 splits into 546558 and 85, giving 546.558,85.
        assertEquals("546.558,85", FormatUtils.formatAmount(54655885));
        assertEquals("1.000.000,00", FormatUtils.formatAmount(100000000));
    }
}
