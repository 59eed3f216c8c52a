/*
 * Downloads lottery draw results, either the default archive or one month of one year, and adds
 * each draw as a DetailItem to the adapter while a progress dialog is shown. download picks the
 * URL from month and year, reads the body as UTF-8 over HttpURLConnection and throws on I/O
 * errors. doInBackground parses the root object's concorsi array and publishes one item per draw,
 * which onProgressUpdate adds on the UI thread. Any exception in download or in parsing ends the
 * loop with no message, and items already published stay in the list. Creating the task clears the
 * adapter at once.
 */
package app.lottery;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.welsania.vincicasa.AppUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawsFetchTask extends AsyncTask<Void, DetailItem, Void> {

	private final ArrayAdapter adapter;
	
	ProgressDialog progressDialog;
	
	private ResultsFragment fragment;

	String month;
	String year;

	/**
	 * month and year are either both null, which selects the default archive, or both set, e.g.
	 * "3" and "2021" as the picker produces them, with no zero padding.
	 */
	public DrawsFetchTask(ArrayAdapter resultsAdapter, ResultsFragment fragment, String month , String year) {
		this.adapter = resultsAdapter;
		this.fragment = fragment;

		this.month = month;
		this.year = year;

		// set dell'item nel progress dialog
		this.progressDialog = new ProgressDialog(fragment.getActivity());
		// pulisco l'adapter prima di aggiungere nuovi item
		resultsAdapter.clear();
	}

	@Override
	protected void onPreExecute() {
		// Show Progress Dialog
		progressDialog = ProgressDialog.show(fragment.getActivity(),
				"VinciCasa", "Dati in caricamento", true);
	}

	@Override
	protected Void doInBackground (Void... v) {
		
		try {
	      
			String resultFromTheServer = download();
			
			Log.d("doInBackground", resultFromTheServer);
	
			JSONObject jsonRootObject = new JSONObject(resultFromTheServer);
			
			JSONArray concorsi = jsonRootObject.getJSONArray("concorsi");
			
			for(int i = 0; i < concorsi.length(); i++){
				// Each element holds a concorso object with numero and anno, a long dataEstrazione
				// that is passed to FormatUtils.formatDate, and a combinazioneVincente object
				// containing an estratti array.
				JSONObject jsonObject = concorsi.getJSONObject(i);
				
				JSONObject jsonObjectConcorso = jsonObject.getJSONObject("concorso");
				
				String numero = jsonObjectConcorso.getString("numero");
				String anno = jsonObjectConcorso.getString("anno");
				Log.d("numero",numero);
				Log.d("anno",anno);
				
				long dataEstrazione = jsonObject.getLong("dataEstrazione");
				Log.d("dataEstrazione",String.valueOf(dataEstrazione));
				
				JSONObject jsonObjectCombinazioneVincente = jsonObject.getJSONObject("combinazioneVincente");
				
				JSONArray estratti = jsonObjectCombinazioneVincente.getJSONArray("estratti");
				Log.d("estratti",""+estratti.length());
				
				// Only the first five entries are read. An estratti array shorter than five throws
				// JSONException, which stops the whole loop.
				String num1 = estratti.getString(0);
				String num2 = estratti.getString(1);
				String num3 = estratti.getString(2);
				String num4 = estratti.getString(3);
				String num5 = estratti.getString(4);
				
				Log.d("num1",""+num1);
				Log.d("num2",""+num2);
				Log.d("num3",""+num3);
				Log.d("num4",""+num4);
				Log.d("num5",""+num5);
				
				int dettaglioDisponibile = jsonObject.getInt("dettaglioDisponibile");
			    Log.d("dettaglioDisponibile",""+dettaglioDisponibile);
			    
			    DetailItem detailItem = new DetailItem();
				
			    // E.g. numero "268" gives "Concorso n.268 del " followed by the formatted date.
			    detailItem.title = "Concorso n." + numero +" del "+ FormatUtils.formatDate(dataEstrazione);
			    
			    detailItem.number1 = num1;
			    detailItem.number2 = num2;
			    detailItem.number3 = num3;
			    detailItem.number4 = num4;
			    detailItem.number5 = num5;
			    
			    // year and contestNumber are kept so that ResultsFragment can pass them to the
			    // detail screen when a row is clicked.
			    detailItem.year = anno;
			    detailItem.contestNumber = numero;
			    
				publishProgress(detailItem);
			}	
			
		} catch (Exception e) {
			
		}
				
		return null;
	}

	@Override
	protected void onProgressUpdate (DetailItem... values) {
		addDraws(values);
	}

	@Override
	protected void onPostExecute(Void x) {
		// stop del progress dialog
		dismissProgress(x);
	}

	protected void dismissProgress(Void x){
		// Close progress dialog
		progressDialog.cancel();
	}

	// aggiunta delle estrazioni
	protected void addDraws(DetailItem... values){
		for (DetailItem value : values) {
			adapter.add(value);
		}
	}

	public String download() throws IOException {
	    String respString = null; //iostream

		String fullUrlString = "";

		// When both are null the base archive is used. Otherwise archiveDrawUrl is filled with
		// year first, then month.
		if (month == null && year == null) {
			fullUrlString = AppUrls.archiveUrl;
		} else {
			// Estrazioni_mensili
			fullUrlString = String.format(AppUrls.archiveDrawUrl, year, month);
			Log.d("Url", fullUrlString);
		}

	    InputStream is = null;
	    try {
	        URL url = new URL(fullUrlString);
	        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	        // The read timeout is 10 s while waiting for data and the connect timeout is 15 s.
	        // Going past either one throws SocketTimeoutException out of download.
	        conn.setReadTimeout(10000 /* milliseconds */);
	        conn.setConnectTimeout(15000 /* milliseconds */);
	        conn.setRequestMethod("GET");
	        conn.setDoInput(true);
	        conn.connect(); 
	        // The returned code is not checked. For an error status, getInputStream throws an
	        // IOException, which reaches doInBackground.
	        conn.getResponseCode();
	        is = conn.getInputStream(); 

	        // Convert the InputStream into a string
	        BufferedReader rd = new BufferedReader(new InputStreamReader(is, "UTF-8") );
	        String line;
	        StringBuilder sb = new StringBuilder();
	        while ( (line = rd.readLine()) != null) {
	            sb.append(line);
	        }
	        is.close();
	        Log.d("RESULT", sb.toString());
	        respString = sb.toString();

	    // Makes sure that the InputStream is closed after the app is
	    // finished using it.
	    } finally {
	        if (is != null) {
	            is.close(); 
	        } 
	    }

	    return respString;
	}
	
}
