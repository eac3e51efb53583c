/*
 * Returns true only when a ConnectivityManager exists, it has an active network, and that network
 * is connected. A network that is still connecting counts as false.
 */
package com.renrobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the connectivity state from ConnectivityManager.
 */
public class NetworkUtil {
    public static boolean getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
