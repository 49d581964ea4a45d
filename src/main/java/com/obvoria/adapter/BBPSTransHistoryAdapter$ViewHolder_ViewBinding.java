/*
 * Fills the eleven text-view fields of a BBPSTransHistoryAdapter.ViewHolder from a row view, and
 * empties them again on unbind. The constructor runs when the holder calls ButterKnife.bind,
 * looking up each id inside the given source view. unbind may be called only once per instance,
 * because it drops the link to the holder as it clears the fields.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BBPSTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the binding as cleared.
   */
  private BBPSTransHistoryAdapter.ViewHolder target;

  @UiThread
  public BBPSTransHistoryAdapter$ViewHolder_ViewBinding(BBPSTransHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in source as an AppCompatTextView and otherwise throws,
    // naming the field through the quoted description, so a row layout missing any of these ids
    // cannot be bound.
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", AppCompatTextView.class);
    target.tvBillerCategory = Utils.findRequiredViewAsType(source, R.id.tvBillerCategory, "field 'tvBillerCategory'", AppCompatTextView.class);
    target.tvBillerName = Utils.findRequiredViewAsType(source, R.id.tvBillerName, "field 'tvBillerName'", AppCompatTextView.class);
    target.tvAdhoc = Utils.findRequiredViewAsType(source, R.id.tvAdhoc, "field 'tvAdhoc'", AppCompatTextView.class);
    target.tvPayeeName = Utils.findRequiredViewAsType(source, R.id.tvPayeeName, "field 'tvPayeeName'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.tvReceiptID = Utils.findRequiredViewAsType(source, R.id.tvReceiptID, "field 'tvReceiptID'", AppCompatTextView.class);
    target.tvBillDate = Utils.findRequiredViewAsType(source, R.id.tvBillDate, "field 'tvBillDate'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BBPSTransHistoryAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Working on a local copy lets the holder's views be released below after this binder has
    // stopped referring to the holder.
    this.target = null;

    target.tvTransStatus = null;
    target.tvOrderNo = null;
    target.tvBillerCategory = null;
    target.tvBillerName = null;
    target.tvAdhoc = null;
    target.tvPayeeName = null;
    target.tvMobileNo = null;
    target.tvTransDate = null;
    target.tvAmount = null;
    target.tvReceiptID = null;
    target.tvBillDate = null;
  }
}
