/*
 * Connects a DMTNSDLRelatedTransAdapter.ViewHolder to the five text views of one row and later
 * releases them. ButterKnife.bind(holder, view) finds this class by the holder's binary class name
 * plus "_ViewBinding" and calls the constructor, which looks up each id in the row and assigns the
 * matching field. unbind clears those fields again.
 */
package com.obvoria.dmtnsdl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTNSDLRelatedTransAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the binding as already cleared.
   */
  private DMTNSDLRelatedTransAdapter.ViewHolder target;

  @UiThread
  public DMTNSDLRelatedTransAdapter$ViewHolder_ViewBinding(
      DMTNSDLRelatedTransAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the row or is not an AppCompatTextView, so the row layout must hold all five
    // ids.
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvClientTransId = Utils.findRequiredViewAsType(source, R.id.tvClientTransId, "field 'tvClientTransId'", AppCompatTextView.class);
    target.tvDMTTransId = Utils.findRequiredViewAsType(source, R.id.tvDMTTransId, "field 'tvDMTTransId'", AppCompatTextView.class);
    target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTNSDLRelatedTransAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransStatus = null;
    target.tvClientTransId = null;
    target.tvDMTTransId = null;
    target.tvRRN = null;
    target.tvAmount = null;
  }
}
