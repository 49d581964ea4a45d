package com.obvoria.cmsuber;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class CMSUberDashActivity_ViewBinding implements Unbinder {
  private CMSUberDashActivity target;

  @UiThread
  public CMSUberDashActivity_ViewBinding(CMSUberDashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CMSUberDashActivity_ViewBinding(CMSUberDashActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMSUberDashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
