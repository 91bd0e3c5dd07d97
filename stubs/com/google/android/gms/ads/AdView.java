/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). It serves no ad:
 * only the members this app calls, enough for its code to run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
