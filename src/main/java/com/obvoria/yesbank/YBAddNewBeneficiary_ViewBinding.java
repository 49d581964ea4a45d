/*
 * Connects YBAddNewBeneficiary's three annotated view fields to views in its window, and clears
 * those fields again in unbind. The constructor that takes only the activity searches the
 * activity's decor view.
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

public class YBAddNewBeneficiary_ViewBinding implements Unbinder {
  private YBAddNewBeneficiary target;

  @UiThread
  public YBAddNewBeneficiary_ViewBinding(YBAddNewBeneficiary target) {
    // The decor view is the root of the window, so the lookups search the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBAddNewBeneficiary_ViewBinding(YBAddNewBeneficiary target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout mismatch fails during binding rather than later.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.mIndicatorSeekbar = Utils.findRequiredViewAsType(source, R.id.mIndicatorSeekbar, "field 'mIndicatorSeekbar'", IndicatorSeekBar.class);
    target.tvLblBeneDetails = Utils.findRequiredViewAsType(source, R.id.tvLblBeneDetails, "field 'tvLblBeneDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YBAddNewBeneficiary target = this.target;
    // Once the first unbind has cleared target, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mIndicatorSeekbar = null;
    target.tvLblBeneDetails = null;
  }
}
