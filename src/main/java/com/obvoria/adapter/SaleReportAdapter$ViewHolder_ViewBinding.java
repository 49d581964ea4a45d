/*
 * Wires the eight text views of a sales report row into a SaleReportAdapter.ViewHolder and clears
 * them on unbind. The constructor resolves each view by id from the inflated row and writes it
 * into the holder's package-visible fields. unbind can run once per binding.
 */
package com.obvoria.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class SaleReportAdapter$ViewHolder_ViewBinding implements Unbinder {

    private SaleReportAdapter.ViewHolder target;

    @UiThread
    public SaleReportAdapter$ViewHolder_ViewBinding(SaleReportAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or names a view that is not an
        // AppCompatTextView, and the quoted field name appears in the error message.
        target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", AppCompatTextView.class);
        target.tvKCode = Utils.findRequiredViewAsType(source, R.id.tvKCode, "field 'tvKCode'", AppCompatTextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", AppCompatTextView.class);
        target.tvPPrice = Utils.findRequiredViewAsType(source, R.id.tvPPrice, "field 'tvPPrice'", AppCompatTextView.class);
        target.tvOPrice = Utils.findRequiredViewAsType(source, R.id.tvOPrice, "field 'tvOPrice'", AppCompatTextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", AppCompatTextView.class);
        target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
        target.tvPNR = Utils.findRequiredViewAsType(source, R.id.tvPNR, "field 'tvPNR'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaleReportAdapter.ViewHolder target = this.target;
        // Clearing target before the fields means a second unbind hits this exception instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvOrderId = null;
        target.tvKCode = null;
        target.tvDetail = null;
        target.tvPPrice = null;
        target.tvOPrice = null;
        target.tvStatus = null;
        target.tvDateTime = null;
        target.tvPNR = null;
    }
}
