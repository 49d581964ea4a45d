/*
 * Connects YBDashboardActivity's view fields to views in its window and attaches their handlers.
 * Taps on the back view, the e-KYC row and the add button call OnClickProceed, OnClickEKYC and
 * OnClickFabAddBeneficiary through debouncing listeners. A list item click passes only the
 * position to onItemClickBeneficiary. The four views that carry listeners are kept in private
 * fields, so unbind can detach their listeners after it has nulled every target field. Both
 * construction and unbind are marked for the UI thread.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class YBDashboardActivity_ViewBinding implements Unbinder {
  private YBDashboardActivity target;

  /**
   * Kept only so that unbind can remove this view's listener after the target's own field has been
   * set to null.
   */
  private View viewBackBtnView;

  private View relEKYCView;

  private View lvBeneficiaryView;

  private View fabAddView;

  @UiThread
  public YBDashboardActivity_ViewBinding(YBDashboardActivity target) {
    // The decor view is the root of the window, so every lookup searches the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YBDashboardActivity_ViewBinding(final YBDashboardActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", TextView.class);
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    viewBackBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a posted reset runs, so
    // rapid repeated taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
    view = Utils.findRequiredView(source, R.id.relEKYC, "field 'relEKYC' and method 'OnClickEKYC'");
    // castView checks the type of the view found on the line above and throws if it is not a
    // RelativeLayout.
    target.relEKYC = Utils.castView(view, R.id.relEKYC, "field 'relEKYC'", RelativeLayout.class);
    relEKYCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEKYC();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", TextView.class);
    target.tvKYCStatus = Utils.findRequiredViewAsType(source, R.id.tvKYCStatus, "field 'tvKYCStatus'", TextView.class);
    target.tvTransLimit = Utils.findRequiredViewAsType(source, R.id.tvTransLimit, "field 'tvTransLimit'", TextView.class);
    target.tvMonthlyLimit = Utils.findRequiredViewAsType(source, R.id.tvMonthlyLimit, "field 'tvMonthlyLimit'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    lvBeneficiaryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position p2 is forwarded; the row view p1 and the id p3 are ignored.
        target.onItemClickBeneficiary(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'OnClickFabAddBeneficiary'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFabAddBeneficiary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    YBDashboardActivity target = this.target;
    // Once the first unbind has cleared target, any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvToolbarName = null;
    target.viewToolbarVisible = null;
    target.viewBackBtn = null;
    target.relEKYC = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvMobileNo = null;
    target.tvKYCStatus = null;
    target.tvTransLimit = null;
    target.tvMonthlyLimit = null;
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.fabAdd = null;

    // The listeners are removed through the private copies because the target fields were nulled
    // above. After this, the views no longer reach the activity through those anonymous listeners.
    viewBackBtnView.setOnClickListener(null);
    viewBackBtnView = null;
    relEKYCView.setOnClickListener(null);
    relEKYCView = null;
    ((AdapterView<?>) lvBeneficiaryView).setOnItemClickListener(null);
    lvBeneficiaryView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
