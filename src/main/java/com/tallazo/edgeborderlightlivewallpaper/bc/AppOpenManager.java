/*
 * Loads and shows an app-open ad when the app process comes to the foreground. The constructor
 * registers for activity callbacks, which track the current activity. It also registers with the
 * process lifecycle, whose ON_START calls showAdIfAvailable. That method shows the cached ad only
 * when ads are not removed, the store-users flag is set, no ad is showing and the cached ad is
 * under four hours old. Every other path calls fetchAd instead, which loads a new ad into
 * app_open_ad and stamps loadTime when it arrives.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    private Activity currentActivity;
    private AppOpenAd app_open_ad=null;
    /**
     * Static, so all instances share it. It is set when the ad appears and cleared when the ad is
     * dismissed or a cached ad is discarded.
     */
    private static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last successful load. It is 0 until then, but isAdAvailable
     * also requires a non-null ad.
     */
    private long loadTime = 0;
    private final FireBaseInitializeApp myApplication;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenManager(FireBaseInitializeApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void showAdIfAvailable()
    {
        // Checks run in order: REMOVE_ADS, then GOOGLE_PLAY_STORE_USERS_ONLY, then the ad state.
        // Each failing branch still calls fetchAd so an ad can be ready later.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false))
        {
            if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))
            {
                if (!isShowingAd && isAdAvailable())
                {
                    FullScreenContentCallback fullScreenContentCallback =
                            new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // After dismissal the used ad is dropped, a new one is
                                    // requested, and is_show_open_ad is set so a later start may
                                    // show again.
                                    app_open_ad = null;
                                    isShowingAd = false;
                                    fetchAd();
                                    eu_consent_Helper.is_show_open_ad=true;

                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {

                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    isShowingAd = true;

                                }
                            };

                    // When the shared is_show_open_ad flag is false, the cached ad is discarded
                    // instead of shown and a fresh one is requested.
                    if(eu_consent_Helper.is_show_open_ad)
                    {
                        app_open_ad.setFullScreenContentCallback(fullScreenContentCallback);
                        app_open_ad.show(currentActivity);
                    }
                    else
                    {
                        app_open_ad = null;
                        isShowingAd = false;
                        fetchAd();
                    }

                }
                else
                {
                    fetchAd();
                }
            }
            else
            {
                fetchAd();
            }
        }
        else
        {
            fetchAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }


    /**
     * Does nothing while a fresh ad is cached. Otherwise it reads the ad unit id from FastSave
     * under the open_code key, stores it in eu_consent_Helper and starts a portrait load.
     */
    public void fetchAd()
    {
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        super.onAdLoaded(appOpenAd);
                        app_open_ad = appOpenAd;
                        // Stamped when the ad arrives, so the four-hour window counts from load,
                        // not from request.
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // On failure no field changes, so a later showAdIfAvailable will request
                        // again.
                        super.onAdFailedToLoad(loadAdError);
                    }
                };
        eu_consent_Helper.ad_mob_open_ad_id= FastSave.getInstance().getString(eu_consent_Helper.open_code,"");
        AdRequest request = getAdRequest();
        AppOpenAd.load(
                myApplication, eu_consent_Helper.ad_mob_open_ad_id, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    /**
     * Example: with numHours 4 the limit is 14,400,000 ms. An ad loaded 3 h 59 min ago passes, and
     * one loaded exactly 4 h ago fails because the comparison is strict.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public boolean isAdAvailable() {
        return app_open_ad != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Both started and resumed record the activity, so show targets the latest one to come
        // forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity was destroyed, even if it was not the current
        // one.
        currentActivity = null;
    }

}
