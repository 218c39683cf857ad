/*
 * Reports whether the device has a connected active network, using the application context that
 * ContextProvider supplies.
 */
package com.meta.android.mpg.mix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) ContextProvider.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no ConnectivityManager or no active network, the method returns false
        // instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
