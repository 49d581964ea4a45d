/*
 * Connects YBRegistrationActivity's four annotated fields (the pager, the seek bar and the two
 * step labels) to views in its window, and nulls them again in unbind. Each lookup throws if its
 * view is missing or has a different type, so a mismatched layout fails while the activity is
 * being bound.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.view.NonSwipeableViewPager;
import com.warkiz.widget.IndicatorSeekBar;

public class YBRegistrationActivity_ViewBinding implements Unbinder {
  private YBRegistrationActivity target;

  @UiThread
  public YBRegistrationActivity_ViewBinding(YBRegistrationActivity target) {
    // The decor view is the root of the window, so the lookups search the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBRegistrationActivity_ViewBinding(YBRegistrationActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.mIndicatorSeekbar = Utils.findRequiredViewAsType(source, R.id.mIndicatorSeekbar, "field 'mIndicatorSeekbar'", IndicatorSeekBar.class);
    target.tvLblBeneDetails = Utils.findRequiredViewAsType(source, R.id.tvLblBeneDetails, "field 'tvLblBeneDetails'", TextView.class);
    target.tvLblDetails = Utils.findRequiredViewAsType(source, R.id.tvLblDetails, "field 'tvLblDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YBRegistrationActivity target = this.target;
    // Once the first unbind has cleared target, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mIndicatorSeekbar = null;
    target.tvLblBeneDetails = null;
    target.tvLblDetails = null;
  }
}
