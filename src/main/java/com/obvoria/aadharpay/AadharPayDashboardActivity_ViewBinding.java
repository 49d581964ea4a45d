/*
 * Binds AadharPayDashboardActivity's fields to one layout that holds an input form and a
 * transaction receipt area with download and print actions and read-only result texts. The
 * constructor looks up every view by id. For the nine interactive views it also stores the view in
 * a private field and attaches a listener that forwards to a named handler on the activity. unbind
 * nulls all thirty-three activity fields and removes all nine listeners, and it throws if it is
 * called a second time.
 */
package com.obvoria.aadharpay;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class AadharPayDashboardActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. Null here marks bindings that unbind has already released, which
     * is what its guard checks.
     */
    private AadharPayDashboardActivity target;

    /**
     * The *Target fields hold only the views that got listeners. unbind uses them to detach those
     * listeners, independent of the activity's own fields, which it nulls first.
     */
    private View bankNameTarget;

    private View mantraTarget;

    private View bluePrintTarget;

    private View scanFingerTarget;

    private View iAgreeTarget;

    private View termsTarget;

    private View submitTarget;

    /**
     * downloadTarget and printTarget serve the receipt actions, and they follow the same pattern
     * as the form's listener views.
     */
    private View downloadTarget;

    private View printTarget;

    /**
     * Uses the window's decor view as the lookup root, so it must run after setContentView; with
     * no layout attached, the first required lookup throws.
     */
    @UiThread
    public AadharPayDashboardActivity_ViewBinding(AadharPayDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AadharPayDashboardActivity_ViewBinding(final AadharPayDashboardActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup here is required, so the layout must contain the form views and the receipt
        // views together. A missing id throws IllegalStateException naming the quoted field, and a
        // wrong view class throws on the cast.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.tvInLayAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoAEPS, "field 'tvInLayAadharCardNoAEPS'", TextInputLayout.class);
        target.tvInEditAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoAEPS, "field 'tvInEditAadharCardNoAEPS'", TextInputEditText.class);
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
        target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
        target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
        target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
        // Lookup and cast are split for views with handlers, so the untyped view can be saved for
        // detaching its listener in unbind.
        view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
        target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
        bankNameTarget = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so one quick double tap produces a single OnClickBankName call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickBankName();
            }
        });
        target.llAmountContainer = Utils.findRequiredViewAsType(source, R.id.llAmountContainer, "field 'llAmountContainer'", LinearLayout.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rbtnMantraDevice, "field 'rbtnMantraDevice' and method 'OnClickDeviceRadioBtn'");
        target.rbtnMantraDevice = Utils.castView(view, R.id.rbtnMantraDevice, "field 'rbtnMantraDevice'", RadioButton.class);
        mantraTarget = view;
        // Both radio buttons route to the same OnClickDeviceRadioBtn. castParam hands over the
        // clicked view typed as RadioButton, so the handler can tell which button fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDeviceRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickDeviceRadioBtn", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtnBluePrintDevice, "field 'rbtnBluePrintDevice' and method 'OnClickDeviceRadioBtn'");
        target.rbtnBluePrintDevice = Utils.castView(view, R.id.rbtnBluePrintDevice, "field 'rbtnBluePrintDevice'", RadioButton.class);
        bluePrintTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickDeviceRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickDeviceRadioBtn", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
        target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
        scanFingerTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickScanFinger();
            }
        });
        view = Utils.findRequiredView(source, R.id.cbIAgree, "field 'cbIAgree' and method 'OnClickIAgree'");
        target.cbIAgree = Utils.castView(view, R.id.cbIAgree, "field 'cbIAgree'", AppCompatCheckBox.class);
        iAgreeTarget = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.OnClickIAgree(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions' and method 'OnClickTermsAndConditions'");
        target.tvTermsAndConditions = Utils.castView(view, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions'", AppCompatTextView.class);
        termsTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTermsAndConditions();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
        submitTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSubmit();
            }
        });
        // The receipt download and print targets are whole LinearLayout rows made clickable, so a
        // tap anywhere in the row reaches the handler, debounced like the buttons.
        view = Utils.findRequiredView(source, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload' and method 'OnClickTransReceiptDownload'");
        target.llTransReceiptDownload = Utils.castView(view, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload'", LinearLayout.class);
        downloadTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTransReceiptDownload();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint' and method 'OnClickTransReceiptPrint'");
        target.llTransReceiptPrint = Utils.castView(view, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint'", LinearLayout.class);
        printTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTransReceiptPrint();
            }
        });
        // The remaining views are display-only. They get no listener and no *Target field, so
        // unbind only nulls them.
        target.llBalEnquiryContainer = Utils.findRequiredViewAsType(source, R.id.llBalEnquiryContainer, "field 'llBalEnquiryContainer'", LinearLayout.class);
        target.llWithdrawalAmtContainer = Utils.findRequiredViewAsType(source, R.id.llWithdrawalAmtContainer, "field 'llWithdrawalAmtContainer'", LinearLayout.class);
        target.tvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawalAmount, "field 'tvWithdrawalAmount'", AppCompatTextView.class);
        target.tvRespTitle = Utils.findRequiredViewAsType(source, R.id.tvRespTitle, "field 'tvRespTitle'", AppCompatTextView.class);
        target.tvRespCode = Utils.findRequiredViewAsType(source, R.id.tvRespCode, "field 'tvRespCode'", AppCompatTextView.class);
        target.tvBalAmount = Utils.findRequiredViewAsType(source, R.id.tvBalAmount, "field 'tvBalAmount'", AppCompatTextView.class);
        target.tvACType = Utils.findRequiredViewAsType(source, R.id.tvACType, "field 'tvACType'", AppCompatTextView.class);
        target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
        target.tvAadharNo = Utils.findRequiredViewAsType(source, R.id.tvAadharNo, "field 'tvAadharNo'", AppCompatTextView.class);
        target.tvClientTransID = Utils.findRequiredViewAsType(source, R.id.tvClientTransID, "field 'tvClientTransID'", AppCompatTextView.class);
        target.tvTransRefNo = Utils.findRequiredViewAsType(source, R.id.tvTransRefNo, "field 'tvTransRefNo'", AppCompatTextView.class);
        target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tvFailReason, "field 'tvFailReason'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Taking target and rejecting null first makes a repeated unbind fail loudly instead of
        // touching a released activity.
        AadharPayDashboardActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the view tree. Handlers that
        // run after this point find these fields null.
        target.mToolbar = null;
        target.scrollView = null;
        target.tvInLayAadharCardNoAEPS = null;
        target.tvInEditAadharCardNoAEPS = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.tvInLayAmount = null;
        target.tvInEditAmount = null;
        target.tvInLayBankName = null;
        target.tvInEditBankName = null;
        target.llAmountContainer = null;
        target.radioGroup = null;
        target.rbtnMantraDevice = null;
        target.rbtnBluePrintDevice = null;
        target.btnScanFinger = null;
        target.cbIAgree = null;
        target.tvTermsAndConditions = null;
        target.btnSubmit = null;
        target.llTransReceiptDownload = null;
        target.llTransReceiptPrint = null;
        target.llBalEnquiryContainer = null;
        target.llWithdrawalAmtContainer = null;
        target.tvWithdrawalAmount = null;
        target.tvRespTitle = null;
        target.tvRespCode = null;
        target.tvBalAmount = null;
        target.tvACType = null;
        target.tvMobileNo = null;
        target.tvAadharNo = null;
        target.tvClientTransID = null;
        target.tvTransRefNo = null;
        target.tvTransDate = null;
        target.tvFailReason = null;

        // Each anonymous listener captures the final target, so any listener left attached would
        // keep the activity reachable from its views.
        bankNameTarget.setOnClickListener(null);
        bankNameTarget = null;
        mantraTarget.setOnClickListener(null);
        mantraTarget = null;
        bluePrintTarget.setOnClickListener(null);
        bluePrintTarget = null;
        scanFingerTarget.setOnClickListener(null);
        scanFingerTarget = null;
        ((CompoundButton) iAgreeTarget).setOnCheckedChangeListener(null);
        iAgreeTarget = null;
        termsTarget.setOnClickListener(null);
        termsTarget = null;
        submitTarget.setOnClickListener(null);
        submitTarget = null;
        // Each removal touches a separate view, so these steps have no order dependency. A
        // listener added in the constructor needs a matching removal here.
        downloadTarget.setOnClickListener(null);
        downloadTarget = null;
        printTarget.setOnClickListener(null);
        printTarget = null;
    }
}
