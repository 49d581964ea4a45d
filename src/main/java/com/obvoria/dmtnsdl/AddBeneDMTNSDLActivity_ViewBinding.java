/*
 * Binding class that ButterKnife.bind(this) looks up for AddBeneDMTNSDLActivity. It fills each
 * annotated view field from the given source view and wires the bank field and Register button to
 * OnClickBankName and OnClickRegister. unbind reverses this by clearing the fields and click
 * listeners, and it can be called only once.
 */
package com.obvoria.dmtnsdl;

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

public class AddBeneDMTNSDLActivity_ViewBinding implements Unbinder {
    private AddBeneDMTNSDLActivity target;
    /**
     * Views carrying click listeners are kept here so unbind can detach those listeners after the
     * activity's fields are nulled.
     */
    private View viewBankName;
    private View viewRegister;

    @UiThread
    public AddBeneDMTNSDLActivity_ViewBinding(AddBeneDMTNSDLActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the activity's
        // whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBeneDMTNSDLActivity_ViewBinding(final AddBeneDMTNSDLActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvInLayBeneName = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneName, "field 'tvInLayBeneName'", TextInputLayout.class);
        target.tvInEditBeneName = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneName, "field 'tvInEditBeneName'", TextInputEditText.class);
        target.tvInLayBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneMobileNo, "field 'tvInLayBeneMobileNo'", TextInputLayout.class);
        target.tvInEditBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneMobileNo, "field 'tvInEditBeneMobileNo'", TextInputEditText.class);
        target.tvInLayAccNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAccNo, "field 'tvInLayAccNo'", TextInputLayout.class);
        target.tvInEditAccNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAccNo, "field 'tvInEditAccNo'", TextInputEditText.class);
        target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
        // The bank field is both an injected field and a click target, so it is found once and
        // then cast, and the same view receives the listener.
        view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
        target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
        viewBankName = view;
        // DebouncingOnClickListener limits rapid repeat clicks, so a quick double tap does not
        // open the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBankName();
            }
        });
        target.tvInLayIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInLayIFSCCode, "field 'tvInLayIFSCCode'", TextInputLayout.class);
        target.tvInEditIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInEditIFSCCode, "field 'tvInEditIFSCCode'", TextInputEditText.class);
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'OnClickRegister'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
        viewRegister = view;
        // The same debouncing guards Register against firing OnClickRegister, and so a second add
        // request, from a rapid double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRegister();
            }
        });
    }

    /**
     * Nulls the target's view fields and removes both click listeners so the views no longer point
     * back into the activity. A second call finds target null and throws IllegalStateException.
     * Subclasses that override it must call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddBeneDMTNSDLActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mToolbar = null;
            target.tvInLayBeneName = null;
            target.tvInEditBeneName = null;
            target.tvInLayBeneMobileNo = null;
            target.tvInEditBeneMobileNo = null;
            target.tvInLayAccNo = null;
            target.tvInEditAccNo = null;
            target.tvInLayBankName = null;
            target.tvInEditBankName = null;
            target.tvInLayIFSCCode = null;
            target.tvInEditIFSCCode = null;
            target.btnRegister = null;
            this.viewBankName.setOnClickListener(null);
            this.viewBankName = null;
            this.viewRegister.setOnClickListener(null);
            this.viewRegister = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
