/*
 * Connects one Top10TransactionsAdapter row holder to the eleven views inside its row. The
 * constructor looks up each id in the given row view and stores the typed view on the matching
 * holder field. unbind later releases those references. The binding keeps the holder in its own
 * target field, and a non-null target marks the binding as live, so unbind works once for each
 * constructor call.
 */
package com.obvoria.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvoria.R;

public class Top10TransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null so that a repeated unbind is
   * detected.
   */
  private Top10TransactionsAdapter.ViewHolder target;

  @UiThread
  public Top10TransactionsAdapter$ViewHolder_ViewBinding(Top10TransactionsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class stops binding with an
    // exception that names the quoted field.
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tvOrderId, "field 'tvOrderId'", AppCompatTextView.class);
    target.tvTransId = Utils.findRequiredViewAsType(source, R.id.tvTransId, "field 'tvTransId'", AppCompatTextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", AppCompatTextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", AppCompatTextView.class);
    target.tvRespMsg = Utils.findRequiredViewAsType(source, R.id.tvRespMsg, "field 'tvRespMsg'", AppCompatTextView.class);
    target.tvDateTime = Utils.findRequiredViewAsType(source, R.id.tvDateTime, "field 'tvDateTime'", AppCompatTextView.class);
    target.llComplainStatusContainer = Utils.findRequiredViewAsType(source, R.id.llComplainStatusContainer, "field 'llComplainStatusContainer'", LinearLayout.class);
    target.btnRaiseComplain = Utils.findRequiredViewAsType(source, R.id.btnRaiseComplain, "field 'btnRaiseComplain'", AppCompatButton.class);
    target.tvComplainStatus = Utils.findRequiredViewAsType(source, R.id.tvComplainStatus, "field 'tvComplainStatus'", AppCompatTextView.class);
    target.tvComplainComment = Utils.findRequiredViewAsType(source, R.id.tvComplainComment, "field 'tvComplainComment'", AppCompatTextView.class);
    target.tvComplainResolvedComment = Utils.findRequiredViewAsType(source, R.id.tvComplainResolvedComment, "field 'tvComplainResolvedComment'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Top10TransactionsAdapter.ViewHolder target = this.target;
    // The holder is read and target is cleared before any field, so a second unbind throws instead
    // of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row views, so they can no longer be
    // reached through it.
    target.tvOrderId = null;
    target.tvTransId = null;
    target.tvNumber = null;
    target.tvAmount = null;
    target.tvRespMsg = null;
    target.tvDateTime = null;
    target.llComplainStatusContainer = null;
    target.btnRaiseComplain = null;
    target.tvComplainStatus = null;
    target.tvComplainComment = null;
    target.tvComplainResolvedComment = null;
  }
}
