/*
 * A custom view that measures itself as one row of square cells, each starSize wide, and paints a
 * five-pointed star in each cell. Every star is first drawn in the background colour, then drawn
 * again in the fill colour, clipped to the filled share of that cell, so a half rating paints the
 * left half of a star. Setters that change size call requestLayout, and the colour and rating
 * setters call invalidate.
 */
package com.obvoria.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a row of stars, the first "rating" of them (in steps of stepSize) filled. Used read-only
 * (setIndicator) to show hotel star ratings.
 */
public class SimpleRatingBar extends View {

    private int numberOfStars = 5;
    private float starSize = 40;
    private float stepSize = 1;
    private float rating;
    private boolean indicator;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(0xFFFFC107);
        backgroundPaint.setColor(0xFFE0E0E0);
    }

    public void setNumberOfStars(int numberOfStars) {
        this.numberOfStars = numberOfStars;
        requestLayout();
    }

    public void setStarSize(float starSize) {
        this.starSize = starSize;
        requestLayout();
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStarBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * Example with stepSize 0.5: 3.7 / 0.5 = 7.4, floored to 7, times 0.5 gives 3.5. With five
     * stars, 7.2 is capped to 5.
     */
    public void setRating(float rating) {
        // Rounded down to a whole number of steps and kept within the number of stars.
        this.rating = Math.max(0, Math.min(numberOfStars, (float) Math.floor(rating / stepSize) * stepSize));
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for starSize per star across and one starSize down, e.g. 40 × 5 = 200 by 40 px, and
        // lets resolveSize honour the parent's limits.
        setMeasuredDimension(resolveSize((int) (starSize * numberOfStars), widthMeasureSpec), resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < numberOfStars; i++) {
            buildStar(i * starSize + starSize / 2, starSize / 2, starSize / 2);
            canvas.drawPath(starPath, backgroundPaint);
            // The share of star i to fill, from 0 to 1: with a rating of 3.5, stars 0 to 2 get 1,
            // star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore keep the clip from spilling onto the next star.
                canvas.save();
                canvas.clipRect(i * starSize, 0, i * starSize + starSize * fill, starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        starPath.reset();
        // Ten points alternate between the outer radius and 0.45 of it. They start at the top
        // (angle π/2) and step 36°, which traces five tips and five inner corners.
        for (int p = 0; p < 10; p++) {
            double angle = Math.PI / 2 + p * Math.PI / 5;
            float r = (p % 2 == 0) ? radius : radius * 0.45f;
            float x = cx + (float) (r * Math.cos(angle));
            // Minus because screen y grows downward, so a positive sine moves the point up.
            float y = cy - (float) (r * Math.sin(angle));
            if (p == 0) starPath.moveTo(x, y); else starPath.lineTo(x, y);
        }
        starPath.close();
    }
}
