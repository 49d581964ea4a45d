/*
 * Binds the BalTransHistoryAdapter.ViewHolder fields to views found in an inflated row, and clears
 * them again on unbind. ButterKnife.bind in the ViewHolder constructor locates this class by the
 * holder's binary name plus the _ViewBinding suffix, so the name must not change. unbind can
 * succeed only once.
 */
package com.obvoria.baltransfer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BalTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null means the bindings are already gone.
   */
  private BalTransHistoryAdapter.ViewHolder target;

  @UiThread
  public BalTransHistoryAdapter$ViewHolder_ViewBinding(BalTransHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, and the
    // quoted text names the field in that error. Each id must match the @BindView on the same
    // ViewHolder field.
    target.relMainContainer = Utils.findRequiredViewAsType(source, R.id.relMainContainer, "field 'relMainContainer'", RelativeLayout.class);
    target.tvAgentID = Utils.findRequiredViewAsType(source, R.id.tvAgentID, "field 'tvAgentID'", TextView.class);
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", TextView.class);
    target.tvClientTransId = Utils.findRequiredViewAsType(source, R.id.tvClientTransId, "field 'tvClientTransId'", TextView.class);
    target.tvBTStatus = Utils.findRequiredViewAsType(source, R.id.tvBTStatus, "field 'tvBTStatus'", TextView.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tvTransType, "field 'tvTransType'", TextView.class);
    target.tvBankReqNo = Utils.findRequiredViewAsType(source, R.id.tvBankReqNo, "field 'tvBankReqNo'", TextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvCheckStatus = Utils.findRequiredViewAsType(source, R.id.tvCheckStatus, "field 'tvCheckStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local and clearing the field before the view references makes a second unbind
    // fail at once with the exception below.
    BalTransHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the holder's references to the row's views.
    target.relMainContainer = null;
    target.tvAgentID = null;
    target.tvTransStatus = null;
    target.tvClientTransId = null;
    target.tvBTStatus = null;
    target.tvTransType = null;
    target.tvBankReqNo = null;
    target.tvCreatedDate = null;
    target.tvAmount = null;
    target.tvCheckStatus = null;
  }
}
