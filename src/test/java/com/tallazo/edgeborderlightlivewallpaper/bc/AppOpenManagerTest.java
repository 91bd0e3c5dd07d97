/*
 * Checks that when the process lifecycle reaches STARTED, the application copies the open_code
 * value from the FastSave preferences into eu_consent_Helper.ad_mob_open_ad_id and launches no
 * activity. The test first empties that field and resets ProcessLifecycleOwner's counters. It then
 * installs the lifecycle initializer provider so the owner tracks activities, and only after that
 * starts a screen.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.tallazo.edgeborderlightlivewallpaper.bc.Activity.CanvasTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    @Test
    public void processStartFetchesOpenAdWithStoredUnitId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FireBaseInitializeApp);
        // commit() writes synchronously, so the unit id and the store flag are stored before any
        // lifecycle callback reads them.
        app.getSharedPreferences("FastSave", 0).edit().putString("open_code", "open-unit-7")
                .putBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true).commit();
        // Emptied so that the later equality can pass only if the start copied the stored id.
        eu_consent_Helper.ad_mob_open_ad_id = "";
        freshProcessCounters();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        // started, not resumed: the screen's own onResume also copies open_code
        Robolectric.buildActivity(CanvasTextActivity.class).create().start();

        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        assertEquals("open-unit-7", eu_consent_Helper.ad_mob_open_ad_id);
        // Null means the process-start handling started no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ProcessLifecycleOwner is one static for the whole test run; activities other tests left
    // started would keep its counters up, so give it a new process's counters.
    private static void freshProcessCounters() throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
    }

    /**
     * Reflection reaches the library class's private fields. getDeclaredField throws if a name is
     * absent, which fails the test.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field f = ProcessLifecycleOwner.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
