/*
 * Looks up each view of the boarding/dropping screen by its id and stores it in the matching field
 * of BusBoardingDroppingActivity, then sets those fields back to null on unbind. The lookups
 * search the root view they are given, so binding has to happen after the activity's content view
 * is set, or the required lookups fail.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BusBoardingDroppingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; a null value here marks the bindings
   * as already released.
   */
  private BusBoardingDroppingActivity target;

  @UiThread
  public BusBoardingDroppingActivity_ViewBinding(BusBoardingDroppingActivity target) {
    // Uses the window's decor view as the root, so every id below is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusBoardingDroppingActivity_ViewBinding(BusBoardingDroppingActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an error naming the quoted field when the id is absent or
    // the view has another type; viewBSelected and viewDSelected are bound as plain View, so no
    // type check applies to those two.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.llHeaderBoardingContiner = Utils.findRequiredViewAsType(source, R.id.llHeaderBoardingContiner, "field 'llHeaderBoardingContiner'", LinearLayout.class);
    target.tvAddBLocation = Utils.findRequiredViewAsType(source, R.id.tvAddBLocation, "field 'tvAddBLocation'", AppCompatTextView.class);
    target.llHeaderDroppingContiner = Utils.findRequiredViewAsType(source, R.id.llHeaderDroppingContiner, "field 'llHeaderDroppingContiner'", LinearLayout.class);
    target.tvAddDLocation = Utils.findRequiredViewAsType(source, R.id.tvAddDLocation, "field 'tvAddDLocation'", AppCompatTextView.class);
    target.viewBSelected = Utils.findRequiredView(source, R.id.viewBSelected, "field 'viewBSelected'");
    target.viewDSelected = Utils.findRequiredView(source, R.id.viewDSelected, "field 'viewDSelected'");
    target.tvBoarding = Utils.findRequiredViewAsType(source, R.id.tvBoarding, "field 'tvBoarding'", AppCompatTextView.class);
    target.tvDropping = Utils.findRequiredViewAsType(source, R.id.tvDropping, "field 'tvDropping'", AppCompatTextView.class);
    target.llBoardingPoint = Utils.findRequiredViewAsType(source, R.id.llBoardingPoint, "field 'llBoardingPoint'", LinearLayout.class);
    target.llDroppingPoint = Utils.findRequiredViewAsType(source, R.id.llDroppingPoint, "field 'llDroppingPoint'", LinearLayout.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusBoardingDroppingActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind on this instance hits the
    // check above.
    this.target = null;

    target.mToolbar = null;
    target.llHeaderBoardingContiner = null;
    target.tvAddBLocation = null;
    target.llHeaderDroppingContiner = null;
    target.tvAddDLocation = null;
    target.viewBSelected = null;
    target.viewDSelected = null;
    target.tvBoarding = null;
    target.tvDropping = null;
    target.llBoardingPoint = null;
    target.llDroppingPoint = null;
    target.btnNext = null;
  }
}
