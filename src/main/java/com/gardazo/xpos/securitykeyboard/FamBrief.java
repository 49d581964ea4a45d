/*
 * Builds a PIN keyboard entirely in code: a centred TextView of six circles above a three-column
 * grid of twelve buttons. Every press edits one shared StringBuilder and then redraws the circles,
 * so the count shown tracks the digits held. The dialog reads the digits through getPassword and
 * resets them through clear.
 */
package com.gardazo.xpos.securitykeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The PIN keyboard of the pay dialogs (pay_View in view_paypass_dialog): a row that shows one dot
 * a digit entered and a 3x4 keypad (digits, clear, delete).
 */
public class FamBrief extends LinearLayout implements ISearchListener {
    public static final int MAX_LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final TextView dots;

    /**
     * Takes an AttributeSet so the view can be inflated from a layout; the labels fill the grid
     * row by row: 1 2 3, 4 5 6, 7 8 9, C 0 <.
     */
    public FamBrief(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dots = new TextView(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "C", "0", "<"};
        for (String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setOnClickListener(v -> press(label));
            keys.addView(key);
        }
        addView(keys);
        showDots();
    }

    private void press(String label) {
        if ("C".equals(label)) {
            password.setLength(0);
        } else if ("<".equals(label)) {
            // Delete on an empty value does nothing.
            if (password.length() > 0) {
                password.setLength(password.length() - 1);
            }
        } else if (password.length() < MAX_LENGTH) {
            password.append(label);
        }
        showDots();
    }

    private void showDots() {
        StringBuilder shown = new StringBuilder();
        // Filled circles for entered digits, hollow ones for the rest: two digits show as two
        // filled, then four hollow.
        for (int i = 0; i < MAX_LENGTH; i++) {
            shown.append(i < password.length() ? '\u25CF' : '\u25CB');
        }
        dots.setText(shown);
    }

    @Override
    public String getPassword() {
        return password.toString();
    }

    @Override
    public void clear() {
        password.setLength(0);
        showDots();
    }
}
