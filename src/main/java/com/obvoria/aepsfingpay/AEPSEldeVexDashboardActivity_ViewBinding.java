/*
 * Binds the two transaction-type radio buttons of AEPSEldeVexDashboardActivity after the base
 * binding. It stores each button in its field and sends its clicks through a debouncing listener
 * to OnClickRadioBtn with the clicked button. unbind clears these fields and listeners, then runs
 * the base unbind; a second unbind throws.
 */
package com.obvoria.aepsfingpay;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;
import com.obvoria.aadharpay.AadharPayDashboardActivity_ViewBinding;

public class AEPSEldeVexDashboardActivity_ViewBinding extends AadharPayDashboardActivity_ViewBinding {
    private AEPSEldeVexDashboardActivity target;
    private View view_rbtnBalEnquiry;
    private View view_rbtnWithdrawal;

    @UiThread
    public AEPSEldeVexDashboardActivity_ViewBinding(AEPSEldeVexDashboardActivity target) {
        // The one-argument form binds against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AEPSEldeVexDashboardActivity_ViewBinding(final AEPSEldeVexDashboardActivity target, View source) {
        // The base class binds its fields first, before the radio buttons.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing; the text names the field and method for
        // that error.
        view = Utils.findRequiredView(source, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry' and method 'OnClickRadioBtn'");
        target.rbtnBalEnquiry = Utils.castView(view, R.id.rbtnBalEnquiry, "field 'rbtnBalEnquiry'", RadioButton.class);
        // The view is kept so unbind can remove its click listener.
        view_rbtnBalEnquiry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal' and method 'OnClickRadioBtn'");
        target.rbtnWithdrawal = Utils.castView(view, R.id.rbtnWithdrawal, "field 'rbtnWithdrawal'", RadioButton.class);
        view_rbtnWithdrawal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClickRadioBtn(Utils.castParam(v, "doClick", 0, "OnClickRadioBtn", 0, RadioButton.class));
            }
        });
    }

    @Override
    public void unbind() {
        AEPSEldeVexDashboardActivity target = this.target;
        // target is nulled on the first unbind, so a null here means unbind was already called.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbtnBalEnquiry = null;
        target.rbtnWithdrawal = null;

        view_rbtnBalEnquiry.setOnClickListener(null);
        view_rbtnBalEnquiry = null;
        view_rbtnWithdrawal.setOnClickListener(null);
        view_rbtnWithdrawal = null;

        // The base class is unbound last, after this class has dropped its own references.
        super.unbind();
    }
}
