/*
 * Connects a DMTNSDLTransHistoryAdapter.ViewHolder to the views of one history row and later
 * releases them. ButterKnife.bind(holder, view) finds this class by the holder's binary class name
 * plus "_ViewBinding" and calls the constructor. The constructor fills fifteen fields: the row's
 * RelativeLayout container, twelve AppCompatTextViews and two AppCompatButtons. unbind sets them
 * all back to null.
 */
package com.obvoria.dmtnsdl;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTNSDLTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null means the binding was cleared.
   */
  private DMTNSDLTransHistoryAdapter.ViewHolder target;

  @UiThread
  public DMTNSDLTransHistoryAdapter$ViewHolder_ViewBinding(
      DMTNSDLTransHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the quoted field, when the id is absent or
    // the view has another type, so the row layout must define all fifteen ids.
    target.relMainContainer = Utils.findRequiredViewAsType(source, R.id.relMainContainer, "field 'relMainContainer'", RelativeLayout.class);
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
    // The two buttons are bound like the text views; the adapter rewrites their visibility, labels
    // and listeners on each bind.
    target.btnUpdateStatus = Utils.findRequiredViewAsType(source, R.id.btnUpdateStatus, "field 'btnUpdateStatus'", AppCompatButton.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before clearing, so any later unbind
    // call fails the check instead of running twice.
    DMTNSDLTransHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.relMainContainer = null;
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
