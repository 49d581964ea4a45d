/*
 * Connects OTPVerifyActivity's annotated view fields to views found by id in a given root view,
 * and wires the resend link to OnClickResendOTP through a debouncing click listener. The
 * constructor does the binding; unbind() reverses it by clearing the fields and the click
 * listener, and can run only once.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockView;

public class OTPVerifyActivity_ViewBinding implements Unbinder {
  private OTPVerifyActivity target;

  private View tvResendOTPView;

  @UiThread
  public OTPVerifyActivity_ViewBinding(OTPVerifyActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyActivity_ViewBinding(final OTPVerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // layout without one of these views fails at bind time.
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", TextView.class);
    // The resend view is kept so that unbind() can remove its click listener later.
    tvResendOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickResendOTP();
      }
    });
    target.ivHeaderLogo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivHeaderLogo'", ImageView.class);
    target.tvHeaderAppName = Utils.findRequiredViewAsType(source, R.id.tvHeaderAppName, "field 'tvHeaderAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerifyActivity target = this.target;
    // A second unbind finds target already null and throws, which reports a double unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;
    target.ivHeaderLogo = null;
    target.tvHeaderAppName = null;

    tvResendOTPView.setOnClickListener(null);
    tvResendOTPView = null;
  }
}
