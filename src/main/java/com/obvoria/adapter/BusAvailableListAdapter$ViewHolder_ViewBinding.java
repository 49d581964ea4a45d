/*
 * Fills the six text-view fields of a BusAvailableListAdapter.ViewHolder from a row view and
 * clears them again on unbind. ButterKnife.bind in the holder's constructor runs this constructor,
 * and unbind may be called only once.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BusAvailableListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BusAvailableListAdapter.ViewHolder target;

  @UiThread
  public BusAvailableListAdapter$ViewHolder_ViewBinding(BusAvailableListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each id must exist in source as an AppCompatTextView; otherwise the lookup throws, with the
    // quoted field name in its message.
    target.tvTravelsName = Utils.findRequiredViewAsType(source, R.id.tvTravelsName, "field 'tvTravelsName'", AppCompatTextView.class);
    target.tvArrivalTime = Utils.findRequiredViewAsType(source, R.id.tvArrivalTime, "field 'tvArrivalTime'", AppCompatTextView.class);
    target.tvDepartureTime = Utils.findRequiredViewAsType(source, R.id.tvDepartureTime, "field 'tvDepartureTime'", AppCompatTextView.class);
    target.tvBusType = Utils.findRequiredViewAsType(source, R.id.tvBusType, "field 'tvBusType'", AppCompatTextView.class);
    target.tvAvailableSeats = Utils.findRequiredViewAsType(source, R.id.tvAvailableSeats, "field 'tvAvailableSeats'", AppCompatTextView.class);
    target.tvFares = Utils.findRequiredViewAsType(source, R.id.tvFares, "field 'tvFares'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusAvailableListAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTravelsName = null;
    target.tvArrivalTime = null;
    target.tvDepartureTime = null;
    target.tvBusType = null;
    target.tvAvailableSeats = null;
    target.tvFares = null;
  }
}
