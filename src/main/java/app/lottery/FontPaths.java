package app.lottery;

/** Static methods to get the path of some fonts **/
public abstract class FontPaths {

	/**
	 * Path inside the app's assets, as used by Typeface.createFromAsset.
	 */
	public static String getFontPath(){
		return "fonts/PassionOne-Regular.otf";
	}
	
}
