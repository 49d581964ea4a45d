/*
 * Binds FlightAvailableListMultiCityActivity's views through ButterKnife. The constructor looks up
 * five required views under a root view, stores them in the activity's fields and wires the book
 * button to OnClickBookFlight, and unbind reverses all of this. The constructor needs the
 * activity's layout already set, and unbind may run only once per binding.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class FlightAvailableListMultiCityActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, and that null is how a second
     * unbind is detected.
     */
    private FlightAvailableListMultiCityActivity target;

    /**
     * Kept so unbind can detach the click listener, because the anonymous listener captures the
     * activity.
     */
    private View viewTvBook;

    @UiThread
    public FlightAvailableListMultiCityActivity_ViewBinding(FlightAvailableListMultiCityActivity target) {
        // Uses the window's decor view as the lookup root, so views anywhere in the activity's
        // content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlightAvailableListMultiCityActivity_ViewBinding(final FlightAvailableListMultiCityActivity target, View source) {
        this.target = target;

        View view;
        target.llMainMultiCityContainer = Utils.findRequiredViewAsType(source, R.id.llMainMultiCityContainer, "field 'llMainMultiCityContainer'", LinearLayout.class);
        target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tvTotalFare, "field 'tvTotalFare'", TextView.class);
        // Fetched as a plain View first, so the same instance both fills the typed field and
        // receives the click listener.
        view = Utils.findRequiredView(source, R.id.tvBook, "field 'tvBook' and method 'OnClickBookFlight'");
        target.tvBook = Utils.castView(view, R.id.tvBook, "field 'tvBook'", Button.class);
        viewTvBook = view;
        // The debouncing listener keeps rapid repeat taps from calling the booking handler several
        // times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBookFlight();
            }
        });
        target.tvTravellerInfo = Utils.findRequiredViewAsType(source, R.id.tvTravellerInfo, "field 'tvTravellerInfo'", TextView.class);
        target.llPriceInfoContainer = Utils.findRequiredViewAsType(source, R.id.llPriceInfoContainer, "field 'llPriceInfoContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlightAvailableListMultiCityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llMainMultiCityContainer = null;
        target.tvTotalFare = null;
        target.tvBook = null;
        target.tvTravellerInfo = null;
        target.llPriceInfoContainer = null;

        // Removing the listener drops its reference to the former activity.
        viewTvBook.setOnClickListener(null);
        viewTvBook = null;
    }
}
