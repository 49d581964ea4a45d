/*
 * Shows the conversation of one complaint ticket: onCreate sets up the toolbar and the list
 * adapter, then asks for the conversation of the ticketId passed in the intent. The reply comes
 * back through onApiListener, which sends only the conversation tag to
 * getConversationResponseHandle. That handler unwraps the reply, fills the adapter on success and
 * shows the server's message otherwise.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.ComplainConverationAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.ComplainConversationResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The messages exchanged on one complaint ticket (extra ticketId), oldest first.
 */
public class RaiseConversationActivity extends BaseActivity {

    /**
     * Found with findViewById in onCreate rather than bound with ButterKnife; both stay null if
     * the layout lacks the ids.
     */
    Toolbar mToolbar;
    ListView lvConversation;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Set on the list before the request is sent, so the reply only has to add rows to it.
     */
    public ComplainConverationAdapter conversationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_raise_conversation);
            mToolbar = findViewById(R.id.toolbar);
            lvConversation = findViewById(R.id.lvConversation);

            mToolbar.setTitle(getString(R.string.raise_tbar_conversation));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            conversationAdapter = new ComplainConverationAdapter(this);
            lvConversation.setAdapter(conversationAdapter);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // The ticket id is read from the intent as it stands; a missing extra is passed on as
            // null.
            apiManager.getComplainConversation(Constant.GET_COMPLAIN_CONVERSATION, getIntent().getStringExtra("ticketId"));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.GET_COMPLAIN_CONVERSATION) {
                getConversationResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void getConversationResponseHandle(String response) {
        try {
            // The result field holds JSON array text rather than an array, so it is parsed a
            // second time, and only its first element is read.
            String strData = new JSONObject(response).getString("Raise_Ticket_ConversationResult");
            Debug.e("onSuccess complain conversation resp:", "-" + strData);
            ComplainConversationResp resp = new Gson().fromJson(new JSONArray(strData).get(0).toString(), ComplainConversationResp.class);
            // Rows are added only when Status matches Constant.SUCCESS, ignoring case, and the
            // list is present; the list is copied into a new ArrayList before addAll.
            if (resp.Status.equalsIgnoreCase(Constant.SUCCESS) && resp.listComplainConversationInfo != null) {
                conversationAdapter.addAll(new ArrayList<>(resp.listComplainConversationInfo));
            } else {
                // Shown both for a non-success status and for a success reply with no list.
                alertMessages.showCustomMessage("" + resp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
