/*
 * Fills list rows of transaction history from an adapter-owned list, which addAll replaces
 * wholesale and clearAll empties; both then call notifyDataSetChanged. getView reuses row views
 * through a ViewHolder kept in the row's tag and writes every text field, using " - " for empty
 * values. It then picks the status badge background and whether the action button shows, labelled
 * refund or update-status, from BankCode, Amount and BankTransactionStatus. The share button turns
 * the row's displayed texts into a receipt via Utils.createPdfForReceipt. The action button hands
 * the row's item to the owning activity's showUpdateStatusAlertDialog.
 */
package com.obvoria.dmtyb;

import android.content.Context;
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
import com.obvoria.dmtyb.gson.resp.DMTYBTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTYBTransHistoryAdapter extends BaseAdapter {

    /**
     * Typed as the activity itself, not a plain Context, because the action button calls its
     * showUpdateStatusAlertDialog; it also serves as the Context for drawables and strings.
     */
    private TransHistoryDMTYBActivity mContext;
    private LayoutInflater infalter;
    /**
     * Rows shown by the list; addAll copies the caller's element references in, so later adds or
     * removes on the caller's list do not change what is shown.
     */
    private ArrayList<DMTYBTransHistoryInfo> data = new ArrayList<>();

    public DMTYBTransHistoryAdapter(TransHistoryDMTYBActivity context) {
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
    }

    /**
     * Replaces rather than appends. A null argument makes data.addAll throw after the clear; the
     * catch logs it and the list ends up empty, and the notify still runs.
     */
    public void addAll(ArrayList<DMTYBTransHistoryInfo> trackTransactionInfos) {
        try {
            data.clear();
            data.addAll(trackTransactionInfos);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, leaving the list with no rows.
     */
    public void clearAll() {
        try {
            data.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTYBTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when addAll reorders or
        // replaces the data.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available: inflate one and keep its holder
        // as the tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.list_item_dmt_yb_trans_history, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item, so every field below must be rewritten
            // for this position.
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Empty values become " - "; the share text later reads these displayed strings, so it
            // contains " - " too.
            holder.tvSenderMobileNo.setText(Utils.isNotEmpty(data.get(position).SenderMobileNumber) ? data.get(position).SenderMobileNumber : " - ");
            holder.tvTransStatus.setText(Utils.isNotEmpty(data.get(position).BankTransactionStatus) ? data.get(position).BankTransactionStatus : " - ");
            holder.tvClientTransId.setText(Utils.isNotEmpty(data.get(position).ClientTransactionID) ? data.get(position).ClientTransactionID : " - ");
            holder.tvDMTTransId.setText(Utils.isNotEmpty(data.get(position).ReceiptID) ? data.get(position).ReceiptID : " - ");
            holder.tvRRN.setText(Utils.isNotEmpty(data.get(position).RRN) ? data.get(position).RRN : " - ");
            holder.tvBeneName.setText(Utils.isNotEmpty(data.get(position).BeneficiaryName) ? data.get(position).BeneficiaryName : " - ");
            holder.tvBankName.setText(Utils.isNotEmpty(data.get(position).BankName) ? data.get(position).BankName : " - ");
            holder.tvAccNo.setText(Utils.isNotEmpty(data.get(position).AccountNumber) ? data.get(position).AccountNumber : " - ");
            holder.tvBeneMobileNo.setText(Utils.isNotEmpty(data.get(position).BeneficiaryMobileNumber) ? data.get(position).BeneficiaryMobileNumber : " - ");
            holder.tvCreatedDate.setText(Utils.isNotEmpty(data.get(position).CreatedDate) ? data.get(position).CreatedDate : " - ");
            holder.tvAmount.setText(Utils.isNotEmpty(data.get(position).Amount) ? data.get(position).Amount : " - ");

            // Reset first because the row may be recycled; without this, a visible button or badge
            // colour from an earlier row would stay on rows whose branch below sets neither.
            holder.btnUpdateStatus.setVisibility(View.GONE);
            holder.tvTransStatus.setBackgroundDrawable(null);
            // A null BankCode throws here; the outer catch logs it and the row is returned with
            // only the fields set so far.
            if (data.get(position).BankCode.equalsIgnoreCase("1")) {
                // For BankCode "1" the label is always refund, and the button hides only when
                // Amount equals "1" as text (case-insensitive). So Amount "500" shows it, and a
                // status of "Pending" also gets the yellow badge.
                holder.btnUpdateStatus.setText(R.string.dmt_refund);
                if(Utils.isNotEmpty(data.get(position).Amount) && data.get(position).Amount.equalsIgnoreCase("1"))
                    holder.btnUpdateStatus.setVisibility(View.GONE);
                else
                    holder.btnUpdateStatus.setVisibility(View.VISIBLE);

                // Status colours are set only for known statuses; any other status keeps the
                // layout's default background.
                if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
                } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_red));
                } else if ("Refunded".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_gray));
                } else if ("Pending".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_yellow));
                }
            } else {
                // For any other BankCode, only Failed shows the button, labelled refund. Pending
                // also shows it, labelled update status. Success and Refunded keep it hidden from
                // the reset above; for example, code "2" with "failed" gives a red badge and a
                // refund button.
                if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                    holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));
                } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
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

            // Reassigned on every getView so a recycled row's listener reads this holder. Texts
            // are read at click time, so the receipt matches what the row currently displays.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Amount goes through Utils.convert2DecimalPoint before being prefixed
                        // with "INR"; every other line is the raw displayed text.
                        String text = "Transaction Date: " + holder.tvCreatedDate.getText().toString() +
                                "\nAccount Number: " + holder.tvAccNo.getText().toString() +
                                "\nBank Name: " + holder.tvBankName.getText().toString() +
                                "\nBeneficiary Name: " + holder.tvBeneName.getText().toString() +
                                "\nBeneficiary Mobile No: " + holder.tvBeneMobileNo.getText().toString() +
                                "\nSender Mobile No: " + holder.tvSenderMobileNo.getText().toString() +
                                "\nMOS Transaction ID: " + holder.tvClientTransId.getText().toString() +
                                "\nTransaction ID: " + holder.tvDMTTransId.getText().toString() +
                                "\nRRN: " + holder.tvRRN.getText().toString() +
                                "\nStatus: " + holder.tvTransStatus.getText().toString() +
                                "\nAmount: INR " + Utils.convert2DecimalPoint(mContext, holder.tvAmount.getText().toString());
                        Utils.createPdfForReceipt(mContext, mContext.getString(R.string.dmt_yb_pdf_title), "", text);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Captures this call's position and replaces any listener left from the row's previous
            // position. data.get runs at click time, so it reads whatever list data holds then.
            holder.btnUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.showUpdateStatusAlertDialog(data.get(position));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Its fields are package-private so the binding class in the same package can assign them; it
     * is an inner class but uses no adapter state.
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
            ButterKnife.bind(this, view);
        }
    }
}
