/*
 * Copies views from the layout into the activity's @BindView fields and clears them again. The
 * constructor looks up each ID under source with findRequiredViewAsType, which throws if a view is
 * missing or has a different type. unbind sets the same nine fields back to null and then refuses
 * any further call. The one-argument constructor searches the whole window through its decor view.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class Top10TransactionsBusActivity_ViewBinding implements Unbinder {
  private Top10TransactionsBusActivity target;

  @UiThread
  public Top10TransactionsBusActivity_ViewBinding(Top10TransactionsBusActivity target) {
    // The decor view contains the content layout, so every ID set by setContentView can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Top10TransactionsBusActivity_ViewBinding(Top10TransactionsBusActivity target, View source) {
    // The target is kept only so that unbind knows which activity's fields to clear.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLayPNRNo = Utils.findRequiredViewAsType(source, R.id.tvInLayPNRNo, "field 'tvInLayPNRNo'", TextInputLayout.class);
    target.tvInEditPNRNo = Utils.findRequiredViewAsType(source, R.id.tvInEditPNRNo, "field 'tvInEditPNRNo'", TextInputEditText.class);
    target.tvInLayFromDate = Utils.findRequiredViewAsType(source, R.id.tvInLayFromDate, "field 'tvInLayFromDate'", TextInputLayout.class);
    target.tvInEditFromDate = Utils.findRequiredViewAsType(source, R.id.tvInEditFromDate, "field 'tvInEditFromDate'", TextInputEditText.class);
    target.tvInLayToDate = Utils.findRequiredViewAsType(source, R.id.tvInLayToDate, "field 'tvInLayToDate'", TextInputLayout.class);
    target.tvInEditToDate = Utils.findRequiredViewAsType(source, R.id.tvInEditToDate, "field 'tvInEditToDate'", TextInputEditText.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    target.lvTop10Trans = Utils.findRequiredViewAsType(source, R.id.lvTop10Trans, "field 'lvTop10Trans'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Top10TransactionsBusActivity target = this.target;
    // A second unbind throws, since the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds on to
    // the activity.
    this.target = null;

    target.mToolbar = null;
    target.tvInLayPNRNo = null;
    target.tvInEditPNRNo = null;
    target.tvInLayFromDate = null;
    target.tvInEditFromDate = null;
    target.tvInLayToDate = null;
    target.tvInEditToDate = null;
    target.ivSearch = null;
    target.lvTop10Trans = null;
  }
}
