/*
 * Binds an OTP verification activity's fields to views in its layout and routes clicks on the
 * resend-OTP text view to the activity's OnClickResendOTP method. The constructor fills every
 * field and registers the listener. unbind later nulls those fields and detaches the listener, and
 * it may run only once per binding.
 */
package com.obvoria.dmtsor;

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

public class OTPVerifyDMTYBSORActivity_ViewBinding implements Unbinder {
  private OTPVerifyDMTYBSORActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's own field has been cleared.
   */
  private View tvResendOTPView;

  @UiThread
  public OTPVerifyDMTYBSORActivity_ViewBinding(OTPVerifyDMTYBSORActivity target) {
    // The window's decor view is the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyDMTYBSORActivity_ViewBinding(final OTPVerifyDMTYBSORActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.llResendContainer = Utils.findRequiredViewAsType(source, R.id.llResendContainer, "field 'llResendContainer'", LinearLayout.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
    tvResendOTPView = view;
    // The debouncing listener ignores rapid repeated taps, so one burst of clicks does not request
    // several OTPs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickResendOTP();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OTPVerifyDMTYBSORActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.llResendContainer = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;

    // Removing the listener drops its captured reference to the activity.
    tvResendOTPView.setOnClickListener(null);
    tvResendOTPView = null;
  }
}
