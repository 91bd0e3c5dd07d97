/*
 * A custom View that draws an animated edge-light effect by handing every draw and layout pass to
 * an EdgeLightAnimate instance, then scheduling its own redraw 30 ms later so frames keep coming.
 * The numeric setters pass values straight to the animator, while the String overloads send an
 * action through a LisenerChange built over that same animator and the screen's pixel size.
 * changeType maps a shape name to a drawable and gives both to the animator. All three
 * constructors run init, so the animator exists before any setter or draw call.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.lisener.LisenerChange;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class EdgeLightView extends View {
    /**
     * Public and created in init, so callers can also reach the animator directly; onDraw and
     * onLayout do nothing while it is null.
     */
    public EdgeLightAnimate animate;
    /**
     * Filled by readAllAssetImage with one asset path per file in the emoji asset folder.
     */
    private ArrayList<String> listEmoji;
    private LisenerChange lisenerChange;
    
    public EdgeLightView(Context context) {
        super(context);
        init();
    }

    public EdgeLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EdgeLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the animator must exist before LisenerChange is built with it. Width and
     * height come from the display metrics, so they are the full screen size, not this view's
     * size, which is unknown until layout.
     */
    private void init() {
        animate = new EdgeLightAnimate(getContext());
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        readAllAssetImage();
        lisenerChange = new LisenerChange(animate, getContext(), widthPixels, heightPixels);
    }


    /**
     * Rebuilds the list from scratch on every call, joining the emoji asset folder path and each
     * file name with File.separator. If listing the folder throws, the error is printed and the
     * list stays empty.
     */
    public void readAllAssetImage() {
        listEmoji = new ArrayList<>();
        try {
            for (String fileName : getContext().getAssets().list("emoji")) {
                listEmoji.add("file:///android_asset/emoji" + File.separator + fileName);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void changeColor(int[] colors) {
        animate.changeColor(colors);
    }

    /**
     * Unlike the int[] overload, this routes the action through LisenerChange's lisenerChangeColor
     * instead of the animator.
     */
    public void changeColor(String action) {
        lisenerChange.lisenerChangeColor(action);
    }

    public void changeSize(int size) {
        animate.changeSize(size);
    }

    /**
     * changeSpeed(String), changeRadius and changeSize(String) all call the same
     * lisenerChangeBorder, so only the action string tells them apart.
     */
    public void changeSpeed(String action) {
        lisenerChange.lisenerChangeBorder(action);
    }

    public void changeSpeed(int speed) {
        animate.changeSpeed(speed);
    }

    public void changeRotate(boolean rotate) {
        animate.changeRotate(rotate);
    }

    public void changeRadius(String action) {
        lisenerChange.lisenerChangeBorder(action);
    }

    public void changeSize(String action) {
        lisenerChange.lisenerChangeBorder(action);
    }
    /**
     * Passes the top and bottom radii to the animator's changeRadius, in that order.
     */
    public void changeBorder(int radiusTop, int radiusBottom) {
        animate.changeRadius(radiusTop, radiusBottom);
    }
    /**
     * Sends a shape action through LisenerChange's lisenerChangeType, rather than applying a named
     * shape directly as changeType does.
     */
    public void setShape(String action) {
        lisenerChange.lisenerChangeType(action);
    }

    /**
     * Matches s exactly: "line" passes a null bitmap, and "imgbgN" for N from 1 to 30 decodes
     * drawable bgN and passes it with the name. For example, "imgbg7" decodes R.drawable.bg7. Any
     * other string leaves the shape unchanged, and a null s throws NullPointerException. Each
     * match decodes a new Bitmap from resources.
     */
    public void changeType(String s) {
        if (s.equals("line")) {
            animate.changeShape(s, null);
        } else if (s.equals("imgbg1")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg1));
        } else if (s.equals("imgbg2")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg2));
        } else if (s.equals("imgbg3")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg3));
        } else if (s.equals("imgbg4")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg4));
        } else if (s.equals("imgbg5")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg5));
        } else if (s.equals("imgbg6")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg6));
        } else if (s.equals("imgbg7")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg7));
        } else if (s.equals("imgbg8")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg8));
        } else if (s.equals("imgbg9")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg9));
        } else if (s.equals("imgbg10")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg10));
        } else if (s.equals("imgbg11")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg11));
        } else if (s.equals("imgbg12")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg12));
        } else if (s.equals("imgbg13")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg13));
        } else if (s.equals("imgbg14")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg14));
        } else if (s.equals("imgbg15")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg15));
        } else if (s.equals("imgbg16")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg16));
        } else if (s.equals("imgbg17")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg17));
        } else if (s.equals("imgbg18")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg18));
        }
        else if (s.equals("imgbg19")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg19));
        }
        else if (s.equals("imgbg20")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg20));
        }
        else if (s.equals("imgbg21")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg21));
        }
        else if (s.equals("imgbg22")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg22));
        }
        else if (s.equals("imgbg23")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg23));
        }
        else if (s.equals("imgbg24")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg24));
        }
        else if (s.equals("imgbg25")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg25));
        }
        else if (s.equals("imgbg26")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg26));
        }
        else if (s.equals("imgbg27")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg27));
        }
        else if (s.equals("imgbg28")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg28));
        }
        else if (s.equals("imgbg29")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg29));
        }
        else if (s.equals("imgbg30")) {
            animate.changeShape(s, BitmapFactory.decodeResource(getContext().getResources(), R.drawable.bg30));
        }
    }

    /**
     * Each pass draws through the animator and then asks for another invalidate after 30 ms, about
     * 33 frames per second (1000 / 30). With a null animator nothing is drawn and no further frame
     * is scheduled.
     */
    public void onDraw(Canvas canvas) {
        if (this.animate != null) {
            this.animate.onDraw(canvas);
            postInvalidateDelayed(30);
        }
    }

    /**
     * Calls super first, then passes the laid-out width and height to the animator. It forces one
     * redraw so the new size shows at once.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.animate != null) {
            this.animate.onLayout(getWidth(), getHeight());
            invalidate();
        }
    }
}
