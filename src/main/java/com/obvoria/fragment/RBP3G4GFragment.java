/*
 * Shows a list of recharge plans supplied through the fragment arguments and returns the tapped
 * plan's amount to the hosting activity. newInstance puts the list in the bundle under
 * "list3G4GInfo". onCreateView inflates the shared browse-plan layout, restores the list into
 * planList, and then runs initView. initView loads the list into a BrowsePlanNewAdapter and sets a
 * row click handler. That handler sends the plan's rs value back in a RESULT_OK result as the
 * "amount" extra and finishes the activity.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvoria.R;
import com.obvoria.adapter.BrowsePlanNewAdapter;
import com.obvoria.gson.resp.BPRechInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RBP3G4GFragment extends Fragment {

    public BrowsePlanNewAdapter browsePlanAdapter;
    public TextView emptyView;
    public AlertMessages alertMessages;
    public View rootView;
    public ListView browsePlanList;
    public List<BPRechInfo> planList;


    /*Helper functions for stop call for no operation event*/
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { /* no-op */ }
    };

    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //disabling autofill for activity
                Utils.disableAutoFill(getActivity());
            }
            browsePlanList = (ListView) view.findViewById(R.id.lvBrowsePlan);
            // The android.R.id.empty view is registered as the list's empty view, so it appears
            // whenever the adapter has no rows.
            emptyView = view.findViewById(android.R.id.empty);
            browsePlanList.setEmptyView(emptyView);
            browsePlanAdapter = new BrowsePlanNewAdapter(getActivity());
            browsePlanList.setAdapter(browsePlanAdapter);
            // This depends on onCreateView having read planList first; the cast needs the
            // deserialized list to be an ArrayList.
            browsePlanAdapter.addAll((ArrayList<BPRechInfo>) planList);

            browsePlanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Debug.e("call", "onItemClick--amount:" + browsePlanAdapter.getItem(position).rs);
                    Intent i = new Intent();
                    // position is the tapped row's index in the adapter; the "" prefix converts rs
                    // to a String, so 349 is sent as "349".
                    i.putExtra("amount", "" + browsePlanAdapter.getItem(position).rs);
                    // The result has to be set before finish for the calling activity's
                    // onActivityResult to see it.
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while setting up the list is shown to the user as an alert instead of
            // propagating.
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The argument must implement Serializable for putSerializable; the key here has to equal the
     * key read in onCreateView.
     */
    public static RBP3G4GFragment newInstance(List<BPRechInfo> list3G4GInfo) {
        RBP3G4GFragment fragment = new RBP3G4GFragment();
        Bundle args = new Bundle();
        args.putSerializable("list3G4GInfo", (Serializable) list3G4GInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_browse_plan, container,
                false);
        // This is created ahead of the try blocks so both catch handlers can report through it.
        alertMessages = new AlertMessages(getActivity());

        try {
            // With no arguments, planList stays unset and initView is still called.
            if(getArguments() != null) {
                planList = (List<BPRechInfo>) getArguments().getSerializable("list3G4GInfo");
                Debug.e("call", "list3G4GInfo size:" + planList.size());
            }
            initView(rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
        return rootView;
    }


}
