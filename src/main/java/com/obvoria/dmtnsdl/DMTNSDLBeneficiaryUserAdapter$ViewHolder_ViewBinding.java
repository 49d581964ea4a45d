/*
 * Binds one list row's views into a DMTNSDLBeneficiaryUserAdapter.ViewHolder. The constructor
 * looks up seven views under the row's root by id and type and stores them in the holder, and
 * unbind clears them again. No listeners are attached here; the adapter sets the delete click
 * itself in each getView.
 */
package com.obvoria.dmtnsdl;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTNSDLBeneficiaryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMTNSDLBeneficiaryUserAdapter.ViewHolder target;

  @UiThread
  public DMTNSDLBeneficiaryUserAdapter$ViewHolder_ViewBinding(DMTNSDLBeneficiaryUserAdapter.ViewHolder target,
      View source) {
    // source is the inflated row. A missing id or a view of another type throws, and the message
    // names the field.
    this.target = target;

    target.ivBeneProfile = Utils.findRequiredViewAsType(source, R.id.ivBeneProfile, "field 'ivBeneProfile'", AppCompatImageView.class);
    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.ivAlert, "field 'ivAlert'", AppCompatImageView.class);
    target.tvBeneName = Utils.findRequiredViewAsType(source, R.id.tvBeneName, "field 'tvBeneName'", AppCompatTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
    target.tvAccNo = Utils.findRequiredViewAsType(source, R.id.tvAccNo, "field 'tvAccNo'", AppCompatTextView.class);
    target.tvIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvIFSCCode, "field 'tvIFSCCode'", AppCompatTextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTNSDLBeneficiaryUserAdapter.ViewHolder target = this.target;
    // Nulling the target before clearing makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBeneProfile = null;
    target.ivAlert = null;
    target.tvBeneName = null;
    target.tvBankName = null;
    target.tvAccNo = null;
    target.tvIFSCCode = null;
    target.tvDelete = null;
  }
}
