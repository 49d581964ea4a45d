/*
 * Binds the views of the eKYC detail layout into EKYCSORDetailActivity's fields, wires the
 * scan-finger button to its click handler, and undoes both in unbind. The two-argument constructor
 * does the work against a given root view, and the one-argument form uses the activity window's
 * decor view as that root. Each lookup is required, so a missing id or a wrong view type fails at
 * bind time with the quoted field name in the message. unbind may run only once after binding,
 * because it clears target first and throws on a second call.
 */
package com.obvoria.activity;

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

public class EKYCSORDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a repeated call is detected.
   */
  private EKYCSORDetailActivity target;

  /**
   * Kept apart from target.btnScanFinger so unbind can still remove the click listener after the
   * activity's fields have been nulled.
   */
  private View btnScanFingerView;

  @UiThread
  public EKYCSORDetailActivity_ViewBinding(EKYCSORDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EKYCSORDetailActivity_ViewBinding(final EKYCSORDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInLayAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoDMTYB, "field 'tvInLayAadharCardNoDMTYB'", TextInputLayout.class);
    target.tvInEditAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoDMTYB, "field 'tvInEditAadharCardNoDMTYB'", TextInputEditText.class);
    // The button is looked up once as a plain View, so the same reference can be cast for the
    // field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
    target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
    btnScanFingerView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap normally calls
    // OnClickScanFinger once.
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
    EKYCSORDetailActivity target = this.target;
    // The activity is read into a local and this.target is nulled before any field is cleared, so
    // a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Detaching the listener removes the anonymous listener's reference to target, so the button
    // no longer keeps the activity reachable.
    btnScanFingerView.setOnClickListener(null);
    btnScanFingerView = null;
  }
}
