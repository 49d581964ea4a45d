/*
 * Binds the OTP login screen's toolbar, scroll view, verify button, OTP input and two text views
 * to the activity's fields, and sends taps on the verify button to OnClickVerify. Every lookup is
 * required, so the constructor must run after the activity's layout is set. unbind clears the
 * fields and the listener, and it may run only once.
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

public class LoginVerifyOTPActivity_ViewBinding implements Unbinder {
  private LoginVerifyOTPActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View btnVerifyView;

  @UiThread
  public LoginVerifyOTPActivity_ViewBinding(LoginVerifyOTPActivity target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginVerifyOTPActivity_ViewBinding(final LoginVerifyOTPActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnVerify, "field 'btnVerify' and method 'OnClickVerify'");
    target.btnVerify = Utils.castView(view, R.id.btnVerify, "field 'btnVerify'", AppCompatButton.class);
    btnVerifyView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not call
    // OnClickVerify twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickVerify();
      }
    });
    target.etOTP = Utils.findRequiredViewAsType(source, R.id.etOTP, "field 'etOTP'", OtpEditTextLen6.class);
    target.tvErrOTP = Utils.findRequiredViewAsType(source, R.id.tvErrOTP, "field 'tvErrOTP'", AppCompatTextView.class);
    target.tvResendOTP = Utils.findRequiredViewAsType(source, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginVerifyOTPActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.btnVerify = null;
    target.etOTP = null;
    target.tvErrOTP = null;
    target.tvResendOTP = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
  }
}
