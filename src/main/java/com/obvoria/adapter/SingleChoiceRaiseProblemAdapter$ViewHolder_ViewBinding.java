/*
 * Binds the container, label and radio icon of a SingleChoiceRaiseProblemAdapter.ViewHolder from a
 * row view, and drops those references when unbound.
 */
package com.obvoria.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class SingleChoiceRaiseProblemAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; unbind nulls it, and a null value shows that the binding was already
   * released.
   */
  private SingleChoiceRaiseProblemAdapter.ViewHolder target;

  @UiThread
  public SingleChoiceRaiseProblemAdapter$ViewHolder_ViewBinding(
      SingleChoiceRaiseProblemAdapter.ViewHolder target, View source) {
    this.target = target;

    // The row must contain each ID with a view of the stated class, or the lookup throws and names
    // the quoted field.
    target.llMainContainer = Utils.findRequiredViewAsType(source, R.id.llMainContainer, "field 'llMainContainer'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", AppCompatTextView.class);
    target.ivRadioBtn = Utils.findRequiredViewAsType(source, R.id.ivRadioBtn, "field 'ivRadioBtn'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceRaiseProblemAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws rather than clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainContainer = null;
    target.textView = null;
    target.ivRadioBtn = null;
  }
}
