/*
 * Feeds hotel-booking rows to a list widget on Top10TransactionsHotelActivity. add, addAll and
 * clearAll edit the in-memory list, and each then calls notifyDataSetChanged. getView inflates
 * list_item_top_10_transaction_hotel_v2 only when no recycled row is offered, stores the
 * ViewHolder in the row tag, and writes eight item fields into it on each bind.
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
import com.obvoria.activity.Top10TransactionsHotelActivity;
import com.obvoria.gson.resp.Top10TransHotelInfo;

import java.util.ArrayList;

public class Top10TransactionsHotelAdapter extends BaseAdapter {

  private LayoutInflater infalter;
  /**
   * Backing list, starting empty, that getItem and getView index by position.
   */
  private ArrayList<Top10TransHotelInfo> data = new ArrayList<>();

  private Top10TransactionsHotelActivity mContext;

  public Top10TransactionsHotelAdapter(Top10TransactionsHotelActivity mContext) {
    infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.mContext = mContext;
  }

  /**
   * Appends one item and refreshes; null returns early without a refresh.
   */
  public void add(Top10TransHotelInfo item) {
    if (item == null) return;
    try { data.add(item); }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  /**
   * Replaces the contents; null keeps the current rows and skips the refresh.
   */
  public void addAll(ArrayList<Top10TransHotelInfo> dt) {
    if (dt == null) return;

    try {
      data.clear();
      data.addAll(dt);
    }
    catch(Exception ex) { ex.printStackTrace(); }
    this.notifyDataSetChanged();
  }

  /**
   * Removes every row and refreshes the widget.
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
  public Top10TransHotelInfo getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it shifts with the list order.
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A new row is inflated and tagged with a holder; a recycled row supplies its holder from the
    // tag.
    if(convertView==null) {
      convertView  = infalter.inflate(R.layout.list_item_top_10_transaction_hotel_v2, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (ViewHolder) convertView.getTag();
    }

    try {
      // Prefixing "" turns each field into text whatever its type, and a null field shows as the
      // text "null" rather than as blank.
      holder.tvConfirmationNo.setText("" + data.get(position).ConfirmationNo);
      holder.tvCreatedDate.setText("" + data.get(position).CreatedDateTime);
      holder.tvName.setText("" + data.get(position).FirstName);
      holder.tvCheckInDate.setText("" + data.get(position).CheckIn);
      holder.tvCheckOutDate.setText("" + data.get(position).CheckOut);
      holder.tvHotelName.setText("" + data.get(position).HotelName);
      holder.tvRooms.setText("" + data.get(position).Rooms);
      holder.tvStatus.setText("" + data.get(position).BookingStatus);
    }
    catch (Exception e) { e.printStackTrace(); }

    return convertView;
  }

  /**
   * Inner holder filled by ButterKnife.bind through the matching _ViewBinding class, which assigns
   * the package-private fields.
   */
  public class ViewHolder {

    @BindView(R.id.tvConfirmationNo) AppCompatTextView tvConfirmationNo;
    @BindView(R.id.tvCreatedDate) AppCompatTextView tvCreatedDate;
    @BindView(R.id.tvName) AppCompatTextView tvName;
    @BindView(R.id.tvCheckInDate) AppCompatTextView tvCheckInDate;
    @BindView(R.id.tvCheckOutDate) AppCompatTextView tvCheckOutDate;
    @BindView(R.id.tvHotelName) AppCompatTextView tvHotelName;
    @BindView(R.id.tvRooms) AppCompatTextView tvRooms;
    @BindView(R.id.tvStatus) AppCompatTextView tvStatus;

    public ViewHolder(View view) { ButterKnife.bind(this, view); }
  }
}
