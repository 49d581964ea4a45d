// Stand-in for the unserved library com.warkiz.widget:indicatorseekbar.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar showing the step of a multi-page form.
 */
public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Rounds here; the library keeps float progress.
        setProgress(Math.round(progress));
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }
}
