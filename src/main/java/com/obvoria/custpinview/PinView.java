/*
 * Each constructor ends in init, which sets a numeric password input type so digits are masked. It
 * also caps the text at four characters and spreads the characters by half an em.
 */
package com.obvoria.custpinview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a 4-digit PIN, shown masked.
 */
public class PinView extends AppCompatEditText {

    public PinView(Context context) {
        super(context);
        init();
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // setFilters replaces any filters set earlier, such as one from an XML maxLength
        // attribute.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        setLetterSpacing(0.5f);
    }
}
