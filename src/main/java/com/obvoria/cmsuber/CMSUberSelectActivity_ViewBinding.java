/*
 * Connects CMSUberSelectActivity's fields and click handlers to the views in its layout, and
 * undoes that on unbind. The one-argument constructor searches from the activity's window decor
 * view. Each lookup is required, so a missing id throws instead of leaving the field null. Clicks
 * pass through DebouncingOnClickListener, which drops rapid repeat taps. The two buttons are kept
 * in fields so unbind can remove their listeners.
 */
package com.obvoria.cmsuber;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class CMSUberSelectActivity_ViewBinding implements Unbinder {
  private CMSUberSelectActivity target;

  /**
   * Holds the transaction button only so that unbind can detach its listener.
   */
  private View view7f0900aa;

  private View view7f0900bb;

  @UiThread
  public CMSUberSelectActivity_ViewBinding(CMSUberSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CMSUberSelectActivity_ViewBinding(final CMSUberSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The description string appears in the exception message if this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btnInitiateTransaction, "field 'btnInitiateTransaction' and method 'OnClickInitiateTransaction'");
    target.btnInitiateTransaction = Utils.castView(view, R.id.btnInitiateTransaction, "field 'btnInitiateTransaction'", AppCompatButton.class);
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickInitiateTransaction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTransHistory, "field 'btnTransHistory' and method 'OnClickTransactionHistory'");
    target.btnTransHistory = Utils.castView(view, R.id.btnTransHistory, "field 'btnTransHistory'", AppCompatButton.class);
    view7f0900bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTransactionHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CMSUberSelectActivity target = this.target;
    // A second unbind throws. The target is cleared first, then its fields are nulled and the
    // listeners removed, so the activity no longer references the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.btnInitiateTransaction = null;
    target.btnTransHistory = null;

    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
  }
}
