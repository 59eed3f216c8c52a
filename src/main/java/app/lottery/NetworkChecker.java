package app.lottery;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkChecker {

	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Each call to getActiveNetworkInfo can return a different object; null means no active
		// network.
		return manager.getActiveNetworkInfo() != null &&
				manager.getActiveNetworkInfo().isAvailable() &&
				manager.getActiveNetworkInfo().isConnected();
	}

}
