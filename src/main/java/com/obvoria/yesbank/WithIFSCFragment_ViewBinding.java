/*
 * Binds the fields of a WithIFSCFragment to the views of an inflated layout, wires four of those
 * views to the fragment's click handlers, and undoes all of it on unbind. The constructor looks up
 * each view by id in the source view, checks its type and stores it on the target. unbind may run
 * once; after it the target and its fields are cleared. Four views are also kept here so that
 * their listeners can still be removed once the target's fields are null.
 */
package com.obvoria.yesbank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.obvoria.R;

public class WithIFSCFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null here marks the bindings as cleared, which is how a second unbind
   * call is detected.
   */
  private WithIFSCFragment target;

  /**
   * Kept apart from target.etBankName because unbind nulls the target's fields first and still
   * needs these references to detach the click listeners. The same holds for the three fields
   * below.
   */
  private View etBankNameView;

  private View etStateView;

  private View etCityView;

  private View etBranchView;

  /**
   * Must run on the UI thread with a source view that contains every id listed.
   * findRequiredViewAsType throws an IllegalStateException naming the field when a view is
   * missing, and castView fails the same way when the view has another type. A layout that drops
   * or retypes a view therefore breaks here, at binding time.
   */
  @UiThread
  public WithIFSCFragment_ViewBinding(final WithIFSCFragment target, View source) {
    this.target = target;

    // Reused for the four clickable fields, which need the raw view both to cast into the target
    // field and to keep for listener removal.
    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etBeneName = Utils.findRequiredViewAsType(source, R.id.etBeneName, "field 'etBeneName'", TextInputEditText.class);
    target.tvErrBeneName = Utils.findRequiredViewAsType(source, R.id.tvErrBeneName, "field 'tvErrBeneName'", TextView.class);
    target.etBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.etBeneMobileNo, "field 'etBeneMobileNo'", TextInputEditText.class);
    target.tvErrBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvErrBeneMobileNo, "field 'tvErrBeneMobileNo'", TextView.class);
    target.etAccNo = Utils.findRequiredViewAsType(source, R.id.etAccNo, "field 'etAccNo'", TextInputEditText.class);
    target.tvErrAccNo = Utils.findRequiredViewAsType(source, R.id.tvErrAccNo, "field 'tvErrAccNo'", TextView.class);
    target.etConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.etConfirmAccNo, "field 'etConfirmAccNo'", TextInputEditText.class);
    target.tvErrConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.tvErrConfirmAccNo, "field 'tvErrConfirmAccNo'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtnYes = Utils.findRequiredViewAsType(source, R.id.rbtnYes, "field 'rbtnYes'", RadioButton.class);
    target.rbtnNo = Utils.findRequiredViewAsType(source, R.id.rbtnNo, "field 'rbtnNo'", RadioButton.class);
    target.llBankConatiner = Utils.findRequiredViewAsType(source, R.id.llBankConatiner, "field 'llBankConatiner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.etBankName, "field 'etBankName' and method 'OnClickBankName'");
    target.etBankName = Utils.castView(view, R.id.etBankName, "field 'etBankName'", TextInputEditText.class);
    etBankNameView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
    // quick double tap calls OnClickBankName only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBankName();
      }
    });
    target.tvErrBankName = Utils.findRequiredViewAsType(source, R.id.tvErrBankName, "field 'tvErrBankName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etState, "field 'etState' and method 'OnClickState'");
    target.etState = Utils.castView(view, R.id.etState, "field 'etState'", TextInputEditText.class);
    etStateView = view;
    // State, city and branch follow the same steps: find the view, cast it into the target field,
    // remember it, then attach a debounced handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickState();
      }
    });
    target.tvErrState = Utils.findRequiredViewAsType(source, R.id.tvErrState, "field 'tvErrState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etCity, "field 'etCity' and method 'OnClickCity'");
    target.etCity = Utils.castView(view, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    etCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickCity();
      }
    });
    target.tvErrCity = Utils.findRequiredViewAsType(source, R.id.tvErrCity, "field 'tvErrCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etBranch, "field 'etBranch' and method 'OnClickBranch'");
    target.etBranch = Utils.castView(view, R.id.etBranch, "field 'etBranch'", TextInputEditText.class);
    etBranchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBranch();
      }
    });
    target.tvErrBranch = Utils.findRequiredViewAsType(source, R.id.tvErrBranch, "field 'tvErrBranch'", TextView.class);
    target.etIFSCCode = Utils.findRequiredViewAsType(source, R.id.etIFSCCode, "field 'etIFSCCode'", TextInputEditText.class);
    target.tvErrIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvErrIFSCCode, "field 'tvErrIFSCCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithIFSCFragment target = this.target;
    // A second call throws instead of doing nothing, since the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment no longer references the views of the unbound
    // layout.
    target.scrollView = null;
    target.tvTitle = null;
    target.etBeneName = null;
    target.tvErrBeneName = null;
    target.etBeneMobileNo = null;
    target.tvErrBeneMobileNo = null;
    target.etAccNo = null;
    target.tvErrAccNo = null;
    target.etConfirmAccNo = null;
    target.tvErrConfirmAccNo = null;
    target.radioGroup = null;
    target.rbtnYes = null;
    target.rbtnNo = null;
    target.llBankConatiner = null;
    target.etBankName = null;
    target.tvErrBankName = null;
    target.etState = null;
    target.tvErrState = null;
    target.etCity = null;
    target.tvErrCity = null;
    target.etBranch = null;
    target.tvErrBranch = null;
    target.etIFSCCode = null;
    target.tvErrIFSCCode = null;

    // Listeners are cleared through the saved references because the target's matching fields were
    // already set to null above.
    etBankNameView.setOnClickListener(null);
    etBankNameView = null;
    etStateView.setOnClickListener(null);
    etStateView = null;
    etCityView.setOnClickListener(null);
    etCityView = null;
    etBranchView.setOnClickListener(null);
    etBranchView = null;
  }
}
