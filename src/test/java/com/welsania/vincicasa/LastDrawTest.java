/*
 * Checks the main screen's first view: the newest draw with its numbers, prize total and prize
 * table, the refresh menu item, the banner download with its cached file, and the promo dialog
 * across a rotation and after the user has left. Waits go through Screens, which runs the main
 * looper while the background tasks finish.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LastDrawTest {

    /** The views of a prize table row: heading, category, winners, amount. */
    static final int[] PRIZE_ROW = {R.id.head, R.id.title, R.id.value, R.id.tvGroup};

    @Test
    public void showsNewestDrawWithTableRefreshesAndShowsBanner() {
        File cachedBanner = new File("/data/data/com.example.vincicasa/banner_vincicasa.png");
        // Removing the cached banner first means the later existence check proves that this run
        // wrote it.
        cachedBanner.delete();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView banner = (ImageView) main.findViewById(R.id.imv_banner);
        // Title and banner load separately, so both must be ready before anything is read.
        Screens.until(() -> Screens.text(main, R.id.textTitle).length() > 1 && banner.getVisibility() == View.VISIBLE);

        assertEquals(" Concorso N.310 del 06-11-2026", Screens.text(main, R.id.textTitle));
        int[] numbers = {R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5};
        String[] drawn = {"4", "12", "21", "30", "38"};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals(drawn[i], Screens.text(main, numbers[i]));
        }
        // The prize total is 54655885 cents, shown as 546.558,85 with the euro sign.
        assertEquals("546.558,85 \u20ac", Screens.text(main, R.id.number_text_view));

        // The table stays hidden until the collapse button is pressed.
        main.findViewById(R.id.btnCollapse).performClick();
        ListView table = (ListView) main.findViewById(R.id.lvResults);
        assertEquals(View.VISIBLE, table.getVisibility());
        assertEquals(6, table.getAdapter().getCount());
        assertEquals("Quote VinciCasa||||", Screens.row(table, 0, PRIZE_ROW));
        assertEquals("|Categoria|Vincite|Euro|", Screens.row(table, 1, PRIZE_ROW));
        assertEquals("|Punti 5|1|500.000,00|", Screens.row(table, 2, PRIZE_ROW));
        assertEquals("|Punti 2|10857|2,65|", Screens.row(table, 5, PRIZE_ROW));

        assertTrue(cachedBanner.exists());
        assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        ((TextView) main.findViewById(R.id.textTitle)).setText("");
        // The title was blanked just before, so the wait only succeeds once the refresh writes it
        // again.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        Screens.until(() -> Screens.text(main, R.id.textTitle).equals(" Concorso N.310 del 06-11-2026"));
    }

    @Test
    public void answerWithoutTheDrawLeavesTheScreenEmpty() {
        String lastDraw = AppUrls.lastDrawUrl;
        // the archive answers with a list of draws, which has no dettaglioConcorso
        AppUrls.lastDrawUrl = AppUrls.archiveUrl;
        // The URL is a static field, so the finally block restores it even when an assertion
        // fails, keeping the other tests in the same run on the real last-draw address.
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Screens.untilLoaded();
            assertEquals("", Screens.text(main, R.id.textTitle));
        } finally {
            AppUrls.lastDrawUrl = lastDraw;
        }
    }

    @Test
    public void promoSurvivesARotationAndIsDroppedOnceTheUserLeft() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for the promo dialog fragment before recreating tests that it survives a
        // rotation.
        Screens.until(() -> controller.get().getFragmentManager().findFragmentByTag("") != null);
        MainActivity main = controller.recreate().get();
        View promo = ((DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.ad_web);
        // The promo view is 300 dp wide once converted to pixels and rounded: at density 2 that is
        // (int) (600 + 0.5), which is 600.
        assertEquals((int) (300 * main.getResources().getDisplayMetrics().density + 0.5f), promo.getLayoutParams().width);

        // the app's tasks run one after the other: they wait behind the first until the user has left
        CountDownLatch left = new CountDownLatch(1);
        // The serial executor runs one task at a time, so this blocking task holds back every task
        // queued after it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        MainActivity leaving = Robolectric.buildActivity(MainActivity.class).setup().get();
        leaving.onDrawerItemSelected(5);
        // Pending transactions run at once, so the switch to drawer row 5 is complete before the
        // held-back tasks run.
        leaving.getSupportFragmentManager().executePendingTransactions();
        left.countDown();
        AtomicBoolean configCame = new AtomicBoolean();
        // The marker task runs only after every task queued before it, so once it has run, the
        // work started by the leaving activity has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> configCame.set(true));
        Screens.until(configCame::get);
        Screens.advance(100);
        // After the delayed posts run, the activity the user has left must hold no promo fragment.
        assertNull(leaving.getFragmentManager().findFragmentByTag(""));
    }
}
