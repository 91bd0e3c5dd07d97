/*
 * Plays a looping video as the live wallpaper: each engine reads a video URI from the
 * "ss-preferences" store when it is built, and hands the wallpaper surface to a MediaPlayer.
 * onSurfaceCreated prepares and starts playback, and onSurfaceDestroyed stops and releases the
 * player. A runnable on the service-wide Handler re-posts itself every 30 ms while checkRun is
 * set. A receiver for Action_SetLiveWallpaper turns that loop off or back on. onDestroy
 * unregisters the receiver and drops the runnable.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;

import java.io.IOException;

public class MyVideoWallpaperService extends WallpaperService {

    /**
     * Created with the service and shared by every engine it creates; each engine posts its own
     * drawRunner here.
     */
    Handler handler = new Handler();
    Uri videoUri;

    /**
     * Assigned only in the engine constructor, so a URI saved later reaches only engines created
     * after the save.
     */
    String videoUriString;
    private final String PREF_NAME = "ss-preferences";
    SharedPreferences sharedPreferences;

    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        public boolean reloadSettings = true;
        public boolean checkRun = true;
        private LisenerSetLiveWallpaper liveWallpaperBroadcast;
        MediaPlayer mediaPlayer = new MediaPlayer();

        public MyWallpaperEngine() {
            // Removing before posting leaves exactly one copy of this engine's runnable queued.
            handler.removeCallbacks(drawRunner);
            handler.post(drawRunner);
            liveWallpaperBroadcast = new LisenerSetLiveWallpaper();
            registerReceiver(liveWallpaperBroadcast, new IntentFilter(Contants.Action_SetLiveWallpaper));
            sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            // When nothing is stored under "value1", the player falls back to an android.resource
            // URI inside the app package.
            videoUriString = sharedPreferences.getString("value1", "android.resource://com.tallazo.edgeborderlightlivewallpaper.bc/2131755072");

        }

        /**
         * The runnable draws nothing itself, since the video reaches the surface through
         * MediaPlayer; it only keeps re-posting itself while checkRun is true.
         */
        public final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                if (checkRun) {
                    handler.removeCallbacks(drawRunner);
                    handler.postDelayed(drawRunner, 30);
                }
            }
        };

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // stop() runs only during playback, while release() frees the player in any state.
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // onSurfaceDestroyed released the previous player, so a new surface gets a new one.
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            try {

                // The steps follow MediaPlayer's state order: set the output surface and data
                // source, set looping, then block in prepare() before start().
                mediaPlayer.setSurface(holder.getSurface());
                videoUri = Uri.parse(videoUriString);
                mediaPlayer.setDataSource(getApplicationContext(), videoUri);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                // If setDataSource or prepare fails, the player stays unstarted until the next
                // surface is created.
                e.printStackTrace();
            }

        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);


        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(liveWallpaperBroadcast);
            handler.removeCallbacks(drawRunner);
            // The player may already be null here because onSurfaceDestroyed releases and clears
            // it.
            if (this.mediaPlayer != null) {
                this.mediaPlayer.release();
            }

        }
        public class LisenerSetLiveWallpaper extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getAction().equals(Contants.Action_SetLiveWallpaper))
                    return;
                String stopWallpaper = intent.getStringExtra(Contants.Action_StopLiveWallpaper);
                // A "stop" extra clears checkRun so drawRunner stops re-posting. Any other value
                // re-queues the runnable after 1 ms and sets checkRun again.
                if (stopWallpaper.equals("stop")) {
                    handler.removeCallbacks(drawRunner);
                    checkRun = false;
                    return;
                }
                reloadSettings = true;
                handler.removeCallbacks(drawRunner);
                handler.postDelayed(drawRunner, 1);
                checkRun = true;

            }
        }
    }




}
