/*
 * Shows a recharge plan list handed in through the fragment arguments, and returns the amount of
 * the plan the user taps to the host activity. newInstance saves the list under "listComboInfo".
 * onCreateView inflates the shared browse-plan layout, reads the list into planList, and calls
 * initView. initView fills a BrowsePlanNewAdapter and installs a click handler. Tapping a row puts
 * its rs value into a RESULT_OK result as the "amount" extra and finishes the activity.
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

public class RBPComboFragment extends Fragment {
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
            // android.R.id.empty becomes the ListView's empty view and is shown in place of rows
            // when the adapter holds nothing.
            emptyView = view.findViewById(android.R.id.empty);
            browsePlanList.setEmptyView(emptyView);
            browsePlanAdapter = new BrowsePlanNewAdapter(getActivity());
            browsePlanList.setAdapter(browsePlanAdapter);
            // planList is read in onCreateView before this method runs; the cast assumes the
            // restored list is an ArrayList.
            browsePlanAdapter.addAll((ArrayList<BPRechInfo>) planList);

            browsePlanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Debug.e("call", "onItemClick--amount:" + browsePlanAdapter.getItem(position).rs);
                    Intent i = new Intent();
                    // The amount goes out as text: concatenating with "" turns an rs of 99 into
                    // "99" whatever the field type.
                    i.putExtra("amount", "" + browsePlanAdapter.getItem(position).rs);
                    // setResult comes before finish so the result reaches the caller's
                    // onActivityResult.
                    getActivity().setResult(Activity.RESULT_OK, i);
                    getActivity().finish();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            // Setup errors show up as an alert with the exception message instead of propagating.
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * The list is cast to Serializable to fit the Bundle; its key has to match the getSerializable
     * call in onCreateView.
     */
    public static RBPComboFragment newInstance(List<BPRechInfo> listComboInfo) {
        RBPComboFragment fragment = new RBPComboFragment();
        Bundle args = new Bundle();
        args.putSerializable("listComboInfo", (Serializable) listComboInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_browse_plan, container,
                false);
        // This is built before the try so the catch here and the one in initView both have it.
        alertMessages = new AlertMessages(getActivity());

        try {
            // If there are no arguments, planList keeps its unset value and initView is still
            // called.
            if(getArguments() != null) {
                planList = (List<BPRechInfo>) getArguments().getSerializable("listComboInfo");
                Debug.e("call", "listComboInfo size:" + planList.size());
            }
            initView(rootView);
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
        return rootView;
    }


}
