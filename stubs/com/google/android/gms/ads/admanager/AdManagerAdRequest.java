/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). It serves no ad:
 * only the members this app calls, enough for its code to run.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    public static final class Builder extends AdRequest.Builder {
        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
