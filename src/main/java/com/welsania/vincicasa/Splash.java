/*
 * Shows a splash screen, checks the network, downloads a small JSON configuration, and then routes
 * the user after a minimum display time. onCreate sets the font and the pulsing logo, then either
 * starts ConfigTask or shows a refresh button. ConfigTask copies the JSON into the shared config
 * and times the download; handleResult then calls proceedToNext or shows an error and the refresh
 * button. proceedToNext acts on config.status, compares config.detail with AppUrls.appVersion, and
 * after the remaining delay opens MainActivity or ActivityChech18Years according to AgeStore.
 * startTime, endTime and elapsedTime are written by ConfigTask on the UI thread and read by
 * proceedToNext.
 */
package com.welsania.vincicasa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.lottery.AgeStore;
import app.lottery.FontPaths;
import app.lottery.NetworkChecker;
import app.lottery.StatusResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Splash extends Activity{
	
	
	ImageView logoView;
	TextView titleText;
	TextView messageText;
	TextView statusText;
	/**
	 * Milliseconds from the start of the last config download to its result, set in handleResult
	 * before proceedToNext reads it.
	 */
	private long elapsedTime;
	/**
	 * Written by fetchConfig on the background thread; if that fails, the fields keep their
	 * earlier values, and config.code is still shown.
	 */
	public StatusResult config;
	/**
	 * Minimum time in milliseconds the splash stays up, counted from the start of the config
	 * download.
	 */
	private final int splashDelay =3000; 
	private String tag=Splash.class.getSimpleName();
	private long startTime = 0;
	private long endTime =0;
	
	@Override
    protected void onCreate(Bundle icicle) 
    {
	super.onCreate(icicle);
	setContentView(R.layout.splash);
	
	titleText=(TextView) findViewById(R.id.app_title);
	messageText=(TextView) findViewById(R.id.message_text);
	statusText=(TextView) findViewById(R.id.status_text);
	
	
	// The same typeface is applied to all three text views.
	Typeface tf = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());
	titleText.setTypeface(tf);
	messageText.setTypeface(tf);
	statusText.setTypeface(tf);
	
	config=new StatusResult(); //initialize result class
	
	logoView=(ImageView)findViewById(R.id.logo_image);		
	
	Animation animation=   AnimationUtils.loadAnimation(this, R.anim.pulse);
	logoView.startAnimation(animation);
	
	NetworkChecker nc=new NetworkChecker();
	// Offline: no task starts, and the refresh button becomes the only way to go on.
	if(!nc.isOnline(this))
	{
		statusText.setText("TRAFFICO DATI NON ATTIVO !\r\nPREMI IL PULSANTE REFRESH ...");
		showRefreshButton();
	}
	else
	{
		// The single empty string is cast back in doInBackground.
		new ConfigTask().execute(new String[]{""});
	}
	

	
	}

	  /**
	   * Declared without type arguments, so parameters, progress and result arrive as Object and
	   * are cast back in the overrides.
	   */
	  private class ConfigTask extends AsyncTask 
	   {
  
	       /**
	        * Returns "OK_STATUS_ASYNC_TASK" once status, version and message have been copied into
	        * config. It returns "ERRORE" if the download, the parsing or any missing key throws.
	        */
	       protected String fetchConfig(String... urls) 
	       {
	           String response="OK_STATUS_ASYNC_TASK";
	              try
	              {
	                  
	            	  String json = downloadResponse();
	            	  Log.d(tag,json);          	  
	                  JSONObject rawConfig = new JSONObject(json);
	                  
	                  String status=rawConfig.getString("status");
	                  // "version" goes into config.detail and "message" into config.code;
	                  // proceedToNext later compares detail as a version number.
	                  String detail=rawConfig.getString("version");
	                  String code=rawConfig.getString("message");
	                  
	                  Log.d(tag,"status:  "+status);
	                  Log.d(tag,"version:  "+detail);
	                  Log.d(tag,"message:  "+code);
	            
	                  // Assigned only after all three keys were read, so a missing key leaves
	                  // config as it was.
	                  config.status=status;
	                  config.detail=detail;
	                  config.code=code;
	                  Log.d(tag,"stato:  "+config.toString());
	              }
		          catch(Exception e)
		          {
		              Log.d(tag,"Errore:  "+e.getMessage());
		              response="ERRORE";
		          }
	           return response;
	       }

	 
	       
	    @Override  
	    protected Object doInBackground(Object[] objectUrls) 
	    {  
	    	// The cast holds because both call sites execute the task with a String[].
	    	String[] urls = (String[]) objectUrls;  
	        return fetchConfig(urls);  
	    }
	    	    
	    protected void onPostExecute(Object objectResult)
		{
	    	// fetchConfig returns a String on both paths.
	    	String result = (String) objectResult; 
			handleResult(result); 
		}
	    
	    protected void onPreExecute()
	    {
	    	// Taken on the UI thread just before the download begins.
	    	startTime = System.currentTimeMillis();
	    }
	    
	    protected void onProgress(Void ... progress)
	    {
	    }
	    
		protected void onProgressUpdate(Object[] objectProgress)
		{
	    	 Void[] progress = (Void[]) objectProgress;  
			onProgress(progress);
		}
	    
	    protected void handleResult(String result)
		{
			//manage the result
	    	messageText.setText(config.code);
			// elapsedTime spans from onPreExecute to this point, covering the download and the
			// parsing.
			endTime = System.currentTimeMillis();
		    elapsedTime = endTime-startTime;

		    Log.d(tag,result);
			Log.d(tag,"time_start:  "+startTime);
			Log.d(tag,"time_end: "+endTime);
			Log.d(tag,"tempo_di_esecuzione: "+elapsedTime);
			
			// Exact match against the success marker returned by fetchConfig; "ERRORE" shows the
			// error text instead.
			if(result.equals("OK_STATUS_ASYNC_TASK"))
			   {
			    	
			    	proceedToNext();
	            
			   }
			   else
			   {
				  //show warning
				   statusText.setText("Oops ! si è verificato un errore di rete.");
				   showRefreshButton();
			   }
		}
	 }
	    
	 
	 /**
	  * Sends a GET to AppUrls.versionUrl with a 15-second connect timeout and a 10-second read
	  * timeout and returns the body with its lines joined without separators. Any IOException
	  * propagates, and fetchConfig turns it into "ERRORE".
	  */
	 private String downloadResponse() throws IOException 
	 {
	        InputStream is = null;
	        HttpURLConnection httpurlconnection = null;
	        
	        try 
	        {
	            
	            String link=AppUrls.versionUrl;
	            URL url = new URL(link);
	            httpurlconnection = (HttpURLConnection)url.openConnection();
	            httpurlconnection.setReadTimeout(10000 /* milliseconds */);
	            httpurlconnection.setConnectTimeout(15000 /* milliseconds */);
	            httpurlconnection.setRequestMethod("GET");
	            httpurlconnection.setDoInput(true);
	            
	            // Starts the query
	            httpurlconnection.connect();
	            int response = httpurlconnection.getResponseCode();
	            Log.d(tag, "The response is: " + response);
	            
	            is = httpurlconnection.getInputStream();
	            
	         // Convert the InputStream into a string
	            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
	            
	            StringBuilder sb = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null) 
	            {
	                sb.append(line); 
	            }
	            is.close();
	            
	            return sb.toString();
	                    
	            // Makes sure that the InputStream is closed after the app is
	            // finished using it.
	        } 
	        finally 
	        {
	            if (is != null) 
	            {
	            	is.close();
	            }   
	        }
	    	 
	 }
	 
	 
	 /**
	  * Reached only after a successful config download. A statusNok result stays on the splash
	  * with a message and no navigation, and statusCrash closes the activity and exits the
	  * process. Any other status goes on to the version check and the delayed routing.
	  */
	 public void proceedToNext()
	 {
		 Log.d(tag,"stato:  "+config.toString());
		 
		 if(config.status.equals(StatusResult.statusNok))
		 {
			 statusText.setText("APPLICAZIONE NON DISPONIBILE !");
			 return;
		 }
		 if(config.status.equals(StatusResult.statusCrash))
		 {
			 finish();
			 // Ends the whole process right after finishing the activity.
			 System.exit(0);
			 return;
		 }
		 
		// Versions are compared part by part as whole numbers, so "1.10" is newer than "1.9" and
		// "2.6.1" newer than "2.6"; a missing part or one that is not a number counts as 0.
		String[] newVersion = config.detail.split("\\.");
        String[] currentVersion = AppUrls.appVersion.split("\\.");
        int comparison = 0;
        // Stops at the first differing part. For "2.6" against "2.6.0" the parts are 2=2 and 6=6,
        // and the missing third part counts as 0 against 0, so comparison stays 0 and no toast
        // appears.
        for (int i = 0; comparison == 0 && i < Math.max(newVersion.length, currentVersion.length); i++)
        {
        	comparison = Integer.compare(versionPart(newVersion, i), versionPart(currentVersion, i));
        }
        // Only a strictly newer server version shows the notice, and navigation continues in every
        // case.
        if(comparison>0)
        {
        	Toast.makeText(Splash.this,"Su Google Play è disponibile una nuova versione !\r\nAggiorna subito l'app ...",Toast.LENGTH_LONG).show();
        }
		 
		 // wait only for what is left of the splash time after the download
		 long delay;
		 // With elapsedTime 1200 the delay is 3000-1200 = 1800 ms; with 3500 it is 0, so the user
		 // never waits more than the splash time in total.
		 if(elapsedTime>=splashDelay)
		 {
			 delay=0;
		 }
		 else
		 {
			 delay=splashDelay-elapsedTime;
		 }
		 Log.d(tag,"tempo_di_attesa_prima_di_partire :"+delay);
		 
		 // Created on the UI thread from onPostExecute, so run() executes on the main thread.
		 new Handler().postDelayed(new Runnable(){
		        public void run() {
		        	// the user who left the splash with back goes nowhere
		        	if (isFinishing()) return;
		        	// Finishing before starting the next activity keeps the splash out of the back
		        	// stack.
		        	finish();
		        	boolean isAdult=new AgeStore().isOver18(getApplicationContext());
		        	Log.d(tag,"è maggiorenne "+isAdult);
		        	Intent intent;
		        	// Routing compares against AgeStore.ENABLED rather than plain true, so the
		        	// meaning of "adult" is set there.
		        	if(isAdult==AgeStore.ENABLED.booleanValue())
		        	{
		        		Log.d(tag,"è maggiorenne!  is18YearsOld:"+isAdult);
		        		intent=new Intent(Splash.this,MainActivity.class);
		        	}
		        	else
		        	{
		        		Log.d(tag,"è minorenne! is18YearsOld:"+isAdult);
		        		intent=new Intent(Splash.this,ActivityChech18Years.class);
		        	}
		        	startActivity(intent);
		        }
		    }, delay);
		 
	 }
	 
	
	/**
	 * Part i of a version split at its dots, or 0 where it is missing or not a number.
	 */
	private static int versionPart(String[] parts, int i)
	{
		// The one-to-nine-digit match keeps parseInt within int range: "10" gives 10, "beta" gives
		// 0, and a ten-digit part also gives 0.
		return i < parts.length && parts[i].matches("\\d{1,9}") ? Integer.parseInt(parts[i]) : 0;
	}

	/**
	 * Retry path of the refresh button: when offline, only a toast appears and the button stays
	 * visible for another attempt.
	 */
	public void loadConfig()
	{
		NetworkChecker nc=new NetworkChecker();
		if(!nc.isOnline(this))
		{
			Toast.makeText(Splash.this,"Non sei connesso ad internet", Toast.LENGTH_LONG).show();
		}
		else
		{
		   // hidden while the retry runs, so that it starts once; a failure shows it again
		   findViewById(R.id.refresh_button_id).setVisibility(View.GONE);
		   new ConfigTask().execute(new String[]{""});
		}
	}
	
	/**
	 * Makes the button visible and sets its click listener again on each call; a tap retries
	 * through loadConfig.
	 */
	public void showRefreshButton()
	{
		ImageView refreshBtn=(ImageView)findViewById(R.id.refresh_button_id);
		refreshBtn.setVisibility(View.VISIBLE);
		refreshBtn.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View pv) 
			{
				loadConfig();				
			}
		});
	}
	
}
