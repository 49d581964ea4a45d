/*
 * Backs a ListView of Yes Bank transfer records. addAll replaces the rows and notifies the list.
 * getView fills a recycled row through a ButterKnife ViewHolder, writes " - " for each empty
 * field, and picks the action button and status background from BankCode and
 * BankTransactionStatus. The share button turns the texts on screen into a PDF receipt through
 * Utils. The update button passes the row's record to
 * YBTransHistoryActivity.showUpdateStatusAlertDialog. The two static accessors give the anonymous
 * click listeners access to the activity and the row list.
 */
package com.obvoria.yesbank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.gson.resp.YBTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * List adapter for the Yes Bank transaction history screen (rows as in DMT's history). It owns its own copy of the rows, so lists
 * passed to addAll can be reused by the caller afterwards.
 */
public class YBTransHistoryAdapter extends BaseAdapter {
    private YBTransHistoryActivity mContext;
    /**
     * Taken from the activity in the constructor and used for every row inflation.
     */
    private LayoutInflater infalter;
    private ArrayList<YBTransHistoryInfo> data = new ArrayList<YBTransHistoryInfo>();

    public YBTransHistoryAdapter(YBTransHistoryActivity context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    public void addAll(ArrayList<YBTransHistoryInfo> arr) {
        try {
            // Clearing first means that a failing addAll, for example one given a null arr, leaves
            // the list empty, and notifyDataSetChanged still runs.
            data.clear();
            data.addAll(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    public YBTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever rows are replaced.
        return position;
    }

    /**
     * Holds a row's views. It is bound once per inflated view and kept as that view's tag, so
     * recycled rows skip the view lookups.
     */
    public class ViewHolder {

        @BindView(R.id.tvSenderMobileNo)
        AppCompatTextView tvSenderMobileNo;
        @BindView(R.id.tvTransStatus)
        AppCompatTextView tvTransStatus;
        @BindView(R.id.tvClientTransId)
        AppCompatTextView tvClientTransId;
        @BindView(R.id.tvDMTTransId)
        AppCompatTextView tvDMTTransId;
        @BindView(R.id.tvRRN)
        AppCompatTextView tvRRN;
        @BindView(R.id.tvDescription)
        AppCompatTextView tvDescription;
        @BindView(R.id.tvBeneName)
        AppCompatTextView tvBeneName;
        @BindView(R.id.tvBankName)
        AppCompatTextView tvBankName;
        @BindView(R.id.tvAccNo)
        AppCompatTextView tvAccNo;
        @BindView(R.id.tvBeneMobileNo)
        AppCompatTextView tvBeneMobileNo;
        @BindView(R.id.tvCreatedDate)
        AppCompatTextView tvCreatedDate;
        @BindView(R.id.tvAmount)
        AppCompatTextView tvAmount;
        @BindView(R.id.btnUpdateStatus)
        AppCompatButton btnUpdateStatus;
        @BindView(R.id.btnShare)
        AppCompatButton btnShare;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_dmt_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Assumes every convertView was inflated here and so carries a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        // Any failure while filling a row, such as a null BankCode, is printed and the row is
        // returned partly filled, possibly still showing a recycled row's values.
        try {
            holder.tvSenderMobileNo.setText(Utils.isNotEmpty(data.get(position).SenderMobileNumber) ? data.get(position).SenderMobileNumber : " - ");
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).BankTransactionStatus) ? data.get(position).BankTransactionStatus : " - ");
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID) ? data.get(position).ClientTransactionID : " - ");
            holder.tvDMTTransId.setText(Utils.isNotEmpty(data.get(position).ReceiptID) ? data.get(position).ReceiptID : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN) ? data.get(position).RRN : " - ");
            holder.tvDescription.setText(Utils.isNotEmpty(data.get(position).BankActualAccountName) ? data.get(position).BankActualAccountName : " - ");
            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).BeneficiaryName) ? data.get(position).BeneficiaryName : " - ");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).BankName) ? data.get(position).BankName : " - ");
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).AccountNumber) ? data.get(position).AccountNumber : " - ");
            holder.tvBeneMobileNo.setText(Utils.isNotEmpty(data.get(position).BeneficiaryMobileNumber) ? data.get(position).BeneficiaryMobileNumber : " - ");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ? data.get(position).CreatedDate : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? data.get(position).Amount : " - ");

            // Reset before the branches because a recycled row may still show the previous row's
            // button or colour. Background resource 0 clears the background, so a status that
            // matches no branch ends with no background and a hidden button.
            holder.btnUpdateStatus.setVisibility(View.GONE);
            holder.tvTransStatus.setBackgroundResource(0);

            // For BankCode "4" the button always reads "Refund", whatever the status. The status
            // background still follows the status.
            if (data.get(position).BankCode.equalsIgnoreCase("4")) {
                holder.btnUpdateStatus.setText("Refund");
                holder.btnUpdateStatus.setVisibility(View.VISIBLE);

                // The status background is set only for the known statuses. Any other status keeps
                // the layout's default background.
                if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_green);
                } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_red);
                } else if ("Refunded".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_gray);
                } else if ("Pending".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_yellow);
                }
            } else {
                // For any other bank code, only Failed and Pending show the "Update Status"
                // button; Success and Refunded keep it hidden. For example, BankCode "2" with
                // status "pending" gets the yellow background and the button, because both
                // comparisons ignore case.
                if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_green);
                } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.btnUpdateStatus.setText("Update Status");
                    holder.btnUpdateStatus.setVisibility(View.VISIBLE);

                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_red);
                } else if ("Refunded".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_gray);
                } else if ("Pending".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.btnUpdateStatus.setText("Update Status");
                    holder.btnUpdateStatus.setVisibility(View.VISIBLE);

                    holder.tvTransStatus.setBackgroundResource(R.drawable.bg_rounded_yellow);
                }
            }

            // The listener is replaced on each bind, so a recycled view always acts for the row it
            // now shows.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Built from the TextViews at click time, so empty fields appear as " - ",
                        // and the amount is read back from its text before
                        // Utils.convert2DecimalPoint formats it.
                        String receiptText = "Transaction Date: " + holder.tvCreatedDate.getText().toString() +
                                "\nAccount Number: " + holder.tvAccNo.getText().toString() +
                                "\nBank Name: " + holder.tvBankName.getText().toString() +
                                "\nBeneficiary Name: " + holder.tvBeneName.getText().toString() +
                                "\nBeneficiary Mobile No: " + holder.tvBeneMobileNo.getText().toString() +
                                "\nSender Mobile No: " + holder.tvSenderMobileNo.getText().toString() +
                                "\nMOS Transaction ID: " + holder.tvClientTransId.getText().toString() +
                                "\nTransaction ID: " + holder.tvDMTTransId.getText().toString() +
                                "\nRRN: " + holder.tvRRN.getText().toString() +
                                "\nStatus: " + holder.tvTransStatus.getText().toString() +
                                "\nAmount: " + "INR " + Utils.convert2DecimalPoint(getActivity(YBTransHistoryAdapter.this), holder.tvAmount.getText().toString());
                        // The PDF uses the dmt_yb_pdf_title string as its title and an empty
                        // second text; any failure is only printed.
                        Utils.createPdfForReceipt(getActivity(YBTransHistoryAdapter.this), getActivity(YBTransHistoryAdapter.this).getString(R.string.dmt_yb_pdf_title), "", receiptText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btnUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured at bind time, but the record is read from the list
                    // at click time, so the click gets whatever sits at that index then. Both
                    // "Refund" and "Update Status" open this same dialog.
                    getActivity(YBTransHistoryAdapter.this).showUpdateStatusAlertDialog((YBTransHistoryInfo) getData(YBTransHistoryAdapter.this).get(position));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * These static accessors let the inner listeners reach the adapter's private fields through
     * the adapter instance.
     */
    public static YBTransHistoryActivity getActivity(YBTransHistoryAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns a raw ArrayList, so callers cast each element, as the update listener does.
     */
    public static ArrayList getData(YBTransHistoryAdapter adapter) {
        return adapter.data;
    }
}
