/*
 * Makes an ImageView whose height always equals its width by changing only measurement; drawing
 * and image handling stay those of ImageView.
 */
package com.tallazo.edgeborderlightlivewallpaper.bc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super must run first so that getMeasuredWidth holds its result. For example, a measured
     * width of 300 px gives 300 x 300, whatever the height spec allowed.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the height measured by super with the width it measured.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
