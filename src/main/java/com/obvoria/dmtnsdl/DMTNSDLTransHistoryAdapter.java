/*
 * Supplies transaction-history rows to an AdapterView from a list that the owning
 * TransHistoryDMTNSDLActivity fills through addAll or clearAll. getView reuses a row's ViewHolder,
 * writes each DMTNSDLTransHistoryInfo field with a " - " fallback, colors the status label, and
 * shows an action button for Failed or Pending entries. Each bind attaches three click handlers:
 * share builds a text receipt from the shown values for Utils.createPdfForReceipt, the action
 * button asks the activity for its update-status dialog, and a tap on the row opens
 * RelatedTransactionDMTNSDLActivity. The static getActivity and getData accessors give the
 * anonymous handlers the activity and the live list.
 */
package com.obvoria.dmtnsdl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryInfo;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class DMTNSDLTransHistoryAdapter extends BaseAdapter {

    /**
     * The live list, read by getView and, at click time, by the click handlers through getData.
     */
    private ArrayList<DMTNSDLTransHistoryInfo> data = new ArrayList<>();
    private LayoutInflater infalter;
    /**
     * The activity serves as inflater source, drawable context, share context, dialog host and
     * starter of the related-transactions screen.
     */
    private TransHistoryDMTNSDLActivity mContext;

    public DMTNSDLTransHistoryAdapter(TransHistoryDMTNSDLActivity dmtNSDLActivity) {

        infalter = (LayoutInflater) dmtNSDLActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = dmtNSDLActivity;
    }

    /**
     * Clearing comes first, so a null argument throws in data.addAll, is caught, and leaves no
     * rows; notifyDataSetChanged runs either way.
     */
    public void addAll(ArrayList<DMTNSDLTransHistoryInfo> d) {
        try {
            data.clear();
            data.addAll(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DMTNSDLTransHistoryAdapter.this.notifyDataSetChanged();
    }

    public void clearAll() {
        try {
            data.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DMTNSDLTransHistoryAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DMTNSDLTransHistoryInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids are not stable across addAll calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View rowView = null;

        if (convertView == null) {
            // A new row is inflated only when the AdapterView has none to recycle; the tag keeps
            // the holder so recycled rows skip the id lookups.
            rowView = infalter.inflate(R.layout.list_item_dmt_nsdl_trans_history, null);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (ViewHolder) rowView.getTag();
        }

        // A null status passes the text lines and the status check; the listeners below are then
        // rebound, so a recycled row does not keep the listeners of its earlier position.
        try {
            // Every field is rewritten with a " - " fallback, so a recycled row shows no stale
            // text; the share receipt reads these views, so the placeholders appear there too.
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

            // The button is hidden and the background dropped before the status branches, so a
            // recycled row that last showed a Failed or Pending entry does not keep its button or
            // color.
            holder.btnUpdateStatus.setVisibility(View.GONE);
            holder.tvTransStatus.setBackgroundDrawable(null);

            // Matching ignores case. A status outside these four keeps the layout's default
            // background and leaves the button hidden.
            if ("Success".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {

                holder.tvTransStatus.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_rounded_green));

            } else if ("Failed".equalsIgnoreCase(data.get(position).BankTransactionStatus)) {
                // Failed and Pending rows share one button, labeled dmt_refund here and
                // dmt_update_status for Pending, and both lead to the same dialog call.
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

            // Listeners are replaced on each bind, and this one reads the holder's TextViews when
            // clicked, so it shares exactly what the row shows at that moment.
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Example: a row whose RRN view shows " - " yields the line "RRN:  - ".
                        // The amount text goes through Utils.convert2DecimalPoint with the
                        // activity, and its result follows "Amount: INR ".
                        String shareText = "" +
                                "Transaction Date: " + holder.tvCreatedDate.getText().toString()
                                + "\nAccount Number: " + holder.tvAccNo.getText().toString()
                                + "\nBank Name: " + holder.tvBankName.getText().toString()
                                + "\nBeneficiary Name: " + holder.tvBeneName.getText().toString()
                                + "\nBeneficiary Mobile No: " + holder.tvBeneMobileNo.getText().toString()
                                + "\nSender Mobile No: " + holder.tvSenderMobileNo.getText().toString()
                                + "\nMOS Transaction ID: " + holder.tvClientTransId.getText().toString()
                                + "\nTransaction ID: " + holder.tvDMTTransId.getText().toString()
                                + "\nRRN: " + holder.tvRRN.getText().toString()
                                + "\nStatus: " + holder.tvTransStatus.getText().toString()
                                + "\nAmount: INR " + Utils.convert2DecimalPoint(getActivity(DMTNSDLTransHistoryAdapter.this), holder.tvAmount.getText().toString());

                        // Receives the activity, the dmt_nsdl_pdf_title string, an empty string
                        // and the receipt text; an exception here or while building the text is
                        // caught and printed, so the list keeps working.
                        Utils.createPdfForReceipt(getActivity(DMTNSDLTransHistoryAdapter.this), getActivity(DMTNSDLTransHistoryAdapter.this).getString(R.string.dmt_nsdl_pdf_title), "", shareText);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The entry is fetched from the live list when tapped, using the position captured at
            // bind, so the dialog receives whatever entry occupies that position at click time.
            holder.btnUpdateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity(DMTNSDLTransHistoryAdapter.this).showUpdateStatusAlertDialog((DMTNSDLTransHistoryInfo) getData(DMTNSDLTransHistoryAdapter.this).get(position));
                }
            });

            // A tap on the row container opens RelatedTransactionDMTNSDLActivity with the entry's
            // ClientTransactionID under the "transactionId" extra, read from the live list at
            // click time.
            holder.relMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(DMTNSDLTransHistoryAdapter.this), RelatedTransactionDMTNSDLActivity.class);
                    intent.putExtra("transactionId", ((DMTNSDLTransHistoryInfo) getData(DMTNSDLTransHistoryAdapter.this).get(position)).ClientTransactionID);
                    getActivity(DMTNSDLTransHistoryAdapter.this).startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Static accessors to the adapter's private fields; the anonymous listeners pass
     * DMTNSDLTransHistoryAdapter.this to reach the activity and the list.
     */
    public static TransHistoryDMTNSDLActivity getActivity(DMTNSDLTransHistoryAdapter dmtNSDLTransHistoryAdapter) {
        return dmtNSDLTransHistoryAdapter.mContext;
    }

    /**
     * Returns the adapter's own raw-typed list rather than a copy, so callers cast each element to
     * DMTNSDLTransHistoryInfo and see later addAll or clearAll changes.
     */
    public static ArrayList getData(DMTNSDLTransHistoryAdapter dmtNSDLTransHistoryAdapter) {
        return dmtNSDLTransHistoryAdapter.data;
    }

    /**
     * Holds the container, twelve text views and two buttons of one row. ButterKnife.bind in the
     * constructor throws if the row layout lacks any of these ids or a view has another type.
     */
    public class ViewHolder {

        @BindView(R.id.relMainContainer)
        RelativeLayout relMainContainer;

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
            ButterKnife.bind(this, view);
        }
    }
}
