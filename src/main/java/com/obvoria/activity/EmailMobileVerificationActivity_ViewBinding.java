/*
 * Binds the OTP screen's toolbar, scroll view, verify button, OTP input and two error labels into
 * EmailMobileVerificationActivity, routes verify clicks to OnClickVerify, and undoes both in
 * unbind. A missing or mistyped view fails at bind time with the quoted field name, and unbind may
 * run only once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.view.OtpEditTextLen6;

public class EmailMobileVerificationActivity_ViewBinding implements Unbinder {
  private EmailMobileVerificationActivity target;

  /**
   * Held so unbind can clear the verify button's listener after the activity's fields have been
   * nulled.
   */
  private View btnVerifyView;

  @UiThread
  public EmailMobileVerificationActivity_ViewBinding(EmailMobileVerificationActivity target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailMobileVerificationActivity_ViewBinding(final EmailMobileVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnVerify, "field 'btnVerify' and method 'OnClickVerify'");
    target.btnVerify = Utils.castView(view, R.id.btnVerify, "field 'btnVerify'", AppCompatButton.class);
    btnVerifyView = view;
    // Rapid repeat taps are filtered, so one tap normally sends one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickVerify();
      }
    });
    target.etOTP = Utils.findRequiredViewAsType(source, R.id.etOTP, "field 'etOTP'", OtpEditTextLen6.class);
    target.tvErrOTP = Utils.findRequiredViewAsType(source, R.id.tvErrOTP, "field 'tvErrOTP'", AppCompatTextView.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorMessage, "field 'tvErrorMessage'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailMobileVerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second call to unbind throw.
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.btnVerify = null;
    target.etOTP = null;
    target.tvErrOTP = null;
    target.tvErrorMessage = null;

    // Removing the listener drops its reference to the activity.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
  }
}
