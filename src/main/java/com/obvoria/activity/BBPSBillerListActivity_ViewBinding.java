/*
 * Binds BBPSBillerListActivity's annotated fields to views in its layout and sends list taps to
 * onItemClickBillerList; unbind undoes both. The one-argument constructor searches the window's
 * decor view, so it works only after setContentView, and a view id missing from the layout makes
 * the ButterKnife lookups throw.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BBPSBillerListActivity_ViewBinding implements Unbinder {
  private BBPSBillerListActivity target;

  /**
   * Kept so unbind can still remove the click listener after the target's field is cleared.
   */
  private View lvBillerListView;

  @UiThread
  public BBPSBillerListActivity_ViewBinding(BBPSBillerListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBPSBillerListActivity_ViewBinding(final BBPSBillerListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.lvBillerList, "field 'lvBillerList' and method 'onItemClickBillerList'");
    target.lvBillerList = Utils.castView(view, R.id.lvBillerList, "field 'lvBillerList'", ListView.class);
    lvBillerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the tapped row's position is passed on; the parent, row view and id are dropped.
        target.onItemClickBillerList(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBPSBillerListActivity target = this.target;
    // A second unbind call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etSearch = null;
    target.lvBillerList = null;

    ((AdapterView<?>) lvBillerListView).setOnItemClickListener(null);
    lvBillerListView = null;
  }
}
