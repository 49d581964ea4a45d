/*
 * Binds nine required views of FlightBookSuccessActivity by id into its fields through ButterKnife
 * and clears them again in unbind; no click handlers are set. Construction needs the layout
 * already inflated, and unbind may be called only once per binding.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class FlightBookSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here marks the binding as already released.
     */
    private FlightBookSuccessActivity target;

    @UiThread
    public FlightBookSuccessActivity_ViewBinding(FlightBookSuccessActivity target) {
        // Looks views up under the window's decor view, which covers the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FlightBookSuccessActivity_ViewBinding(FlightBookSuccessActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the quoted
        // field in the message. A layout change therefore fails here at bind time instead of
        // later, when the field is used.
        target.svPNRContainer = Utils.findRequiredViewAsType(source, R.id.svPNRContainer, "field 'svPNRContainer'", ScrollView.class);
        target.llPassengerContainer = Utils.findRequiredViewAsType(source, R.id.llPassengerContainer, "field 'llPassengerContainer'", LinearLayout.class);
        target.llFlightDetailsContainer = Utils.findRequiredViewAsType(source, R.id.llFlightDetailsContainer, "field 'llFlightDetailsContainer'", LinearLayout.class);
        target.tvPnrNo = Utils.findRequiredViewAsType(source, R.id.tvPnrNo, "field 'tvPnrNo'", TextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
        target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", TextView.class);
        target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
        target.tvTotFare = Utils.findRequiredViewAsType(source, R.id.tvTotFare, "field 'tvTotFare'", TextView.class);
        // The tv_header id fills the field named tcvHeader; renaming either side means keeping the
        // pair in step.
        target.tcvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tcvHeader'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FlightBookSuccessActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call hits the check above instead of clearing
        // twice.
        this.target = null;

        target.svPNRContainer = null;
        target.llPassengerContainer = null;
        target.llFlightDetailsContainer = null;
        target.tvPnrNo = null;
        target.tvStatus = null;
        target.tvBaseFare = null;
        target.tvTax = null;
        target.tvTotFare = null;
        target.tcvHeader = null;
    }
}
