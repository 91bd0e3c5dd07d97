package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenDisplay {
    /**
     * The window is sized to the full real display in pixels, which replaces the -1 sizes passed
     * to the constructor.
     */
    public static ViewGroup.LayoutParams getWindowParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1,
                -1, 2006, 824, -3);
        params.gravity = 51;
        // With a navigation bar in this rotation, the overlay is shifted right by the bar's
        // height. The width stays the full real width.
        if (hasNavigationBarOnRotatedDisplay(context)) {
            params.x = getNavigationBarHeight(context);
        }
        // From O upward the type becomes an accessibility overlay, which only an accessibility
        // service can add.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        int[] size_array = getScreenSize(context);
        params.width = size_array[0];
        params.height = size_array[1];
        return params;
    }

    /**
     * Returns {width, height} from getRealSize, so the result includes areas covered by system
     * bars.
     */
    public static int[] getScreenSize(Context context) {
        int[] size_array = new int[2];
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        size_array[0] = screenWidth;
        size_array[1] = screenHeight;
        return size_array;
    }

    public static boolean hasNavigationBarOnRotatedDisplay(Context context) {
        // This requires both the system's navigation bar config flag and an SDK above 24.
        if (hasNavigationBarConfig(context.getResources()) && Build.VERSION.SDK_INT > 24) {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == 3;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the dimension resource is absent or the navigation bar config is off.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int pixelSize = 0;
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0 && hasNavigationBarConfig(resources)) {
            resources.getDimensionPixelSize(resourceId);
            pixelSize = resources.getDimensionPixelSize(resourceId);
        }
        return pixelSize;
    }

    private static boolean hasNavigationBarConfig(Resources r) {
        int resourceId = r.getIdentifier("config_showNavigationBar", "bool", "android");
        return resourceId > 0 && r.getBoolean(resourceId);
    }
}
