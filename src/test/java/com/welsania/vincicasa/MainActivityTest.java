/*
 * Opens every drawer row on a fresh main activity and checks the fragment it puts in the container
 * and the action bar title it sets.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachDrawerRowOpensItsScreenWithItsTitle() {
        String[] titles = {"Ultima Estrazione", "Verifica Vincita", "Archivio Estrazioni", "La smorfia",
                "Significato dei numeri", "Numeri Fortunati", "Vota su Google Play"};
        // Row 0 expects the ResultsFragment of this package and row 2 the one in app.lottery: two
        // different classes that share a simple name.
        Class<?>[] screens = {ResultsFragment.class, app.lottery.ScannerFragment.class, app.lottery.ResultsFragment.class,
                app.lottery.SearchFragment.class, app.lottery.HistoryFragment.class, app.lottery.LuckyNumbersFragment.class,
                app.lottery.RateShareFragment.class};
        for (int position = 0; position < titles.length; position++) {
            // Each row gets a new activity from Screens.openScreen, so no screen is reached from
            // the one before.
            MainActivity main = Screens.openScreen(position);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertEquals(screens[position], shown.getClass());
            assertEquals(titles[position], main.getSupportActionBar().getTitle().toString());
        }
    }
}
