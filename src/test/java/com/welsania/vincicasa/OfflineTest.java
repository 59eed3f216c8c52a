/*
 * Turns the network off and checks that each screen needing it says so with a toast instead of
 * loading. The helper says requires exactly one new toast with the expected text for each action.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    private static final String OFFLINE = "Non sei connesso ad internet";

    private static void says(String toast, Runnable action) {
        // Counting the toasts before and after catches an action that shows none, or more than
        // one.
        int before = ShadowToast.shownToastCount();
        action.run();
        // Toasts posted with a delay get their time on the main looper before the count is
        // checked.
        Screens.advance(100);
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screensThatNeedTheNetworkSayNotConnected() {
        // Offline here means there is no active network at all.
        Screens.setOnline(false);
        ActivityChech18Years age = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        says(OFFLINE, () -> age.findViewById(R.id.btnOver18Yes).performClick());
        assertNull(shadowOf(age).getNextStartedActivity());

        // A one-element array lets the lambda hand back the activity it builds.
        MainActivity[] main = new MainActivity[1];
        says(OFFLINE, () -> main[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("", Screens.text(main[0], R.id.textTitle));
        says(OFFLINE, () -> shadowOf(main[0]).clickMenuItem(R.id.action_refresh));

        ListView drawer = (ListView) main[0].getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        for (int position : new int[] {2, 4}) {
            says(OFFLINE, () -> drawer.performItemClick(null, position, position));
        }
        // Opening drawer row 1 shows no toast of its own; only its refresh button and its menu
        // item are checked.
        drawer.performItemClick(null, 1, 1);
        Screens.advance(100);
        says(OFFLINE + ". Attivare la connessione internet e premere il pulsante aggiorna.",
                () -> main[0].findViewById(R.id.refreshButton).performClick());
        says(OFFLINE, () -> shadowOf(main[0]).clickMenuItem(R.id.action_aggiorna_verifica));
        // Row 6 is the rate screen, whose rate button also needs the network.
        drawer.performItemClick(null, 6, 6);
        Screens.advance(100);
        says(OFFLINE, () -> main[0].findViewById(R.id.rate_button).performClick());

        Intent draw = new Intent().putExtra("ANNO", "2026").putExtra("CONCORSO", "310");
        // Both detail activities show the toast while they are being set up, before any user
        // action.
        says(OFFLINE, () -> Robolectric.buildActivity(DettaglioEstrazioneActivity.class, draw).setup());
        Intent word = new Intent().putExtra("ID_PAROLA", "7").putExtra("NOME_PAROLA", "Casa").putExtra("NUMERO_PAROLA", "18");
        says(OFFLINE, () -> Robolectric.buildActivity(LaSmorfiaDettaglioActivity.class, word).setup());
    }
}
