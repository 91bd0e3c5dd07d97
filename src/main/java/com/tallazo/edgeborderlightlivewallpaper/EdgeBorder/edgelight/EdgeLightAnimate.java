package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;

/**
 * Draws the background bitmap and, over it, a light running along the four edges. The setters
 * that shape the outline only store their values; the outline is rebuilt in the next onDraw
 * after one of them changed, so callers can set several values in a row cheaply.
 */
public class EdgeLightAnimate implements IEdgeLight {
    private int width, height;
    private int size, speed;
    private int radiusTop, radiusBottom;
    private boolean notch, rotate;
    private int notchTop, notchBottom, notchHeight, notchRadiusTop, notchRadiusBottom;
    // The listeners' defaults, used until the first changeColor.
    private int[] colors = new int[]{Color.parseColor("#EB1111"), Color.parseColor("#1A11EB"),
            Color.parseColor("#EB11DA"), Color.parseColor("#11D6EB"), Color.parseColor("#EBDA11"),
            Color.parseColor("#11EB37"), Color.parseColor("#EB1111")};
    private Bitmap background;
    private Bitmap shape;
    // The copies of the shape along the outline, as alpha only, over the whole size.
    private Bitmap mask;
    private float angle;
    private boolean changed = true;
    private final Path path = new Path();
    private final Matrix matrix = new Matrix();
    private final RectF rect = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private SweepGradient gradient;

    /**
     * Nothing is read from the context; everything drawn comes from the setters.
     */
    public EdgeLightAnimate(Context context) {
        edgePaint.setStyle(Paint.Style.STROKE);
        makeGradient();
    }

    @Override
    public void onLayout(int width, int height) {
        this.width = width;
        this.height = height;
        makeGradient();
        changed = true;
    }

    /**
     * The bitmap is kept by reference and stretched over the whole size on every frame.
     */
    @Override
    public void setBitmap(Bitmap bmp) {
        background = bmp;
    }

    /**
     * The gradient is built here rather than in onDraw, so an array SweepGradient rejects (fewer
     * than two colors) throws to the caller, which the bc EdgeLightView catches.
     */
    @Override
    public void changeColor(int[] color) {
        colors = color;
        makeGradient();
    }

    public void changeSize(int size) {
        this.size = size;
        changed = true;
    }

    /**
     * The gradient turns by speed degrees each frame, so speed 10 at a frame every 30 ms is
     * about one turn a second. 0 holds it still; a negative speed turns it the other way.
     */
    public void changeSpeed(int speed) {
        this.speed = speed;
    }

    public void changeRadius(int top, int bottom) {
        radiusTop = top;
        radiusBottom = bottom;
        changed = true;
    }

    /**
     * A null bitmap ("line") strokes the outline. Any other bitmap is drawn in copies along it;
     * the type only tells where the bitmap came from and is not read.
     */
    public void changeShape(String type, Bitmap bitmap) {
        shape = bitmap;
        changed = true;
    }

    /**
     * With check false the values are still stored but no notch is drawn.
     */
    public void changeNotch(boolean check, int notchTop, int notchBottom, int notchHeight, int notchRadiusTop, int notchRadiusBottom) {
        notch = check;
        this.notchTop = notchTop;
        this.notchBottom = notchBottom;
        this.notchHeight = notchHeight;
        this.notchRadiusTop = notchRadiusTop;
        this.notchRadiusBottom = notchRadiusBottom;
        changed = true;
    }

    /**
     * true is landscape: the size from onLayout is then already the swapped one, and the notch
     * moves from the top edge to the right edge. The window services mirror the view in
     * ROTATION_90, so it shows on the camera's side in both landscape rotations.
     */
    public void changeRotate(boolean rotate) {
        this.rotate = rotate;
        changed = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (changed) {
            build();
            changed = false;
        }
        if (background != null) {
            rect.set(0, 0, width, height);
            canvas.drawBitmap(background, null, rect, bitmapPaint);
        }
        // A stroke width of 0 would still draw a one-pixel hairline, so size 0 draws no edge.
        if (size <= 0) return;
        angle = (angle + speed) % 360;
        matrix.setRotate(angle, width / 2f, height / 2f);
        gradient.setLocalMatrix(matrix);
        if (mask == null) {
            canvas.drawPath(path, edgePaint);
        } else {
            // An alpha-only bitmap is painted with the paint's shader. Drawn at 0, 0 the shader
            // lines up with the canvas, so each copy takes the colors at the spot where it sits.
            canvas.drawBitmap(mask, 0, 0, edgePaint);
        }
    }

    /**
     * The colors are spread evenly around the centre; with the first repeated last the sweep
     * closes without a seam.
     */
    private void makeGradient() {
        gradient = new SweepGradient(width / 2f, height / 2f, colors, null);
        edgePaint.setShader(gradient);
    }

    private void build() {
        edgePaint.setStrokeWidth(size);
        path.reset();
        if (rotate) {
            // Traced as in portrait in a box of the swapped size, then turned a quarter to the
            // right, so the top edge with its notch lies along the right edge.
            trace(height, width);
            matrix.setRotate(90);
            matrix.postTranslate(width, 0);
            path.transform(matrix);
        } else {
            trace(width, height);
        }
        mask = null;
        // createBitmap needs a size, so the copies wait for a layout.
        if (shape != null && size > 0 && width > 0 && height > 0) {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            Canvas canvas = new Canvas(mask);
            // As many copies as fit side by side, spread evenly so the ring closes.
            PathMeasure measure = new PathMeasure(path, true);
            int count = (int) (measure.getLength() / size);
            float step = measure.getLength() / count;
            float[] pos = new float[2];
            for (int i = 0; i < count; i++) {
                measure.getPosTan(i * step, pos, null);
                rect.set(pos[0] - size / 2f, pos[1] - size / 2f, pos[0] + size / 2f, pos[1] + size / 2f);
                canvas.drawBitmap(shape, null, rect, bitmapPaint);
            }
        }
    }

    /**
     * Traces the outline counter-clockwise from the right edge just below the top-right corner,
     * as BorderlightWallpaperService.buildPaths does. It runs half the stroke inside each edge, so
     * the whole stroke is on screen.
     */
    private void trace(float w, float h) {
        float inset = size / 2f;
        float rt = radiusTop, rb = radiusBottom;
        // top is the straight top edge between the top corners, side the straight part of each
        // side edge.
        float top = w - inset * 2 - rt * 2;
        float side = h - inset * 2 - rt - rb;
        path.moveTo(w - inset, inset + rt);
        path.rQuadTo(0, -rt, -rt, -rt);
        if (notch) {
            float nt = notchTop, nb = notchBottom, nh = notchHeight;
            float nrt = notchRadiusTop, nrb = notchRadiusBottom;
            // beside is the straight top edge on each side of the notch. lean is how far each
            // notch side moves toward the centre per pixel of depth: a notch 200 wide at the
            // edge, 100 at its lower side and 50 deep leans 1. A notch of no depth has no lean.
            float beside = (top - nt) / 2;
            float lean = nh == 0 ? 0 : (nt - nb) / 2 / nh;
            float wall = nh - nrt - nrb;
            path.rLineTo(-beside + nrt, 0);
            path.rQuadTo(-nrt, 0, -nrt - lean * nrt, nrt);
            path.rLineTo(-lean * wall, wall);
            path.rQuadTo(-lean * nrb, nrb, -lean * nrb - nrb, nrb);
            path.rLineTo(-nb + nrb * 2, 0);
            path.rQuadTo(-nrb, 0, -nrb - lean * nrb, -nrb);
            path.rLineTo(-lean * wall, -wall);
            path.rQuadTo(-lean * nrt, -nrt, -lean * nrt - nrt, -nrt);
        }
        // The top edge ends at a fixed point, so rounding in the notch does not shift the rest
        // of the outline.
        path.lineTo(inset + rt, inset);
        path.rQuadTo(-rt, 0, -rt, rt);
        path.rLineTo(0, side);
        path.rQuadTo(0, rb, rb, rb);
        path.rLineTo(w - inset * 2 - rb * 2, 0);
        path.rQuadTo(rb, 0, rb, -rb);
        // close draws the right edge back up to the start.
        path.close();
    }
}
