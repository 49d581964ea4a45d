/*
 * Connects the activity's @BindView fields and its Proceed handler to the views in its layout, and
 * reverses that on unbind. The constructor looks up each view by id under a root view, assigns it
 * to the matching field, and attaches a click listener to the Proceed button. unbind clears those
 * fields and removes the listener. The lookups need the layout to be set already.
 */
package com.obvoria.dmtyb;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class RegistrationDMTYBActivity_ViewBinding implements Unbinder {
  private RegistrationDMTYBActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View btnProceedView;

  @UiThread
  public RegistrationDMTYBActivity_ViewBinding(RegistrationDMTYBActivity target) {
    // Uses the window's decor view as the lookup root, so every id in the activity's content view
    // can be reached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationDMTYBActivity_ViewBinding(final RegistrationDMTYBActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type throws, and the message
    // names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
    target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayState = Utils.findRequiredViewAsType(source, R.id.tvInLayState, "field 'tvInLayState'", TextInputLayout.class);
    target.tvInEditState = Utils.findRequiredViewAsType(source, R.id.tvInEditState, "field 'tvInEditState'", TextInputEditText.class);
    target.tvInLayCity = Utils.findRequiredViewAsType(source, R.id.tvInLayCity, "field 'tvInLayCity'", TextInputLayout.class);
    target.tvInEditCity = Utils.findRequiredViewAsType(source, R.id.tvInEditCity, "field 'tvInEditCity'", TextInputEditText.class);
    target.tvInLayPinCode = Utils.findRequiredViewAsType(source, R.id.tvInLayPinCode, "field 'tvInLayPinCode'", TextInputLayout.class);
    target.tvInEditPinCode = Utils.findRequiredViewAsType(source, R.id.tvInEditPinCode, "field 'tvInEditPinCode'", TextInputEditText.class);
    target.tvInLayAddress = Utils.findRequiredViewAsType(source, R.id.tvInLayAddress, "field 'tvInLayAddress'", TextInputLayout.class);
    target.tvInEditAddress = Utils.findRequiredViewAsType(source, R.id.tvInEditAddress, "field 'tvInEditAddress'", TextInputEditText.class);
    target.lvPinCode = Utils.findRequiredViewAsType(source, R.id.lvPinCode, "field 'lvPinCode'", NonScrollListView.class);
    // The button is both a field and the click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.btnProceed, "field 'btnProceed' and method 'OnClickProceed'");
    target.btnProceed = Utils.castView(view, R.id.btnProceed, "field 'btnProceed'", AppCompatButton.class);
    btnProceedView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after another, so a quick double
    // tap calls OnClickProceed only once.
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
    RegistrationDMTYBActivity target = this.target;
    // A second unbind throws instead of running again on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvInLayName = null;
    target.tvInEditName = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayState = null;
    target.tvInEditState = null;
    target.tvInLayCity = null;
    target.tvInEditCity = null;
    target.tvInLayPinCode = null;
    target.tvInEditPinCode = null;
    target.tvInLayAddress = null;
    target.tvInEditAddress = null;
    target.lvPinCode = null;
    target.btnProceed = null;

    // Removing the listener drops its reference to the activity, held through the final target
    // captured in the anonymous class.
    btnProceedView.setOnClickListener(null);
    btnProceedView = null;
  }
}
