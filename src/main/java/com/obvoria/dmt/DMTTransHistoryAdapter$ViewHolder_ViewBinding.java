/*
 * Connects the fourteen row views of a transaction-history list item to a
 * DMTTransHistoryAdapter.ViewHolder, using Butter Knife's lookup helpers. The constructor fills
 * the holder's fields from the row's view tree, and unbind later sets them back to null.
 */
package com.obvoria.dmt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. unbind sets it to null, and that is how a second unbind
   * call is detected.
   */
  private DMTTransHistoryAdapter.ViewHolder target;

  /**
   * Finds each view under source by its id and casts it to the holder field's type. If an id is
   * missing or the view has another type, the lookup throws and names the field in its message, so
   * the row layout and the holder's fields must stay in step.
   */
  @UiThread
  public DMTTransHistoryAdapter$ViewHolder_ViewBinding(DMTTransHistoryAdapter.ViewHolder target,
      View source) {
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

  /**
   * Takes target and clears it before touching the fields, so a repeated call finds null and
   * throws IllegalStateException instead of clearing twice. After this the holder's view fields
   * are all null and must not be used again.
   */
  @Override
  @CallSuper
  public void unbind() {
    DMTTransHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
