/*
 * Binds the views of an EKYCSORActivity layout to that activity's fields and wires three of them
 * to click handlers, under the butterknife Unbinder contract. A constructor looks up each view by
 * id under a root view, stores it in a field of the activity and attaches debounced listeners.
 * unbind reverses that by nulling the fields and detaching the listeners. The binder holds the
 * activity and the three clickable views as its own state, so unbind works once, and only after a
 * constructor has completed.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.obvoria.view.OtpEditTextLen6;

public class EKYCSORActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private EKYCSORActivity target;

  /**
   * Held only so unbind can remove the birth-date click listener; the two OTP button fields below
   * serve the same purpose.
   */
  private View birthDateView;

  private View sendOtpView;

  private View submitOtpView;

  @UiThread
  public EKYCSORActivity_ViewBinding(EKYCSORActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EKYCSORActivity_ViewBinding(final EKYCSORActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text only names the field or method in that exception's message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayAgentID = Utils.findRequiredViewAsType(source, R.id.tvInLayAgentID, "field 'tvInLayAgentID'", TextInputLayout.class);
    target.tvInEditAgentID = Utils.findRequiredViewAsType(source, R.id.tvInEditAgentID, "field 'tvInEditAgentID'", TextInputEditText.class);
    target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
    target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
    target.tvInLayPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayPanCardNo, "field 'tvInLayPanCardNo'", TextInputLayout.class);
    target.tvInEditPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPanCardNo, "field 'tvInEditPanCardNo'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayEmailID = Utils.findRequiredViewAsType(source, R.id.tvInLayEmailID, "field 'tvInLayEmailID'", TextInputLayout.class);
    target.tvInEditEmailID = Utils.findRequiredViewAsType(source, R.id.tvInEditEmailID, "field 'tvInEditEmailID'", TextInputEditText.class);
    target.tvInLayBirthDate = Utils.findRequiredViewAsType(source, R.id.tvInLayBirthDate, "field 'tvInLayBirthDate'", TextInputLayout.class);
    // Fetched as a plain View first because the same reference is needed for the typed field, for
    // the listener and for unbind.
    view = Utils.findRequiredView(source, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate' and method 'OnClickBirthDate'");
    target.tvInEditBirthDate = Utils.castView(view, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate'", TextInputEditText.class);
    birthDateView = view;
    // Debouncing drops clicks that arrive before the previous one is handled, so a quick double
    // tap calls OnClickBirthDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBirthDate();
      }
    });
    target.tvInLayShopName = Utils.findRequiredViewAsType(source, R.id.tvInLayShopName, "field 'tvInLayShopName'", TextInputLayout.class);
    target.tvInEditShopName = Utils.findRequiredViewAsType(source, R.id.tvInEditShopName, "field 'tvInEditShopName'", TextInputEditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtnMale = Utils.findRequiredViewAsType(source, R.id.rbtnMale, "field 'rbtnMale'", RadioButton.class);
    target.rbtnFemale = Utils.findRequiredViewAsType(source, R.id.rbtnFemale, "field 'rbtnFemale'", RadioButton.class);
    // Same two-step lookup as the birth-date field, here routing clicks to OnClickSendOTP.
    view = Utils.findRequiredView(source, R.id.btnSendOTP, "field 'btnSendOTP' and method 'OnClickSendOTP'");
    target.btnSendOTP = Utils.castView(view, R.id.btnSendOTP, "field 'btnSendOTP'", AppCompatButton.class);
    sendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSendOTP();
      }
    });
    target.llOTPContainer = Utils.findRequiredViewAsType(source, R.id.llOTPContainer, "field 'llOTPContainer'", LinearLayout.class);
    target.etOTP = Utils.findRequiredViewAsType(source, R.id.etOTP, "field 'etOTP'", OtpEditTextLen6.class);
    target.tvErrOTP = Utils.findRequiredViewAsType(source, R.id.tvErrOTP, "field 'tvErrOTP'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitOTP, "field 'btnSubmitOTP' and method 'OnClickSubmitOTP'");
    target.btnSubmitOTP = Utils.castView(view, R.id.btnSubmitOTP, "field 'btnSubmitOTP'", AppCompatButton.class);
    submitOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSubmitOTP();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EKYCSORActivity target = this.target;
    // A second call finds the target already cleared and throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above trips on any later call, even if a step below
    // throws.
    this.target = null;

    target.mToolbar = null;
    target.tvInLayAgentID = null;
    target.tvInEditAgentID = null;
    target.tvInLayName = null;
    target.tvInEditName = null;
    target.tvInLayPanCardNo = null;
    target.tvInEditPanCardNo = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayEmailID = null;
    target.tvInEditEmailID = null;
    target.tvInLayBirthDate = null;
    target.tvInEditBirthDate = null;
    target.tvInLayShopName = null;
    target.tvInEditShopName = null;
    target.radioGroup = null;
    target.rbtnMale = null;
    target.rbtnFemale = null;
    target.btnSendOTP = null;
    target.llOTPContainer = null;
    target.etOTP = null;
    target.tvErrOTP = null;
    target.btnSubmitOTP = null;

    // Listeners are removed through the stored views, not the activity fields, because those
    // fields were just nulled.
    birthDateView.setOnClickListener(null);
    birthDateView = null;
    sendOtpView.setOnClickListener(null);
    sendOtpView = null;
    submitOtpView.setOnClickListener(null);
    submitOtpView = null;
  }
}
