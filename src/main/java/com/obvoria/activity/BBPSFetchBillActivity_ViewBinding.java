/*
 * Binds the views of a bill-fetch screen's layout to fields on its activity and wires the pay
 * button to the activity's pay handler, and unbind undoes both. The one-argument constructor
 * passes the window's decor view to the two-argument one, which looks up each view by id and
 * assigns it to the matching field. Each required lookup fails with an exception whose message
 * includes the quoted field description if the id is absent or the view has another type. A
 * binding is used once: after unbind, a second unbind throws.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.obvoria.R;

public class BBPSFetchBillActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound; unbind sets it to null, and the null is what marks the bindings as
     * cleared.
     */
    private BBPSFetchBillActivity target;
    /**
     * Keeps the pay button as a plain View so unbind can remove its click listener independently
     * of the activity's own field.
     */
    private View viewBtnPayNow;

    @UiThread
    public BBPSFetchBillActivity_ViewBinding(BBPSFetchBillActivity target) {
        // The decor view is the lookup root, so the activity's content view must already be set or
        // every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BBPSFetchBillActivity_ViewBinding(final BBPSFetchBillActivity target, View source) {
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar , "field 'mToolbar'", Toolbar.class);

        target.llBillerCustomerParamsContainer = Utils.findRequiredViewAsType(source, R.id.llBillerCustomerParamsContainer , "field 'llBillerCustomerParamsContainer'", LinearLayout.class);

        target.tvBillerDetail = Utils.findRequiredViewAsType(source, R.id.tvBillerDetail , "field 'tvBillerDetail'", AppCompatTextView.class);
        target.tvInEditPName = Utils.findRequiredViewAsType(source, R.id.tvInEditPName , "field 'tvInEditPName'", TextInputEditText.class);
        target.tvInEditPMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPMobileNo , "field 'tvInEditPMobileNo'", TextInputEditText.class);
        target.tvInEditPEmail = Utils.findRequiredViewAsType(source, R.id.tvInEditPEmail , "field 'tvInEditPEmail'", TextInputEditText.class);
        target.tvInEditBillerID = Utils.findRequiredViewAsType(source, R.id.tvInEditBillerID , "field 'tvInEditBillerID'", TextInputEditText.class);
        target.tvInEditBillAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditBillAmount , "field 'tvInEditBillAmount'", TextInputEditText.class);

        target.tvInEditBillDate = Utils.findRequiredViewAsType(source, R.id.tvInEditBillDate , "field 'tvInEditBillDate'", TextInputEditText.class);
        target.tvInEditDueDate = Utils.findRequiredViewAsType(source, R.id.tvInEditDueDate , "field 'tvInEditDueDate'", TextInputEditText.class);
        target.tvInEditBillNumber = Utils.findRequiredViewAsType(source, R.id.tvInEditBillNumber , "field 'tvInEditBillNumber'", TextInputEditText.class);
        target.tvInEditBillPeriod = Utils.findRequiredViewAsType(source, R.id.tvInEditBillPeriod , "field 'tvInEditBillPeriod'", TextInputEditText.class);
        target.tvInEditPaymentChannel = Utils.findRequiredViewAsType(source, R.id.tvInEditPaymentChannel , "field 'tvInEditPaymentChannel'", TextInputEditText.class);
        target.tvInEditCustomerConvFee = Utils.findRequiredViewAsType(source, R.id.tvInEditCustomerConvFee , "field 'tvInEditCustomerConvFee'", TextInputEditText.class);
        target.tvInEditRemarks = Utils.findRequiredViewAsType(source, R.id.tvInEditRemarks , "field 'tvInEditRemarks'", TextInputEditText.class);


        target.tvInEditTotalAmount = Utils.findRequiredViewAsType(source, R.id.tvInEditTotalAmount , "field 'tvInEditTotalAmount'", TextInputEditText.class);


        // Looked up as an untyped View first so the same reference can be cast into the typed
        // field, stored for unbind and given the listener; the description names both field and
        // method for the error message.
        view = Utils.findRequiredView(source, R.id.btnPayNow , "field 'btnPayNow' and method 'OnClickPayNow'");
        target.btnPayNow = Utils.castView(view,R.id.btnPayNow , "field 'btnPayNow'", AppCompatButton.class);
        viewBtnPayNow = view;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so a quick double tap reaches OnClickPayNow only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickPayNow();;
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BBPSFetchBillActivity target = this.target;
        // Guards against double unbinding: the first call nulls the target, so any later call
        // stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets so the binding counts as finished from this point on.
        this.target = null;

        target.mToolbar = null;

        target.llBillerCustomerParamsContainer = null;
        target.tvBillerDetail = null;
        target.tvInEditPName = null;
        target.tvInEditPMobileNo = null;
        target.tvInEditPEmail = null;
        target.tvInEditBillerID = null;
        target.tvInEditBillAmount = null;

        target.tvInEditBillDate = null;
        target.tvInEditDueDate = null;
        target.tvInEditBillNumber = null;
        target.tvInEditBillPeriod = null;
        target.tvInEditPaymentChannel = null;
        target.tvInEditCustomerConvFee = null;
        target.tvInEditRemarks = null;
        target.tvInEditTotalAmount = null;

        target.btnPayNow = null;

        // Detaching the listener drops its captured reference to the activity, so the button no
        // longer keeps the activity reachable.
        viewBtnPayNow.setOnClickListener(null);
        viewBtnPayNow = null;

    }


}
