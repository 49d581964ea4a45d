/*
 * Binds RegistrationActivity's tvLogin field to the view with id tvLogin for ButterKnife, and
 * clears that field on unbind. The single-argument constructor searches the window's decor view.
 */
package com.obvoria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class RegistrationActivity_ViewBinding implements Unbinder {
  private RegistrationActivity target;

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    this.target = target;

    // ButterKnife throws if the view is missing or is not an AppCompatTextView.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
  }
}
