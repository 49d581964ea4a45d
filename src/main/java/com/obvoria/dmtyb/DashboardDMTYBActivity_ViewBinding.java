/*
 * Connects DashboardDMTYBActivity's view fields and click handlers to its layout. The constructor
 * looks up each required id under the source view, which by default is the window's decor view. It
 * stores each view in the activity's fields and attaches listeners that forward to the activity's
 * methods. Four are click handlers (back, edit profile, eKYC container, add button), and the
 * beneficiary list gets an item-click handler that passes the position. The clickable views are
 * also kept in private fields so unbind can detach their listeners after nulling the activity's
 * fields.
 */
package com.obvoria.dmtyb;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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

public class DashboardDMTYBActivity_ViewBinding implements Unbinder {
  private DashboardDMTYBActivity target;

  /**
   * These five references exist only so unbind can remove listeners; they outlive the activity
   * fields, which unbind nulls first.
   */
  private View backBtnView;

  private View editProfileView;

  private View ekycContainerView;

  private View beneficiaryListView;

  private View fabAddView;

  @UiThread
  public DashboardDMTYBActivity_ViewBinding(DashboardDMTYBActivity target) {
    // Searches the whole window, so the activity's content must already be set, since a required
    // id that is not found makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardDMTYBActivity_ViewBinding(final DashboardDMTYBActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", AppCompatTextView.class);
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    // Kept as a plain View, so no cast is needed; the message names both the field and the handler
    // for the failure text.
    view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    backBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier accepted click is
    // still being settled, so a rapid double tap calls OnClickProceed once.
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
    view = Utils.findRequiredView(source, R.id.ivEditProfile, "field 'ivEditProfile' and method 'OnClickEditProfile'");
    // One lookup serves both the typed field and the listener; castView fails if the view is not
    // an ImageView.
    target.ivEditProfile = Utils.castView(view, R.id.ivEditProfile, "field 'ivEditProfile'", ImageView.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEditProfile();
      }
    });
    target.tvKYCStatus = Utils.findRequiredViewAsType(source, R.id.tvKYCStatus, "field 'tvKYCStatus'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llEKYCContainer, "field 'llEKYCContainer' and method 'OnClickEKYC'");
    target.llEKYCContainer = Utils.castView(view, R.id.llEKYCContainer, "field 'llEKYCContainer'", LinearLayout.class);
    ekycContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEKYC();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    beneficiaryListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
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
    DashboardDMTYBActivity target = this.target;
    // A second unbind throws instead of detaching listeners twice.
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
    target.ivEditProfile = null;
    target.tvKYCStatus = null;
    target.llEKYCContainer = null;
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.tvEmptyListError = null;
    target.fabAdd = null;

    // Uses the private references because the activity's fields were already nulled above;
    // removing the listeners drops their hold on the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    ekycContainerView.setOnClickListener(null);
    ekycContainerView = null;
    ((AdapterView<?>) beneficiaryListView).setOnItemClickListener(null);
    beneficiaryListView = null;
    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
