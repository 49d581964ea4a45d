/*
 * Connects a hotel row holder to its views. The constructor looks up each view by id in the given
 * root and assigns it to the matching holder field, requiring every one to be present and of the
 * stated type. unbind undoes this by dropping the reference to the holder and nulling each field,
 * so it may run only once per binding.
 */
package com.obvoria.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.adapter.HotelAvailableListAdapter.ViewHolder;
import com.obvoria.utils.SimpleRatingBar;

public class HotelAvailableListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  @UiThread
  public HotelAvailableListAdapter$ViewHolder_ViewBinding(ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type, so the row layout must contain all eight ids.
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.ivHotel = Utils.findRequiredViewAsType(source, R.id.ivHotel, "field 'ivHotel'", AppCompatImageView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", AppCompatTextView.class);
    target.tvHotelLocation = Utils.findRequiredViewAsType(source, R.id.tvHotelLocation, "field 'tvHotelLocation'", AppCompatTextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", AppCompatTextView.class);
    target.btnBookNow = Utils.findRequiredViewAsType(source, R.id.btnBookNow, "field 'btnBookNow'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewHolder target = this.target;
    // A second unbind finds target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.ivHotel = null;
    target.tvHotelName = null;
    target.tvHotelLocation = null;
    target.ratingBar = null;
    target.tvDescription = null;
    target.tvPrice = null;
    target.btnBookNow = null;
  }
}
