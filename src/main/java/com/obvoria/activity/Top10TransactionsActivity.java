/*
 * Lists the agent's last ten transactions and lets a row open the complaint form. onCreate wires
 * the views, attaches onApiListener to APIManager, then requests GET_TOP_10_TRANSACTIONS. The
 * listener routes that reply to getTop10TransactionResponseHandle, which unwraps it and either
 * fills Top10TransactionsAdapter or writes the status message into the empty view. The adapter
 * calls startRaiseTicketActivity, which opens RaiseTicketActivity with request code 1;
 * onActivityResult sends the same list request again when that screen returns.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.Top10TransactionsAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.Top10TransInfo;
import com.obvoria.gson.resp.Top10TransResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The agent's last ten recharges, opened from the recharge screen's menu. A row without a
 * complaint offers a button that opens the complaint form for that transaction.
 */
public class Top10TransactionsActivity extends BaseActivity {

    Toolbar mToolbar;
    ListView lvTop10Trans;
    public TextView emptyView;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public Top10TransactionsAdapter top10Adapter;
    /**
     * Holds the last parsed reply; each fetch replaces it.
     */
    public Top10TransResp top10Response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_top_10_transactions);
            mToolbar = findViewById(R.id.toolbar);
            lvTop10Trans = findViewById(R.id.lvTop10Trans);
            emptyView = findViewById(android.R.id.empty);

            // The listener is set here, before the first request is sent at the end of onCreate.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            top10Adapter = new Top10TransactionsAdapter(this);
            lvTop10Trans.setAdapter(top10Adapter);
            // emptyView shows while there are no rows; a non-success status also writes its
            // message there.
            lvTop10Trans.setEmptyView(emptyView);

            apiManager.getTop10Transactions(Constant.GET_TOP_10_TRANSACTIONS);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.top10_tbar_trans));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called by the row button of Top10TransactionsAdapter.
     */
    public void startRaiseTicketActivity(Top10TransInfo top10TransInfo) {
        // The isTop10Trans flag and the chosen row travel to the complaint form as extras.
        Intent intent = new Intent(this, RaiseTicketActivity.class);
        intent.putExtra("isTop10Trans", true);
        intent.putExtra("top10TransInfo", top10TransInfo);
        // The list is fetched again on return so the row shows the complaint just raised.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by startRaiseTicketActivity. resultCode is not checked,
        // so the list is fetched again even when the form is closed without raising a complaint.
        if (requestCode == 1) {
            apiManager.getTop10Transactions(Constant.GET_TOP_10_TRANSACTIONS);
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_TOP_10_TRANSACTIONS) {
                getTop10TransactionResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void getTop10TransactionResponseHandle(String response) {
        try {
            // The TOP_10_Transaction_ReportResult field is read as text and parsed again as a JSON
            // array. Only its first element is turned into a Top10TransResp, as in
            // {"TOP_10_Transaction_ReportResult":"[{...}]"}.
            String strJson = new JSONObject(response).getString("TOP_10_Transaction_ReportResult");
            Debug.e("onSuccess top10trans resp:", "-" + strJson);
            top10Response = new Gson().fromJson(new JSONArray(strJson).get(0).toString(), Top10TransResp.class);

            // Status is compared to Constant.SUCCESS ignoring case; a null Status throws and is
            // handled by the catch below.
            if (top10Response.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                // A null row list is passed to the adapter as an empty list.
                top10Adapter.addAll(top10Response.listTop10TransInfo != null ? new ArrayList<>(top10Response.listTop10TransInfo) : new ArrayList<Top10TransInfo>());
            } else {
                // Hands the adapter an empty list before the status message is written into the
                // empty view.
                top10Adapter.addAll(new ArrayList<Top10TransInfo>());
                emptyView.setText(top10Response.StatusMsg + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
