/*
 * Checks the typed-code path of the ticket screen: the menu item opens the code dialog, submit()
 * fills code, year and contest and presses OK, and the result views are then read. Invalid input
 * is expected to toast and keep the dialog showing, while valid input fills the outcome, drawn
 * numbers, shop and prize. check() waits until the outcome text appears instead of asserting at
 * once, as the result arrives after the click.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketCodeTest {

    private static AlertDialog openCodeDialog(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_aggiorna_verifica);
        // Lets 100 ms of clock pass so the dialog fragment is attached before codeDialog looks it
        // up.
        Screens.advance(100);
        return (AlertDialog) TicketScanTest.codeDialog(main).getDialog();
    }

    private static void submit(AlertDialog dialog, String code, String year, String contest) {
        ((EditText) dialog.findViewById(R.id.input_code)).setText(code);
        ((EditText) dialog.findViewById(R.id.input_year)).setText(year);
        ((EditText) dialog.findViewById(R.id.input_contest)).setText(contest);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The year is fixed at 2026; only code and contest vary across the later checks.
     */
    private static void check(MainActivity main, String code, String contest, String outcome) {
        submit(openCodeDialog(main), code, "2026", contest);
        Screens.until(() -> Screens.text(main, R.id.resultText).equals(outcome));
    }

    @Test
    public void typedCodeIsCheckedThenItsOutcomeShown() {
        MainActivity main = Screens.openScreen(1);
        AlertDialog dialog = openCodeDialog(main);
        // Each row is code, year, contest and the toast expected for it, with one bad field per
        // row: a short code, a non-numeric or three-digit year, a contest with a letter, and a
        // wrong contest.
        String[][] refused = {
                {"VC0310WIN", "2026", "310", "Il codice deve essere di 28 cifre"},
                {TicketScanTest.WINNING_CODE, "20a6", "310", "L'anno deve essere un numero (per esempio 2021)"},
                {TicketScanTest.WINNING_CODE, "226", "310", "L'anno deve essere di quattro cifre"},
                {TicketScanTest.WINNING_CODE, "2026", "31O", "Il numero di concorso deve essere un numero (per esempio 268) "},
                {TicketScanTest.WINNING_CODE, "2026", "3100", "Il numero di concorso è errato"}};
        for (String[] attempt : refused) {
            submit(dialog, attempt[0], attempt[1], attempt[2]);
            assertEquals(attempt[3], ShadowToast.getTextOfLatestToast());
            // The same dialog is reused for every row, which works only because a refused submit
            // leaves it showing.
            assertEquals(true, dialog.isShowing());
        }
        // Padded with spaces and lower-cased, yet still expected to win, so the code must be
        // trimmed and upper-cased before the lookup.
        submit(dialog, " " + TicketScanTest.WINNING_CODE.toLowerCase() + " ", "2026", "310");
        Screens.until(() -> Screens.text(main, R.id.resultText).equals("HAI VINTO !"));
        int[] numbers = {R.id.tvFN, R.id.tvSN, R.id.tvTN, R.id.tvForthN, R.id.tvFifthN};
        String[] drawn = {"4", "12", "21", "30", "38"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(drawn[i], Screens.text(main, numbers[i]));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.winningLayout).getVisibility());
        assertEquals("Bar Centrale Via Roma 1 Milano MI", Screens.text(main, R.id.shopText));
        // The prize is shown with a comma as decimal separator.
        assertEquals("10,40", Screens.text(main, R.id.prizeText));

        check(main, "VC0310LOSE000000000000000002", "310", "NON HAI VINTO");
        assertEquals("Tabaccheria Sole Via Toledo 20 Napoli NA", Screens.text(main, R.id.shopText));
        // A contest not yet drawn hides the winning layout and leaves draw and prize text empty;
        // joining the two texts checks both at once.
        check(main, "VC0311OPEN000000000000000003", "311", "ESTRAZIONE NON EFFETTUATA");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.winningLayout).getVisibility());
        assertEquals("", Screens.text(main, R.id.drawText) + Screens.text(main, R.id.prizeText));
        // The same code with contest 245 and then 246 gives different outcomes, so the lookup keys
        // on the contest as well as the code.
        check(main, "VC0245OLD0000000000000000004", "245", "TERMINI PAGAMENTO SCADUTI");
        check(main, "VC0245OLD0000000000000000004", "246", "SCHEDINA NON TROVATA");
    }
}
