/*
 * Displays plan entries passed to newInstance and gives the tapped entry's amount back to the host
 * activity as its result. The list is stored in the arguments under "listTopUpInfo". onCreateView
 * reads it into rechInfoList before initView binds it through BrowsePlanNewAdapter. Clicking a row
 * returns OK with that row's rs as the "amount" String extra and finishes the activity. Errors
 * raised during setup are printed and reported through alertMessages.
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

public class RBPTopFragment extends Fragment {
    public List<BPRechInfo> rechInfoList;
    public ListView listView;
    public TextView emptyView;
    public View rootView;
    public BrowsePlanNewAdapter adapter;

    public AlertMessages alertMessages;

    /**
     * Needed by the framework to recreate the fragment, which is why newInstance passes the list
     * through the arguments Bundle.
     */
    public RBPTopFragment() {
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
            // This cast succeeds only for an ArrayList. Any other List type throws
            // ClassCastException, which is caught and shown to the user.
            adapter.addAll((ArrayList<BPRechInfo>) rechInfoList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Debug.e("call", "onItemClick--amount:" + adapter.getItem(position).rs);
                    Intent intent = new Intent();
                    intent.putExtra("amount", "" + adapter.getItem(position).rs);
                    // Finishing the host activity after setting the OK result closes it entirely
                    // and returns the amount to the activity that started it for a result.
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

    public static RBPTopFragment newInstance(List<BPRechInfo> items) {
        RBPTopFragment fragment = new RBPTopFragment();
        Bundle args = new Bundle();
        // A non-Serializable list fails this cast. The key has to match the one read in
        // onCreateView.
        args.putSerializable("listTopUpInfo", (Serializable) items);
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
        try {
            alertMessages = new AlertMessages(getActivity());
            Bundle bundle = getArguments();
            if (bundle != null) {
                // When the key is missing this yields null, the size() log throws, and control
                // reaches the catch without running initView.
                rechInfoList = (List<BPRechInfo>) bundle.getSerializable("listTopUpInfo");
                Debug.e("call", "listTopUpInfo size:" + rechInfoList.size());
            }
            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
        // Returned even when setup failed, so the empty inflated layout is still shown.
        return rootView;
    }
}
