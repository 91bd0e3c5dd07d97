/*
 * Keeps the edge-light settings in one private SharedPreferences file and reads or writes them
 * through static helpers that take a Context on each call, so there is no instance and no cached
 * handle. The key constants are plain strings. The tests write this same file and these keys
 * directly: colours and shape as strings, sizes and radii as ints, and ControlWindowManager as a
 * boolean. A key's stored type must therefore match the getter used on it.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The edge-light settings store. The plain keys hold the preview settings and the FINISH_ keys the
 * settings of the applied live wallpaper; Contants' actions pick one group or the other.
 */
public class MySharePreferences {
    /**
     * The tests also open this file by its literal name, so renaming it would leave stored
     * settings and the tests' seeded values unread.
     */
    private static final String PREF_NAME = "MySharePreferences";

    /**
     * Six colour slots, stored as strings such as "#00FF00" and read with getString.
     */
    public static final String COLOR1 = "COLOR1";
    public static final String COLOR2 = "COLOR2";
    public static final String COLOR3 = "COLOR3";
    public static final String COLOR4 = "COLOR4";
    public static final String COLOR5 = "COLOR5";
    public static final String COLOR6 = "COLOR6";
    public static final String SPEED = "SPEED";
    public static final String SIZE = "SIZE";
    public static final String RADIUSTOP = "RADIUSTOP";
    public static final String RADIUSBOTTOM = "RADIUSBOTTOM";
    public static final String SHAPE = "SHAPE";
    public static final String CHECKNOTCH = "CHECKNOTCH";
    public static final String NOTCHTOP = "NOTCHTOP";
    public static final String NOTCHBOTTOM = "NOTCHBOTTOM";
    public static final String NOTCHHEIGHT = "NOTCHHEIGHT";
    public static final String NOTCHRADIUSTOP = "NOTCHRADIUSTOP";
    public static final String NOTCHRADIUSBOTTOM = "NOTCHRADIUSBOTTOM";
    public static final String BACKGROUND = "BACKGROUND";
    public static final String BACKGROUNDCOLOR = "BACKGROUNDCOLOR";
    public static final String BACKGROUNDLINK = "BACKGROUNDLINK";

    /**
     * The same settings under a FINISH_ prefix, so the preview and the applied wallpaper can hold
     * different values at once.
     */
    public static final String FINISH_COLOR1 = "FINISH_COLOR1";
    public static final String FINISH_COLOR2 = "FINISH_COLOR2";
    public static final String FINISH_COLOR3 = "FINISH_COLOR3";
    public static final String FINISH_COLOR4 = "FINISH_COLOR4";
    public static final String FINISH_COLOR5 = "FINISH_COLOR5";
    public static final String FINISH_COLOR6 = "FINISH_COLOR6";
    public static final String FINISH_SPEED = "FINISH_SPEED";
    public static final String FINISH_SIZE = "FINISH_SIZE";
    public static final String FINISH_RADIUSTOP = "FINISH_RADIUSTOP";
    public static final String FINISH_RADIUSBOTTOM = "FINISH_RADIUSBOTTOM";
    public static final String FINISH_SHAPE = "FINISH_SHAPE";
    public static final String FINISH_CHECKNOTCH = "FINISH_CHECKNOTCH";
    public static final String FINISH_NOTCHTOP = "FINISH_NOTCHTOP";
    public static final String FINISH_NOTCHBOTTOM = "FINISH_NOTCHBOTTOM";
    public static final String FINISH_NOTCHHEIGHT = "FINISH_NOTCHHEIGHT";
    public static final String FINISH_NOTCHRADIUSTOP = "FINISH_NOTCHRADIUSTOP";
    public static final String FINISH_NOTCHRADIUSBOTTOM = "FINISH_NOTCHRADIUSBOTTOM";
    public static final String FINISH_BACKGROUND = "FINISH_BACKGROUND";
    public static final String FINISH_BACKGROUNDCOLOR = "FINISH_BACKGROUNDCOLOR";
    public static final String FINISH_BACKGROUNDLINK = "FINISH_BACKGROUNDLINK";

    public static final String WIDTH = "WIDTH";
    public static final String HEIGHT = "HEIGHT";
    /**
     * A boolean flag. MyServicesTest sets it true and expects MyServices to write false when it
     * stops the window service.
     */
    public static final String ControlWindowManager = "ControlWindowManager";

    /**
     * The file is looked up again on every call. The platform keeps one instance per file name, so
     * each helper sees the others' writes.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when the key was never written, so callers can put their own default in.
     */
    public static String getString(String key, Context context) {
        return preferences(context).getString(key, null);
    }

    /**
     * 0 when the key was never written.
     */
    public static int getInt(String key, Context context) {
        // SharedPreferences throws ClassCastException when the key holds another type, for example
        // a colour string read here.
        return preferences(context).getInt(key, 0);
    }

    public static boolean getBooleanValue(String key, Context context) {
        return preferences(context).getBoolean(key, false);
    }

    /**
     * apply updates the in-memory values at once and writes to disk later. A read right after sees
     * the new value, but a failed disk write is not reported.
     */
    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }
}
