/*
 * Shows the latest draw: a title, five numbers, a date, a jackpot, a result list, a downloaded
 * banner image and an inline promo web page. onCreateView binds the views and applies one asset
 * typeface. When the device is online it starts LotteryResultsTask and AdBannerTask with this
 * fragment, and it also starts AdConfigTask on first creation only. AdConfigTask fetches a JSON
 * advertising configuration off the main thread, then loads the inline promo and may open
 * PromoDialogFragment through showPromoDialog. refreshAdBanner reads adBanner's fields directly,
 * so adBanner must be assigned before it is called.
 */
package com.welsania.vincicasa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.lottery.AdBanner;
import app.lottery.CategoryAdapter;
import app.lottery.FontPaths;
import app.lottery.ImageDownloader;
import app.lottery.NetworkChecker;
import app.lottery.PageNames;
import app.lottery.StatusConstants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONObject;

public class ResultsFragment extends Fragment {

	public TextView titleText, firstNumberText, secondNumberText,
			thirdNumberText, fourthNumberText, fifthNumberText, dateText,
			jackpotText;
	public ListView resultsList;

	ArrayAdapter listAdapter;
	AdBanner adBanner;
	ImageView bannerImage;
	ImageButton collapseButton;
	WebView promoWebView;

	View rootView;

	public ResultsFragment() {
	}

	/**
	 * Gives a list view the total height of its rows plus dividers, so it shows every row without
	 * scrolling itself. Each row is measured in turn: three rows of 40 px with a 2 px divider give
	 * 3 × 40 + 2 × 2 = 124 px.
	 */
	public static void setListViewHeight(ListView listView) {
		Adapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		// Uses the list's current width, which is 0 if the list has not been laid out yet; the
		// UNSPECIFIED mode puts no limit on the rows.
		int widthMeasuredSpec = View.MeasureSpec.makeMeasureSpec(
				listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		// set listAdapter in loop for getting final size
		View listItem = null;

		int totalHeight = 0;
		for (int size = 0; size < listAdapter.getCount(); size++) {
			// Passing the previous row back as the convert view lets the adapter reuse it, so each
			// height is read right after measuring.
			listItem = listAdapter.getView(size, listItem, listView);
			if (size == 0) {
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(widthMeasuredSpec,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				listItem.setLayoutParams(params);
			}

			listItem.measure(widthMeasuredSpec, View.MeasureSpec.UNSPECIFIED);
			totalHeight += listItem.getMeasuredHeight();

		}
		// apply the summed height (items plus dividers) to the list view
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Only the refresh action does any work, yet every item returns true, so no selection is
	 * passed on to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_refresh) {
			Log.d("onOptionsItemSelected", "aggiorna");
			if (new NetworkChecker().isOnline(getActivity()) == false) {
				Toast.makeText(getActivity(), "Non sei connesso ad internet",
						Toast.LENGTH_LONG).show();
			} else {
				new LotteryResultsTask(ResultsFragment.this)
						.execute();
			}
			return true;
		}
		return true;
	}

	/**
	 * Uses the platform fragment manager because PromoDialogFragment extends
	 * android.app.DialogFragment, not the androidx class. The four values go in the order
	 * onCreateDialog reads by index. This needs an attached activity.
	 */
	public void showPromoDialog(String link, String deviceId, String width,
			String height) {
		PromoDialogFragment dialogAd = new PromoDialogFragment();
		// Handed on as arguments, which a dialog that the system recreates gets back.
		Bundle promo = new Bundle();
		promo.putStringArray("promo", new String[] { link, deviceId, width, height });
		dialogAd.setArguments(promo);
		dialogAd.show(getActivity().getFragmentManager(), "");
		Log.d("UltimaEstrazione", " url" + link + " deviceId" + deviceId);

	}

	/**
	 * Hides the banner unless available is exactly "TRUE" and imageName is not "NULL"; both checks
	 * are case-sensitive. If the named image is already stored in the app's data directory, it is
	 * decoded and shown; otherwise the view keeps its current state.
	 */
	public void refreshAdBanner() {

		final String id = adBanner.id;
		String available = adBanner.available;
		String imageName = adBanner.imageName;
		final String isLink = adBanner.isLink;

		Log.d("id_advbanner", id);
		Log.d("available_advbanner", available);
		Log.d("image_advbanner", imageName);
		Log.d("is_link", isLink);

		if (!available.equals("TRUE") || imageName.equals("NULL")) {
			bannerImage.setImageBitmap(null);
			bannerImage.setVisibility(View.GONE);
			return;
		}

		if (new ImageDownloader().fileExists(adBanner.imageName)) {
			Bitmap myBitmap = BitmapFactory.decodeFile("/data/data/"
					+ this.getActivity().getPackageName() + "/"
					+ adBanner.imageName);
			bannerImage.setImageBitmap(myBitmap);
			bannerImage.setVisibility(View.VISIBLE);

			// Clearing the listener in the other branch stops the click of an earlier linked
			// banner from staying active after a refresh.
			if (isLink.equals("TRUE")) {
				bannerImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("Banner", "clicked");

						String url = AppUrls.bannerDetailUrl + id;
						Log.d("Banner url", url);

						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}

				});
			} else {
				// disable the onclick listener
				bannerImage.setOnClickListener(null);
			}

		}

	}

	// Enable the options menu.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first drops items that the activity or other fragments inflated, so only this
		// fragment's results menu is shown.
		menu.clear();
		inflater.inflate(R.menu.results, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_latest_draw, container, false);

		titleText = (TextView) rootView.findViewById(R.id.textTitle);

		firstNumberText = (TextView) rootView.findViewById(R.id.n1);
		secondNumberText = (TextView) rootView.findViewById(R.id.n2);
		thirdNumberText = (TextView) rootView.findViewById(R.id.n3);
		fourthNumberText = (TextView) rootView.findViewById(R.id.n4);
		fifthNumberText = (TextView) rootView.findViewById(R.id.n5);

		dateText = (TextView) rootView.findViewById(R.id.number_text_view);
		jackpotText = (TextView) rootView.findViewById(R.id.jackpot_text_view);

		promoWebView = (WebView) rootView.findViewById(R.id.web);
		promoWebView.getSettings().setJavaScriptEnabled(true);

		Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
				FontPaths.getFontPath());

		firstNumberText.setTypeface(type);
		secondNumberText.setTypeface(type);
		thirdNumberText.setTypeface(type);
		fourthNumberText.setTypeface(type);
		fifthNumberText.setTypeface(type);
		titleText.setTypeface(type);
		dateText.setTypeface(type);
		jackpotText.setTypeface(type);

		resultsList = (ListView) rootView.findViewById(R.id.lvResults);

		listAdapter = new CategoryAdapter(getActivity());
		resultsList.setAdapter(listAdapter);

		bannerImage = (ImageView) rootView.findViewById(R.id.imv_banner);

		collapseButton = (ImageButton) rootView.findViewById(R.id.btnCollapse);
		collapseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				collapseButton.setVisibility(View.GONE);

				resultsList.setAdapter(listAdapter);
				setListViewHeight(resultsList);
				resultsList.setVisibility(View.VISIBLE);

			}

		});

		// When offline, none of the three tasks start, so the banner and promo views keep their
		// layout defaults.
		if (new NetworkChecker().isOnline(getActivity()) == false) {
			Toast.makeText(getActivity(), "Non sei connesso ad internet",
					Toast.LENGTH_LONG).show();
		} else {
			new LotteryResultsTask(ResultsFragment.this).execute();
			new AdBannerTask(ResultsFragment.this).execute();

			// Skipped when state is restored, for example after rotation, so the configuration is
			// not fetched again and no second dialog opens; the platform restores an open
			// PromoDialogFragment with its arguments.
			if (savedInstanceState == null)
				new AdConfigTask().execute();

		}

		setHasOptionsMenu(true);
		// You must return the plugged-in UI
		// (root) View from your Fragment.
		return rootView;
	}

	/**
	 * Static nested so the framework can recreate it without a ResultsFragment instance; all its
	 * input comes from the "promo" argument array.
	 */
	public static class PromoDialogFragment extends DialogFragment {
		
		String deviceId;
		String url;
		String width, height;
		WebView adWebView;
		ImageButton closeButton;
		String logTag = getClass().getSimpleName();

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			String[] promo = getArguments().getStringArray("promo");
			url = promo[0];
			deviceId = promo[1];
			width = promo[2];
			height = promo[3];

			// Use the Builder class for convenient dialog construction
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			LayoutInflater inflater = getActivity().getLayoutInflater();

			View view = inflater.inflate(R.layout.dialog_ad, null, false);

			adWebView = (WebView) view.findViewById(R.id.ad_web);
			adWebView.getSettings().setJavaScriptEnabled(true);
			closeButton = (ImageButton) view.findViewById(R.id.img_close_ad);

			// Width and height are in dp and are converted to pixels with rounding: "320" at
			// density 2.0 gives 640.5, which is cast to 640. A non-integer value throws
			// NumberFormatException.
			float density = getActivity().getResources().getDisplayMetrics().density;
			int finalWidth = (int) ((Integer.parseInt(width) * density) + 0.5f);
			int finalHeight = (int) ((Integer.parseInt(height) * density) + 0.5f);
			ViewGroup.LayoutParams params = adWebView.getLayoutParams();
			params.width = finalWidth;
			params.height = finalHeight;

			adWebView.setLayoutParams(params);

			// The link must carry no query of its own; with the empty id that AdConfigTask passes,
			// the address ends in "?deviceId=".
			adWebView.loadUrl(url + "?deviceId=" + deviceId);
			adWebView.setWebViewClient(new WebViewClient() {
				public void onPageFinished(WebView view, String url) {
					adWebView.setVisibility(View.VISIBLE);

				}

				// Non-web schemes return false, so the web view handles them itself; http and
				// https links open externally, and returning true stops the web view from loading
				// them.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// open http(s) links in an external browser
					if (url == null
							|| !(url.startsWith("http://") || url
									.startsWith("https://")))
						return false;
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;

				}
			});

			// hidden EditText inside the WebView so the soft keyboard can be shown for web input fields
			EditText ed = new EditText(getActivity());
			ed.setVisibility(View.GONE);
			adWebView.addView(ed);

			builder.setView(view);

			AlertDialog dialog = builder.create();

			return dialog;
		}

		/**
		 * The dialog exists only after onCreateDialog, which also bound closeButton, so the window
		 * background and the close handler are set here. The transparent background leaves only
		 * the layout's own drawing visible.
		 */
		@Override
		public void onStart() {

			super.onStart();

			AlertDialog d = (AlertDialog) getDialog();
			if (d != null) {
				d.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						d.dismiss();
						Log.d(logTag, "chiudo");
					}
				});

			}
		}

	}

	/**
	 * Inner class, so it reaches this fragment's promo web view and showPromoDialog.
	 * doInBackground calls loadConfig, which calls downloadConfig. onPostExecute hands the status
	 * to applyConfig on the main thread, where AsyncTask makes the fields written in the
	 * background visible.
	 */
	public class AdConfigTask extends AsyncTask<Void, Void, String> {

		public String promoEnabled, promoLink, promoWidth, promoHeight;
		public String bannerEnabled, bannerLink, bannerWidth, bannerHeight;
		/**
		 * The promo key names the JSON section for the inline web view and is also sent as the
		 * request's page parameter; the banner key names the section that drives the dialog.
		 */
		public final String promoJsonKey = PageNames.homePage;
		public final String bannerJsonKey = PageNames.dialogHomePage;

		/**
		 * Returns statusOk only when both sections and all eight values parse; any exception, such
		 * as a missing key or text that is not JSON, yields statusError. A failure in the second
		 * section leaves the first section's fields filled while still reporting an error.
		 */
		protected String loadConfig(Void... unused) {

			String jsonResult = downloadConfig();

			try {

				JSONObject obj = new JSONObject(jsonResult);
				JSONObject promoObj = obj.getJSONObject(promoJsonKey);
				this.promoEnabled = promoObj.getString("enabled");
				this.promoLink = promoObj.getString("link");
				this.promoWidth = promoObj.getString("width");
				this.promoHeight = promoObj.getString("height");

				JSONObject bannerObj = obj.getJSONObject(bannerJsonKey);
				this.bannerEnabled = bannerObj.getString("enabled");
				this.bannerLink = bannerObj.getString("link");
				this.bannerWidth = bannerObj.getString("width");
				this.bannerHeight = bannerObj.getString("height");
			} catch (Exception e) {

				Log.d("Json excepiton", "" + e.getMessage());
				return StatusConstants.statusError;
			}
			return (StatusConstants.statusOk);

		}

		/**
		 * enabled is compared after upper-casing, so "true" also counts. result is always one of
		 * the two status constants that loadConfig returns.
		 */
		protected void applyConfig(String result) {
			if (result.equals(StatusConstants.statusOk)) {

				if (promoEnabled.toUpperCase().equals("TRUE")) {
					promoWebView.loadUrl(promoLink + "?deviceId=" + "");

					// Uses the same dp-to-pixel rounding as the dialog: height "50" at density 3.0
					// gives 150.5, which is cast to 150.
					float density = getResources().getDisplayMetrics().density;
					int finalWidth = (int) ((Integer.parseInt(promoWidth) * density) + 0.5f);
					int finalHeight = (int) ((Integer.parseInt(promoHeight) * density) + 0.5f);
					ViewGroup.LayoutParams params = promoWebView
							.getLayoutParams();
					params.width = finalWidth;
					params.height = finalHeight;

					promoWebView.setLayoutParams(params);

					promoWebView.setWebViewClient(new WebViewClient() {
						public void onPageFinished(WebView view, String url) {
							promoWebView.setVisibility(View.VISIBLE);

						}

						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// open http(s) links in an external browser
							if (url == null
									|| !(url.startsWith("http://") || url
											.startsWith("https://")))
								return false;
							view.getContext().startActivity(
									new Intent(Intent.ACTION_VIEW, Uri
											.parse(url)));
							return true;

						}
					});
				} else {
					promoWebView.setVisibility(View.GONE);
				}

				if (bannerEnabled.toUpperCase().equals("TRUE")) {

					showPromoDialog(bannerLink, "", bannerWidth, bannerHeight);

				}

			}

			if (result.equals(StatusConstants.statusError)) {
				promoWebView.setVisibility(View.GONE);
			}
		}

		/**
		 * Sends a POST with a JSON content type and no body, and puts the device id, page and
		 * version in the query. The whole response is read as UTF-8, with "\n" after each line,
		 * and any failure returns null. Each call creates a new client and shuts its connection
		 * manager down in finally.
		 */
		public String downloadConfig() {

			String url = AppUrls.advUrl + "?deviceId=" + "" + "&page="
					+ promoJsonKey + "&version=" + AppUrls.appVersion;

			HttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
			HttpPost httppost = new HttpPost(url);
			httppost.setHeader("Content-type", "application/json");

			// Execute HTTP Post Request

			InputStream inputStream = null;
			String result = null;
			try {
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();

				inputStream = entity.getContent();
				// json is UTF-8 by default
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"), 8);
				StringBuilder sb = new StringBuilder();

				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();

			} catch (Exception e) {
				// on failure the result stays null
			} finally {
				try {
					if (inputStream != null)
						inputStream.close();
				} catch (Exception squish) {
				}
				httpclient.getConnectionManager().shutdown();
			}

			return (result);
		}

		@Override
		protected String doInBackground(Void... params) {
			return loadConfig(params);

		}

		/**
		 * isAdded also guards the getResources call in applyConfig, which would throw on a
		 * fragment that is no longer attached.
		 */
		@Override
		protected void onPostExecute(String result) {
			// a screen that the user has already left gets no promo
			if (isAdded())
				applyConfig(result);
		}

	}

}
