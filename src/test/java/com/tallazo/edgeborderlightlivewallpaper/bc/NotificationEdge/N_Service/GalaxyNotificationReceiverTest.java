/*
 * Calls GalaxyNotificationReceiver.onReceive directly with phone-state and package intents and
 * checks what it hands on. The phone-state test reads the service intents the receiver started
 * from the application shadow. It feeds them to GalaxyLightingService to see the edge view appear
 * and then be replaced. The package tests check through DatabaseHelper that a launchable app is
 * stored once and deleted on removal. They also check that a replacing update leaves the entry
 * alone, and that non-launchable apps and this app itself are skipped.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_EdgeLightingEffect.EdgeLightingView;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Helper.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GalaxyNotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses a new receiver for each call and returns the next started service intent, or null if
     * none was started since the last read.
     */
    private Intent ring(String state) {
        Intent phone = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        new GalaxyNotificationReceiver().onReceive(app, phone);
        return shadowOf(app).getNextStartedService();
    }

    private void pkg(String action, String name) {
        // The package name travels as the scheme-specific part of the "package:" data URI.
        new GalaxyNotificationReceiver().onReceive(app, new Intent(action, Uri.parse("package:" + name)));
    }

    private View edgeView() {
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof EdgeLightingView) return v;
        }
        return null;
    }

    @Test
    public void phoneStateSendsCallActionAndLightsEdge() {
        ShadowChoreographer.setPaused(true);
        app.getSharedPreferences("EdgeLightingPrefrences", 0).edit().putBoolean("edge_switch_enable", true)
                .putBoolean("edge_switch_enableCall", true).commit();
        // Both preference files are needed here: with enable on and both edge switches on, a
        // ringing state sends the call action with its extra set to true.
        app.getSharedPreferences("enable", 0).edit().putBoolean("enable", true).commit();

        Intent ringing = ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(GalaxyLightingService.class.getName(), ringing.getComponent().getClassName());
        assertEquals("ACTION_IN_COMING_CALL", ringing.getAction());
        assertTrue(ringing.getBooleanExtra("ACTION_IN_COMING_CALL", false));
        Intent idle = ring(TelephonyManager.EXTRA_STATE_IDLE);
        // The idle state still starts the service, but with the extra set to false.
        assertFalse(idle.getBooleanExtra("ACTION_IN_COMING_CALL", true));

        ServiceController<GalaxyLightingService> service = Robolectric.buildService(GalaxyLightingService.class).create();
        service.withIntent(ringing).startCommand(0, 1);
        View shown = edgeView();
        assertNotNull(shown);
        service.withIntent(idle).startCommand(0, 2);
        // The idle intent replaces the shown view with a new one instead of leaving no edge view.
        assertNotSame(shown, edgeView());
        assertNotNull(edgeView());

        app.getSharedPreferences("EdgeLightingPrefrences", 0).edit().putBoolean("edge_switch_enableCall", false).commit();
        // With the call switch off the service is still started but the extra is false; with
        // enable off nothing is started.
        assertFalse(ring(TelephonyManager.EXTRA_STATE_RINGING).getBooleanExtra("ACTION_IN_COMING_CALL", true));
        app.getSharedPreferences("enable", 0).edit().putBoolean("enable", false).commit();
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING));
    }

    @Test
    public void packageAddedStoresLaunchableAppOnceAndRemovedDeletesIt() throws Exception {
        PackageManager pm = app.getPackageManager();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(pm).installPackage(chat);
        ComponentName main = new ComponentName("com.example.chat", "com.example.chat.Main");
        // The launcher activity and filter make the package launchable, which the receiver
        // requires before it stores the package.
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        DatabaseHelper db = new DatabaseHelper(app);

        pkg(Intent.ACTION_PACKAGE_ADDED, "com.example.chat");
        // A second add for the same package must not create another row.
        pkg(Intent.ACTION_PACKAGE_ADDED, "com.example.chat");
        assertEquals("com.example.chat", db.onFindPkgNm("com.example.chat"));
        // an update removes and adds the app again, and its stored entry stays as it was
        int id = db.onFindId("com.example.chat");
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            new GalaxyNotificationReceiver().onReceive(app, new Intent(action, Uri.parse("package:com.example.chat"))
                    .putExtra(Intent.EXTRA_REPLACING, true));
        }
        // An unchanged id means the replacing pair neither deleted the row nor inserted it again.
        assertEquals(id, db.onFindId("com.example.chat"));

        pkg(Intent.ACTION_PACKAGE_REMOVED, "com.example.chat");
        assertNull(db.onFindPkgNm("com.example.chat")); // a second copy would still be found
    }

    @Test
    public void packageAddedSkipsOwnAndNonLaunchableApps() {
        PackageInfo lib = new PackageInfo();
        lib.packageName = "com.example.lib";
        shadowOf(app.getPackageManager()).installPackage(lib);
        // This app is launchable in this setup, so only the rule for the app's own package keeps
        // it out of the database.
        assertNotNull(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        pkg(Intent.ACTION_PACKAGE_ADDED, "com.example.lib");
        pkg(Intent.ACTION_PACKAGE_ADDED, app.getPackageName());
        DatabaseHelper db = new DatabaseHelper(app);
        // onFindId returns -1 when no row matches the name.
        assertEquals(-1, db.onFindId("com.example.lib"));
        assertEquals(-1, db.onFindId(app.getPackageName()));
    }
}
