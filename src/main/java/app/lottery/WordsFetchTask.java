/*
 * Searches words by a query string and adds each result as a SmorfiaWord to the given adapter.
 * fetchWords URL-encodes the query, puts it into AppUrls.wordsByLetterUrl, and returns the body,
 * or an empty string on a non-200 status or an I/O error. doInBackground parses a JSON array and
 * publishes items one at a time, which onProgressUpdate adds on the UI thread. The constructor
 * clears the adapter. Unlike the other fetch tasks here it shows no progress dialog, so
 * onPreExecute and dismissProgress do nothing.
 */
package app.lottery;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.welsania.vincicasa.AppUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordsFetchTask extends AsyncTask<Void, SmorfiaWord, Void> {

	String query;
	private final ArrayAdapter adapter;
	private SearchFragment host;

	public WordsFetchTask(ArrayAdapter resultsAdapter, SearchFragment host, String query) {
		this.adapter = resultsAdapter;
		this.host = host;
		this.query = query;

		// pulisco l'adapter prima di aggiungere nuovi item	
		resultsAdapter.clear();
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {

		String resultFromTheServer = fetchWords();

		Log.d("doInBackground", resultFromTheServer);


		// fetch JSONArray e parsing
		try {
			// An empty body from a failed fetch makes this constructor throw. The trace is printed
			// and the adapter stays empty.
			JSONArray words = new JSONArray(resultFromTheServer);
			for (int i = 0; i < words.length(); i++) {

				JSONObject word = words.getJSONObject(i);

				SmorfiaWord item = new SmorfiaWord();
				item.wordId = word.getString("id_parola");
				item.wordName = word.getString("nome_parola");
				item.wordNumber = word.getString("numero_parola");

				// onProgressUpdate receives each item on the UI thread, where the adapter is
				// changed.
				publishProgress(item);

			}

		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(SmorfiaWord... values) {
		addWords(values);
	}

	@Override
	protected void onPostExecute(Void vo) {
		dismissProgress(vo);
	}

	protected void dismissProgress(Void vo){
	}

	protected void addWords(SmorfiaWord... values){
		for (SmorfiaWord value : values) {
			adapter.add(value);
		}
	}

	// fetch el json
	public String fetchWords () {

		// Create a new StringBuilder to hold the response
		StringBuilder resultsAsString = new StringBuilder();

		HttpClient client = new DefaultHttpClient();

		// URL encoded
		String urlEncodedQuery;
		try {
			// Encodes as form data in UTF-8, e.g. "a b" becomes "a+b" and non-ASCII letters become
			// percent-escaped bytes. If encoding throws, the raw query is used as it is.
			urlEncodedQuery = URLEncoder.encode(this.query, "utf-8");
		} catch (Exception e) {
			urlEncodedQuery = this.query;
		}

		String url =  String.format(AppUrls.wordsByLetterUrl, urlEncodedQuery);
		HttpGet httpGet = new HttpGet(url);

		// Execute the request
		HttpResponse response = null;
		try {
			response = client.execute(httpGet);

			// The body is read only for a 200 status. Any other status returns "".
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
			// Runs on every path and releases the client's connections.
			client.getConnectionManager().shutdown();
		}

		return resultsAsString.toString();
	}

}
