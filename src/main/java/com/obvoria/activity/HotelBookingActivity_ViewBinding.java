/*
 * Looks up the views of a HotelBookingActivity by resource id, stores them in the activity's
 * fields, and clears those fields on unbind. Five inputs each come as a TextInputLayout plus its
 * TextInputEditText. With a toolbar, a LinearLayout and a button, that makes thirteen views in
 * all. Every lookup is required, so an id absent from the searched tree, or a view of an
 * incompatible class, makes the constructor throw instead of leaving that field null. The stored
 * target is the only state, and unbind succeeds once per binding.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class HotelBookingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind. A null here means the fields were
   * already released.
   */
  private HotelBookingActivity target;

  @UiThread
  public HotelBookingActivity_ViewBinding(HotelBookingActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout has to be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelBookingActivity_ViewBinding(HotelBookingActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayCountry = Utils.findRequiredViewAsType(source, R.id.tvInLayCountry, "field 'tvInLayCountry'", TextInputLayout.class);
    target.tvInEditCountry = Utils.findRequiredViewAsType(source, R.id.tvInEditCountry, "field 'tvInEditCountry'", TextInputEditText.class);
    target.tvInLayCity = Utils.findRequiredViewAsType(source, R.id.tvInLayCity, "field 'tvInLayCity'", TextInputLayout.class);
    target.tvInEditCity = Utils.findRequiredViewAsType(source, R.id.tvInEditCity, "field 'tvInEditCity'", TextInputEditText.class);
    target.tvInLayCheckInDate = Utils.findRequiredViewAsType(source, R.id.tvInLayCheckInDate, "field 'tvInLayCheckInDate'", TextInputLayout.class);
    target.tvInEditCheckInDate = Utils.findRequiredViewAsType(source, R.id.tvInEditCheckInDate, "field 'tvInEditCheckInDate'", TextInputEditText.class);
    target.tvInLayCheckOutDate = Utils.findRequiredViewAsType(source, R.id.tvInLayCheckOutDate, "field 'tvInLayCheckOutDate'", TextInputLayout.class);
    target.tvInEditCheckOutDate = Utils.findRequiredViewAsType(source, R.id.tvInEditCheckOutDate, "field 'tvInEditCheckOutDate'", TextInputEditText.class);
    target.tvInLayRooms = Utils.findRequiredViewAsType(source, R.id.tvInLayRooms, "field 'tvInLayRooms'", TextInputLayout.class);
    target.tvInEditRooms = Utils.findRequiredViewAsType(source, R.id.tvInEditRooms, "field 'tvInEditRooms'", TextInputEditText.class);
    target.llAdultsContainer = Utils.findRequiredViewAsType(source, R.id.llAdultsContainer, "field 'llAdultsContainer'", LinearLayout.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after the stored reference is dropped.
    HotelBookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvInLayCountry = null;
    target.tvInEditCountry = null;
    target.tvInLayCity = null;
    target.tvInEditCity = null;
    target.tvInLayCheckInDate = null;
    target.tvInEditCheckInDate = null;
    target.tvInLayCheckOutDate = null;
    target.tvInEditCheckOutDate = null;
    target.tvInLayRooms = null;
    target.tvInEditRooms = null;
    target.llAdultsContainer = null;
    target.btnSearch = null;
  }
}
