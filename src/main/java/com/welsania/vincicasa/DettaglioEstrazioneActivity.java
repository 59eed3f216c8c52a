/*
 * Shows the details of one draw, identified by the ANNO and CONCORSO intent extras. onCreate binds
 * five number views, a date view and a name view, plus three ListViews that each get their own
 * CategoryAdapter, and applies one asset font to all the text views. When NetworkChecker reports a
 * connection, it starts a LotteryDetailTask with this activity and the two extras. The views and
 * adapters are public or package-visible fields, and the task receives the whole activity rather
 * than a single adapter. When offline, only a toast appears.
 */
package com.welsania.vincicasa;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.lottery.CategoryAdapter;
import app.lottery.FontPaths;
import app.lottery.NetworkChecker;

public class DettaglioEstrazioneActivity extends AppCompatActivity{

	public TextView titleView;
	
	public TextView firstNumberView;
	public TextView secondNumberView;
	public TextView thirdNumberView;
	public TextView fourthNumberView;
	public TextView fifthNumberView;
	public TextView dateView;
	public TextView nameView;
	
	public ListView firstList;
	/**
	 * Raw, like the list adapter of ResultsFragment: LotteryDetailTask fills it with CategoryItem
	 * rows through its CategoryAdapter.
	 */
	ArrayAdapter firstAdapter;
	
	public ListView secondList;
	ArrayAdapter<String> secondAdapter;
	
	public ListView thirdList;
	ArrayAdapter<String> thirdAdapter;	
	
	/**
	 * These hold copies of the extras. In onCreate, local variables with the same names shadow
	 * them, which is why the assignments use this.
	 */
	String anno;
	String concorso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_estrazione);
        
        titleView = (TextView) findViewById(R.id.txtTitleDettaglio);
        
        firstNumberView = (TextView) findViewById(R.id.txtFirstNumberEstrazione);
        secondNumberView = (TextView) findViewById(R.id.txtSecondNumberEstrazione);
        thirdNumberView = (TextView) findViewById(R.id.txtThirdNumberEstrazione);
        fourthNumberView = (TextView) findViewById(R.id.txtFourthNumberEstrazione);
        fifthNumberView = (TextView) findViewById(R.id.txtFifthNumberEstrazione);   
        
        dateView = (TextView) findViewById(R.id.txtDataEstrazione);
        nameView = (TextView) findViewById(R.id.txtNameEstrazione);        
        
        // One Typeface is created from the asset path that FontPaths returns and shared by all
        // eight text views, so the font file is loaded once per onCreate.
        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
        
        firstNumberView.setTypeface(font);
        secondNumberView.setTypeface(font);
        thirdNumberView.setTypeface(font);
        fourthNumberView.setTypeface(font); 
        fifthNumberView.setTypeface(font);
        titleView.setTypeface(font);
        dateView.setTypeface(font);
        nameView.setTypeface(font);
        

        // First Table
        firstList = (ListView) findViewById(R.id.listNumeriAutomatico);
        // Each of the three lists gets a separate CategoryAdapter instance, so filling one table
        // never changes another.
        firstAdapter = new CategoryAdapter(this);
        firstList.setAdapter(firstAdapter);        
        

        // Second Table
        secondList = (ListView) findViewById(R.id.listNumeriIndovinati);
        secondAdapter = new CategoryAdapter(this);
        secondList.setAdapter(secondAdapter);      
        
        // Third Table
        thirdList = (ListView) findViewById(R.id.listNumeriEsclusi);
        thirdAdapter = new CategoryAdapter(this);
        thirdList.setAdapter(thirdAdapter);      
 
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C42653")));
        
        Intent i = getIntent();
        String anno = i.getStringExtra("ANNO");
        String concorso = i.getStringExtra("CONCORSO");
        
        this.anno = anno;
        this.concorso = concorso;
        
        Log.d("onCreate anno", anno);
        Log.d("onCreate concorso", concorso);
        
        setTitle("Dettaglio Estrazione");
        
    	NetworkChecker networkChecker = new NetworkChecker();
    	boolean isOnline = networkChecker.isOnline(this);
    	
    	if (isOnline == false) {
            Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
    	}
    	else {
    		// The task is built from the stored fields rather than the intent and is started once
    		// per onCreate. A recreated activity therefore fetches again and rebuilds the tables
    		// from empty adapters.
    		LotteryDetailTask estrazioneTask = new LotteryDetailTask(this, this.anno, this.concorso);
    		estrazioneTask.execute();        		
    	}
    }
    
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.details_activity, menu);
        // Returning false means the inflated details_activity menu is not shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item simply finishes this screen, returning to whatever activity started
            // it.
            case android.R.id.home:
            	finish();
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

	
}
