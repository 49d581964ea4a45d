/*
 * Fills a DMTBeneficiaryUserAdapter.ViewHolder's seven view fields from one inflated row, and
 * clears them again on unbind. The holder's constructor creates it through ButterKnife.bind. No
 * click listeners are set here, so unbind has only fields to null. Each lookup throws if its id is
 * missing from the row layout or has the wrong type.
 */
package com.obvoria.dmt;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class DMTBeneficiaryUserAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private DMTBeneficiaryUserAdapter.ViewHolder target;

    @UiThread
    public DMTBeneficiaryUserAdapter$ViewHolder_ViewBinding(DMTBeneficiaryUserAdapter.ViewHolder target, View source)
    {
        this.target = target;

        target.ivBeneProfile = Utils.findRequiredViewAsType(source, R.id.ivBeneProfile, "field 'ivBeneProfile'", AppCompatImageView.class);
        target.ivAlert = Utils.findRequiredViewAsType(source, R.id.ivAlert, "field 'ivAlert'", AppCompatImageView.class);
        target.tvBeneName = Utils.findRequiredViewAsType(source, R.id.tvBeneName, "field 'tvBeneName'", AppCompatTextView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
        target.tvIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvIFSCCode, "field 'tvIFSCCode'", AppCompatTextView.class);
        target.tvAccNo = Utils.findRequiredViewAsType(source, R.id.tvAccNo, "field 'tvAccNo'", AppCompatTextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DMTBeneficiaryUserAdapter.ViewHolder target = this.target;
        // A second unbind fails here, because the first one nulled target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the holder's fields are cleared. The row views themselves stay with the list.
        target.ivBeneProfile = null;
        target.ivAlert = null;
        target.tvBeneName = null;
        target.tvBankName = null;
        target.tvIFSCCode = null;
        target.tvAccNo = null;
        target.tvDelete = null;
    }
}
