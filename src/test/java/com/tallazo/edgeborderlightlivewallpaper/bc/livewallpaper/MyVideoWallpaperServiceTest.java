/*
 * Drives the video wallpaper engine by hand and records every MediaPlayer it creates, through
 * ShadowMediaPlayer's create listener. The first test plays the bundled raw video and checks that
 * it loops and plays. It then checks that "stop" and "start" broadcasts remove and re-post the
 * engine's draw runnable on the service handler. It also checks that losing the surface ends the
 * player, a new surface brings a fresh one, and onDestroy stops further reposting. The second test
 * plays a path stored in preferences, and expects a source that throws on load to leave an idle
 * player instead of failing.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideoWallpaperServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Players are kept in creation order, so index 0 belongs to the first surface or engine and
     * index 1 to the next.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    private DataSource source(String video) {
        // Built the same way for registering media info and for reading the player's source, so
        // the two DataSource values compare equal.
        return DataSource.toDataSource(app, Uri.parse(video));
    }

    private WallpaperService.Engine engine(MyVideoWallpaperService service) {
        // The listener is set before onCreateEngine, so players made during engine set-up are also
        // recorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        WallpaperService.Engine engine = service.onCreateEngine();
        // onCreate comes before onSurfaceCreated, the same order the system uses; the assertions
        // that follow expect playback as soon as the surface exists.
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    private void send(String value) {
        // The command travels in the Action_StopLiveWallpaper extra. Idling the main looper
        // delivers the broadcast before the caller asserts.
        app.sendBroadcast(new Intent(Contants.Action_SetLiveWallpaper).putExtra(Contants.Action_StopLiveWallpaper, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheAppVideoLoopedUntilTheSurfaceGoes() {
        assertEquals(2131755072, R.raw.video);
        String video = "android.resource://" + app.getPackageName() + "/" + R.raw.video;
        // Registers a 4000 ms duration with no preparation delay for this source, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(source(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MyVideoWallpaperService service = Robolectric.setupService(MyVideoWallpaperService.class);
        WallpaperService.Engine engine = engine(service);
        MediaPlayer player = players.get(0);
        assertEquals(source(video), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());

        // drawRunner is a private field, read by reflection to get the exact Runnable the engine
        // posts.
        Runnable runner = ReflectionHelpers.getField(engine, "drawRunner");
        shadowOf(Looper.getMainLooper()).idle();
        // The runnable is still queued after idling, so each run is expected to post it again.
        assertTrue(service.handler.hasCallbacks(runner));
        send("stop");
        assertFalse(service.handler.hasCallbacks(runner));
        send("start");
        assertTrue(service.handler.hasCallbacks(runner));

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // END is the MediaPlayer state reached after release, so destroying the surface must
        // release the player, not just pause it.
        assertEquals(State.END, shadowOf(player).getState());
        engine.onSurfaceCreated(engine.getSurfaceHolder()); // e.g. the screen comes back on
        assertTrue(players.get(1).isPlaying());

        engine.onDestroy();
        send("start");
        // After onDestroy, a "start" broadcast must not post the runner again.
        assertFalse(service.handler.hasCallbacks(runner));
    }

    @Test
    public void playsTheStoredVideoAndSurvivesAnUnreadableOne() {
        String video = "file:///sdcard/Movies/clip.mp4";
        // The path under "value1" in "ss-preferences" is expected to replace the bundled video as
        // the source.
        app.getSharedPreferences("ss-preferences", 0).edit().putString("value1", video).commit();
        ShadowMediaPlayer.addMediaInfo(source(video), new ShadowMediaPlayer.MediaInfo(4000, 0));
        MyVideoWallpaperService service = Robolectric.setupService(MyVideoWallpaperService.class);
        engine(service);
        assertEquals(source(video), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        String missing = "file:///sdcard/Movies/gone.mp4";
        app.getSharedPreferences("ss-preferences", 0).edit().putString("value1", missing).commit();
        // addException makes setting this source throw an IOException. The second engine must
        // survive that, and its player (index 1) must never start.
        ShadowMediaPlayer.addException(source(missing), new IOException("gone"));
        engine(service);
        assertFalse(players.get(1).isPlaying());
    }
}
