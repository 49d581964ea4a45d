/*
 * Looks up every view the transaction-history activity uses by its resource id and stores each one
 * in the matching field of that activity, then clears those same fields when unbind is called. The
 * lookups go through ButterKnife's Utils.findRequiredViewAsType, which throws an exception naming
 * the field if an id is absent from the hierarchy or the view has a different class. The binding's
 * only state is its reference to the activity, and that reference decides whether unbind may run,
 * so each instance can be unbound once.
 */
package com.obvoria.aepsfingpay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class AEPSEldeVexTransHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in. The constructor sets it and unbind resets it to null,
   * which unbind also uses as the already-unbound marker.
   */
  private AEPSEldeVexTransHistoryActivity target;

  @UiThread
  public AEPSEldeVexTransHistoryActivity_ViewBinding(AEPSEldeVexTransHistoryActivity target) {
    // Searches the window's decor view, so the activity's content layout must already be set;
    // otherwise the first required lookup, the toolbar, fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AEPSEldeVexTransHistoryActivity_ViewBinding(AEPSEldeVexTransHistoryActivity target,
      View source) {
    this.target = target;

    // Each lookup casts to the declared widget class. The quoted text appears only in the error
    // raised when the view is missing or of another type, so it should match the field name.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.llMobileWebFilterContainer = Utils.findRequiredViewAsType(source, R.id.llMobileWebFilterContainer, "field 'llMobileWebFilterContainer'", LinearLayout.class);
    target.segmentGroupFilter = Utils.findRequiredViewAsType(source, R.id.segmentGroupFilter, "field 'segmentGroupFilter'", SegmentedGroup.class);
    target.rbtnMobile = Utils.findRequiredViewAsType(source, R.id.rbtnMobile, "field 'rbtnMobile'", RadioButton.class);
    target.rbtnWeb = Utils.findRequiredViewAsType(source, R.id.rbtnWeb, "field 'rbtnWeb'", RadioButton.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.rbtnTransId = Utils.findRequiredViewAsType(source, R.id.rbtnTransId, "field 'rbtnTransId'", RadioButton.class);
    target.rbtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", RadioButton.class);
    target.rbtnDate = Utils.findRequiredViewAsType(source, R.id.rbtnDate, "field 'rbtnDate'", RadioButton.class);
    // Each search mode has a LinearLayout container plus a TextInputLayout/TextInputEditText pair;
    // the date mode has two pairs and an extra error text view.
    target.llTransIdContainer = Utils.findRequiredViewAsType(source, R.id.llTransIdContainer, "field 'llTransIdContainer'", LinearLayout.class);
    target.tvInLayTransID = Utils.findRequiredViewAsType(source, R.id.tvInLayTransID, "field 'tvInLayTransID'", TextInputLayout.class);
    target.tvInEditTransID = Utils.findRequiredViewAsType(source, R.id.tvInEditTransID, "field 'tvInEditTransID'", TextInputEditText.class);
    target.llMobileNoContainer = Utils.findRequiredViewAsType(source, R.id.llMobileNoContainer, "field 'llMobileNoContainer'", LinearLayout.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", LinearLayout.class);
    target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", TextInputLayout.class);
    target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", TextInputEditText.class);
    target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", TextInputLayout.class);
    target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", TextInputEditText.class);
    target.tvErrDate = Utils.findRequiredViewAsType(source, R.id.tvErrDate, "field 'tvErrDate'", AppCompatTextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local so the activity's fields can still be cleared after the
    // binding drops its own reference.
    AEPSEldeVexTransHistoryActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the activity's hold on the views; any code touching them
    // afterwards sees null.
    target.mToolbar = null;
    target.llMobileWebFilterContainer = null;
    target.segmentGroupFilter = null;
    target.rbtnMobile = null;
    target.rbtnWeb = null;
    target.segmentGroup = null;
    target.rbtnTransId = null;
    target.rbtnMobileNo = null;
    target.rbtnDate = null;
    target.llTransIdContainer = null;
    target.tvInLayTransID = null;
    target.tvInEditTransID = null;
    target.llMobileNoContainer = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.llDateContainer = null;
    target.tvInLayFromDate = null;
    target.tvInEditFromDate = null;
    target.tvInLayToDate = null;
    target.tvInEditToDate = null;
    target.tvErrDate = null;
    target.ivSearch = null;
    target.lvTransHistory = null;
  }
}
