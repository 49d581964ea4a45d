/*
 * Connects FlightAvailableListActivity to its flight-list layout: the departure and return
 * headers, the two flight lists, the selected-flight summary with its fare, and the date, sort and
 * book controls. Five views also get click listeners, which call OnClickBookFlight,
 * OnClickSortReturnArrow, OnClickSortDepartArrow, OnClickDepartureDate and OnClickReturnDate.
 * Every lookup is required, so a layout that lacks an id, or declares it with an incompatible
 * type, fails during construction rather than later in the activity. unbind nulls every bound
 * field, then detaches the five listeners, and throws if it is called again.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class FlightAvailableListActivity_ViewBinding implements Unbinder {
  private FlightAvailableListActivity target;

  /**
   * Each of these five View fields keeps a clickable view so unbind can detach its listener. They
   * are needed because the activity's own fields are nulled first.
   */
  private View tvBookView;

  private View ivSortReturnArrowView;

  private View ivSortDepartArrowView;

  private View tvDepartureDateView;

  private View tvReturnDateView;

  @UiThread
  public FlightAvailableListActivity_ViewBinding(FlightAvailableListActivity target) {
    // Uses the decor view as the search root, so every id must be somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlightAvailableListActivity_ViewBinding(final FlightAvailableListActivity target,
      View source) {
    this.target = target;

    View view;
    target.llHeaderDepartContainer = Utils.findRequiredViewAsType(source, R.id.llHeaderDepartContainer, "field 'llHeaderDepartContainer'", LinearLayout.class);
    target.tvFrmCityDepart = Utils.findRequiredViewAsType(source, R.id.tvFrmCityDepart, "field 'tvFrmCityDepart'", TextView.class);
    target.tvToCityDepart = Utils.findRequiredViewAsType(source, R.id.tvToCityDepart, "field 'tvToCityDepart'", TextView.class);
    // Dividers are bound as plain View with no cast, so a view of any type with this id is
    // accepted.
    target.viewHDivider = Utils.findRequiredView(source, R.id.viewHDivider, "field 'viewHDivider'");
    target.llHeaderReturnContainer = Utils.findRequiredViewAsType(source, R.id.llHeaderReturnContainer, "field 'llHeaderReturnContainer'", LinearLayout.class);
    target.tvFrmCityReturn = Utils.findRequiredViewAsType(source, R.id.tvFrmCityReturn, "field 'tvFrmCityReturn'", TextView.class);
    target.tvToCityReturn = Utils.findRequiredViewAsType(source, R.id.tvToCityReturn, "field 'tvToCityReturn'", TextView.class);
    target.lvDepartFlight = Utils.findRequiredViewAsType(source, R.id.lvDepartFlight, "field 'lvDepartFlight'", ListView.class);
    target.lvReturnFlight = Utils.findRequiredViewAsType(source, R.id.lvReturnFlight, "field 'lvReturnFlight'", ListView.class);
    target.llSummarySelectedFlight = Utils.findRequiredViewAsType(source, R.id.llSummarySelectedFlight, "field 'llSummarySelectedFlight'", LinearLayout.class);
    target.tvSFrmCity = Utils.findRequiredViewAsType(source, R.id.tvSFrmCity, "field 'tvSFrmCity'", TextView.class);
    target.tvSToCity = Utils.findRequiredViewAsType(source, R.id.tvSToCity, "field 'tvSToCity'", TextView.class);
    target.tvSTime = Utils.findRequiredViewAsType(source, R.id.tvSTime, "field 'tvSTime'", TextView.class);
    target.tvSDuration = Utils.findRequiredViewAsType(source, R.id.tvSDuration, "field 'tvSDuration'", TextView.class);
    target.viewSelectedDivider = Utils.findRequiredView(source, R.id.viewSelectedDivider, "field 'viewSelectedDivider'");
    target.llSelectedFDepart = Utils.findRequiredViewAsType(source, R.id.llSelectedFDepart, "field 'llSelectedFDepart'", LinearLayout.class);
    target.llSelectedFReturn = Utils.findRequiredViewAsType(source, R.id.llSelectedFReturn, "field 'llSelectedFReturn'", LinearLayout.class);
    target.tvSFrmCityReturn = Utils.findRequiredViewAsType(source, R.id.tvSFrmCityReturn, "field 'tvSFrmCityReturn'", TextView.class);
    target.tvSToCityReturn = Utils.findRequiredViewAsType(source, R.id.tvSToCityReturn, "field 'tvSToCityReturn'", TextView.class);
    target.tvSTimeReturn = Utils.findRequiredViewAsType(source, R.id.tvSTimeReturn, "field 'tvSTimeReturn'", TextView.class);
    target.tvSDurationReturn = Utils.findRequiredViewAsType(source, R.id.tvSDurationReturn, "field 'tvSDurationReturn'", TextView.class);
    target.ivSFlight = Utils.findRequiredViewAsType(source, R.id.ivSFlight, "field 'ivSFlight'", ImageView.class);
    target.tvSFInfo = Utils.findRequiredViewAsType(source, R.id.tvSFInfo, "field 'tvSFInfo'", TextView.class);
    target.ivSFlightReturn = Utils.findRequiredViewAsType(source, R.id.ivSFlightReturn, "field 'ivSFlightReturn'", ImageView.class);
    target.tvSFInfoReturn = Utils.findRequiredViewAsType(source, R.id.tvSFInfoReturn, "field 'tvSFInfoReturn'", TextView.class);
    target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tvTotalFare, "field 'tvTotalFare'", TextView.class);
    // Each clickable view is found once as a View, cast for the activity's field, kept for unbind,
    // and given a debouncing listener. The error text names both the field and the method, so a
    // missing id points to both.
    view = Utils.findRequiredView(source, R.id.tvBook, "field 'tvBook' and method 'OnClickBookFlight'");
    target.tvBook = Utils.castView(view, R.id.tvBook, "field 'tvBook'", Button.class);
    tvBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBookFlight();
      }
    });
    // The sort arrows are bound as ImageView, and the cast fails if the layout declares them as a
    // type that is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivSortReturnArrow, "field 'ivSortReturnArrow' and method 'OnClickSortReturnArrow'");
    target.ivSortReturnArrow = Utils.castView(view, R.id.ivSortReturnArrow, "field 'ivSortReturnArrow'", ImageView.class);
    ivSortReturnArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSortReturnArrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSortDepartArrow, "field 'ivSortDepartArrow' and method 'OnClickSortDepartArrow'");
    target.ivSortDepartArrow = Utils.castView(view, R.id.ivSortDepartArrow, "field 'ivSortDepartArrow'", ImageView.class);
    ivSortDepartArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSortDepartArrow();
      }
    });
    // setOnClickListener replaces any click listener the view already had, so after binding these
    // handlers are the only ones on the date labels.
    view = Utils.findRequiredView(source, R.id.tvDepartureDate, "field 'tvDepartureDate' and method 'OnClickDepartureDate'");
    target.tvDepartureDate = Utils.castView(view, R.id.tvDepartureDate, "field 'tvDepartureDate'", TextView.class);
    tvDepartureDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDepartureDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReturnDate, "field 'tvReturnDate' and method 'OnClickReturnDate'");
    target.tvReturnDate = Utils.castView(view, R.id.tvReturnDate, "field 'tvReturnDate'", TextView.class);
    tvReturnDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickReturnDate();
      }
    });
    // tvTravellerInfo and llPriceInfoContainer get no listener, so unbind only nulls them.
    target.tvTravellerInfo = Utils.findRequiredViewAsType(source, R.id.tvTravellerInfo, "field 'tvTravellerInfo'", TextView.class);
    target.llPriceInfoContainer = Utils.findRequiredViewAsType(source, R.id.llPriceInfoContainer, "field 'llPriceInfoContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlightAvailableListActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind throws rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order as in the constructor. A field added there must
    // also be cleared here, or the activity keeps a stale view reference after unbind.
    target.llHeaderDepartContainer = null;
    target.tvFrmCityDepart = null;
    target.tvToCityDepart = null;
    target.viewHDivider = null;
    target.llHeaderReturnContainer = null;
    target.tvFrmCityReturn = null;
    target.tvToCityReturn = null;
    target.lvDepartFlight = null;
    target.lvReturnFlight = null;
    target.llSummarySelectedFlight = null;
    target.tvSFrmCity = null;
    target.tvSToCity = null;
    target.tvSTime = null;
    target.tvSDuration = null;
    target.viewSelectedDivider = null;
    target.llSelectedFDepart = null;
    target.llSelectedFReturn = null;
    target.tvSFrmCityReturn = null;
    target.tvSToCityReturn = null;
    target.tvSTimeReturn = null;
    target.tvSDurationReturn = null;
    target.ivSFlight = null;
    target.tvSFInfo = null;
    target.ivSFlightReturn = null;
    target.tvSFInfoReturn = null;
    target.tvTotalFare = null;
    target.tvBook = null;
    target.ivSortReturnArrow = null;
    target.ivSortDepartArrow = null;
    target.tvDepartureDate = null;
    target.tvReturnDate = null;
    target.tvTravellerInfo = null;
    target.llPriceInfoContainer = null;

    // The listeners are removed after the fields, through the saved views, which drops each
    // anonymous listener's reference to the activity.
    tvBookView.setOnClickListener(null);
    tvBookView = null;
    ivSortReturnArrowView.setOnClickListener(null);
    ivSortReturnArrowView = null;
    ivSortDepartArrowView.setOnClickListener(null);
    ivSortDepartArrowView = null;
    tvDepartureDateView.setOnClickListener(null);
    tvDepartureDateView = null;
    tvReturnDateView.setOnClickListener(null);
    tvReturnDateView = null;
  }
}
