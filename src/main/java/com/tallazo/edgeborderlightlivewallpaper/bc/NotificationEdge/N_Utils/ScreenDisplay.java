/*
 * Builds layout parameters for a full-screen overlay window that takes no focus or touches, and
 * provides display size and navigation bar helpers. getWindowParams sizes the window with
 * getScreenSize. When hasNavigationBarOnRotatedDisplay reports a 270-degree rotation with a
 * navigation bar, it shifts the window right by getNavigationBarHeight. Both navigation checks
 * depend on the platform's config_showNavigationBar resource.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenDisplay {
    /**
     * The window is sized to the full real display in pixels, which replaces the MATCH_PARENT sizes
     * passed to the constructor.
     */
    public static ViewGroup.LayoutParams getWindowParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        // With a left and top gravity, params.x is an offset from the left edge, so a nonzero x
        // moves the window right.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        if (hasNavigationBarOnRotatedDisplay(context)) {
            params.x = getNavigationBarHeight(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, the window type set in the constructor is replaced with the
            // accessibility overlay type.
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        int[] size_array = getScreenSize(context);
        params.width = size_array[0];
        params.height = size_array[1];
        return params;
    }

    public static int[] getScreenSize(Context context) {
        int[] size_array = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes system decorations and follows the current rotation. For example, a
        // 1080 x 2340 portrait display reports 2340 x 1080 when turned sideways.
        display.getRealSize(point);
        size_array[0] = point.x;
        size_array[1] = point.y;
        return size_array;
    }

    public static boolean hasNavigationBarOnRotatedDisplay(Context context) {
        // This requires both the system's navigation bar config flag and an SDK above 24 (N).
        if (hasNavigationBarConfig(context.getResources()) && Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // Only ROTATION_270 counts, so a display turned the other way (ROTATION_90) returns
            // false.
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270;
        } else {
            return false;
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int pixelSize = 0;
        // Looks up the platform dimension by name. The result stays 0 when the resource is missing
        // or the config says there is no navigation bar.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBarConfig(resources)) {
            pixelSize = resources.getDimensionPixelSize(resourceId);
        }
        return pixelSize;
    }

    private static boolean hasNavigationBarConfig(Resources r) {
        // getIdentifier returns 0 for a missing resource, and the check keeps getBoolean from
        // being called with that id.
        int resourceId = r.getIdentifier("config_showNavigationBar", "bool", "android");
        return resourceId > 0 && r.getBoolean(resourceId);
    }
}
