/*
 * Each constructor calls init after super, so the number input type, the six-character limit and
 * the wide letter spacing override any matching XML attributes.
 */
package com.obvoria.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a 6-digit OTP: digits only, at most six.
 */
public class OtpEditTextLen6 extends AppCompatEditText {

    public OtpEditTextLen6(Context context) {
        super(context);
        init();
    }

    public OtpEditTextLen6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OtpEditTextLen6(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the whole filter array, so this length filter is the only one left;
        // pasted text longer than six characters is cut to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // Letter spacing is measured in ems, so this puts half a character width between the
        // digits.
        setLetterSpacing(0.5f);
    }
}
