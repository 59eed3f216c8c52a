/*
 * Downloads the detail entries for one word id as a JSON array and adds each one as a WordDetail
 * to the given adapter while a progress dialog is shown. fetchBody runs on the background thread
 * and returns the response body, or an empty string on a non-200 status or an I/O error.
 * doInBackground parses that body and publishes one item at a time, so onProgressUpdate adds rows
 * on the UI thread as they are parsed. The constructor clears the adapter, so the list empties as
 * soon as the task is created, before execute() is called.
 */
package app.lottery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.welsania.vincicasa.AppUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailFetchTask extends AsyncTask<Void, WordDetail, Void> {

	private final ArrayAdapter adapter;
	private Context context;

	ProgressDialog progressDialog;
	String wordId;

	public DetailFetchTask(ArrayAdapter resultsAdapter, Context context, String wordId) {
		this.adapter = resultsAdapter;
		this.context = context;
		this.wordId = wordId;

		// set dell'item nel progress dialog
		this.progressDialog = new ProgressDialog(context);
		// pulisco l'adapter prima di aggiungere nuovi item
		resultsAdapter.clear();
	}

	@Override
	protected void onPreExecute() {
		// Show Progress Dialog
		progressDialog = ProgressDialog.show(this.context, "VinciCasa","Dati in caricamento", true);
	}

	@Override
	protected Void doInBackground(Void... params) {

		String resultFromTheServer = fetchBody();

		Log.d("doInBackground", resultFromTheServer);
		try {
			// An empty body from a failed fetch makes the JSONArray constructor throw. The catch
			// below only prints the trace, so the list stays empty.
			JSONArray wordDetails = new JSONArray(resultFromTheServer);
			for (int i = 0; i < wordDetails.length(); i++) {

				JSONObject wordDetail = wordDetails.getJSONObject(i);

				WordDetail item = new WordDetail();
				item.wordId = wordDetail.getString("id_dettaglio_parola");
				item.name = wordDetail.getString("nome_dettaglio_parola");
				item.description = wordDetail.getString("descrizione_dettaglio_parola");
				item.number = wordDetail.getString("numero_dettaglio_parola");

				// Each item reaches onProgressUpdate on the UI thread. The adapter is changed
				// there and never on this background thread.
				publishProgress(item);

			}

		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(WordDetail... values) {
		addDetails(values);
	}

	@Override
	protected void onPostExecute(Void vo) {
		// stop del progress dialog
		dismissProgress(vo);
	}

	protected void dismissProgress(Void vo){
		// Close progress dialog
		progressDialog.cancel();
	}

	protected void addDetails(WordDetail... values){

		for (WordDetail value : values) {
			adapter.add(value);
		}

	}

	// fetch el json
	public String fetchBody () {

		// Create a new StringBuilder to hold the response
		StringBuilder resultsAsString = new StringBuilder();

		HttpClient client = new DefaultHttpClient();

		// wordId is placed into the AppUrls format string exactly as given, with no encoding.
		String url =  String.format(AppUrls.wordDetailUrl, wordId);
		HttpGet httpGet = new HttpGet(url);

		// Execute the request
		HttpResponse response = null;
		try {
			response = client.execute(httpGet);

			// Any status other than 200 leaves the builder empty, and the method returns "".
			if (response.getStatusLine().getStatusCode() == 200) {
				// If the response is ok, get its body, turn it into a stream
				// and read from it to a string
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				// InputStreamReader without a charset uses the platform default encoding.
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				String line;

				while ((line = bufferedReader.readLine()) != null) {
					// readLine drops line breaks, so lines are joined with no separator. This does
					// not change how the JSON parses.
					resultsAsString.append(line);
				}
				bufferedReader.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path and releases the connection. A new client is built for each call.
			client.getConnectionManager().shutdown();
		}

		return resultsAsString.toString();
	}

}
