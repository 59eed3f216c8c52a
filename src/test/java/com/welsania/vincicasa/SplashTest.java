/*
 * Drives the Splash launcher screen under Robolectric and checks where it sends the user. It
 * covers the layout, the age question or main screen after a good status fetch, and the blocked
 * screen and update toast that depend on the app version against the fetched status. It also
 * covers the refresh button after an offline or failed start. Tests steer the fetch by changing
 * the static fields of AppUrls, so the @After method puts them back. start() waits for the fetch
 * to show a message or the refresh button, and nextScreen() moves the clock past the navigation
 * delay before reading which activity was started.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.lottery.AgeStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Captured once at class load, before any test edits AppUrls, so it holds the untouched status
     * URL that tests restore.
     */
    private static final String STATUS_URL = AppUrls.versionUrl;

    /**
     * Runs after every test: versionUrl and appVersion are static, so without this reset a changed
     * URL or version would carry into later tests.
     */
    @After
    public void restoreUrls() {
        AppUrls.versionUrl = STATUS_URL;
        AppUrls.appVersion = "2.6";
    }

    /** Starts Splash and waits until its status fetch has shown something. */
    private static Splash start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Waits for either outcome of the fetch, a filled message or a visible refresh button, so
        // the same helper serves success and failure.
        Screens.until(() -> Screens.text(splash, R.id.message_text).length() > 0
                || splash.findViewById(R.id.refresh_button_id).getVisibility() == View.VISIBLE);
        return splash;
    }

    private static String nextScreen(Splash splash) {
        // Moves the clock 3000 ms so a delayed start of the next screen has fired; if nothing was
        // started, getNextStartedActivity returns null and the chained call throws.
        Screens.advance(3000);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherShowsSplashLayout() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        assertEquals("VinciCasa", Screens.text(splash, R.id.app_title));
        assertEquals("Caricamento in corso ...", Screens.text(splash, R.id.status_text));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.logo_image).getVisibility());
        assertNotNull(((ImageView) splash.findViewById(R.id.logo_image)).getDrawable());
    }

    @Test
    public void startGoesToAgeQuestionThenToMainOnceConfirmed() {
        Splash splash = start();
        assertEquals("Benvenuto in VinciCasa", Screens.text(splash, R.id.message_text));
        assertEquals(ActivityChech18Years.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());

        // Stores the age confirmation for this context; a fresh Splash started afterwards is
        // expected to skip the question and open MainActivity.
        new AgeStore().setOver18(splash, true);
        assertEquals(MainActivity.class.getName(), nextScreen(start()));
    }

    @Test
    public void unsupportedVersionStaysAndNewerVersionIsAnnounced() {
        // Swaps the "2.6" inside the status URL for "1.9", so the fetch reads a different status
        // and the running version is expected to be refused without moving on.
        AppUrls.versionUrl = STATUS_URL.replace("2.6", "1.9");
        Splash old = start();
        assertEquals("APPLICAZIONE NON DISPONIBILE !", Screens.text(old, R.id.status_text));
        assertEquals("Questa versione dell'app non è più supportata", Screens.text(old, R.id.message_text));
        Screens.advance(3000);
        assertNull(shadowOf(old).getNextStartedActivity());

        AppUrls.versionUrl = STATUS_URL;
        AppUrls.appVersion = "2.5";
        Splash behind = start();
        assertEquals("Su Google Play è disponibile una nuova versione !\r\nAggiorna subito l'app ...",
                ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityChech18Years.class.getName(), nextScreen(behind));

        // Each of these versions is expected to raise no update toast, checked by comparing the
        // toast count taken before start() with the count after it.
        for (String ahead : new String[] {"2.10", "2.6.1"}) {
            AppUrls.appVersion = ahead;
            int toasts = ShadowToast.shownToastCount();
            Splash newest = start();
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertEquals(ActivityChech18Years.class.getName(), nextScreen(newest));
        }
    }

    @Test
    public void refreshRetriesAfterOfflineOrFailedStart() {
        // With the connection off, setup alone is expected to show the offline status and the
        // refresh button, so start() is not used here.
        Screens.setOnline(false);
        Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals("TRAFFICO DATI NON ATTIVO !\r\nPREMI IL PULSANTE REFRESH ...", Screens.text(offline, R.id.status_text));
        View refresh = offline.findViewById(R.id.refresh_button_id);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // A press while still offline only toasts; the second press, after going online, runs the
        // fetch and leads on as a normal start.
        refresh.performClick();
        assertEquals("Non sei connesso ad internet", ShadowToast.getTextOfLatestToast());
        Screens.setOnline(true);
        refresh.performClick();
        Screens.until(() -> Screens.text(offline, R.id.message_text).length() > 0);
        assertEquals(ActivityChech18Years.class.getName(), nextScreen(offline));

        // A status URL the test expects to fail, giving the network error status; the original URL
        // is restored before refresh so the retry succeeds.
        AppUrls.versionUrl = "http://www.lottery-results.example/apps/android/vincicasa/stato";
        Splash failed = start();
        assertEquals("Oops ! si è verificato un errore di rete.", Screens.text(failed, R.id.status_text));
        AppUrls.versionUrl = STATUS_URL;
        failed.findViewById(R.id.refresh_button_id).performClick();
        Screens.until(() -> Screens.text(failed, R.id.message_text).equals("Benvenuto in VinciCasa"));
        assertEquals(ActivityChech18Years.class.getName(), nextScreen(failed));
    }
}
