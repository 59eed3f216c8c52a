/*
 * Shows one smorfia word given by the ID_PAROLA, NOME_PAROLA and NUMERO_PAROLA extras. The title
 * combines the name and the number, and a TitledRowAdapter is attached to the list. When
 * NetworkChecker reports a connection, DetailFetchTask is started with that adapter, this activity
 * and the word id. When offline, only a toast appears.
 */
package com.welsania.vincicasa;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.lottery.DetailFetchTask;
import app.lottery.FontPaths;
import app.lottery.NetworkChecker;
import app.lottery.TitledRowAdapter;

public class LaSmorfiaDettaglioActivity extends AppCompatActivity{
	
	public ListView smorfiaList;
	ArrayAdapter<String> smorfiaAdapter;
	TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_la_smorfia_dettaglio);

        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#C42653")));
        
        
        Intent i = getIntent();
        String idParola = i.getStringExtra("ID_PAROLA");
        String nomeParola = i.getStringExtra("NOME_PAROLA");
        String numeroParola = i.getStringExtra("NUMERO_PAROLA");
        
        // set title        
        titleView = (TextView) findViewById(R.id.txtTitle);
        // String concatenation turns a missing extra into the text null. For example, a name of
        // Casa with no number shows "Casa null".
        titleView.setText(nomeParola + " " + numeroParola);
        
        smorfiaList = (ListView)findViewById(R.id.smorfiaList);
        // The field is declared as ArrayAdapter<String>, so TitledRowAdapter must be an
        // ArrayAdapter<String> subclass.
        smorfiaAdapter = new TitledRowAdapter(this);
        smorfiaList.setAdapter(smorfiaAdapter);
        
        Typeface font2 = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
        titleView.setTypeface(font2);
        
    	NetworkChecker networkChecker = new NetworkChecker();
    	boolean isOnline = networkChecker.isOnline(this);
    	
    	if (isOnline == false) {
            Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
    	}
    	else {
    		// The adapter is already attached to the list before the task starts. The task runs
    		// once per onCreate, so a recreated activity fetches again.
    		DetailFetchTask smorfiaTask = new DetailFetchTask(smorfiaAdapter, LaSmorfiaDettaglioActivity.this, idParola);
    		smorfiaTask.execute();        		
    	}               
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.la_smorfia_dettaglio, menu);
        // Returning false keeps the inflated la_smorfia_dettaglio menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	// Home only finishes this activity, so the previous screen in the back stack
            	// reappears.
            	finish();
            	return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    
}
