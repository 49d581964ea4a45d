/*
 * Connects the add-beneficiary screen's layout to the activity. The constructor looks up each view
 * by ID, stores it in the activity's fields, and attaches click listeners that forward to the
 * activity's OnClickRadioBtn, OnClickBankName and OnClickSubmit methods. The four clickable views
 * are also kept in this object's own fields so that unbind can later detach their listeners.
 * unbind is meant to run once, after the constructor, and clears both the activity's view fields
 * and those listeners.
 */
package com.obvoria.dmtyb;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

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

import info.hoang8f.android.segmented.SegmentedGroup;

public class AddBeneDMTYBActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private AddBeneDMTYBActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other three View fields
   * follow the same pattern.
   */
  private View rbtnWithoutIFSCView;

  private View rbtnWithIFSCView;

  private View tvInEditBankNameView;

  private View btnRechargeView;

  @UiThread
  public AddBeneDMTYBActivity_ViewBinding(AddBeneDMTYBActivity target) {
    // Uses the window's decor view as the search root, so every ID below must already be in the
    // activity's content, which means setContentView has to run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBeneDMTYBActivity_ViewBinding(final AddBeneDMTYBActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the ID is absent
    // or the view has another type, so a layout change that drops or retypes a view fails here at
    // bind time rather than later as a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    View view;
    // The description names both the field and the handler method, so an error for a missing view
    // reports everything that depends on it.
    view = Utils.findRequiredView(source, R.id.rbtnWithoutIFSC, "field 'rbtnWithoutIFSC' and method 'OnClickRadioBtn'");
    target.rbtnWithoutIFSC = Utils.castView(view, R.id.rbtnWithoutIFSC, "field 'rbtnWithoutIFSC'", RadioButton.class);
    rbtnWithoutIFSCView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has posted back after the first one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to RadioButton and throws if it is not one; both radio
        // buttons share this handler, so OnClickRadioBtn tells them apart by the button it
        // receives.
        target.OnClickRadioBtn(Utils.<RadioButton>castParam(p0, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnWithIFSC, "field 'rbtnWithIFSC' and method 'OnClickRadioBtn'");
    target.rbtnWithIFSC = Utils.castView(view, R.id.rbtnWithIFSC, "field 'rbtnWithIFSC'", RadioButton.class);
    rbtnWithIFSCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickRadioBtn(Utils.<RadioButton>castParam(p0, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
      }
    });
    target.tvInLayBeneName = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneName, "field 'tvInLayBeneName'", TextInputLayout.class);
    target.tvInEditBeneName = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneName, "field 'tvInEditBeneName'", TextInputEditText.class);
    target.tvInLayBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneMobileNo, "field 'tvInLayBeneMobileNo'", TextInputLayout.class);
    target.tvInEditBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneMobileNo, "field 'tvInEditBeneMobileNo'", TextInputEditText.class);
    target.tvInLayAccNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAccNo, "field 'tvInLayAccNo'", TextInputLayout.class);
    target.tvInEditAccNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAccNo, "field 'tvInEditAccNo'", TextInputEditText.class);
    target.tvInLayConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.tvInLayConfirmAccNo, "field 'tvInLayConfirmAccNo'", TextInputLayout.class);
    target.tvInEditConfirmAccNo = Utils.findRequiredViewAsType(source, R.id.tvInEditConfirmAccNo, "field 'tvInEditConfirmAccNo'", TextInputEditText.class);
    target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
    // The bank name field is both a text field and a click target; a click calls OnClickBankName
    // with no argument.
    view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
    target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
    tvInEditBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickBankName();
      }
    });
    target.llIFSCCodeContainer = Utils.findRequiredViewAsType(source, R.id.llIFSCCodeContainer, "field 'llIFSCCodeContainer'", LinearLayout.class);
    target.tvInLayIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInLayIFSCCode, "field 'tvInLayIFSCCode'", TextInputLayout.class);
    target.tvInEditIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInEditIFSCCode, "field 'tvInEditIFSCCode'", TextInputEditText.class);
    // The submit button's clicks go to OnClickSubmit, debounced like the others.
    view = Utils.findRequiredView(source, R.id.btnRecharge, "field 'btnRecharge' and method 'OnClickSubmit'");
    target.btnRecharge = Utils.castView(view, R.id.btnRecharge, "field 'btnRecharge'", AppCompatButton.class);
    btnRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBeneDMTYBActivity target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views so they can be collected
    // even if the activity outlives its layout.
    target.mToolbar = null;
    target.segmentGroup = null;
    target.rbtnWithoutIFSC = null;
    target.rbtnWithIFSC = null;
    target.tvInLayBeneName = null;
    target.tvInEditBeneName = null;
    target.tvInLayBeneMobileNo = null;
    target.tvInEditBeneMobileNo = null;
    target.tvInLayAccNo = null;
    target.tvInEditAccNo = null;
    target.tvInLayConfirmAccNo = null;
    target.tvInEditConfirmAccNo = null;
    target.tvInLayBankName = null;
    target.tvInEditBankName = null;
    target.llIFSCCodeContainer = null;
    target.tvInLayIFSCCode = null;
    target.tvInEditIFSCCode = null;
    target.btnRecharge = null;

    // Each anonymous listener captures the activity, so removing them keeps the views from holding
    // the activity reachable.
    rbtnWithoutIFSCView.setOnClickListener(null);
    rbtnWithoutIFSCView = null;
    rbtnWithIFSCView.setOnClickListener(null);
    rbtnWithIFSCView = null;
    tvInEditBankNameView.setOnClickListener(null);
    tvInEditBankNameView = null;
    btnRechargeView.setOnClickListener(null);
    btnRechargeView = null;
  }
}
