/*
 * Keeps a non-touchable overlay window over other apps that shows an EdgeLightView, used to
 * preview edge-light settings. onCreate adds the window with the stored screen size and then
 * registers a receiver for Action_ChangeWindownManager. onStartCommand either stops the service or
 * applies every demo setting and resizes the window from intent extras. The receiver re-applies
 * only the group of settings named in its extra. Configuration changes swap width and height for
 * landscape, and onDestroy removes the window and the receiver.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.tallazo.edgeborderlightlivewallpaper.bc.R;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;
import com.tallazo.edgeborderlightlivewallpaper.bc.views.EdgeLightView;

public class MyWallpaperWindowMService extends Service {
    private View subView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;

    public EdgeLightView edgeLightView;
    private NotificationManager mNotificationManager;
    /**
     * Stored screen size, where 0 means no value was saved. onConfigurationChanged later replaces
     * a 0 with whatever params holds at that moment, which may be the MATCH_PARENT constant.
     */
    private int width, height;
    private ListenerChangeWindowManager changeWindowManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void initView() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        width = MySharePreferences.getInt(MySharePreferences.WIDTH, getBaseContext());
        height = MySharePreferences.getInt(MySharePreferences.HEIGHT, getBaseContext());
        Log.d("WindowService", "initView: " + width + " :" + height);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated without a parent because the WindowManager becomes its parent in
        // addView.
        subView = inflater.inflate(R.layout.layout_windowmananger, null);

        params = new WindowManager.LayoutParams();
// A stored size of 0 makes that dimension fill the screen instead.
if(width !=0){
    params.width = width;
}else
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
if(height !=0){
    params.height = height;
}else
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        params.format = PixelFormat.TRANSLUCENT;
        // From API 26 on, an app's overlay window must use TYPE_APPLICATION_OVERLAY, while earlier
        // releases use TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // overlay that ignores touches and focus and may extend past the screen edges
        params.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // Requests fullscreen layout with a hidden navigation bar in sticky immersive mode for the
        // overlay.
        subView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        windowManager.addView(subView, params);
        // onStartCommand and the receiver both use edgeLightView, so initView has to run in
        // onCreate before either can be called.
        edgeLightView = subView.findViewById(R.id.edvLightColorWindow);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        Log.d("WindowService", "onCreate: service");
        // The receiver is registered after initView, so every broadcast finds the view already in
        // place.
        changeWindowManager = new ListenerChangeWindowManager();
        registerReceiver(changeWindowManager, new IntentFilter(Contants.Action_ChangeWindownManager));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (width == 0) {
            width = params.width;
        }
        if (height == 0) {
            height = params.height;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // With ROTATION_90 the view is mirrored through rotationY 180; other landscape
            // rotations are left unmirrored.
            if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                edgeLightView.setRotationY(180);
            } else {
                edgeLightView.setRotationY(0);
            }
            // Landscape swaps the stored sides, so a 1080x2340 portrait size becomes a 2340x1080
            // window.
            params.width = height;
            params.height = width;
            edgeLightView.changeRotate(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = width;
            params.height = height;
            edgeLightView.changeRotate(false);
            edgeLightView.setRotationY(0);
        }
        windowManager.updateViewLayout(subView, params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The window is removed first, and the broadcast receiver is unregistered after it.
        windowManager.removeView(subView);
        unregisterReceiver(changeWindowManager);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A START_STICKY service restarted by the system receives a null intent, and in that case
        // nothing is changed.
        if (intent == null) {
            return START_STICKY;
        }
        if (intent.getAction() == null) {
            return START_STICKY;
        }
        if ("test.action.stop".equals(intent.getAction())) {
            // stopForeground(true) also drops any foreground notification before the service stops
            // itself.
            stopForeground(true);
            stopSelf();
        } else {
            // Every demo setting is applied, then the window is resized from the extras,
            // defaulting to 1080x1920 when they are absent.
            edgeLightView.setShape(Contants.Action_DemoLiveWallpaper);
            edgeLightView.changeColor(Contants.Action_DemoLiveWallpaper);
            edgeLightView.changeNotch(Contants.Action_DemoLiveWallpaper);
            edgeLightView.changeSize(Contants.Action_DemoLiveWallpaper);
            edgeLightView.changeSpeed(Contants.Action_DemoLiveWallpaper);
            edgeLightView.changeRadius(Contants.Action_DemoLiveWallpaper);
            params.width = intent.getIntExtra("width", 1080);
            params.height = intent.getIntExtra("height", 1920);
            windowManager.updateViewLayout(subView, params);
        }
        return START_STICKY;

    }




    public class ListenerChangeWindowManager extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equals(Contants.Action_ChangeWindownManager)) {
                return;
            } else {
                // "Color", "Border" (size, speed and radius) and "Notch" each refresh only their
                // own group, and any other value refreshes all five. The shape is then reapplied
                // in every case, and a missing extra changes nothing.
                String window = intent.getStringExtra("ControlWindow");
                if (window != null) {
                    if (window.equals("Color")) {
                        edgeLightView.changeColor(Contants.Action_DemoLiveWallpaper);
                    } else if (window.equals("Border")) {
                        edgeLightView.changeSize(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeSpeed(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeRadius(Contants.Action_DemoLiveWallpaper);
                    } else if (window.equals("Notch")) {
                        edgeLightView.changeNotch(Contants.Action_DemoLiveWallpaper);
                    } else {
                        edgeLightView.changeColor(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeSize(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeSpeed(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeRadius(Contants.Action_DemoLiveWallpaper);
                        edgeLightView.changeNotch(Contants.Action_DemoLiveWallpaper);
                    }
                    edgeLightView.setShape(Contants.Action_DemoLiveWallpaper);
                }
            }
        }

    }

}
