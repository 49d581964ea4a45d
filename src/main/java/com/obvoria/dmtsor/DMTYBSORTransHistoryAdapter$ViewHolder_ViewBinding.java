/*
 * Fills the fields of one transaction-history row holder from its inflated row view, and clears
 * them again on unbind(). No listeners are set here; the adapter attaches the row's button
 * handlers itself on each bind. Every lookup is required, so the row layout must contain all
 * fourteen ids or construction fails.
 */
package com.obvoria.dmtsor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

/**
 * Found by ButterKnife.bind(holder, view) through its name, which pairs the holder's outer class
 * name with the $ViewHolder_ViewBinding suffix.
 */
public class DMTYBSORTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMTYBSORTransHistoryAdapter.ViewHolder target;

  @UiThread
  public DMTYBSORTransHistoryAdapter$ViewHolder_ViewBinding(DMTYBSORTransHistoryAdapter.ViewHolder target, View source) {
    // Stored only so unbind() can find the holder and detect a second call.
    this.target = target;

    target.tvSenderMobileNo = Utils.findRequiredViewAsType(source, R.id.tvSenderMobileNo, "field 'tvSenderMobileNo'", AppCompatTextView.class);
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvClientTransId = Utils.findRequiredViewAsType(source, R.id.tvClientTransId, "field 'tvClientTransId'", AppCompatTextView.class);
    target.tvDMTTransId = Utils.findRequiredViewAsType(source, R.id.tvDMTTransId, "field 'tvDMTTransId'", AppCompatTextView.class);
    target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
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
    DMTYBSORTransHistoryAdapter.ViewHolder target = this.target;
    // A second unbind() throws rather than nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; with no listeners attached here there is nothing else to detach.
    target.tvSenderMobileNo = null;
    target.tvTransStatus = null;
    target.tvClientTransId = null;
    target.tvDMTTransId = null;
    target.tvRRN = null;
    target.tvDescription = null;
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
