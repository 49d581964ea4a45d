package com.obvoria.aepsfingpay;

import android.view.View;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class AEPSEldeVexMiniStatementActivity_ViewBinding implements Unbinder {
    private AEPSEldeVexMiniStatementActivity target;
    private View view_tvInEditBankName;
    private View view_btnScanFinger;
    private View view_tvTermsAndConditions;
    private View view_btnSubmit;
    private View view_cbIAgree;

    @UiThread
    public AEPSEldeVexMiniStatementActivity_ViewBinding(AEPSEldeVexMiniStatementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AEPSEldeVexMiniStatementActivity_ViewBinding(final AEPSEldeVexMiniStatementActivity target, View source) {
        this.target = target;

        View view;
        target.tvAadharNo = Utils.findRequiredViewAsType(source, R.id.tvAadharNo, "field 'tvAadharNo'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tvClientTransID = Utils.findRequiredViewAsType(source, R.id.tvClientTransID, "field 'tvClientTransID'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tvTransRefNo = Utils.findRequiredViewAsType(source, R.id.tvTransRefNo, "field 'tvTransRefNo'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tvBalAmount = Utils.findRequiredViewAsType(source, R.id.tvBalAmount, "field 'tvBalAmount'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", androidx.appcompat.widget.AppCompatTextView.class);
        target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", androidx.appcompat.widget.AppCompatTextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", android.widget.ScrollView.class);
        target.llMiniStatementContainer = Utils.findRequiredViewAsType(source, R.id.llMiniStatementContainer, "field 'llMiniStatementContainer'", android.widget.LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
        target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", androidx.appcompat.widget.AppCompatButton.class);
        view_btnScanFinger = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickScanFinger();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions' and method 'OnClickTermsAndConditions'");
        target.tvTermsAndConditions = Utils.castView(view, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions'", androidx.appcompat.widget.AppCompatTextView.class);
        view_tvTermsAndConditions = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTermsAndConditions();
            }
        });
        view = Utils.findRequiredView(source, R.id.cbIAgree, "field 'cbIAgree' and method 'OnClickIAgree'");
        target.cbIAgree = Utils.castView(view, R.id.cbIAgree, "field 'cbIAgree'", androidx.appcompat.widget.AppCompatCheckBox.class);
        view_cbIAgree = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnClickIAgree(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", androidx.appcompat.widget.AppCompatButton.class);
        view_btnSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSubmit();
            }
        });
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", com.google.android.material.textfield.TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
        target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", com.google.android.material.textfield.TextInputEditText.class);
        view_tvInEditBankName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBankName();
            }
        });
        target.tvInLayAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoAEPS, "field 'tvInLayAadharCardNoAEPS'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoAEPS, "field 'tvInEditAadharCardNoAEPS'", com.google.android.material.textfield.TextInputEditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", androidx.appcompat.widget.Toolbar.class);
        target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", com.obvoria.view.NonScrollListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AEPSEldeVexMiniStatementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAadharNo = null;
        target.tvClientTransID = null;
        target.tvTransRefNo = null;
        target.tvBalAmount = null;
        target.tvMobileNo = null;
        target.tvTransDate = null;
        target.scrollView = null;
        target.llMiniStatementContainer = null;
        target.btnScanFinger = null;
        target.tvTermsAndConditions = null;
        target.cbIAgree = null;
        target.btnSubmit = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.tvInLayBankName = null;
        target.tvInEditBankName = null;
        target.tvInLayAadharCardNoAEPS = null;
        target.tvInEditAadharCardNoAEPS = null;
        target.mToolbar = null;
        target.lvTransHistory = null;

        view_tvInEditBankName.setOnClickListener(null);
        view_tvInEditBankName = null;
        view_btnScanFinger.setOnClickListener(null);
        view_btnScanFinger = null;
        view_tvTermsAndConditions.setOnClickListener(null);
        view_tvTermsAndConditions = null;
        view_btnSubmit.setOnClickListener(null);
        view_btnSubmit = null;
        ((CompoundButton) view_cbIAgree).setOnCheckedChangeListener(null);
        view_cbIAgree = null;
    }
}
