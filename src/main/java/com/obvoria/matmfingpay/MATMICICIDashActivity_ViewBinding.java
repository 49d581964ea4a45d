/*
 * Connects an MATMICICIDashActivity to its layout: the constructor looks up each required view by
 * id, casts it to the field's type, stores it on the activity, and gives five of them click
 * listeners that call back into the activity. The clickable views are also held here so unbind can
 * later detach their listeners. unbind must run once, after binding; it clears every bound field
 * on the activity, drops the listeners and throws if called again.
 */
package com.obvoria.matmfingpay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MATMICICIDashActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
     */
    private MATMICICIDashActivity target;

    /**
     * Clickable views kept apart from the activity's fields, since unbind nulls those fields first
     * and still needs these to remove the listeners.
     */
    private View rbtnWithdrawalView;
    private View rbtnBalEnquiryView;
    private View btnSubmitView;
    private View llTransReceiptDownloadView;
    private View llTransReceiptPrintView;

    /**
     * Binds against the activity's window decor view, so every id is searched in the whole window;
     * it must run after the content view is set, or the lookups find nothing and throw.
     */
    @UiThread
    public MATMICICIDashActivity_ViewBinding(MATMICICIDashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any given root view; each lookup below throws if its id is absent from that
     * root or the view has a different type, so the layout and these fields must stay in step.
     */
    @UiThread
    public MATMICICIDashActivity_ViewBinding(final MATMICICIDashActivity target, View source) {
        this.target = target;

        // Reused for each view that also gets a click listener.
        View view;
        // The quoted text only names the field in the exception message raised when the lookup
        // fails.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
        // Found as a plain View first so the same reference can get the listener; castView then
        // checks it is a RadioButton before storing it on the activity.
        view = Utils.findRequiredView(source, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal' and method 'OnClickRadioBtn'");
        target.rbtnWithdrawal = Utils.castView(view, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal'", RadioButton.class);
        rbtnWithdrawalView = view;
        // The debouncing listener ignores a click that comes in right after another one, until the
        // main thread re-enables it, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // castParam casts the clicked View to RadioButton for the handler; both radio
                // buttons route here, so OnClickRadioBtn must tell them apart by the button it
                // receives.
                target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
        // Shares OnClickRadioBtn with the withdrawal button; only the passed button differs.
        view = Utils.findRequiredView(source, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry' and method 'OnClickRadioBtn'");
        target.rbtnBalEnquiry = Utils.castView(view, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry'", RadioButton.class);
        rbtnBalEnquiryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
        target.llAmountContainer = Utils.findRequiredViewAsType(source, R.id.llAmountContainer, "field 'llAmountContainer'", LinearLayout.class);
        target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
        target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
        target.tvInLayRemarks = Utils.findRequiredViewAsType(source, R.id.tvInLayRemarks, "field 'tvInLayRemarks'", TextInputLayout.class);
        target.tvInEditRemarks = Utils.findRequiredViewAsType(source, R.id.tvInEditRemarks, "field 'tvInEditRemarks'", TextInputEditText.class);
        // The submit button's handler takes no argument, so the clicked view is not passed on.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
        target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickSubmit();
            }
        });
        // Download and print rows are LinearLayouts made clickable by setting their listeners,
        // each with its own no-argument handler.
        view = Utils.findRequiredView(source, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload' and method 'OnClickTransReceiptDownload'");
        target.llTransReceiptDownload = Utils.castView(view, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload'", LinearLayout.class);
        llTransReceiptDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTransReceiptDownload();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint' and method 'OnClickTransReceiptPrint'");
        target.llTransReceiptPrint = Utils.castView(view, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint'", LinearLayout.class);
        llTransReceiptPrintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickTransReceiptPrint();
            }
        });
        // The remaining views are display-only: they are bound to fields but get no listener, so
        // unbind only nulls them.
        target.llBalEnquiryContainer = Utils.findRequiredViewAsType(source, R.id.llBalEnquiryContainer, "field 'llBalEnquiryContainer'", LinearLayout.class);
        target.llWithdrawalAmtContainer = Utils.findRequiredViewAsType(source, R.id.llWithdrawalAmtContainer, "field 'llWithdrawalAmtContainer'", LinearLayout.class);
        target.tvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawalAmount, "field 'tvWithdrawalAmount'", AppCompatTextView.class);
        target.tvRespTitle = Utils.findRequiredViewAsType(source, R.id.tvRespTitle, "field 'tvRespTitle'", AppCompatTextView.class);
        target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
        target.tvCurrentAmount = Utils.findRequiredViewAsType(source, R.id.tvCurrentAmount, "field 'tvCurrentAmount'", AppCompatTextView.class);
        target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
        target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", AppCompatTextView.class);
        target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tvCardType, "field 'tvCardType'", AppCompatTextView.class);
        target.tvClientTransID = Utils.findRequiredViewAsType(source, R.id.tvClientTransID, "field 'tvClientTransID'", AppCompatTextView.class);
        target.tvTerminalId = Utils.findRequiredViewAsType(source, R.id.tvTerminalId, "field 'tvTerminalId'", AppCompatTextView.class);
        target.tvRRN = Utils.findRequiredViewAsType(source, R.id.tvRRN, "field 'tvRRN'", AppCompatTextView.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tvFailReason, "field 'tvFailReason'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MATMICICIDashActivity target = this.target;
        // A second call finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from keeping its layout's views alive after
        // unbinding; any later use of these fields in the activity will hit null.
        target.mToolbar = null;
        target.scrollView = null;
        target.segmentGroup = null;
        target.rbtnWithdrawal = null;
        target.rbtnBalEnquiry = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.llAmountContainer = null;
        target.tvInLayAmount = null;
        target.tvInEditAmount = null;
        target.tvInLayRemarks = null;
        target.tvInEditRemarks = null;
        target.btnSubmit = null;
        target.llTransReceiptDownload = null;
        target.llTransReceiptPrint = null;
        target.llBalEnquiryContainer = null;
        target.llWithdrawalAmtContainer = null;
        target.tvWithdrawalAmount = null;
        target.tvRespTitle = null;
        target.tvTransStatus = null;
        target.tvCurrentAmount = null;
        target.tvBankName = null;
        target.tvCardNumber = null;
        target.tvCardType = null;
        target.tvClientTransID = null;
        target.tvTerminalId = null;
        target.tvRRN = null;
        target.tvFailReason = null;

        // Removing each listener breaks the reference from the view to the anonymous listener,
        // which holds the activity; nulling the saved view then drops this binding's own
        // reference.
        rbtnWithdrawalView.setOnClickListener(null);
        rbtnWithdrawalView = null;
        rbtnBalEnquiryView.setOnClickListener(null);
        rbtnBalEnquiryView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        llTransReceiptDownloadView.setOnClickListener(null);
        llTransReceiptDownloadView = null;
        llTransReceiptPrintView.setOnClickListener(null);
        llTransReceiptPrintView = null;
    }
}
