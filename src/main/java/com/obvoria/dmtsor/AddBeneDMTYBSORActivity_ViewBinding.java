/*
 * Binds AddBeneDMTYBSORActivity's annotated fields and click methods to its views. It looks up
 * each view by id, casts it to the field's type and stores it on the target. The title field, the
 * bank name field and the register button also get click listeners that call OnClickTitle,
 * OnClickBankName and OnClickRegister. unbind undoes all of this and works once per binding.
 */
package com.obvoria.dmtsor;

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

public class AddBeneDMTYBSORActivity_ViewBinding implements Unbinder {
    private AddBeneDMTYBSORActivity target;
    /**
     * Kept so unbind can detach the click listeners set on these views.
     */
    private View titleClickable, bankNameClickable, registerClickable;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set or
     * the lookups fail.
     */
    @UiThread
    public AddBeneDMTYBSORActivity_ViewBinding(AddBeneDMTYBSORActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBeneDMTYBSORActivity_ViewBinding(final AddBeneDMTYBSORActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type throws; the description string names the field in that
        // error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvInLayTitle = Utils.findRequiredViewAsType(source, R.id.tvInLayTitle, "field 'tvInLayTitle'", TextInputLayout.class);
        // Looked up and cast in two steps because the same view serves as a field and as a click
        // target, which the description names together.
        View view = Utils.findRequiredView(source, R.id.tvInEditTitle, "field 'tvInEditTitle' and method 'OnClickTitle'");
        target.tvInEditTitle = Utils.castView(view, R.id.tvInEditTitle, "field 'tvInEditTitle'", TextInputEditText.class);
        titleClickable = view;
        // ButterKnife's debouncing listener drops clicks that arrive while one is still being
        // handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTitle();
            }
        });
        target.tvInLayBeneName = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneName, "field 'tvInLayBeneName'", TextInputLayout.class);
        target.tvInEditBeneName = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneName, "field 'tvInEditBeneName'", TextInputEditText.class);
        target.tvInLayAccNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAccNo, "field 'tvInLayAccNo'", TextInputLayout.class);
        target.tvInEditAccNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAccNo, "field 'tvInEditAccNo'", TextInputEditText.class);
        target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
        View view1 = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
        target.tvInEditBankName = Utils.castView(view1, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
        bankNameClickable = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickBankName();
            }
        });
        target.tvInLayIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInLayIFSCCode, "field 'tvInLayIFSCCode'", TextInputLayout.class);
        target.tvInEditIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInEditIFSCCode, "field 'tvInEditIFSCCode'", TextInputEditText.class);
        View view2 = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'OnClickRegister'");
        target.btnRegister = Utils.castView(view2, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
        registerClickable = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickRegister();
            }
        });
    }

    /**
     * target is cleared first, so a second call reaches the null check and throws instead of
     * clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddBeneDMTYBSORActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvInLayTitle = null;
        target.tvInEditTitle = null;
        target.tvInLayBeneName = null;
        target.tvInEditBeneName = null;
        target.tvInLayAccNo = null;
        target.tvInEditAccNo = null;
        target.tvInLayBankName = null;
        target.tvInEditBankName = null;
        target.tvInLayIFSCCode = null;
        target.tvInEditIFSCCode = null;
        target.btnRegister = null;

        // The listeners hold target, so they are detached before the views are dropped.
        titleClickable.setOnClickListener(null);
        titleClickable = null;
        bankNameClickable.setOnClickListener(null);
        bankNameClickable = null;
        registerClickable.setOnClickListener(null);
        registerClickable = null;
    }
}
