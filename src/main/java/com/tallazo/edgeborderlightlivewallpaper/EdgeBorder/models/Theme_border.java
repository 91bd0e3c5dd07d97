/*
 * Holds one border theme's settings as a plain serializable value: animation speed, border size,
 * top and bottom corner values, a color array, a shape string and background fields. The
 * constructor fills every field, and only id and color have setters.
 */
package com.tallazo.edgeborderlightlivewallpaper.EdgeBorder.models;

import java.io.Serializable;

/**
 * Serializable lets a theme travel in an Intent extra or Bundle, as long as the fields stay
 * serializable types such as the int array and Strings used here.
 */
public class Theme_border implements Serializable {
    private int id;
    private String title;
    private int speed;
    private int size;
    private int cornerTop;
    private int cornerBottom;
    /**
     * getColor and setColor pass this array reference as is, so changing the returned array alters
     * the theme itself.
     */
    private int [] color;
    private String shape;
    private int checkBackground;
    private String colorBg;
    private String linkBg;

    public Theme_border(int id, String title, int speed, int size, int cornerTop, int cornerBottom, int[] color, String shape, int checkBackground, String colorBg, String linkBg) {
        this.id = id;
        this.title = title;
        this.speed = speed;
        this.size = size;
        this.cornerTop = cornerTop;
        this.cornerBottom = cornerBottom;
        this.color = color;
        this.shape = shape;
        this.checkBackground = checkBackground;
        this.colorBg = colorBg;
        this.linkBg = linkBg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getSpeed() {
        return speed;
    }

    public int getSize() {
        return size;
    }

    public int getCornerTop() {
        return cornerTop;
    }

    public int getCornerBottom() {
        return cornerBottom;
    }

    public int[] getColor() {
        return color;
    }

    public void setColor(int[] color) {
        this.color = color;
    }

    public String getShape() {
        return shape;
    }

    public int getCheckBackground() {
        return checkBackground;
    }

    public String getColorBg() {
        return colorBg;
    }

    public String getLinkBg() {
        return linkBg;
    }
}
