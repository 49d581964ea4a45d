package com.newland.mtype.module.common.lcd;

/** A line to draw. */
public class PicLine {

    private final Point startPoint;

    private final Point endPoint;

    private final Color color;

    public PicLine(Point startPoint, Point endPoint, Color color) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.color = color;
    }

    public Point getStartPoint() {
        return startPoint;
    }

    public Point getEndPoint() {
        return endPoint;
    }

    public Color getColor() {
        return color;
    }
}
