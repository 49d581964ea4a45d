/*
 * Connects an AgentRegistrationDMTNSDLActivity to the views of its layout through Butter Knife.
 * The constructor looks up each view by id, casts it and stores it in the activity's fields. It
 * then attaches listeners that forward birth-date clicks, same-shop-address check changes and
 * submit clicks to activity methods. The three views that get listeners are also kept here so
 * unbind can detach them. Binding needs the activity's views already in place, because every
 * lookup runs against that view tree. unbind may succeed only once, and it clears every field the
 * constructor set.
 */
package com.obvoria.dmtnsdl;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.view.NonScrollListView;

public class AgentRegistrationDMTNSDLActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to reject a
   * second call.
   */
  private AgentRegistrationDMTNSDLActivity target;

  /**
   * Kept only so unbind can remove the submit click listener. The next two fields do the same for
   * the check box and the birth-date field.
   */
  private View viewSubmit;

  private View viewSameShopAddress;

  private View viewBirthDate;

  @UiThread
  public AgentRegistrationDMTNSDLActivity_ViewBinding(AgentRegistrationDMTNSDLActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window. The activity's content must already be inflated or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentRegistrationDMTNSDLActivity_ViewBinding(final AgentRegistrationDMTNSDLActivity target,
      View source) {
    // Each required lookup below throws if its id is absent from source or the view has another
    // type. The error names the quoted field, so a layout change that drops or retypes one of
    // these views breaks binding at once instead of leaving a null field.
    this.target = target;

    // Reused for the three views that also get listeners. Each is found once, cast into its field,
    // kept in a member and then wired.
    View view;
    // Every form entry binds as a pair: the TextInputLayout container and the TextInputEditText
    // inside it, each under its own id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayAadharFirstName = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharFirstName, "field 'tvInLayAadharFirstName'", TextInputLayout.class);
    target.tvInEditAadharFirstName = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharFirstName, "field 'tvInEditAadharFirstName'", TextInputEditText.class);
    target.tvInLayAadharMiddleName = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharMiddleName, "field 'tvInLayAadharMiddleName'", TextInputLayout.class);
    target.tvInEditAadharMiddleName = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharMiddleName, "field 'tvInEditAadharMiddleName'", TextInputEditText.class);
    target.tvInLayAadharLastName = Utils.findRequiredViewAsType(source, R.id.tvInLayAadharLastName, "field 'tvInLayAadharLastName'", TextInputLayout.class);
    target.tvInEditAadharLastName = Utils.findRequiredViewAsType(source, R.id.tvInEditAadharLastName, "field 'tvInEditAadharLastName'", TextInputEditText.class);
    target.tvInLayCompanyName = Utils.findRequiredViewAsType(source, R.id.tvInLayCompanyName, "field 'tvInLayCompanyName'", TextInputLayout.class);
    target.tvInEditCompanyName = Utils.findRequiredViewAsType(source, R.id.tvInEditCompanyName, "field 'tvInEditCompanyName'", TextInputEditText.class);
    target.tvInLayAddress = Utils.findRequiredViewAsType(source, R.id.tvInLayAddress, "field 'tvInLayAddress'", TextInputLayout.class);
    target.tvInEditAddress = Utils.findRequiredViewAsType(source, R.id.tvInEditAddress, "field 'tvInEditAddress'", TextInputEditText.class);
    target.tvInLayCityName = Utils.findRequiredViewAsType(source, R.id.tvInLayCityName, "field 'tvInLayCityName'", TextInputLayout.class);
    target.tvInEditCityName = Utils.findRequiredViewAsType(source, R.id.tvInEditCityName, "field 'tvInEditCityName'", TextInputEditText.class);
    target.tvInLayDistrictName = Utils.findRequiredViewAsType(source, R.id.tvInLayDistrictName, "field 'tvInLayDistrictName'", TextInputLayout.class);
    target.tvInEditDistrictName = Utils.findRequiredViewAsType(source, R.id.tvInEditDistrictName, "field 'tvInEditDistrictName'", TextInputEditText.class);
    target.tvInLaySubDistrictName = Utils.findRequiredViewAsType(source, R.id.tvInLaySubDistrictName, "field 'tvInLaySubDistrictName'", TextInputLayout.class);
    target.tvInEditSubDistrictName = Utils.findRequiredViewAsType(source, R.id.tvInEditSubDistrictName, "field 'tvInEditSubDistrictName'", TextInputEditText.class);
    target.tvInLayStateName = Utils.findRequiredViewAsType(source, R.id.tvInLayStateName, "field 'tvInLayStateName'", TextInputLayout.class);
    target.tvInEditStateName = Utils.findRequiredViewAsType(source, R.id.tvInEditStateName, "field 'tvInEditStateName'", TextInputEditText.class);
    target.tvInLayPinCode = Utils.findRequiredViewAsType(source, R.id.tvInLayPinCode, "field 'tvInLayPinCode'", TextInputLayout.class);
    target.tvInEditPinCode = Utils.findRequiredViewAsType(source, R.id.tvInEditPinCode, "field 'tvInEditPinCode'", TextInputEditText.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.tvInLayAlternateMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAlternateMobileNo, "field 'tvInLayAlternateMobileNo'", TextInputLayout.class);
    target.tvInEditAlternateMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAlternateMobileNo, "field 'tvInEditAlternateMobileNo'", TextInputEditText.class);
    target.tvInLayEmailID = Utils.findRequiredViewAsType(source, R.id.tvInLayEmailID, "field 'tvInLayEmailID'", TextInputLayout.class);
    target.tvInEditEmailID = Utils.findRequiredViewAsType(source, R.id.tvInEditEmailID, "field 'tvInEditEmailID'", TextInputEditText.class);
    target.tvInLayDOB = Utils.findRequiredViewAsType(source, R.id.tvInLayDOB, "field 'tvInLayDOB'", TextInputLayout.class);
    // Found untyped first, so the same View can fill the typed field and receive the click
    // listener. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tvInEditDOB, "field 'tvInEditDOB' and method 'OnClickBirthDate'");
    target.tvInEditDOB = Utils.castView(view, R.id.tvInEditDOB, "field 'tvInEditDOB'", TextInputEditText.class);
    viewBirthDate = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap calls OnClickBirthDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBirthDate();
      }
    });
    // The check box's change listener passes the button and its new checked state to
    // onGenderSelected, the method this binding names for the cbSameShopAddress view.
    view = Utils.findRequiredView(source, R.id.cbSameShopAddress, "field 'cbSameShopAddress' and method 'onGenderSelected'");
    target.cbSameShopAddress = Utils.castView(view, R.id.cbSameShopAddress, "field 'cbSameShopAddress'", AppCompatCheckBox.class);
    viewSameShopAddress = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGenderSelected(buttonView, isChecked);
      }
    });
    // The shop address entries repeat the personal address entries above, each again as a layout
    // and edit-text pair.
    target.tvInLayAddressShop = Utils.findRequiredViewAsType(source, R.id.tvInLayAddressShop, "field 'tvInLayAddressShop'", TextInputLayout.class);
    target.tvInEditAddressShop = Utils.findRequiredViewAsType(source, R.id.tvInEditAddressShop, "field 'tvInEditAddressShop'", TextInputEditText.class);
    target.tvInLayCityNameShop = Utils.findRequiredViewAsType(source, R.id.tvInLayCityNameShop, "field 'tvInLayCityNameShop'", TextInputLayout.class);
    target.tvInEditCityNameShop = Utils.findRequiredViewAsType(source, R.id.tvInEditCityNameShop, "field 'tvInEditCityNameShop'", TextInputEditText.class);
    target.tvInLayDistrictNameShop = Utils.findRequiredViewAsType(source, R.id.tvInLayDistrictNameShop, "field 'tvInLayDistrictNameShop'", TextInputLayout.class);
    target.tvInEditDistrictNameShop = Utils.findRequiredViewAsType(source, R.id.tvInEditDistrictNameShop, "field 'tvInEditDistrictNameShop'", TextInputEditText.class);
    target.tvInLaySubDistrictNameShop = Utils.findRequiredViewAsType(source, R.id.tvInLaySubDistrictNameShop, "field 'tvInLaySubDistrictNameShop'", TextInputLayout.class);
    target.tvInEditSubDistrictNameShop = Utils.findRequiredViewAsType(source, R.id.tvInEditSubDistrictNameShop, "field 'tvInEditSubDistrictNameShop'", TextInputEditText.class);
    target.tvInLayStateNameShop = Utils.findRequiredViewAsType(source, R.id.tvInLayStateNameShop, "field 'tvInLayStateNameShop'", TextInputLayout.class);
    target.tvInEditStateNameShop = Utils.findRequiredViewAsType(source, R.id.tvInEditStateNameShop, "field 'tvInEditStateNameShop'", TextInputEditText.class);
    target.tvInLayPinCodeShop = Utils.findRequiredViewAsType(source, R.id.tvInLayPinCodeShop, "field 'tvInLayPinCodeShop'", TextInputLayout.class);
    target.tvInEditPinCodeShop = Utils.findRequiredViewAsType(source, R.id.tvInEditPinCodeShop, "field 'tvInEditPinCodeShop'", TextInputEditText.class);
    target.tvInLayPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInLayPanCardNo, "field 'tvInLayPanCardNo'", TextInputLayout.class);
    target.tvInEditPanCardNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPanCardNo, "field 'tvInEditPanCardNo'", TextInputEditText.class);
    // Both list views are bound as NonScrollListView, so the layout must declare that class, or a
    // subclass, at these ids.
    target.lvPinCode = Utils.findRequiredViewAsType(source, R.id.lvPinCode, "field 'lvPinCode'", NonScrollListView.class);
    target.lvPinCodeShop = Utils.findRequiredViewAsType(source, R.id.lvPinCodeShop, "field 'lvPinCodeShop'", NonScrollListView.class);
    // Bound last and wired like the birth-date field. A debounced click calls OnClickSubmit, so
    // rapid taps do not call it twice in quick succession.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'OnClickSubmit'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", AppCompatButton.class);
    viewSubmit = view;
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
    // The target is read into a local and the member is nulled before anything else, so a repeated
    // unbind throws IllegalStateException instead of clearing twice.
    AgentRegistrationDMTNSDLActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor filled, so the activity holds no view references
    // after unbinding.
    target.mToolbar = null;
    target.tvInLayAadharFirstName = null;
    target.tvInEditAadharFirstName = null;
    target.tvInLayAadharMiddleName = null;
    target.tvInEditAadharMiddleName = null;
    target.tvInLayAadharLastName = null;
    target.tvInEditAadharLastName = null;
    target.tvInLayCompanyName = null;
    target.tvInEditCompanyName = null;
    target.tvInLayAddress = null;
    target.tvInEditAddress = null;
    target.tvInLayCityName = null;
    target.tvInEditCityName = null;
    target.tvInLayDistrictName = null;
    target.tvInEditDistrictName = null;
    target.tvInLaySubDistrictName = null;
    target.tvInEditSubDistrictName = null;
    target.tvInLayStateName = null;
    target.tvInEditStateName = null;
    target.tvInLayPinCode = null;
    target.tvInEditPinCode = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.tvInLayAlternateMobileNo = null;
    target.tvInEditAlternateMobileNo = null;
    target.tvInLayEmailID = null;
    target.tvInEditEmailID = null;
    target.tvInLayDOB = null;
    target.tvInEditDOB = null;
    target.cbSameShopAddress = null;
    target.tvInLayAddressShop = null;
    target.tvInEditAddressShop = null;
    target.tvInLayCityNameShop = null;
    target.tvInEditCityNameShop = null;
    target.tvInLayDistrictNameShop = null;
    target.tvInEditDistrictNameShop = null;
    target.tvInLaySubDistrictNameShop = null;
    target.tvInEditSubDistrictNameShop = null;
    target.tvInLayStateNameShop = null;
    target.tvInEditStateNameShop = null;
    target.tvInLayPinCodeShop = null;
    target.tvInEditPinCodeShop = null;
    target.tvInLayPanCardNo = null;
    target.tvInEditPanCardNo = null;
    target.lvPinCode = null;
    target.lvPinCodeShop = null;
    target.btnSubmit = null;

    // The anonymous listeners capture the activity, so removing them from the retained views drops
    // those references. The casts match the ones used when binding.
    viewBirthDate.setOnClickListener(null);
    viewBirthDate = null;
    ((CompoundButton) viewSameShopAddress).setOnCheckedChangeListener(null);
    viewSameShopAddress = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
