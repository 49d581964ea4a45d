/*
 * Connects MATMDashActivity's fields to the views in its layout and routes clicks on seven of them
 * to the activity's handler methods, through ButterKnife's Unbinder contract. The constructor
 * looks up each view by resource id and stores it on the target. For each clickable view it also
 * keeps a private reference, so that unbind can later detach the listener. unbind reverses all of
 * this: it clears the target's view fields and every listener, and may run only once per binding.
 * Clicks pass through DebouncingOnClickListener, so rapid repeat taps are filtered before they
 * reach the activity.
 */
package com.obvoria.matmyb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MATMDashActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null also marks the binding as
   * already cleared.
   */
  private MATMDashActivity target;

  /**
   * This and the following view fields each mirror one clickable view, so unbind can remove its
   * listener after the activity's own fields are cleared.
   */
  private View viewRbtnBluetooth;

  private View viewRbtnUSB;

  private View viewRbtnWithdrawal;

  private View viewRbtnBalEnquiry;

  private View viewBtnSubmit;

  private View viewLlTransReceiptDownload;

  private View viewLlTransReceiptPrint;

  @UiThread
  public MATMDashActivity_ViewBinding(MATMDashActivity target) {
    // Binds against the whole window through its decor view, so any id in the activity's content
    // can be found; the activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MATMDashActivity_ViewBinding(final MATMDashActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the raw View is found first so that the same object gets
    // both the typed field and the listener.
    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvPartnerKey = Utils.findRequiredViewAsType(source, R.id.tvPartnerKey, "field 'tvPartnerKey'", AppCompatTextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.segmentGroup1 = Utils.findRequiredViewAsType(source, R.id.segmentGroup1, "field 'segmentGroup1'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.rbtnBluetooth, "field 'rbtnBluetooth' and method 'OnClickRadioBtnBluetoothUSB'");
    target.rbtnBluetooth = Utils.castView(view, R.id.rbtnBluetooth, "field 'rbtnBluetooth'", RadioButton.class);
    viewRbtnBluetooth = view;
    // The listener captures target, which is why unbind must detach it; castParam casts the
    // clicked view to RadioButton for the handler's parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtnBluetoothUSB(Utils.castParam(v, "doClick", 0, "OnClickRadioBtnBluetoothUSB", 0, RadioButton.class));
      }
    });
    // USB and Bluetooth share OnClickRadioBtnBluetoothUSB, so that handler must tell them apart
    // from the RadioButton it is passed.
    view = Utils.findRequiredView(source, R.id.rbtnUSB, "field 'rbtnUSB' and method 'OnClickRadioBtnBluetoothUSB'");
    target.rbtnUSB = Utils.castView(view, R.id.rbtnUSB, "field 'rbtnUSB'", RadioButton.class);
    viewRbtnUSB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtnBluetoothUSB(Utils.castParam(v, "doClick", 0, "OnClickRadioBtnBluetoothUSB", 0, RadioButton.class));
      }
    });
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    // Withdrawal and balance enquiry likewise share OnClickRadioBtn and are told apart by the
    // button argument.
    view = Utils.findRequiredView(source, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal' and method 'OnClickRadioBtn'");
    target.rbtnWithdrawal = Utils.castView(view, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal'", RadioButton.class);
    viewRbtnWithdrawal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry' and method 'OnClickRadioBtn'");
    target.rbtnBalEnquiry = Utils.castView(view, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry'", RadioButton.class);
    viewRbtnBalEnquiry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    target.llAmountContainer = Utils.findRequiredViewAsType(source, R.id.llAmountContainer, "field 'llAmountContainer'", LinearLayout.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    viewBtnSubmit = view;
    // OnClickSubmit takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSubmit();
      }
    });
    target.llBalEnquiryContainer = Utils.findRequiredViewAsType(source, R.id.llBalEnquiryContainer, "field 'llBalEnquiryContainer'", LinearLayout.class);
    // Setting a click listener makes these LinearLayout rows clickable; the download and print
    // handlers take no view argument.
    view = Utils.findRequiredView(source, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload' and method 'OnClickTransReceiptDownload'");
    target.llTransReceiptDownload = Utils.castView(view, R.id.llTransReceiptDownload, "field 'llTransReceiptDownload'", LinearLayout.class);
    viewLlTransReceiptDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTransReceiptDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint' and method 'OnClickTransReceiptPrint'");
    target.llTransReceiptPrint = Utils.castView(view, R.id.llTransReceiptPrint, "field 'llTransReceiptPrint'", LinearLayout.class);
    viewLlTransReceiptPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTransReceiptPrint();
      }
    });
    // The remaining views are only bound, with no click handling, and are not tracked for unbind.
    target.llWithdrawalAmtContainer = Utils.findRequiredViewAsType(source, R.id.llWithdrawalAmtContainer, "field 'llWithdrawalAmtContainer'", LinearLayout.class);
    target.tvWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawalAmount, "field 'tvWithdrawalAmount'", AppCompatTextView.class);
    target.tvRespTitle = Utils.findRequiredViewAsType(source, R.id.tvRespTitle, "field 'tvRespTitle'", AppCompatTextView.class);
    target.tvTransStatus = Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'", AppCompatTextView.class);
    target.tvCurrentAmount = Utils.findRequiredViewAsType(source, R.id.tvCurrentAmount, "field 'tvCurrentAmount'", AppCompatTextView.class);
    target.tvCardHolderName = Utils.findRequiredViewAsType(source, R.id.tvCardHolderName, "field 'tvCardHolderName'", AppCompatTextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tvCardNumber, "field 'tvCardNumber'", AppCompatTextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.tvCardType, "field 'tvCardType'", AppCompatTextView.class);
    target.tvClientTransID = Utils.findRequiredViewAsType(source, R.id.tvClientTransID, "field 'tvClientTransID'", AppCompatTextView.class);
    target.tvTransRefNo = Utils.findRequiredViewAsType(source, R.id.tvTransRefNo, "field 'tvTransRefNo'", AppCompatTextView.class);
    target.tvTransDate = Utils.findRequiredViewAsType(source, R.id.tvTransDate, "field 'tvTransDate'", AppCompatTextView.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tvFailReason, "field 'tvFailReason'", AppCompatTextView.class);
    target.pairedSpinnerSelectProvider = Utils.findRequiredViewAsType(source, R.id.pairedSpinnerSelectProvider, "field 'pairedSpinnerSelectProvider'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MATMDashActivity target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so that the binder stops referencing the activity.
    this.target = null;

    // Nulling the view fields lets the views be collected with the layout instead of being held by
    // the activity; any use of these fields afterwards gives a NullPointerException.
    target.mToolbar = null;
    target.tvPartnerKey = null;
    target.scrollView = null;
    target.segmentGroup1 = null;
    target.rbtnBluetooth = null;
    target.rbtnUSB = null;
    target.segmentGroup = null;
    target.rbtnWithdrawal = null;
    target.rbtnBalEnquiry = null;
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
    target.tvCurrentAmount = null;
    target.tvCardHolderName = null;
    target.tvCardNumber = null;
    target.tvCardType = null;
    target.tvClientTransID = null;
    target.tvTransRefNo = null;
    target.tvTransDate = null;
    target.tvFailReason = null;
    target.pairedSpinnerSelectProvider = null;

    // Removing the listeners drops the anonymous classes that capture target. Each tracked field
    // is non-null here, because the constructor either set all seven or threw.
    viewRbtnBluetooth.setOnClickListener(null);
    viewRbtnBluetooth = null;
    viewRbtnUSB.setOnClickListener(null);
    viewRbtnUSB = null;
    viewRbtnWithdrawal.setOnClickListener(null);
    viewRbtnWithdrawal = null;
    viewRbtnBalEnquiry.setOnClickListener(null);
    viewRbtnBalEnquiry = null;
    viewBtnSubmit.setOnClickListener(null);
    viewBtnSubmit = null;
    viewLlTransReceiptDownload.setOnClickListener(null);
    viewLlTransReceiptDownload = null;
    viewLlTransReceiptPrint.setOnClickListener(null);
    viewLlTransReceiptPrint = null;
  }
}
