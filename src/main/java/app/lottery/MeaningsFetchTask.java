package app.lottery;

import android.app.ProgressDialog;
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

/**
 * Loads the full meanings list from a fixed URL and adds a MeaningItem per entry.
 */
public class MeaningsFetchTask extends AsyncTask<Void, MeaningItem, Void> {

	private final ArrayAdapter adapter;
	private HistoryFragment host;

	ProgressDialog progressDialog;

	/**
	 * host must already be attached, since its activity is used to build the dialog.
	 */
	public MeaningsFetchTask(ArrayAdapter resultsAdapter, HistoryFragment host) {
		this.adapter = resultsAdapter;
		this.host = host;

		// set dell'item nel progress dialog
		this.progressDialog = new ProgressDialog(host.getActivity());
		// pulisco l'adapter prima di aggiungere nuovi item
		resultsAdapter.clear();
	}

	@Override
	protected void onPreExecute() {
		// Show Progress Dialog
		progressDialog = ProgressDialog.show(this.host.getActivity(), "VinciCasa",	"Dati in caricamento", true);
	}

	@Override
	protected Void doInBackground(Void... params) {

		String resultFromTheServer = fetchMeanings();

		Log.d("doInBackground", resultFromTheServer);

		try {
			// An empty body from a failed request makes this throw, so no meanings are added and
			// the dialog is still closed in onPostExecute.
			JSONArray meanings = new JSONArray(resultFromTheServer);
			for (int i = 0; i < meanings.length(); i++) {

				JSONObject meaning = meanings.getJSONObject(i);

				MeaningItem item = new MeaningItem();
				// The number goes into title and is shown as the row heading.
				item.title = meaning.getString("numero");
				item.meaning = meaning.getString("significato");

				publishProgress(item);

			}

		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(MeaningItem... values) {
		addMeanings(values);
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

	// aggiunta dei significati alla lista
	protected void addMeanings(MeaningItem... values){
		for (MeaningItem value : values) {
			adapter.add(value);
		}
	}

	// fetch el json
	public String fetchMeanings () {

		// Create a new StringBuilder to hold the response
		StringBuilder resultsAsString = new StringBuilder();

		HttpClient client = new DefaultHttpClient();

		String url = AppUrls.meaningsUrl;
		HttpGet httpGet = new HttpGet(url);

		// Execute the request
		HttpResponse response = null;
		try {
			response = client.execute(httpGet);

			// Only 200 reads the body.
			if (response.getStatusLine().getStatusCode() == 200) {
				// If the response is ok, get its body, turn it into a stream
				// and read from it to a string
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				String line;

				while ((line = bufferedReader.readLine()) != null) {
					resultsAsString.append(line);
				}
				bufferedReader.close();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return resultsAsString.toString();
	}

}
