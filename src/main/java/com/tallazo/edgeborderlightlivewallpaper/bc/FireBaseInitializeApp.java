package com.tallazo.edgeborderlightlivewallpaper.bc;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The Application named in the manifest. FastSave is ready before any screen reads it, and the
 * AppOpenManager starts watching activities and the process lifecycle.
 */
public class FireBaseInitializeApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
        new AppOpenManager(this);
    }
}
