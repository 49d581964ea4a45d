/*
 * Shows the user's raised support tickets in a list and opens the conversation screen for a tapped
 * ticket. onCreate builds the API manager and its listener, sets up the toolbar and list, then
 * requests the ticket list. The success callback for GET_COMPLAIN_LIST goes through the static
 * bridge into the parser, which fills the shared adapter. The adapter must exist before the
 * request is made, because the parser adds straight into it.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.ComplainListAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.ComplainListResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RaiseTicketListActivity extends BaseActivity {

    public Toolbar toolbar;
    public AlertMessages alertMessages;
    public ListView listView;
    public APIManager apiManager;
    public ComplainListAdapter complainListAdapter;

    /**
     * Only successes tagged with the complaint-list flag are acted on; finish and failure
     * callbacks do nothing, so a failed request leaves the list showing its empty view.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int flag, int responseCode, String methodName) {

        }

        @Override
        public void onApiSuccess(int flag, int responseCode, String response) {
            if (flag == Constant.GET_COMPLAIN_LIST) {
                onComplainListSuccess(RaiseTicketListActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int flag, int responseCode, String message) {

        }
    };
    public static void onComplainListSuccess(RaiseTicketListActivity activity, String response) {
        activity.getComplainListResponseHandle(response);
    }

    /**
     * The response is a JSON object whose "Raise_Ticket_ListResult" field holds a JSON array
     * encoded as a string, and Gson maps only the array's first element to ComplainListResp. A
     * missing key, malformed JSON or an empty array lands in the catch and is shown as an error
     * dialog.
     */
    private void getComplainListResponseHandle(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String strData = jsonObject.getString("Raise_Ticket_ListResult");
            Debug.e("onSuccess complain list resp:", "-" + strData.toString());
            JSONArray jsonArrayMain = new JSONArray(strData);

            ComplainListResp resp = new Gson().fromJson(jsonArrayMain.get(0).toString(), ComplainListResp.class);
            // The status is compared to "success" ignoring case; any other status, or an empty
            // list, leaves the adapter unchanged and shows no message.
            if (resp != null && resp.Status.equalsIgnoreCase("success")) {
                if (resp.listComplainInfo.size() > 0) {
                    // Items are appended, so a second response would add to the rows already shown
                    // instead of replacing them.
                    complainListAdapter.addAll((ArrayList) resp.listComplainInfo);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.raise_tbar_raise_ticket_list));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            listView = (ListView) findViewById(R.id.lvComplain);
            // With the empty view attached, the list shows that text until the adapter holds at
            // least one item.
            TextView tvEmpty = (TextView) findViewById(android.R.id.empty);
            listView.setEmptyView(tvEmpty);
            complainListAdapter = new ComplainListAdapter(this);
            listView.setAdapter(complainListAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(RaiseTicketListActivity.this, RaiseConversationActivity.class);
                    // The tapped row's ticket ID is passed under the "ticketId" extra for the
                    // conversation screen.
                    intent.putExtra("ticketId", complainListAdapter.getItem(position).TicketId);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raise_ticket_list);
        // Created before the try block so that every catch handler below can show its error
        // dialog.
        alertMessages = new AlertMessages(this);
        try {

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();

            apiManager.getComplainList(Constant.GET_COMPLAIN_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
