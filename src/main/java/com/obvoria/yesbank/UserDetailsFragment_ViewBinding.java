/*
 * Connects UserDetailsFragment's annotated fields to views in its inflated layout, and sends
 * clicks on the title field and the proceed button to OnClickTitle and OnClickProceed. The
 * constructor looks up every view by id and casts it to the field's type; a missing view or a
 * wrong type stops construction with an exception naming the field. unbind reverses this by
 * nulling the fields and removing both click listeners, and it works only once per binding.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class UserDetailsFragment_ViewBinding implements Unbinder {
  private UserDetailsFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the fragment's
   * fields are cleared.
   */
  private View etTitleView;

  private View tvProceedView;

  @UiThread
  public UserDetailsFragment_ViewBinding(final UserDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    // Looked up and cast in separate steps because this view needs both the field assignment and a
    // click listener.
    view = Utils.findRequiredView(source, R.id.etTitle, "field 'etTitle' and method 'OnClickTitle'");
    target.etTitle = Utils.castView(view, R.id.etTitle, "field 'etTitle'", EditText.class);
    etTitleView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before calling the
    // fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickTitle(p0);
      }
    });
    target.etFName = Utils.findRequiredViewAsType(source, R.id.etFName, "field 'etFName'", TextInputEditText.class);
    target.tvErrFName = Utils.findRequiredViewAsType(source, R.id.tvErrFName, "field 'tvErrFName'", TextView.class);
    target.lvPinCode = Utils.findRequiredViewAsType(source, R.id.lvPinCode, "field 'lvPinCode'", NonScrollListView.class);
    target.etPinCode = Utils.findRequiredViewAsType(source, R.id.etPinCode, "field 'etPinCode'", TextInputEditText.class);
    target.tvErrPinCode = Utils.findRequiredViewAsType(source, R.id.tvErrPinCode, "field 'tvErrPinCode'", TextView.class);
    target.etMobileNo = Utils.findRequiredViewAsType(source, R.id.etMobileNo, "field 'etMobileNo'", TextInputEditText.class);
    target.tvErrMobileNo = Utils.findRequiredViewAsType(source, R.id.tvErrMobileNo, "field 'tvErrMobileNo'", TextView.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    target.tvErrCity = Utils.findRequiredViewAsType(source, R.id.tvErrCity, "field 'tvErrCity'", TextView.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", TextInputEditText.class);
    target.tvErrState = Utils.findRequiredViewAsType(source, R.id.tvErrState, "field 'tvErrState'", TextView.class);
    // Same two-step pattern as the title field, with the click routed to OnClickProceed, which
    // takes no view argument.
    view = Utils.findRequiredView(source, R.id.tvProceed, "field 'tvProceed' and method 'OnClickProceed'");
    target.tvProceed = Utils.castView(view, R.id.tvProceed, "field 'tvProceed'", TextView.class);
    tvProceedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailsFragment target = this.target;
    // Nulling target right after the check makes a second unbind throw "Bindings already cleared."
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields this class assigned are cleared; the fragment's other state, such as the
    // adapter and the selected entry, is left as it is.
    target.scrollView = null;
    target.tvLogin = null;
    target.etTitle = null;
    target.etFName = null;
    target.tvErrFName = null;
    target.lvPinCode = null;
    target.etPinCode = null;
    target.tvErrPinCode = null;
    target.etMobileNo = null;
    target.tvErrMobileNo = null;
    target.etCity = null;
    target.tvErrCity = null;
    target.etState = null;
    target.tvErrState = null;
    target.tvProceed = null;

    // Listeners are removed from the kept view references, which are then dropped.
    etTitleView.setOnClickListener(null);
    etTitleView = null;
    tvProceedView.setOnClickListener(null);
    tvProceedView = null;
  }
}
