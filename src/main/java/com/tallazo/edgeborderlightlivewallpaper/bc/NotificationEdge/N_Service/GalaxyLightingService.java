/*
 * Draws two full-screen overlay windows: an edge lighting view that animates on incoming
 * notifications and calls, and a rounded corner layout driven by settings. Other components send
 * start intents, and the action of each intent picks the step. onStartCommand reads the settings
 * held by AppPrefrences and adds, updates or removes the matching overlay through the
 * WindowManager. The edge view is restarted in place while edgeLightingViewAdded is true, and when
 * its animator ends, animationListener fades it and removes it. Both windows are sized to the real
 * screen size and shifted past a navigation bar on the left, and onConfigurationChanged refits
 * them after a rotation.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import androidx.core.app.NotificationCompat;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_EdgeLightingEffect.EdgeLightingView;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.AppPrefrences;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_edgelightingroundedcornerandwallpaper.RoundedCornerLayout;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class GalaxyLightingService extends Service {
    AppPrefrences appPrefrences;

    WindowManager windowManager;
    LayoutInflater layoutInflater;
    TelephonyManager telephonyManager;
    EdgeLightingView edgeLightingView;
    WindowManager.LayoutParams layoutParams;
    WindowManager.LayoutParams roundedParams;
    RoundedCornerLayout roundedCornerLayout;
    /**
     * Handed to each EdgeLightingView that addEdgeLightingView builds; onCreate and every
     * onStartCommand replace it with a new 0-to-1 animator.
     */
    ValueAnimator valueAnimator;
    Notification notification;
    NotificationManager mNotificationManager;
    String CHANNEL_ID = "my_channel";
    CharSequence name = "Channel name";
    private Context context;
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Fade from full to 10% opacity that animationListener plays on the edge view when its
     * animator ends; its timing is set in onCreate and again in every onStartCommand.
     */
    AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);

    /**
     * Runs when the animator given to the EdgeLightingView ends. It starts the fade, then calls
     * removeEdgeLightingView in the same call, which takes the view out of the window and clears
     * edgeLightingViewAdded so the next event adds a new view.
     */
    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (alphaAnimation != null && edgeLightingView != null) {
                edgeLightingView.startAnimation(alphaAnimation);
            }
            removeEdgeLightingView();
            super.onAnimationEnd(animation);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appPrefrences = new AppPrefrences(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        // 300 ms fade after a 50 ms delay; fillAfter keeps the view at 10% opacity once the fade
        // ends instead of restoring it.
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);

        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Notification")
                .setContentText("Notification")
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .build();

    }


    /**
     * True only between a successful addView of edgeLightingView and a successful removeView;
     * setEdgeLightingView uses it to choose between restarting the lighting and adding a new view.
     */
    boolean edgeLightingViewAdded = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        appPrefrences = new AppPrefrences(context);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setStartOffset(50);
        alphaAnimation.setFillAfter(true);


        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                // When LOCK_SCREEN_OPEN is set, the current view is removed first so that a new
                // one is added; otherwise a view that is already added is restarted.
                case "ACTION_IN_COMING_NOTIFICATION":
                    if (intent.getBooleanExtra("LOCK_SCREEN_OPEN", false)) {
                        removeEdgeLightingView();
                    }
                    setEdgeLightingView(true);

                    break;

                // A false extra, which GalaxyNotificationReceiver sends when the phone is not
                // ringing, removes the view so that a fresh one is added; true restarts an added
                // view. Both cases pass applyStoredDuration true.
                case "ACTION_IN_COMING_CALL":
                    boolean isEnable = intent.getBooleanExtra("ACTION_IN_COMING_CALL", false);
                    if (!isEnable) {
                        removeEdgeLightingView();
                    }
                    setEdgeLightingView(true);

                    break;
                case "ACTION_SET_ROUNDED_RADIOUS":
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());
                    if (appPrefrences.round_corner_switch_enable()) {
                        // These settings only reach a layout already added by
                        // ACTION_SET_ROUNDED_VIEW. refitRoundedCornerLayout then redraws it and
                        // refits its window to the screen.
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setCornerRadius(appPrefrences.key_radius_round());
                            refitRoundedCornerLayout();
                        }
                    }
                    break;
                // With the switch on, a new layout replaces any earlier one. With it off, the
                // layout is removed and stopService stops the service only if the edge switch is
                // off too.
                case "ACTION_SET_ROUNDED_VIEW":
                    Log.i("roundedCornerLayout", "onStartCommand: " + appPrefrences.round_corner_switch_enable());
                    if (appPrefrences.round_corner_switch_enable()) {
                        initAfterCapturedLayout();
                    } else {
                        removeRoundedCornerLayout();
                        stopService();
                    }
                    break;
                // Settings change for the edge: the lighting is restarted or added with
                // applyStoredDuration false; with the switch off, the view is removed and the
                // service may stop.
                case "ACTION_CHANGE_EDGE_TOOLS":
                    if (appPrefrences.edge_switch_enable()) {
                        setEdgeLightingView(false);
                    } else {
                        removeEdgeLightingView();
                        stopService();
                    }

                    break;

                // Like the radius update, the opacity reaches only a layout that is already added.
                case "ACTION_SET_ROUNDED_OPECITY":
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setOpacity(appPrefrences.key_opacity_round());
                            refitRoundedCornerLayout();
                        }
                    }
                    break;

                case "ACTION_SET_ROUNDED_COLOR1":
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            roundedCornerLayout.setColor(appPrefrences.key_color_round());
                            refitRoundedCornerLayout();
                        }
                    }

                    break;

                case "ACTION_SET_ROUNDED_COLOR2":
                    if (appPrefrences.round_corner_switch_enable()) {
                        // Runs only when the layout already has a background drawable; the color
                        // is set first and the stored screen opacity is then applied to the
                        // resulting background.
                        if (roundedCornerLayout != null && roundedCornerLayout.getBackground() != null) {
                            roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());
                            roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());
                            refitRoundedCornerLayout();
                        }
                    }
                    break;

                case "ACTION_SET_ROUNDED_COLOR_OPECITY":
                    if (appPrefrences.round_corner_switch_enable()) {
                        if (roundedCornerLayout != null) {
                            // Unlike COLOR2, a missing background is first created from the stored
                            // screen color, so getBackground is not null when the alpha is set.
                            if (roundedCornerLayout.getBackground() == null) {
                                roundedCornerLayout.setBackgroundColor(appPrefrences.key_color_screen_round());
                            }

                            roundedCornerLayout.getBackground().setAlpha(appPrefrences.key_opacity_screen_round());

                            refitRoundedCornerLayout();
                        }

                    }
                    break;

                default:
                    // Action known only by its hash code: re-creates the edge lighting view
                    if (action.hashCode() == 2055532950) {
                        if (appPrefrences.edge_switch_enable()) {
                            // The view is removed, then a new one is added 100 ms later through a
                            // Handler on the current thread's looper, with applyStoredDuration
                            // false.
                            removeEdgeLightingView();
                            Log.e("ffff", "removeEdgeLighting fail " + edgeLightingViewAdded);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setEdgeLightingView(false);
                                }
                            }, 100L);
                        }
                    }
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            }
            stopForeground(true);
        }
    }


    /**
     * Stops only when both the rounded corner and edge switches are off, and only on API 26 and
     * later; on lower levels it does nothing. STOP_FOREGROUND_DETACH leaves any foreground
     * notification shown when stopSelf is called.
     */
    private void stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!appPrefrences.round_corner_switch_enable() && !appPrefrences.edge_switch_enable()) {

                if (mNotificationManager == null) {
                    mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                }
                stopForeground(Service.STOP_FOREGROUND_DETACH);
                stopSelf();
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refitRoundedCornerLayout();
        int[] s = getRealScreenSize(context);
        if (edgeLightingViewAdded && edgeLightingView != null && windowManager != null) {
            // edgeLightingParams stores its result in layoutParams and returns it. params and
            // layoutParams are therefore one object, and the width and height set below apply to
            // params.
            WindowManager.LayoutParams params = edgeLightingParams();
            layoutParams.width = s[0];
            layoutParams.height = s[1];
            // Example: on a screen rotated 270 degrees with a 126 px navigation bar, x is 126,
            // which moves the window right past the bar on the left.
            if (isNavigationBarOnLeft(context)) {
                params.x = getNavigationBarHeight(context);
            } else {
                params.x = 0;
            }

            windowManager.updateViewLayout(edgeLightingView, params);
        }

    }

    /**
     * Refits the rounded corner window to the current screen, with the params it was added with.
     */
    private void refitRoundedCornerLayout() {

        // Does nothing until initAfterCapturedLayout has added a layout. When roundedParams is
        // null, full params are built; otherwise only the size and x offset are rewritten, and the
        // type and flags are kept.
        if (roundedCornerLayout != null && windowManager != null) {
            roundedCornerLayout.invalidate();

            if (roundedParams == null) {
                roundedParams = roundedCornerParams();
            } else {
                int[] s = getRealScreenSize(context);
                roundedParams.width = s[0];
                roundedParams.height = s[1];
                if (isNavigationBarOnLeft(context)) {
                    roundedParams.x = getNavigationBarHeight(context);
                } else {
                    roundedParams.x = 0;
                }
            }
            windowManager.updateViewLayout(roundedCornerLayout, roundedParams);
        }
    }

    /**
     * Builds the layout from the stored radius, color and opacity and adds it with full-screen
     * overlay params, which are kept in roundedParams for later refits.
     */
    private void initAfterCapturedLayout() {
        if (windowManager != null && context != null) {
            // A layout added by an earlier call is taken down first, so only one stays attached.
            removeRoundedCornerLayout();
            roundedCornerLayout = new RoundedCornerLayout(context, appPrefrences.key_radius_round(), appPrefrences.key_color_round(), appPrefrences.key_opacity_round());
            roundedParams = roundedCornerParams();
            windowManager.addView(roundedCornerLayout, roundedParams);
        }

    }


    /**
     * applyStoredDuration is passed to EdgeLightingView unchanged. Event actions pass true, and
     * settings changes pass false.
     */
    private void setEdgeLightingView(boolean applyStoredDuration) {
        // While a view is added it is restarted in place, so a second window is never stacked on
        // top of it.
        if (edgeLightingViewAdded) {
            edgeLightingView.startLighting(applyStoredDuration);
        } else {
            addEdgeLightingView(applyStoredDuration);
        }
    }

    /**
     * True below API 23; from 23 on, the result comes from Settings.canDrawOverlays.
     */
    private boolean checkDrawOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Builds a new view with the shared listener and animator. If addView throws, the flag stays
     * false and the next event tries to add again.
     */
    private void addEdgeLightingView(boolean applyStoredDuration) {
        if (windowManager != null && context != null) {
            edgeLightingView = new EdgeLightingView(context, animationListener, valueAnimator, applyStoredDuration);
            try {
                windowManager.addView(edgeLightingView, edgeLightingParams());
                edgeLightingViewAdded = true;
            } catch (Exception e) {
                edgeLightingViewAdded = false;
            }
        }
    }

    /**
     * The reference and the flag are cleared only after removeView succeeds. On failure the flag
     * stays true, so later events restart the old view instead of adding another.
     */
    private void removeEdgeLightingView() {
        if (edgeLightingViewAdded && edgeLightingView != null && windowManager != null) {
            try {
                windowManager.removeView(edgeLightingView);
                edgeLightingView.setVisibility(View.GONE);
                edgeLightingView = null;
                edgeLightingViewAdded = false;
            } catch (Exception e) {
                edgeLightingViewAdded = true;
                e.printStackTrace();
            }
        }

    }

    /**
     * A failing removeView is ignored, and roundedCornerLayout then keeps its reference.
     */
    private void removeRoundedCornerLayout() {
        if (roundedCornerLayout != null && windowManager != null) {
            try {

                windowManager.removeView(roundedCornerLayout);
                roundedCornerLayout = null;
            } catch (Exception e) {
            }
        }

    }


    /**
     * Full-screen overlay at the top left that takes no touches or focus and shows over the lock
     * screen. On API 26 and later the type becomes TYPE_APPLICATION_OVERLAY. Width and height are
     * the real screen size, which includes system bars, and x moves the window past a navigation
     * bar on the left.
     */
    private WindowManager.LayoutParams roundedCornerParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;

        if (isNavigationBarOnLeft(context)) {
            params.x = getNavigationBarHeight(context);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        int[] s = getRealScreenSize(context);
        params.width = s[0];
        params.height = s[1];

        return params;
    }

    /**
     * Has the same window settings as roundedCornerParams, and the result is also stored in the
     * layoutParams field. Below API 26, while the keyguard is locked, the type becomes
     * TYPE_SYSTEM_ERROR; from 26 on, the later check always sets TYPE_APPLICATION_OVERLAY.
     */
    private WindowManager.LayoutParams edgeLightingParams() {
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        if (isNavigationBarOnLeft(context)) {
            layoutParams.x = getNavigationBarHeight(context);
        }
        if (isPackageInstalled(context.getPackageName(), context)
                && Build.VERSION.SDK_INT < 26 && isKeyguardLocked(context)) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }

        if (Build.VERSION.SDK_INT >= 26) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        int[] s = getRealScreenSize(context);
        layoutParams.width = s[0];
        layoutParams.height = s[1];

        return layoutParams;
    }


    /**
     * True when the package manager finds the package; any exception from the lookup gives false.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * True while the keyguard restricts input, that is, while the lock screen is in effect.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns {width, height} in pixels of the default display, including system decorations and
     * following the current rotation; for example, a 1080x2340 portrait screen gives {2340, 1080}
     * in landscape.
     */
    public static int[] getRealScreenSize(Context context) {
        int[] result = new int[2];

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        result[0] = size.x;
        result[1] = size.y;
        return result;
    }


    /**
     * True only when the device reports a navigation bar, the API level is above Android N, and
     * the display is rotated 270 degrees; callers then offset x by getNavigationBarHeight.
     */
    public static boolean isNavigationBarOnLeft(Context context) {
        return hasNavigationBar(context.getResources()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N && ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * Reads the platform dimen navigation_bar_height in pixels; it returns 0 when that resource is
     * not found or hasNavigationBar is false.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBar(resources)) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Reads the framework's config_showNavigationBar flag; it is false when the identifier is not
     * found, which gives 0.
     */
    private static boolean hasNavigationBar(Resources resources) {
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }


}
