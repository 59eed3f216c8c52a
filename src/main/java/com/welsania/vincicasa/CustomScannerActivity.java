/*
 * Runs a barcode scan screen in which a DecoratedBarcodeView does the display and a CaptureManager
 * is driven from every lifecycle callback. The CaptureManager is created in onCreate, so it must
 * exist before onResume, onPause, onDestroy or onSaveInstanceState run. The activity registers
 * itself as the torch listener, and the button label that onTorchOn() and onTorchOff() set is the
 * only state switchFlashlight reads to choose between the two barcodeView calls.
 */
package com.welsania.vincicasa;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class CustomScannerActivity extends Activity implements DecoratedBarcodeView.TorchListener{
	private CaptureManager capture;
    private DecoratedBarcodeView barcodeView;
    private Button flashButton;
	
    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
    
    /**
     * The choice comes from comparing the button's current text with the turn_off_flashLight
     * string, so onTorchOn() and onTorchOff() must keep the label in step. Any text other than that
     * string, including the turn_on label, takes the setTorchOn() branch.
     */
    public void switchFlashlight(View view) {
        if (getString(R.string.turn_off_flashLight).equals(flashButton.getText())) {
            barcodeView.setTorchOff();
        } else {
            barcodeView.setTorchOn();
        }
    }

    /**
     * Setting the label to turn_off_flashLight makes the next switchFlashlight call take the
     * setTorchOff() branch.
     */
    @Override
    public void onTorchOn() {
        flashButton.setText(R.string.turn_off_flashLight);
    }

    /**
     * Setting turn_on_flashLight makes the next switchFlashlight call take the setTorchOn() branch.
     */
    @Override
    public void onTorchOff() {
        flashButton.setText(R.string.turn_on_flashLight);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_scanner);
		
		barcodeView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
        barcodeView.setTorchListener(this);

        flashButton = (Button)findViewById(R.id.switch_flashlight);
        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button
        if (!hasFlash()) {
            // The button is only hidden with GONE, so flashButton stays non-null and onTorchOn() and
            // onTorchOff() can still set its text safely.
            flashButton.setVisibility(View.GONE);
        }

		capture = new CaptureManager(this, barcodeView);
		capture.initializeFromIntent(getIntent(), savedInstanceState);        
        capture.decode();	
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees the key first, and the default activity handling runs only when it
        // returns false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }	

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }	
}
