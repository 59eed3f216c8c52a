package app.lottery;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

	public boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Read once, since each call can return a different object; null means no active network.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null &&
				info.isAvailable() &&
				info.isConnected();
	}

}
