/*
 * Shows a screen-sized background in an ImageView, chosen by a numeric type: the current system
 * wallpaper, a picture file decoded by Glide, or a solid colour fill. Every constructor reads the
 * display's pixel size once, and that size then bounds both the decoded image and the generated
 * colour bitmap. changeBitmap can be called any number of times after construction to swap what is
 * shown.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallazo.edgeborderlightlivewallpaper.bc.lisener.LisenerChangeWallpaper;

import java.io.File;

public class CustomImage extends ImageView {
    /**
     * Display width and height in pixels, read at construction; they do not follow later rotation
     * or this view's own measured size.
     */
    private int width, height;

    public CustomImage(Context context) {
        super(context);
        init();
    }

    public CustomImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.width = getContext().getResources().getDisplayMetrics().widthPixels;
        this.height = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Type 1 shows the system wallpaper. Type 2 shows the file at urlImage, or a colour fill when
     * that file is absent, and does nothing when urlImage is null. Any other type shows a colour
     * fill. A null color gives opaque black, and a color that Color.parseColor cannot read throws
     * IllegalArgumentException to the caller.
     */
    public void changeBitmap(int type, String color, String urlImage) {
        if (type == 1) {
            setImageBitmap(LisenerChangeWallpaper.drawableToBitmap(WallpaperManager.getInstance(getContext()).getDrawable()));
        } else if (type == 2) {//image
            if (urlImage != null) {
                if (new File(urlImage).exists()) {
                    // Glide loads asynchronously, so the view keeps its previous image until
                    // onResourceReady runs; override asks for a bitmap sized to the display.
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
                                    setImageBitmap(resource);
                                }
                            });
                }else {
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (color == null)
                        canvas.drawColor(Color.parseColor("#000000"));
                    else
                        canvas.drawColor(Color.parseColor(color));
                    setImageBitmap(bitmap);
                }
            }
        } else {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            if (color == null)
                canvas.drawColor(Color.parseColor("#000000"));
            else
                canvas.drawColor(Color.parseColor(color));
            setImageBitmap(bitmap);
        }
    }
}
