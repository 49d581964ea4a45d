/*
 * Binds the twelve views of one history list row to a ViewHolder's fields and releases them on
 * unbind. ButterKnife.bind in the ViewHolder constructor creates this binding with the row's
 * inflated view as source, so each lookup searches only that row.
 */
package com.obvoria.matmfingpay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class MATMICICITransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The row holder being filled. Unbind sets it to null to mark this binding as used up.
   */
  private MATMICICITransHistoryAdapter.ViewHolder target;

  @UiThread
  public MATMICICITransHistoryAdapter$ViewHolder_ViewBinding(MATMICICITransHistoryAdapter.ViewHolder target,
      View source) {
    // Every lookup throws if the row layout lacks the id or the view found is of another class, so
    // the item layout must carry all twelve ids.
    this.target = target;

    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvTransID = Utils.findRequiredViewAsType(source, R.id.tvTransID, "field 'tvTransID'", AppCompatTextView.class);
    target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tvTransType, "field 'tvTransType'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", AppCompatTextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
    target.btnUpdateStatus = Utils.findRequiredViewAsType(source, R.id.btnUpdateStatus, "field 'btnUpdateStatus'", AppCompatButton.class);
  }

  /**
   * Clears the holder's view fields, so the holder keeps no references to the row's views
   * afterwards. A second call throws because target was already nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    MATMICICITransHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransStatus = null;
    target.tvTransID = null;
    target.tvRRN = null;
    target.tvTransType = null;
    target.tvDescription = null;
    target.tvBank = null;
    target.tvMobileNo = null;
    target.tvTransDate = null;
    target.tvAmount = null;
    target.tvCardNumber = null;
    target.btnShare = null;
    target.btnUpdateStatus = null;
  }
}
