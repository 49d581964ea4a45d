/*
 * Connects the dashboard activity's view fields to views in its layout and sends back-button
 * clicks, beneficiary row taps and add-button clicks to methods on the activity. The constructor
 * looks up every view and attaches the listeners at once, so the activity's content view must
 * already be set when it runs. unbind reverses this by nulling the activity's fields and detaching
 * the listeners. It may run only once per binding.
 */
package com.obvoria.dmtnsdl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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

public class DashboardDMTNSDLActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private DashboardDMTNSDLActivity target;
  /**
   * The views that got listeners are also kept here, so unbind can still reach them after the
   * activity's own fields have been nulled.
   */
  private View viewViewBackBtn;
  private View viewLvBeneficiary;
  private View viewFabAdd;

  @UiThread
  public DashboardDMTNSDLActivity_ViewBinding(DashboardDMTNSDLActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardDMTNSDLActivity_ViewBinding(DashboardDMTNSDLActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type. A layout without any one of these ids stops binding.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvToolbarName = Utils.findRequiredViewAsType(source, R.id.tvToolbarName, "field 'tvToolbarName'", AppCompatTextView.class);
    target.viewToolbarVisible = Utils.findRequiredView(source, R.id.viewToolbarVisible, "field 'viewToolbarVisible'");
    // Kept as a plain View because only its click is used. The debouncing listener collapses rapid
    // repeated clicks into one call.
    view = Utils.findRequiredView(source, R.id.viewBackBtn, "field 'viewBackBtn' and method 'OnClickProceed'");
    target.viewBackBtn = view;
    viewViewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AppCompatTextView.class);
    target.tvMobileNo = Utils.findRequiredViewAsType(source, R.id.tvMobileNo, "field 'tvMobileNo'", AppCompatTextView.class);
    target.tvTransLimit = Utils.findRequiredViewAsType(source, R.id.tvTransLimit, "field 'tvTransLimit'", AppCompatTextView.class);
    target.tvMonthlyLimit = Utils.findRequiredViewAsType(source, R.id.tvMonthlyLimit, "field 'tvMonthlyLimit'", AppCompatTextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    // The list is first found as a plain View and then cast, so the same reference serves both the
    // field and the item listener.
    view = Utils.findRequiredView(source, R.id.lvBeneficiary, "field 'lvBeneficiary' and method 'onItemClickBeneficiary'");
    target.lvBeneficiary = Utils.castView(view, R.id.lvBeneficiary, "field 'lvBeneficiary'", NonScrollListView.class);
    viewLvBeneficiary = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the tapped row's position is passed on. The row view and the row id are dropped.
        target.onItemClickBeneficiary(p2);
      }
    });
    target.tvEmptyListError = Utils.findRequiredViewAsType(source, R.id.tvEmptyListError, "field 'tvEmptyListError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'OnClickFabAddBeneficiary'");
    target.fabAdd = Utils.castView(view, R.id.fabAdd, "field 'fabAdd'", FloatingActionButton.class);
    viewFabAdd = view;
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
    // The target is read into a local and the field is cleared first, so a second call hits the
    // null check and throws.
    DashboardDMTNSDLActivity target = this.target;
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
    target.etSearch = null;
    target.lvBeneficiary = null;
    target.tvEmptyListError = null;
    target.fabAdd = null;

    // Removing the listeners breaks the references the anonymous listeners hold to the old
    // activity.
    viewViewBackBtn.setOnClickListener(null);
    viewViewBackBtn = null;
    ((AdapterView<?>) viewLvBeneficiary).setOnItemClickListener(null);
    viewLvBeneficiary = null;
    viewFabAdd.setOnClickListener(null);
    viewFabAdd = null;
  }
}
