/*
 * Binds FlightBookingActivity's trip-type segmented group, three radio buttons and two containers
 * by id through ButterKnife. Taps on the add-more container are routed to
 * OnClickAddMoreFlightSelection. unbind nulls the same six fields and detaches that listener, and
 * it may run only once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class FlightBookingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is the guard against a second release.
     */
    private FlightBookingActivity target;

    /**
     * Raw reference to the add-more container, held only so unbind can remove its listener.
     */
    private View viewLlAddMoreContainer;

    @UiThread
    public FlightBookingActivity_ViewBinding(FlightBookingActivity target) {
        // Defaults the lookup root to the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlightBookingActivity_ViewBinding(final FlightBookingActivity target, View source) {
        this.target = target;

        View view;
        // SegmentedGroup comes from the hoang8f segmented library; the lookup throws if the view
        // is absent or of another type.
        target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
        target.rbtnOneWay = Utils.findRequiredViewAsType(source, R.id.rbtnOneWay, "field 'rbtnOneWay'", RadioButton.class);
        target.rbtnRoundTrip = Utils.findRequiredViewAsType(source, R.id.rbtnRoundTrip, "field 'rbtnRoundTrip'", RadioButton.class);
        target.rbtnMultiCity = Utils.findRequiredViewAsType(source, R.id.rbtnMultiCity, "field 'rbtnMultiCity'", RadioButton.class);
        target.llFlightSelectionContainer = Utils.findRequiredViewAsType(source, R.id.llFlightSelectionContainer, "field 'llFlightSelectionContainer'", LinearLayout.class);
        // The description names both the field and the handler, so an error for a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.llAddMoreContainer, "field 'llAddMoreContainer' and method 'OnClickAddMoreFlightSelection'");
        target.llAddMoreContainer = Utils.castView(view, R.id.llAddMoreContainer, "field 'llAddMoreContainer'", LinearLayout.class);
        viewLlAddMoreContainer = view;
        // The debouncing listener collapses rapid repeat taps, so the handler runs once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickAddMoreFlightSelection();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlightBookingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.segmentGroup = null;
        target.rbtnOneWay = null;
        target.rbtnRoundTrip = null;
        target.rbtnMultiCity = null;
        target.llFlightSelectionContainer = null;
        target.llAddMoreContainer = null;

        // Detaching the listener releases the activity reference it captured.
        viewLlAddMoreContainer.setOnClickListener(null);
        viewLlAddMoreContainer = null;
    }
}
