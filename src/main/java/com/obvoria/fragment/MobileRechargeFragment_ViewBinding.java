/*
 * Binds the views of a MobileRechargeFragment layout to that fragment's fields and clears them
 * again, following ButterKnife's Unbinder contract. The constructor finds each view by id inside
 * the given root, checks its class and assigns it to the matching fragment field. unbind then
 * drops the target and sets those same fields to null. The constructor runs first, on the UI
 * thread, and unbind may succeed only once per binding.
 */
package com.obvoria.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class MobileRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MobileRechargeFragment target;

  @UiThread
  public MobileRechargeFragment_ViewBinding(MobileRechargeFragment target, View source) {
    this.target = target;

    // Every lookup here is required: ButterKnife's Utils throws if the id is absent from source or
    // the view is not of the given class, and the quoted field name appears in that error, so
    // removing or retyping a view in the layout fails here.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvHeaderTxt = Utils.findRequiredViewAsType(source, R.id.tvHeaderTxt, "field 'tvHeaderTxt'", AppCompatTextView.class);
    target.rvOperatorList = Utils.findRequiredViewAsType(source, R.id.rvOperatorList, "field 'rvOperatorList'", RecyclerView.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayCircle = Utils.findRequiredViewAsType(source, R.id.tvInLayCircle, "field 'tvInLayCircle'", TextInputLayout.class);
    target.tvInEditCircle = Utils.findRequiredViewAsType(source, R.id.tvInEditCircle, "field 'tvInEditCircle'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.rbtnPrepaid = Utils.findRequiredViewAsType(source, R.id.rbtnPrepaid, "field 'rbtnPrepaid'", RadioButton.class);
    target.rbtnPostpaid = Utils.findRequiredViewAsType(source, R.id.rbtnPostpaid, "field 'rbtnPostpaid'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is copied to a local so the fields can still be cleared after the binding's
    // own reference is dropped.
    MobileRechargeFragment target = this.target;
    // A repeat call throws instead of passing silently, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each bound field to null lets the view hierarchy be freed while the fragment object
    // lives on; this list has to match the fields assigned in the constructor.
    target.scrollView = null;
    target.tvHeaderTxt = null;
    target.rvOperatorList = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayCircle = null;
    target.tvInEditCircle = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
    target.segmentGroup = null;
    target.rbtnPrepaid = null;
    target.rbtnPostpaid = null;
  }
}
