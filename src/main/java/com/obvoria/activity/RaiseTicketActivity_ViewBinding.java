/*
 * Binds the ticket screen's views to its fields: the constructors look up each view by id under a
 * root view and assign it to the matching RaiseTicketActivity field, and unbind sets those fields
 * back to null. The one-argument constructor uses the window's decor view as the root, so the
 * layout must already be set when binding runs.
 */
package com.obvoria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class RaiseTicketActivity_ViewBinding implements Unbinder {
  private RaiseTicketActivity target;

  @UiThread
  public RaiseTicketActivity_ViewBinding(RaiseTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RaiseTicketActivity_ViewBinding(RaiseTicketActivity target, View source) {
    this.target = target;

    // A required lookup fails with an error naming the field when the id is missing or the view
    // has a different type, so a layout change that drops or retypes one of these views shows up
    // at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayDepartment = Utils.findRequiredViewAsType(source, R.id.tvInLayDepartment, "field 'tvInLayDepartment'", TextInputLayout.class);
    target.tvInEditDepartment = Utils.findRequiredViewAsType(source, R.id.tvInEditDepartment, "field 'tvInEditDepartment'", TextInputEditText.class);
    target.tvInLayProblem = Utils.findRequiredViewAsType(source, R.id.tvInLayProblem, "field 'tvInLayProblem'", TextInputLayout.class);
    target.tvInEditProblem = Utils.findRequiredViewAsType(source, R.id.tvInEditProblem, "field 'tvInEditProblem'", TextInputEditText.class);
    target.tvInLayComments = Utils.findRequiredViewAsType(source, R.id.tvInLayComments, "field 'tvInLayComments'", TextInputLayout.class);
    target.tvInEditComments = Utils.findRequiredViewAsType(source, R.id.tvInEditComments, "field 'tvInEditComments'", TextInputEditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RaiseTicketActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvInLayDepartment = null;
    target.tvInEditDepartment = null;
    target.tvInLayProblem = null;
    target.tvInEditProblem = null;
    target.tvInLayComments = null;
    target.tvInEditComments = null;
    target.btnSubmit = null;
  }
}
