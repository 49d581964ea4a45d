/*
 * Binds the PIN screen's two PinView fields and its submit TextView by id, and clears them on
 * unbind. Every lookup is required, so a missing id or a mismatched view type fails as soon as the
 * binding is built.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.custpinview.PinView;

public class PINManageActivity_ViewBinding implements Unbinder {
  private PINManageActivity target;

  @UiThread
  public PINManageActivity_ViewBinding(PINManageActivity target) {
    // The decor view is used as the lookup root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PINManageActivity_ViewBinding(PINManageActivity target, View source) {
    this.target = target;

    target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PinView.class);
    target.pinViewConfirm = Utils.findRequiredViewAsType(source, R.id.pinViewConfirm, "field 'pinViewConfirm'", PinView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PINManageActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinView = null;
    target.pinViewConfirm = null;
    target.tvSubmit = null;
  }
}
