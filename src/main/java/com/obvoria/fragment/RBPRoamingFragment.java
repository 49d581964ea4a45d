/*
 * Presents plan entries given to newInstance in a ListView and returns the tapped one's amount to
 * the activity that hosts the fragment. newInstance saves the list in the arguments under
 * "listRoamingInfo". onCreateView loads it into rechInfoList, then initView wires a
 * BrowsePlanNewAdapter to the list. A row click sends that row's rs, as a String "amount" extra,
 * in an OK result and finishes the activity. Failures while setting up are printed and surfaced
 * through alertMessages.
 */
package com.obvoria.fragment;

import android.annotation.SuppressLint;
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

public class RBPRoamingFragment extends Fragment {
    public List<BPRechInfo> rechInfoList;
    public ListView listView;
    public TextView emptyView;
    public View rootView;
    public BrowsePlanNewAdapter adapter;

    public AlertMessages alertMessages;

    /**
     * The framework recreates fragments through this no-argument constructor, so the list is
     * passed in the arguments Bundle instead.
     */
    public RBPRoamingFragment() {
    }

    @SuppressLint("NewApi")
    @SuppressWarnings({"unchecked", "serial"})
    private void initView(View rootView) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(getActivity());
            }

            listView = (ListView) rootView.findViewById(R.id.lvBrowsePlan);
            emptyView = (TextView) rootView.findViewById(android.R.id.empty);
            listView.setEmptyView(emptyView);

            adapter = new BrowsePlanNewAdapter(getActivity());
            listView.setAdapter(adapter);
            // The list must be an ArrayList at runtime for this cast. Otherwise ClassCastException
            // is thrown and the catch shows its message.
            adapter.addAll((ArrayList<BPRechInfo>) rechInfoList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Debug.e("call", "onItemClick--amount:" + adapter.getItem(position).rs);
                    Intent intent = new Intent();
                    intent.putExtra("amount", "" + adapter.getItem(position).rs);
                    // Both calls act on the host activity: the caller that started it for a result
                    // receives the amount, and the activity closes rather than just this fragment.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public static RBPRoamingFragment newInstance(List<BPRechInfo> items) {
        RBPRoamingFragment fragment = new RBPRoamingFragment();
        Bundle args = new Bundle();
        // The cast throws unless items is Serializable. onCreateView reads the list back with this
        // same key.
        args.putSerializable("listRoamingInfo", (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_browse_plan, container, false);
        alertMessages = new AlertMessages(getActivity());
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // With the key absent this returns null, so size() throws next and the catch runs
                // instead of initView.
                rechInfoList = (List<BPRechInfo>) bundle.getSerializable("listRoamingInfo");
                Debug.e("call", "listRoamingInfo size:" + rechInfoList.size());
            }
            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }

        // The inflated view is returned even after a caught failure, so the layout still appears,
        // unpopulated.
        return rootView;
    }

}
