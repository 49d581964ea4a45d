/*
 * Connects RelatedTransactionDMTNSDLActivity to its layout. The constructor looks up each required
 * view by id in the source view, checks its type and stores it in the matching activity field. It
 * also attaches a debounced click listener to the share button that calls OnClickShare. unbind
 * reverses this by nulling those fields and removing the listener, and it can succeed only once.
 */
package com.obvoria.dmtnsdl;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvoria.R;

public class RelatedTransactionDMTNSDLActivity_ViewBinding implements Unbinder {
  private RelatedTransactionDMTNSDLActivity target;

  private View btnShareView;

  @UiThread
  public RelatedTransactionDMTNSDLActivity_ViewBinding(RelatedTransactionDMTNSDLActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelatedTransactionDMTNSDLActivity_ViewBinding(final RelatedTransactionDMTNSDLActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSenderMobileNo = Utils.findRequiredViewAsType(source, R.id.tvSenderMobileNo, "field 'tvSenderMobileNo'", AppCompatTextView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", AppCompatTextView.class);
    target.tvBeneName = Utils.findRequiredViewAsType(source, R.id.tvBeneName, "field 'tvBeneName'", AppCompatTextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tvBankName, "field 'tvBankName'", AppCompatTextView.class);
    target.tvAccNo = Utils.findRequiredViewAsType(source, R.id.tvAccNo, "field 'tvAccNo'", AppCompatTextView.class);
    target.tvCreatedDate = Utils.findRequiredViewAsType(source, R.id.tvCreatedDate, "field 'tvCreatedDate'", AppCompatTextView.class);
    // Looked up as a plain View so that the same reference is cast for the field, given the
    // listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'OnClickShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", AppCompatButton.class);
    btnShareView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of clicks does not start several
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickShare();
      }
    });
    target.lvTransHistory = Utils.findRequiredViewAsType(source, R.id.lvTransHistory, "field 'lvTransHistory'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedTransactionDMTNSDLActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvSenderMobileNo = null;
    target.tvMode = null;
    target.tvBeneName = null;
    target.tvBankName = null;
    target.tvAccNo = null;
    target.tvCreatedDate = null;
    target.btnShare = null;
    target.lvTransHistory = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
