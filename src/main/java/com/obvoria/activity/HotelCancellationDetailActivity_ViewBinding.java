/*
 * Fills the view fields of a HotelCancellationDetailActivity from a view tree by resource id, and
 * clears them on unbind. Eleven views are bound: the toolbar, seven text views for the booking
 * details, the remarks TextInputLayout with its edit text, and the cancel button. Each lookup is
 * required, so a missing id or a view of an incompatible class makes construction throw rather
 * than leave that field null. Unbind releases the fields once; repeating it throws.
 */
package com.obvoria.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class HotelCancellationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. A null value afterwards marks the binding as spent.
   */
  private HotelCancellationDetailActivity target;

  @UiThread
  public HotelCancellationDetailActivity_ViewBinding(HotelCancellationDetailActivity target) {
    // Delegates with the window's decor view, so the activity's content view has to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelCancellationDetailActivity_ViewBinding(HotelCancellationDetailActivity target,
      View source) {
    // Stored before the lookups, which assign straight into the activity's package-private fields.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCheckInDate = Utils.findRequiredViewAsType(source, R.id.tvCheckInDate, "field 'tvCheckInDate'", AppCompatTextView.class);
    target.tvCheckOutDate = Utils.findRequiredViewAsType(source, R.id.tvCheckOutDate, "field 'tvCheckOutDate'", AppCompatTextView.class);
    target.tvHotelName = Utils.findRequiredViewAsType(source, R.id.tvHotelName, "field 'tvHotelName'", AppCompatTextView.class);
    target.tvRooms = Utils.findRequiredViewAsType(source, R.id.tvRooms, "field 'tvRooms'", AppCompatTextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvPublishPrice = Utils.findRequiredViewAsType(source, R.id.tvPublishPrice, "field 'tvPublishPrice'", AppCompatTextView.class);
    target.tvOfferPrice = Utils.findRequiredViewAsType(source, R.id.tvOfferPrice, "field 'tvOfferPrice'", AppCompatTextView.class);
    target.tvInLayRemarks = Utils.findRequiredViewAsType(source, R.id.tvInLayRemarks, "field 'tvInLayRemarks'", TextInputLayout.class);
    target.tvInEditRemarks = Utils.findRequiredViewAsType(source, R.id.tvInEditRemarks, "field 'tvInEditRemarks'", TextInputEditText.class);
    target.btnCancelHotel = Utils.findRequiredViewAsType(source, R.id.btnCancelHotel, "field 'btnCancelHotel'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and nulls the stored target before touching the fields, so a second unbind throws
    // instead of repeating the work.
    HotelCancellationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvCheckInDate = null;
    target.tvCheckOutDate = null;
    target.tvHotelName = null;
    target.tvRooms = null;
    target.tvName = null;
    target.tvPublishPrice = null;
    target.tvOfferPrice = null;
    target.tvInLayRemarks = null;
    target.tvInEditRemarks = null;
    target.btnCancelHotel = null;
  }
}
