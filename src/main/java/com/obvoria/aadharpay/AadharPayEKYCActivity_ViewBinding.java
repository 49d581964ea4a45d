package com.obvoria.aadharpay;

import android.view.View;
import android.widget.CompoundButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class AadharPayEKYCActivity_ViewBinding implements Unbinder {
    private AadharPayEKYCActivity target;
    private View view_tvTermsAndConditions;
    private View view_btnSendOTP;
    private View view_tvResendOTP;
    private View view_btnSubmitOTP;
    private View view_btnScanFinger;
    private View view_btnSubmit;
    private View view_cbIAgree;

    @UiThread
    public AadharPayEKYCActivity_ViewBinding(AadharPayEKYCActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AadharPayEKYCActivity_ViewBinding(final AadharPayEKYCActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", androidx.appcompat.widget.Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", android.widget.ScrollView.class);
        target.tvInLayAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoAEPS, "field 'tvInLayAadharCardNoAEPS'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoAEPS, "field 'tvInEditAadharCardNoAEPS'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInLayPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayPanCardNo, "field 'tvInLayPanCardNo'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPanCardNo, "field 'tvInEditPanCardNo'", com.google.android.material.textfield.TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.cbIAgree, "field 'cbIAgree' and method 'OnClickIAgree'");
        target.cbIAgree = Utils.castView(view, R.id.cbIAgree, "field 'cbIAgree'", androidx.appcompat.widget.AppCompatCheckBox.class);
        view_cbIAgree = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnClickIAgree(buttonView, isChecked);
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
        target.llOTPContainer = Utils.findRequiredViewAsType(source, R.id.llOTPContainer, "field 'llOTPContainer'", android.widget.LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickReSendOTP'");
        target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", androidx.appcompat.widget.AppCompatTextView.class);
        view_tvResendOTP = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickReSendOTP();
            }
        });
        target.llSendOTPContainer = Utils.findRequiredViewAsType(source, R.id.llSendOTPContainer, "field 'llSendOTPContainer'", android.widget.LinearLayout.class);
        target.llScanFingerContainer = Utils.findRequiredViewAsType(source, R.id.llScanFingerContainer, "field 'llScanFingerContainer'", android.widget.LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btnSendOTP, "field 'btnSendOTP' and method 'OnClickSendOTP'");
        target.btnSendOTP = Utils.castView(view, R.id.btnSendOTP, "field 'btnSendOTP'", androidx.appcompat.widget.AppCompatButton.class);
        view_btnSendOTP = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSendOTP();
            }
        });
        target.etOTP = Utils.findRequiredViewAsType(source, R.id.etOTP, "field 'etOTP'", com.obvoria.view.OtpEditTextLen6.class);
        target.tvErrOTP = Utils.findRequiredViewAsType(source, R.id.tvErrOTP, "field 'tvErrOTP'", androidx.appcompat.widget.AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.btnSubmitOTP, "field 'btnSubmitOTP' and method 'OnClickSubmitOTP'");
        target.btnSubmitOTP = Utils.castView(view, R.id.btnSubmitOTP, "field 'btnSubmitOTP'", androidx.appcompat.widget.AppCompatButton.class);
        view_btnSubmitOTP = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSubmitOTP();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
        target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", androidx.appcompat.widget.AppCompatButton.class);
        view_btnScanFinger = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickScanFinger();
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
    }

    @Override
    @CallSuper
    public void unbind() {
        AadharPayEKYCActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.scrollView = null;
        target.tvInLayAadharCardNoAEPS = null;
        target.tvInEditAadharCardNoAEPS = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.tvInLayPanCardNo = null;
        target.tvInEditPanCardNo = null;
        target.cbIAgree = null;
        target.tvTermsAndConditions = null;
        target.llOTPContainer = null;
        target.tvResendOTP = null;
        target.llSendOTPContainer = null;
        target.llScanFingerContainer = null;
        target.btnSendOTP = null;
        target.etOTP = null;
        target.tvErrOTP = null;
        target.btnSubmitOTP = null;
        target.btnScanFinger = null;
        target.btnSubmit = null;

        view_tvTermsAndConditions.setOnClickListener(null);
        view_tvTermsAndConditions = null;
        view_btnSendOTP.setOnClickListener(null);
        view_btnSendOTP = null;
        view_tvResendOTP.setOnClickListener(null);
        view_tvResendOTP = null;
        view_btnSubmitOTP.setOnClickListener(null);
        view_btnSubmitOTP = null;
        view_btnScanFinger.setOnClickListener(null);
        view_btnScanFinger = null;
        view_btnSubmit.setOnClickListener(null);
        view_btnSubmit = null;
        ((CompoundButton) view_cbIAgree).setOnCheckedChangeListener(null);
        view_cbIAgree = null;
    }
}
