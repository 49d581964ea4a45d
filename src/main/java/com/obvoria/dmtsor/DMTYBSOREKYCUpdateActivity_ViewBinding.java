/*
 * Binds the views of the eKYC update screen into fields of the activity and wires the scan-finger
 * button to the activity's OnClickScanFinger handler. Construction does all lookups at once, so
 * every required id must already exist in the inflated layout. unbind() reverses the work: it
 * nulls each bound field and detaches the button listener, and it may run only once per binding.
 */
package com.obvoria.dmtsor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;

/**
 * Holds the activity until unbind() so the second call can be detected, plus the one clickable
 * view whose listener must later be removed.
 */
public class DMTYBSOREKYCUpdateActivity_ViewBinding implements Unbinder {
  private DMTYBSOREKYCUpdateActivity target;

  /**
   * Kept apart from target.btnScanFinger because unbind() nulls that field before it detaches the
   * listener.
   */
  private View btnScanFingerView;

  @UiThread
  public DMTYBSOREKYCUpdateActivity_ViewBinding(DMTYBSOREKYCUpdateActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMTYBSOREKYCUpdateActivity_ViewBinding(final DMTYBSOREKYCUpdateActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInLayAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoDMTYB, "field 'tvInLayAadharCardNoDMTYB'", TextInputLayout.class);
    target.tvInEditAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoDMTYB, "field 'tvInEditAadharCardNoDMTYB'", TextInputEditText.class);
    // Found as a plain View first so the same reference can be cast into the field, stored for
    // unbind(), and given the click listener.
    View view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
    target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
    btnScanFingerView = view;
    // The debouncing listener drops a second click that arrives right after the first, so a quick
    // double tap starts one scan rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickScanFinger();
      }
    });
    target.llRespContainer = Utils.findRequiredViewAsType(source, R.id.llRespContainer, "field 'llRespContainer'", LinearLayout.class);
    target.llUserInfoContainer = Utils.findRequiredViewAsType(source, R.id.llUserInfoContainer, "field 'llUserInfoContainer'", LinearLayout.class);
    target.ivUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivUserPhoto, "field 'ivUserPhoto'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
    target.tvUserAddress = Utils.findRequiredViewAsType(source, R.id.tvUserAddress, "field 'tvUserAddress'", AppCompatTextView.class);
    target.tvUserDOB = Utils.findRequiredViewAsType(source, R.id.tvUserDOB, "field 'tvUserDOB'", AppCompatTextView.class);
    target.tvUserCityStatePinCode = Utils.findRequiredViewAsType(source, R.id.tvUserCityStatePinCode, "field 'tvUserCityStatePinCode'", AppCompatTextView.class);
    target.tvUserAadharNo = Utils.findRequiredViewAsType(source, R.id.tvUserAadharNo, "field 'tvUserAadharNo'", AppCompatTextView.class);
    target.ivRespImg = Utils.findRequiredViewAsType(source, R.id.ivRespImg, "field 'ivRespImg'", AppCompatImageView.class);
    target.tvRespMsg = Utils.findRequiredViewAsType(source, R.id.tvRespMsg, "field 'tvRespMsg'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DMTYBSOREKYCUpdateActivity target = this.target;
    // A null target means unbind() already ran, so a repeated call fails fast instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that later calls see the binding as released.
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.tvInLayAadharCardNoDMTYB = null;
    target.tvInEditAadharCardNoDMTYB = null;
    target.btnScanFinger = null;
    target.llRespContainer = null;
    target.llUserInfoContainer = null;
    target.ivUserPhoto = null;
    target.tvUserName = null;
    target.tvUserAddress = null;
    target.tvUserDOB = null;
    target.tvUserCityStatePinCode = null;
    target.tvUserAadharNo = null;
    target.ivRespImg = null;
    target.tvRespMsg = null;

    // Removing the listener breaks the link from the button back to the activity held by the
    // anonymous listener, which lets the activity be released even if the view lives on.
    btnScanFingerView.setOnClickListener(null);
    btnScanFingerView = null;
  }
}
