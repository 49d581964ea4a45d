package com.newland.mtype.module.common.lcd;

import android.graphics.Bitmap;

/** A bitmap to draw at a point. */
public class PicBitmap {

    private final Point startPoint;

    private final int width;

    private final int height;

    private final Bitmap bitmap;

    public PicBitmap(Point startPoint, int width, int height, Bitmap bitmap) {
        this.startPoint = startPoint;
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
