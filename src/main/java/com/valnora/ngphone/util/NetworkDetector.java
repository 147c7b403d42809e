package com.valnora.ngphone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network (needs ACCESS_NETWORK_STATE).
 */
public class NetworkDetector {

	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, for example in airplane mode.
		NetworkInfo info = manager.getActiveNetworkInfo();
		// While a network is still connecting, isConnected is false, so this reports no network.
		return info != null && info.isConnected();
	}
}
