package com.obvoria.dmtsor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Binds the views of TransHistoryDMTYBSORActivity to its fields and wires its click, checked-change and
 * editor-action handlers; unbind() reverses every assignment.
 */
public class TransHistoryDMTYBSORActivity_ViewBinding implements Unbinder {
  private TransHistoryDMTYBSORActivity target;
  private View rbtnTransIdView;
  private View rbtnMobileNoView;
  private View rbtnDateView;
  private View tvInEditTransIDView;
  private View tvInEditMobileNoView;
  private View tvInEditFromDateView;
  private View tvInEditToDateView;
  private View ivSearchView;

  @UiThread
  public TransHistoryDMTYBSORActivity_ViewBinding(TransHistoryDMTYBSORActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransHistoryDMTYBSORActivity_ViewBinding(final TransHistoryDMTYBSORActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.segmentGroup = Utils.findRequiredViewAsType(source, R.id.segmentGroup, "field 'segmentGroup'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.rbtnTransId, "field 'rbtnTransId' and method 'OnCheckedChanged'");
    target.rbtnTransId = Utils.castView(view, R.id.rbtnTransId, "field 'rbtnTransId'", RadioButton.class);
    rbtnTransIdView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "OnCheckedChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnMobileNo, "field 'rbtnMobileNo' and method 'OnCheckedChanged'");
    target.rbtnMobileNo = Utils.castView(view, R.id.rbtnMobileNo, "field 'rbtnMobileNo'", RadioButton.class);
    rbtnMobileNoView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "OnCheckedChanged", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.rbtnDate, "field 'rbtnDate' and method 'OnCheckedChanged'");
    target.rbtnDate = Utils.castView(view, R.id.rbtnDate, "field 'rbtnDate'", RadioButton.class);
    rbtnDateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(Utils.<RadioButton>castParam(p0, "onCheckedChanged", 0, "OnCheckedChanged", 0, RadioButton.class));
      }
    });
    target.llTransIdContainer = Utils.findRequiredViewAsType(source, R.id.llTransIdContainer, "field 'llTransIdContainer'", LinearLayout.class);
    target.tvInLayTransID = Utils.findRequiredViewAsType(source, R.id.tvInLayTransID, "field 'tvInLayTransID'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditTransID, "field 'tvInEditTransID' and method 'OnEditorActionDone'");
    target.tvInEditTransID = Utils.castView(view, R.id.tvInEditTransID, "field 'tvInEditTransID'", TextInputEditText.class);
    tvInEditTransIDView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.OnEditorActionDone(p1, p2);
      }
    });
    target.llMobileNoContainer = Utils.findRequiredViewAsType(source, R.id.llMobileNoContainer, "field 'llMobileNoContainer'", LinearLayout.class);
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo' and method 'OnEditorActionDone'");
    target.tvInEditMobileNo = Utils.castView(view, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    tvInEditMobileNoView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.OnEditorActionDone(p1, p2);
      }
    });
    target.llDateContainer = Utils.findRequiredViewAsType(source, R.id.llDateContainer, "field 'llDateContainer'", LinearLayout.class);
    target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate' and method 'OnClickFromDate'");
    target.tvInEditFromDate = Utils.castView(view, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", TextInputEditText.class);
    tvInEditFromDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickFromDate();
      }
    });
    target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.tvInEditToDate, "field 'tvInEditToDate' and method 'OnClickToDate'");
    target.tvInEditToDate = Utils.castView(view, R.id.tvInEditToDate, "field 'tvInEditToDate'", TextInputEditText.class);
    tvInEditToDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickToDate();
      }
    });
    target.tvErrDate = Utils.findRequiredViewAsType(source, R.id.tvErrDate, "field 'tvErrDate'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'OnClickSearch'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSearch();
      }
    });
    target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransHistoryDMTYBSORActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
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

    ((CompoundButton) rbtnTransIdView).setOnCheckedChangeListener(null);
    rbtnTransIdView = null;
    ((CompoundButton) rbtnMobileNoView).setOnCheckedChangeListener(null);
    rbtnMobileNoView = null;
    ((CompoundButton) rbtnDateView).setOnCheckedChangeListener(null);
    rbtnDateView = null;
    ((TextView) tvInEditTransIDView).setOnEditorActionListener(null);
    tvInEditTransIDView = null;
    ((TextView) tvInEditMobileNoView).setOnEditorActionListener(null);
    tvInEditMobileNoView = null;
    tvInEditFromDateView.setOnClickListener(null);
    tvInEditFromDateView = null;
    tvInEditToDateView.setOnClickListener(null);
    tvInEditToDateView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
