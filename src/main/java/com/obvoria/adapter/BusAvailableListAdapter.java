/*
 * Lists available bus trips in an AdapterView, where each item is any object whose toString yields
 * trip JSON. add appends, addAll replaces and clearData empties the list, and each of them
 * notifies the view. On every call, getView parses the item with Gson into AvailableTripsInfo and
 * fills the row's texts. It then formats the fares value, which can be a JSON array of fares or a
 * single value.
 */
package com.obvoria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.gson.resp.AvailableTripsInfo;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

import static com.obvoria.utils.Utils.getTimeString;
import static com.obvoria.utils.Utils.isNotEmpty;

public class BusAvailableListAdapter extends BaseAdapter {

    /**
     * Items are kept untyped; getView relies on each item's toString being JSON that maps onto
     * AvailableTripsInfo.
     */
    private ArrayList<Object> data = new ArrayList<>();
    private Activity mContext;
    private LayoutInflater infalter;

    public BusAvailableListAdapter(Activity mContext) {
        this.infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    public void add(Object data) {
        if (data == null) return;
        try {
            this.data.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Object> data) {
        if (data == null) return;
        try {
            this.data.clear();
            this.data.addAll(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike add and addAll, this runs outside a try block.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_bus_available_v2, viewGroup, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else
            vh = (ViewHolder) convertView.getTag();
        try {
            // Parsing happens on every getView call, including when a row scrolls back into view;
            // text that is not valid JSON throws into the catch below.
            AvailableTripsInfo item = new Gson().fromJson(data.get(position).toString(), AvailableTripsInfo.class);
            vh.tvTravelsName.setText(isNotEmpty(item.travels) ? item.travels : "");
            // Times pass through getTimeString and get a label prefix; a missing value gives empty
            // text so the recycled row shows nothing stale.
            vh.tvDepartureTime.setText(isNotEmpty(item.departureTime) ? "Departure: " + getTimeString(item.departureTime) : "");
            vh.tvArrivalTime.setText(isNotEmpty(item.arrivalTime) ? "Arrival: " + getTimeString(item.arrivalTime) : "");
            vh.tvBusType.setText(isNotEmpty(item.busType) ? item.busType : "");
            // For example, an availableSeats value of "12" shows as "12 seats".
            vh.tvAvailableSeats.setText(isNotEmpty(item.availableSeats) ? item.availableSeats + " seats" : "");
            // fares is serialised back to JSON and tokenised so that an array can be told apart
            // from a single value.
            String faresJson = new Gson().toJson(item.fares);
            Object json = new JSONTokener(faresJson).nextValue();
            if (json != null) {
                if (json instanceof JSONArray) {//JSONArray object
                    Debug.e("JSONArray:", "-" + json.toString());
                    // An empty array leaves this default, so the row shows the symbol followed by
                    // "0.00".
                    String fares = "0.00";
                    for (int i = 0; i < ((JSONArray) json).length(); i++) {
                        // The first fare gets its symbol from the setText below, and each later
                        // fare starts a new line with its own symbol. For ["450","500"] the text
                        // is the symbol and 450, then a newline, then the symbol and 500.
                        if (i == 0)
                            fares = ((JSONArray) json).get(i).toString();
                        else
                            fares = fares + "\n" + mContext.getString(R.string.Rs_Symbol) + ((JSONArray) json).get(i).toString();
                    }
                    vh.tvFares.setText(mContext.getString(R.string.Rs_Symbol) + fares);
                } else {//JSONObject object
                    // Any value that is not an array is shown whole after the symbol.
                    Debug.e("JSONObject:", "-" + json.toString());
                    vh.tvFares.setText(mContext.getString(R.string.Rs_Symbol) + json.toString());
                }
            }
        } catch (Exception e) {
            // A parse or view error is only logged, and the row is still returned.
            e.printStackTrace();
        }

        return convertView;
    }

    public class ViewHolder {
        @BindView(R.id.tvTravelsName)
        AppCompatTextView tvTravelsName;
        @BindView(R.id.tvArrivalTime)
        AppCompatTextView tvArrivalTime;
        @BindView(R.id.tvDepartureTime)
        AppCompatTextView tvDepartureTime;
        @BindView(R.id.tvBusType)
        AppCompatTextView tvBusType;
        @BindView(R.id.tvAvailableSeats)
        AppCompatTextView tvAvailableSeats;
        @BindView(R.id.tvFares)
        AppCompatTextView tvFares;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
