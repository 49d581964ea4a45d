/*
 * Looks up each widget of the transaction-history screen by its resource id and stores it in the
 * matching field of the activity, then clears those fields again in unbind. The single-argument
 * constructor passes the window's decor view to the two-argument one, which does all the lookups.
 * unbind undoes exactly that set of assignments. Both use the same target, held in one field that
 * unbind sets to null, so each construction allows exactly one unbind.
 */
package com.obvoria.cmsuber;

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

public class CMSUberTransHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  private CMSUberTransHistoryActivity target;

  /**
   * The search starts from the decor view, so the activity's content view must already be set, or
   * the first required lookup fails.
   */
  @UiThread
  public CMSUberTransHistoryActivity_ViewBinding(CMSUberTransHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is not found under source or the view is not of the stated class,
   * and the quoted field name goes into that error message. Lookups run in order, so a failure
   * leaves the earlier fields assigned and the later ones untouched.
   */
  @UiThread
  public CMSUberTransHistoryActivity_ViewBinding(CMSUberTransHistoryActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.llMobileWebFilterContainer = Utils.findRequiredViewAsType(source, R.id.llMobileWebFilterContainer, "field 'llMobileWebFilterContainer'", LinearLayout.class);
    target.segmentGroupFilter = Utils.findRequiredViewAsType(source, R.id.segmentGroupFilter, "field 'segmentGroupFilter'", SegmentedGroup.class);
    target.rbtnMobile = Utils.findRequiredViewAsType(source, R.id.rbtnMobile, "field 'rbtnMobile'", RadioButton.class);
    target.rbtnWeb = Utils.findRequiredViewAsType(source, R.id.rbtnWeb, "field 'rbtnWeb'", RadioButton.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    target.rbtnTransId = Utils.findRequiredViewAsType(source, R.id.rbtnTransId, "field 'rbtnTransId'", RadioButton.class);
    target.rbtnMobileNo = Utils.findRequiredViewAsType(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", RadioButton.class);
    target.rbtnDate = Utils.findRequiredViewAsType(source, R.id.rbtnDate, "field 'rbtnDate'", RadioButton.class);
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

  /**
   * A second call throws IllegalStateException because the first call cleared target. Subclasses
   * that override this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    CMSUberTransHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above rejects every later call.
    this.target = null;

    // Dropping these references means the activity no longer holds its views after unbind, and
    // code that reads these fields afterwards gets null.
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
