/*
 * Shows the agent's sales report. onCreate builds the toolbar and an empty list backed by
 * SaleReportAdapter, then sends one GET_SALES_REPORT_V2 request through APIManager. The reply
 * reaches onApiListener, which passes only that request code on to getSalesReportResponseHandle.
 * That method parses the JSON with Gson and either hands the rows to the adapter or shows the
 * server's status message. The failure and finish callbacks do nothing, so the list's empty view
 * stays until a successful reply fills it.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.SaleReportAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.SaleReportResp;
import com.obvoria.gson.resp.SalesReportInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

/**
 * The agent's sales report (side menu), fetched once on create and listed by SaleReportAdapter.
 */
public class SalesReportActivity extends BaseActivity {

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public SaleReportAdapter saleReportAdapter;

    /**
     * Routes replies by request code; a reply carrying any other code is dropped.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_SALES_REPORT_V2) {
                getSalesReportResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * A reply whose StatusCode equals Constant.STATUS_CODE, ignoring case, fills the list; any
     * other status shows StatusMessage. Any exception thrown while parsing or filling is caught,
     * and its message is shown as an error.
     */
    private void getSalesReportResponseHandle(String response) {
        try {
            Debug.e("onSuccess sales report resp:", "-" + response);
            SaleReportResp resp = new Gson().fromJson(response, SaleReportResp.class);
            if (resp != null && Constant.STATUS_CODE.equalsIgnoreCase(resp.StatusCode)) {
                // The parsed list is wrapped in a new ArrayList before it is handed to the
                // adapter.
                saleReportAdapter.addAll(new ArrayList<SalesReportInfo>(resp.listSalesReportInfo));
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
        // Created before the try, so the catch below can report a failure from any later step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_report_list);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.menu_sales_report));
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
            // The android.R.id.empty view is shown while the adapter has no rows.
            listView.setEmptyView((TextView) findViewById(android.R.id.empty));
            saleReportAdapter = new SaleReportAdapter(this);
            listView.setAdapter(saleReportAdapter);

            // The listener is attached before the request is sent, since the reply is delivered to
            // it.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            apiManager.getSalesReport(Constant.GET_SALES_REPORT_V2);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
