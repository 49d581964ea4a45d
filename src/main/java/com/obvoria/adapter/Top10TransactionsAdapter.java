/*
 * Feeds the transaction rows to a list widget on Top10TransactionsActivity. Callers fill the
 * in-memory list with add or addAll, and each call ends with notifyDataSetChanged, so the widget
 * asks getCount and getView again. getView inflates list_item_top_10_transaction only when no
 * recycled row is offered, and it keeps the bound ViewHolder in the row's tag. It then rewrites
 * the holder's text and visibility for the current position. The raise-complaint button passes the
 * row's item back to the owning activity.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.Top10TransactionsActivity;
import com.obvoria.gson.resp.Top10TransInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class Top10TransactionsAdapter extends BaseAdapter {

  /**
   * Inflater fetched once from the activity's system services and reused for every new row.
   */
  private LayoutInflater infalter;
  /**
   * Backing list, starting empty; getItem and getView index straight into it by position.
   */
  private ArrayList<Top10TransInfo> data = new ArrayList<>();

  /**
   * Kept as the concrete activity type so rows can read the currency string and call
   * startRaiseTicketActivity on it.
   */
  private Top10TransactionsActivity mContext;

  public Top10TransactionsAdapter(Top10TransactionsActivity mContext) {
    infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = mContext;
  }

  /**
   * Appends one item and refreshes; a null item returns early with no refresh.
   */
  public void add(Top10TransInfo item) {
    if (item == null) return;
    try {
      data.add(item);
    }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  /**
   * Replaces the contents rather than appending. A null argument leaves the current rows and skips
   * the refresh, while an empty list clears every row.
   */
  public void addAll(ArrayList<Top10TransInfo> dt) {
    if (dt == null) return;

    try {
      data.clear();
      data.addAll(dt);
    }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Top10TransInfo getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so an item's id changes whenever the list contents shift.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A null convertView means no row is free for reuse, so one is inflated and its holder is
    // stored as the tag; otherwise the tag set here earlier is read back.
    if(convertView==null) {
      convertView  = infalter.inflate(R.layout.list_item_top_10_transaction, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Any exception while filling the row is printed, and the row is still returned with whatever
    // was set before the failure.
    try {
      holder.tvOrderId.setText(Utils.isNotEmpty(data.get(position).OrderId) ? "Order ID: "+data.get(position).OrderId : "Order ID: -");
      holder.tvTransId.setText(Utils.isNotEmpty(data.get(position).TransId) ? "Transaction ID: "+data.get(position).TransId : "Transaction ID: -");
      // Built by plain concatenation: Number "12345", OperatorName "X" and CircleId "5" give
      // "Number: 12345 (X, 5)", and a null part appears as the text "null".
      holder.tvNumber.setText("Number: " + data.get(position).Number + " ("+data.get(position).OperatorName+", "+data.get(position).CircleId + ")");
      // An empty amount still shows the currency symbol followed by "0"; Amount "100" gives
      // "Amount: " + symbol + "100".
      holder.tvAmount.setText("" + (Utils.isNotEmpty(data.get(position).Amount) ? "Amount: "+mContext.getString(R.string.Rs_Symbol) + data.get(position).Amount : "Amount: "+mContext.getString(R.string.Rs_Symbol) + "0"));
      holder.tvDateTime.setText("" + data.get(position).CreatedDateTime);
      holder.tvRespMsg.setText(Utils.isNotEmpty(data.get(position).ResponseMsg) ? data.get(position).ResponseMsg : "");
      holder.tvComplainStatus.setText(Utils.isNotEmpty(data.get(position).ComplainStatus) ? data.get(position).ComplainStatus : " - ");

      // Only the exact text "0", ignoring case, counts as "no complaint raised". Any other value
      // shows the status block instead. A null value is treated like any other value.
      if ("0".equalsIgnoreCase(data.get(position).IsComplainRaised)) {
        holder.btnRaiseComplain.setVisibility(View.VISIBLE);
        holder.llComplainStatusContainer.setVisibility(View.GONE);
      }
      else {
        holder.btnRaiseComplain.setVisibility(View.GONE);
        holder.llComplainStatusContainer.setVisibility(View.VISIBLE);
      }

      // Visibility is set in both branches because a recycled row may still show the comment from
      // the item it held before.
      if (Utils.isNotEmpty(data.get(position).ComplainComment)) {
        holder.tvComplainComment.setVisibility(View.VISIBLE);
        holder.tvComplainComment.setText("" + data.get(position).ComplainComment);
      }
      else {
        holder.tvComplainComment.setVisibility(View.GONE);
      }

      if (Utils.isNotEmpty(data.get(position).ComplainResolvedComment)) {
        holder.tvComplainResolvedComment.setVisibility(View.VISIBLE);
        holder.tvComplainResolvedComment.setText("" + data.get(position).ComplainResolvedComment);
      }
      else {
        holder.tvComplainResolvedComment.setVisibility(View.GONE);
      }

      // The listener is replaced on every bind so a reused button points at this position; the
      // item is read from data when the button is clicked, not when the row is bound.
      holder.btnRaiseComplain.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mContext.startRaiseTicketActivity(data.get(position));
        }
      });
    }
    catch (Exception e) { e.printStackTrace(); }

    return convertView;
  }

  /**
   * Inner holder whose annotated fields are filled by ButterKnife.bind through the matching
   * _ViewBinding class in this package, which assigns the package-private fields directly.
   */
  public class ViewHolder {
    @BindView(R.id.tvAmount) AppCompatTextView tvAmount;
    @BindView(R.id.tvNumber) AppCompatTextView tvNumber;
    @BindView(R.id.tvTransId) AppCompatTextView tvTransId;
    @BindView(R.id.tvOrderId) AppCompatTextView tvOrderId;
    @BindView(R.id.tvDateTime) AppCompatTextView tvDateTime;

    @BindView(R.id.llComplainStatusContainer) LinearLayout llComplainStatusContainer;
    @BindView(R.id.tvComplainStatus) AppCompatTextView tvComplainStatus;
    @BindView(R.id.tvComplainComment) AppCompatTextView tvComplainComment;
    @BindView(R.id.tvRespMsg) AppCompatTextView tvRespMsg;
    @BindView(R.id.tvComplainResolvedComment) AppCompatTextView tvComplainResolvedComment;
    @BindView(R.id.btnRaiseComplain) AppCompatButton btnRaiseComplain;

    public ViewHolder(View view) { ButterKnife.bind(this, view); }
  }
}
