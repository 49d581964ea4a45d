/*
 * Fetches recharge plans from the server for the operator, circle, number, category and plan type
 * given as arguments, and returns the amount the user picks to the hosting activity. onCreateView
 * reads the arguments, creates an APIManager with onApiListener registered, and builds an empty
 * list with a DTHBrowsePlanAdapter through initView. It then starts the request. When the success
 * callback arrives with the GET_BROWSE_PLANS code, the response is unwrapped and parsed. Its plans
 * are added to the adapter, or its status message is shown in the empty view. The adapter is given
 * this fragment, and onClickPlanAmount sets the chosen amount as the activity result and finishes
 * the activity.
 */
package com.obvoria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.DTHBrowsePlanAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BrowsePlansDTHResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RBPDTHFragment extends Fragment {
    public AlertMessages alertMessages;
    public View rootView;
    public ListView browsePlanList;
    public APIManager apiManager;
    public DTHBrowsePlanAdapter dthBrowsePlanAdapter;
    public String operatorName;
    public String circleName;
    public String mobileNo;
    public String planType;
    public String browseCategoryCode;
    public TextView emptyView;

    /**
     * Only success for the browse-plan request code is handled; failure and finish callbacks do
     * nothing, so a failed request leaves the list empty.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String response) {
            if (requestCode == Constant.GET_BROWSE_PLANS) {
                deliverBrowsePlanResponse(RBPDTHFragment.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String reason) {

        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String aaResponse) {

        }
    };

    /**
     * A static relay from the listener to this instance's private response handler.
     */
    public static void deliverBrowsePlanResponse(RBPDTHFragment browsePlanFragment, String response) {
        browsePlanFragment.getBrowsePlanResponseHandle(response);
    }

    //get response for get browse plans data
    private void getBrowsePlanResponseHandle(String response) {
        try {
            // The expected response is an object whose Browse_Recharge_Plan_V2Result field is a
            // string that itself holds a JSON array; only the first element of that array is
            // parsed into BrowsePlansDTHResp.
            JSONObject jsonObjectRes = new JSONObject(response.toString());
            String serviceResultStr = jsonObjectRes.getString("Browse_Recharge_Plan_V2Result");
            Debug.e("onSuccess browse DTH plans resp:", "-" + serviceResultStr.toString());
            JSONArray serviceResultArr = new JSONArray(serviceResultStr);
            BrowsePlansDTHResp browsePlansDTHResp = new Gson().fromJson(serviceResultArr.get(0).toString(), BrowsePlansDTHResp.class);

            // Status is compared with Constant.SUCCESS ignoring case; plans are added only when
            // the list has at least one entry, otherwise the empty view keeps its text.
            if (browsePlansDTHResp != null && browsePlansDTHResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (browsePlansDTHResp.listBrowsePlanDTHInfo.size() > 0)
                    dthBrowsePlanAdapter.addAll((ArrayList) browsePlansDTHResp.listBrowsePlanDTHInfo);
            } else {
                // For any other status, the server's StatusMsg goes into the empty view, which is
                // showing because no rows were added.
                emptyView.setText("" + browsePlansDTHResp.StatusMsg);
            }

        } catch (Exception ex) {
            // A response missing the field, holding no array, or holding an empty array throws
            // here and is shown as an alert.
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    private void initView(View view) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //disabling autofill for activity
                Utils.disableAutoFill(getActivity());
            }
            browsePlanList = (ListView) view.findViewById(R.id.lvBrowsePlan);
            emptyView = view.findViewById(android.R.id.empty);
            browsePlanList.setEmptyView(emptyView);
            // The adapter receives the fragment so its rows can call back into it.
            dthBrowsePlanAdapter = new DTHBrowsePlanAdapter(getActivity(), RBPDTHFragment.this);
            browsePlanList.setAdapter(dthBrowsePlanAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * All five values are stored as String arguments; browseMobileNo and browsePlanType go under
     * the keys "mobileNo" and "planType", and onCreateView must read those same keys.
     */
    public static RBPDTHFragment newInstance(String operatorName, String circleName, String browseMobileNo, String browseCategoryCode, String browsePlanType) {
        RBPDTHFragment fragment = new RBPDTHFragment();
        Bundle args = new Bundle();
        args.putString("operatorName", operatorName);
        args.putString("circleName", circleName);
        args.putString("mobileNo", browseMobileNo);
        args.putString("browseCategoryCode", browseCategoryCode);
        args.putString("planType", browsePlanType);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * this function use for on click selected amount
     * */
    public void onClickPlanAmount(String amount) {
        try {
            // This uses the same result contract as the list fragments: the amount as the "amount"
            // extra with RESULT_OK, followed by finish.
            Intent i = new Intent();
            i.putExtra("amount", "" + amount);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_browse_plan, container,
                false);
        alertMessages = new AlertMessages(getActivity());

        try {

            apiManager = new APIManager(getActivity());
            // The listener is registered before the request at the end of this method, so the
            // response callback reaches this fragment.
            apiManager.setListner(onApiListener);
            if (getArguments() != null) {
                operatorName = getArguments().getString("operatorName");
                circleName = getArguments().getString("circleName");
                mobileNo = getArguments().getString("mobileNo");
                planType = getArguments().getString("planType");
                browseCategoryCode = getArguments().getString("browseCategoryCode");

            }
            // initView must run before the request, because the response handler writes to
            // dthBrowsePlanAdapter and emptyView.
            initView(rootView);

            // Any value absent from the arguments is passed as null.
            apiManager.getBrowsePlans(Constant.GET_BROWSE_PLANS, operatorName, circleName, mobileNo, browseCategoryCode, planType);
        } catch (Exception ex) {
            // Exceptions here are only printed; unlike the other handlers, no alert is shown.
            ex.printStackTrace();
        }
        return rootView;
    }


}
