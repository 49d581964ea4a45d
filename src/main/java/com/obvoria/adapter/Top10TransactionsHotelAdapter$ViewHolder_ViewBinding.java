/*
 * Connects one Top10TransactionsHotelAdapter row holder to the eight text views in its row. The
 * constructor assigns each looked-up view to the holder, and unbind later nulls them. unbind also
 * clears this binding's own reference, so it may be called only once.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class Top10TransactionsHotelAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder receiving the views; unbind sets this to null to mark the binding as spent.
   */
  private Top10TransactionsHotelAdapter.ViewHolder target;

  @UiThread
  public Top10TransactionsHotelAdapter$ViewHolder_ViewBinding(Top10TransactionsHotelAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups are required: an absent id or a view of another class throws with the quoted field
    // name.
    target.tvConfirmationNo = Utils.findRequiredViewAsType(source, R.id.tvConfirmationNo, "field 'tvConfirmationNo'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvCheckInDate = Utils.findRequiredViewAsType(source, R.id.tvCheckInDate, "field 'tvCheckInDate'", AppCompatTextView.class);
    target.tvCheckOutDate = Utils.findRequiredViewAsType(source, R.id.tvCheckOutDate, "field 'tvCheckOutDate'", AppCompatTextView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", AppCompatTextView.class);
    target.tvRooms = Utils.findRequiredViewAsType(source, R.id.tvRooms, "field 'tvRooms'", AppCompatTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Top10TransactionsHotelAdapter.ViewHolder target = this.target;
    // target is checked and cleared before the fields, so a second unbind throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every holder field is nulled, so the row views are no longer held through it.
    target.tvConfirmationNo = null;
    target.tvCreatedDate = null;
    target.tvName = null;
    target.tvCheckInDate = null;
    target.tvCheckOutDate = null;
    target.tvHotelName = null;
    target.tvRooms = null;
    target.tvStatus = null;
  }
}
