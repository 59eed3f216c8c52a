/*
 * Fetches one advertising banner as JSON in the background and copies its fields into an AdBanner.
 * When the banner is marked available and enabled, it also downloads the banner image unless the
 * downloader already has that file. doInBackground calls fetchBannerJson and then publishes the
 * banner once. onProgressUpdate stores it in the owning ResultsFragment's adBanner on the UI
 * thread; onPostExecute then closes the progress dialog and asks the fragment to redraw. The
 * fragment passed to the constructor is used by every callback and must already have an activity
 * when the task is built and started.
 */
package com.welsania.vincicasa;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.lottery.AdBanner;
import app.lottery.ImageDownloader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class AdBannerTask extends AsyncTask<Void,AdBanner,Void> 
{

    /**
     * Built in the constructor and then replaced in onPreExecute by the dialog that
     * ProgressDialog.show returns; that shown dialog is the one onPostExecute cancels.
     */
    ProgressDialog progressDialog;
    /**
     * Fragment that hosts the dialog, receives the banner in onProgressUpdate and is redrawn in
     * onPostExecute.
     */
    private ResultsFragment owner;
    
	@Override
	protected Void doInBackground(Void... arg0) 
	{
		//post message to Fragment class
		 AdBanner banner=new AdBanner();
		 
		 // fetchBannerJson returns null on failure; Log.d throws on a null message, hence the "".
		 String json = fetchBannerJson();
	     Log.d("Json",""+json);
	        
         try
         {
              // Any exception from parsing, including a missing key, jumps to the catch below; the
              // banner filled so far is still published.
              JSONObject bannerObj = new JSONObject(json);
              
              String id=bannerObj.getString("id_advbanner");
              banner.id=id;
              String source=bannerObj.getString("source_advbanner");
              banner.source=source;
              String img_url=bannerObj.getString("image_advbanner");
              banner.imageName=img_url;
              String link_flag=bannerObj.getString("is_link");
              banner.isLink=link_flag;
              String enabled=bannerObj.getString("enabled_advbanner");
              banner.enabled=enabled;
              String app=bannerObj.getString("app_advbanner");
              banner.app=app;
              String available=bannerObj.getString("available_advbanner");
              banner.available=available;
              
              Log.d("id_advbanner",id);
              Log.d("source_advbanner",source);
              Log.d("image_advbanner",img_url);
              Log.d("is_link",link_flag);
              Log.d("enabled_advbanner",enabled);
              Log.d("app_advbanner",app);
              Log.d("available_advbanner",available);
              
              //try to load the ad icon if not cached
              if(available.equals("TRUE"))//banner exists
              { 
            	       if(enabled.equals("TRUE"))
                       {
            	    	   ImageDownloader downloader=new ImageDownloader();
                	       // The image name is used both for the cache check and as both arguments
                	       // of downloadFile.
                	       if(!downloader.fileExists(img_url))
                           {
                        	   Log.d("esisteIcona", "non esiste l'immagine"+img_url+" quindi la scarico ...");
                        	   downloader.downloadFile(img_url, img_url);
                               
                           }
                       }
            	   }
         }
         catch(Exception et)
         {
            //error
        	 Log.d("Json excepiton",""+et.getMessage());
         }
	     
         // Placed after the try/catch, so the fragment receives a banner object even when the
         // request or the parsing failed.
         publishProgress(banner);
	    
		return null;
	}
	
	protected void onPreExecute()
    {
		// Indeterminate dialog (last argument true) on the fragment's activity, which must be
		// non-null when the task starts.
		progressDialog = ProgressDialog.show(owner.getActivity(),"VinciCasa", "Dati in caricamento", true);
    }

	 /**
     * Runs on the UI thread with the banner published from doInBackground()
     * and hands it to the fragment.
     * **/
	protected void onProgressUpdate(AdBanner...progress)
	{
		AdBanner banner=progress[0];
		Log.d("onProgressUpdate status", banner.id);
		// Only stores the banner; the fragment is redrawn later in onPostExecute.
		owner.adBanner=banner;
	}
	

	
	 /**
	  * Runs on the UI thread after doInBackground returns.
	  */
	 protected void onPostExecute(Void unused)
	  {
		 progressDialog.cancel();
		 // a screen that the user has already left is not redrawn
		 if (owner.isAdded())
			 owner.refreshAdBanner();
	  }
	
	
    /**
     * Sends a POST with no body to AppUrls.bannerAdUrl and returns the whole response body with a
     * newline after every line. It returns null if the request or the reading throws. The stream
     * is closed and the connection manager shut down on both paths, and each call builds its own
     * client.
     */
    public String  fetchBannerJson() 
    {
        
        String response=null;
        String api_url=AppUrls.bannerAdUrl;
        
        DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
    	HttpPost httpPost = new HttpPost(api_url);
      
    	httpPost.setHeader("Content-type", "application/json");
        InputStream inputStream = null;
        try 
        {
        	HttpResponse httpResponse = httpClient.execute(httpPost);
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
			// response is only assigned after the whole body has been read, so this returns null.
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
        	// Runs after either return; the client is local to this call and is not used again.
        	httpClient.getConnectionManager().shutdown();
        }
        
        
    }
    
    
    /**
     * The dialog created here needs owner.getActivity() to be non-null already.
     */
    public AdBannerTask(ResultsFragment fragment)
    {
    	this.owner=fragment;
    	progressDialog = new ProgressDialog(owner.getActivity());
    }
    
}
