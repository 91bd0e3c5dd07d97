/*
 * Polls preferences while it runs and starts or stops the overlay service to match. One runnable
 * on a handler created in onCreate runs one second after start and then every five seconds. Each
 * tick reads the edge-lighting switch and the allow flag. It starts MyEdgeWindowMService when both
 * read "true" and music is playing; otherwise it stops that service and stores false under
 * ControlWindowManager. While the switch reads "true", each tick also puts this service in the
 * foreground with a notification, and onDestroy clears the handler queue to end the loop.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.liveEdgeBorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class MyServices extends Service {

    SharedPreferences sharedPreferences;
    /**
     * Preference values are kept as the strings "true" or "false"; missing keys read as "false"
     * for the switch and "true" for the allow flag.
     */
    String strEdgeLighting,strAllowEdge;
    String packageName;
    Context context;
    Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        strEdgeLighting = sharedPreferences.getString("swEdgeLighting","false");
        strAllowEdge = sharedPreferences.getString("cbAllowEdge","true");
        packageName = sharedPreferences.getString("PACKAGENAME","PACKAGE_NAME");

        context = this;
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                strEdgeLighting = sharedPreferences.getString("swEdgeLighting","false");
                strAllowEdge = sharedPreferences.getString("cbAllowEdge","true");
                packageName = sharedPreferences.getString("PACKAGENAME","PACKAGE_NAME");
                // Only the exact strings "true" and "false" count. Any other value, and any mix
                // such as switch "true" with allow "false", falls through to the final branch,
                // which stops the overlay the same way.
                if (strEdgeLighting.equals("true") && strAllowEdge.equals("true")){
                    if (audioManager.isMusicActive()){
                        Intent intentWindowManager = new Intent(context, MyEdgeWindowMService.class);
                        // If the overlay service already runs, this only delivers another
                        // onStartCommand, so its view settings are applied again every five
                        // seconds while music plays.
                        startService(intentWindowManager);

                    }
                    else {
                        strEdgeLighting = sharedPreferences.getString("swEdgeLighting","false");
                        Intent intentWindowManager = new Intent(MyServices.this, MyEdgeWindowMService.class);
                        intentWindowManager.setAction(Contants.ACTION.STOP_ACTION);
                        stopService(intentWindowManager);
                        // Records that the overlay is off for code that reads
                        // ControlWindowManager.
                        MySharePreferences.putBoolean(MySharePreferences.ControlWindowManager,false,MyServices.this);
                    }
                }
                else if (strEdgeLighting.equals("false") &&strAllowEdge.equals("false")){

                    Intent intentWindowManager = new Intent(MyServices.this, MyEdgeWindowMService.class);
                    intentWindowManager.setAction(Contants.ACTION.STOP_ACTION);
                    stopService(intentWindowManager);
                    MySharePreferences.putBoolean(MySharePreferences.ControlWindowManager,false,MyServices.this);

                }else {

                    Intent intentWindowManager = new Intent(MyServices.this, MyEdgeWindowMService.class);
                    intentWindowManager.setAction(Contants.ACTION.STOP_ACTION);
                    stopService(intentWindowManager);
                    MySharePreferences.putBoolean(MySharePreferences.ControlWindowManager,false,MyServices.this);
                }

                // Runs whichever branch above was taken, so with the switch on but music stopped
                // the foreground notification is still posted each tick.
                if (strEdgeLighting.equals("true")){
                    createNotification(MyServices.this);
                }
                else if (strEdgeLighting.equals("false")) {
                }

                // Reposting this runnable keeps the five-second loop alive;
                // removeCallbacksAndMessages(null) in onDestroy is what ends it.
                handler.postDelayed(this,5000);
            }
        },1000);
    }

    @Override
    public void onDestroy() {
        // Ends the polling, so a stopped service no longer starts or stops the overlay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restarts the polling.
        return START_STICKY;
    }

    /**
     * Builds a notification on channel "default" and promotes the service to foreground with ID 1;
     * on API 26 and above the channel is first created silent and without vibration. Repeated
     * calls reuse ID 1, so the same notification is replaced rather than duplicated.
     */
    public void createNotification(Service service){

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText("Equalizer/EDGE lighting running!")
                .setAutoCancel(true);
        Notification notification= builder.build();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //API LEVEL 26++
            String CHANNEL_ID = "default";
            String CHANNEL_NAME = "wakeupalarmclock";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        startForeground(1, notification);

    }
}
