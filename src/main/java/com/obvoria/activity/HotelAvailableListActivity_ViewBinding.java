/*
 * Copies four views of a HotelAvailableListActivity into its fields by resource id, and nulls them
 * again on unbind. A constructor call must come first. After that, unbind works once: it clears
 * the stored activity, so a second call finds null and throws IllegalStateException.
 */
package com.obvoria.activity;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class HotelAvailableListActivity_ViewBinding implements Unbinder {
  /**
   * This is the only state kept. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private HotelAvailableListActivity target;

  @UiThread
  public HotelAvailableListActivity_ViewBinding(HotelAvailableListActivity target) {
    // Starts the search from the window's decor view, so the activity's content view has to be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HotelAvailableListActivity_ViewBinding(HotelAvailableListActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvInLaySearch = Utils.findRequiredViewAsType(source, R.id.tvInLaySearch, "field 'tvInLaySearch'", TextInputLayout.class);
    target.tvInEditSearch = Utils.findRequiredViewAsType(source, R.id.tvInEditSearch, "field 'tvInEditSearch'", TextInputEditText.class);
    target.lvHotelAvailable = Utils.findRequiredViewAsType(source, R.id.lvHotelAvailable, "field 'lvHotelAvailable'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotelAvailableListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvInLaySearch = null;
    target.tvInEditSearch = null;
    target.lvHotelAvailable = null;
  }
}
