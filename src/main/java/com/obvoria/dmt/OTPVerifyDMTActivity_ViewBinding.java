/*
 * Connects the views of OTPVerifyDMTActivity to its fields by layout id and sends clicks on the
 * resend link to OnClickResendOTP. unbind later clears those fields and removes the click
 * listener; it may be called only once per instance.
 */
package com.obvoria.dmt;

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

public class OTPVerifyDMTActivity_ViewBinding implements Unbinder {
  private OTPVerifyDMTActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View viewResendOTP;

  @UiThread
  public OTPVerifyDMTActivity_ViewBinding(OTPVerifyDMTActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyDMTActivity_ViewBinding(final OTPVerifyDMTActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
    viewResendOTP = view;
    // The debouncing listener ignores further clicks that arrive right after one it has just
    // handled.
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
    OTPVerifyDMTActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;
    target.ivHeaderLogo = null;
    target.tvHeaderAppName = null;

    viewResendOTP.setOnClickListener(null);
    viewResendOTP = null;
  }
}
