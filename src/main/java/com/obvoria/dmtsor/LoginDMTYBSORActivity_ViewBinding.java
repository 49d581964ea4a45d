/*
 * Connects the login screen's views and click handlers to the activity's fields, and removes them
 * again. The constructor finds each view by id and casts it to the field's type; a missing view
 * fails with a message that names the field. It also attaches debouncing listeners that call the
 * screen's two click methods. unbind clears the fields and listeners, and a second call throws.
 */
package com.obvoria.dmtsor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

public class LoginDMTYBSORActivity_ViewBinding implements Unbinder {
  private LoginDMTYBSORActivity target;

  /**
   * Kept so that unbind can remove the listener from the same view it was attached to.
   */
  private View llNewUserClickView;

  private View btnLoginClickView;

  @UiThread
  public LoginDMTYBSORActivity_ViewBinding(LoginDMTYBSORActivity target) {
    // Uses the window's decor view as the search root, so every view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDMTYBSORActivity_ViewBinding(final LoginDMTYBSORActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is absent or of another type, it throws with the quoted field
    // description.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.llNewUser, "field 'llNewUser' and method 'OnClickNewUserRegistrationPage'");
    target.llNewUser = Utils.castView(view, R.id.llNewUser, "field 'llNewUser'", LinearLayout.class);
    llNewUserClickView = view;
    // The debouncing listener drops rapid repeated taps before calling doClick, so one tap reaches
    // the registration handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNewUserRegistrationPage();
      }
    });
    target.tvInLayMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInLayMobileNo, "field 'tvInLayMobileNo'", TextInputLayout.class);
    target.tvInEditMobileNo = Utils.findRequiredViewAsType(source, R.id.tvInEditMobileNo, "field 'tvInEditMobileNo'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'OnClickProceed'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", AppCompatButton.class);
    btnLoginClickView = view;
    // Login taps go through the same debouncing, which the text watcher's performClick also passes
    // through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickProceed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDMTYBSORActivity target = this.target;
    // Binding state is single use: after the first unbind the target is null, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.llNewUser = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.btnLogin = null;

    // Removing the listeners means the views no longer reference this binding or, through it, the
    // activity.
    llNewUserClickView.setOnClickListener(null);
    llNewUserClickView = null;
    btnLoginClickView.setOnClickListener(null);
    btnLoginClickView = null;
  }
}
