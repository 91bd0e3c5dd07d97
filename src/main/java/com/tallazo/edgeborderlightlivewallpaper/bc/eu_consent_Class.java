/*
 * Answers one question, whether a network is connected, from the connectivity service's active
 * network; CanvasTextActivityTest removes that network to test the offline case.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class eu_consent_Class {
    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
