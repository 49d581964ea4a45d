/*
 * Lists plan entries handed in at creation and returns the tapped entry's amount to the host
 * activity. newInstance stores the list in the arguments Bundle. onCreateView reads it into
 * rechInfoList and only then calls initView, which fills a BrowsePlanNewAdapter from it. A row tap
 * puts that row's rs on an OK result as a String "amount" extra and finishes the activity. Setup
 * errors are printed and shown through alertMessages instead of being thrown.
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

public class RBPOtherFRCFragment extends Fragment {
    public List<BPRechInfo> rechInfoList;
    public ListView listView;
    public TextView emptyView;
    public View rootView;
    public BrowsePlanNewAdapter adapter;

    public AlertMessages alertMessages;

    /**
     * The framework needs this empty constructor to recreate the fragment, which is why the list
     * travels in the arguments rather than through a constructor.
     */
    public RBPOtherFRCFragment() {
    }

    /**
     * Init view
     * @param rootView View
     */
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
            // The cast needs rechInfoList to be an ArrayList. Any other List type throws
            // ClassCastException, which the catch below turns into an error message.
            adapter.addAll((ArrayList<BPRechInfo>) rechInfoList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Debug.e("call", "onItemClick--amount:" + adapter.getItem(position).rs);
                    Intent intent = new Intent();
                    intent.putExtra("amount", "" + adapter.getItem(position).rs);
                    // Setting the result on the host activity and then finishing it closes the
                    // whole activity, not just this fragment. The amount goes to whichever
                    // activity started it for a result.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating "" turns a null exception message into the text "null" instead of
            // passing null on.
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Create a new instance showing the given FRC plans
     * @param items List<BPRechInfo>
     * @return RBPOtherFRCFragment
     */
    public static RBPOtherFRCFragment newInstance(List<BPRechInfo> items) {
        RBPOtherFRCFragment fragment = new RBPOtherFRCFragment();
        Bundle args = new Bundle();
        // The list must be Serializable or this cast throws. The key must match the one read back
        // in onCreateView.
        args.putSerializable("listFRCInfo", (Serializable) items);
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
                // A missing key makes getSerializable return null, so size() on the next line
                // throws and the catch shows the error without calling initView.
                rechInfoList = (List<BPRechInfo>) bundle.getSerializable("listFRCInfo");
                Debug.e("call", "listFRCInfo size:" + rechInfoList.size());
            }
            initView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }

        return rootView;
    }
}
