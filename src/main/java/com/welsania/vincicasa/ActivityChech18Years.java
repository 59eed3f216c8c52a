/*
 * Asks the user to confirm they are over eighteen, stores the answer through AgeStore, and then
 * either opens MainActivity or closes. The yes handler stores ENABLED, reads the flag back only to
 * log it, and checks connectivity with NetworkChecker before starting MainActivity. The no handler
 * stores DISABLED and finishes without opening anything.
 */
package com.welsania.vincicasa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.lottery.AgeStore;
import app.lottery.NetworkChecker;

public class ActivityChech18Years extends Activity{

    TextView ageText;

    Button yesButton;
    Button noButton;

    private String logTag = ActivityChech18Years.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_18anni);
        ageText = (TextView) findViewById(R.id.txtAge);
        
        yesButton = (Button) findViewById(R.id.btnOver18Yes);

        noButton = (Button) findViewById(R.id.btnOver18No);
        
        // The answer is saved before the network check, so it stays saved even when the device is
        // offline. In that case there is no navigation, and the user stays here and can tap again.
        yesButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	AgeStore ageStore = new AgeStore();
            	ageStore.setOver18(getApplicationContext(), AgeStore.ENABLED);
            	
            	boolean over18 = ageStore.isOver18(getApplicationContext());
            	Log.d(logTag, "è maggiorenne " + over18);
            	
            	NetworkChecker networkChecker = new NetworkChecker();
            	boolean isOnline = networkChecker.isOnline(getApplicationContext());
            	
	        	if (isOnline == false) {
	        		Toast.makeText(getApplicationContext(), "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
	        	}
	        	else {
	            	// This activity is not finished, so going back from MainActivity returns to
	            	// the age question.
	            	Intent myIntent = new Intent(ActivityChech18Years.this, MainActivity.class);
	            	ActivityChech18Years.this.startActivity(myIntent);
	        	}
            }    	
        });
        
        
        noButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	AgeStore ageStore = new AgeStore();
            	ageStore.setOver18(getApplicationContext(), AgeStore.DISABLED);
            	
            	boolean over18 = ageStore.isOver18(getApplicationContext());
            	Log.d(logTag, "è maggiorenne " + over18);
            	
            	
            	// Only this activity is closed. What appears next depends on the back stack, since
            	// nothing else is started here.
            	finish();
            }    	
        });
    }
    
    
    
}
