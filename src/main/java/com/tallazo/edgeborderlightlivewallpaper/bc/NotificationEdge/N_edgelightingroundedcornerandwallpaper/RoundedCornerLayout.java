/*
 * A FrameLayout that paints its children first and then covers the four corners with a solid
 * color. On each draw it fills a full-canvas bitmap with the color, clears a rounded rectangle
 * from it, and draws what is left through an alpha layer set by the opacity. The setters only
 * change fields and do not invalidate, so new values appear on the next redraw.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_edgelightingroundedcornerandwallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {
    private Bitmap mBitmap;
    private String className = RoundedCornerLayout.class.getName();
    private float cornerRadius;
    private int opacity;
    private Paint mPaint;
    private int color;

    public RoundedCornerLayout(Context context) {
        super(context);
        init();
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The fields are set before init. The other constructors leave radius, color and opacity at 0,
     * so their corners draw fully transparent.
     */
    public RoundedCornerLayout(Context context, float cornerRadius, int color, int opacity) {
        super(context, null);
        this.cornerRadius = cornerRadius;
        this.color = color;
        this.opacity = opacity;
        init();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Clears the will-not-draw flag, which a FrameLayout without a background would otherwise
        // keep, so the view's drawing is not skipped.
        setWillNotDraw(false);
    }


    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first so the corner bitmap lands on top of them.
        super.draw(canvas);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Fill an offscreen bitmap with the color, then clear a rounded rectangle so only the corners remain
        final Bitmap bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
        final Canvas offscreenCanvas = new Canvas(bitmap);

        final Paint offscreenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        offscreenPaint.setColor(color);
        offscreenCanvas.drawRect(0, 0, canvasWidth, canvasHeight, offscreenPaint);
        offscreenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        final RectF rect = new RectF(0, 0, canvasWidth, canvasHeight);

        // The drawn radius is six times the stored value. For example, cornerRadius 10 clears a
        // rectangle with 60-pixel corner radii, leaving colored corners outside those arcs.
        offscreenCanvas.drawRoundRect(rect, cornerRadius * 6, cornerRadius * 6, offscreenPaint);

        mBitmap = bitmap;
        // The layer alpha comes from opacity (0 to 255). At 255 the corners show at full strength;
        // at 0 they are invisible. A new bitmap is allocated on every draw.
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), opacity, Canvas.ALL_SAVE_FLAG);

        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
