/*
 * Binds a beneficiary list row to its holder by finding each of seven required child views by id,
 * casting each to its widget type and storing it in the matching holder field. unbind releases
 * those references and works only once: it clears target first, so a second call finds null and
 * throws.
 */
package com.obvoria.dmtsor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTYBSORBeneficiaryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DMTYBSORBeneficiaryUserAdapter.ViewHolder target;

  @UiThread
  public DMTYBSORBeneficiaryUserAdapter$ViewHolder_ViewBinding(DMTYBSORBeneficiaryUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view has a different
    // class. The quoted text names the field in that error.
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
    DMTYBSORBeneficiaryUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder drop its references to the row's views.
    target.ivBeneProfile = null;
    target.ivAlert = null;
    target.tvBeneName = null;
    target.tvBankName = null;
    target.tvAccNo = null;
    target.tvIFSCCode = null;
    target.tvDelete = null;
  }
}
