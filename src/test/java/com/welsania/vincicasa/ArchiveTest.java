/*
 * Walks the archive screen of the main activity: the list of draws, the month picker with its date
 * check, the detail screen a row opens, and a draw the server does not know. Each step waits on
 * the main looper through Screens.until until the list or text it reads has been filled by the
 * app's background loading.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import app.lottery.ResultsFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

    /** The views of a draw row: its title and its five numbers. */
    private static final int[] DRAW_ROW = {R.id.tvTtitleHD, R.id.tvFN, R.id.tvSN, R.id.tvTN, R.id.tvForthN, R.id.tvFifthN};

    @Test
    public void listsDrawsPicksAMonthAndOpensADrawsDetail() {
        // Drawer row 2 opens the archive; it starts with five draws, the newest first.
        MainActivity main = Screens.openScreen(2);
        ListView draws = (ListView) main.findViewById(R.id.listViewDrawsId);
        Screens.until(() -> draws.getAdapter().getCount() == 5);
        assertEquals("Concorso n.310 del 06-11-2026|4|12|21|30|38|", Screens.row(draws, 0, DRAW_ROW));
        assertEquals("Concorso n.245 del 02-09-2026|3|11|19|27|35|", Screens.row(draws, 4, DRAW_ROW));

        // Only Calendar.getInstance is stubbed and every other static method runs for real; the
        // stub holds until the try block closes, so "today" is 15 October 2026 only while the
        // picker is checked.
        try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenReturn(new GregorianCalendar(2026, Calendar.OCTOBER, 15));
            shadowOf(main).clickMenuItem(R.id.seleziona_data);
            Screens.advance(100);
            Dialog picker = ((ResultsFragment.DatePickerFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("datePicker")).getDialog();
            ((NumberPicker) picker.findViewById(R.id.anno)).setValue(2026);
            ((NumberPicker) picker.findViewById(R.id.mese)).setValue(11);
            // With the clock in mid-October 2026, month value 11 of 2026 is refused with a toast
            // and the dialog stays open for another try; value 9 is then accepted.
            picker.findViewById(R.id.ok).performClick();
            assertEquals("Data non corretta", ShadowToast.getTextOfLatestToast());
            assertTrue(picker.isShowing());
            ((NumberPicker) picker.findViewById(R.id.mese)).setValue(9);
            picker.findViewById(R.id.ok).performClick();
        }
        // The chosen month holds two draws, listed newest first.
        Screens.until(() -> draws.getAdapter().getCount() == 2);
        assertEquals("Concorso n.247 del 04-09-2026|2|8|14|33|40|", Screens.row(draws, 0, DRAW_ROW));

        // Row 1 of the September list is contest 245, so the intent carries year 2026 and contest
        // 245 as its extras.
        draws.performItemClick(null, 1, 1);
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("2026", detailIntent.getStringExtra("ANNO"));
        assertEquals("245", detailIntent.getStringExtra("CONCORSO"));
        DettaglioEstrazioneActivity detail = Robolectric.buildActivity(DettaglioEstrazioneActivity.class, detailIntent)
                .setup().get();
        // Waiting for more than one character means a title holding a single character does not
        // count as loaded.
        Screens.until(() -> Screens.text(detail, R.id.txtTitleDettaglio).length() > 1);
        assertEquals(" Concorso N.245 del 02-09-2026", Screens.text(detail, R.id.txtTitleDettaglio));
        assertEquals("3 11 19 27 35", Screens.text(detail, R.id.txtFirstNumberEstrazione) + " "
                + Screens.text(detail, R.id.txtSecondNumberEstrazione) + " " + Screens.text(detail, R.id.txtThirdNumberEstrazione)
                + " " + Screens.text(detail, R.id.txtFourthNumberEstrazione) + " " + Screens.text(detail, R.id.txtFifthNumberEstrazione));
        // The prize total uses the same grouping as formatAmount, followed by the euro sign.
        assertEquals("542.027,40 \u20ac", Screens.text(detail, R.id.txtDataEstrazione));
        ListView table = (ListView) detail.findViewById(R.id.listNumeriAutomatico);
        // Six rows: a title row, a heading row and one row per category from Punti 5 down to Punti
        // 2, so row 3 is Punti 4.
        assertEquals(6, table.getAdapter().getCount());
        assertEquals("|Punti 4|31|215,40|", Screens.row(table, 3, LastDrawTest.PRIZE_ROW));
    }

    @Test
    public void monthPickerLeftOpenAcrossARotationStillFetchesTheMonth() {
        // The picker is left open while the activity is recreated; the restored dialog, found by
        // its tag, must load the month into the new activity's list.
        ActivityController<MainActivity> controller = Screens.open(2);
        shadowOf(controller.get()).clickMenuItem(R.id.seleziona_data);
        Screens.advance(100);
        MainActivity main = controller.recreate().get();
        ListView draws = (ListView) main.findViewById(R.id.listViewDrawsId);
        Screens.until(() -> draws.getAdapter().getCount() == 5);
        Dialog picker = ((ResultsFragment.DatePickerFragment) main.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        ((NumberPicker) picker.findViewById(R.id.anno)).setValue(2026);
        ((NumberPicker) picker.findViewById(R.id.mese)).setValue(9);
        picker.findViewById(R.id.ok).performClick();
        Screens.until(() -> draws.getAdapter().getCount() == 2);
        assertEquals("Concorso n.247 del 04-09-2026|2|8|14|33|40|", Screens.row(draws, 0, DRAW_ROW));
    }

    @Test
    public void detailOfADrawTheServerDoesNotKnowStaysEmpty() {
        // Contest 999 is one the server does not know.
        Intent unknown = new Intent().putExtra("ANNO", "2026").putExtra("CONCORSO", "999");
        DettaglioEstrazioneActivity detail = Robolectric.buildActivity(DettaglioEstrazioneActivity.class, unknown)
                .setup().get();
        // There is nothing visible to wait for here, so the test waits until no progress dialog is
        // showing and then checks that the title and table were left empty.
        Screens.untilLoaded();
        assertEquals("", Screens.text(detail, R.id.txtTitleDettaglio));
        assertEquals(0, ((ListView) detail.findViewById(R.id.listNumeriAutomatico)).getAdapter().getCount());
    }
}
