/*
 * Runs a live wallpaper that draws an animated gradient border along the screen edge, with an
 * optional notch cut-out and an optional blurred background image. Each engine reads its settings
 * from shared preferences when it is created and listens for later changes, rebuilding the border
 * paths, the gradient shader or the background image depending on the key. A surface change sets
 * up paints, shader and paths and queues an image load. Becoming visible starts a draw loop that
 * re-posts itself every frame until the engine is hidden. Border width and image tint blend from
 * lock-screen values to unlocked values when the keyguard is dismissed.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_Service;

import android.app.KeyguardManager;
import android.app.WallpaperColors;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.tallazo.edgeborderlightlivewallpaper.bc.NotificationEdge.N_extra.BCheckedChange;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

import java.io.File;

public class BorderlightWallpaperService extends WallpaperService {
    /**
     * Blur radius for ScriptIntrinsicBlur, loaded from the ".blur" preference. It lives on the
     * service, so every engine reads and writes the same value.
     */
    public int blurRadius;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * Blurs through RenderScript into a new ARGB_8888 bitmap of the same size. Any exception
     * returns the input unchanged: a radius outside the intrinsic's accepted range above 0 and up
     * to 25 (such as the default 0), or a null input from a failed decode. The RenderScript
     * context is destroyed on every path.
     */
    public Bitmap BlurImage(Bitmap input) {
        RenderScript rsScript = null;
        try {
            rsScript = RenderScript.create(getApplicationContext());
            Allocation alloc = Allocation.createFromBitmap(rsScript, input);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));
            blur.setRadius(blurRadius);
            blur.setInput(alloc);
            System.gc();
            Bitmap result = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
            Allocation outAlloc = Allocation.createFromBitmap(rsScript, result);
            // forEach writes the blurred pixels into the output allocation, and copyTo is needed
            // to move them back into the Java bitmap.
            blur.forEach(outAlloc);
            outAlloc.copyTo(result);
            return result;
        } catch (Exception e) {
            return input;
        } finally {
            if (rsScript != null) {
                rsScript.destroy();
            }
        }
    }

    /**
     * Per-surface engine that holds the settings, geometry and paints. Drawing and image loading
     * are posted to the Handler that is created with it, so frames and loads run one after another
     * on that looper.
     */
    private class WallpaperEngine extends Engine {
        private Bitmap backgroundBitmap;
        private ColorMatrixColorFilter colorFilter;
        private ColorMatrix colorMatrix;
        /**
         * Four gradient stops, used in this order with even spacing by updateShader.
         */
        private int color1, color3, color4, color2;
        /**
         * Desaturation percentages: 0 keeps full colour and 100 gives greyscale.
         */
        private float imageDesaturationLocked;
        private float imageDesaturationUnlocked;
        private boolean isVisible;
        /**
         * Visibility percentages, used as a brightness scale on the image's RGB channels.
         */
        private float imageVisibilityLocked;
        private float imageVisibilityUnlocked;
        /**
         * Larger values rotate the gradient faster, because drawFrame divides by a power of (21 -
         * cycleSpeed).
         */
        private float cycleSpeed;
        private float borderSizeLockScreen;
        private float borderSize;
        /**
         * nanoTime when the engine last became visible. It drives the intro animation and the
         * gradient rotation.
         */
        private long visibleStartTime = 0;
        /**
         * nanoTime of the last locked-to-unlocked change. It is reset to 0 when the engine is
         * shown already unlocked.
         */
        private long unlockTime = 0;
        /**
         * Copy of borderPath with inverse fill, so painting it covers everything outside the
         * border outline.
         */
        private Path clipPath;
        private Path borderPath;
        private Paint imagePaint;
        private Paint fillPaint;
        private Paint strokePaint;
        private SweepGradient sweepGradient;
        private SurfaceHolder surfaceHolder;
        private int width;
        private int height;
        private boolean isLandscape;
        private boolean isLocked;
        /**
         * True when the engine became visible while already unlocked, so getTransitionProgress
         * skips the ramp and returns 1.
         */
        private boolean unlockedVisible;
        private ColorMatrix scaleMatrix;
        private Handler handler;
        private Runnable drawRunnable = new DrawRunnable(this);
        private SharedPreferences preferences;
        private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
        private BroadcastReceiver mVideoVoiceControlReceiver;
        private Runnable loadRunnable = new LoadRunnable(this);
        int spareValue;

        WallpaperEngine() {
            super();
            this.handler = new Handler();
        }

        /**
         * Centres the gradient on the portrait-oriented surface and installs it on strokePaint. It
         * needs strokePaint and the size fields, which onSurfaceChanged sets.
         */
        private void updateShader() {
            this.sweepGradient = new SweepGradient((float) (this.width / 2), (float) (this.height / 2), new int[]{this.color1, this.color2, this.color3, this.color4}, null);
            strokePaint.setShader(this.sweepGradient);
        }

        /**
         * Decodes bg.png from the app's files directory and blurs it. If the file is absent,
         * backgroundBitmap becomes null and drawFrame skips the image.
         */
        public void loadBackgroundImage(WallpaperEngine engine) {
            File file = new File(getApplicationContext().getFilesDir() + File.separator + "bg.png");
            if (!file.exists()) {
                file = null;
            }
            engine.backgroundBitmap = file != null ? BlurImage(BitmapFactory.decodeFile(getApplicationContext().getFilesDir() + File.separator + "bg.png")) : null;
        }

        /**
         * Returns 0 while locked and 1 when the engine was shown already unlocked. Otherwise it
         * ramps linearly from unlockTime. For example, 250 ms after unlocking with the 500 ms
         * duration it returns 0.5.
         */
        private float getTransitionProgress() {
            long elapsed;
            float duration;
            if (this.isLocked) {
                return 0.0f;
            }
            if (this.unlockedVisible) {
                return 1.0f;
            }
            // An unlock within 200 ms of becoming visible uses the faster 120 ms ramp. A later
            // unlock gets the slower 500 ms fade.
            if (this.unlockTime - this.visibleStartTime < 200000000) {
                elapsed = System.nanoTime() - this.unlockTime;
                duration = 120.0f;
            } else {
                elapsed = System.nanoTime() - this.unlockTime;
                duration = 500.0f;
            }
            // The nanoseconds are integer-divided to whole milliseconds before dividing, so
            // progress advances in 1 ms steps and is capped at 1.
            return Math.min(1.0f, (elapsed / 1000000) / duration);
        }

        // Builds the rounded border outline (with an optional notch) and the inverse fill path outside it.
        private void buildPaths() {
            // Geometry is read fresh from preferences on every rebuild, with these defaults when a
            // key is unset.
            float radiusTop = (float) preferences.getInt(getPackageName() + ".radiustop", 70);
            float radiusBottom = (float) preferences.getInt(getPackageName() + ".radiusbottom", 70);
            float notchHeight = (float) preferences.getInt(getPackageName() + ".notchheight", 50);
            // The stored width is doubled, so the default 100 gives a 200 px notch.
            float notchWidth = ((float) preferences.getInt(getPackageName() + ".notchwidth", 100)) * 2.0f;
            float notchRadiusTop = (float) preferences.getInt(getPackageName() + ".notchradiustop", 36);
            float notchRadiusBottom = (float) preferences.getInt(getPackageName() + ".notchradiusbottom", 40);
            // One extra pixel in each dimension; the outline starts at width + 1 and runs out to
            // -1, so it sits one pixel beyond every screen edge.
            float BGWidth = ((float) this.width) + 2.0f;
            float BGHeight = ((float) this.height) + 2.0f;
            // w is the straight top edge between the corners. Example: width 1080 gives BGWidth
            // 1082 and w = 1082 - 140 = 942, and with a 200 px notch each side segment is (942 -
            // 200) / 2 = 371.
            float w = BGWidth - (radiusTop + radiusTop);
            float notchSide = (w - notchWidth) / 2.0f;
            // pm sets where each notch's bottom-corner curve puts its control point. Fullness 25
            // with radius 40 gives pm = 0.75 * 40 = 30.
            float pm = (1.0f - (((float) preferences.getInt(getPackageName() + ".notchfullnessbottom", 25)) / 100.0f)) * notchRadiusBottom;
            // st is the straight length of each side edge between the top and bottom corners.
            float st = BGHeight - (radiusTop + radiusBottom);
            this.borderPath = new Path();
            // Starts on the right edge just below the top-right corner and traces leftward along
            // the top, down the left side, along the bottom and back up.
            this.borderPath.moveTo(BGWidth - 1.0f, (-1.0f) + radiusTop);
            this.borderPath.rQuadTo(0.0f, -radiusTop, -radiusTop, -radiusTop);
            // The notch is only drawn in portrait with ".enablenotch" on. Landscape always falls
            // through to the plain top edge.
            if (!isLandscape) {
                if (preferences.getBoolean(getPackageName() + ".enablenotch", false)) {
                    // Side segment up to the notch, shortened by the notch's top radius so the
                    // following curve ends at the notch edge.
                    this.borderPath.rLineTo((-notchSide) + notchRadiusTop, 0.0f);
                    this.borderPath.rQuadTo(-notchRadiusTop, 0.0f, -notchRadiusTop, notchRadiusTop);
                    this.borderPath.rLineTo(0.0f, notchHeight - notchRadiusTop - notchRadiusBottom);
                    this.borderPath.rQuadTo(-pm, notchRadiusBottom - pm, -notchRadiusBottom, notchRadiusBottom);
                    // Notch floor: the full notch width minus the two bottom-corner radii.
                    this.borderPath.rLineTo(-notchWidth + notchRadiusBottom + notchRadiusBottom, 0.0f);
                    this.borderPath.rQuadTo(pm - notchRadiusBottom, -pm, -notchRadiusBottom, -notchRadiusBottom);
                    this.borderPath.rLineTo(0.0f, -notchHeight + notchRadiusTop + notchRadiusBottom);
                    this.borderPath.rQuadTo(0.0f, -notchRadiusTop, -notchRadiusTop, -notchRadiusTop);
                    this.borderPath.rLineTo((-notchSide) + notchRadiusTop, 0.0f);
                    this.borderPath.rQuadTo(-radiusTop, 0.0f, -radiusTop, radiusTop);
                    this.borderPath.rLineTo(0.0f, st);
                    this.borderPath.rQuadTo(0.0f, radiusBottom, radiusBottom, radiusBottom);
                    this.borderPath.rLineTo(BGWidth - (radiusBottom + radiusBottom), 0.0f);
                    this.borderPath.rQuadTo(radiusBottom, 0.0f, radiusBottom, -radiusBottom);
                    this.borderPath.rLineTo(0.0f, -st);
                    this.borderPath.close();
                    // The early return keeps the plain top edge below from being appended to an
                    // outline that already has the notch.
                    clipPath = new Path(this.borderPath);
                    this.clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
                    return;
                }
            }
            // Plain top edge: one straight run of length w between the two top corners.
            this.borderPath.rLineTo(-w, 0.0f);
            this.borderPath.rQuadTo(-radiusTop, 0.0f, -radiusTop, radiusTop);
            this.borderPath.rLineTo(0.0f, st);
            this.borderPath.rQuadTo(0.0f, radiusBottom, radiusBottom, radiusBottom);
            this.borderPath.rLineTo(BGWidth - (radiusBottom + radiusBottom), 0.0f);
            this.borderPath.rQuadTo(radiusBottom, 0.0f, radiusBottom, -radiusBottom);
            this.borderPath.rLineTo(0.0f, -st);
            this.borderPath.close();
            this.clipPath = new Path(this.borderPath);
            this.clipPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        @Override
        public final void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Receives broadcasts whose action equals the package name. The receiver is
            // unregistered in onDestroy.
            IntentFilter mVideoVoiceControlFilter = new IntentFilter(getPackageName());
            mVideoVoiceControlReceiver = new VideoVoiceControlReceiver();
            registerReceiver(mVideoVoiceControlReceiver, mVideoVoiceControlFilter);
            new BCheckedChange();
            surfaceHolder = holder;
            // The preferences file is named after the package, and every key is prefixed with it.
            preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // Geometry keys rebuild the paths and colour keys rebuild the shader. Image and blur
            // keys queue a background reload; the rest only refresh a cached number.
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    if (key.equals(getPackageName() + ".enablenotch") || key.equals(getPackageName() + ".radiustop") || key.equals(getPackageName() + ".radiusbottom") || key.equals(getPackageName() + ".notchwidth") || key.equals(getPackageName() + ".notchheight") || key.equals(getPackageName() + ".notchradiustop") || key.equals(getPackageName() + ".notchradiusbottom") || key.equals(getPackageName() + ".notchfullnessbottom")) {
                        synchronized (this) {
                            WallpaperEngine.this.buildPaths();
                        }
                        return;
                    }

                    if (key.equals(getPackageName() + ".hasnewimage") && preferences.getBoolean(getPackageName() + ".hasnewimage", false)) {
                        // Writing false fires this listener again for the same key. The getBoolean
                        // check above then fails, which stops the recursion.
                        preferences.edit().putBoolean(getPackageName() + ".hasnewimage", false).apply();
                        // Removing before posting collapses rapid changes into a single pending
                        // load.
                        handler.removeCallbacks(loadRunnable);
                        handler.post(loadRunnable);
                    } else if (key.equals(getPackageName() + ".imagevisibilitylocked")) {
                        imageVisibilityLocked = (float) preferences.getInt(getPackageName() + ".imagevisibilitylocked", 50);
                    } else if (key.equals(getPackageName() + ".imagevisibilityunlocked")) {
                        imageVisibilityUnlocked = (float) preferences.getInt(getPackageName() + ".imagevisibilityunlocked", 50);
                    } else if (key.equals(getPackageName() + ".bordersize")) {
                        borderSize = (float) preferences.getInt(getPackageName() + ".bordersize", 20);
                    } else if (key.equals(getPackageName() + ".bordersizelockscreen")) {
                        borderSizeLockScreen = (float) preferences.getInt(getPackageName() + ".bordersizelockscreen", 20);
                    } else if (key.equals(getPackageName() + ".imagedesaturationlocked")) {
                        imageDesaturationLocked = (float) preferences.getInt(getPackageName() + ".imagedesaturationlocked", 50);
                    } else if (key.equals(getPackageName() + ".imagedesaturationunlocked")) {
                        imageDesaturationUnlocked = (float) preferences.getInt(getPackageName() + ".imagedesaturationunlocked", 50);
                    } else if (key.equals(getPackageName() + ".cyclespeed")) {
                        cycleSpeed = (float) preferences.getInt(getPackageName() + ".cyclespeed", 10);
                    } else if (key.equals(getPackageName() + ".color.1")) {
                        color1 = preferences.getInt(getPackageName() + ".color.1", Color.parseColor("#00000000"));
                        WallpaperEngine.this.updateShader();
                    } else if (key.equals(getPackageName() + ".color.2")) {
                        color2 = preferences.getInt(getPackageName() + ".color.2", Color.parseColor("#ff7373"));
                        WallpaperEngine.this.updateShader();
                    } else if (key.equals(getPackageName() + ".color.3")) {
                        color3 = preferences.getInt(getPackageName() + ".color.3", Color.parseColor("#4141d8"));
                        WallpaperEngine.this.updateShader();
                    } else if (key.equals(getPackageName() + ".color.4")) {
                        color4 = preferences.getInt(getPackageName() + ".color.4", Color.parseColor("#ff4cff"));
                        WallpaperEngine.this.updateShader();
                    } else if (key.equals(getPackageName() + ".blur")) {
                        // The radius is updated before the reload is queued, so the reloaded image
                        // is blurred with the new value.
                        blurRadius = preferences.getInt(getPackageName() + ".blur", 0);
                        handler.removeCallbacks(loadRunnable);
                        handler.post(loadRunnable);
                    }
                }
            };
            // The listener is registered before the initial reads, so a change made during startup
            // is not missed.
            preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
            imageVisibilityLocked = (float) preferences.getInt(getPackageName() + ".imagevisibilitylocked", 50);
            imageVisibilityUnlocked = (float) preferences.getInt(getPackageName() + ".imagevisibilityunlocked", 50);
            borderSize = (float) preferences.getInt(getPackageName() + ".bordersize", 20);
            borderSizeLockScreen = (float) preferences.getInt(getPackageName() + ".bordersizelockscreen", 20);
            imageDesaturationLocked = (float) preferences.getInt(getPackageName() + ".imagedesaturationlocked", 0);
            imageDesaturationUnlocked = (float) preferences.getInt(getPackageName() + ".imagedesaturationunlocked", 0);
            cycleSpeed = (float) preferences.getInt(getPackageName() + ".cyclespeed", 10);
            color1 = preferences.getInt(getPackageName() + ".color.1", Color.parseColor("#00000000"));
            color2 = preferences.getInt(getPackageName() + ".color.2", Color.parseColor("#ff7373"));
            color3 = preferences.getInt(getPackageName() + ".color.3", Color.parseColor("#4141d8"));
            color4 = preferences.getInt(getPackageName() + ".color.4", Color.parseColor("#ff4cff"));
            blurRadius = preferences.getInt(getPackageName() + ".blur", 0);
        }

        @Override
        public final WallpaperColors onComputeColors() {
            // Reports colours computed from a fixed drawable resource rather than from the drawn
            // frames.
            return WallpaperColors.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_tranperent_bg));
        }

        @Override
        public final void onDestroy() {
            unregisterReceiver(mVideoVoiceControlReceiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.width = height;
                this.height = width;
                isLandscape = true;
            } else {
                this.width = width;
                this.height = height;
                isLandscape = false;
            }
            // Black fill that paints over everything outside the border outline.
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(Color.parseColor("#000000"));
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(Color.parseColor("#ff7373"));
            imagePaint = new Paint();
            imagePaint.setColor(Color.parseColor("#4141d8"));
            // Both matrices start as identity; drawFrame rewrites them every frame.
            colorMatrix = new ColorMatrix();
            scaleMatrix = new ColorMatrix();
            colorMatrix.postConcat(scaleMatrix);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
            imagePaint.setColorFilter(colorFilter);
            // Order matters: the shader needs strokePaint and the size, the paths need the size,
            // and the image load is queued last.
            updateShader();
            buildPaths();
            handler.post(loadRunnable);
        }

        @Override
        public final void onVisibilityChanged(boolean visible) {
            // Showing the engine restarts the intro animation from now. Hiding it removes the
            // pending frame, and drawFrame also stops re-posting once isVisible is false.
            isVisible = visible;
            if (visible) {
                visibleStartTime = System.nanoTime();
                updateLockState();
                // If the engine appears already unlocked, the unlocked values apply at once with
                // no fade.
                unlockedVisible = !isLocked;
                if (unlockedVisible) {
                    unlockTime = 0;
                }
                handler.post(drawRunnable);
                return;
            }
            handler.removeCallbacks(drawRunnable);
        }

        /**
         * isLocked is true while the keyguard restricts input. unlockTime is only stamped on the
         * locked-to-unlocked edge, not on every unlocked frame.
         */
        private void updateLockState() {
            if (((KeyguardManager) getApplicationContext().getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
                isLocked = true;
            } else if (isLocked) {
                isLocked = false;
                unlockTime = System.nanoTime();
            }
        }

        /**
         * Wraps drawFrame so the engine can post and remove a single frame task on its Handler.
         */
        class DrawRunnable implements Runnable {
            final WallpaperEngine engine;

            DrawRunnable(WallpaperEngine engine) {
                this.engine = engine;
            }

            @Override
            public final void run() {
                drawFrame(engine);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
        }

        /**
         * Draws one frame and re-posts itself, so frames repeat back to back while the engine is
         * visible. The canvas comes from lockHardwareCanvas on API 23 and later.
         */
        public void drawFrame(WallpaperEngine engine) {
            if (engine.isVisible) {
                Canvas canvas;
                engine.updateLockState();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    canvas = engine.surfaceHolder.getSurface().lockHardwareCanvas();
                } else {
                    canvas = null;
                }
                // Rotating by -90 and then shifting down by the portrait width maps portrait point
                // (x, y) to surface (y, width - x). For example, portrait (0, 0) lands at (0,
                // 1080) on a 2400x1080 surface.
                if (engine.isLandscape) {
                    Matrix m = new Matrix();
                    m.preRotate(-90.0f);
                    m.postTranslate(0.0f, (float) engine.width);
                    canvas.setMatrix(m);
                }
                long now = System.nanoTime();
                // Milliseconds since becoming visible, minus a 300 ms delay; the value is negative
                // during that delay. It is clamped to 0..1000 for the intro animation.
                int diffTime = (int) ((now - (engine.visibleStartTime + 300000000)) / 1000000);
                int animateProgress = Math.max(Math.min(diffTime, 1000), 0);
                // The overshoot curve grows the border from 0 to full width over one second,
                // briefly passing full width. The base width blends from lock-screen to unlocked:
                // with 20 and 40 and progress 0.5 it is 30 px.
                float borderSize = new OvershootInterpolator().getInterpolation(((float) animateProgress) / 1000.0f) * (engine.borderSizeLockScreen + ((engine.borderSize - engine.borderSizeLockScreen) * engine.getTransitionProgress()));
                // The image is drawn only after a bitmap has loaded and while ".enableimage" is
                // on.
                if (engine.backgroundBitmap != null && engine.preferences.getBoolean(getPackageName() + ".enableimage", false)) {
                    // Saturation factor is 1 minus the desaturation fraction, and brightness is
                    // the visibility fraction. Both blend like the border: visibility 50 locked
                    // and 100 unlocked at progress 0.5 gives brightness 0.75.
                    float fDesaturationLocked = 1.0f - (engine.imageDesaturationLocked / 100.0f);
                    float fVisibilityLocked = engine.imageVisibilityLocked / 100.0f;
                    float brightness = fVisibilityLocked + (((engine.imageVisibilityUnlocked / 100.0f) - fVisibilityLocked) * engine.getTransitionProgress());
                    engine.colorMatrix.setSaturation(fDesaturationLocked + (((1.0f - (engine.imageDesaturationUnlocked / 100.0f)) - fDesaturationLocked) * engine.getTransitionProgress()));
                    engine.scaleMatrix.setScale(brightness, brightness, brightness, 1.0f);
                    // setSaturation replaces the whole matrix, so concatenating the scale here
                    // gives saturation followed by brightness each frame.
                    engine.colorMatrix.postConcat(new ColorMatrix(engine.scaleMatrix));
                    engine.imagePaint.setColorFilter(new ColorMatrixColorFilter(engine.colorMatrix));
                    // The image is centred using integer division, so odd size differences round
                    // toward zero.
                    canvas.drawBitmap(engine.backgroundBitmap, (float) ((engine.width - engine.backgroundBitmap.getWidth()) / 2), (float) ((engine.height - engine.backgroundBitmap.getHeight()) / 2), engine.imagePaint);
                }
                // Rotation in degrees grows with time. With cycleSpeed 10 the divisor is 11^1.3 ≈
                // 22.6, about 44 degrees per second. With 20 the divisor is 1, so one degree per
                // millisecond.
                double progress = ((double) diffTime) / Math.pow(21.0f - engine.cycleSpeed, 1.3d);
                Matrix matrix = new Matrix();
                matrix.preRotate((float) progress, (float) (engine.width / 2), (float) (engine.height / 2));
                engine.sweepGradient.setLocalMatrix(matrix);
                engine.strokePaint.setStrokeWidth(borderSize);
                // The stroke is skipped when its width is near 0, because a stroke width of 0
                // would draw a hairline instead of nothing.
                if (borderSize > 0.001f) {
                    canvas.drawPath(engine.borderPath, engine.strokePaint);
                }
                try {
                    // Filling outside the outline after the stroke and image hides the outer half
                    // of the stroke and the screen corners. Exceptions from this draw are
                    // swallowed.
                    canvas.drawPath(engine.clipPath, engine.fillPaint);
                } catch (Exception e) {
                }
                // The frame is posted before the next draw is queued.
                engine.surfaceHolder.getSurface().unlockCanvasAndPost(canvas);
                engine.handler.post(engine.drawRunnable);
            }
        }

        /**
         * Runs loadBackgroundImage on the Handler, replacing backgroundBitmap between frames.
         */
        class LoadRunnable implements Runnable {
            final WallpaperEngine engine;

            LoadRunnable(WallpaperEngine engine) {
                this.engine = engine;
            }

            @Override
            public final void run() {
                loadBackgroundImage(engine);
            }
        }

        /**
         * Receives the package-named broadcasts registered in onCreate and reads the integer
         * "action" extra, which is -1 when missing.
         */
        class VideoVoiceControlReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {

                int action = intent.getIntExtra("action", -1);

            }
        }
    }
}
