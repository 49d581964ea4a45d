/*
 * Connects a DataCardRechargeFragment to its inflated layout. The constructor looks up each
 * required view in source by id and assigns it to the fragment's matching field, passing a field
 * description for the error message when a view is missing or has the wrong type. unbind later
 * sets those same eight fields back to null.
 */
package com.obvoria.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class DataCardRechargeFragment_ViewBinding implements Unbinder {
  private DataCardRechargeFragment target;

  @UiThread
  public DataCardRechargeFragment_ViewBinding(DataCardRechargeFragment target, View source) {
    this.target = target;

    target.rvOperatorList = Utils.findRequiredViewAsType(source, R.id.rvOperatorList, "field \'rvOperatorList\'", RecyclerView.class);
    target.tvInLayDataCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayDataCardNo, "field \'tvInLayDataCardNo\'", TextInputLayout.class);
    target.tvInEditDataCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditDataCardNo, "field \'tvInEditDataCardNo\'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field \'tvInLayOperator\'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field \'tvInEditOperator\'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field \'tvInLayAmount\'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field \'tvInEditAmount\'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field \'btnRecharge\'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCardRechargeFragment target = this.target;
    // unbind works only once: target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    target.rvOperatorList = null;
    target.tvInLayDataCardNo = null;
    target.tvInEditDataCardNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
  }
}
