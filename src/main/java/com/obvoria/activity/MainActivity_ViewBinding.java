/*
 * Connects MainActivity's drawer, toolbar, header, side-menu entries and popup-image views to its
 * fields, and wires four of those views to click handlers on the activity. The constructor looks
 * up each view by id under a root view and casts it to the declared widget type. Clicks pass
 * through ButterKnife's debouncing listener and call the matching activity method. unbind reverses
 * this: it nulls every bound field, detaches the four listeners and can run only once per binding.
 * All other side-menu entries are bound as fields only, so this class gives them no click
 * behavior.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Only the views that carry a click listener are stored here, so that unbind can clear exactly
   * those listeners; the other bound views need no such reference.
   */
  private View tvDashboardView;

  private View tvManualDebitCreditLedgerView;

  private View tvPayOnlineReportView;

  private View ivPopupImageCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root by default, so views inside the drawer are found
    // along with the main content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required. A missing id, or a view of another type, throws with the quoted
    // field description in the message, so the layout ids and the field types must stay in step.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvAppType = Utils.findRequiredViewAsType(source, R.id.tvAppType, "field 'tvAppType'", AppCompatTextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", AppCompatTextView.class);
    target.tvSideMenuAppName = Utils.findRequiredViewAsType(source, R.id.tvSideMenuAppName, "field 'tvSideMenuAppName'", AppCompatTextView.class);
    target.ivSideMenuAppLogo = Utils.findRequiredViewAsType(source, R.id.ivSideMenuAppLogo, "field 'ivSideMenuAppLogo'", AppCompatImageView.class);
    target.ivDashNotification = Utils.findRequiredViewAsType(source, R.id.ivDashNotification, "field 'ivDashNotification'", AppCompatImageView.class);
    // findRequiredView is followed by castView, rather than findRequiredViewAsType, because the
    // raw view is also needed to attach the listener; the description names both the field and the
    // method for error messages.
    view = Utils.findRequiredView(source, R.id.tvDashboard, "field 'tvDashboard' and method 'OnClickSideMenuDashboard'");
    target.tvDashboard = Utils.castView(view, R.id.tvDashboard, "field 'tvDashboard'", LinearLayout.class);
    tvDashboardView = view;
    // The anonymous listener captures the final target, which keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickSideMenuDashboard();
      }
    });
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", LinearLayout.class);
    target.tvSalesReport = Utils.findRequiredViewAsType(source, R.id.tvSalesReport, "field 'tvSalesReport'", LinearLayout.class);
    target.tvLedgerReport = Utils.findRequiredViewAsType(source, R.id.tvLedgerReport, "field 'tvLedgerReport'", LinearLayout.class);
    target.tvAutoCall = Utils.findRequiredViewAsType(source, R.id.tvAutoCall, "field 'tvAutoCall'", LinearLayout.class);
    target.tvManualDebitCredit = Utils.findRequiredViewAsType(source, R.id.tvManualDebitCredit, "field 'tvManualDebitCredit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvManualDebitCreditLedger, "field 'tvManualDebitCreditLedger' and method 'OnClickManualDebitCreditLedger'");
    target.tvManualDebitCreditLedger = Utils.castView(view, R.id.tvManualDebitCreditLedger, "field 'tvManualDebitCreditLedger'", LinearLayout.class);
    tvManualDebitCreditLedgerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickManualDebitCreditLedger();
      }
    });
    // The handler name OnClickDashPayOnlineReport differs from the field name, so renaming either
    // one means changing this call by hand.
    view = Utils.findRequiredView(source, R.id.tvPayOnlineReport, "field 'tvPayOnlineReport' and method 'OnClickDashPayOnlineReport'");
    target.tvPayOnlineReport = Utils.castView(view, R.id.tvPayOnlineReport, "field 'tvPayOnlineReport'", LinearLayout.class);
    tvPayOnlineReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickDashPayOnlineReport();
      }
    });
    target.tvCreateAgent = Utils.findRequiredViewAsType(source, R.id.tvCreateAgent, "field 'tvCreateAgent'", LinearLayout.class);
    target.tvMakePayment = Utils.findRequiredViewAsType(source, R.id.tvMakePayment, "field 'tvMakePayment'", LinearLayout.class);
    target.tvPaymentQueue = Utils.findRequiredViewAsType(source, R.id.tvPaymentQueue, "field 'tvPaymentQueue'", LinearLayout.class);
    target.tvEKYC = Utils.findRequiredViewAsType(source, R.id.tvEKYC, "field 'tvEKYC'", LinearLayout.class);
    // tvAvailableBalance is typed as a LinearLayout, not a text view, so the layout element with
    // this id must be a LinearLayout or a subclass or the cast throws.
    target.tvAvailableBalance = Utils.findRequiredViewAsType(source, R.id.tvAvailableBalance, "field 'tvAvailableBalance'", LinearLayout.class);
    target.tvComplain = Utils.findRequiredViewAsType(source, R.id.tvComplain, "field 'tvComplain'", LinearLayout.class);
    target.tvComplainList = Utils.findRequiredViewAsType(source, R.id.tvComplainList, "field 'tvComplainList'", LinearLayout.class);
    target.tvCollectPaymtList = Utils.findRequiredViewAsType(source, R.id.tvCollectPaymtList, "field 'tvCollectPaymtList'", LinearLayout.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'tvNotification'", LinearLayout.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'tvLanguage'", LinearLayout.class);
    target.tvManagePin = Utils.findRequiredViewAsType(source, R.id.tvManagePin, "field 'tvManagePin'", LinearLayout.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", AppCompatTextView.class);
    target.ivHeaderLogo = Utils.findRequiredViewAsType(source, R.id.ivHeaderLogo, "field 'ivHeaderLogo'", AppCompatImageView.class);
    // The popup container, image and close button are bound together, but only the close button
    // gets a handler, OnClickPopupImageClose.
    target.framePopupImageContainer = Utils.findRequiredViewAsType(source, R.id.framePopupImageContainer, "field 'framePopupImageContainer'", LinearLayout.class);
    target.ivPopupImage = Utils.findRequiredViewAsType(source, R.id.ivPopupImage, "field 'ivPopupImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPopupImageClose, "field 'ivPopupImageClose' and method 'OnClickPopupImageClose'");
    target.ivPopupImageClose = Utils.castView(view, R.id.ivPopupImageClose, "field 'ivPopupImageClose'", ImageView.class);
    ivPopupImageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickPopupImageClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The first call nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the views; the order of these
    // assignments does not matter.
    target.drawer = null;
    target.mToolbar = null;
    target.tvAppType = null;
    target.tvEmail = null;
    target.tvSideMenuAppName = null;
    target.ivSideMenuAppLogo = null;
    target.ivDashNotification = null;
    target.tvDashboard = null;
    target.tvLogout = null;
    target.tvSalesReport = null;
    target.tvLedgerReport = null;
    target.tvAutoCall = null;
    target.tvManualDebitCredit = null;
    target.tvManualDebitCreditLedger = null;
    target.tvPayOnlineReport = null;
    target.tvCreateAgent = null;
    target.tvMakePayment = null;
    target.tvPaymentQueue = null;
    target.tvEKYC = null;
    target.tvAvailableBalance = null;
    target.tvComplain = null;
    target.tvComplainList = null;
    target.tvCollectPaymtList = null;
    target.tvNotification = null;
    target.tvLanguage = null;
    target.tvManagePin = null;
    target.tvVersionName = null;
    target.ivHeaderLogo = null;
    target.framePopupImageContainer = null;
    target.ivPopupImage = null;
    target.ivPopupImageClose = null;

    // Each stored view is non-null at this point, because the constructor either assigns all four
    // or throws before the binding exists.
    tvDashboardView.setOnClickListener(null);
    tvDashboardView = null;
    tvManualDebitCreditLedgerView.setOnClickListener(null);
    tvManualDebitCreditLedgerView = null;
    tvPayOnlineReportView.setOnClickListener(null);
    tvPayOnlineReportView = null;
    ivPopupImageCloseView.setOnClickListener(null);
    ivPopupImageCloseView = null;
  }
}
