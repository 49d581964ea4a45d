/*
 * Shows the related transfers for one transaction id passed in the launching intent. onCreate
 * binds the views, sets up the toolbar and a list with an empty view, then asks APIManager for the
 * related transactions. The listener sends a successful response to getTransHistoryResponseHandle,
 * which parses it with Gson, fills the header fields from the first record and loads every record
 * into the adapter. The share button reads the header texts back from the views and walks the
 * stored response to build receipt text for Utils.createPdfForReceipt. initView must run before
 * the request, because the response handler uses the adapter it creates.
 */
package com.obvoria.dmtnsdl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.activity.BaseActivity;
import com.obvoria.apicall.APIManager;
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryInfo;
import com.obvoria.dmtnsdl.resp.DMTNSDLTransHistoryResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class RelatedTransactionDMTNSDLActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvSenderMobileNo)
    AppCompatTextView tvSenderMobileNo;
    @BindView(R.id.tvMode)
    AppCompatTextView tvMode;
    @BindView(R.id.tvBeneName)
    AppCompatTextView tvBeneName;
    @BindView(R.id.tvBankName)
    AppCompatTextView tvBankName;
    @BindView(R.id.tvAccNo)
    AppCompatTextView tvAccNo;
    @BindView(R.id.tvCreatedDate)
    AppCompatTextView tvCreatedDate;
    @BindView(R.id.btnShare)
    AppCompatButton btnShare;
    @BindView(R.id.lvTransHistory)
    ListView lvTransHistory;
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Set by every handled response, whatever its response code; the share handler reads its list
     * directly.
     */
    public DMTNSDLTransHistoryResp transHistoryResp;
    public String transactionId;
    public TextView emptyView;
    public DMTNSDLRelatedTransAdapter adapter;
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int statusCode, final String response) {
            // Only the related-transactions request id is handled; success callbacks for any other
            // id are ignored.
            if (requestId == Constant.GET_DMT_NSDL_RELATED_TRANS) {
                getTransHistoryResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestId, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int requestId, int statusCode, String response) {
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is passed through LocaleHelper.onAttach before the activity gets it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so that the catch can report errors through it.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_dmt_nsdl_related_trans);
            // Fills the @BindView fields and wires the share click, so it has to follow
            // setContentView and come before initToolbar and initView, which use those fields.
            ButterKnife.bind(this);
            // If the extra is missing this is null, and it is passed to the request as is.
            transactionId = getIntent().getStringExtra("transactionId");
            Debug.e("call NSDL", "Related transactionId:" + transactionId);
            apiManager = new APIManager(RelatedTransactionDMTNSDLActivity.this);
            // The listener is registered before the request is made so that the response reaches
            // this activity.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Fired last, once initView has created the adapter that the response handler clears
            // and fills.
            apiManager.getDMTNSDLRelatedTransactions(Constant.GET_DMT_NSDL_RELATED_TRANS, transactionId);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void getTransHistoryResponseHandle(String response) {
        try {
            Debug.e("onSuccess DMT NSDL Related Trans resp:", "-" + response.toString());
            // Old rows are cleared before parsing, so a repeated response replaces the list rather
            // than appending to it, and a parse failure leaves the list empty.
            adapter.clearAll();
            Gson gson = new Gson();
            transHistoryResp = gson.fromJson(response, DMTNSDLTransHistoryResp.class);
            // If the code differs from Constant.RESPONSE_CODE or the list is empty, the header
            // views keep their earlier text and the list stays empty.
            if (transHistoryResp != null && transHistoryResp.ResponseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                if (transHistoryResp.listDMTNSDLTransHistoryInfo != null && transHistoryResp.listDMTNSDLTransHistoryInfo.size() > 0) {
                    // Header values come from the first record only, and each blank one shows " -
                    // "; for example, an empty BankName displays " - ".
                    tvCreatedDate.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).CreatedDate) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).CreatedDate : " - ");
                    tvMode.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).Mode) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).Mode : " - ");
                    tvSenderMobileNo.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).SenderMobileNumber) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).SenderMobileNumber : " - ");
                    tvBeneName.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).BeneficiaryName) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).BeneficiaryName : " - ");
                    tvBankName.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).BankName) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).BankName : " - ");
                    tvAccNo.setText(Utils.isNotEmpty(transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).AccountNumber) ? transHistoryResp.listDMTNSDLTransHistoryInfo.get(0).AccountNumber : " - ");
                    // The whole list goes to the adapter, including the first record already shown
                    // in the header.
                    adapter.addAll((ArrayList<DMTNSDLTransHistoryInfo>) transHistoryResp.listDMTNSDLTransHistoryInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.dmt_nsdl_related_trans_history));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow behaves like the system back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Autofill exists only from Android O onward, so the call is guarded by SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            emptyView = findViewById(android.R.id.empty);
            adapter = new DMTNSDLRelatedTransAdapter(this);
            lvTransHistory.setAdapter(adapter);
            // The list shows android.R.id.empty while the adapter has no rows, both before the
            // response arrives and when it returns none.
            lvTransHistory.setEmptyView(emptyView);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @OnClick(R.id.btnShare)
    public void OnClickShare() {
        try {
            // Header lines are read back from the TextViews, so any " - " placeholders appear in
            // the shared text.
            StringBuilder printText = new StringBuilder("");
            printText.append("Transaction Date: " + tvCreatedDate.getText().toString() + "\n"
                    + "Mode: " + tvMode.getText().toString() + "\n"
                    + "Account Number: " + tvAccNo.getText().toString() + "\n"
                    + "Bank Name: " + tvBankName.getText().toString() + "\n"
                    + "Beneficiary Name: " + tvBeneName.getText().toString() + "\n"
                    + "Sender Mobile No: " + tvSenderMobileNo.getText().toString() + "\n"
            );

            // Each record gets a numbered block starting at 1; for example, two records produce
            // "1) Transaction" and "2) Transaction" sections.
            for (int i = 0; i < transHistoryResp.listDMTNSDLTransHistoryInfo.size(); i++) {
                printText.append("\n" + (i + 1) + ") Transaction =========================" + "\n");
                printText.append("MOS Transaction ID: " + transHistoryResp.listDMTNSDLTransHistoryInfo.get(i).ClientTransactionID + "\n");
                printText.append("Transaction ID: " + transHistoryResp.listDMTNSDLTransHistoryInfo.get(i).ReceiptID + "\n");
                printText.append("RRN: " + transHistoryResp.listDMTNSDLTransHistoryInfo.get(i).RRN + "\n");
                printText.append("Status: " + transHistoryResp.listDMTNSDLTransHistoryInfo.get(i).BankTransactionStatus + "\n");
                // The amount is formatted by Utils.convert2DecimalPoint and prefixed with INR.
                printText.append("Amount: INR " + Utils.convert2DecimalPoint(RelatedTransactionDMTNSDLActivity.this, transHistoryResp.listDMTNSDLTransHistoryInfo.get(i).Amount) + "\n");
            }
            // The receipt uses the NSDL PDF title, an empty second argument and the built text.
            Utils.createPdfForReceipt(this, getString(R.string.dmt_nsdl_pdf_title), "", printText.toString());
        } catch (Exception e) {
            // Any exception is printed, and its message is shown through alertMessages instead of
            // ending the activity.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
