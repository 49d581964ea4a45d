/*
 * Wires the transaction-history row holder's eleven text fields and two button fields to the views
 * inside one row, and later clears them. ButterKnife.bind(this, view) in the holder's constructor
 * finds this class by the holder's binary name with "_ViewBinding" appended. The constructor
 * searches only under the given row view and fails if an id is missing or has the wrong type.
 * unbind nulls the same fields and works once per binding object.
 */
package com.obvoria.dmtyb;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTYBTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which marks this binding as cleared.
   */
  private DMTYBTransHistoryAdapter.ViewHolder target;

  @UiThread
  public DMTYBTransHistoryAdapter$ViewHolder_ViewBinding(DMTYBTransHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup is scoped to source, the inflated row, so each id resolves inside this row and
    // not in another list item; the quoted name only appears in the failure message.
    target.tvSenderMobileNo = Utils.findRequiredViewAsType(source, R.id.tvSenderMobileNo, "field 'tvSenderMobileNo'", AppCompatTextView.class);
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvClientTransId = Utils.findRequiredViewAsType(source, R.id.tvClientTransId, "field 'tvClientTransId'", AppCompatTextView.class);
    target.tvDMTTransId = Utils.findRequiredViewAsType(source, R.id.tvDMTTransId, "field 'tvDMTTransId'", AppCompatTextView.class);
    target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
    target.tvBeneName = Utils.findRequiredViewAsType(source, R.id.tvBeneName, "field 'tvBeneName'", AppCompatTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
    target.tvAccNo = Utils.findRequiredViewAsType(source, R.id.tvAccNo, "field 'tvAccNo'", AppCompatTextView.class);
    target.tvBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvBeneMobileNo, "field 'tvBeneMobileNo'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.btnUpdateStatus = Utils.findRequiredViewAsType(source, R.id.btnUpdateStatus, "field 'btnUpdateStatus'", AppCompatButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTYBTransHistoryAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later call hits the check above even if nulling
    // were interrupted.
    this.target = null;

    target.tvSenderMobileNo = null;
    target.tvTransStatus = null;
    target.tvClientTransId = null;
    target.tvDMTTransId = null;
    target.tvRRN = null;
    target.tvBeneName = null;
    target.tvBankName = null;
    target.tvAccNo = null;
    target.tvBeneMobileNo = null;
    target.tvCreatedDate = null;
    target.tvAmount = null;
    target.btnUpdateStatus = null;
    target.btnShare = null;
  }
}
