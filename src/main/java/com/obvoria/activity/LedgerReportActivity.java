/*
 * Lists the agent's ledger. onCreate picks the title and the filter from the isManualDebitCredit
 * extra, sets up the ListView with its empty view and LedgerReportAdapter, and sends a single
 * ledger request. The listener passes that reply to getLedgerReportResponseHandle, which adds the
 * entries to the adapter when the status code matches, or shows the server's message otherwise.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.LedgerReportAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.LedgerReportInfo;
import com.obvoria.gson.resp.LedgerReportResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

/**
 * The agent's ledger (side menu), fetched once on create and listed by LedgerReportAdapter. With
 * the extra isManualDebitCredit it lists the manual debit/credit entries only.
 */
public class LedgerReportActivity extends BaseActivity {

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public LedgerReportAdapter ledgerReportAdapter;

    /**
     * Only the ledger request code is handled; failure and finish are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_LEDGER_REPORT_V2) {
                getLedgerReportResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void getLedgerReportResponseHandle(String response) {
        try {
            Debug.e("onSuccess ledger report resp:", "-" + response);
            LedgerReportResp resp = new Gson().fromJson(response, LedgerReportResp.class);
            // The status code is compared with Constant.STATUS_CODE ignoring case; any other value
            // shows StatusMessage instead.
            if (resp != null && Constant.STATUS_CODE.equalsIgnoreCase(resp.StatusCode)) {
                // The entries are copied into a new list before they go to the adapter; a null
                // list makes the copy throw, which ends in the catch.
                ledgerReportAdapter.addAll(new ArrayList<LedgerReportInfo>(resp.listLedgerReportInfo));
            } else {
                alertMessages.showCustomMessage("" + resp.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            // Read before the layout is set, because it decides both the title and the filter sent
            // with the request.
            boolean isManualDebitCredit = getIntent().getBooleanExtra("isManualDebitCredit", false);
            setContentView(R.layout.activity_report_list);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getString(isManualDebitCredit ? R.string.menu_manual_debit_credit_ledger : R.string.menu_ledger_report));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ListView listView = findViewById(R.id.lvReport);
            // The empty view is shown while the adapter has no rows, which includes the time
            // before the reply arrives.
            listView.setEmptyView((TextView) findViewById(android.R.id.empty));
            ledgerReportAdapter = new LedgerReportAdapter(this);
            listView.setAdapter(ledgerReportAdapter);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // "Manual" limits the ledger to manual debit/credit entries, and an empty string asks
            // for the whole ledger.
            apiManager.getLedgerReport(Constant.GET_LEDGER_REPORT_V2, isManualDebitCredit ? "Manual" : "");
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
