/*
 * Looks up the guest-info form's views by id, assigns them to HotelGuestInfoActivity's fields, and
 * releases them on unbind. Binding searches from a root view: either one passed in or the
 * activity's window decor view, which holds the form only once the content view is set. Every
 * field must exist in that layout with the matching type, or construction throws. unbind may run
 * only once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class HotelGuestInfoActivity_ViewBinding implements Unbinder {
  private HotelGuestInfoActivity target;

  @UiThread
  public HotelGuestInfoActivity_ViewBinding(HotelGuestInfoActivity target) {
    // Uses the whole window as the search root, so views anywhere in the activity's layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelGuestInfoActivity_ViewBinding(HotelGuestInfoActivity target, View source) {
    // The target is kept only so unbind can reach its fields later.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // Each text field is looked up as two views, the TextInputLayout wrapper and the
    // TextInputEditText inside it. This covers email, mobile number, address, country, state, city
    // and pin code.
    target.tvInLayEmail = Utils.findRequiredViewAsType(source, R.id.tvInLayEmail, "field 'tvInLayEmail'", TextInputLayout.class);
    target.tvInEditEmail = Utils.findRequiredViewAsType(source, R.id.tvInEditEmail, "field 'tvInEditEmail'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayAddress = Utils.findRequiredViewAsType(source, R.id.tvInLayAddress, "field 'tvInLayAddress'", TextInputLayout.class);
    target.tvInEditAddress = Utils.findRequiredViewAsType(source, R.id.tvInEditAddress, "field 'tvInEditAddress'", TextInputEditText.class);
    target.tvInLayCountry = Utils.findRequiredViewAsType(source, R.id.tvInLayCountry, "field 'tvInLayCountry'", TextInputLayout.class);
    target.tvInEditCountry = Utils.findRequiredViewAsType(source, R.id.tvInEditCountry, "field 'tvInEditCountry'", TextInputEditText.class);
    target.tvInLayState = Utils.findRequiredViewAsType(source, R.id.tvInLayState, "field 'tvInLayState'", TextInputLayout.class);
    target.tvInEditState = Utils.findRequiredViewAsType(source, R.id.tvInEditState, "field 'tvInEditState'", TextInputEditText.class);
    target.tvInLayCity = Utils.findRequiredViewAsType(source, R.id.tvInLayCity, "field 'tvInLayCity'", TextInputLayout.class);
    target.tvInEditCity = Utils.findRequiredViewAsType(source, R.id.tvInEditCity, "field 'tvInEditCity'", TextInputEditText.class);
    target.tvInLayPinCode = Utils.findRequiredViewAsType(source, R.id.tvInLayPinCode, "field 'tvInLayPinCode'", TextInputLayout.class);
    target.tvInEditPinCode = Utils.findRequiredViewAsType(source, R.id.tvInEditPinCode, "field 'tvInEditPinCode'", TextInputEditText.class);
    target.llGuestInfo = Utils.findRequiredViewAsType(source, R.id.llGuestInfo, "field 'llGuestInfo'", LinearLayout.class);
    // The terms checkbox and submit button are required like the rest, so a layout without them
    // fails binding.
    target.cbTermsConditions = Utils.findRequiredViewAsType(source, R.id.cbTermsConditions, "field 'cbTermsConditions'", CheckBox.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelGuestInfoActivity target = this.target;
    // A null target means unbind already ran, so a repeated call throws IllegalStateException
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null, leaving the activity without view
    // references; reading them afterwards gives null.
    target.mToolbar = null;
    target.scrollView = null;
    target.tvInLayEmail = null;
    target.tvInEditEmail = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayAddress = null;
    target.tvInEditAddress = null;
    target.tvInLayCountry = null;
    target.tvInEditCountry = null;
    target.tvInLayState = null;
    target.tvInEditState = null;
    target.tvInLayCity = null;
    target.tvInEditCity = null;
    target.tvInLayPinCode = null;
    target.tvInEditPinCode = null;
    target.llGuestInfo = null;
    target.cbTermsConditions = null;
    target.btnSubmit = null;
  }
}
