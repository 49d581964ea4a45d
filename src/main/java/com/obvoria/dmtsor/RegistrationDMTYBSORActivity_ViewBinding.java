/*
 * Binds the views of a registration screen into fields of RegistrationDMTYBSORActivity and routes
 * clicks on the title field, birth-date field and proceed button to that activity. A constructor
 * looks up each view by id under a root view, casts it and stores it on the activity. Three of
 * those views also get debounced click listeners that call back into the activity. unbind()
 * reverses this by nulling each field and detaching the three listeners, and it can succeed only
 * once per binding.
 */
package com.obvoria.dmtsor;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class RegistrationDMTYBSORActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind() sets it to null, which is how a repeated
   * unbind() call is detected.
   */
  private RegistrationDMTYBSORActivity target;

  /**
   * Held only so unbind() can detach the listener set on the title field; viewBirthDate and
   * viewProceed do the same for their views.
   */
  private View viewTitle;

  private View viewBirthDate;

  private View viewProceed;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  @UiThread
  public RegistrationDMTYBSORActivity_ViewBinding(RegistrationDMTYBSORActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source or the view is not of the given
   * class; the quoted text names the field, and the click method where there is one, in that
   * error.
   */
  @UiThread
  public RegistrationDMTYBSORActivity_ViewBinding(final RegistrationDMTYBSORActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayTitle = Utils.findRequiredViewAsType(source, R.id.tvInLayTitle, "field 'tvInLayTitle'", TextInputLayout.class);
    // The view is fetched untyped and then cast separately because the raw view is also needed to
    // attach the listener and to be kept in viewTitle.
    view = Utils.findRequiredView(source, R.id.tvInEditTitle, "field 'tvInEditTitle' and method 'OnClickTitle'");
    target.tvInEditTitle = Utils.castView(view, R.id.tvInEditTitle, "field 'tvInEditTitle'", TextInputEditText.class);
    viewTitle = view;
    // The debouncing listener ignores further clicks until the previously accepted click has been
    // reset on the main thread, so a quick double tap calls OnClickTitle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickTitle();
      }
    });
    target.tvInLayName = Utils.findRequiredViewAsType(source, R.id.tvInLayName, "field 'tvInLayName'", TextInputLayout.class);
    target.tvInEditName = Utils.findRequiredViewAsType(source, R.id.tvInEditName, "field 'tvInEditName'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayState = Utils.findRequiredViewAsType(source, R.id.tvInLayState, "field 'tvInLayState'", TextInputLayout.class);
    target.tvInEditState = Utils.findRequiredViewAsType(source, R.id.tvInEditState, "field 'tvInEditState'", TextInputEditText.class);
    target.tvInLayCity = Utils.findRequiredViewAsType(source, R.id.tvInLayCity, "field 'tvInLayCity'", TextInputLayout.class);
    target.tvInEditCity = Utils.findRequiredViewAsType(source, R.id.tvInEditCity, "field 'tvInEditCity'", TextInputEditText.class);
    target.tvInLayDistrict = Utils.findRequiredViewAsType(source, R.id.tvInLayDistrict, "field 'tvInLayDistrict'", TextInputLayout.class);
    target.tvInEditDistrict = Utils.findRequiredViewAsType(source, R.id.tvInEditDistrict, "field 'tvInEditDistrict'", TextInputEditText.class);
    target.tvInLayPinCode = Utils.findRequiredViewAsType(source, R.id.tvInLayPinCode, "field 'tvInLayPinCode'", TextInputLayout.class);
    target.tvInEditPinCode = Utils.findRequiredViewAsType(source, R.id.tvInEditPinCode, "field 'tvInEditPinCode'", TextInputEditText.class);
    target.tvInLayAddress = Utils.findRequiredViewAsType(source, R.id.tvInLayAddress, "field 'tvInLayAddress'", TextInputLayout.class);
    target.tvInEditAddress = Utils.findRequiredViewAsType(source, R.id.tvInEditAddress, "field 'tvInEditAddress'", TextInputEditText.class);
    target.lvPinCode = Utils.findRequiredViewAsType(source, R.id.lvPinCode, "field 'lvPinCode'", NonScrollListView.class);
    target.tvInLayBirthDate = Utils.findRequiredViewAsType(source, R.id.tvInLayBirthDate, "field 'tvInLayBirthDate'", TextInputLayout.class);
    // Same pattern as the title field: the birth-date field is bound and its clicks go to
    // OnClickBirthDate.
    view = Utils.findRequiredView(source, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate' and method 'OnClickBirthDate'");
    target.tvInEditBirthDate = Utils.castView(view, R.id.tvInEditBirthDate, "field 'tvInEditBirthDate'", TextInputEditText.class);
    viewBirthDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBirthDate();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbtnMale = Utils.findRequiredViewAsType(source, R.id.rbtnMale, "field 'rbtnMale'", RadioButton.class);
    target.rbtnFemale = Utils.findRequiredViewAsType(source, R.id.rbtnFemale, "field 'rbtnFemale'", RadioButton.class);
    // Clicks on proceed reach OnClickProceed through the same debouncing, so a quick double tap
    // does not trigger it twice.
    view = Utils.findRequiredView(source, R.id.btnProceed, "field 'btnProceed' and method 'OnClickProceed'");
    target.btnProceed = Utils.castView(view, R.id.btnProceed, "field 'btnProceed'", AppCompatButton.class);
    viewProceed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickProceed();
      }
    });
  }

  /**
   * Subclasses that override this must call super so these fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegistrationDMTYBSORActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so every later call hits the guard above.
    this.target = null;

    // After this the activity no longer holds these views; code that reads the fields later gets
    // null.
    target.mToolbar = null;
    target.tvInLayTitle = null;
    target.tvInEditTitle = null;
    target.tvInLayName = null;
    target.tvInEditName = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayState = null;
    target.tvInEditState = null;
    target.tvInLayCity = null;
    target.tvInEditCity = null;
    target.tvInLayDistrict = null;
    target.tvInEditDistrict = null;
    target.tvInLayPinCode = null;
    target.tvInEditPinCode = null;
    target.tvInLayAddress = null;
    target.tvInEditAddress = null;
    target.lvPinCode = null;
    target.tvInLayBirthDate = null;
    target.tvInEditBirthDate = null;
    target.radioGroup = null;
    target.rbtnMale = null;
    target.rbtnFemale = null;
    target.btnProceed = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which hold
    // the activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewBirthDate.setOnClickListener(null);
    viewBirthDate = null;
    viewProceed.setOnClickListener(null);
    viewProceed = null;
  }
}
