/*
 * Gives typed access to the private preferences file "EdgeLightingPrefrences" for edge lighting,
 * rounded corner and music settings. Each getter supplies its own default when its key is absent,
 * and each setter writes through the shared editor and then calls apply. Static readers open the
 * same file by name from a Context, so they see the same values as the instance methods. Getter
 * names do not always match their keys: for example, key_edge_color1 reads
 * "key_current_edge_color".
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class AppPrefrences {
    /**
     * Created once in the constructor and reused by every setter. Each setter calls apply right
     * after its put, so no edit is left pending between calls.
     */
    SharedPreferences.Editor editor;
    public SharedPreferences preferences;


    public AppPrefrences(Context context) {
        this.preferences = context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public final int key_color_round() {
        return this.preferences.getInt("key_color_round", Color.BLACK);
    }

    public final int key_color_screen_round() {
        return this.preferences.getInt("key_color_screen_round", Color.RED);
    }

    public final int key_radius_round() {
        return this.preferences.getInt("key_radius_round", 10);
    }

    public final int key_opacity_round() {
        return this.preferences.getInt("key_opacity_round", 255);
    }


    /**
     * Static so it can be read without building an instance. It returns 500 until
     * set_key_current_edge_speed stores a value.
     */
    public final static int key_current_edge_speed(Context context) {
        return context.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE).getInt("key_current_edge_speed", 500);
    }


    public final void set_key_current_edge_speed(int speed) {
        this.editor.putInt("key_current_edge_speed", speed);
        this.editor.apply();
    }



    public final int key_current_edge_thick() {
        return this.preferences.getInt("key_current_edge_thick", 20);
    }



    public final void set_key_current_edge_thick(int key_current_edge_thick) {
        this.editor.putInt("key_current_edge_thick", key_current_edge_thick);
        this.editor.apply();
    }


    public final int key_edge_radius_round() {
        return this.preferences.getInt("key_edge_radius_round", 10);
    }

    public final int key_current_edge_alpha_color() {
        return this.preferences.getInt("key_current_edge_alpha_color", 200);
    }

    /**
     * Writes the key read by key_current_edge_alpha_color, so a stored 120 replaces that getter's
     * default of 200.
     */
    public final void set_key_edge_opacity(int key_current_edge_alpha_color) {
        this.editor.putInt("key_current_edge_alpha_color", key_current_edge_alpha_color);
        this.editor.apply();
    }



    public final int key_current_edge_duration() {
        return this.preferences.getInt("key_current_edge_duration", 3000);
    }

    /**
     * The default is 3000 when nothing has been written.
     */
    public final void set_key_current_edge_duration(int duration) {
        this.editor.putInt("key_current_edge_duration", duration);
        this.editor.apply();
    }



    /**
     * Defaults to 0, whereas key_opacity_round defaults to 255 for its own key.
     */
    public final int key_opacity_screen_round() {
        return this.preferences.getInt("key_opacity_screen_round", 0);
    }



    public final static int key_current_music_color(Context mcontext) {
        SharedPreferences preferences = mcontext.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        return preferences.getInt("key_current_music_color", Color.BLUE);
    }



    public final static int key_current_music_color_2(Context mcontext) {
        SharedPreferences preferences = mcontext.getSharedPreferences("EdgeLightingPrefrences", Context.MODE_PRIVATE);
        return preferences.getInt("key_current_music_color_2", Color.BLUE);
    }
    public final int current_music_speed() {
        return this.preferences.getInt("key_current_music_speed", 300);
    }

    public final int key_current_music_opacity() {
        return this.preferences.getInt("key_current_music_opacity", 255);
    }


    /**
     * Reads the same key as key_edge_mix_color, but returns true when nothing is stored while that
     * method returns false. Once set_key_edge_mix_color has written a value, both return it.
     */
    public final boolean edge_mix_color_default() {
        return this.preferences.getBoolean("key_edge_mix_color", true);
    }

    public final boolean key_edge_mix_color() {
        return this.preferences.getBoolean("key_edge_mix_color", false);
    }

    public final boolean key_music_mix_color() {
        return this.preferences.getBoolean("key_music_mix_color", false);
    }
    public final void set_key_edge_mix_color(boolean mixColor) {
        this.editor.putBoolean("key_edge_mix_color", mixColor);
        this.editor.apply();
    }

    /**
     * Red is the default for the first edge color and blue for the second, so they differ before
     * anything is saved.
     */
    public final int key_edge_color1() {
        return this.preferences.getInt("key_current_edge_color", Color.RED);
    }

    public final int key_edge_color2() {
        return this.preferences.getInt("key_current_edge_color_2", Color.BLUE);
    }

    public final void set_key_edge_color1(int color) {
        this.editor.putInt("key_current_edge_color", color);
        this.editor.apply();
    }
    public final void set_key_edge_color2(int color) {
        this.editor.putInt("key_current_edge_color_2", color);
        this.editor.apply();
    }



    public final boolean edge_switch_enable() {
        return this.preferences.getBoolean("edge_switch_enable", false);
    }


    public final void set_edge_switch_enable(boolean bool) {
        this.editor.putBoolean("edge_switch_enable", bool);
        this.editor.apply();
    }

    /**
     * The notification and screen switches are stored under their own keys, separate from
     * "edge_switch_enable".
     */
    public final void set_edge_switch_enableNotification(boolean bool) {
        this.editor.putBoolean("edge_switch_enable_notification", bool);
        this.editor.apply();
    }

    public final void set_edge_switch_enableScreen(boolean bool) {
        this.editor.putBoolean("edge_switch_enableScreen", bool);
        this.editor.apply();
    }


    public final boolean edge_switch_enableCall() {
        return this.preferences.getBoolean("edge_switch_enableCall", false);
    }


    public final void set_edge_switch_enableCall(boolean bool) {
        this.editor.putBoolean("edge_switch_enableCall", bool);
        this.editor.apply();
    }


    public final boolean round_corner_switch_enable() {
        return this.preferences.getBoolean("round_corner_switch_enable", false);
    }

    public final int music_round_radius() {
        return this.preferences.getInt("key_current_music_round_radius", 10);
    }
    public final int music_type() {
        return this.preferences.getInt("key_current_music_type", 2);
    }
    public final int music_thick() {
        return this.preferences.getInt("key_current_music_thick", 20);
    }
    /**
     * Returns 1 until set_key_current_edge_lighting_type stores another type.
     */
    public final int key_current_edge_lighting_type() {
        return this.preferences.getInt("key_current_edge_lighting_type", 1);
    }
    public final void set_key_current_edge_lighting_type(int type) {
        this.editor.putInt("key_current_edge_lighting_type", type);
        this.editor.apply();
    }

}
