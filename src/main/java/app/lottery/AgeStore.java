/*
 * Stores and reads a single yes/no age flag in an app-private SharedPreferences file, where the
 * file name and the key are the same string.
 */
package app.lottery;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AgeStore {
			
	public static final Boolean ENABLED = true;
	public static final Boolean DISABLED = false;
	
	public String tag = AgeStore.class.getSimpleName();
		
	public boolean isOver18(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences("MAGGIORE_18_ANNI",Context.MODE_PRIVATE);
		
		// Returns false when the flag has never been stored.
		boolean isOver18 = sharedPref.getBoolean("MAGGIORE_18_ANNI", false);
		
		return isOver18;
	}
	
	// setta il valore esterno come boolean nel file di configurazioni ristretto a questa applicazione
	public void setOver18(Context context, boolean value) {
		         
		SharedPreferences sharedPref = context.getSharedPreferences("MAGGIORE_18_ANNI",Context.MODE_PRIVATE);
		
        SharedPreferences.Editor editor = sharedPref.edit();
        
        editor.putBoolean("MAGGIORE_18_ANNI", value);
        
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // discarded.
        editor.commit();
        
        Log.d(tag, "MAGGIORE_18_ANNI impostato a  "+ value);  
	}
	
}
