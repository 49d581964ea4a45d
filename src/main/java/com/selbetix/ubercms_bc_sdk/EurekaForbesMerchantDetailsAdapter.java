/*
 * Binds a list of models to rows of an inflated layout in a RecyclerView, one row per entry, each
 * showing a 1-based serial number and four text fields. The list is kept by reference rather than
 * copied, and the shown code never writes edits made in the fields back to the models.
 */
package com.selbetix.ubercms_bc_sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesAdapterModel;

import java.util.List;

public class EurekaForbesMerchantDetailsAdapter extends RecyclerView.Adapter<EurekaForbesMerchantDetailsAdapter.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<EurekaForbesAdapterModel> data;

    public EurekaForbesMerchantDetailsAdapter(List<EurekaForbesAdapterModel> data){

        this.data = data;

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row does
     * not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{


        public TextView serialNumberTv;
        public EditText josNoEt;
        public EditText amountEt;
        public EditText baCodeEt;
        public EditText customerCodeEt;

        public ViewHolder(View itemView) {
            super(itemView);

            serialNumberTv = itemView.findViewById(R.id.serial_number);
            josNoEt = itemView.findViewById(R.id.jos_no_et);
            amountEt = itemView.findViewById(R.id.amount_et);
            baCodeEt = itemView.findViewById(R.id.BA_Code_et);
            customerCodeEt = itemView.findViewById(R.id.Customer_Code);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eureka_forbes_members_details_list,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        EurekaForbesAdapterModel model = data.get(position);

        // Positions start at 0, so the first row shows "1".
        holder.serialNumberTv.setText(String.valueOf(position+1));
        holder.josNoEt.setText(model.getJosNumber());
        // Amount is an object turned into text with toString, so it must not be null.
        holder.amountEt.setText(model.getAmount().toString());
        holder.baCodeEt.setText(model.getBACode());
        holder.customerCodeEt.setText(model.getCustomerCode());

    }
}
