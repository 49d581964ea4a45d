/*
 * Binds the passenger info screen's scroll view and its base fare, tax, other charges, total and
 * balance labels from a view tree onto the activity's fields, and nulls them again on unbind. The
 * one-argument constructor searches the window's decor view.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class FlightPassengerInfoActivity_ViewBinding implements Unbinder {
  private FlightPassengerInfoActivity target;

  @UiThread
  public FlightPassengerInfoActivity_ViewBinding(FlightPassengerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightPassengerInfoActivity_ViewBinding(FlightPassengerInfoActivity target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvBaseFare = Utils.findRequiredViewAsType(source, R.id.tvBaseFare, "field 'tvBaseFare'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tvTax, "field 'tvTax'", TextView.class);
    target.tvOtherCharges = Utils.findRequiredViewAsType(source, R.id.tvOtherCharges, "field 'tvOtherCharges'", TextView.class);
    target.tvTotFare = Utils.findRequiredViewAsType(source, R.id.tvTotFare, "field 'tvTotFare'", TextView.class);
    // The field tvBalance is filled from the view with id tv_balance; as with every lookup here, a
    // missing view or a different view type fails the binding.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightPassengerInfoActivity target = this.target;
    // Clearing target first means a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvBaseFare = null;
    target.tvTax = null;
    target.tvOtherCharges = null;
    target.tvTotFare = null;
    target.tvBalance = null;
  }
}
