/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). It serves no ad:
 * only the members this app calls, enough for its code to run.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
