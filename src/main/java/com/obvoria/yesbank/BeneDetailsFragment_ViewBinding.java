/*
 * Wires BeneDetailsFragment's annotated fields to views found under the given root and routes taps
 * on tvRegister to OnClickRegistration through a debouncing listener. The constructor binds;
 * unbind clears those fields and the listener and may be called only once, a second call throwing
 * IllegalStateException.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvoria.R;

public class BeneDetailsFragment_ViewBinding implements Unbinder {
  private BeneDetailsFragment target;

  /**
   * Keeps the register view so unbind can detach its listener after the target's tvRegister field
   * is cleared.
   */
  private View view7f0907ef;

  @UiThread
  public BeneDetailsFragment_ViewBinding(final BeneDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'OnClickRegistration'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    view7f0907ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRegistration();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BeneDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail fast.
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.tvRegister = null;

    view7f0907ef.setOnClickListener(null);
    view7f0907ef = null;
  }
}
