/*
 * A single static check against the ConnectivityManager; it needs a Context only to reach that
 * system service.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's network check.
 */
public class Network {
    /** True when the device has a connected active network. */
    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
