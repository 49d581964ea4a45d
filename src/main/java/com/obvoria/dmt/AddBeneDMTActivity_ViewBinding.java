/*
 * Connects AddBeneDMTActivity's view fields and click handlers to its layout through ButterKnife.
 * The constructor looks up each view by id under a root view and stores it in the activity's
 * field. It gives four views debounced click listeners that call the activity's handlers. Those
 * four views are kept here so that unbind can detach their listeners. unbind clears every field it
 * set and may run only once per binding.
 */
package com.obvoria.dmt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AddBeneDMTActivity_ViewBinding implements Unbinder
{
    /**
     * Becomes null after unbind, so that a second unbind can be detected.
     */
    private AddBeneDMTActivity target;

    /**
     * Kept only so unbind can remove their listeners after the activity's fields have been
     * cleared.
     */
    private View viewRbtnWithIFSC;
    private View viewRbtnWithoutIFSC;
    private View viewTvInEditBankName;
    private View viewBtnRegister;

    /**
     * Binds against the activity's window decor view, so the content view must be set before this
     * runs or the required lookups will fail.
     */
    @UiThread
    public AddBeneDMTActivity_ViewBinding(AddBeneDMTActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddBeneDMTActivity_ViewBinding(final AddBeneDMTActivity target, View source)
    {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
        // The plain lookup is used here, and the cast follows as a separate step, because this
        // view also gets a listener.
        view = Utils.findRequiredView(source, R.id.rbtnWithoutIFSC, "field 'rbtnWithoutIFSC' and method 'OnClickRadioBtn'");
        target.rbtnWithoutIFSC = Utils.castView(view, R.id.rbtnWithoutIFSC, "field 'rbtnWithoutIFSC'", RadioButton.class);
        viewRbtnWithoutIFSC = view;
        // The debouncing listener drops repeat clicks until its debounce resets, so a fast double
        // tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // The clicked view is cast to RadioButton and passed on. This lets the one handler
                // tell the with-IFSC and without-IFSC buttons apart.
                target.OnClickRadioBtn(Utils.castParam(p0, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
        // Routes to the same OnClickRadioBtn handler as the other radio button.
        view = Utils.findRequiredView(source, R.id.rbtnWithIFSC, "field 'rbtnWithIFSC' and method 'OnClickRadioBtn'");
        target.rbtnWithIFSC = Utils.castView(view, R.id.rbtnWithIFSC, "field 'rbtnWithIFSC'", RadioButton.class);
        viewRbtnWithIFSC = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickRadioBtn(Utils.castParam(p0, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
        target.tvInLayBeneName = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneName, "field 'tvInLayBeneName'", TextInputLayout.class);
        target.tvInEditBeneName = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneName, "field 'tvInEditBeneName'", TextInputEditText.class);
        target.tvInLayBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayBeneMobileNo, "field 'tvInLayBeneMobileNo'", TextInputLayout.class);
        target.tvInEditBeneMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditBeneMobileNo, "field 'tvInEditBeneMobileNo'", TextInputEditText.class);
        target.tvInLayAccNo = Utils.findRequiredViewAsType(source, R.id.tvInLayAccNo, "field 'tvInLayAccNo'", TextInputLayout.class);
        target.tvInEditAccNo = Utils.findRequiredViewAsType(source, R.id.tvInEditAccNo, "field 'tvInEditAccNo'", TextInputEditText.class);
        target.tvInLayBankName = Utils.findRequiredViewAsType(source, R.id.tvInLayBankName, "field 'tvInLayBankName'", TextInputLayout.class);
        // The bank name field is clickable as well as editable. A tap on it goes to
        // OnClickBankName rather than only focusing the field.
        view = Utils.findRequiredView(source, R.id.tvInEditBankName, "field 'tvInEditBankName' and method 'OnClickBankName'");
        target.tvInEditBankName = Utils.castView(view, R.id.tvInEditBankName, "field 'tvInEditBankName'", TextInputEditText.class);
        viewTvInEditBankName = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickBankName();
            }
        });
        target.llIFSCCodeContainer = Utils.findRequiredViewAsType(source, R.id.llIFSCCodeContainer, "field 'llIFSCCodeContainer'", LinearLayout.class);
        target.tvInLayIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInLayIFSCCode, "field 'tvInLayIFSCCode'", TextInputLayout.class);
        target.tvInEditIFSCCode = Utils.findRequiredViewAsType(source, R.id.tvInEditIFSCCode, "field 'tvInEditIFSCCode'", TextInputEditText.class);
        target.tvBranchDetails = Utils.findRequiredViewAsType(source, R.id.tvBranchDetails, "field 'tvBranchDetails'", AppCompatTextView.class);
        // The register button's click goes to OnClickSubmit. Debouncing keeps a double tap from
        // sending the form twice.
        view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'OnClickSubmit'");
        target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", AppCompatButton.class);
        viewBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.OnClickSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Copies the target to a local first, so this.target can be nulled before the fields are
        // cleared.
        AddBeneDMTActivity target = this.target;
        // A second call fails here, because the first call set target to null.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields lets them be released with the layout. Any handler
        // that reads them after unbind will see null.
        target.mToolbar = null;
        target.scrollView = null;
        target.segmentGroup = null;
        target.rbtnWithoutIFSC = null;
        target.rbtnWithIFSC = null;
        target.tvInLayBeneName = null;
        target.tvInEditBeneName = null;
        target.tvInLayBeneMobileNo = null;
        target.tvInEditBeneMobileNo = null;
        target.tvInLayAccNo = null;
        target.tvInEditAccNo = null;
        target.tvInLayBankName = null;
        target.tvInEditBankName = null;
        target.llIFSCCodeContainer = null;
        target.tvInLayIFSCCode = null;
        target.tvInEditIFSCCode = null;
        target.tvBranchDetails = null;
        target.btnRegister = null;

        // Listeners are removed from the retained views so the anonymous listeners stop holding a
        // reference to the activity.
        viewRbtnWithoutIFSC.setOnClickListener(null);
        viewRbtnWithoutIFSC = null;
        viewRbtnWithIFSC.setOnClickListener(null);
        viewRbtnWithIFSC = null;
        viewTvInEditBankName.setOnClickListener(null);
        viewTvInEditBankName = null;
        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
    }
}
