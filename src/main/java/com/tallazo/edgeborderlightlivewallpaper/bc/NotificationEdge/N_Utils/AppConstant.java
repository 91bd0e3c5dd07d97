/*
 * Defines string constants whose values equal their own names, plus two helpers: one checks
 * whether this app's package is among the enabled notification listeners, and one starts a service
 * from a given intent.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.util.Set;

public class AppConstant {
    public static final String ACTION_CHANGE_EDGE_TOOLS = "ACTION_CHANGE_EDGE_TOOLS";
    public static final String ACTION_IN_COMING_CALL = "ACTION_IN_COMING_CALL";
    public static final String ACTION_IN_COMING_NOTIFICATION = "ACTION_IN_COMING_NOTIFICATION";
    public static final String LOCK_SCREEN_OPEN = "LOCK_SCREEN_OPEN";

    public static final String ACTION_SET_ROUNDED_RADIOUS = "ACTION_SET_ROUNDED_RADIOUS";
    public static final String ACTION_SET_ROUNDED_COLOR1 = "ACTION_SET_ROUNDED_COLOR1";
    public static final String ACTION_SET_ROUNDED_COLOR2 = "ACTION_SET_ROUNDED_COLOR2";
    public static final String ACTION_SET_ROUNDED_OPECITY = "ACTION_SET_ROUNDED_OPECITY";
    public static final String ACTION_SET_ROUNDED_COLOR_OPECITY = "ACTION_SET_ROUNDED_COLOR_OPECITY";
    public static final String ACTION_SET_ROUNDED_VIEW = "ACTION_SET_ROUNDED_VIEW";
    public static final String ACTION_CHANGE_EDGE_TYPE = "ACTION_CHANGE_EDGE_TYPE";

    public static boolean checkNotificationAccess(Context context) {
        // Returns true only when this app's package name appears in the set of packages whose
        // notification listeners are enabled.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packageNames.contains(context.getPackageName());
    }

    public static void startServices(Intent intent, Context context) {
        // On P and later, a failed start is logged and the same call is tried once more. A second
        // failure is logged and swallowed. Below P, any exception reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    context.startService(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            context.startService(intent);
        }
    }
}
