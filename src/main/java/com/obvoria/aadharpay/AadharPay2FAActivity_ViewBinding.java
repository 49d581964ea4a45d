/*
 * Wires the views of AadharPay2FAActivity's layout to the activity's fields and sends their clicks
 * to the activity's handler methods, using Butter Knife's Utils lookups. The two-argument
 * constructor does all the work. It finds each view by id and casts it to the field's type. For
 * interactive views it also keeps the view in a private field and attaches a listener that calls
 * back into the target. unbind reverses this by nulling the bound fields and detaching the
 * listeners, and a second unbind throws.
 */
package com.obvoria.aadharpay;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class AadharPay2FAActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared by unbind, so null here
   * means the bindings were already released.
   */
  private AadharPay2FAActivity target;

  /**
   * Each *Target field keeps the view that got a listener, so unbind can detach that listener
   * after the activity's own field has been nulled.
   */
  private View bankNameTarget;

  private View mantraTarget;

  private View bluePrintTarget;

  private View scanFingerTarget;

  private View iAgreeTarget;

  private View termsTarget;

  private View submitTarget;

  /**
   * Binds against the window's decor view, so it must run after the activity has set its content
   * view; otherwise the first required lookup finds nothing and throws.
   */
  @UiThread
  public AadharPay2FAActivity_ViewBinding(AadharPay2FAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AadharPay2FAActivity_ViewBinding(final AadharPay2FAActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException when the id is absent under source, and the
    // AsType form also throws when the view is not of the given class. The quoted string only
    // names the field in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.tvInLayAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharCardNoAEPS, "field 'tvInLayAadharCardNoAEPS'", TextInputLayout.class);
    target.tvInEditAadharCardNoAEPS = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharCardNoAEPS, "field 'tvInEditAadharCardNoAEPS'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayAmount = Utils.findRequiredViewAsType(source, R.id.tvInLayAmount, "field 'tvInLayAmount'", TextInputLayout.class);
    target.tvInEditAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditAmount, "field 'tvInEditAmount'", TextInputEditText.class);
    target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
    // Views with handlers are found and cast in two steps, so the untyped view can be kept for
    // listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
    target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
    bankNameTarget = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself on
    // the main thread, so a fast double tap reaches OnClickBankName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBankName();
      }
    });
    target.llAmountContainer = Utils.findRequiredViewAsType(source, R.id.llAmountContainer, "field 'llAmountContainer'", LinearLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.rbtnMantraDevice, "field 'rbtnMantraDevice' and method 'OnClickDeviceRadioBtn'");
    target.rbtnMantraDevice = Utils.castView(view, R.id.rbtnMantraDevice, "field 'rbtnMantraDevice'", RadioButton.class);
    mantraTarget = view;
    // Both device radio buttons share OnClickDeviceRadioBtn. castParam passes the clicked view
    // typed as RadioButton, so the handler can tell which of the two was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickDeviceRadioBtn", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnBluePrintDevice, "field 'rbtnBluePrintDevice' and method 'OnClickDeviceRadioBtn'");
    target.rbtnBluePrintDevice = Utils.castView(view, R.id.rbtnBluePrintDevice, "field 'rbtnBluePrintDevice'", RadioButton.class);
    bluePrintTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickDeviceRadioBtn", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btnScanFinger, "field 'btnScanFinger' and method 'OnClickScanFinger'");
    target.btnScanFinger = Utils.castView(view, R.id.btnScanFinger, "field 'btnScanFinger'", AppCompatButton.class);
    scanFingerTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickScanFinger();
      }
    });
    view = Utils.findRequiredView(source, R.id.cbIAgree, "field 'cbIAgree' and method 'OnClickIAgree'");
    target.cbIAgree = Utils.castView(view, R.id.cbIAgree, "field 'cbIAgree'", AppCompatCheckBox.class);
    iAgreeTarget = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnClickIAgree(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions' and method 'OnClickTermsAndConditions'");
    target.tvTermsAndConditions = Utils.castView(view, R.id.tvTermsAndConditions, "field 'tvTermsAndConditions'", AppCompatTextView.class);
    termsTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    submitTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AadharPay2FAActivity target = this.target;
    // Reading target first and failing on null makes a second unbind throw instead of nulling
    // fields on an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view hierarchy be collected while the activity
    // object lives on. Any handler that runs afterwards sees null fields.
    target.mToolbar = null;
    target.scrollView = null;
    target.tvInLayAadharCardNoAEPS = null;
    target.tvInEditAadharCardNoAEPS = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayAmount = null;
    target.tvInEditAmount = null;
    target.tvInLayBankName = null;
    target.tvInEditBankName = null;
    target.llAmountContainer = null;
    target.radioGroup = null;
    target.rbtnMantraDevice = null;
    target.rbtnBluePrintDevice = null;
    target.btnScanFinger = null;
    target.cbIAgree = null;
    target.tvTermsAndConditions = null;
    target.btnSubmit = null;

    // Each anonymous listener captures the final target parameter, so a listener left on a view
    // would keep the activity reachable.
    bankNameTarget.setOnClickListener(null);
    bankNameTarget = null;
    mantraTarget.setOnClickListener(null);
    mantraTarget = null;
    bluePrintTarget.setOnClickListener(null);
    bluePrintTarget = null;
    scanFingerTarget.setOnClickListener(null);
    scanFingerTarget = null;
    ((CompoundButton) iAgreeTarget).setOnCheckedChangeListener(null);
    iAgreeTarget = null;
    termsTarget.setOnClickListener(null);
    termsTarget = null;
    submitTarget.setOnClickListener(null);
    submitTarget = null;
  }
}
