/*
 * Draws a horizontal, centred row of circular dots, one per digit of pinLength, each outlined in
 * dark grey, with the first length dots filled. Each updateDot call rebuilds every dot from
 * scratch, whether it comes from the constructor, from setPinLength or from an attached
 * PinLockView.
 */
package com.obvoria.passcodeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoria.utils.Constant;

/**
 * One dot per PIN digit, filled for the digits entered. Constant.DMT_OTP_SMALL_DOTS, set by the
 * OTP screens before they show it, selects smaller dots (for long OTPs).
 */
public class IndicatorDots extends LinearLayout {
    private int pinLength = 4;

    public IndicatorDots(Context context) {
        super(context);
        init();
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        updateDot(0);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        updateDot(0);
    }

    void updateDot(int length) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled by density: at density 2.0 a normal dot is 32 px with 16 px
        // margins, and a small one is 20 px with 8 px margins. The flag is read on every rebuild,
        // so it must be set before the dots are built or the length is set.
        int size = (int) ((Constant.DMT_OTP_SMALL_DOTS ? 10 : 16) * density);
        int margin = (int) ((Constant.DMT_OTP_SMALL_DOTS ? 4 : 8) * density);
        for (int i = 0; i < pinLength; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setStroke((int) density, Color.DKGRAY);
            dot.setColor(i < length ? Color.DKGRAY : Color.TRANSPARENT);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(view, params);
        }
    }
}
