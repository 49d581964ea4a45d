/*
 * Connects BBPSCategoryListActivity to its layout. It looks up the toolbar, search field and
 * category list by id, assigns them to the activity's fields, and forwards list taps to
 * onItemClickCategoryList with the row position. unbind clears those fields and the click
 * listener, and it can run only once.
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

public class BBPSCategoryListActivity_ViewBinding implements Unbinder {
  private BBPSCategoryListActivity target;

  private View lvCategoryView;

  @UiThread
  public BBPSCategoryListActivity_ViewBinding(BBPSCategoryListActivity target) {
    // When only the activity is given, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BBPSCategoryListActivity_ViewBinding(final BBPSCategoryListActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    // A required lookup fails with an exception naming the field and method if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.lvCategory, "field 'lvCategory' and method 'onItemClickCategoryList'");
    target.lvCategory = Utils.castView(view, R.id.lvCategory, "field 'lvCategory'", ListView.class);
    // Kept so that unbind can remove the click listener from the same view.
    lvCategoryView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        target.onItemClickCategoryList(position);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BBPSCategoryListActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.etSearch = null;
    target.lvCategory = null;

    ((AdapterView<?>) lvCategoryView).setOnItemClickListener(null);
    lvCategoryView = null;
  }
}
