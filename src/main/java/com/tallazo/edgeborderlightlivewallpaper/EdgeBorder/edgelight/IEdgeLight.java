/*
 * Declares the calls an edge-light renderer takes: its size, drawing onto a Canvas, a bitmap and a
 * color array.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public interface IEdgeLight {
	void onLayout(int width,int height);
	void onDraw(Canvas canvas);
	void setBitmap(Bitmap bmp);
	void changeColor(int[] color);
}
