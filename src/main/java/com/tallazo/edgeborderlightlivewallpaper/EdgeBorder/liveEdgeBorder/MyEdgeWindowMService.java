/*
 * Shows an edge-lighting overlay on top of other apps while music plays. onCreate inflates the
 * layout, adds it as an overlay window that takes no focus or touches, sizes it from saved
 * preferences and registers a receiver. onStartCommand either applies the demo settings to the
 * EdgeLightView or stops the service when no music is active. onConfigurationChanged swaps the
 * window's width and height between portrait and landscape, and the receiver refreshes single
 * aspects of the view on request. onDestroy removes the window and unregisters the receiver,
 * undoing what onCreate set up.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.liveEdgeBorder;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.views.EdgeLightView;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class MyEdgeWindowMService extends Service {
    WindowManager windowManager;

    View subView;
    EdgeLightView edgeLightView;
    NotificationManager mNotificationManager;
    WindowManager.LayoutParams params;
    /**
     * Portrait size of the overlay in pixels as read from preferences; 0 means none was saved, and
     * onConfigurationChanged then fills them from params.
     */
    int width,height;
    ListenerChangeWindowManager changeWindowManager;
    @Override
    public void onCreate() {
        super.onCreate();
        initView();
        changeWindowManager = new ListenerChangeWindowManager();
        registerReceiver(changeWindowManager, new IntentFilter(Contants.Action_ChangeWindownManager));
    }

    private void initView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        width = MySharePreferences.getInt(MySharePreferences.WIDTH, getBaseContext());
        height = MySharePreferences.getInt(MySharePreferences.HEIGHT, getBaseContext());
        subView = LayoutInflater.from(this).inflate(R.layout.layout_windowmananger_music, null);
        params =new WindowManager.LayoutParams();

        // A saved size of 0 falls back to MATCH_PARENT, so with nothing stored the overlay covers
        // the whole screen.
        if (width !=0){
            params.width = width;
        }else {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        if (height !=0){
            params.height = height;
        }else {
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }

        params.gravity = Gravity.TOP;
        params.format = PixelFormat.TRANSPARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR ;
        }
        // The not-focusable and not-touchable flags let key and touch input pass through to the
        // apps beneath. The layout flags let the window extend over the screen edges and the
        // system bar areas.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        subView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The view must be attached before findViewById runs and before any updateViewLayout or
        // removeView call elsewhere in the class.
        windowManager.addView(subView, params);
        edgeLightView = subView.findViewById(R.id.edvLightColorWindow);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // When no size was saved, this copies the current params value at the first rotation:
        // MATCH_PARENT (-1) from initView, or the size set by onStartCommand. Width and height
        // then keep that value for later rotations.
        if (width== 0){
            width = params.width;
        }

        if (height== 0){
            height=params.height;
        }

        // Landscape swaps the portrait sides, e.g. 1080x2340 becomes 2340 wide by 1080 high. At
        // ROTATION_90 the light view is mirrored about its vertical axis; other landscape
        // rotations keep it unmirrored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (windowManager.getDefaultDisplay().getRotation() == Surface.ROTATION_90) {
                edgeLightView.setRotationY(180);
            } else {
                edgeLightView.setRotationY(0);
            }
            params.width = height;
            params.height = width;
            edgeLightView.changeRotate(true);

        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait restores the stored sizes and clears any mirroring.
            params.width = width;
            params.height = height;
            edgeLightView.changeRotate(false);
            edgeLightView.setRotationY(0);

        }
        // Other orientation values skip both branches but still re-apply the current params.
        windowManager.updateViewLayout(subView,params);

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        windowManager.removeView(subView);
        unregisterReceiver(changeWindowManager);
    }

    /**
     * Runs on every startService call, including the repeated ones from MyServices' polling, so
     * each call applies setShape, changeColor, changeSize, changeSpeed and changeRadius again with
     * the demo action.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive()){
            edgeLightView.setShape(Contants.Action_DemoLiveEDGE);
            edgeLightView.changeColor(Contants.Action_DemoLiveEDGE);
            edgeLightView.changeSize(Contants.Action_DemoLiveEDGE);
            edgeLightView.changeSpeed(Contants.Action_DemoLiveEDGE);
            edgeLightView.changeRadius(Contants.Action_DemoLiveEDGE);
            // START_STICKY lets the system restart the service with a null intent, hence the
            // 1080x1920 fallback. These sizes reach the window only when updateViewLayout next
            // runs, which in this class happens in onConfigurationChanged.
            if (intent != null) {
                params.width = intent.getIntExtra("width", 1080);
                params.height = intent.getIntExtra("height", 1920);
            } else {
                params.width = 1080;
                params.height = 1920;
            }
        }else {
            // Without active music the service ends itself, and onDestroy then removes the
            // overlay.
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Refreshes parts of the light view when a broadcast with the change action arrives. The
     * "ControlWindow" extra picks which parts: "Color" updates only the color; "Border" updates
     * size, speed and radius; "Notch" adds nothing extra; any other value updates all four. A
     * missing extra changes nothing.
     */
    public class ListenerChangeWindowManager extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Contants.Action_ChangeWindownManager)){
                String controlWindow = intent.getStringExtra("ControlWindow");
                if (controlWindow != null){
                    if (controlWindow.equals("Color")){
                        edgeLightView.changeColor(Contants.Action_DemoLiveEDGE);
                    }
                    else if (controlWindow.equals("Border")){
                        edgeLightView.changeSize(Contants.Action_DemoLiveEDGE);
                        edgeLightView.changeSpeed(Contants.Action_DemoLiveEDGE);
                        edgeLightView.changeRadius(Contants.Action_DemoLiveEDGE);
                    }
                    else if (controlWindow.equals("Notch")){
                        // only the shape is refreshed below
                    }
                    else {
                        edgeLightView.changeColor(Contants.Action_DemoLiveEDGE);
                        edgeLightView.changeSize(Contants.Action_DemoLiveEDGE);
                        edgeLightView.changeSpeed(Contants.Action_DemoLiveEDGE);
                        edgeLightView.changeRadius(Contants.Action_DemoLiveEDGE);
                    }
                    // The shape is refreshed for every non-null ControlWindow value.
                    edgeLightView.setShape(Contants.Action_DemoLiveEDGE);
                }
            }
        }
    }
}
