/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). It serves no ad:
 * only the members this app calls, enough for its code to run.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
