/*
 * Connects the PNR status screen's containers, PNR input, error and fare labels and header to the
 * activity's fields, and wires the submit and cancel views to onSearchClicked and onCancelClicked;
 * unbind reverses all of this. The two clickable views are kept in fields only so that unbind can
 * detach their listeners.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class FlightPNRStatusActivity_ViewBinding implements Unbinder {
  private FlightPNRStatusActivity target;

  private View tvSubmitView;
  private View tvCancelView;

  @UiThread
  public FlightPNRStatusActivity_ViewBinding(FlightPNRStatusActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightPNRStatusActivity_ViewBinding(final FlightPNRStatusActivity target, View source) {
    this.target = target;

    View view;
    target.llPNRContainer = Utils.findRequiredViewAsType(source, R.id.llPNRContainer, "field 'llPNRContainer'", LinearLayout.class);
    target.llPassengerContainer = Utils.findRequiredViewAsType(source, R.id.llPassengerContainer, "field 'llPassengerContainer'", LinearLayout.class);
    target.llFlightDetailsContainer = Utils.findRequiredViewAsType(source, R.id.llFlightDetailsContainer, "field 'llFlightDetailsContainer'", LinearLayout.class);
    target.etPnr = Utils.findRequiredViewAsType(source, R.id.etPnr, "field 'etPnr'", EditText.class);
    target.tvErrPnr = Utils.findRequiredViewAsType(source, R.id.tvErrPnr, "field 'tvErrPnr'", TextView.class);
    target.tvPnrNo = Utils.findRequiredViewAsType(source, R.id.tvPnrNo, "field 'tvPnrNo'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.tvTotFare = Utils.findRequiredViewAsType(source, R.id.tvTotFare, "field 'tvTotFare'", TextView.class);
    // The field tcvHeader is filled from the view with id tv_header; the quoted text only names
    // the field in the failure message.
    target.tcvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tcvHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onSearchClicked'");
    tvSubmitView = view;
    // DebouncingOnClickListener ignores taps arriving in quick succession, so a double tap on
    // submit does not run the lookup twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onCancelClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightPNRStatusActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPNRContainer = null;
    target.llPassengerContainer = null;
    target.llFlightDetailsContainer = null;
    target.etPnr = null;
    target.tvErrPnr = null;
    target.tvPnrNo = null;
    target.tvStatus = null;
    target.tvBaseFare = null;
    target.tvTax = null;
    target.tvTotFare = null;
    target.tcvHeader = null;

    // Removing the listeners drops their hold on the activity, since each anonymous listener keeps
    // a reference to target.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
