/*
 * Hosts an EdgeLightAnimate and keeps redrawing it, so the animated border light is painted over
 * this view. Setters that take numbers or bitmaps go straight to the animate object. Setters that
 * take an action string go through the LisenerChangeWallpaper built at construction, which
 * receives the same animate object and the display size. Emoji shapes are looked up by index in a
 * list of asset paths filled during construction. onLayout passes the view's real size on, and
 * onDraw keeps scheduling the next frame.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.bc.lisener.LisenerChangeWallpaper;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class EdgeLightView extends View {
    /**
     * Public and shared with changeWallpaper, so both this view and the listener change the same
     * animation; onDraw and onLayout skip their work while it is null.
     */
    public EdgeLightAnimate animate;
    /**
     * Asset URIs of the files under the emoji asset folder, in the order AssetManager.list returns
     * them; changeType picks from it by position.
     */
    private ArrayList<String> listEmoji;
    private LisenerChangeWallpaper changeWallpaper;

    public EdgeLightView(Context context) {
        super(context);
        init();
    }

    public EdgeLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdgeLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * animate must exist before LisenerChangeWallpaper is built, because that constructor receives
     * it. width and height are the display's pixel size, not this view's, since the view is not
     * laid out yet.
     */
    private void init() {
        this.animate = new EdgeLightAnimate(getContext());
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        readAllAssetImage();
        changeWallpaper = new LisenerChangeWallpaper(animate, getContext(), width, height);
    }

    /**
     * Any exception from the listener is swallowed, so a failed colour change leaves the current
     * colours in place.
     */
    public void changeColor(String action) {
        try {
            changeWallpaper.lisenerChangeColor(action);
        } catch (Exception ignored) {
        }
    }

    /**
     * Exceptions from animate are swallowed here too; the setters below let exceptions reach the
     * caller.
     */
    public void changeColor(int[] colors) {
        try {
            animate.changeColor(colors);
        } catch (Exception ignored) {
        }
    }

    public void changeSize(int size) {
        animate.changeSize(size);
    }

    /**
     * Calls the same lisenerChangeBorder method as changeSpeed(String) and changeRadius(String),
     * so only the action string tells these three calls apart.
     */
    public void changeSize(String action) {
        changeWallpaper.lisenerChangeBorder(action);
    }

    public void changeSpeed(int speed) {
        animate.changeSpeed(speed);
    }

    public void changeSpeed(String action) {
        changeWallpaper.lisenerChangeBorder(action);
    }

    /**
     * Sets the top and bottom corner radii on animate through changeRadius.
     */
    public void changeBorder(int radiusTop, int radiusBottom) {
        animate.changeRadius(radiusTop, radiusBottom);
    }

    public void changeRadius(String action) {
        changeWallpaper.lisenerChangeBorder(action);
    }

    public void changeNotch(String action) {
        changeWallpaper.lisenerChangeNotch(action);
    }

    public void changeNotch(boolean showNotch, int notchTop, int notchBottom, int notchHeight, int notchRadiusTop, int notchRadiusBottom) {
        animate.changeNotch(showNotch, notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom);
    }

    /**
     * Rebuilds listEmoji on each call, prefixing each asset name with the android_asset URI and
     * the emoji folder so Glide can load it in changeType. An IOException is printed and leaves
     * the list as far as it was filled; a null listing throws from requireNonNull, which is not
     * caught here.
     */
    public void readAllAssetImage() {
        listEmoji = new ArrayList<>();
        try {
            for (String fileName : Objects.requireNonNull(getContext().getAssets().list("emoji"))) {
                listEmoji.add("file:///android_asset/emoji" + File.separator + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exact names are matched first. "line" sets the shape with a null bitmap, and "imgbg1" to
     * "imgbg30" decode the matching drawable bgN afresh on every call. Any other string is read as
     * an emoji index parsed from the text after its fifth character. For example, a
     * seven-character type ending in "12" loads listEmoji.get(12). A null type throws
     * NullPointerException at the first equals.
     */
    public void changeType(String type) {
        if (type.equals("line")) {
            animate.changeShape(type, null);
        } else if (type.equals("imgbg1")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg1));
        } else if (type.equals("imgbg2")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg2));
        } else if (type.equals("imgbg3")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg3));
        } else if (type.equals("imgbg4")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg4));
        } else if (type.equals("imgbg5")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg5));
        } else if (type.equals("imgbg6")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg6));
        } else if (type.equals("imgbg7")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg7));
        } else if (type.equals("imgbg8")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg8));
        } else if (type.equals("imgbg9")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg9));
        } else if (type.equals("imgbg10")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg10));
        } else if (type.equals("imgbg11")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg11));
        } else if (type.equals("imgbg12")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg12));
        } else if (type.equals("imgbg13")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg13));
        } else if (type.equals("imgbg14")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg14));
        } else if (type.equals("imgbg15")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg15));
        } else if (type.equals("imgbg16")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg16));
        } else if (type.equals("imgbg17")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg17));
        } else if (type.equals("imgbg18")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg18));
        } else if (type.equals("imgbg19")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg19));
        } else if (type.equals("imgbg20")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg20));
        } else if (type.equals("imgbg21")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg21));
        } else if (type.equals("imgbg22")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg22));
        } else if (type.equals("imgbg23")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg23));
        } else if (type.equals("imgbg24")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg24));
        } else if (type.equals("imgbg25")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg25));
        } else if (type.equals("imgbg26")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg26));
        } else if (type.equals("imgbg27")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg27));
        } else if (type.equals("imgbg28")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg28));
        } else if (type.equals("imgbg29")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg29));
        } else if (type.equals("imgbg30")) {
            animate.changeShape(type, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg30));
        } else {
            // A type shorter than five characters, a non-numeric suffix or an index outside
            // listEmoji throws inside this try and is ignored, leaving the current shape. On
            // success the shape changes only later, when Glide delivers the bitmap.
            try {
                Glide.with(getContext())
                        .asBitmap()
                        .load(listEmoji.get(Integer.parseInt(type.substring(5))))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // Passes the full type string, not the parsed index, together with
                                // the loaded bitmap.
                                animate.changeShape(type, resource);
                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    public void changeRotate(boolean rotate) {
        animate.changeRotate(rotate);
    }

    /**
     * Takes no bitmap itself; it passes the fixed action Contants.Action_DemoLiveWallpaper to the
     * listener's background handler.
     */
    public void setBitmap() {
        changeWallpaper.lisenerChangeBackground(Contants.Action_DemoLiveWallpaper);
    }

    /**
     * Goes through lisenerChangeType, while changeType sets the shape on animate directly.
     */
    public void setShape(String action) {
        changeWallpaper.lisenerChangeType(action);
    }

    /**
     * Handles the same three cases as CustomImage.changeBitmap, but the result goes to
     * animate.setBitmap and the size comes from the caller. width and height size both the Glide
     * decode and the colour bitmap, and Bitmap.createBitmap throws IllegalArgumentException if
     * either is zero or negative. Type 2 with a null urlImage leaves the background unchanged, and
     * a null color gives opaque black.
     */
    public void changeBackground(int type, String color, String urlImage, int width, int height) {
        if (type == 1) {
            animate.setBitmap(LisenerChangeWallpaper.drawableToBitmap(WallpaperManager.getInstance(getContext()).getDrawable()));
        } else if (type == 2) {//image
            if (urlImage != null) {
                if (new File(urlImage).exists()) {
                    // Loaded asynchronously; animate keeps its previous bitmap until
                    // onResourceReady runs.
                    Glide.with(getContext())
                            .asBitmap()
                            .load(urlImage)
                            .override(width, height)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    animate.setBitmap(resource);
                                }
                            });
                }else {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (color == null)
                        canvas.drawColor(Color.parseColor("#000000"));
                    else
                        canvas.drawColor(Color.parseColor(color));
                    animate.setBitmap(bitmap);
                }
            }
        } else {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (color == null)
                canvas.drawColor(Color.parseColor("#000000"));
            else
                canvas.drawColor(Color.parseColor(color));
            animate.setBitmap(bitmap);
        }
    }

    /**
     * postInvalidateDelayed asks for another frame about 30 ms after each draw. The view therefore
     * keeps redrawing, at roughly 33 frames a second at most, for as long as animate is non-null.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (animate != null) {
            animate.onDraw(canvas);
            postInvalidateDelayed(30);
        }
    }

    /**
     * Passes the view's laid-out size, which may differ from the display size given to
     * changeWallpaper, and requests a redraw so the next frame uses it.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (animate != null) {
            animate.onLayout(getWidth(), getHeight());
            invalidate();
        }
    }
}
