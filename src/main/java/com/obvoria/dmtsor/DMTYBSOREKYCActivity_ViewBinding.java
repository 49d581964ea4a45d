/*
 * Wires a DMTYBSOREKYCActivity's views to its fields and four of them to its click handlers, then
 * undoes that wiring in unbind. The two-argument constructor looks up each required view in source
 * by id, casts it to the field's type and assigns it on the target. Four views also get listeners
 * that call OnClickTitle, OnClickBirthDate, OnClickSendOTP and OnClickSubmitOTP, and those views
 * are kept here so their listeners can be removed later. unbind clears the target's fields and
 * then the listeners, and can run only once per binding.
 */
package com.obvoria.dmtsor;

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

public class DMTYBSOREKYCActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; setting it back to null is what marks the bindings as
   * cleared.
   */
  private DMTYBSOREKYCActivity target;

  /**
   * Kept apart from the target's field because unbind nulls that field first and still needs this
   * view to remove its click listener.
   */
  private View tvInEditTitleView;

  private View tvInEditBirthDateView;

  private View btnSendOTPView;

  private View btnSubmitOTPView;

  @UiThread
  public DMTYBSOREKYCActivity_ViewBinding(DMTYBSOREKYCActivity target) {
    // Uses the window's decor view as the search root so any id in the activity's content is
    // found. The content must already be set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMTYBSOREKYCActivity_ViewBinding(final DMTYBSOREKYCActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayTitle = Utils.findRequiredViewAsType(source, R.id.tvInLayTitle, "field 'tvInLayTitle'", TextInputLayout.class);
    // The lookup and the cast are split because the raw view is also needed for the listener. The
    // description string names both the field and the method so a missing view reports both.
    view = Utils.findRequiredView(source, R.id.tvInEditTitle, "field 'tvInEditTitle' and method 'OnClickTitle'");
    target.tvInEditTitle = Utils.castView(view, R.id.tvInEditTitle, "field 'tvInEditTitle'", TextInputEditText.class);
    tvInEditTitleView = view;
    // The debouncing listener collapses rapid repeated taps on bound views into one call until the
    // main thread's next pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTitle();
      }
    });
    target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
    target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
    target.tvInLayPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayPanCardNo, "field 'tvInLayPanCardNo'", TextInputLayout.class);
    target.tvInEditPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPanCardNo, "field 'tvInEditPanCardNo'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayBirthDate = Utils.findRequiredViewAsType(source, R.id.tvInLayBirthDate, "field 'tvInLayBirthDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate' and method 'OnClickBirthDate'");
    target.tvInEditBirthDate = Utils.castView(view, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate'", TextInputEditText.class);
    tvInEditBirthDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBirthDate();
      }
    });
    target.tvInLayAddress = Utils.findRequiredViewAsType(source, R.id.tvInLayAddress, "field 'tvInLayAddress'", TextInputLayout.class);
    target.tvInEditAddress = Utils.findRequiredViewAsType(source, R.id.tvInEditAddress, "field 'tvInEditAddress'", TextInputEditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtnMale = Utils.findRequiredViewAsType(source, R.id.rbtnMale, "field 'rbtnMale'", RadioButton.class);
    target.rbtnFemale = Utils.findRequiredViewAsType(source, R.id.rbtnFemale, "field 'rbtnFemale'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btnSendOTP, "field 'btnSendOTP' and method 'OnClickSendOTP'");
    target.btnSendOTP = Utils.castView(view, R.id.btnSendOTP, "field 'btnSendOTP'", AppCompatButton.class);
    btnSendOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSendOTP();
      }
    });
    target.llOTPContainer = Utils.findRequiredViewAsType(source, R.id.llOTPContainer, "field 'llOTPContainer'", LinearLayout.class);
    target.etOTP = Utils.findRequiredViewAsType(source, R.id.etOTP, "field 'etOTP'", OtpEditTextLen6.class);
    target.tvErrOTP = Utils.findRequiredViewAsType(source, R.id.tvErrOTP, "field 'tvErrOTP'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnSubmitOTP, "field 'btnSubmitOTP' and method 'OnClickSubmitOTP'");
    target.btnSubmitOTP = Utils.castView(view, R.id.btnSubmitOTP, "field 'btnSubmitOTP'", AppCompatButton.class);
    btnSubmitOTPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmitOTP();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTYBSOREKYCActivity target = this.target;
    // A second unbind on the same binding throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the activity even while the
    // rest of unbind runs.
    this.target = null;

    target.mToolbar = null;
    target.tvInLayTitle = null;
    target.tvInEditTitle = null;
    target.tvInLayName = null;
    target.tvInEditName = null;
    target.tvInLayPanCardNo = null;
    target.tvInEditPanCardNo = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayBirthDate = null;
    target.tvInEditBirthDate = null;
    target.tvInLayAddress = null;
    target.tvInEditAddress = null;
    target.radioGroup = null;
    target.rbtnMale = null;
    target.rbtnFemale = null;
    target.btnSendOTP = null;
    target.llOTPContainer = null;
    target.etOTP = null;
    target.tvErrOTP = null;
    target.btnSubmitOTP = null;

    // Removing the listeners drops the anonymous classes that capture target, so these four views
    // stop referring to the activity.
    tvInEditTitleView.setOnClickListener(null);
    tvInEditTitleView = null;
    tvInEditBirthDateView.setOnClickListener(null);
    tvInEditBirthDateView = null;
    btnSendOTPView.setOnClickListener(null);
    btnSendOTPView = null;
    btnSubmitOTPView.setOnClickListener(null);
    btnSubmitOTPView = null;
  }
}
