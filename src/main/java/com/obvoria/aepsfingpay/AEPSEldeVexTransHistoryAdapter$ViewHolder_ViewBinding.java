/*
 * Binds the eleven views of one transaction-history list row to the row holder's fields, using the
 * same ButterKnife lookup that throws with the field's name when an id is missing or a view has
 * the wrong type, and nulls them all on unbind.
 */
package com.obvoria.aepsfingpay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class AEPSEldeVexTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AEPSEldeVexTransHistoryAdapter.ViewHolder target;

  /**
   * Takes the row's own inflated view as source, not a window, so ids are resolved only inside
   * that row.
   */
  @UiThread
  public AEPSEldeVexTransHistoryAdapter$ViewHolder_ViewBinding(
      AEPSEldeVexTransHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every id here must exist in the row layout passed in. Adding a field to the holder needs a
    // matching lookup here and a null-out in unbind.
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.tvTransID = Utils.findRequiredViewAsType(source, R.id.tvTransID, "field 'tvTransID'", AppCompatTextView.class);
    target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tvTransType, "field 'tvTransType'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", AppCompatTextView.class);
    target.tvAadharNumber = Utils.findRequiredViewAsType(source, R.id.tvAadharNumber, "field 'tvAadharNumber'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AEPSEldeVexTransHistoryAdapter.ViewHolder target = this.target;
    // A null target marks a holder that is already unbound; unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same set of fields the constructor filled.
    target.tvTransStatus = null;
    target.tvAmount = null;
    target.tvTransID = null;
    target.tvRRN = null;
    target.tvTransType = null;
    target.tvDescription = null;
    target.tvBank = null;
    target.tvAadharNumber = null;
    target.tvMobileNo = null;
    target.tvTransDate = null;
    target.btnShare = null;
  }
}
