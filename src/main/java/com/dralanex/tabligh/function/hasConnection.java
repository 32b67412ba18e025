/*
 * Reports whether the device has a connected active network.
 */
package com.dralanex.tabligh.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class hasConnection {

    /** True when the active network is connected. */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network, which counts as not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
