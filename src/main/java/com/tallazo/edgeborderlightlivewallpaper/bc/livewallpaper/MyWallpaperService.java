/*
 * Draws an animated edge-light frame plus an optional centred text label onto the live wallpaper
 * canvas, refreshing every 30 ms. The engine constructor reads the label settings from
 * "edge-preferences" into service fields, reads the screen size from MySharePreferences, and wires
 * an EdgeLightAnimate to a LisenerChangeWallpaper. onSurfaceChanged lays out the animation and
 * rebuilds the paints and their gradient shader. draw() reads those paints, and after a reload
 * request it first re-applies the animation settings. A receiver on Action_SetLiveWallpaper either
 * halts the loop or requests a reload and restarts it.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.bc.lisener.LisenerChangeWallpaper;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;

public class MyWallpaperService extends WallpaperService {




    private final String PREF_NAME = "edge-preferences";
    SharedPreferences sharedPreferences;

    /**
     * These paints and the shader live on the service; onSurfaceChanged builds them and draw()
     * reads them on every frame.
     */
    Paint paint;
    boolean boolCustomTxtcolor, boolShowName;
    String strText;
    /**
     * Both paints use double this value, so the default of 20 gives 40 px text.
     */
    int addTextSize;

    String textStyle, color1, color2, color3, color4, color5, color6;
    Shader shader;
    TextPaint bitmapTextPaint;


    @Override
    public Engine onCreateEngine() {
        return new MyWallpaperEngine();
    }

    private class MyWallpaperEngine extends Engine {
        private EdgeLightAnimate animate;
        /**
         * Each engine has its own Handler, so stopping one engine's loop leaves the others
         * running.
         */
        public final Handler handler = new Handler();
        public boolean reloadSettings = true;
        public boolean checkRun = true;
        private LisenerSetLiveWallpaper liveWallpaperBroadcast;
        private LisenerChangeWallpaper changeWallpaper;
        private int height = 0;
        private int width = 0;

        public MyWallpaperEngine() {
            handler.removeCallbacks(drawRunner);
            handler.post(drawRunner);

            sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            boolShowName = sharedPreferences.getBoolean("swName", false);
            boolCustomTxtcolor = sharedPreferences.getBoolean("customTxtcolor", false);
            strText = sharedPreferences.getString("addText", "EDGE Wallpaper");
            addTextSize = sharedPreferences.getInt("addTextSize", 20);
            // Names a font file in the assets folder that is loaded through
            // Typeface.createFromAsset.
            textStyle = sharedPreferences.getString("textStyle", "A HandMade Font.otf");
            // These six colours are used only when customTxtcolor is true; otherwise
            // onSurfaceChanged reads six colours from MySharePreferences.
            color1 = sharedPreferences.getString("color1", "#EB1111");
            color2 = sharedPreferences.getString("color2", "#1A11EB");
            color3 = sharedPreferences.getString("color3", "#EB11DA");
            color4 = sharedPreferences.getString("color4", "#11D6EB");
            color5 = sharedPreferences.getString("color5", "#EBDA11");
            color6 = sharedPreferences.getString("color6", "#11EB37");


            liveWallpaperBroadcast = new LisenerSetLiveWallpaper();
            registerReceiver(liveWallpaperBroadcast, new IntentFilter(Contants.Action_SetLiveWallpaper));

            animate = new EdgeLightAnimate(getApplicationContext());

            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            getResources().getDimensionPixelSize(resourceId);

            width = MySharePreferences.getInt(MySharePreferences.WIDTH, getBaseContext());
            height = MySharePreferences.getInt(MySharePreferences.HEIGHT, getBaseContext());
            // LisenerChangeWallpaper holds the same animate instance, so its lisenerChange* calls
            // in draw() reconfigure the animation that onDraw renders.
            changeWallpaper = new LisenerChangeWallpaper(animate, getApplicationContext(), width, height);


        }

        /**
         * Draws one frame, then re-posts itself 30 ms later, which gives at most about 33 frames
         * per second (1000 / 30).
         */
        public final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {

                if (checkRun) {
                    draw();
                    handler.removeCallbacks(drawRunner);
                    handler.postDelayed(drawRunner, 30);
                }
            }
        };

        @Override
        public void onVisibilityChanged(boolean visible) {

            // Both showing and hiding the wallpaper restart the loop at once. Only the receiver's
            // stop or onSurfaceDestroyed halts it.
            handler.removeCallbacks(drawRunner);
            handler.post(drawRunner);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // After this, drawing resumes only through onVisibilityChanged or a non-stop
            // broadcast.
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (animate != null) {
                // The animation receives the surface's actual size here, while the size passed to
                // changeWallpaper comes from stored preferences.
                animate.onLayout(width, height);
            }

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bitmapTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            bitmapTextPaint.setTextSize(addTextSize * 2);
            if (boolCustomTxtcolor){
                // The gradient runs from (150, height) to (0, width). On a 1080x1920 surface that
                // is (150, 1920) to (0, 1080). With null positions the six colours are spaced
                // evenly, and REPEAT tiles them beyond the two ends.
                shader = new LinearGradient(150, height, 0, width, new int[]{Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3), Color.parseColor(color4), Color.parseColor(color5), Color.parseColor(color6)}, null, Shader.TileMode.REPEAT);
                Log.i("12345","if");
            }
            else if (!boolCustomTxtcolor) {
                Log.i("12345","else");
                String color1 = MySharePreferences.getString(MySharePreferences.COLOR1, MyWallpaperService.this);
                String color2 = MySharePreferences.getString(MySharePreferences.COLOR2, MyWallpaperService.this);
                String color3 = MySharePreferences.getString(MySharePreferences.COLOR3, MyWallpaperService.this);
                String color4 = MySharePreferences.getString(MySharePreferences.COLOR4, MyWallpaperService.this);
                String color5 = MySharePreferences.getString(MySharePreferences.COLOR5, MyWallpaperService.this);
                String color6 = MySharePreferences.getString(MySharePreferences.COLOR6, MyWallpaperService.this);

                // If a stored colour fails to parse, the exception is swallowed and shader keeps
                // its previous value. If no gradient was ever built that value is null, which is
                // why setLocalMatrix is also wrapped in try.
                try {
                    shader = new LinearGradient(150, height, 0, width, new int[]{Color.parseColor(color1), Color.parseColor(color2), Color.parseColor(color3), Color.parseColor(color4), Color.parseColor(color5), Color.parseColor(color6)}, null, Shader.TileMode.REPEAT);
                } catch (Exception e) {

                }
            }
            // Both paints share one shader object, so the 90-degree rotation set next applies to
            // the label and to paint alike.
            bitmapTextPaint.setShader(shader);
            paint.setShader(shader);

            Matrix m = new Matrix();
            m.setRotate(90);
            try {
                shader.setLocalMatrix(m);
            } catch (Exception e) {

            }
            // Only paint gets the typeface here; bitmapTextPaint gets the same font inside draw().
            paint.setTypeface(Typeface.createFromAsset(getAssets(), textStyle));
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    if (animate != null) {
                        // reloadSettings is true on the first frame and after each non-stop
                        // broadcast. The five change calls re-apply the settings once, then the
                        // flag is cleared.
                        if (reloadSettings) {
                            changeWallpaper.lisenerChangeType(Contants.Action_FinishLiveWallpaper);
                            changeWallpaper.lisenerChangeBackground(Contants.Action_FinishLiveWallpaper);
                            changeWallpaper.lisenerChangeNotch(Contants.Action_FinishLiveWallpaper);
                            changeWallpaper.lisenerChangeBorder(Contants.Action_FinishLiveWallpaper);
                            changeWallpaper.lisenerChangeColor(Contants.Action_FinishLiveWallpaper);
                            reloadSettings = false;
                        }
                        animate.onDraw(canvas);
                    }
                }
                paint.setTextSize(addTextSize * 2);

                paint.setStyle(Paint.Style.FILL);
                // The bounds are measured with paint but the text is drawn with bitmapTextPaint.
                // Both use the same size and font file, so the widths match.
                Rect bounds = new Rect();
                paint.getTextBounds(strText, 0,strText.length(), bounds);
                bitmapTextPaint.setTypeface(Typeface.createFromAsset(getAssets(), textStyle));
                // x centres the text horizontally and y puts the baseline at half height. For
                // example, on a 1080-wide canvas with a 300 px label, x = 540 - 150 = 390.
                if (boolShowName)
                canvas.drawText(strText,canvas.getWidth()/2-bounds.width()/2,canvas.getHeight()/2,bitmapTextPaint);



                if (canvas != null) {

                    try {
                        // A failure while posting the frame shows a short toast instead of
                        // propagating.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "installation failed", Toast.LENGTH_SHORT).show();
                    }
                }


            } catch (Throwable e) {
                // Any error in the frame is logged here. drawRunner still re-posts after draw()
                // returns, so the loop continues.
                e.printStackTrace();
            }
        }



        @Override
        public void onDestroy() {
            super.onDestroy();
            try {
                // unregisterReceiver throws if the receiver is not registered, and that exception
                // is swallowed.
                MyWallpaperService.this.unregisterReceiver(liveWallpaperBroadcast);
            } catch (Exception e) {

            }

        }


        public class LisenerSetLiveWallpaper extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!intent.getAction().equals(Contants.Action_SetLiveWallpaper))
                    return;
                String stopWallpaper = intent.getStringExtra(Contants.Action_StopLiveWallpaper);
                // A "stop" extra halts this engine's loop. Anything else sets reloadSettings and
                // restarts the loop after 1 ms.
                if (stopWallpaper.equals("stop")) {
                    handler.removeCallbacks(drawRunner);
                    checkRun = false;
                    return;
                }
                reloadSettings = true;
                handler.removeCallbacks(drawRunner);
                handler.postDelayed(drawRunner, 1);
                checkRun = true;
            }
        }


    }


}
