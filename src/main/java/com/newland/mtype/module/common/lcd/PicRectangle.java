package com.newland.mtype.module.common.lcd;

/** A rectangle to draw. */
public class PicRectangle {

    private final Point startPoint;

    private final int width;

    private final int height;

    private final Color color;

    private final FilledType filledType;

    public PicRectangle(Point startPoint, int width, int height, Color color, FilledType filledType) {
        this.startPoint = startPoint;
        this.width = width;
        this.height = height;
        this.color = color;
        this.filledType = filledType;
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

    public Color getColor() {
        return color;
    }

    public FilledType getFilledType() {
        return filledType;
    }
}
