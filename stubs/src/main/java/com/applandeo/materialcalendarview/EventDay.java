// Stand-in for the unserved library com.applandeo:material-calendar-view.
package com.applandeo.materialcalendarview;

import android.graphics.drawable.Drawable;

import java.util.Calendar;

/**
 * A calendar day with a picture to show under it (the fare of that day).
 */
public class EventDay {
    private final Calendar mDay;
    private final Drawable mDrawable;

    public EventDay(Calendar day, Drawable drawable) {
        this.mDay = day;
        this.mDrawable = drawable;
    }

    public Calendar getCalendar() {
        return mDay;
    }

    public Drawable getImageDrawable() {
        return mDrawable;
    }
}
