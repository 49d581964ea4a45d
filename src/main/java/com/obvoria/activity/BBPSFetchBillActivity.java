/*
 * Shows a fetched bill for a chosen biller and sends its payment when the user taps Pay Now.
 * onCreate reads four extras from the launching Intent: the biller details, the bill-fetch reply,
 * the customer parameter strings and the convenience-charge reply. It builds read-only rows for
 * the customer parameters and fills the bill fields by splitting the pipe-delimited responseMsg
 * strings. The parsed values are kept in fields and reused by callBillerPaymentAPI, together with
 * the payer fields and remarks currently in the form. Every payment reply is shown in a dialog
 * whose OK button returns RESULT_OK and closes the screen.
 */
package com.obvoria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BBPSBillFetchDetailsResp;
import com.obvoria.gson.resp.BBPSBillerDetailInfo;
import com.obvoria.gson.resp.BBPSBillerPaymentResp;
import com.obvoria.gson.resp.BBPSCCFChargesResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBPSFetchBillActivity extends BaseActivity {

    /**
     * Both are created per screen in onCreate. alertMessages is created before the try, so setup
     * errors can be shown.
     */
    public AlertMessages alertMessages;
    public APIManager apiManager;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvBillerDetail)
    AppCompatTextView tvBillerDetail;

    @BindView(R.id.llBillerCustomerParamsContainer)
    LinearLayout llBillerCustomerParamsContainer;

    @BindView(R.id.btnPayNow)
    AppCompatButton btnPayNow;

    @BindView(R.id.tvInEditPName)
    TextInputEditText tvInEditPName;
    @BindView(R.id.tvInEditPMobileNo)
    TextInputEditText tvInEditPMobileNo;
    @BindView(R.id.tvInEditPEmail)
    TextInputEditText tvInEditPEmail;
    @BindView(R.id.tvInEditBillerID)
    TextInputEditText tvInEditBillerID;
    @BindView(R.id.tvInEditBillAmount)
    TextInputEditText tvInEditBillAmount;
    @BindView(R.id.tvInEditBillDate)
    TextInputEditText tvInEditBillDate;
    @BindView(R.id.tvInEditDueDate)
    TextInputEditText tvInEditDueDate;
    @BindView(R.id.tvInEditBillNumber)
    TextInputEditText tvInEditBillNumber;
    @BindView(R.id.tvInEditBillPeriod)
    TextInputEditText tvInEditBillPeriod;
    @BindView(R.id.tvInEditPaymentChannel)
    TextInputEditText tvInEditPaymentChannel;
    @BindView(R.id.tvInEditCustomerConvFee)
    TextInputEditText tvInEditCustomerConvFee;
    @BindView(R.id.tvInEditTotalAmount)
    TextInputEditText tvInEditTotalAmount;
    @BindView(R.id.tvInEditRemarks)
    TextInputEditText tvInEditRemarks;

    /**
     * These four come from Intent extras in onCreate and must be set before initToolbar and
     * setBillerDetailInfo read them.
     */
    public BBPSBillFetchDetailsResp billFetchResp;
    /**
     * Each entry is a "name=value" string; the text after the first '=' is what gets shown.
     */
    public ArrayList<String> customerParams = new ArrayList<>();
    public BBPSBillerDetailInfo billerDetailInfo;
    public BBPSCCFChargesResp ccfChargesResp;

    /**
     * Filled from fixed positions of the bill-fetch responseMsg in setBillerDetailInfo. They stay
     * empty if no fetch reply was passed.
     */
    public String payerName = "";
    public String payerMobile = "";
    public String payerEmail = "";
    public String orderNumber = "";
    public String billerId = "";
    public String billAmount = "";
    public String billDate = "";
    public String dueDate = "";
    public String billNumber = "";
    public String billPeriod = "";
    public String paymentChannel = "";
    public String extraInfoOne = "";
    public String extraInfoTwo = "";

    /**
     * Only the payment reply is routed; failure and finish events take no action here.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestType, int statusCode, String response) {
            if (requestType == Constant.GET_BBPS_BILLER_PAYMENT) {
                dispatchPaymentResponse(BBPSFetchBillActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestType, int statusCode, String response) {

        }

        @Override
        public void onApiFinish(int requestType, int statusCode, String response) {

        }
    };

    /**
     * Hides the keyboard, then sends the payment using the bill fields parsed earlier.
     */
    @OnClick(R.id.btnPayNow)
    public void OnClickPayNow() {
        try {
            Utils.hideSoftKeyword(btnPayNow, this);
            callBillerPaymentAPI(orderNumber, billAmount, billDate, dueDate, billNumber, billPeriod);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void callBillerPaymentAPI(String orderNumber, String billAmount, String billDate, String dueDate, String billNumber, String billPeriod) {
        try {
            // Payer name, mobile, email and remarks are read from the form at tap time, not from
            // payerName and the other parsed fields.
            String payName = tvInEditPName.getText().toString().trim();
            String payMno = tvInEditPMobileNo.getText().toString().trim();
            String payEmail = tvInEditPEmail.getText().toString().trim();
            String remarks = tvInEditRemarks.getText().toString().trim();
            // An empty convenience-fee field sends "0" instead of an empty string.
            String conFee = Utils.isNotEmpty(tvInEditCustomerConvFee.getText().toString().trim()) ? tvInEditCustomerConvFee.getText().toString().trim() : "0";
            Debug.e("call", "Ordernumber:" + orderNumber);
            // billerAcceptsAdhoc is sent twice, once as "Y"/"N" and once as "1"/"0". A null
            // billerDetailInfo makes this call end in the catch.
            apiManager.BBPSBillerPayment(Constant.GET_BBPS_BILLER_PAYMENT, orderNumber,
                    (billerDetailInfo.billerAcceptsAdhoc ? "Y" : "N"),
                    payName,
                    payMno,
                    payEmail,
                    billerId,
                    customerParams,
                    billAmount,
                    billDate,
                    dueDate,
                    billNumber,
                    billPeriod,
                    conFee,
                    billerDetailInfo.billerCategoryName,
                    billerDetailInfo.billerName,
                    remarks,
                    (billerDetailInfo.billerAcceptsAdhoc ? "1" : "0"),
                    billerDetailInfo.supportBillValidation);


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public static void dispatchPaymentResponse(BBPSFetchBillActivity activity, String response) {
        activity.getBBPSBillerPaymentResponseHandle(response);
    }

    /**
     * Checks each element of "Response". The success code, and any code other than "1", parse the
     * reply with Gson and show the fourth pipe-separated field of responseMsg; code "1" shows
     * ResponseMessage. Every path shows the closing dialog and records an analytics event with the
     * category, the displayed bill amount and the message.
     */
    private void getBBPSBillerPaymentResponseHandle(String response) {
        try {

            Debug.e("onSuccess BBPS Biller Payment resp:", "-" + response.toString());
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("Response");

            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    final String respCode = jsonObject1.getString("ResponseCode");
                    if (respCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        Gson gson = new Gson();
                        BBPSBillerPaymentResp resp = gson.fromJson(response, BBPSBillerPaymentResp.class);
                        // Pattern.quote is needed because split takes a regex, and a bare "|"
                        // would match the empty string and split between every character. For
                        // example, "a|b|c|Paid" gives "Paid" at index 3; fewer than four fields
                        // throws, and the catch shows the error.
                        String msg = resp.Response.get(0).bbpsBillerPaymentInfo.responseMsg.split(Pattern.quote("|"))[3];
                        showCustomMessage("" + msg);
                        Utils.saveGoogleAnalyticsData(this, "BBPS", billerDetailInfo.billerCategoryName, tvInEditBillAmount.getText().toString().trim(), msg);
                    } else {
                        if (respCode.equalsIgnoreCase("1")) {
                            String msg = jsonObject1.getString("ResponseMessage");
                            showCustomMessage("" + msg);
                            Utils.saveGoogleAnalyticsData(this, "BBPS", billerDetailInfo.billerCategoryName, tvInEditBillAmount.getText().toString().trim(), msg);
                        } else {
                            Gson gson = new Gson();
                            BBPSBillerPaymentResp resp = gson.fromJson(response, BBPSBillerPaymentResp.class);
                            String msg = resp.Response.get(0).bbpsBillerPaymentInfo.responseMsg.split(Pattern.quote("|"))[3];
                            showCustomMessage("" + msg);
                            Utils.saveGoogleAnalyticsData(this, "BBPS", billerDetailInfo.billerCategoryName, tvInEditBillAmount.getText().toString().trim(), msg);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        // Reads billerDetailInfo, so it must run after the extras are read in onCreate.
        mToolbar.setTitle("" + billerDetailInfo.billerCategoryName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Autofill is turned off only on API 26 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds one disabled row per biller customer parameter. Then, if a fetch reply with a
     * responseMsg is present, it fills the bill fields from that reply and the fee and total from
     * the charges reply.
     */
    private void setBillerDetailInfo(BBPSBillerDetailInfo billerDetailInfo) {

        try {

            tvBillerDetail.setText("" + billerDetailInfo.billerName);

            // Row i reads customerParams.get(i), so customerParams needs at least as many entries
            // as listBillerCustomerParamsInfo, or the loop ends in the catch.
            for (int i = 0; i < billerDetailInfo.listBillerCustomerParamsInfo.size(); i++) {
                View view = null;
                view = getLayoutInflater().inflate(R.layout.view_bbps_biller_customer_params_v2, null);
                TextInputLayout textInputLayout = view.findViewById(R.id.tvInLayParamName);
                TextInputEditText textInputEditText = view.findViewById(R.id.tvInEditParamValue);
                // Optional parameters show their plain name; required ones get a red asterisk
                // rendered through Html.fromHtml.
                textInputLayout.setHint(billerDetailInfo.listBillerCustomerParamsInfo.get(i).optional ? "" + billerDetailInfo.listBillerCustomerParamsInfo.get(i).paramName : Html.fromHtml(billerDetailInfo.listBillerCustomerParamsInfo.get(i).paramName.concat("<font color='#e42323'> *</font>")));
                // The value is the text after the first '=': "A=123" shows "123". Without an '=',
                // indexOf gives -1, so the substring starts at 0 and the whole string is shown.
                textInputEditText.setText("" + customerParams.get(i).substring(customerParams.get(i).indexOf('=') + 1, customerParams.get(i).length()));
                textInputEditText.setBackgroundColor(ContextCompat.getColor(this, R.color.separator_light_gray_v2));
                // Disabled rows keep the parameter values fixed as they were passed in.
                textInputEditText.setEnabled(false);
                llBillerCustomerParamsContainer.addView(view);
            }
            if (billFetchResp != null) {
                // Only a reply with a non-null first element and a non-null responseMsg fills the
                // bill fields.
                if (billFetchResp.Response != null && billFetchResp.Response.size() > 0 && billFetchResp.Response.get(0) != null && billFetchResp.Response.get(0).bbpsBillFetchInfo.responseMsg != null) {
                    String billFetchResponse = billFetchResp.Response.get(0).bbpsBillFetchInfo.responseMsg;
                    String[] response = billFetchResponse.split(Pattern.quote("|"));
                    // Each field comes from a fixed index of the pipe-split message. A message
                    // with fewer than 25 fields throws at the first missing index; the catch shows
                    // the error and the fields already set are kept.
                    orderNumber = response[4];
                    payerName = response[9];
                    payerMobile = response[10];
                    payerEmail = response[11];
                    paymentChannel = response[14];
                    billerId = response[15];
                    // The amount is divided by 100: "12345" becomes 123.45f and is stored as
                    // "123.45", while "10000" becomes "100.0".
                    billAmount = String.valueOf(Float.parseFloat(response[16]) / 100);
                    billDate = response[17];
                    dueDate = response[18];
                    billNumber = response[19];
                    billPeriod = response[20];
                    extraInfoOne = response[23];
                    extraInfoTwo = response[24];

                    Debug.e("call", "Ordernumber:" + orderNumber);
                    Debug.e("call", "amount:" + billAmount);
                    Debug.e("call", "BillDate:" + billDate);
                    Debug.e("call", "DueDate:" + dueDate);
                    Debug.e("call", "BillNumber:" + billNumber);
                    Debug.e("call", "BillPeriod:" + billPeriod);


                    tvInEditPName.setText("" + payerName);
                    tvInEditPMobileNo.setText("" + payerMobile);
                    tvInEditPEmail.setText("" + payerEmail);
                    tvInEditBillerID.setText("" + billerId);
                    tvInEditBillAmount.setText("" + billAmount);
                    tvInEditBillDate.setText("" + billDate);
                    tvInEditDueDate.setText("" + dueDate);
                    tvInEditBillNumber.setText("" + billNumber);
                    tvInEditBillPeriod.setText("" + billPeriod);
                    tvInEditPaymentChannel.setText("" + paymentChannel);

                    // Read only inside the fetch branch, so the fee and total are filled only when
                    // a fetch reply is present. A missing charges reply ends in the catch after
                    // the bill fields are already set.
                    String ccfResponse = ccfChargesResp.Response.get(0).bbpsccfChargesInfo.responseMsg;
                    String[] ccfResp = ccfResponse.split(Pattern.quote("|"));
                    // The fee at index 7 is shown exactly as received, without the division by 100
                    // that the total gets.
                    tvInEditCustomerConvFee.setText("" + ccfResp[7]);

                    // The total at index 9 is scaled like the bill amount: "20500" shows "205.0".
                    String totalAmt = String.valueOf(Float.parseFloat(ccfResp[9]) / 100);
                    tvInEditTotalAmount.setText("" + totalAmt);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Used for every payment reply, success or not. The dialog cannot be cancelled, so only OK
     * closes it, and OK sets RESULT_OK and finishes this screen.
     */
    private void showCustomMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("" + getString(R.string.message));
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(RESULT_OK);
                        finish();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        alertMessages = new AlertMessages(this);

        try {

            setContentView(R.layout.activity_bbps_fetch_bill_detail_v2);

            ButterKnife.bind(this);

            // The extras are read under these keys. A missing customer parameter list makes the
            // loop below throw, and the catch then skips the rest of the setup.
            billerDetailInfo = (BBPSBillerDetailInfo) getIntent().getSerializableExtra("bbpsBillerDetailInfo");
            billFetchResp = (BBPSBillFetchDetailsResp) getIntent().getSerializableExtra("bbpsBillFetchDetailsResp");
            customerParams = getIntent().getStringArrayListExtra("listCustomerParams");
            ccfChargesResp = (BBPSCCFChargesResp) getIntent().getSerializableExtra("bbpsCCFChargesResp");

            for (String string : customerParams) {
                Debug.e("listCustomerParam", ":" + string.substring(string.indexOf('=') + 1, string.length()));
            }

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            // initToolbar and setBillerDetailInfo both read billerDetailInfo, so they run after
            // the extras are loaded.
            initToolbar();
            initView();
            setBillerDetailInfo(billerDetailInfo);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
