/*
 * Builds and shows a date dialog made of a DatePicker stacked over an ImageView, and keeps the
 * current day in the date field. The listener, start date and minimum date are meant to be set
 * before show. setEvents may also be called later, and it refreshes the picture while the dialog
 * is open. Each day change in the picker is written into date and then passed to showEvent, which
 * looks that day up in the event list and shows the matching event's drawable, or nothing.
 * getDrawableText and TextDrawable turn a short string into such a drawable.
 */
package com.obvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.applandeo.materialcalendarview.EventDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The flight screens' date dialog: a calendar starting on setDate, no day before setMinimumDate,
 * with the picture of the chosen day's event (its fare, see getDrawableText) under it. OK hands
 * the chosen day to the listener.
 */
public class FlightDatePicker {

    public interface FlightDatePickerListener {
        void onDatePickListener(Calendar calendar);
    }

    private final Activity activity;
    private FlightDatePickerListener listener;
    /**
     * The dialog's current day: it starts as now, is replaced by setDate, is raised to the minimum
     * in show, and is then updated in place by every picker change.
     */
    private Calendar date = Calendar.getInstance();
    private Calendar minimumDate;
    /**
     * Copied on every setEvents, so later changes to the caller's list are not seen here.
     */
    private List<EventDay> events = new ArrayList<>();
    private AlertDialog dialog;
    /**
     * Null until show builds it. showEvent does nothing while it is null, which lets setEvents run
     * before show.
     */
    private ImageView eventView;

    public FlightDatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnDatePickListener(FlightDatePickerListener listener) {
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        // Cloned so that the dialog's in-place edits to date do not reach the caller's Calendar.
        this.date = (Calendar) date.clone();
    }

    public void setMinimumDate(Calendar minimumDate) {
        this.minimumDate = (Calendar) minimumDate.clone();
    }

    /**
     * The days to mark; a dialog already shown updates its picture.
     */
    public void setEvents(List<EventDay> events) {
        this.events = new ArrayList<>(events);
        if (dialog != null && dialog.isShowing()) {
            showEvent(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void show() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        DatePicker picker = new DatePicker(activity);
        if (minimumDate != null) {
            // The minimum is cut back to midnight, so a minimum of, say, today at 15:20 still
            // allows today itself. setMinDate works in milliseconds.
            Calendar min = (Calendar) minimumDate.clone();
            min.set(Calendar.HOUR_OF_DAY, 0);
            min.set(Calendar.MINUTE, 0);
            min.set(Calendar.SECOND, 0);
            min.set(Calendar.MILLISECOND, 0);
            picker.setMinDate(min.getTimeInMillis());
            // A start day earlier than the minimum is moved up to it, otherwise the picker would
            // open on a day it refuses.
            if (date.before(min)) {
                date = min;
            }
        }
        picker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                date.set(year, month, dayOfMonth);
                showEvent(year, month, dayOfMonth);
            }
        });
        eventView = new ImageView(activity);
        layout.addView(picker);
        layout.addView(eventView);
        // Shows the starting day's picture once, because the change listener fires only when the
        // user moves the picker.
        showEvent(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog = new AlertDialog.Builder(activity)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    // The listener gets a new Calendar holding the picker's year, month and day,
                    // with the time of day of the moment OK is pressed.
                    Calendar picked = Calendar.getInstance();
                    picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    if (listener != null) {
                        listener.onDatePickListener(picked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    private void showEvent(int year, int month, int dayOfMonth) {
        if (eventView == null) {
            return;
        }
        Drawable shown = null;
        for (EventDay event : events) {
            Calendar day = event.getCalendar();
            // Only year, month and day are compared, so an event's time of day does not matter.
            // The loop does not stop at a match, so when several events fall on the same day, the
            // last one in the list wins.
            if (day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) == month && day.get(Calendar.DAY_OF_MONTH) == dayOfMonth) {
                shown = event.getImageDrawable();
            }
        }
        eventView.setImageDrawable(shown);
    }

    /**
     * A picture of text (a day's fare) in the colour resource colorRes, textSize in sp.
     */
    public static Drawable getDrawableText(Context context, String text, Typeface typeface, int colorRes, int textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, colorRes));
        paint.setTypeface(typeface);
        // textSize is in sp and is turned into pixels for this display, so the text follows the
        // user's font scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics()));
        // Centre alignment makes the x given to drawText the middle of the text, which
        // TextDrawable.draw relies on.
        paint.setTextAlign(Paint.Align.CENTER);
        return new TextDrawable(text, paint);
    }

    /**
     * Draws its text centred in its bounds.
     */
    public static class TextDrawable extends Drawable {
        private final String text;
        private final Paint paint;

        TextDrawable(String text, Paint paint) {
            this.text = text;
            this.paint = paint;
        }

        public String getText() {
            return text;
        }

        @Override
        public void draw(Canvas canvas) {
            // ascent is negative and descent positive, so half their sum is the offset from the
            // baseline to the middle of the text. Subtracting it puts the middle of the glyphs on
            // the centre of the bounds.
            float y = getBounds().exactCenterY() - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, getBounds().exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            // The measured width and the ascent-to-descent height let an ImageView size itself to
            // the text without bounds being set.
            return (int) Math.ceil(paint.measureText(text));
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(paint.descent() - paint.ascent());
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Only the glyph pixels are painted and the rest stays see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
