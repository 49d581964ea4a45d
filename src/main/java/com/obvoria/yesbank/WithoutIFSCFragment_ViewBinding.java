/*
 * Binds the twelve view fields of a WithoutIFSCFragment to an inflated layout and attaches a
 * debounced click handler to the bank name field that calls OnClickBankName. unbind clears the
 * fields and the listener again. A missing or wrongly typed view makes construction throw an
 * IllegalStateException that names the field.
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

import com.obvoria.R;

public class WithoutIFSCFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind treats null as already cleared and rejects a second call.
   */
  private WithoutIFSCFragment target;

  /**
   * A second reference to the bank name view, needed because unbind nulls target.etBankName before
   * it removes the listener.
   */
  private View etBankNameView;

  @UiThread
  public WithoutIFSCFragment_ViewBinding(final WithoutIFSCFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etBeneName = Utils.findRequiredViewAsType(source, R.id.etBeneName, "field 'etBeneName'", EditText.class);
    target.tvErrBeneName = Utils.findRequiredViewAsType(source, R.id.tvErrBeneName, "field 'tvErrBeneName'", TextView.class);
    target.etBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.etBeneMobileNo, "field 'etBeneMobileNo'", EditText.class);
    target.tvErrBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvErrBeneMobileNo, "field 'tvErrBeneMobileNo'", TextView.class);
    target.etAccNo = Utils.findRequiredViewAsType(source, R.id.etAccNo, "field 'etAccNo'", EditText.class);
    target.tvErrAccNo = Utils.findRequiredViewAsType(source, R.id.tvErrAccNo, "field 'tvErrAccNo'", TextView.class);
    target.etConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.etConfirmAccNo, "field 'etConfirmAccNo'", EditText.class);
    target.tvErrConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.tvErrConfirmAccNo, "field 'tvErrConfirmAccNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.etBankName, "field 'etBankName' and method 'OnClickBankName'");
    target.etBankName = Utils.castView(view, R.id.etBankName, "field 'etBankName'", EditText.class);
    etBankNameView = view;
    // Repeated taps that arrive before the main thread runs again are dropped, so a burst of taps
    // calls OnClickBankName only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBankName();
      }
    });
    target.tvErrBankName = Utils.findRequiredViewAsType(source, R.id.tvErrBankName, "field 'tvErrBankName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithoutIFSCFragment target = this.target;
    // Throws rather than ignoring a repeated call, since the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.etBankName = null;
    target.tvErrBankName = null;

    // Removing the listener drops the view's link to the fragment, which the anonymous handler
    // holds through the captured target.
    etBankNameView.setOnClickListener(null);
    etBankNameView = null;
  }
}
