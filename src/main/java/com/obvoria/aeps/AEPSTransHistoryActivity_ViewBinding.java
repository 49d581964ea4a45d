package com.obvoria.aeps;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class AEPSTransHistoryActivity_ViewBinding implements Unbinder {
    private AEPSTransHistoryActivity target;

    @UiThread
    public AEPSTransHistoryActivity_ViewBinding(AEPSTransHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AEPSTransHistoryActivity_ViewBinding(final AEPSTransHistoryActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", androidx.appcompat.widget.Toolbar.class);
        target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", android.widget.ListView.class);
        target.tvInLayTransID = Utils.findRequiredViewAsType(source, R.id.tvInLayTransID, "field 'tvInLayTransID'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditTransID = Utils.findRequiredViewAsType(source, R.id.tvInEditTransID, "field 'tvInEditTransID'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvErrDate = Utils.findRequiredViewAsType(source, R.id.tvErrDate, "field 'tvErrDate'", androidx.appcompat.widget.AppCompatTextView.class);
        target.rbtnWeb = Utils.findRequiredViewAsType(source, R.id.rbtnWeb, "field 'rbtnWeb'", android.widget.RadioButton.class);
        target.rbtnMobile = Utils.findRequiredViewAsType(source, R.id.rbtnMobile, "field 'rbtnMobile'", android.widget.RadioButton.class);
        target.segmentGroupFilter = Utils.findRequiredViewAsType(source, R.id.segmentGroupFilter, "field 'segmentGroupFilter'", info.hoang8f.android.segmented.SegmentedGroup.class);
        target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", info.hoang8f.android.segmented.SegmentedGroup.class);
        target.llTransIdContainer = Utils.findRequiredViewAsType(source, R.id.llTransIdContainer, "field 'llTransIdContainer'", android.widget.LinearLayout.class);
        target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", android.widget.LinearLayout.class);
        target.llMobileNoContainer = Utils.findRequiredViewAsType(source, R.id.llMobileNoContainer, "field 'llMobileNoContainer'", android.widget.LinearLayout.class);
        target.rbtnTransId = Utils.findRequiredViewAsType(source, R.id.rbtnTransId, "field 'rbtnTransId'", android.widget.RadioButton.class);
        target.rbtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", android.widget.RadioButton.class);
        target.rbtnDate = Utils.findRequiredViewAsType(source, R.id.rbtnDate, "field 'rbtnDate'", android.widget.RadioButton.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", androidx.appcompat.widget.AppCompatImageView.class);
        target.llMobileWebFilterContainer = Utils.findRequiredViewAsType(source, R.id.llMobileWebFilterContainer, "field 'llMobileWebFilterContainer'", android.widget.LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AEPSTransHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.lvTransHistory = null;
        target.tvInLayTransID = null;
        target.tvInLayMobileNo = null;
        target.tvInLayFromDate = null;
        target.tvInLayToDate = null;
        target.tvInEditTransID = null;
        target.tvInEditMobileNo = null;
        target.tvInEditFromDate = null;
        target.tvInEditToDate = null;
        target.tvErrDate = null;
        target.rbtnWeb = null;
        target.rbtnMobile = null;
        target.segmentGroupFilter = null;
        target.segmentGroup = null;
        target.llTransIdContainer = null;
        target.llDateContainer = null;
        target.llMobileNoContainer = null;
        target.rbtnTransId = null;
        target.rbtnMobileNo = null;
        target.rbtnDate = null;
        target.ivSearch = null;
        target.llMobileWebFilterContainer = null;
    }
}
