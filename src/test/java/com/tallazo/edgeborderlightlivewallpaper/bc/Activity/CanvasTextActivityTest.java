/*
 * Tests CanvasTextActivity against the "edge-preferences" file. On start, the screen restores the
 * name text, text size, show-name switch and chosen font, marking the font's button with the
 * rectangle_bg background. Changes made on the screen are written back. Six colour swatches are
 * restored from color1 to color6 and updated through a colour-picker dialog. A banner ad is added
 * on resume only when the FastSave flags allow ads and a network is connected.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.skydoves.colorpickerview.ColorPickerView;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;
import com.tallazo.edgeborderlightlivewallpaper.bc.eu_consent_Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CanvasTextActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences edge = app.getSharedPreferences("edge-preferences", 0);

    /**
     * Swatch backgrounds are ColorDrawables, so their colour can be read back directly.
     */
    private static int colour(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static int bgRes(View v) {
        // The drawable resource the background came from, used to tell the selected font button
        // (rectangle_bg) from the rest (rectangle_bg_tr).
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void restoresAndSavesNameSizeSwitchAndFont() {
        edge.edit().putString("addText", "Maria").putInt("addTextSize", 40)
                .putString("textStyle", "Akodia.ttf").putBoolean("swName", true).commit();
        CanvasTextActivity a = Robolectric.buildActivity(CanvasTextActivity.class).setup().get();
        EditText name = a.findViewById(R.id.ed_name);
        SeekBar size = a.findViewById(R.id.sb_name_size);
        Switch show = a.findViewById(R.id.sw_show_name);
        Button btn3 = a.findViewById(R.id.btn3), btn9 = a.findViewById(R.id.btn9);

        assertEquals("Maria", name.getText().toString());
        assertEquals(40, size.getProgress());
        assertTrue(show.isChecked());
        // With swName stored true, the custom text colour switch starts enabled.
        assertTrue(a.findViewById(R.id.sw_custom_txtcolor).isEnabled());
        assertEquals(R.drawable.rectangle_bg, bgRes(btn9));
        assertEquals(R.drawable.rectangle_bg_tr, bgRes(a.findViewById(R.id.btn1)));

        name.setText("Ana");
        size.setProgress(60);
        show.setChecked(false);
        // Nothing else happens before the values are read back, so each change is saved as it is
        // made.
        btn3.performClick();
        assertEquals("Ana", edge.getString("addText", null));
        assertEquals(60, edge.getInt("addTextSize", 0));
        assertFalse(edge.getBoolean("swName", true));
        // btn3 stores this file name, written with this exact case.
        assertEquals("abaddon.TTF", edge.getString("textStyle", null));
        assertEquals(R.drawable.rectangle_bg, bgRes(btn3));
        assertEquals(R.drawable.rectangle_bg_tr, bgRes(btn9));
    }

    @Test
    public void swatchesRestoreAndSaveColours() {
        SharedPreferences.Editor e = edge.edit();
        // Produces "#FF000001" to "#FF000006", full ARGB strings, so img6 should show 0xFF000006.
        for (int i = 1; i <= 6; i++) e.putString("color" + i, "#FF00000" + i);
        e.commit();
        CanvasTextActivity a = Robolectric.buildActivity(CanvasTextActivity.class).setup().get();
        assertEquals(0xFF000006, colour(a.findViewById(R.id.img6)));
        edge.edit().remove("color6").commit();
        CanvasTextActivity partial = Robolectric.buildActivity(CanvasTextActivity.class).setup().get();
        // With only color6 missing, img1 falls back to the resource colour even though color1 is
        // still stored, so the swatches are restored only when all six keys exist.
        assertEquals(a.getResources().getColor(R.color.color1), colour(partial.findViewById(R.id.img1)));

        View img3 = a.findViewById(R.id.img3);
        img3.performClick();
        // Lets the click's work run so the picker dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ColorPickerView picker = dialog.findViewById(R.id.colorPickerView);
        picker.setPureColor(0xFFFF3366);
        // Sets the picker's colour and fires its listener as a user pick would, since no touch
        // reaches the picker here.
        picker.fireColorListener(0xFFFF3366, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved value is "#" followed by eight upper-case ARGB hex digits.
        assertEquals("#FFFF3366", edge.getString("color3", null));
        assertEquals(0xFFFF3366, colour(img3));
        // The other swatches keep their stored values.
        assertEquals("#FF000001", edge.getString("color1", null));
    }

    @Test
    public void bannerShownOnlyForStoreUsersOnline() {
        // FastSave keeps its values in a SharedPreferences file named "FastSave", so the test
        // seeds it directly.
        SharedPreferences fast = app.getSharedPreferences("FastSave", 0);
        fast.edit().putBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true).putString("adtype", "1")
                .putString("pub_id_code", "pub-7").commit();
        ViewGroup ad = adLayoutAfterResume(true);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdView);
        // The pub_id_code value is copied into eu_consent_Helper.pub_id.
        assertEquals("pub-7", eu_consent_Helper.pub_id);

        assertEquals(View.GONE, adLayoutAfterResume(false).getVisibility());
        fast.edit().putBoolean("REMOVE_ADS", true).commit();
        // REMOVE_ADS hides the banner even when online.
        assertEquals(View.GONE, adLayoutAfterResume(true).getVisibility());
        fast.edit().putBoolean("REMOVE_ADS", false).putBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false).commit();
        // Without the store-users flag, no banner is shown either.
        assertEquals(View.GONE, adLayoutAfterResume(true).getVisibility());
    }

    private ViewGroup adLayoutAfterResume(boolean online) {
        ActivityController<CanvasTextActivity> c = Robolectric.buildActivity(CanvasTextActivity.class).create();
        ConnectivityManager cm = (ConnectivityManager) c.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as offline.
        if (!online) shadowOf(cm).setActiveNetworkInfo(null);
        // One child at 897 after two resumes shows that a second resume does not add a second
        // banner.
        c.start().resume().pause().resume(); // the user came back to the screen
        return c.get().findViewById(R.id.ad_layout);
    }
}
