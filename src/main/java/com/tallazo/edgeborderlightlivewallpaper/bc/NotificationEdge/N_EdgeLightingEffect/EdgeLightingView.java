/*
 * Draws a rounded border around the view, driven by a ValueAnimator that the caller supplies. The
 * constructor reads the screen size, registers itself and the adapter on the animator, and calls
 * startLighting. startLighting loads colors, speed, radius, type and thickness from AppPrefrences,
 * using either the music set or the edge set, then sets up timing in updateDuration and starts the
 * animator. On each update, type 1 rebuilds a sliding LinearGradient and other types recolor the
 * stroke of a GradientDrawable background, and invalidate then runs onDraw, which strokes nested
 * round rectangles. Detaching cancels the animator and unregisters both listeners.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_EdgeLightingEffect;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.AppPrefrences;
import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Utils.ScreenDisplay;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class EdgeLightingView extends View implements ValueAnimator.AnimatorUpdateListener {
    private int borderWidth;
    /**
     * The stored radius times 6, set in startLighting. onDraw uses it both as the corner radius
     * and to size the ring count.
     */
    private float cornerRadius;

    boolean useMixColor;
    /**
     * 1 selects the gradient stroke built in onAnimationUpdate and drawn in onDraw. Any other
     * value selects the color-cycled GradientDrawable background.
     */
    private int lightingType;
    private int edgeColor1;
    /**
     * Alpha for the edge colors. A value outside 0–255 makes the gradient builders return
     * fallbackColors and makes withAlpha leave the color unchanged.
     */
    private int edgeAlpha;
    private int speed;
    /**
     * Total run time in milliseconds. updateDuration divides it by the cycle length to get the
     * repeat count.
     */
    private int duration;
    float lightingThickness;
    private Context mContext;
    private int edgeColor2;

    private  int[] gradientColors;
    /**
     * Stops that pair index for index with the four colors from the gradient builders.
     * LinearGradient needs both arrays to have the same length.
     */
    private  float[] gradientPositions;
    private  static float[] hsvValues;

    private boolean musicActive, endless, useContactColor;

    ValueAnimator valAnimator;
    Handler handler;

    private AnimatorListenerAdapter animAdapter;

    LinearGradient linearGradient;


    AppPrefrences appPrefrences;

    /**
     * Used whenever an out-of-range alpha makes ColorUtils throw while a gradient color array is
     * being built.
     */
    private int[] fallbackColors;
    /**
     * Loaded once and set as the background on every non-type-1 frame, with only its stroke
     * changed each time.
     */
    private final GradientDrawable gradientDrawable;
    DisplayMetrics displayMetrics;

    Paint paint = null;
    int orientation = 0;

    public EdgeLightingView(Context context, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator valueAnimator, boolean applyStoredDuration) {
        this(context, null, animatorListenerAdapter, valueAnimator, applyStoredDuration);
    }

    private boolean musicPlaying;

    /**
     * Recomputes the animator's duration and repeat count but does not restart it.
     */
    public void setTime(int t) {
        duration = t;
        updateDuration();
    }


    /**
     * Registers this view and the adapter on the given animator; startLighting then starts it. If
     * applyStoredDuration is true, the stored duration is applied through setTime.
     */
    public EdgeLightingView(Context context, AttributeSet attributeSet, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator valueAnimator, boolean applyStoredDuration) {
        super(context, attributeSet);

        mContext = context;
        appPrefrences = new AppPrefrences(mContext);
        fallbackColors = new int[]{Color.YELLOW, Color.GREEN, Color.BLUE, Color.WHITE};
        this.gradientPositions = new float[]{0f, 0.40f, 0.80f, 1.0f};
        musicActive = false;
        musicPlaying = false;
        endless = false;
        useContactColor = false;

        this.valAnimator = valueAnimator;

        this.animAdapter = animatorListenerAdapter;
        this.paint = new Paint();

        this.orientation = 0;

        this.handler = new Handler();
        this.gradientDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.background_border);


        int [] size = ScreenDisplay.getScreenSize(getContext());
        displayMetrics = this.getResources().getDisplayMetrics();
        this.orientation = this.getResources().getConfiguration().orientation;
        // Presets the measured size to the screen size, so onDraw has dimensions before any layout
        // pass.
        this.setMeasuredDimension(size[0], size[1]);

        this.valAnimator.addUpdateListener(this);
        this.valAnimator.addListener(this.animAdapter);
        this.paint.setColor(Color.BLACK);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        // Starts the caller's animator as soon as the view is built.
        this.startLighting(applyStoredDuration);

    }

    public final void startLighting(boolean applyStoredDuration) {
        setVisibility(View.VISIBLE);
        // The music branch does not read duration, so it keeps its earlier value. The edge branch
        // uses the contact color in place of the first edge color when useContactColor is set.
        if (this.musicPlaying || this.musicActive) {
            edgeColor1 = AppPrefrences.key_current_music_color(this.mContext);
            edgeColor2 = AppPrefrences.key_current_music_color_2(this.mContext);
            edgeAlpha = appPrefrences.key_current_music_opacity();
            this.speed = appPrefrences.current_music_speed();
            useMixColor = appPrefrences.key_music_mix_color();
            cornerRadius = appPrefrences.music_round_radius();
            lightingType = appPrefrences.music_type();
            if (lightingType == 1) {
                lightingThickness = appPrefrences.music_thick();
            } else {
                // For non-gradient types the thickness is fixed at 1. This makes the ring step in
                // onDraw 0.5 px.
                lightingThickness = 1.0f;
            }
        } else {
            if (useContactColor) {
                edgeColor1 = appPrefrences.preferences.getInt("key_current_edge_contact_color", Color.BLUE);
            } else {
                edgeColor1 = appPrefrences.key_edge_color1();
            }

            edgeColor2 = appPrefrences.key_edge_color2();
            edgeAlpha = appPrefrences.key_current_edge_alpha_color();
            speed = AppPrefrences.key_current_edge_speed(mContext);
            duration = appPrefrences.key_current_edge_duration();
            useMixColor = appPrefrences.key_edge_mix_color();
            cornerRadius = appPrefrences.key_edge_radius_round();
            lightingType = appPrefrences.key_current_edge_lighting_type();
            if (lightingType == 1) {
                lightingThickness = appPrefrences.key_current_edge_thick();
            } else {
                lightingThickness = 1.0f;
            }
        }
        // Example: a stored radius of 5 gives 30 px corners. onDraw then computes (int)(30 / 1.5)
        // = 20 and draws rings 1 to 19.
        cornerRadius = this.cornerRadius * 6;
        // Both paths end in updateDuration, so the duration and repeat count are set before
        // start().
        if (applyStoredDuration) {
            this.setTime(duration);
        } else {
            this.updateDuration();
        }
        valAnimator.start();
    }

    private void updateDuration() {
        int cycle;
        if (this.lightingType == 1) {
            // Example: type 1 with speed 500 gives a cycle of |2000 − 500| = 1500 ms. With a
            // duration of 6000, the repeat count is 4.
            cycle = Math.abs(2000 - this.speed);
        } else {
            cycle = Math.abs(1000 - this.speed);
        }
        // A speed of 0, a speed equal to the base (which makes cycle 0), or a thickness of 0
        // leaves the animator's timing untouched.
        if (!(this.speed == 0 || cycle == 0)) {
            if (this.lightingThickness != 0.0f) {
                int repeatCount = this.duration / cycle;
                // A duration shorter than one cycle still gets one repeat.
                if (repeatCount <= 0) {
                    repeatCount = 1;
                }
                this.valAnimator.setDuration(cycle);
                // Music playing caps the count at 5 repeats.
                if (this.musicActive || this.endless) {
                    repeatCount = ValueAnimator.INFINITE;
                } else if (this.musicPlaying) {
                    repeatCount = 5;
                }
                // ValueAnimator repeats after the first run, so a count of 4 plays five 1500 ms
                // cycles, 7500 ms in all.
                this.valAnimator.setRepeatCount(repeatCount);
                this.invalidate();
            }
        }
    }


    /**
     * Puts edgeColor1 with the stored alpha at stops 0, 0.4 and 1.0, and edgeColor2 at the 0.8
     * stop with a fixed alpha of 160.
     */
    private int[] gradientColorsWithMix(int alpha) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha),
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha),
                    ColorUtils.setAlphaComponent(this.edgeColor2, 160),
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha)
            };
        } catch (IllegalArgumentException e) {
            return this.fallbackColors;
        }
    }
    /**
     * Same layout as the mixed version, except the 0.8 stop is black at alpha 130. This gives a
     * dark band that slides along the stroke.
     */
    private int[] gradientColorsDark(int alpha) {
        try {
            return new int[]{
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha),
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha),
                    ColorUtils.setAlphaComponent(Color.BLACK, 130),
                    ColorUtils.setAlphaComponent(this.edgeColor1, alpha)
            };
        } catch (IllegalArgumentException e) {
            return this.fallbackColors;
        }
    }


    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        if (this.lightingType == 1) {
            float width = getWidth();
            float height = getHeight();
            // Assumes the animator produces Float values. The value is truncated to three
            // decimals, so 0.12345 becomes 0.123.
            float progress = ((int) (1000.0f * (Float) valueAnimator.getAnimatedValue())) / 1000.0f;
            float startX = width * progress;
            float startY = height * progress;
            if (useMixColor) {
                gradientColors = gradientColorsWithMix(this.edgeAlpha);
            } else {
                gradientColors = gradientColorsDark(this.edgeAlpha);
            }

            // The gradient spans one width-by-height diagonal, offset by progress. With REPEAT
            // tiling, progress 1 shifts it by exactly one tile, so the end of a cycle looks the
            // same as the start.
            this.linearGradient = new LinearGradient(startX, startY, startX + width, height + startY, this.gradientColors, this.gradientPositions, Shader.TileMode.REPEAT);
        } else {
            int color;
            if(musicPlaying || musicActive){
                // The stroke width is read from preferences again on every frame.
                borderWidth =  appPrefrences.music_thick();
            }else{
                borderWidth =  appPrefrences.key_current_edge_thick();
            }
            if (useMixColor) {
                hsvValues = new float[3];
                // The hue sweeps from 0 to 300 degrees over each cycle. At fraction 0.5 it is 150.
                hsvValues[0] = valueAnimator.getAnimatedFraction() * 300.0f;
                hsvValues[1] = 1.0f;
                hsvValues[2] = 1.0f;
                color = Color.HSVToColor(hsvValues);
            } else {
                // Blends edgeColor1 in a straight line toward the color_black resource. Fraction 0
                // gives edgeColor1 and fraction 1 gives the resource color. Color.rgb drops alpha,
                // which is added back in the setStroke call.
                int a=this.edgeColor1;
                int b= ContextCompat.getColor(mContext,R.color.color_black);
                float fraction = valueAnimator.getAnimatedFraction();
                color = Color.rgb(
                        (int) (Color.red(a) * (1.0f - fraction) + Color.red(b) * fraction),
                        (int) (Color.green(a) * (1.0f - fraction) + Color.green(b) * fraction),
                        (int) (Color.blue(a) * (1.0f - fraction) + Color.blue(b) * fraction)
                );}

            this.gradientDrawable.setStroke(this.borderWidth, withAlpha(color, this.edgeAlpha));
            this.gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            setBackground(this.gradientDrawable);

        }
        // Requests onDraw on every frame for both types.
        this.invalidate();
    }

/**
 * Applies alpha to color. An alpha outside 0–255 returns the color unchanged instead of
 * throwing.
 */
private static int withAlpha(int color, int alpha) {
    try {
        return ColorUtils.setAlphaComponent(color, alpha);
    } catch (IllegalArgumentException unused) {
        return color;
    }
}



    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops update callbacks that would keep calling invalidate and setBackground
        // on a detached view. The view and its adapter then leave the shared animator.
        if (valAnimator != null) {
            valAnimator.cancel();
            valAnimator.removeUpdateListener(this);
            valAnimator.removeListener(this.animAdapter);
            setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("onDraw", "onDraw: edge");

        if (this.lightingType == 1) {
            // The outer type-1 stroke is drawn at 1.5× thickness with the gradient. The width and
            // shader are then reset, so the inner rings are plain. Other types keep the black
            // stroke Paint set up in the constructor.
            this.paint.setStrokeWidth(this.lightingThickness * 1.5f);
            this.paint.setShader(this.linearGradient);
        }

        RectF rectF = new RectF();
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);

        if(this.lightingType == 1){
            this.paint.setStrokeWidth(this.lightingThickness);
            this.paint.setShader(null);
        }


        // Each ring moves outward by half the thickness. Example: thickness 10 and radius 30 draw
        // 19 rings, at 5, 10 and so on up to 95 px outside the view's edges.
        float step = this.lightingThickness / 2.0f;
        int ringCount = (int) (this.cornerRadius / 1.5f);

        for (int ring = 1; ring < ringCount; ring++) {

            float outset = step * ring;
            rectF.set(-outset, -outset, getMeasuredWidth() + outset, getMeasuredHeight() + outset);
            canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.paint);
        }

    }
}
