/*
 * Wires the six text views of a ledger report row into a LedgerReportAdapter.ViewHolder and later
 * clears them. The constructor looks each view up by id in the inflated row and stores it in the
 * holder's package-visible fields. unbind releases them once, and a second call throws.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class LedgerReportAdapter$ViewHolder_ViewBinding implements Unbinder {

    private LedgerReportAdapter.ViewHolder target;

    @UiThread
    public LedgerReportAdapter$ViewHolder_ViewBinding(LedgerReportAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row or the view is not an
        // AppCompatTextView; the quoted field name only feeds that error message.
        target.tvCreditDebit = Utils.findRequiredViewAsType(source, R.id.tvCreditDebit, "field 'tvCreditDebit'", AppCompatTextView.class);
        target.tvUID = Utils.findRequiredViewAsType(source, R.id.tvUID, "field 'tvUID'", AppCompatTextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", AppCompatTextView.class);
        target.tvRunningBal = Utils.findRequiredViewAsType(source, R.id.tvRunningBal, "field 'tvRunningBal'", AppCompatTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
        target.tvPNR = Utils.findRequiredViewAsType(source, R.id.tvPNR, "field 'tvPNR'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LedgerReportAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields is what makes a repeated unbind reach the exception
        // above.
        this.target = null;

        target.tvCreditDebit = null;
        target.tvUID = null;
        target.tvDetail = null;
        target.tvRunningBal = null;
        target.tvDateTime = null;
        target.tvPNR = null;
    }
}
