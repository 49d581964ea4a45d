/*
 * Wires DashBoardAgentFragmentNew's layout into the fragment. The constructor looks up each view
 * by id in the inflated source tree, casts it, and stores it in a field of the fragment. For each
 * clickable view it also attaches a debounced listener that forwards to a fragment method. Most
 * service tiles, and also the add-limit container, share OnClickRecharge and receive the clicked
 * View, while the refresh-limit container, profile container and KYC text each call their own
 * handler that takes no arguments. The constructor must run on the UI thread after the layout is
 * inflated, and unbind() reverses it once, clearing the fragment's view fields and detaching every
 * listener.
 */
package com.obvoria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.obvoria.R;
import com.synnapps.carouselview.CarouselView;

/**
 * Implements Unbinder so the owner can keep this instance and call unbind() when the fragment's
 * views go away; one instance serves a single bind/unbind cycle.
 */
public class DashBoardAgentFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment being bound: set by the constructor and set back to null by unbind(), which is
   * how a second unbind() call is detected.
   */
  private DashBoardAgentFragmentNew target;

  /**
   * Each ...ClickView field holds the raw View that received a listener, apart from the typed
   * field on the fragment, so unbind() can still detach the listener after it has nulled the
   * fragment's fields. There are 29 of them, one per clickable view, and unbind() dereferences
   * each without a null check, so each must be assigned in the constructor.
   */
  private View llDashRechargeClickView;
  private View llDashDTHClickView;
  private View llDashDataCardClickView;
  private View llDashSpecialRechargeClickView;
  private View llDashBBPSClickView;
  private View llDashBBPSWebViewClickView;
  private View llDashBusBookingClickView;
  private View llDashHotelBookingClickView;
  private View llDashFlightBookingClickView;
  private View llDashIRCTCClickView;
  private View llDashDMTYesBankClickView;
  private View llDashAEPSICICIClickView;
  private View llDashAEPSYesBankClickView;
  private View llDashMATMClickView;
  private View llDashYBMATMClickView;
  private View llDashBalTransferClickView;
  private View llDashAirtelCMSClickView;
  private View llDashCreditCardBillClickView;
  private View llDashCMSUberClickView;
  private View llAadharPayClickView;
  private View llDashBillPayClickView;
  private View llEPanCardClickView;
  private View llDashYBSORDMTClickView;
  private View llDashNSDLKioskBankingClickView;
  private View llDashEldeVexMATMClickView;
  private View llRefreshLimitContainerClickView;
  private View llAddLimitContainerClickView;
  private View relProfileContainerClickView;
  private View tvDashUpdateKYCClickView;

  /**
   * The constructor touches views and sets listeners, so it must be called on the main thread;
   * source is the root of the inflated layout, and every id looked up below must exist inside it.
   */
  @UiThread
  public DashBoardAgentFragmentNew_ViewBinding(final DashBoardAgentFragmentNew target,
      View source) {
    // Only unbind() reads this field; the listeners below capture the final parameter target
    // instead.
    this.target = target;

    // Scratch variable reused for each clickable view: it is fetched once untyped, then cast into
    // the fragment's field and kept in its ClickView field, so the typed field and the listener
    // use the same lookup.
    View view;
    // findRequiredViewAsType finds the id in source and casts it in one step. If the id is absent,
    // or the view is not a CarouselView, it throws IllegalStateException with the quoted field
    // description in its message, so a layout mismatch fails here at bind time rather than as a
    // later null or cast error.
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    target.cardViewBannerContainer = Utils.findRequiredViewAsType(source, R.id.cardViewBannerContainer, "field 'cardViewBannerContainer'", CardView.class);
    // Views bound only through findRequiredViewAsType get no listener and are otherwise touched
    // only by unbind().
    target.tvDashDistance = Utils.findRequiredViewAsType(source, R.id.tvDashDistance, "field 'tvDashDistance'", AppCompatTextView.class);
    // The description names both the field and the handler, so an error for a missing
    // llDashRecharge points at both things that depend on this id.
    view = Utils.findRequiredView(source, R.id.llDashRecharge, "field 'llDashRecharge' and method 'OnClickRecharge'");
    // castView checks the already-found view against LinearLayout; the typed field and the
    // listener are set on the same View object, so they cannot refer to different views.
    target.llDashRecharge = Utils.castView(view, R.id.llDashRecharge, "field 'llDashRecharge'", LinearLayout.class);
    // Kept so unbind() can remove the listener after target.llDashRecharge has been nulled.
    llDashRechargeClickView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier accepted click is
    // still pending, so a quick double tap on a tile reaches the handler once; doClick is the hook
    // it runs for each accepted click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v is what lets the shared handler tell the tiles apart, since v is the tile that
        // was actually clicked.
        target.OnClickRecharge(v);
      }
    });
    // Another tile on the shared OnClickRecharge handler. The same id-based dispatch applies to
    // each tile down to llDashEldeVexMATM.
    view = Utils.findRequiredView(source, R.id.llDashDTH, "field 'llDashDTH' and method 'OnClickRecharge'");
    target.llDashDTH = Utils.castView(view, R.id.llDashDTH, "field 'llDashDTH'", LinearLayout.class);
    llDashDTHClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashDataCard, "field 'llDashDataCard' and method 'OnClickRecharge'");
    target.llDashDataCard = Utils.castView(view, R.id.llDashDataCard, "field 'llDashDataCard'", LinearLayout.class);
    llDashDataCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashSpecialRecharge, "field 'llDashSpecialRecharge' and method 'OnClickRecharge'");
    target.llDashSpecialRecharge = Utils.castView(view, R.id.llDashSpecialRecharge, "field 'llDashSpecialRecharge'", LinearLayout.class);
    llDashSpecialRechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBBPS, "field 'llDashBBPS' and method 'OnClickRecharge'");
    target.llDashBBPS = Utils.castView(view, R.id.llDashBBPS, "field 'llDashBBPS'", LinearLayout.class);
    llDashBBPSClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBBPSWebView, "field 'llDashBBPSWebView' and method 'OnClickRecharge'");
    target.llDashBBPSWebView = Utils.castView(view, R.id.llDashBBPSWebView, "field 'llDashBBPSWebView'", LinearLayout.class);
    llDashBBPSWebViewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBusBooking, "field 'llDashBusBooking' and method 'OnClickRecharge'");
    target.llDashBusBooking = Utils.castView(view, R.id.llDashBusBooking, "field 'llDashBusBooking'", LinearLayout.class);
    llDashBusBookingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashHotelBooking, "field 'llDashHotelBooking' and method 'OnClickRecharge'");
    target.llDashHotelBooking = Utils.castView(view, R.id.llDashHotelBooking, "field 'llDashHotelBooking'", LinearLayout.class);
    llDashHotelBookingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashFlightBooking, "field 'llDashFlightBooking' and method 'OnClickRecharge'");
    target.llDashFlightBooking = Utils.castView(view, R.id.llDashFlightBooking, "field 'llDashFlightBooking'", LinearLayout.class);
    llDashFlightBookingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashIRCTC, "field 'llDashIRCTC' and method 'OnClickRecharge'");
    target.llDashIRCTC = Utils.castView(view, R.id.llDashIRCTC, "field 'llDashIRCTC'", LinearLayout.class);
    llDashIRCTCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashDMTYesBank, "field 'llDashDMTYesBank' and method 'OnClickRecharge'");
    target.llDashDMTYesBank = Utils.castView(view, R.id.llDashDMTYesBank, "field 'llDashDMTYesBank'", LinearLayout.class);
    llDashDMTYesBankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashAEPSICICI, "field 'llDashAEPSICICI' and method 'OnClickRecharge'");
    target.llDashAEPSICICI = Utils.castView(view, R.id.llDashAEPSICICI, "field 'llDashAEPSICICI'", LinearLayout.class);
    llDashAEPSICICIClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashAEPSYesBank, "field 'llDashAEPSYesBank' and method 'OnClickRecharge'");
    target.llDashAEPSYesBank = Utils.castView(view, R.id.llDashAEPSYesBank, "field 'llDashAEPSYesBank'", LinearLayout.class);
    llDashAEPSYesBankClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashMATM, "field 'llDashMATM' and method 'OnClickRecharge'");
    target.llDashMATM = Utils.castView(view, R.id.llDashMATM, "field 'llDashMATM'", LinearLayout.class);
    llDashMATMClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashYBMATM, "field 'llDashYBMATM' and method 'OnClickRecharge'");
    target.llDashYBMATM = Utils.castView(view, R.id.llDashYBMATM, "field 'llDashYBMATM'", LinearLayout.class);
    llDashYBMATMClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBalTransfer, "field 'llDashBalTransfer' and method 'OnClickRecharge'");
    target.llDashBalTransfer = Utils.castView(view, R.id.llDashBalTransfer, "field 'llDashBalTransfer'", LinearLayout.class);
    llDashBalTransferClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashAirtelCMS, "field 'llDashAirtelCMS' and method 'OnClickRecharge'");
    target.llDashAirtelCMS = Utils.castView(view, R.id.llDashAirtelCMS, "field 'llDashAirtelCMS'", LinearLayout.class);
    llDashAirtelCMSClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashCreditCardBill, "field 'llDashCreditCardBill' and method 'OnClickRecharge'");
    target.llDashCreditCardBill = Utils.castView(view, R.id.llDashCreditCardBill, "field 'llDashCreditCardBill'", LinearLayout.class);
    llDashCreditCardBillClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashCMSUber, "field 'llDashCMSUber' and method 'OnClickRecharge'");
    target.llDashCMSUber = Utils.castView(view, R.id.llDashCMSUber, "field 'llDashCMSUber'", LinearLayout.class);
    llDashCMSUberClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAadharPay, "field 'llAadharPay' and method 'OnClickRecharge'");
    target.llAadharPay = Utils.castView(view, R.id.llAadharPay, "field 'llAadharPay'", LinearLayout.class);
    llAadharPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashBillPay, "field 'llDashBillPay' and method 'OnClickRecharge'");
    target.llDashBillPay = Utils.castView(view, R.id.llDashBillPay, "field 'llDashBillPay'", LinearLayout.class);
    llDashBillPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEPanCard, "field 'llEPanCard' and method 'OnClickRecharge'");
    target.llEPanCard = Utils.castView(view, R.id.llEPanCard, "field 'llEPanCard'", LinearLayout.class);
    llEPanCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashYBSORDMT, "field 'llDashYBSORDMT' and method 'OnClickRecharge'");
    target.llDashYBSORDMT = Utils.castView(view, R.id.llDashYBSORDMT, "field 'llDashYBSORDMT'", LinearLayout.class);
    llDashYBSORDMTClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDashNSDLKioskBanking, "field 'llDashNSDLKioskBanking' and method 'OnClickRecharge'");
    target.llDashNSDLKioskBanking = Utils.castView(view, R.id.llDashNSDLKioskBanking, "field 'llDashNSDLKioskBanking'", LinearLayout.class);
    llDashNSDLKioskBankingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // The last tile in the shared-handler run; like the others it is cast to LinearLayout, so
    // changing its container type in the layout would make castView throw here.
    view = Utils.findRequiredView(source, R.id.llDashEldeVexMATM, "field 'llDashEldeVexMATM' and method 'OnClickRecharge'");
    target.llDashEldeVexMATM = Utils.castView(view, R.id.llDashEldeVexMATM, "field 'llDashEldeVexMATM'", LinearLayout.class);
    llDashEldeVexMATMClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // The refresh-limit container has its own handler, which takes no argument and so is not told
    // which view was tapped.
    view = Utils.findRequiredView(source, R.id.llRefreshLimitContainer, "field 'llRefreshLimitContainer' and method 'OnClickRefreshLimit'");
    target.llRefreshLimitContainer = Utils.castView(view, R.id.llRefreshLimitContainer, "field 'llRefreshLimitContainer'", LinearLayout.class);
    llRefreshLimitContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // OnClickRefreshLimit is called without v.
        target.OnClickRefreshLimit();
      }
    });
    // Although it follows the tile run, the add-limit container is also wired to OnClickRecharge,
    // so that handler receives clicks whose v is this container as well as the service tiles.
    view = Utils.findRequiredView(source, R.id.llAddLimitContainer, "field 'llAddLimitContainer' and method 'OnClickRecharge'");
    target.llAddLimitContainer = Utils.castView(view, R.id.llAddLimitContainer, "field 'llAddLimitContainer'", LinearLayout.class);
    llAddLimitContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickRecharge(v);
      }
    });
    // These text views get no listener, and each lookup is independent of the others, so their
    // position among the clickable bindings has no effect on behaviour.
    target.tvLastSyncTimeShow = Utils.findRequiredViewAsType(source, R.id.tvLastSyncTimeShow, "field 'tvLastSyncTimeShow'", AppCompatTextView.class);
    target.tvAddLimitAmt = Utils.findRequiredViewAsType(source, R.id.tvAddLimitAmt, "field 'tvAddLimitAmt'", AppCompatTextView.class);
    target.tvMsgBasedOnTime = Utils.findRequiredViewAsType(source, R.id.tvMsgBasedOnTime, "field 'tvMsgBasedOnTime'", AppCompatTextView.class);
    // The profile container is a RelativeLayout, so castView checks that type; if the layout used
    // another view type at this id, binding would throw here.
    view = Utils.findRequiredView(source, R.id.relProfileContainer, "field 'relProfileContainer' and method 'OnClickProfileContainer'");
    target.relProfileContainer = Utils.castView(view, R.id.relProfileContainer, "field 'relProfileContainer'", RelativeLayout.class);
    relProfileContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No view is passed to OnClickProfileContainer.
        target.OnClickProfileContainer();
      }
    });
    // The cast targets RoundedImageView, so the layout must declare that class at this id, not a
    // plain ImageView.
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", RoundedImageView.class);
    target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tvAgentName, "field 'tvAgentName'", AppCompatTextView.class);
    // The KYC entry is a text view rather than a layout, but it is made clickable the same way;
    // its typed field is AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC' and method 'OnClickDashUpdateKYC'");
    target.tvDashUpdateKYC = Utils.castView(view, R.id.tvDashUpdateKYC, "field 'tvDashUpdateKYC'", AppCompatTextView.class);
    tvDashUpdateKYCClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Last binding: once the constructor returns without throwing, every fragment field set
        // above is non-null until unbind() runs.
        target.OnClickDashUpdateKYC();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared first while the fragment is still reachable
    // for the steps below.
    DashBoardAgentFragmentNew target = this.target;
    // A second call finds target already null and throws, so unbind() works once per binding;
    // callers should drop the Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so the binding counts as cleared even if a later step throws.
    this.target = null;

    // Nulling the fragment's view fields drops its references to this layout, so the views can be
    // collected once the view hierarchy is discarded even if the fragment object itself is kept;
    // any fragment code that reads these fields after unbind() sees null.
    target.carouselView = null;
    target.cardViewBannerContainer = null;
    target.tvDashDistance = null;
    target.llDashRecharge = null;
    target.llDashDTH = null;
    target.llDashDataCard = null;
    target.llDashSpecialRecharge = null;
    target.llDashBBPS = null;
    target.llDashBBPSWebView = null;
    target.llDashBusBooking = null;
    target.llDashHotelBooking = null;
    target.llDashFlightBooking = null;
    target.llDashIRCTC = null;
    target.llDashDMTYesBank = null;
    target.llDashAEPSICICI = null;
    target.llDashAEPSYesBank = null;
    target.llDashMATM = null;
    target.llDashYBMATM = null;
    target.llDashBalTransfer = null;
    target.llDashAirtelCMS = null;
    target.llDashCreditCardBill = null;
    target.llDashCMSUber = null;
    target.llAadharPay = null;
    target.llDashBillPay = null;
    target.llEPanCard = null;
    target.llDashYBSORDMT = null;
    target.llDashNSDLKioskBanking = null;
    target.llDashEldeVexMATM = null;
    target.llRefreshLimitContainer = null;
    target.llAddLimitContainer = null;
    target.tvLastSyncTimeShow = null;
    target.tvAddLimitAmt = null;
    target.tvMsgBasedOnTime = null;
    target.relProfileContainer = null;
    target.ivProfilePic = null;
    target.tvAgentName = null;
    target.tvDashUpdateKYC = null;

    // Each anonymous listener captured target, so removing it matters: a view still holding it
    // would keep the fragment reachable and could still call its handlers. The ClickView fields
    // are used here because the fragment's typed fields were already nulled above.
    llDashRechargeClickView.setOnClickListener(null);
    llDashRechargeClickView = null;
    llDashDTHClickView.setOnClickListener(null);
    llDashDTHClickView = null;
    llDashDataCardClickView.setOnClickListener(null);
    llDashDataCardClickView = null;
    llDashSpecialRechargeClickView.setOnClickListener(null);
    llDashSpecialRechargeClickView = null;
    llDashBBPSClickView.setOnClickListener(null);
    llDashBBPSClickView = null;
    llDashBBPSWebViewClickView.setOnClickListener(null);
    llDashBBPSWebViewClickView = null;
    llDashBusBookingClickView.setOnClickListener(null);
    llDashBusBookingClickView = null;
    llDashHotelBookingClickView.setOnClickListener(null);
    llDashHotelBookingClickView = null;
    llDashFlightBookingClickView.setOnClickListener(null);
    llDashFlightBookingClickView = null;
    llDashIRCTCClickView.setOnClickListener(null);
    llDashIRCTCClickView = null;
    llDashDMTYesBankClickView.setOnClickListener(null);
    llDashDMTYesBankClickView = null;
    llDashAEPSICICIClickView.setOnClickListener(null);
    llDashAEPSICICIClickView = null;
    llDashAEPSYesBankClickView.setOnClickListener(null);
    llDashAEPSYesBankClickView = null;
    llDashMATMClickView.setOnClickListener(null);
    llDashMATMClickView = null;
    llDashYBMATMClickView.setOnClickListener(null);
    llDashYBMATMClickView = null;
    llDashBalTransferClickView.setOnClickListener(null);
    llDashBalTransferClickView = null;
    llDashAirtelCMSClickView.setOnClickListener(null);
    llDashAirtelCMSClickView = null;
    llDashCreditCardBillClickView.setOnClickListener(null);
    llDashCreditCardBillClickView = null;
    llDashCMSUberClickView.setOnClickListener(null);
    llDashCMSUberClickView = null;
    llAadharPayClickView.setOnClickListener(null);
    llAadharPayClickView = null;
    llDashBillPayClickView.setOnClickListener(null);
    llDashBillPayClickView = null;
    llEPanCardClickView.setOnClickListener(null);
    llEPanCardClickView = null;
    llDashYBSORDMTClickView.setOnClickListener(null);
    llDashYBSORDMTClickView = null;
    llDashNSDLKioskBankingClickView.setOnClickListener(null);
    llDashNSDLKioskBankingClickView = null;
    llDashEldeVexMATMClickView.setOnClickListener(null);
    llDashEldeVexMATMClickView = null;
    // The refresh-limit and add-limit pairs follow the same pattern; each of the 29 ClickView
    // fields is cleared here to match one assignment in the constructor, and a clickable view
    // added there without a matching pair here would keep its listener.
    llRefreshLimitContainerClickView.setOnClickListener(null);
    llRefreshLimitContainerClickView = null;
    llAddLimitContainerClickView.setOnClickListener(null);
    llAddLimitContainerClickView = null;
    // The profile container's listener is cleared even though its handler takes no view, since the
    // listener still holds the fragment.
    relProfileContainerClickView.setOnClickListener(null);
    relProfileContainerClickView = null;
    // After this final pair the binding holds no views and no fragment; calling unbind() again
    // throws at the state check above.
    tvDashUpdateKYCClickView.setOnClickListener(null);
    tvDashUpdateKYCClickView = null;
  }
}
