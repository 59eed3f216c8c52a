/*
 * Downloads the latest draw as JSON, builds a DrawDetails from it and shows it in a
 * ResultsFragment's text views and list adapter. downloadResults performs the GET with
 * HttpURLConnection and joins the body lines with no separator. doInBackground parses the same
 * layout as LotteryDetailTask and publishes at most once, and onProgressUpdate then writes the
 * fragment's fields on the UI thread. A network failure ends doInBackground at once with nothing
 * published, but onPostExecute still cancels the dialog. Unlike LotteryDetailTask, the euro sign
 * is added when the total is displayed, not stored in prizeTotal.
 */
package com.welsania.vincicasa;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.lottery.CategoryItem;
import app.lottery.DrawDetails;
import app.lottery.FormatUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryResultsTask extends AsyncTask<Void,DrawDetails,Void> 
{

    ProgressDialog progressDialog;
    /**
     * Fragment whose text fields and list adapter are filled by onProgressUpdate.
     */
    private ResultsFragment owner;
    
    /**
     * Opens a GET to AppUrls.lastDrawUrl with a 15-second connect timeout and a 10-second read
     * timeout and returns the body. Lines are concatenated with no separator, so a body of "a\nb"
     * comes back as "ab". Any IOException, including the one getInputStream throws for an HTTP
     * error status, propagates to doInBackground.
     */
    private String downloadResults() throws IOException 
	{
        InputStream is = null;
        HttpURLConnection httpurlconnection = null;
        
        try 
        {
            
            String link=AppUrls.lastDrawUrl;
            URL url = new URL(link);
            httpurlconnection = (HttpURLConnection)url.openConnection();
            httpurlconnection.setReadTimeout(10000 /* milliseconds */);
            httpurlconnection.setConnectTimeout(15000 /* milliseconds */);
            httpurlconnection.setRequestMethod("GET");
            httpurlconnection.setDoInput(true);
            
            // Starts the query
            httpurlconnection.connect();
            // Only logged; reading proceeds whatever the status code.
            int response = httpurlconnection.getResponseCode();
            Log.d("HttpURLConnection","The response is: " + response);
            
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
                    
        }
        
        finally 
        {
            if (is != null) 
            {
            	is.close();
            }   
        }
   	 
		
	}
    
	@Override
	protected Void doInBackground(Void... arg0) 
	{
		//post message to Fragment class
		 DrawDetails dd=new DrawDetails();
		 
		 String json="";
		 try{
		      json =downloadResults();
		 }
		 catch (Exception e) {
			// Returning here still leads to onPostExecute, which closes the dialog, but nothing is
			// published, so the fragment keeps its contents.
			return null;
		}
		 
	     Log.d("Json",json);
	        
         try
         {
              // Same keys and nesting as in LotteryDetailTask; a missing key, or fewer than five
              // drawn numbers, jumps to the catch.
              JSONObject obj = new JSONObject(json);
              JSONObject root = obj.getJSONObject("dettaglioConcorso");
           
              JSONObject concorso=root.getJSONObject("concorso");
           
              String numero=concorso.getString("numero");
              String anno=concorso.getString("anno");
              Log.d("numero",numero);
              Log.d("anno",anno);
              
              long millis=root.getLong("dataEstrazione");
              Log.d("dataEstrazione", String.valueOf(millis));
              
              String data=String.valueOf(millis);
              // Only logged: the value without its last three digits, i.e. in seconds.
              String millis_unformatted=data.substring(0, data.length() - 3);
              Log.d("data_da_formattare", millis_unformatted);
              // Formats in the device's default time zone.
              DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
              
              Date date = new Date(millis);
      		  String formattedDate = formatter.format(date);
      		  Log.d("time", date.toString());
              
              JSONObject combinazione=root.getJSONObject("combinazioneVincente");
              JSONArray estratti=combinazione.getJSONArray("estratti");
              Log.d("estratti", estratti.length()+"");
              
              String num1=estratti.getString(0);
              String num2=estratti.getString(1);
              String num3=estratti.getString(2);
              String num4=estratti.getString(3);
              String num5=estratti.getString(4);
              
              Log.d("num1",num1+"");
              Log.d("num2",num2+"");
              Log.d("num3",num3+"");
              Log.d("num4",num4+"");
              Log.d("num5",num5+"");
              
              int dettaglio_disponibile=root.getInt("dettaglioDisponibile");
              Log.d("dettaglioDisponibile",dettaglio_disponibile+"");

              JSONObject montepremi=root.getJSONObject("montepremi");
              long montepremiTotale = montepremi.getLong("montepremiTotale");
              Log.d("montepremiTotale", montepremiTotale+"");
              
              JSONArray vincite=root.getJSONObject("dettaglioVincite").getJSONArray("vincite");
              Log.d("vincite", vincite.length()+"");
              
              ArrayList<CategoryItem> blocks=new ArrayList<CategoryItem>();
              // Only 1 produces category rows; otherwise only the title and caption rows appear.
              if(dettaglio_disponibile==1) //binary true
              {
            	  for(int i=0;i<vincite.length();i++)
                  {
                      JSONObject category_obj = vincite.getJSONObject(i);
                      String numero_vincita=category_obj.getString("numero");
                      
                      Log.d("numero_vincita", numero_vincita+"");
                      
                      JSONObject quota=category_obj.getJSONObject("quota");
                      JSONObject categoria=quota.getJSONObject("categoriaVincita");
                      String descrizione=categoria.getString("descrizione");
                      Log.d("descrizione", descrizione+"");
                      
                      long importo=quota.getLong("importo");
                      Log.d("importo", String.valueOf(importo));
                      
                      CategoryItem ci=new CategoryItem(numero_vincita,descrizione,FormatUtils.formatAmount(importo));
                      blocks.add(ci);
                  }
              }
              
              dd.firstNumber=num1;
              dd.secondNumber=num2;
              dd.thirdNumber=num3;
              dd.fourthNumber=num4;
              dd.fifthNumber=num5;
              dd.title="Concorso N."+numero+" del "+formattedDate;
              // Stored without the euro sign; onProgressUpdate appends it when displaying.
              dd.prizeTotal=FormatUtils.formatAmount(montepremiTotale);   
              dd.winners=blocks;
              
              // Published only once every field is read; after a failure the screen keeps its
              // contents.
              publishProgress(dd);
         }
         catch(Exception et)
         {
            //error
        	 Log.d("Json excepiton",et.getMessage());
         }
	    
		return null;
	}
	
	protected void onPreExecute()
    {
		progressDialog = ProgressDialog.show(owner.getActivity(),"VinciCasa", "Dati in caricamento", true);
    }

	 /**
     * Runs on the UI thread with the results published from doInBackground()
     * and fills the fragment's views and list.
     * **/
	protected void onProgressUpdate(DrawDetails...progress)
	{
		
		// The leading space exists only on screen.
		owner.titleText.setText(" "+progress[0].title);		
		owner.firstNumberText.setText(progress[0].firstNumber);
		owner.secondNumberText.setText(progress[0].secondNumber);
		owner.thirdNumberText.setText(progress[0].thirdNumber);
		owner.fourthNumberText.setText(progress[0].fourthNumber);
		owner.fifthNumberText.setText(progress[0].fifthNumber);
		// dateText receives the prize total followed by a space and the euro sign.
		owner.dateText.setText(progress[0].prizeTotal + " \u20ac");
		
		ArrayList<CategoryItem> blocks=progress[0].winners;
		// Cleared first so a new result replaces the old list. The list holds a title row, a
		// caption row, and one row per category.
		owner.listAdapter.clear();
		
		CategoryItem ci0=new CategoryItem();
		ci0.title="Quote VinciCasa";
		owner.listAdapter.add(ci0);
		
		CategoryItem ci1=new CategoryItem();
		ci1.category="Categoria";
		ci1.winners="Vincite";
		ci1.amount="Euro";
		owner.listAdapter.add(ci1);
		
		for(int i=0;i<blocks.size();i++)
		{
			Log.d("categoria ",blocks.get(i).category);
			Log.d("numero_vincite ",blocks.get(i).winners);
			Log.d("euro ",blocks.get(i).amount);
			
			owner.listAdapter.add(blocks.get(i));
			
		}
	}
	

	
	 protected void onPostExecute(Void unused)
	  {
        // Also runs after the early network-failure return, so the dialog never stays open.
        progressDialog.cancel();
	  }
	
    
    
    public LotteryResultsTask(ResultsFragment fragment)
    {
    	this.owner=fragment;
    	// Replaced by the dialog created in onPreExecute; owner.getActivity() must return a usable context
    	// at construction time.
    	progressDialog = new ProgressDialog(owner.getActivity());
    }
    
}
