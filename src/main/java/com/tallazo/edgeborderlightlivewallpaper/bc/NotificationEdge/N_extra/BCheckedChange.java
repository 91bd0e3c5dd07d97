/*
 * A checked-change listener whose callback does nothing. It also holds two mutable static default
 * colors, both blue at start.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_extra;

import android.graphics.Color;
import android.widget.CompoundButton;

public final class BCheckedChange implements CompoundButton.OnCheckedChangeListener {
    public static int defaultColor1 = Color.BLUE;
    public static int defaultColor2 = Color.BLUE;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
