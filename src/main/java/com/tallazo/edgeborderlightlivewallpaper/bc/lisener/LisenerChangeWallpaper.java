/*
 * Reads edge-light settings from MySharePreferences and pushes them into an EdgeLightAnimate
 * instance. Each public method takes an action string: when it equals
 * Contants.Action_DemoLiveWallpaper it reads the plain preference keys, otherwise the FINISH_
 * keys, so the same code can drive either the preview or the applied wallpaper. Colors, border
 * geometry, notch, background and shape are applied by separate methods that need no particular
 * call order. They share only the animate target, the context used for preferences and resources,
 * and the width and height fixed at construction. A static helper turns any Drawable into a Bitmap
 * for the system-wallpaper background.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.lisener;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;

import java.io.File;

public class LisenerChangeWallpaper {


    /**
     * Receives every setting; it is public and not final, so a caller can swap the target after
     * construction and later calls will go to the new one.
     */
    public EdgeLightAnimate animate;
    /**
     * Background bitmap size; a zero or negative value makes lisenerChangeBackground return early
     * on the system-wallpaper and solid-color paths, while the image-file path still runs with
     * these values.
     */
    private int width, height;
    private Context context;

    public LisenerChangeWallpaper(EdgeLightAnimate animate, Context context, int width, int height) {
        this.animate = animate;
        this.context = context;
        this.width = width;
        this.height = height;
    }


    /**
     * Builds a seven-entry color array from six stored hex strings, with the first color repeated
     * at the end so the sequence closes on its start, e.g. with all defaults: #EB1111, #1A11EB,
     * #EB11DA, #11D6EB, #EBDA11, #11EB37, #EB1111. Color.parseColor throws
     * IllegalArgumentException if a stored string is not a valid color, and then changeColor is
     * never called.
     */
    public void lisenerChangeColor(String action) {

        // Starts with the FINISH_ key names; the demo action below swaps all six for the preview
        // key names before any value is read.
        String COLOR1 = MySharePreferences.FINISH_COLOR1, COLOR2 = MySharePreferences.FINISH_COLOR2, COLOR3 = MySharePreferences.FINISH_COLOR3, COLOR4 = MySharePreferences.FINISH_COLOR4, COLOR5 = MySharePreferences.FINISH_COLOR5, COLOR6 = MySharePreferences.FINISH_COLOR6;
        if (action.equals(Contants.Action_DemoLiveWallpaper)) {
            COLOR1 = MySharePreferences.COLOR1;
            COLOR2 = MySharePreferences.COLOR2;
            COLOR3 = MySharePreferences.COLOR3;
            COLOR4 = MySharePreferences.COLOR4;
            COLOR5 = MySharePreferences.COLOR5;
            COLOR6 = MySharePreferences.COLOR6;
        }


        String color1 = MySharePreferences.getString(COLOR1, context);
        String color2 = MySharePreferences.getString(COLOR2, context);
        String color3 = MySharePreferences.getString(COLOR3, context);
        String color4 = MySharePreferences.getString(COLOR4, context);
        String color5 = MySharePreferences.getString(COLOR5, context);
        String color6 = MySharePreferences.getString(COLOR6, context);
        // Each slot falls back on its own, so a partly saved palette still yields six colors and
        // never mixes in a null.
        if (color1 == null) color1 = "#EB1111";
        if (color2 == null) color2 = "#1A11EB";
        if (color3 == null) color3 = "#EB11DA";
        if (color4 == null) color4 = "#11D6EB";
        if (color5 == null) color5 = "#EBDA11";
        if (color6 == null) color6 = "#11EB37";
        // Index 6 reuses color1 rather than reading a seventh preference, which keeps the array
        // length at seven whatever is stored.
        animate.changeColor(
                new int[]{Color.parseColor(color1),
                        Color.parseColor(color2),
                        Color.parseColor(color3),
                        Color.parseColor(color4),
                        Color.parseColor(color5),
                        Color.parseColor(color6),
                        Color.parseColor(color1)});


    }

    /**
     * Reads four ints from one key set and applies them as speed, then size, then both corner
     * radii in a single call; values are passed on exactly as getInt returns them, with no range
     * check here.
     */
    public void lisenerChangeBorder(String action) {
        int speed;
        int size;
        int radiustop;
        int radiusbottom;
        if (action.equals(Contants.Action_DemoLiveWallpaper)) {
            speed = MySharePreferences.getInt(MySharePreferences.SPEED, context);
            size = MySharePreferences.getInt(MySharePreferences.SIZE, context);
            radiustop = MySharePreferences.getInt(MySharePreferences.RADIUSTOP, context);
            radiusbottom = MySharePreferences.getInt(MySharePreferences.RADIUSBOTTOM, context);

        } else {
            speed = MySharePreferences.getInt(MySharePreferences.FINISH_SPEED, context);
            size = MySharePreferences.getInt(MySharePreferences.FINISH_SIZE, context);
            radiustop = MySharePreferences.getInt(MySharePreferences.FINISH_RADIUSTOP, context);
            radiusbottom = MySharePreferences.getInt(MySharePreferences.FINISH_RADIUSBOTTOM, context);
        }

        animate.changeSpeed(speed);
        animate.changeSize(size);
        animate.changeRadius(radiustop, radiusbottom);


    }

    /**
     * Reads the notch switch and five notch dimensions from the chosen key set and hands them to
     * the animator in one call.
     */
    public void lisenerChangeNotch(String action) {
        boolean showNotch;
        int notchTop;
        int notchRadiusTop;
        int notchRadiusBottom;
        int notchBottom;
        int notchHeight;
        if (action.equals(Contants.Action_DemoLiveWallpaper)) {
            showNotch = MySharePreferences.getBooleanValue(MySharePreferences.CHECKNOTCH, context);
            notchTop = MySharePreferences.getInt(MySharePreferences.NOTCHTOP, context);
            notchRadiusTop = MySharePreferences.getInt(MySharePreferences.NOTCHRADIUSTOP, context);
            notchRadiusBottom = MySharePreferences.getInt(MySharePreferences.NOTCHRADIUSBOTTOM, context);
            notchBottom = MySharePreferences.getInt(MySharePreferences.NOTCHBOTTOM, context);
            notchHeight = MySharePreferences.getInt(MySharePreferences.NOTCHHEIGHT, context);
        } else {
            showNotch = MySharePreferences.getBooleanValue(MySharePreferences.FINISH_CHECKNOTCH, context);
            notchTop = MySharePreferences.getInt(MySharePreferences.FINISH_NOTCHTOP, context);
            notchRadiusTop = MySharePreferences.getInt(MySharePreferences.FINISH_NOTCHRADIUSTOP, context);
            notchRadiusBottom = MySharePreferences.getInt(MySharePreferences.FINISH_NOTCHRADIUSBOTTOM, context);
            notchBottom = MySharePreferences.getInt(MySharePreferences.FINISH_NOTCHBOTTOM, context);
            notchHeight = MySharePreferences.getInt(MySharePreferences.FINISH_NOTCHHEIGHT, context);
        }
        // The argument order differs from the read order: top, bottom, height, then top radius and
        // bottom radius, so a new parameter must be inserted in changeNotch's order, not in the
        // order of the reads above.
        animate.changeNotch(showNotch, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);


    }

    /**
     * Picks a background source from the stored type: 1 uses the device's current system
     * wallpaper, 2 loads an image file from a stored path, and any other value, including an unset
     * one, paints a solid color. Every path that produces a bitmap ends in animate.setBitmap.
     */
    public void lisenerChangeBackground(String action) {
        int typeBG;
        String link;
        String background;
        if (action.equals(Contants.Action_DemoLiveWallpaper)) {
            typeBG = MySharePreferences.getInt(MySharePreferences.BACKGROUND, context);
            background = MySharePreferences.getString(MySharePreferences.BACKGROUNDCOLOR, context);
            link = MySharePreferences.getString(MySharePreferences.BACKGROUNDLINK, context);
        } else {
            typeBG = MySharePreferences.getInt(MySharePreferences.FINISH_BACKGROUND, context);
            background = MySharePreferences.getString(MySharePreferences.FINISH_BACKGROUNDCOLOR, context);
            link = MySharePreferences.getString(MySharePreferences.FINISH_BACKGROUNDLINK, context);

        }
        Log.d("devtag", "lisenerChangeBackground: " + width + " :" + height);
        if (typeBG == 1) {
            // system wallpaper
            if (width <= 0 || height <= 0) {
                return;
            }
            // The system drawable is rasterized, then stretched to exactly width × height without
            // keeping its aspect ratio; the false filter flag gives unsmoothed scaling.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            Drawable drawable = wallpaperManager.getDrawable();
            Bitmap bitmap = drawableToBitmap(drawable);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
            animate.setBitmap(bitmap);
        } else if (typeBG == 2) {
            // With no stored path the method returns without touching the current background,
            // unlike a missing file, which falls through to a solid color.
            if (link == null) return;
            File file = new File(link);
            if (file.exists()) {
                // Glide decodes the file off the caller's thread at a requested width × height and
                // calls onResourceReady later, so setBitmap happens after this method has already
                // returned.
                Glide.with(context).asBitmap().load(link).override(width,height).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        animate.setBitmap(resource);
                    }

                    // Left empty, so when Glide clears the request the animator keeps whatever
                    // bitmap it last received.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });
                // Returning here stops the solid-color fallback below from overwriting the image
                // that is still loading.
                return;
            }
            // image file missing: fall back to a solid color
            if (width <= 0 || height <= 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (background == null) {
                // A missing color here paints black, whereas the final branch uses the color_white
                // resource; the two defaults differ by path.
                canvas.drawColor(Color.parseColor("#000000"));
            } else {
                canvas.drawColor(Color.parseColor(background));
            }
            animate.setBitmap(bitmap);


        } else {
            // Same size guard as the system-wallpaper branch: Bitmap.createBitmap throws for a
            // zero or negative dimension.
            if (width <= 0 || height <= 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (background == null) {
                canvas.drawColor(ContextCompat.getColor(context, R.color.color_white));
            } else {
                canvas.drawColor(Color.parseColor(background));
            }
            animate.setBitmap(bitmap);
        }


    }


    /**
     * Maps the stored shape name to a changeShape call: "line" passes a null bitmap, and "imgbg1"
     * to "imgbg30" each decode the matching drawable bg1 to bg30. A null or any other name returns
     * without changing the shape. Each call decodes a fresh bitmap from resources, so repeated
     * calls allocate a new image every time.
     */
    public void lisenerChangeType(String action) {
        String typeToString;
        if (action.equals(Contants.Action_DemoLiveWallpaper)) {
            typeToString = MySharePreferences.getString(MySharePreferences.SHAPE, context);

        } else {
            typeToString = MySharePreferences.getString(MySharePreferences.FINISH_SHAPE, context);
        }
        // Without this check an unset preference would throw a NullPointerException on the equals
        // calls below.
        if (typeToString == null) return;

        if (typeToString.equals("line")) {
            animate.changeShape(typeToString, null);
        } else if (typeToString.equals("imgbg1")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg1));
        } else if (typeToString.equals("imgbg2")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg2));
        } else if (typeToString.equals("imgbg3")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg3));
        } else if (typeToString.equals("imgbg4")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg4));
        } else if (typeToString.equals("imgbg5")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg5));
        } else if (typeToString.equals("imgbg6")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg6));
        } else if (typeToString.equals("imgbg7")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg7));
        } else if (typeToString.equals("imgbg8")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg8));
        } else if (typeToString.equals("imgbg9")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg9));
        } else if (typeToString.equals("imgbg10")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg10));
        } else if (typeToString.equals("imgbg11")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg11));
        } else if (typeToString.equals("imgbg12")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg12));
        } else if (typeToString.equals("imgbg13")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg13));
        } else if (typeToString.equals("imgbg14")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg14));
        } else if (typeToString.equals("imgbg15")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg15));
        } else if (typeToString.equals("imgbg16")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg16));
        } else if (typeToString.equals("imgbg17")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg17));
        } else if (typeToString.equals("imgbg18")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg18));
        } else if (typeToString.equals("imgbg19")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg19));
        } else if (typeToString.equals("imgbg20")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg20));
        } else if (typeToString.equals("imgbg21")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg21));

        } else if (typeToString.equals("imgbg22")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg22));
        } else if (typeToString.equals("imgbg23")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg23));
        } else if (typeToString.equals("imgbg24")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg24));
        } else if (typeToString.equals("imgbg25")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg25));
        } else if (typeToString.equals("imgbg26")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg26));
        } else if (typeToString.equals("imgbg27")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg27));
        } else if (typeToString.equals("imgbg28")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg28));
        } else if (typeToString.equals("imgbg29")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg29));
        } else if (typeToString.equals("imgbg30")) {
            animate.changeShape(typeToString, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg30));
        }
    }

    /**
     * Returns the drawable's own backing bitmap when it is a BitmapDrawable that holds one, so no
     * copy is made in that case. Otherwise it draws the drawable into a new ARGB_8888 bitmap of
     * its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables with no intrinsic size report a value of -1 or 0; they get a 1 × 1 bitmap
        // instead, because createBitmap rejects zero or negative dimensions.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Draw uses the drawable's bounds, so they are set to cover the whole canvas first; this
        // changes the caller's drawable bounds as a side effect.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
