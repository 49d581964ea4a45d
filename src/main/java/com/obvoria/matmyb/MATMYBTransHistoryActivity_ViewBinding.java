package com.obvoria.matmyb;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class MATMYBTransHistoryActivity_ViewBinding implements Unbinder {
    private MATMYBTransHistoryActivity target;

    @UiThread
    public MATMYBTransHistoryActivity_ViewBinding(MATMYBTransHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MATMYBTransHistoryActivity_ViewBinding(final MATMYBTransHistoryActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", androidx.appcompat.widget.Toolbar.class);
        target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", info.hoang8f.android.segmented.SegmentedGroup.class);
        target.rbtnTransId = Utils.findRequiredViewAsType(source, R.id.rbtnTransId, "field 'rbtnTransId'", android.widget.RadioButton.class);
        target.rbtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", android.widget.RadioButton.class);
        target.rbtnDate = Utils.findRequiredViewAsType(source, R.id.rbtnDate, "field 'rbtnDate'", android.widget.RadioButton.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", androidx.appcompat.widget.AppCompatImageView.class);
        target.tvInLayTransID = Utils.findRequiredViewAsType(source, R.id.tvInLayTransID, "field 'tvInLayTransID'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditTransID = Utils.findRequiredViewAsType(source, R.id.tvInEditTransID, "field 'tvInEditTransID'", com.google.android.material.textfield.TextInputEditText.class);
        target.llTransIdContainer = Utils.findRequiredViewAsType(source, R.id.llTransIdContainer, "field 'llTransIdContainer'", android.widget.LinearLayout.class);
        target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", com.google.android.material.textfield.TextInputEditText.class);
        target.llMobileNoContainer = Utils.findRequiredViewAsType(source, R.id.llMobileNoContainer, "field 'llMobileNoContainer'", android.widget.LinearLayout.class);
        target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", com.google.android.material.textfield.TextInputLayout.class);
        target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", com.google.android.material.textfield.TextInputEditText.class);
        target.tvErrDate = Utils.findRequiredViewAsType(source, R.id.tvErrDate, "field 'tvErrDate'", androidx.appcompat.widget.AppCompatTextView.class);
        target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", android.widget.LinearLayout.class);
        target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", android.widget.ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MATMYBTransHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.segmentGroup = null;
        target.rbtnTransId = null;
        target.rbtnMobileNo = null;
        target.rbtnDate = null;
        target.ivSearch = null;
        target.tvInLayTransID = null;
        target.tvInEditTransID = null;
        target.llTransIdContainer = null;
        target.tvInLayMobileNo = null;
        target.tvInEditMobileNo = null;
        target.llMobileNoContainer = null;
        target.tvInLayFromDate = null;
        target.tvInEditFromDate = null;
        target.tvInLayToDate = null;
        target.tvInEditToDate = null;
        target.tvErrDate = null;
        target.llDateContainer = null;
        target.lvTransHistory = null;
    }
}
