/*
 * Binds the views of BusSeatSelectionActivity's layout into its fields and clears them again. A
 * constructor looks up thirteen view ids under a source view with Butter Knife's
 * Utils.findRequiredViewAsType and stores each result on the target activity. That call fails when
 * an id is missing or has the wrong type. unbind nulls the same thirteen fields and drops the
 * reference to the target, so the activity no longer holds its views.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BusSeatSelectionActivity_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can reach the activity; it becomes null after unbind, which is how a
     * second unbind is detected.
     */
    private BusSeatSelectionActivity target;

    /**
     * Uses the window's decor view as the lookup root, so it has to run after the activity's
     * content view is set, or the required lookups fail.
     */
    @UiThread
    public BusSeatSelectionActivity_ViewBinding(BusSeatSelectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusSeatSelectionActivity_ViewBinding(BusSeatSelectionActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.llLowerUpperContainer = Utils.findRequiredViewAsType(source, R.id.llLowerUpperContainer, "field 'llLowerUpperContainer'", LinearLayout.class);
        target.tvLower = Utils.findRequiredViewAsType(source, R.id.tvLower, "field 'tvLower'", AppCompatTextView.class);
        target.tvUpper = Utils.findRequiredViewAsType(source, R.id.tvUpper, "field 'tvUpper'", AppCompatTextView.class);
        target.ivSteering = Utils.findRequiredViewAsType(source, R.id.ivSteering, "field 'ivSteering'", AppCompatImageView.class);
        target.llLowerSeatLayout = Utils.findRequiredViewAsType(source, R.id.llLowerSeatLayout, "field 'llLowerSeatLayout'", LinearLayout.class);
        target.llUpperSeatLayout = Utils.findRequiredViewAsType(source, R.id.llUpperSeatLayout, "field 'llUpperSeatLayout'", LinearLayout.class);
        target.llSummarySelectedSeat = Utils.findRequiredViewAsType(source, R.id.llSummarySelectedSeat, "field 'llSummarySelectedSeat'", LinearLayout.class);
        target.tvSelectedSeatNo = Utils.findRequiredViewAsType(source, R.id.tvSelectedSeatNo, "field 'tvSelectedSeatNo'", AppCompatTextView.class);
        target.tvSelectedTicketCost = Utils.findRequiredViewAsType(source, R.id.tvSelectedTicketCost, "field 'tvSelectedTicketCost'", AppCompatTextView.class);
        target.tvTotServiceTax = Utils.findRequiredViewAsType(source, R.id.tvTotServiceTax, "field 'tvTotServiceTax'", AppCompatTextView.class);
        target.tvTotalFare = Utils.findRequiredViewAsType(source, R.id.tvTotalFare, "field 'tvTotalFare'", AppCompatTextView.class);
        target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btnProceed, "field 'btnProceed'", AppCompatButton.class);
    }

    /**
     * The target reference is cleared before the view fields, so any later call finds it null and
     * throws IllegalStateException instead of clearing twice.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        BusSeatSelectionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
        target.llLowerUpperContainer = null;
        target.tvLower = null;
        target.tvUpper = null;
        target.ivSteering = null;
        target.llLowerSeatLayout = null;
        target.llUpperSeatLayout = null;
        target.llSummarySelectedSeat = null;
        target.tvSelectedSeatNo = null;
        target.tvSelectedTicketCost = null;
        target.tvTotServiceTax = null;
        target.tvTotalFare = null;
        target.btnProceed = null;
    }
}
