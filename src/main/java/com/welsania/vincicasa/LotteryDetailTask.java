/*
 * Downloads the JSON details of one draw, chosen by year and contest number, and turns them into a
 * DrawDetails. It then writes those details into the views and list adapter of a
 * DettaglioEstrazioneActivity. fetchDetailJson runs the HTTP GET and returns the raw body.
 * doInBackground parses it and publishes one DrawDetails only if every field was read;
 * onProgressUpdate then fills the screen on the UI thread. The context given to the constructor
 * hosts the progress dialog and is cast to DettaglioEstrazioneActivity, so it must be that
 * activity.
 */
package com.welsania.vincicasa;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.lottery.CategoryItem;
import app.lottery.DrawDetails;
import app.lottery.FormatUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the details of one draw, identified by year and contestNumber, and fills a
 * DettaglioEstrazioneActivity.
 */
public class LotteryDetailTask extends AsyncTask<Void,DrawDetails,Void> 
{

    /** application context. */
    private Context context;
    /** progress dialog shown while the draw details are loading. */
    ProgressDialog progressDialog;
    /**
     * Draw year, passed as text into the URL format.
     */
    private String year;
    /**
     * Contest number as text; fetchDetailJson passes it through Integer.parseInt, so leading zeros
     * are dropped before formatting ("007" is passed as 7).
     */
    private String contestNumber;
    
	@Override
	protected Void doInBackground(Void... arg0) 
	{
		//post message to Fragment class
		 DrawDetails dd=new DrawDetails();
		 
		 // fetchDetailJson returns null on a network failure; Log.d throws on a null message, hence
		 // the "".
		 String json = fetchDetailJson();
	     Log.d("Json",""+json);
	        
         try
         {
              // Expected layout: "dettaglioConcorso" holding "concorso" (numero, anno),
              // "dataEstrazione", "combinazioneVincente.estratti", "dettaglioDisponibile",
              // "montepremi.montepremiTotale" and "dettaglioVincite.vincite". Any missing key
              // throws, and nothing is published.
              JSONObject obj = new JSONObject(json);
              JSONObject root = obj.getJSONObject("dettaglioConcorso");
           
              JSONObject concorso=root.getJSONObject("concorso");
           
              String numero=concorso.getString("numero");
              String anno=concorso.getString("anno");
              Log.d("numero",numero);
              Log.d("anno",anno);
              
              // Epoch milliseconds; the formatter below renders it as dd-MM-yyyy in the device's
              // default time zone.
              long millis=root.getLong("dataEstrazione");
              Log.d("dataEstrazione", String.valueOf(millis));
              
              String data=String.valueOf(millis);
              // Only logged: drops the last three digits, so 1500000000123 becomes 1500000000, the
              // value in whole seconds.
              String millis_unformatted=data.substring(0, data.length() - 3);
              Log.d("data_da_formattare", millis_unformatted);
              DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
              
              Date date = new Date(millis);
      		  String formattedDate = formatter.format(date);
      		  Log.d("time", date.toString());
              
              JSONObject combinazione=root.getJSONObject("combinazioneVincente");
              JSONArray estratti=combinazione.getJSONArray("estratti");
              Log.d("estratti", estratti.length()+"");
              
              // Only the first five entries are read, and an array shorter than five throws;
              // getString turns a JSON number such as 7 into "7".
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
              
              // Only the value 1 fills the category list, and any other value leaves blocks empty;
              // "vincite" must still be present because it is read above regardless.
              int dettaglio_disponibile=root.getInt("dettaglioDisponibile");
              Log.d("dettaglioDisponibile",dettaglio_disponibile+"");

              JSONObject montepremi=root.getJSONObject("montepremi");
              long montepremiTotale = montepremi.getLong("montepremiTotale");
              Log.d("montepremiTotale", montepremiTotale+"");
              
              JSONArray vincite=root.getJSONObject("dettaglioVincite").getJSONArray("vincite");
              Log.d("vincite", vincite.length()+"");
              
              ArrayList<CategoryItem> blocks=new ArrayList<CategoryItem>();
              if(dettaglio_disponibile==1) //binary true
              {
            	  for(int i=0;i<vincite.length();i++)
                  {
                      // Rows keep the order of the "vincite" array.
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
              // With numero "12" the title is "Concorso N.12 del " followed by the dd-MM-yyyy
              // date.
              dd.title="Concorso N."+numero+" del "+formattedDate;
              // Here the euro sign is stored inside prizeTotal itself, and onProgressUpdate shows
              // it unchanged.
              dd.prizeTotal=FormatUtils.formatAmount(montepremiTotale)+" \u20ac";   
              dd.winners=blocks;
              
              // Published only once every field is read; after a failure the views stay empty.
              publishProgress(dd);
         }
         catch(Exception et)
         {
            //error
        	 Log.d("Json excepiton",""+et.getMessage());
         }
	    
		return null;
	}
	
	protected void onPreExecute()
    {
		progressDialog = ProgressDialog.show(context,"VinciCasa", "Dati in caricamento", true);
    }

	/**
     * Runs on the UI thread with the details published from doInBackground()
     * and fills the activity's views and list.
     * **/
	protected void onProgressUpdate(DrawDetails...progress)
	{
		// Throws ClassCastException if the constructor was given any other context.
		DettaglioEstrazioneActivity activity=(DettaglioEstrazioneActivity)context;
		// The leading space is added only on screen, not stored in title.
		activity.titleView.setText(" "+progress[0].title);		
		activity.firstNumberView.setText(progress[0].firstNumber);
		activity.secondNumberView.setText(progress[0].secondNumber);
		activity.thirdNumberView.setText(progress[0].thirdNumber);
		activity.fourthNumberView.setText(progress[0].fourthNumber);
		activity.fifthNumberView.setText(progress[0].fifthNumber);
		// dateView receives the prize total, not the draw date.
		activity.dateView.setText(progress[0].prizeTotal);
		
		ArrayList<CategoryItem> blocks=progress[0].winners;
		// Clearing first makes a repeated run replace the list instead of appending to it. The
		// list becomes a title row, a caption row, then one row per category, so three categories
		// give five items.
		activity.firstAdapter.clear();
		
		CategoryItem ci0=new CategoryItem();
		ci0.title="Quote VinciCasa";
		activity.firstAdapter.add(ci0);
		
		CategoryItem ci1=new CategoryItem();
		ci1.category="Categoria";
		ci1.winners="Vincite";
		ci1.amount="Euro";
		activity.firstAdapter.add(ci1);
		
		for(int i=0;i<blocks.size();i++)
		{
			Log.d("categoria ",blocks.get(i).category);
			Log.d("numero_vincite ",blocks.get(i).winners);
			Log.d("euro ",blocks.get(i).amount);
			
			activity.firstAdapter.add(blocks.get(i));
			
		}
	}
	

	
	 protected void onPostExecute(Void unused)
	  {
        // Runs only if doInBackground returns; a NumberFormatException from the URL step skips it.
        progressDialog.cancel();
	  }
	
	
    /**
     * Formats AppUrls.drawDetailUrl with the year and the parsed contest number, sends a GET and
     * returns the body with a newline after each line. It returns null if the request or the
     * reading throws.
     */
    public String  fetchDetailJson() 
    {
        
        String response=null;
        // contestNumber must parse as an integer, else NumberFormatException is thrown outside the
        // try and the task fails.
        String api_url=String.format(AppUrls.drawDetailUrl,year,Integer.parseInt(contestNumber));
        Log.d("Dettagli ", api_url);
        
        DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
    	HttpGet httpGet = new HttpGet(api_url);
      
    	httpGet.setHeader("Content-type", "application/json");
        InputStream inputStream = null;
        try 
        {
        	HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity entity = httpResponse.getEntity();

			inputStream = entity.getContent();
	        // The second argument is the reader's buffer size in characters.
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
	        StringBuilder sb = new StringBuilder();

	        String line = null;
	        while ((line = reader.readLine()) != null)
	        {
	           sb.append(line + "\n");
	        }
	        response = sb.toString();
	        
	        return response;
	    
	        
		} 
        catch (Exception e) 
        {
			// response is only set after the full body is read, so this returns null.
			return response;
		}
        finally
        {
        	if(inputStream != null)
				try 
				{
					inputStream.close();
				}
				catch(Exception squish){}
        	// Runs on both return paths; each call builds and shuts down its own client.
        	httpClient.getConnectionManager().shutdown();
        }
        
        
    }
    
    
    /**
     * The dialog built from c is replaced by the one shown in onPreExecute; c must be non-null
     * here.
     */
    public LotteryDetailTask(Context c,String year,String contestNumber)
    {
    	this.context=c;
    	this.year=year;
    	this.contestNumber=contestNumber;
    	progressDialog = new ProgressDialog(context);
    }
    
}
