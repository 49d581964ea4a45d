/*
 * Connects BusAvailableListActivity's toolbar and bus list fields to their views by id, and sets
 * them back to null on unbind.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class BusAvailableListActivity_ViewBinding implements Unbinder {
  private BusAvailableListActivity target;

  @UiThread
  public BusAvailableListActivity_ViewBinding(BusAvailableListActivity target) {
    // Looks up views from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusAvailableListActivity_ViewBinding(BusAvailableListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.lvBusAvailable = Utils.findRequiredViewAsType(source, R.id.lvBusAvailable, "field 'lvBusAvailable'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusAvailableListActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.lvBusAvailable = null;
  }
}
