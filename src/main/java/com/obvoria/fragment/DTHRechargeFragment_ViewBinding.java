/*
 * Binds DTHRechargeFragment's view fields to the views of its inflated layout and releases them
 * again. The constructor looks up each id in the source view, checks its type and writes it
 * straight into the fragment's package-private fields, and unbind nulls those same fields. The
 * target reference doubles as the bound state, so each binding can be unbound only once.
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

public class DTHRechargeFragment_ViewBinding implements Unbinder {
  private DTHRechargeFragment target;

  @UiThread
  public DTHRechargeFragment_ViewBinding(DTHRechargeFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing or the view has
    // another type, so the layout and the bound fields must stay in step.
    target.rvOperatorList = Utils.findRequiredViewAsType(source, R.id.rvOperatorList, "field 'rvOperatorList'", RecyclerView.class);
    target.tvInLayDTHNo = Utils.findRequiredViewAsType(source, R.id.tvInLayDTHNo, "field 'tvInLayDTHNo'", TextInputLayout.class);
    target.tvInEditDTHNo = Utils.findRequiredViewAsType(source, R.id.tvInEditDTHNo, "field 'tvInEditDTHNo'", TextInputEditText.class);
    target.tvInLayOperator = Utils.findRequiredViewAsType(source, R.id.tvInLayOperator, "field 'tvInLayOperator'", TextInputLayout.class);
    target.tvInEditOperator = Utils.findRequiredViewAsType(source, R.id.tvInEditOperator, "field 'tvInEditOperator'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DTHRechargeFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOperatorList = null;
    target.tvInLayDTHNo = null;
    target.tvInEditDTHNo = null;
    target.tvInLayOperator = null;
    target.tvInEditOperator = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.btnRecharge = null;
  }
}
