/*
 * Assigns twenty-four views of a HotelDetailActivity to its fields by resource id, and sets them
 * back to null on unbind. The views are a toolbar, a ViewPager, a SimpleRatingBar, seven
 * LinearLayouts and fourteen AppCompatTextViews. By name, the attraction, description and policy
 * views each form a group of a main layout, a container layout and two text views. Every lookup is
 * required: an id missing from the source tree, or a view whose class does not match the field,
 * makes the constructor throw. The binding keeps only its target, and unbind can succeed once.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.utils.SimpleRatingBar;

public class HotelDetailActivity_ViewBinding implements Unbinder {
  /**
   * The sole state of the binding. It is set by the constructor and cleared by the first unbind.
   */
  private HotelDetailActivity target;

  @UiThread
  public HotelDetailActivity_ViewBinding(HotelDetailActivity target) {
    // Uses the decor view as the search root, which covers the content set by setContentView, so
    // call this only after the layout is inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelDetailActivity_ViewBinding(HotelDetailActivity target, View source) {
    // Kept before the lookups so that unbind can reach the same activity later.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", AppCompatTextView.class);
    target.tvHotelAddress = Utils.findRequiredViewAsType(source, R.id.tvHotelAddress, "field 'tvHotelAddress'", AppCompatTextView.class);
    target.tvNoOfImages = Utils.findRequiredViewAsType(source, R.id.tvNoOfImages, "field 'tvNoOfImages'", AppCompatTextView.class);
    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tvCheckIn, "field 'tvCheckIn'", AppCompatTextView.class);
    target.tvCheckOut = Utils.findRequiredViewAsType(source, R.id.tvCheckOut, "field 'tvCheckOut'", AppCompatTextView.class);
    target.tvGuest = Utils.findRequiredViewAsType(source, R.id.tvGuest, "field 'tvGuest'", AppCompatTextView.class);
    target.tvNights = Utils.findRequiredViewAsType(source, R.id.tvNights, "field 'tvNights'", AppCompatTextView.class);
    target.tvRooms = Utils.findRequiredViewAsType(source, R.id.tvRooms, "field 'tvRooms'", AppCompatTextView.class);
    // SimpleRatingBar is the app's own view class; the lookup still checks the found view against
    // it.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", SimpleRatingBar.class);
    target.llMainAttractions = Utils.findRequiredViewAsType(source, R.id.llMainAttractions, "field 'llMainAttractions'", LinearLayout.class);
    target.tvAttractions = Utils.findRequiredViewAsType(source, R.id.tvAttractions, "field 'tvAttractions'", AppCompatTextView.class);
    target.llAttractionsContainer = Utils.findRequiredViewAsType(source, R.id.llAttractionsContainer, "field 'llAttractionsContainer'", LinearLayout.class);
    target.tvAttDetails = Utils.findRequiredViewAsType(source, R.id.tvAttDetails, "field 'tvAttDetails'", AppCompatTextView.class);
    target.llMainDescription = Utils.findRequiredViewAsType(source, R.id.llMainDescription, "field 'llMainDescription'", LinearLayout.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.llDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.llDescriptionContainer, "field 'llDescriptionContainer'", LinearLayout.class);
    target.tvDescDetails = Utils.findRequiredViewAsType(source, R.id.tvDescDetails, "field 'tvDescDetails'", AppCompatTextView.class);
    target.llMainPolicy = Utils.findRequiredViewAsType(source, R.id.llMainPolicy, "field 'llMainPolicy'", LinearLayout.class);
    target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tvPolicy, "field 'tvPolicy'", AppCompatTextView.class);
    target.llPolicyContainer = Utils.findRequiredViewAsType(source, R.id.llPolicyContainer, "field 'llPolicyContainer'", LinearLayout.class);
    target.tvPolicyDetails = Utils.findRequiredViewAsType(source, R.id.tvPolicyDetails, "field 'tvPolicyDetails'", AppCompatTextView.class);
    target.llRoomsRatesContainer = Utils.findRequiredViewAsType(source, R.id.llRoomsRatesContainer, "field 'llRoomsRatesContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear the stored reference first and still null every field
    // afterwards.
    HotelDetailActivity target = this.target;
    // Reached on any call after the first, since the stored target is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list mirrors the constructor. A field added there needs a matching null here, or its
    // view is still held after unbind.
    target.mToolbar = null;
    target.viewPager = null;
    target.tvHotelName = null;
    target.tvHotelAddress = null;
    target.tvNoOfImages = null;
    target.tvCheckIn = null;
    target.tvCheckOut = null;
    target.tvGuest = null;
    target.tvNights = null;
    target.tvRooms = null;
    target.ratingBar = null;
    target.llMainAttractions = null;
    target.tvAttractions = null;
    target.llAttractionsContainer = null;
    target.tvAttDetails = null;
    target.llMainDescription = null;
    target.tvDescription = null;
    target.llDescriptionContainer = null;
    target.tvDescDetails = null;
    target.llMainPolicy = null;
    target.tvPolicy = null;
    target.llPolicyContainer = null;
    target.tvPolicyDetails = null;
    target.llRoomsRatesContainer = null;
  }
}
