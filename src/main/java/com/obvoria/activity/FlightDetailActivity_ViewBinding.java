/*
 * Connects FlightDetailActivity's tvTotalFare, btnProceed and llFlightDepartInfoContainer fields
 * to views looked up by id, and routes clicks on the proceed button to OnClickProceed. The
 * one-argument constructor uses the window's decor view as the lookup root. Each lookup is
 * required and fails with the quoted field description when the id is absent. The button is kept
 * in view7f0900af so unbind can remove its listener; unbind clears the stored target first, so a
 * second call throws IllegalStateException.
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

public class FlightDetailActivity_ViewBinding implements Unbinder {
    private FlightDetailActivity target;

    private View view7f0900af;

    @UiThread
    public FlightDetailActivity_ViewBinding(FlightDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlightDetailActivity_ViewBinding(final FlightDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tvTotalFare, "field 'tvTotalFare'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnProceed, "field 'btnProceed' and method 'OnClickProceed'");
        target.btnProceed = Utils.castView(view, R.id.btnProceed, "field 'btnProceed'", Button.class);
        view7f0900af = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not start FlightPassengerInfoActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickProceed();
            }
        });
        target.llFlightDepartInfoContainer = Utils.findRequiredViewAsType(source, R.id.llFlightDepartInfoContainer, "field 'llFlightDepartInfoContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlightDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTotalFare = null;
        target.btnProceed = null;
        target.llFlightDepartInfoContainer = null;

        view7f0900af.setOnClickListener(null);
        view7f0900af = null;

    }
}
