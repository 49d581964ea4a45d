/*
 * Connects DMTYBEKYCUpdateActivity's view fields to views in its layout and wires the scan button
 * to OnClickScanFinger. The constructor finds each view by ID under a root view, casts it to the
 * field's type and stores it in the activity's field. unbind reverses this: it nulls every field
 * and removes the click listener. Binding must run after the layout is set, and unbind may run
 * only once per instance.
 */
package com.obvoria.dmtyb;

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

public class DMTYBEKYCUpdateActivity_ViewBinding implements Unbinder {
  private DMTYBEKYCUpdateActivity target;

  /**
   * Kept here so unbind can still remove the click listener after the activity's own field has
   * been nulled.
   */
  private View btnScanFingerView;

  @UiThread
  public DMTYBEKYCUpdateActivity_ViewBinding(DMTYBEKYCUpdateActivity target) {
    // Uses the window's decor view as the search root, so any view in the content layout that was
    // set can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DMTYBEKYCUpdateActivity_ViewBinding(final DMTYBEKYCUpdateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the ID is missing or the view has
    // the wrong type. The quoted text names the field in that message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInLayAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoDMTYB, "field 'tvInLayAadharCardNoDMTYB'", TextInputLayout.class);
    target.tvInEditAadharCardNoDMTYB = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoDMTYB, "field 'tvInEditAadharCardNoDMTYB'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
    target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
    btnScanFingerView = view;
    // DebouncingOnClickListener ignores taps that arrive before the next main-thread frame after
    // an accepted tap, so a quick double tap calls OnClickScanFinger once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    DMTYBEKYCUpdateActivity target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of silently
    // doing nothing.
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

    // The listener reaches the activity through target, so removing it drops that reference from
    // the button.
    btnScanFingerView.setOnClickListener(null);
    btnScanFingerView = null;
  }
}
