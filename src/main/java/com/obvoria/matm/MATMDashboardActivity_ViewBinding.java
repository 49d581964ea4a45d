/*
 * Binds the views of the activity's layout to the activity's fields and connects six clickable
 * views to its handler methods through the ButterKnife library. The two-argument constructor looks
 * up every view by id under a root view, casts it to the field's type and assigns it, so the
 * activity's fields are usable once construction returns. The six clickable views are also kept
 * here so that unbind can later detach their listeners. An instance is single-use: unbind clears
 * the activity's fields and listeners once, and a second call throws.
 */
package com.obvoria.matm;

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

public class MATMDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind tells that the
   * bindings were already cleared.
   */
  private MATMDashboardActivity target;

  /**
   * These six fields keep the clickable views separately from the activity's fields, because
   * unbind nulls the activity's fields first and still needs these references to remove the
   * listeners.
   */
  private View tvUpdateEMVView;
  private View rbtnWithdrawalView;
  private View rbtnBalEnquiryView;
  private View btnSubmitView;
  private View llTransReceiptDownloadView;
  private View llTransReceiptPrintView;

  @UiThread
  public MATMDashboardActivity_ViewBinding(MATMDashboardActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window; the activity's layout must already be in place, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MATMDashboardActivity_ViewBinding(final MATMDashboardActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it holds the uncast View so the same
    // object can be cast into the typed field, stored in a private field and given a listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The lookup fails with an exception naming the field and method if the id is absent, and
    // castView fails the same way if the view is not of the expected type.
    view = Utils.findRequiredView(source, R.id.tvUpdateEMV, "field 'tvUpdateEMV' and method 'OnClickUpdateEMV'");
    target.tvUpdateEMV = Utils.castView(view, R.id.tvUpdateEMV, "field 'tvUpdateEMV'", AppCompatTextView.class);
    tvUpdateEMVView = view;
    // The debouncing listener suppresses a second click that arrives in quick succession, so one
    // tap does not run the handler twice; it captures the final target, which ties the view back
    // to the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickUpdateEMV();
      }
    });
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    // Both radio buttons call the same handler. castParam converts the clicked View into the
    // RadioButton that OnClickRadioBtn takes as its parameter, so the handler can tell which
    // button fired from its argument.
    view = Utils.findRequiredView(source, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal' and method 'OnClickRadioBtn'");
    target.rbtnWithdrawal = Utils.castView(view, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal'", RadioButton.class);
    rbtnWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    // Second caller of OnClickRadioBtn; its listener passes this button as the argument.
    view = Utils.findRequiredView(source, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry' and method 'OnClickRadioBtn'");
    target.rbtnBalEnquiry = Utils.castView(view, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry'", RadioButton.class);
    rbtnBalEnquiryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    // These input and container views get a field only and no click handler.
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.llAmountContainer = Utils.findRequiredViewAsType(source, R.id.llAmountContainer, "field 'llAmountContainer'", LinearLayout.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSubmit();
      }
    });
    target.llBalEnquiryContainer = Utils.findRequiredViewAsType(source, R.id.llBalEnquiryContainer, "field 'llBalEnquiryContainer'", LinearLayout.class);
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
    // Remaining text and container views are bound as plain fields with no listeners.
    target.llWithdrawalAmtContainer = Utils.findRequiredViewAsType(source, R.id.llWithdrawalAmtContainer, "field 'llWithdrawalAmtContainer'", LinearLayout.class);
    target.tvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawalAmount, "field 'tvWithdrawalAmount'", AppCompatTextView.class);
    target.tvRespTitle = Utils.findRequiredViewAsType(source, R.id.tvRespTitle, "field 'tvRespTitle'", AppCompatTextView.class);
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvBalAmount = Utils.findRequiredViewAsType(source, R.id.tvBalAmount, "field 'tvBalAmount'", AppCompatTextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvClientTransID = Utils.findRequiredViewAsType(source, R.id.tvClientTransID, "field 'tvClientTransID'", AppCompatTextView.class);
    target.tvTransRefNo = Utils.findRequiredViewAsType(source, R.id.tvTransRefNo, "field 'tvTransRefNo'", AppCompatTextView.class);
    target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tvFailReason, "field 'tvFailReason'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and then nulling the field makes this method run at most once;
    // any later call finds null and throws IllegalStateException.
    MATMDashboardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping references to the views after unbinding.
    target.mToolbar = null;
    target.scrollView = null;
    target.tvUpdateEMV = null;
    target.segmentGroup = null;
    target.rbtnWithdrawal = null;
    target.rbtnBalEnquiry = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.llAmountContainer = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnSubmit = null;
    target.llBalEnquiryContainer = null;
    target.llTransReceiptDownload = null;
    target.llTransReceiptPrint = null;
    target.llWithdrawalAmtContainer = null;
    target.tvWithdrawalAmount = null;
    target.tvRespTitle = null;
    target.tvTransStatus = null;
    target.tvBalAmount = null;
    target.tvCardNumber = null;
    target.tvMobileNo = null;
    target.tvClientTransID = null;
    target.tvTransRefNo = null;
    target.tvTransDate = null;
    target.tvFailReason = null;

    // Removing each listener drops the view's reference back to the activity through the captured
    // target, and clearing the private field releases the view from this object.
    tvUpdateEMVView.setOnClickListener(null);
    tvUpdateEMVView = null;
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
