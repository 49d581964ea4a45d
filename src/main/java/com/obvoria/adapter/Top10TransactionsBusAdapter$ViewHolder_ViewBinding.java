/*
 * Connects one Top10TransactionsBusAdapter row holder to the eight text views in its row. The
 * constructor looks up each id in the row view and assigns the typed view to the holder. unbind
 * clears both the holder fields and this binding's own reference, and it may run only once.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class Top10TransactionsBusAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; its nulling in unbind marks the binding as spent.
   */
  private Top10TransactionsBusAdapter.ViewHolder target;

  @UiThread
  public Top10TransactionsBusAdapter$ViewHolder_ViewBinding(Top10TransactionsBusAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view class stops binding with an exception naming the quoted field.
    target.tvPNR = Utils.findRequiredViewAsType(source, R.id.tvPNR, "field 'tvPNR'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvDateOfJourney = Utils.findRequiredViewAsType(source, R.id.tvDateOfJourney, "field 'tvDateOfJourney'", AppCompatTextView.class);
    target.tvRoute = Utils.findRequiredViewAsType(source, R.id.tvRoute, "field 'tvRoute'", AppCompatTextView.class);
    target.tvSeats = Utils.findRequiredViewAsType(source, R.id.tvSeats, "field 'tvSeats'", AppCompatTextView.class);
    target.tvBusName = Utils.findRequiredViewAsType(source, R.id.tvBusName, "field 'tvBusName'", AppCompatTextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Top10TransactionsBusAdapter.ViewHolder target = this.target;
    // Reading and then clearing target first makes a repeated unbind throw rather than redo the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each view reference on the holder is dropped, so the row views are no longer reachable
    // through it.
    target.tvPNR = null;
    target.tvCreatedDate = null;
    target.tvName = null;
    target.tvDateOfJourney = null;
    target.tvRoute = null;
    target.tvSeats = null;
    target.tvBusName = null;
    target.tvStatus = null;
  }
}
