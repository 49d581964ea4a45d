/*
 * Binds the activity's views and the resend click handler, and releases them on unbind. The
 * constructor looks up each view under the source view, failing if one is missing or has another
 * type, and stores it in the activity's fields. unbind nulls those fields and detaches the click
 * listener.
 */
package com.obvoria.dmtyb;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockView;

public class OTPVerifyDMTYBActivity_ViewBinding implements Unbinder {
  private OTPVerifyDMTYBActivity target;

  private View resendOtpView;

  @UiThread
  public OTPVerifyDMTYBActivity_ViewBinding(OTPVerifyDMTYBActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyDMTYBActivity_ViewBinding(final OTPVerifyDMTYBActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.llResendContainer = Utils.findRequiredViewAsType(source, R.id.llResendContainer, "field 'llResendContainer'", LinearLayout.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", AppCompatTextView.class);
    // The one view serves as both the field and the click source. The debouncing listener drops a
    // second tap that arrives in quick succession.
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
    resendOtpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickResendOTP();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerifyDMTYBActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.llResendContainer = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;

    // resendOtpView is kept so the click listener can be detached here.
    resendOtpView.setOnClickListener(null);
    resendOtpView = null;
  }
}
