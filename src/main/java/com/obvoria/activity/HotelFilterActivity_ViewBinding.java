/*
 * Assigns HotelFilterActivity's view fields from a layout and clears them again. The one-argument
 * constructor searches the activity's window decor view, so the content view must already be set.
 * unbind nulls every field the constructor assigned and can succeed only once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.obvoria.R;

public class HotelFilterActivity_ViewBinding implements Unbinder {
  private HotelFilterActivity target;

  @UiThread
  public HotelFilterActivity_ViewBinding(HotelFilterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelFilterActivity_ViewBinding(HotelFilterActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it. findRequiredViewAsType throws if the view is
    // missing or of another type, and names the field in its message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rgPrice = Utils.findRequiredViewAsType(source, R.id.rgPrice, "field 'rgPrice'", RadioGroup.class);
    target.rbtnLowToHigh = Utils.findRequiredViewAsType(source, R.id.rbtnLowToHigh, "field 'rbtnLowToHigh'", RadioButton.class);
    target.rbtnHighToLow = Utils.findRequiredViewAsType(source, R.id.rbtnHighToLow, "field 'rbtnHighToLow'", RadioButton.class);
    target.rangeSeekbar = Utils.findRequiredViewAsType(source, R.id.rangeSeekbar, "field 'rangeSeekbar'", CrystalRangeSeekbar.class);
    target.tvMinPrice = Utils.findRequiredViewAsType(source, R.id.tvMinPrice, "field 'tvMinPrice'", AppCompatTextView.class);
    target.tvMaxPrice = Utils.findRequiredViewAsType(source, R.id.tvMaxPrice, "field 'tvMaxPrice'", AppCompatTextView.class);
    target.llLocationContainer = Utils.findRequiredViewAsType(source, R.id.llLocationContainer, "field 'llLocationContainer'", LinearLayout.class);
    target.llLocationName = Utils.findRequiredViewAsType(source, R.id.llLocationName, "field 'llLocationName'", LinearLayout.class);
    target.llStarRating = Utils.findRequiredViewAsType(source, R.id.llStarRating, "field 'llStarRating'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelFilterActivity target = this.target;
    // The target is cleared before the fields, so a second call fails here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so code reading them after
    // unbind sees null.
    target.mToolbar = null;
    target.rgPrice = null;
    target.rbtnLowToHigh = null;
    target.rbtnHighToLow = null;
    target.rangeSeekbar = null;
    target.tvMinPrice = null;
    target.tvMaxPrice = null;
    target.llLocationContainer = null;
    target.llLocationName = null;
    target.llStarRating = null;
  }
}
