/*
 * Checks the lucky numbers screen (drawer row 5) and the rate and share screen (drawer row 6),
 * reading generated numbers from the views and the intents from the shadow activity.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuckyAndRateTest {

    @Test
    public void luckyNumbersAreFiveDistinctAscendingFromOneToForty() {
        MainActivity main = Screens.openScreen(5);
        ViewGroup container = (ViewGroup) main.findViewById(R.id.numbers_container);
        // The numbers are random, so thirty presses guard against a rule that holds only by
        // chance.
        for (int draw = 0; draw < 30; draw++) {
            main.findViewById(R.id.generate_button).performClick();
            // Each press replaces the previous row instead of adding one.
            assertEquals(1, container.getChildCount());
            ViewGroup row = (ViewGroup) container.getChildAt(0);
            assertEquals(5, row.getChildCount());
            // Starting at 0 and requiring each number to exceed the last makes the five numbers
            // distinct, ascending and at least 1.
            int previous = 0;
            for (int i = 0; i < 5; i++) {
                int number = Integer.parseInt(((TextView) row.getChildAt(i)).getText().toString());
                assertTrue(number > previous && number <= 40);
                previous = number;
            }
        }
    }

    @Test
    public void rateOpensStorePageAndShareOffersTheLink() {
        MainActivity main = Screens.openScreen(6);
        // Opening the screen may already have recorded started activities, so the record is
        // cleared before the buttons are pressed.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.rate_button).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.example.vincicasa", rate.getDataString());

        main.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Scarica VinciCasa https://play.google.com/store/apps/details?id=com.example.vincicasa&hl=it",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
