/*
 * Holds a Context and asks NetworkUtil on each call, so the answer reflects the connection at call
 * time, not at construction.
 */
package com.renrobex.util;

import android.content.Context;

/**
 * Tells whether the device has a network connection.
 */
public class CheckInternet {
    private Context mContext;

    public CheckInternet(Context context) {
        mContext = context;
    }

    public boolean isConnectingToInternet() {
        return NetworkUtil.getConnectivityStatus(mContext);
    }
}
