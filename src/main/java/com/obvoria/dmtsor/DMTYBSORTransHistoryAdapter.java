/*
 * Supplies the rows of the transaction-history list: the owning activity hands in a full list
 * through addAll(), and getView() turns each entry into a row by filling recycled views and
 * picking a status colour and action button. Rows reuse inflated views through a ViewHolder stored
 * in the view's tag. The share button builds a receipt from the row's displayed text, and the
 * status button hands the row's entry back to the activity for an update dialog. The activity
 * reference is shared by both buttons and reached through the static getActivity().
 */
package com.obvoria.dmtsor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.dmtsor.gson.resp.DMTYBSORTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTYBSORTransHistoryAdapter extends BaseAdapter {

    private LayoutInflater infalter;
    /**
     * The activity is typed concretely so the update button can call showUpdateStatusAlertDialog
     * on it.
     */
    private TransHistoryDMTYBSORActivity mContext;
    /**
     * Owned by the adapter; addAll() copies entries into it rather than keeping the caller's list.
     */
    private ArrayList<DMTYBSORTransHistoryInfo> data = new ArrayList<>();

    public DMTYBSORTransHistoryAdapter(TransHistoryDMTYBSORActivity mContext) {
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContext = mContext;
    }

    /**
     * Replaces the contents rather than appending. If dataList is null, clear() has already run
     * and addAll() throws, so the exception is printed and the list ends up empty; the refresh
     * still follows.
     */
    public void addAll(ArrayList<DMTYBSORTransHistoryInfo> dataList) {
        try {
            data.clear();
            data.addAll(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always called, so the list view redraws even after a caught failure.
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

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBSORTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across addAll() calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no row to reuse: a new one is inflated and its holder is kept
        // in the tag, where later calls fetch it instead of looking the views up again.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_dmt_yb_sor_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Each field shows " - " when Utils.isNotEmpty rejects its value, so the share text
            // below also carries " - " for missing data.
            holder.tvSenderMobileNo.setText(Utils.isNotEmpty(data.get(position).SenderMobileNumber) ? data.get(position).SenderMobileNumber : " - ");
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).BankTransactionStatus) ? data.get(position).BankTransactionStatus : " - ");
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID) ? data.get(position).ClientTransactionID : " - ");
            holder.tvDMTTransId.setText(Utils.isNotEmpty(data.get(position).ReceiptID) ? data.get(position).ReceiptID : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN) ? data.get(position).RRN : " - ");
            holder.tvDescription.setText(Utils.isNotEmpty(data.get(position).Message) ? data.get(position).Message : " - ");
            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).BeneficiaryName) ? data.get(position).BeneficiaryName : " - ");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).BankName) ? data.get(position).BankName : " - ");
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).AccountNumber) ? data.get(position).AccountNumber : " - ");
            holder.tvBeneMobileNo.setText(Utils.isNotEmpty(data.get(position).BeneficiaryMobileNumber) ? data.get(position).BeneficiaryMobileNumber : " - ");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ? data.get(position).CreatedDate : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? data.get(position).Amount : " - ");

            {
                // The button and background are reset before the status check because a recycled
                // row keeps the previous entry's state; without this, a row that showed a Failed
                // entry would keep its refund button when reused for a Success entry.
                holder.btnUpdateStatus.setVisibility(View.GONE);
                holder.tvTransStatus.setBackgroundDrawable(null);

                // Matching ignores case, so "FAILED" and "failed" both count as Failed. Any status
                // outside these four keeps the hidden button and no background.
                if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
                } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    // Only Failed and Pending rows show the button, with refund or update-status
                    // text; both labels share one click handler that opens the same dialog.
                    holder.btnUpdateStatus.setText(R.string.dmt_refund);
                    holder.btnUpdateStatus.setVisibility(View.VISIBLE);
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
                } else if ("Refunded".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_gray));
                } else if ("Pending".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.btnUpdateStatus.setText(R.string.dmt_update_status);
                    holder.btnUpdateStatus.setVisibility(View.VISIBLE);
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
                }
            }

            // The listeners are set again on every call, so a recycled row always acts on the
            // entry it now shows.
            final ViewHolder finalHolder = holder;
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Built from the row's displayed text rather than the data entry, so each
                        // value matches what the user sees, including " - " placeholders.
                        String pdfBody = "Transaction Date: " + finalHolder.tvCreatedDate.getText().toString() +
                                "\nAccount Number: " + finalHolder.tvAccNo.getText().toString() +
                                "\nBank Name: " + finalHolder.tvBankName.getText().toString() +
                                "\nBeneficiary Name: " + finalHolder.tvBeneName.getText().toString() +
                                "\nBeneficiary Mobile No: " + finalHolder.tvBeneMobileNo.getText().toString() +
                                "\nSender Mobile No: " + finalHolder.tvSenderMobileNo.getText().toString() +
                                "\nMOS Transaction ID: " + finalHolder.tvClientTransId.getText().toString() +
                                "\nTransaction ID: " + finalHolder.tvDMTTransId.getText().toString() +
                                "\nRRN: " + finalHolder.tvRRN.getText().toString() +
                                "\nStatus: " + finalHolder.tvTransStatus.getText().toString() +
                                "\nAmount: INR " + Utils.convert2DecimalPoint(getActivity(DMTYBSORTransHistoryAdapter.this), finalHolder.tvAmount.getText().toString());

                        // Passes the string resource as the title and an empty second argument
                        // along with the assembled body text.
                        Utils.createPdfForReceipt(getActivity(DMTYBSORTransHistoryAdapter.this), getActivity(DMTYBSORTransHistoryAdapter.this).getString(R.string.dmt_yb_sor_pdf_title), "", pdfBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btnUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the entry up by the captured position at click time, so it gets
                    // whatever sits at that index if the list changed since the row was drawn.
                    getActivity(DMTYBSORTransHistoryAdapter.this).showUpdateStatusAlertDialog((DMTYBSORTransHistoryInfo) getData(DMTYBSORTransHistoryAdapter.this).get(position));
                }
            });

        } catch (Exception e) {
            // Any failure while filling the row is printed and the row is still returned, possibly
            // only partly filled.
            e.printStackTrace();
        }


        return convertView;
    }

    /**
     * A static accessor used by the anonymous listeners to reach the activity.
     */
    public static TransHistoryDMTYBSORActivity getActivity(DMTYBSORTransHistoryAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns the raw list itself, not a copy, so callers see and can change the adapter's data.
     */
    public static ArrayList getData(DMTYBSORTransHistoryAdapter adapter) {
        return adapter.data;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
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

        public ViewHolder(View view) {
            // Fills the annotated fields through the generated binding; the Unbinder it returns is
            // not stored, so these fields are never cleared here.
            ButterKnife.bind(this, view);
        }
    }
}
