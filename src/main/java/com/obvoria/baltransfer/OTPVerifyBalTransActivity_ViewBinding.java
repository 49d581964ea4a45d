/*
 * Binds the activity's annotated view fields to views in the given layout and routes clicks on the
 * resend link to OnClickResendOTP. unbind later clears all of this again. The one-argument
 * constructor searches the window's decor view. Each lookup throws if the id is absent or the view
 * has the wrong type. unbind works once: it nulls target and throws if called a second time.
 */
package com.obvoria.baltransfer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.passcodeview.IndicatorDots;
import com.obvoria.passcodeview.PinLockView;

public class OTPVerifyBalTransActivity_ViewBinding implements Unbinder {
  private OTPVerifyBalTransActivity target;

  /**
   * Holds the resend view so unbind can detach its click listener.
   */
  private View view7f0907f4;

  @UiThread
  public OTPVerifyBalTransActivity_ViewBinding(OTPVerifyBalTransActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyBalTransActivity_ViewBinding(final OTPVerifyBalTransActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", AppCompatTextView.class);
    // A single lookup supplies both the field and the click target, so the error text names both.
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
    view7f0907f4 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling OnClickResendOTP.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickResendOTP();
      }
    });
    target.ivHeaderLogo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivHeaderLogo'", AppCompatImageView.class);
    target.tvHeaderAppName = Utils.findRequiredViewAsType(source, R.id.tvHeaderAppName, "field 'tvHeaderAppName'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerifyBalTransActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;
    target.ivHeaderLogo = null;
    target.tvHeaderAppName = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    view7f0907f4.setOnClickListener(null);
    view7f0907f4 = null;
  }
}
