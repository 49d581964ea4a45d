/*
 * Looks up each view of OTPVerifyDMTNSDLActivity's layout by id and assigns it to the matching
 * field. The lookup throws if a required view is missing or has the wrong type. It also wires the
 * resend text view's click to OnClickResendOTP through a debouncing listener. unbind reverses
 * this: it nulls the fields and detaches the click listener.
 */
package com.obvoria.dmtnsdl;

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

public class OTPVerifyDMTNSDLActivity_ViewBinding implements Unbinder {
  private OTPVerifyDMTNSDLActivity target;

  private View tvResendOTPView;

  @UiThread
  public OTPVerifyDMTNSDLActivity_ViewBinding(OTPVerifyDMTNSDLActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OTPVerifyDMTNSDLActivity_ViewBinding(final OTPVerifyDMTNSDLActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPinLockView = Utils.findRequiredViewAsType(source, R.id.pin_lock_view, "field 'mPinLockView'", PinLockView.class);
    target.mIndicatorDots = Utils.findRequiredViewAsType(source, R.id.indicator_dots, "field 'mIndicatorDots'", IndicatorDots.class);
    target.llResendContainer = Utils.findRequiredViewAsType(source, R.id.llResendContainer, "field 'llResendContainer'", LinearLayout.class);
    target.tvOTPTimerMsg = Utils.findRequiredViewAsType(source, R.id.tvOTPTimerMsg, "field 'tvOTPTimerMsg'", AppCompatTextView.class);
    // Kept as a plain View in tvResendOTPView so unbind can later remove its click listener.
    view = Utils.findRequiredView(source, R.id.tvResendOTP, "field 'tvResendOTP' and method 'OnClickResendOTP'");
    target.tvResendOTP = Utils.castView(view, R.id.tvResendOTP, "field 'tvResendOTP'", AppCompatTextView.class);
    tvResendOTPView = view;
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
    OTPVerifyDMTNSDLActivity target = this.target;
    // target is nulled after the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPinLockView = null;
    target.mIndicatorDots = null;
    target.llResendContainer = null;
    target.tvOTPTimerMsg = null;
    target.tvResendOTP = null;

    tvResendOTPView.setOnClickListener(null);
    tvResendOTPView = null;
  }
}
