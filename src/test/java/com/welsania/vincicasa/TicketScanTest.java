/*
 * Checks the QR scan path of the ticket screen and the flash button of the scanner screen.
 * startScanner() presses the scan button and takes the intent the screen started for a result.
 * scan() feeds a scanned string back as that result. scannedCode() reads the code the dialog was
 * filled with and dismisses the dialog, so each scan starts with none open. codeDialog() is shared
 * with TicketCodeTest to find the dialog fragment.
 */
package com.welsania.vincicasa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;

import app.lottery.CodeInputDialog;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketScanTest {

    /**
     * 28 characters, the length the code dialog requires; the test data treats it as a winning
     * ticket of contest 310.
     */
    static final String WINNING_CODE = "VC0310WIN0000000000000000001";

    /** The code dialog that the ticket check screen shows, or null. */
    static CodeInputDialog codeDialog(Activity activity) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Only a fragment currently added counts, and the first match is returned.
            if (fragment instanceof CodeInputDialog && fragment.isAdded()) {
                return (CodeInputDialog) fragment;
            }
        }
        return null;
    }

    /** Presses the scan button; returns the scanner screen's intent. */
    private static Intent startScanner(MainActivity main) {
        main.findViewById(R.id.refreshButton).performClick();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** Scans: hands back to the screen what the scanner read. */
    private static void scan(MainActivity main, String contents) {
        // Returns RESULT_OK with the text under Intents.Scan.RESULT, the extra the zxing scanner
        // uses for what it read; the 100 ms advance lets the screen act on it.
        shadowOf(main).receiveResult(startScanner(main), Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        Screens.advance(100);
    }

    private static String scannedCode(MainActivity main, String contents) {
        scan(main, contents);
        CodeInputDialog dialog = codeDialog(main);
        String code = ((EditText) dialog.getDialog().findViewById(R.id.input_code)).getText().toString();
        // Dismissed and the clock advanced so the next scan does not find this dialog still
        // attached.
        dialog.dismiss();
        Screens.advance(100);
        return code;
    }

    @Test
    public void scannedTicketsReachTheirPathAndForeignCodesAreRefused() {
        MainActivity main = Screens.openScreen(1);
        // These two QR formats carry the code under SN or PrSN and are expected only to prefill
        // the dialog.
        assertEquals(WINNING_CODE, scannedCode(main, "http://www.qr-vincicasa.it?SN=" + WINNING_CODE));
        assertEquals(WINNING_CODE, scannedCode(main, "http://www.qr-se.it?G=55&V=1&PrSN=" + WINNING_CODE));

        // With contest C and year Y also present, no dialog is needed and the check runs straight
        // away, as the draw text shows.
        scan(main, "http://www.qr-se.it?G=19&C=310&Y=2026&PrSN=" + WINNING_CODE);
        Screens.until(() -> Screens.text(main, R.id.resultText).equals("HAI VINTO !"));
        assertEquals("Estrazione n.310 / 2026", Screens.text(main, R.id.drawText));

        // A URL with no ticket code is refused with a toast.
        scan(main, "http://www.example.com/menu");
        assertEquals("Il QR code non è della schedina di VinciCasa", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashButtonSwitchesItsLabel() {
        MainActivity main = Screens.openScreen(1);
        Intent scanner = startScanner(main);
        // Declared before the scanner activity is built so the screen finds a flash on the device
        // when it is set up.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CustomScannerActivity camera = Robolectric.buildActivity(CustomScannerActivity.class, scanner).setup().get();
        Button flash = (Button) camera.findViewById(R.id.switch_flashlight);
        assertEquals("Accendi il flash", flash.getText().toString());
        // Each click toggles the label, so two clicks bring it back to the starting text.
        flash.performClick();
        assertEquals("Spegni il flash", flash.getText().toString());
        flash.performClick();
        assertEquals("Accendi il flash", flash.getText().toString());
    }
}
