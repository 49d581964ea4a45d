/*
 * Binds the flight filter screen's price range seek bar, its min and max price labels, the
 * fare-type container and the refundable and non-refundable radio controls from a view tree onto
 * the activity's fields, and nulls them again on unbind. The one-argument constructor searches the
 * window's decor view, so the activity's layout must already be set; each binding can be unbound
 * once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.obvoria.R;

public class FlightFilterActivity_ViewBinding implements Unbinder {
  private FlightFilterActivity target;

  @UiThread
  public FlightFilterActivity_ViewBinding(FlightFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightFilterActivity_ViewBinding(FlightFilterActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout lacking one of these ids, or holding a different view
    // type under it, fails here rather than leaving the field null.
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'rangeSeekbar'", CrystalRangeSeekbar.class);
    target.tvMinPrice = Utils.findRequiredViewAsType(source, R.id.tvMinPrice, "field 'tvMinPrice'", TextView.class);
    target.tvMaxPrice = Utils.findRequiredViewAsType(source, R.id.tvMaxPrice, "field 'tvMaxPrice'", TextView.class);
    target.llFareType = Utils.findRequiredViewAsType(source, R.id.llFareType, "field 'llFareType'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtnRefundable = Utils.findRequiredViewAsType(source, R.id.rbtnRefundable, "field 'rbtnRefundable'", RadioButton.class);
    target.rbtnNonRefundable = Utils.findRequiredViewAsType(source, R.id.rbtnNonRefundable, "field 'rbtnNonRefundable'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightFilterActivity target = this.target;
    // Clearing this.target before the fields makes any second unbind throw, so the fields are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rangeSeekbar = null;
    target.tvMinPrice = null;
    target.tvMaxPrice = null;
    target.llFareType = null;
    target.radioGroup = null;
    target.rbtnRefundable = null;
    target.rbtnNonRefundable = null;
  }
}
