/*
 * Builds a grid of buttons in code and keeps the typed digits in one string. Each accepted press
 * updates the attached dots first, then makes one listener call if a listener is set. setPinLength
 * and resetPinLockView clear the string and the dots without calling the listener.
 */
package com.obvoria.passcodeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A number pad (1-9, 0 and delete) that collects up to pinLength digits, shows them on the
 * attached IndicatorDots and reports each change, the full PIN and the emptied PIN.
 */
public class PinLockView extends LinearLayout {
    /**
     * Twelve keys at three per row give four rows. The blank entry is an invisible placeholder
     * that keeps 0 in the middle column, and the last key deletes.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "\u232B"};

    private String pin = "";
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener pinLockListener;

    public PinLockView(Context context) {
        super(context);
        init();
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(getContext());
            button.setText(key);
            button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(key);
                }
            });
            // Width 0 with weight 1 splits each row into three equal columns.
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * A digit past pinLength, or a delete on an empty PIN, is dropped with no callback. With
     * pinLength 4, typing 1, 2 and 3 gives onPinChange for lengths 1 to 3, and the fourth digit
     * gives onComplete("1234"). That PIN stays entered, so later digits are ignored until a delete
     * or a reset, and deleting back to nothing gives onEmpty.
     */
    private void onKey(String key) {
        if ("0123456789".contains(key)) {
            if (pin.length() >= pinLength) {
                return;
            }
            pin = pin + key;
        } else {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        }
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (pinLockListener != null) {
            if (pin.length() == pinLength) {
                pinLockListener.onComplete(pin);
            } else if (pin.isEmpty()) {
                pinLockListener.onEmpty();
            } else {
                pinLockListener.onPinChange(pin.length(), pin);
            }
        }
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    /**
     * Only the pad's length changes here; attached IndicatorDots keep their own count, so their
     * setPinLength must be called too.
     */
    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        resetPinLockView();
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    /**
     * Clears the digits entered so far.
     */
    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
    }
}
