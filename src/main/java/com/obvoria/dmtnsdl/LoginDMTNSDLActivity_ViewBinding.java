/*
 * Connects the login activity's view fields to views in its layout and sends clicks on the
 * new-user row and the login button to activity methods. Views are looked up when the binding is
 * built, so the content view must be set first. unbind nulls the fields and detaches both
 * listeners and may run only once.
 */
package com.obvoria.dmtnsdl;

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

public class LoginDMTNSDLActivity_ViewBinding implements Unbinder {
  private LoginDMTNSDLActivity target;
  private View viewLlNewUser;
  private View viewBtnLogin;

  @UiThread
  public LoginDMTNSDLActivity_ViewBinding(LoginDMTNSDLActivity target) {
    // Searches from the window's decor view, so a view is found wherever it sits in the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDMTNSDLActivity_ViewBinding(LoginDMTNSDLActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The row is found as a View and then cast, so one reference serves the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.llNewUser, "field 'llNewUser' and method 'OnClickNewUserRegistrationPage'");
    target.llNewUser = Utils.castView(view, R.id.llNewUser, "field 'llNewUser'", LinearLayout.class);
    viewLlNewUser = view;
    // The activity's llNewUser.performClick also reaches the registration handler through this
    // listener.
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
    viewBtnLogin = view;
    // The text watcher's btnLogin.performClick reaches OnClickProceed through this listener as
    // well.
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
    LoginDMTNSDLActivity target = this.target;
    // The cleared target makes a repeated unbind throw in place of touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.scrollView = null;
    target.llNewUser = null;
    target.tvInLayMobileNo = null;
    target.tvInEditMobileNo = null;
    target.btnLogin = null;

    // Detaching the listeners stops the views from keeping the old activity reachable through
    // them.
    viewLlNewUser.setOnClickListener(null);
    viewLlNewUser = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
  }
}
