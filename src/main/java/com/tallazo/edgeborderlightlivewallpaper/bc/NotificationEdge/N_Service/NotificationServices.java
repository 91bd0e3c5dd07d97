/*
 * Listens for posted notifications and asks GalaxyLightingService to light the edge for each one.
 * onCreate publishes the running instance in the static notificationServices field, and
 * statusBarNotifications is a static list shared across the app.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.AppConstant;

import java.util.ArrayList;

public class NotificationServices extends NotificationListenerService {


    SharedPreferences sharedPreferences;
    Context context;
    public static ArrayList<StatusBarNotification> statusBarNotifications = new ArrayList<>();
    public static NotificationServices notificationServices;

    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        context = this;

        boolean notificationEnabled = getSharedPreferences("enablen", Context.MODE_PRIVATE).getBoolean("enablen", false);
        if (notificationEnabled) {
            Intent i = new Intent(context, GalaxyLightingService.class);
            i.setAction("ACTION_IN_COMING_NOTIFICATION");
            i.putExtra("ACTION_IN_COMING_NOTIFICATION", true);
            AppConstant.startServices(i, context);
        } else {
            boolean isServiceStart = getSharedPreferences("enable", Context.MODE_PRIVATE).getBoolean("enable", false);
            if (isServiceStart) {
                Intent intent1 = new Intent(context, GalaxyLightingService.class);
                intent1.setAction("ACTION_IN_COMING_CALL");
                intent1.putExtra("ACTION_IN_COMING_CALL", true);
                AppConstant.startServices(intent1, context);
            }
        }

    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }


    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        // Stores the running instance in the static field before the superclass setup runs.
        notificationServices = this;


        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Returns the binder from NotificationListenerService, through which the system connects
        // the listener.
        return super.onBind(intent);
    }
}
