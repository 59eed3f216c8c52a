/*
 * Drives the age question screen once per answer and checks what each answer stores through
 * AgeStore and where the app goes next.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.lottery.AgeStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgeQuestionTest {

    @Test
    public void yesStoresAndOpensMainNoStoresAndCloses() {
        // A fresh activity for each answer keeps the started-activity record of the first run from
        // leaking into the second.
        ActivityChech18Years yes = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        yes.findViewById(R.id.btnOver18Yes).performClick();
        assertTrue(new AgeStore().isOver18(yes));
        assertEquals(MainActivity.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());

        ActivityChech18Years no = Robolectric.buildActivity(ActivityChech18Years.class).setup().get();
        no.findViewById(R.id.btnOver18No).performClick();
        // A "no" must store the flag as false, finish the screen and start no other activity.
        assertFalse(new AgeStore().isOver18(no));
        assertTrue(no.isFinishing());
        assertNull(shadowOf(no).getNextStartedActivity());
    }
}
