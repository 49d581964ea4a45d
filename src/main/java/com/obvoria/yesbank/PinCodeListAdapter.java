/*
 * Shows a list of pin code entries in a ListView, one row per entry, with the pin code, state and
 * city joined by hyphens. The adapter owns its backing list: addAll and filter copy entry
 * references into it instead of keeping the caller's list. Every method that changes the list ends
 * with notifyDataSetChanged, so the view redraws after each change. getView reuses rows by storing
 * a ViewHolder as each row's tag.
 */
package com.obvoria.yesbank;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.gson.resp.YBPinCodeMListResp;

import java.util.ArrayList;

public class PinCodeListAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Starts as an empty list, so getCount returns 0 until data arrives.
     */
    private ArrayList<YBPinCodeMListResp.ResponseInfo.PinCodeInfo> data =new ArrayList<>();
    private LayoutInflater infalter;

    // Constructor
    public PinCodeListAdapter(Activity context) {
        infalter = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        mContext = context;
    }

    /**
     * Clears the list, then copies the given entries in. A null argument makes ArrayList.addAll
     * throw after the clear; that exception is caught, so the list is left empty and is still
     * redrawn.
     */
    public void addAll(ArrayList<YBPinCodeMListResp.ResponseInfo.PinCodeInfo> data){
        try{
            this.data.clear();
            this.data.addAll(data);
        }catch (Exception e ){
            e.printStackTrace();
        }
        PinCodeListAdapter.this.notifyDataSetChanged();
    }
    public void clearAll(){
        try{
            this.data.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
        PinCodeListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from dataList, keeping entries whose lowercased PinCode contains the
     * lowercased text. For example, "4000" keeps "400001" but not "411001". dataList must not be
     * this adapter's own list, because that list is cleared before the copy starts.
     */
    public void filter(String text, ArrayList<YBPinCodeMListResp.ResponseInfo.PinCodeInfo> dataList) {
        text = text.toLowerCase();
        data.clear();

        // Empty text keeps every entry, null ones included. In the search branch a null entry
        // becomes "", which contains no non-empty text, so it is dropped.
        if (text.length() == 0) {
            data.addAll(dataList);
        } else {
            Log.e("adapter",""+data.size());
            for(int i = 0 ; i<dataList.size();i++){
                String MobileNo = dataList.get(i)==null ? "" : dataList.get(i).PinCode.toLowerCase();
                if(MobileNo.contains(text)){
                    data.add(dataList.get(i));
                }
            }
        }
        PinCodeListAdapter.this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public YBPinCodeMListResp.ResponseInfo.PinCodeInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so an entry's id changes whenever the list is
        // refilled or filtered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myHolder = null;

        // A fresh row is inflated and its holder attached only when there is no recycled view to
        // reuse.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_yb_pincode, null);
            myHolder = new ViewHolder();
            // initialize all view here
            myHolder.itemText = convertView.findViewById(R.id.textView);

            convertView.setTag(myHolder);
        } else {
            myHolder = (ViewHolder) convertView.getTag();
        }

         try {
             // Builds text such as "400001-Maharashtra-Mumbai". If this throws, the exception is
             // caught and a recycled row keeps its earlier text.
             myHolder.itemText.setText(data.get(position).PinCode + "-" + data.get(position).State +"-" + data.get(position).City);
         }catch (Exception e){
             e.printStackTrace();
         }

        return convertView;
    }



    /**
     * Caches the row's TextView so findViewById runs once per inflated row, not once per bind.
     */
    public class ViewHolder {
        public TextView itemText;
    }
}
