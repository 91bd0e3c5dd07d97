/*
 * Reads stored wallpaper settings through MySharePreferences and pushes them into the
 * EdgeLightAnimate given at construction. Each of the three lisener methods first picks a key
 * group from the action string: the demo action reads the plain keys, and any other action reads
 * the FINISH_ keys. Colors get fixed defaults when missing, border values pass straight through,
 * and the shape string becomes either a line or one of thirty bundled drawables. The static
 * drawableToBitmap helper stands apart and turns any Drawable into a Bitmap.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.lisener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.edgelight.EdgeLightAnimate;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.Contants;
import com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.ultis.MySharePreferences;
import com.tallazo.edgeborderlightlivewallpaper.bc.R;

public class LisenerChange {
	/**
	 * Public, so callers can reach the same animation that every lisener method writes into.
	 */
	public EdgeLightAnimate animate;
	private Context context;
	private int width,height;
	/**
	 * The context must be non-null before any lisener call, because each one reads preferences
	 * and, for shapes, resources through it.
	 */
	public LisenerChange(EdgeLightAnimate animate,Context context,int width,int height) {
		this.animate=animate;
		this.context=context;
		this.width=width;
		this.height=height;
	}
	/**
	 * Builds a seven-entry color array from the six stored colors and passes it to the animation
	 * in one call. The action must be non-null, since equals is called on it.
	 */
	public void lisenerChangeColor(String action) {
		String c1,c2,c3,c4,c5,c6;
		// Only an exact match with the demo action selects COLOR1 to COLOR6. Any other string,
		// including an unknown one, selects FINISH_COLOR1 to FINISH_COLOR6.
		if(action.equals(Contants.Action_DemoLiveEDGE)) {
			c1 = MySharePreferences.getString(MySharePreferences.COLOR1, context);
			c2 = MySharePreferences.getString(MySharePreferences.COLOR2, context);
			c3 = MySharePreferences.getString(MySharePreferences.COLOR3, context);
			c4 = MySharePreferences.getString(MySharePreferences.COLOR4, context);
			c5 = MySharePreferences.getString(MySharePreferences.COLOR5, context);
			c6 = MySharePreferences.getString(MySharePreferences.COLOR6, context);
		}else{
			c1 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR1, context);
			c2 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR2, context);
			c3 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR3, context);
			c4 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR4, context);
			c5 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR5, context);
			c6 = MySharePreferences.getString(MySharePreferences.FINISH_COLOR6, context);
		}
		// Each missing value falls back to its own hex default. A stored string that
		// Color.parseColor cannot read throws IllegalArgumentException instead of falling back.
		c1 = c1 == null ? "#EB1111" : c1;
    	c2 = c2 == null ? "#1A11EB" : c2;
    	c3 = c3 == null ? "#EB11DA" : c3;
    	c4 = c4 == null ? "#11D6EB" : c4;
    	c5 = c5 == null ? "#EBDA11" : c5;
    	c6 = c6 == null ? "#11EB37" : c6;
    	// c1 sits at both ends, so the sequence closes on its starting color. With all defaults
    	// the array is #EB1111, #1A11EB, #EB11DA, #11D6EB, #EBDA11, #11EB37, #EB1111.
    	int[] colors = new int[]{Color.parseColor(c1),Color.parseColor(c2),Color.parseColor(c3),Color.parseColor(c4),Color.parseColor(c5),Color.parseColor(c6),Color.parseColor(c1)};
    	animate.changeColor(colors);
	}
	/**
	 * Speed, size and both radii come from the same key group that lisenerChangeColor uses for
	 * the given action. They are handed to the animation as stored, with no range check.
	 */
	public void lisenerChangeBorder(String action) {
		int speed, size, radiusTop, radiusBottom;
		// This uses the same action test as the color method, so one action always pairs demo
		// colors with demo border values, or finish colors with finish border values.
		if(action.equals(Contants.Action_DemoLiveEDGE)) {
			speed = MySharePreferences.getInt(MySharePreferences.SPEED, context);
			size = MySharePreferences.getInt(MySharePreferences.SIZE, context);
			radiusTop = MySharePreferences.getInt(MySharePreferences.RADIUSTOP, context);
			radiusBottom = MySharePreferences.getInt(MySharePreferences.RADIUSBOTTOM, context);
		}else{
			speed = MySharePreferences.getInt(MySharePreferences.FINISH_SPEED, context);
			size = MySharePreferences.getInt(MySharePreferences.FINISH_SIZE, context);
			radiusTop = MySharePreferences.getInt(MySharePreferences.FINISH_RADIUSTOP, context);
			radiusBottom = MySharePreferences.getInt(MySharePreferences.FINISH_RADIUSBOTTOM, context);
		}
		// Each call applies speed first, then size, then the radius pair.
		animate.changeSpeed(speed);
		animate.changeSize(size);
		animate.changeRadius(radiusTop, radiusBottom);
	}
	/**
	 * Maps the stored shape string to one changeShape call. "line" passes no bitmap, and "imgbg1"
	 * to "imgbg30" decode the matching bundled drawable bg1 to bg30. A null or any other string
	 * leaves the animation untouched.
	 */
	public void lisenerChangeType(String action) {
		String type;
		if(action.equals(Contants.Action_DemoLiveEDGE)) {
			type = MySharePreferences.getString(MySharePreferences.SHAPE, context);
		}else{
			type = MySharePreferences.getString(MySharePreferences.FINISH_SHAPE, context);
		}
		// With no stored shape nothing changes, and returning here also keeps the equals chain
		// below from running on null.
		if(type==null)return;
		if(type.equals("line")) {
			// The line shape is the only case that hands the animation a null bitmap.
			animate.changeShape(type, null);
		}else {
			if(type.equals("imgbg1")) {
				// Each image branch decodes a new Bitmap from resources on every call rather than
				// reusing an earlier one. Matching is exact and case-sensitive, so "IMGBG1" or
				// "imgbg01" matches nothing.
				animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg1));
			}else{
				if(type.equals("imgbg2")) {
					animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg2));
				}else{
					if(type.equals("imgbg3")) {
						animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg3));
					}else{
						if(type.equals("imgbg4")) {//bg4
							animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg4));
						}else{
							if(type.equals("imgbg5")) {
								animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg5));
							}else{
								if(type.equals("imgbg6")) {
									animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg6));
								}else{
									if(type.equals("imgbg7")) {//bg7
										animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg7));
									}else {
										if(type.equals("imgbg8")) {//bg8
											animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg8));
										}else{
											if(type.equals("imgbg9")) {
												animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg9));
											}else{
												// Although "imgbg1" is tested before "imgbg10",
												// equals compares whole strings, so the order of the
												// tests never changes which branch runs.
												if(type.equals("imgbg10")) {
													animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg10));//bg10
												}else{
													if(type.equals("imgbg11")) {//bg11
														animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg11));
													}else{
														if(type.equals("imgbg12")) {
															animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg12));
														}else{
															if(type.equals("imgbg13")) {
																animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg13));
															}else{
																if(type.equals("imgbg14")) {//bg14
																	animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg14));
																}else{
																	if(type.equals("imgbg15")) {//bg15
																		animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg15));
																	}else{
																		if(type.equals("imgbg16")) {
																			animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg16));//bg16
																		}else{
																			if(type.equals("imgbg17")) {//bg17
																				animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg17));
																			}else{
																				if(type.equals("imgbg18")) {//bg18
																					animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg18));
																				}else{
																					if(type.equals("imgbg19")) {//bg19
																						animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg19));
																					}else{
																						if(type.equals("imgbg20")) {//bg20
																							animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg20));
																						}else{
																							if(type.equals("imgbg21")) {//bg21
																								animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg21));
																							}else{
																								if(type.equals("imgbg22")) {//bg22
																									animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg22));
																								}else{
																									if(type.equals("imgbg23")) {//bg23
																										animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg23));
																									}else{
																										if(type.equals("imgbg24")) {//bg24
																											animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg24));
																										}else{
																											if(type.equals("imgbg25")) {//bg25
																												animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg25));
																											}else{
																												if(type.equals("imgbg26")) {//bg26
																													animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg26));
																												}else{
																													if(type.equals("imgbg27")) {//bg27
																														animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg27));
																													}else{
																														if(type.equals("imgbg28")) {//bg28
																															animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg28));
																														}else{
																															if(type.equals("imgbg29")) {//bg29
																																animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg29));
																															}else{
																																// This is the last case. A string that matched
																																// nothing drops out of every branch with no call and
																																// no error.
																																if(type.equals("imgbg30")) {
																																	animate.changeShape(type, BitmapFactory.decodeResource(context.getResources(), R.drawable.bg30));
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Returns the drawable's own bitmap when it is a BitmapDrawable that holds one, so the result
	 * is then the same object the drawable uses. Otherwise it renders the drawable into a new
	 * ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {  
        // 取 drawable 的长宽  
        Bitmap bitmap;
        if(drawable instanceof BitmapDrawable) {
        	BitmapDrawable bd = (BitmapDrawable) drawable;
        	// A BitmapDrawable with no bitmap falls through to the rendering path below instead of
        	// returning null.
        	if(bd.getBitmap() != null) {
        		return bd.getBitmap();
        	}
        }
        // Drawables with no intrinsic size, such as a ColorDrawable, which reports -1, get a 1x1
        // bitmap, because createBitmap rejects a zero or negative width or height.
        if(drawable.getIntrinsicWidth()>0&&drawable.getIntrinsicHeight()>0) {
        	bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  
        }else{
        	bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        // 建立对应 bitmap 的画布  
        Canvas canvas = new Canvas(bitmap); 
        // The bounds cover the whole bitmap so that draw fills it. For example, a 48x32 drawable
        // fills a 48x32 bitmap, and a sizeless one is squeezed into a single pixel.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());  
        // 把 drawable 内容画到画布中  
        drawable.draw(canvas);  
        // The caller gets a bitmap sized to the drawable's intrinsic size, or 1x1 when that size
        // is missing.
        return bitmap;  
    }
}
