// Stand-in for the unserved library com.crystal:crystalrangeseekbar.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

/**
 * A bar with two thumbs choosing a range between minValue and maxValue. The thumb nearer the
 * touch follows the finger; the listener gets the range when it is set, on apply and on moves.
 */
public class CrystalRangeSeekbar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue = 0;
    private float maxValue = 100;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean minTouched;
    private OnRangeSeekbarChangeListener listener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View and is never read, so values given in layout XML have no
     * effect in this stub, unlike the library, which takes values such as min, max and bar colors
     * from its XML attributes.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        this.selectedMin = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        this.selectedMax = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        this.selectedMin = Math.max(minValue, value);
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        this.selectedMax = Math.min(maxValue, value);
        return this;
    }

    public void apply() {
        notifyListener();
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.listener = listener;
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.valueChanged(selectedMin, selectedMax);
        }
    }

    private float toX(float value) {
        float range = maxValue - minValue;
        float fraction = range <= 0 ? 0 : (value - minValue) / range;
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) (thumbRadius * 3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(toX(selectedMin), cy, toX(selectedMax), cy, paint);
        canvas.drawCircle(toX(selectedMin), cy, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * thumbRadius;
        if (width <= 0) {
            return false;
        }
        float fraction = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / width));
        float value = minValue + fraction * (maxValue - minValue);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            minTouched = Math.abs(value - selectedMin) < Math.abs(value - selectedMax);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (minTouched) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        notifyListener();
        invalidate();
        return true;
    }
}
