/*
 * Fills a list row holder's six view fields by looking each ID up in the row view, and unbind
 * clears them again; ButterKnife.bind in the adapter's ViewHolder constructor is what creates this
 * binding for a row.
 */
package com.obvoria.dmtyb;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTYBBeneficiaryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMTYBBeneficiaryUserAdapter.ViewHolder target;

  @UiThread
  public DMTYBBeneficiaryUserAdapter$ViewHolder_ViewBinding(
      DMTYBBeneficiaryUserAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the row layout lacks the ID or holds another
    // view type, so the row layout must define all six.
    target.ivBeneProfile = Utils.findRequiredViewAsType(source, R.id.ivBeneProfile, "field 'ivBeneProfile'", AppCompatImageView.class);
    target.ivAlert = Utils.findRequiredViewAsType(source, R.id.ivAlert, "field 'ivAlert'", AppCompatImageView.class);
    target.tvBeneName = Utils.findRequiredViewAsType(source, R.id.tvBeneName, "field 'tvBeneName'", AppCompatTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
    target.tvAccNo = Utils.findRequiredViewAsType(source, R.id.tvAccNo, "field 'tvAccNo'", AppCompatTextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTYBBeneficiaryUserAdapter.ViewHolder target = this.target;
    // Throws on a second unbind; this binding attaches no listeners, so only the fields need
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBeneProfile = null;
    target.ivAlert = null;
    target.tvBeneName = null;
    target.tvBankName = null;
    target.tvAccNo = null;
    target.tvDelete = null;
  }
}
