/*
 * Binds the nine views of the bus booking screen to the fields of BusBookingActivity and clears
 * them again on unbind. BusBookingActivity calls ButterKnife.bind(this) after setContentView, so
 * the ids are searched in the inflated booking layout; a required view that is missing or has
 * another type fails the binding.
 */
package com.obvoria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class BusBookingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind clears it, and a later unbind then throws.
   */
  private BusBookingActivity target;

  @UiThread
  public BusBookingActivity_ViewBinding(BusBookingActivity target) {
    // Searches from the window's decor view, so any id in the activity window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusBookingActivity_ViewBinding(BusBookingActivity target, View source) {
    this.target = target;

    // Each lookup both finds the view by id and checks its class; the quoted string names the
    // field in the error raised when the view is absent.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayFromCity = Utils.findRequiredViewAsType(source, R.id.tvInLayFromCity, "field 'tvInLayFromCity'", TextInputLayout.class);
    target.tvInEditFromCity = Utils.findRequiredViewAsType(source, R.id.tvInEditFromCity, "field 'tvInEditFromCity'", TextInputEditText.class);
    target.tvInLayToCity = Utils.findRequiredViewAsType(source, R.id.tvInLayToCity, "field 'tvInLayToCity'", TextInputLayout.class);
    target.tvInEditToCity = Utils.findRequiredViewAsType(source, R.id.tvInEditToCity, "field 'tvInEditToCity'", TextInputEditText.class);
    target.tvInLayJourneyDate = Utils.findRequiredViewAsType(source, R.id.tvInLayJourneyDate, "field 'tvInLayJourneyDate'", TextInputLayout.class);
    target.tvInEditJourneyDate = Utils.findRequiredViewAsType(source, R.id.tvInEditJourneyDate, "field 'tvInEditJourneyDate'", TextInputEditText.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", AppCompatButton.class);
    target.ivSwipeCity = Utils.findRequiredViewAsType(source, R.id.ivSwipeCity, "field 'ivSwipeCity'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusBookingActivity target = this.target;
    // Guards against a second unbind, which would otherwise set the fields of an activity that has
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so even a partial unbind leaves this instance marked as released.
    this.target = null;

    target.mToolbar = null;
    target.tvInLayFromCity = null;
    target.tvInEditFromCity = null;
    target.tvInLayToCity = null;
    target.tvInEditToCity = null;
    target.tvInLayJourneyDate = null;
    target.tvInEditJourneyDate = null;
    target.btnSearch = null;
    target.ivSwipeCity = null;
  }
}
