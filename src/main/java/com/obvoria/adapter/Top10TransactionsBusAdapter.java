/*
 * Feeds bus-booking rows to a list widget on Top10TransactionsBusActivity. add, addAll and
 * clearAll change the in-memory list, and each of them then calls notifyDataSetChanged so the
 * widget asks again for rows. getView reuses a recycled row when one is offered and otherwise
 * inflates list_item_top_10_transaction_bus_v2 and tags it with a new ViewHolder. Every one of the
 * eight text fields is rewritten from the item's getters on each bind.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.activity.Top10TransactionsBusActivity;
import com.obvoria.gson.resp.Top10TransBusInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class Top10TransactionsBusAdapter extends BaseAdapter {

  private LayoutInflater infalter;
  /**
   * Backing list, starting empty, indexed directly by position.
   */
  private ArrayList<Top10TransBusInfo> data = new ArrayList<>();

  private Top10TransactionsBusActivity mContext;

  public Top10TransactionsBusAdapter(Top10TransactionsBusActivity mContext) {
    infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = mContext;
  }

  /**
   * Appends one item and refreshes; null is skipped without a refresh.
   */
  public void add(Top10TransBusInfo item) {
    if (item == null) return;
    try { data.add(item); }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  /**
   * Replaces all rows with the given list; null leaves them as they were, and an empty list clears
   * them.
   */
  public void addAll(ArrayList<Top10TransBusInfo> dt) {
    if (dt == null) return;

    try {
      data.clear();
      data.addAll(dt);
    }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  /**
   * Empties the list and refreshes, so the widget shows no rows.
   */
  public void clearAll() {
    try {
      data.clear();
    }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Top10TransBusInfo getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Position doubles as the id, so ids follow the list order rather than the item.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Inflate and tag a holder only for a new row; a reused row already carries its holder in the
    // tag.
    if(convertView==null) {
      convertView  = infalter.inflate(R.layout.list_item_top_10_transaction_bus_v2, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }

    try {
      // Each field falls back to empty text when its value is empty, so a reused row never keeps
      // text from its previous item.
      holder.tvPNR.setText(Utils.isNotEmpty(data.get(position).getPnr()) ? data.get(position).getPnr() : "");
      holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).getCreatedDateTime()) ? data.get(position).getCreatedDateTime() : "");
      holder.tvName.setText(Utils.isNotEmpty(data.get(position).getPassengerName()) ? data.get(position).getPassengerName() : "");
      holder.tvDateOfJourney.setText(Utils.isNotEmpty(data.get(position).getDateOfJourney()) ? data.get(position).getDateOfJourney() : "");
      holder.tvRoute.setText(Utils.isNotEmpty(data.get(position).getRoute()) ? data.get(position).getRoute() : "");
      holder.tvBusName.setText(Utils.isNotEmpty(data.get(position).getTravels()) ? data.get(position).getTravels() : "");
      holder.tvSeats.setText(Utils.isNotEmpty(data.get(position).getSeats()) ? data.get(position).getSeats() : "");
      holder.tvStatus.setText(Utils.isNotEmpty(data.get(position).getStatus()) ? data.get(position).getStatus() : "");
    }
    catch (Exception e) { e.printStackTrace(); }

    return convertView;
  }

  /**
   * Inner holder filled by ButterKnife.bind through the matching _ViewBinding class, which writes
   * the package-private fields directly.
   */
  public class ViewHolder {

    @BindView(R.id.tvPNR) AppCompatTextView tvPNR;
    @BindView(R.id.tvCreatedDate) AppCompatTextView tvCreatedDate;
    @BindView(R.id.tvName) AppCompatTextView tvName;
    @BindView(R.id.tvDateOfJourney) AppCompatTextView tvDateOfJourney;
    @BindView(R.id.tvRoute) AppCompatTextView tvRoute;
    @BindView(R.id.tvSeats) AppCompatTextView tvSeats;
    @BindView(R.id.tvBusName) AppCompatTextView tvBusName;
    @BindView(R.id.tvStatus) AppCompatTextView tvStatus;

    public ViewHolder(View view) { ButterKnife.bind(this, view); }
  }
}
