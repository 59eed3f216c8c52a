/*
 * Holds the remote addresses the app calls: a version check, advertising banners and their detail
 * pages, current and archived draw data, word lookups and an advertising configuration endpoint.
 * Every field is static and non-final, so other code can reassign it while the app runs.
 */
package com.welsania.vincicasa;

public abstract class AppUrls {

	static  String appVersion= "2.6";
	/**
	 * Built once when the class initialises, so a later change to appVersion does not update this
	 * string.
	 */
	static  String versionUrl="http://www.lottery-results.example/apps/android/vincicasa/?version=" + appVersion;
	
	public static String bannerBaseUrl = "http://www.lottery-ads.example/public/lottomania/images/advbanner/";
	public static String bannerAdUrl = "http://www.lottery-ads.example/advbanner/AdvBannerByNomeAppESource.aspx?nome_app=VINCICASA&source=Android";
	public static String bannerDetailUrl = "http://www.lottery-ads.example/advbanner/default.aspx?id=";
	
	public static  String lastDrawUrl="https://www.gntn-pgd.it/gntn-info-web/rest/gioco/vincicasa/estrazioni/ultimoconcorso?idPartner=123456789";
	public static  String archiveUrl= "https://www.gntn-pgd.it/gntn-info-web/rest/gioco/vincicasa/estrazioni/archivioconcorso?idPartner=YOUR_PARTNER_ID";
	/**
	 * Both %s placeholders must be filled before the address is requested.
	 */
	public static  String archiveDrawUrl="https://www.gntn-pgd.it/gntn-info-web/rest/gioco/vincicasa/estrazioni/archivioconcorso/%s/%s?idPartner=123456789";
	public static String drawDetailUrl="https://www.gntn-pgd.it/gntn-info-web/rest/gioco/vincicasa/estrazioni/dettaglioconcorso/%s/%s";
	
	public static String wordsByLetterUrl = "http://www.lottery-ads.example/smorfia/json/paroleByLetter.asp?letter=%s";
	public static String wordDetailUrl= "http://www.lottery-ads.example/smorfia/json/dettaglio_parole_by_id.asp?id=%s";
	public static String meaningsUrl= "http://www.lottery-ads.example/smorfia/json/significato_dei_numeri.asp";
	
	/**
	 * AdConfigTask.downloadConfig appends a query that starts with "?", so this address must carry
	 * no query of its own.
	 */
	public static String advUrl ="http://www.lottery-results.example/apps/android/vincicasa/default_adv.asp";
	public static String advDebugUrl ="http://www.lottery-results.example/apps/android/vincicasa/default_adv_debug.asp";

}
