/*
 * Connects DashboardDMTActivity's view fields to its layout, using Butter Knife's helpers. It also
 * routes clicks on the back button, the two KYC rows, the beneficiary list and the add button to
 * the activity's handler methods. The constructor does all lookups and listener setup, and unbind
 * clears the fields and detaches the listeners; unbind may run only once.
 */
package com.obvoria.dmt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

public class DashboardDMTActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a second unbind throws when it finds it
   * so.
   */
  private DashboardDMTActivity target;

  /**
   * The clicked views are kept apart from the activity's fields, so unbind can still detach their
   * listeners after those fields have been set to null.
   */
  private View backBtnClickView;

  private View relEOfflineKycClickView;

  private View relManualKycClickView;

  private View lvBeneficiaryClickView;

  private View fabAddClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public DashboardDMTActivity_ViewBinding(DashboardDMTActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardDMTActivity_ViewBinding(final DashboardDMTActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", AppCompatTextView.class);
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    // The back button is kept as a plain View with no cast, and the same view is kept in
    // backBtnClickView for unbind.
    view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    backBtnClickView = view;
    // The library's debouncing listener drops a click that arrives right after another debounced
    // click, until it re-enables clicks on the main thread. The other click handlers below share
    // this behaviour.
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
    view = Utils.findRequiredView(source, R.id.relEOfflineKYC, "field 'relEOfflineKYC' and method 'OnClickEOfflineKYC'");
    target.relEOfflineKYC = Utils.castView(view, R.id.relEOfflineKYC, "field 'relEOfflineKYC'", RelativeLayout.class);
    relEOfflineKycClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEOfflineKYC();
      }
    });
    view = Utils.findRequiredView(source, R.id.relManualKYC, "field 'relManualKYC' and method 'OnClickManualKYC'");
    target.relManualKYC = Utils.castView(view, R.id.relManualKYC, "field 'relManualKYC'", RelativeLayout.class);
    relManualKycClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickManualKYC();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    lvBeneficiaryClickView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClickBeneficiary(position);
      }
    });
    target.tvEmptyListError = Utils.findRequiredViewAsType(source, R.id.tvEmptyListError, "field 'tvEmptyListError'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'OnClickFabAddBeneficiary'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", FloatingActionButton.class);
    fabAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickFabAddBeneficiary();
      }
    });
  }

  /**
   * First the activity's fields are set to null, and then every stored view loses its listener, so
   * those views no longer reference the activity. Calling this a second time throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashboardDMTActivity target = this.target;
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
    target.relEOfflineKYC = null;
    target.relManualKYC = null;
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.tvEmptyListError = null;
    target.fabAdd = null;

    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
    relEOfflineKycClickView.setOnClickListener(null);
    relEOfflineKycClickView = null;
    relManualKycClickView.setOnClickListener(null);
    relManualKycClickView = null;
    ((AdapterView<?>) lvBeneficiaryClickView).setOnItemClickListener(null);
    lvBeneficiaryClickView = null;
    fabAddClickView.setOnClickListener(null);
    fabAddClickView = null;
  }
}
