/*
 * Binds the nine widgets of one transaction-history list row into the adapter's ViewHolder fields
 * and clears them in unbind. ButterKnife.bind, called from the ViewHolder constructor, finds this
 * class by name and runs its constructor with the inflated row as source.
 */
package com.obvoria.cmsuber;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class CMSUberTransHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is set to null by unbind, so a second call is rejected.
   */
  private CMSUberTransHistoryAdapter.ViewHolder target;

  /**
   * Source is the row view, so each id is looked up only within that row. A missing id or a wrong
   * widget type throws, and the ViewHolder constructor catches it.
   */
  @UiThread
  public CMSUberTransHistoryAdapter$ViewHolder_ViewBinding(CMSUberTransHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvTransId = Utils.findRequiredViewAsType(source, R.id.tvTransId, "field 'tvTransId'", AppCompatTextView.class);
    target.tvTransType = Utils.findRequiredViewAsType(source, R.id.tvTransType, "field 'tvTransType'", AppCompatTextView.class);
    target.tvBillerID = Utils.findRequiredViewAsType(source, R.id.tvBillerID, "field 'tvBillerID'", AppCompatTextView.class);
    target.tvBillerName = Utils.findRequiredViewAsType(source, R.id.tvBillerName, "field 'tvBillerName'", AppCompatTextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
  }

  /**
   * Throws IllegalStateException on a second call. Overriders must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    CMSUberTransHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransStatus = null;
    target.tvTransId = null;
    target.tvTransType = null;
    target.tvBillerID = null;
    target.tvBillerName = null;
    target.tvRemark = null;
    target.tvCreatedDate = null;
    target.tvAmount = null;
    target.btnShare = null;
  }
}
