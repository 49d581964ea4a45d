/*
 * Connects EditProfileDMTYBActivity to its layout. The constructor looks up each view by id, casts
 * it to the field's type and stores it in the activity, then gives the proceed button a click
 * listener that calls OnClickProceed. unbind clears those fields and that listener, and it can
 * succeed only once per binding. ButterKnife.bind in the activity is what creates this object.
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

public class EditProfileDMTYBActivity_ViewBinding implements Unbinder {
    private EditProfileDMTYBActivity target;

    /**
     * Keeps the proceed button so unbind can still detach its click listener after the activity's
     * field has been cleared.
     */
    private View view7f0900af;

    @UiThread
    public EditProfileDMTYBActivity_ViewBinding(EditProfileDMTYBActivity target) {
        // The one-argument form searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditProfileDMTYBActivity_ViewBinding(final EditProfileDMTYBActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws when the id is absent or the view has another type, so a mismatch
        // between layout and fields fails at bind time rather than at first use.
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
        view = Utils.findRequiredView(source, R.id.btnProceed, "field 'btnProceed' and method 'OnClickProceed'");
        target.btnProceed = Utils.castView(view, R.id.btnProceed, "field 'btnProceed'", AppCompatButton.class);
        view7f0900af = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap reaches OnClickProceed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickProceed();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditProfileDMTYBActivity target = this.target;
        // Clearing target first makes a second unbind fail here instead of nulling the fields
        // again.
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

        // Removing the listener drops the reference it holds to the activity through target.
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;

    }
}
