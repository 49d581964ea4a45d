/*
 * Binds the views of the dashboard screen into fields of the activity and routes four user actions
 * to it: the back button, the eKYC container, a tap on a beneficiary row, and the add button. Each
 * interactive view is kept in its own field so unbind() can detach its listener after the
 * activity's fields are nulled. Construction must run once the layout holds every required id, and
 * unbind() may run only once.
 */
package com.obvoria.dmtsor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class DashboardDMTYBSORActivity_ViewBinding implements Unbinder {
  private DashboardDMTYBSORActivity target;

  /**
   * These four fields hold the views that receive listeners, separate from the activity's fields
   * that unbind() clears first.
   */
  private View viewBackBtnView;

  private View llEKYCContainerView;

  private View lvBeneficiaryView;

  private View fabAddView;

  @UiThread
  public DashboardDMTYBSORActivity_ViewBinding(DashboardDMTYBSORActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardDMTYBSORActivity_ViewBinding(final DashboardDMTYBSORActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", AppCompatTextView.class);
    // Bound as a plain View with no cast because the field is typed as View.
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    // Despite the field name, the back view calls OnClickProceed.
    View view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    viewBackBtnView = view;
    // Debouncing drops a second click that comes right after the first, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickProceed();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvTransLimit = Utils.findRequiredViewAsType(source, R.id.tvTransLimit, "field 'tvTransLimit'", AppCompatTextView.class);
    target.tvMonthlyLimit = Utils.findRequiredViewAsType(source, R.id.tvMonthlyLimit, "field 'tvMonthlyLimit'", AppCompatTextView.class);
    target.tvKYCStatus = Utils.findRequiredViewAsType(source, R.id.tvKYCStatus, "field 'tvKYCStatus'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llEKYCContainer, "field 'llEKYCContainer' and method 'OnClickEKYC'");
    target.llEKYCContainer = Utils.castView(view, R.id.llEKYCContainer, "field 'llEKYCContainer'", LinearLayout.class);
    llEKYCContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEKYC();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // The list receives an item-click listener rather than a click listener, so it is found first
    // as a plain View and then cast to AdapterView.
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    lvBeneficiaryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the row view and id are dropped, so the activity must
        // map the position to its own data.
        target.onItemClickBeneficiary(position);
      }
    });
    target.tvEmptyListError = Utils.findRequiredViewAsType(source, R.id.tvEmptyListError, "field 'tvEmptyListError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'OnClickFabAddBeneficiary'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFabAddBeneficiary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardDMTYBSORActivity target = this.target;
    // A second unbind() throws instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.tvToolbarName = null;
    target.viewToolbarVisible = null;
    target.viewBackBtn = null;
    target.tvName = null;
    target.tvMobileNo = null;
    target.tvTransLimit = null;
    target.tvMonthlyLimit = null;
    target.tvKYCStatus = null;
    target.llEKYCContainer = null;
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.tvEmptyListError = null;
    target.fabAdd = null;

    // Each of the four listeners is removed, the list's item listener included, so no view keeps
    // the activity reachable through its handler.
    viewBackBtnView.setOnClickListener(null);
    viewBackBtnView = null;
    llEKYCContainerView.setOnClickListener(null);
    llEKYCContainerView = null;
    ((AdapterView<?>) lvBeneficiaryView).setOnItemClickListener(null);
    lvBeneficiaryView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
