/*
 * Collects payer details and biller-specific customer parameters for a bill payment and drives it
 * through a chain of API calls. Pay Now validates the form, then either requests convenience-fee
 * charges directly for billers that accept ad hoc amounts, or first fetches bill details and
 * requests the charges from the amount and biller id in that reply. The charges reply either fills
 * the fee and amount and sends the payment, or hands the gathered data to BBPSFetchBillActivity
 * and closes with RESULT_OK when that screen does. Every API reply arrives through one listener
 * that dispatches on the request type, and the parameter list, the fetched bill and the biller
 * info are shared fields read at each step.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects a serialized BBPSBillerDetailInfo under the extra "bbpsBillerDetailInfo"; the toolbar,
 * view setup, validation and payment calls all read from it.
 */
public class BBPSTransactionDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvBillerDetail)
    AppCompatTextView tvBillerDetail;
    @BindView(R.id.btnPayNow)
    AppCompatButton btnPayNow;
    /**
     * One inflated row per biller customer parameter is added here in list order, and Pay Now
     * reads the rows back by child index.
     */
    @BindView(R.id.llBillerCustomerParamsContainer)
    LinearLayout llBillerCustomerParamsContainer;
    /**
     * Shown only for billers that accept ad hoc payments; for other billers it is hidden and the
     * button is relabelled as a fetch-bill action.
     */
    @BindView(R.id.llBillContainer)
    LinearLayout llBillContainer;

    @BindView(R.id.tvInLayPName)
    TextInputLayout tvInLayPName;
    @BindView(R.id.tvInEditPName)
    TextInputEditText tvInEditPName;
    @BindView(R.id.tvInLayPMobileNo)
    TextInputLayout tvInLayPMobileNo;
    @BindView(R.id.tvInEditPMobileNo)
    TextInputEditText tvInEditPMobileNo;
    @BindView(R.id.tvInLayPEmail)
    TextInputLayout tvInLayPEmail;
    @BindView(R.id.tvInEditPEmail)
    TextInputEditText tvInEditPEmail;
    @BindView(R.id.tvInLayBillAmount)
    TextInputLayout tvInLayBillAmount;
    @BindView(R.id.tvInEditBillAmount)
    TextInputEditText tvInEditBillAmount;
    /**
     * Its watcher recomputes the total whenever this field's text changes, including when the
     * charges reply sets it.
     */
    @BindView(R.id.tvInLayCustomerConvFee)
    TextInputLayout tvInLayCustomerConvFee;
    @BindView(R.id.tvInEditCustomerConvFee)
    TextInputEditText tvInEditCustomerConvFee;
    @BindView(R.id.tvInLayTotalAmount)
    TextInputLayout tvInLayTotalAmount;
    @BindView(R.id.tvInEditTotalAmount)
    TextInputEditText tvInEditTotalAmount;
    @BindView(R.id.tvInLayRemarks)
    TextInputLayout tvInLayRemarks;
    @BindView(R.id.tvInEditRemarks)
    TextInputEditText tvInEditRemarks;


    public AlertMessages alertMessages;
    public APIManager apiManager;
    public BBPSBillerDetailInfo billerDetailInfo;
    /**
     * Rebuilt on every Pay Now tap that passes the parameter checks; it is sent with the bill
     * fetch, forwarded to BBPSFetchBillActivity and included in the payment request.
     */
    public ArrayList<String> listCustomerParams = new ArrayList<>();
    /**
     * Set only by a successful bill-fetch reply and forwarded to the fetch-bill screen; on the ad
     * hoc path it stays null.
     */
    public BBPSBillFetchDetailsResp billFetchDetailsResp;
    /**
     * Holds the bill amount in whole units as last parsed by the fee watcher. The total shown is
     * computed from the exact amount instead.
     */
    public int billAmount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        // Any exception during setup is caught and its message is shown in an error alert instead
        // of ending the activity.
        try {
            setContentView(R.layout.activity_bbps_transaction_detail_v2);
            ButterKnife.bind(this);
            billerDetailInfo = (BBPSBillerDetailInfo) getIntent().getSerializableExtra("bbpsBillerDetailInfo");
            apiManager = new APIManager(this);
            // The listener is attached before any request is made, so every reply from this
            // APIManager reaches onApiListener.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Parameter rows are built only when the extra was present.
            if (billerDetailInfo != null)
                setBillerDetailInfo(billerDetailInfo);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Routes successful replies by the request type that was passed when the call was made, with
     * one handler per type. The finish and failure callbacks are empty.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestType, int responseCode, String responseString) {
            if (requestType == Constant.GET_BBPS_BILL_FETCH_DETAILS) {
                onBillFetchDetailsResponse(BBPSTransactionDetailActivity.this, responseString);
            } else if (requestType == Constant.GET_BBPS_CCF_CHARGES) {
                onCcfChargesResponse(BBPSTransactionDetailActivity.this, responseString);
            } else if (requestType == Constant.GET_BBPS_BILLER_PAYMENT) {
                onBillerPaymentResponse(BBPSTransactionDetailActivity.this, responseString);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String resultArray) {

        }

        @Override
        public void onApiFailure(int requestType, int responseCode, String responseString) {

        }
    };

    /**
     * Static forwarders from the listener to the instance handlers; each passes the raw JSON
     * string on unchanged.
     */
    public static void onBillFetchDetailsResponse(BBPSTransactionDetailActivity bbpsTransactionDetailActivity, String response) {
        bbpsTransactionDetailActivity.getBBPSBillFetchDetailsResponseHandle(response);
    }

    public static void onBillerPaymentResponse(BBPSTransactionDetailActivity bbpsTransactionDetailActivity, String response) {
        bbpsTransactionDetailActivity.getBBPSBillerPaymentResponseHandle(response);
    }

    public static void onCcfChargesResponse(BBPSTransactionDetailActivity bbpsTransactionDetailActivity, String response) {
        bbpsTransactionDetailActivity.getBBPSCCFChargesResponseHandle(response);
    }

    /**
     * Parses a reply whose top-level "Response" array holds objects with a "ResponseCode". On the
     * success code it stores the whole reply as billFetchDetailsResp, splits the first entry's
     * pipe-separated responseMsg and schedules the charges request from two of its fields. On any
     * other code it shows a field of that message instead.
     */
    private void getBBPSBillFetchDetailsResponseHandle(final String responce) {
        try {
            Debug.e("onSuccess BBPS Bill fetch details resp:", "-" + responce.toString());
            JSONObject jsonMainObj = new JSONObject(
                    responce);
            // getJSONArray throws when "Response" is missing, and the catch below reports it as an
            // error alert.
            JSONArray Response = jsonMainObj.getJSONArray("Response");
            if (Response != null && Response.length() > 0) {
                // Each array entry's code is checked, but both branches read the payload from
                // entry 0 of the Gson-parsed reply.
                for (int i = 0; i < Response.length(); i++) {
                    JSONObject obj = Response.getJSONObject(i);
                    String responseCode = obj.getString("ResponseCode");
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        billFetchDetailsResp = new Gson().fromJson(responce, BBPSBillFetchDetailsResp.class);
                        if (billFetchDetailsResp != null) {
                            if (billFetchDetailsResp.Response != null && billFetchDetailsResp.Response.size() > 0 && billFetchDetailsResp.Response.get(0) != null) {
                                if (billFetchDetailsResp.Response.get(0).bbpsBillFetchInfo.responseMsg != null) {
                                    // Pattern.quote is needed because split takes a regex, and a
                                    // bare "|" would match the empty string between every
                                    // character.
                                    String[] extractBilldata = billFetchDetailsResp.Response.get(0).bbpsBillFetchInfo.responseMsg.split(Pattern.quote("|"));
                                    // The field at index 16 is divided by 100 as a float, so
                                    // "12550" becomes "125.5"; a message with fewer than 17 fields
                                    // throws and is reported by the catch.
                                    final String Amount = String.valueOf(Float.parseFloat(extractBilldata[16]) / 100);
                                    final String BillerId = extractBilldata[15];
                                    // The charges request is posted to this thread's looper to run
                                    // about 100 ms later, after this handler has returned.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            apiManager.getBBPSCCFCharges(Constant.GET_BBPS_CCF_CHARGES, BillerId, Amount);
                                        }
                                    }, 100);
                                }
                            }

                        }
                    } else {
                        // On a non-success code the field at index 3 of the first entry's
                        // pipe-separated message is what the user sees.
                        String responseMessage = new Gson().fromJson(responce, BBPSBillFetchDetailsResp.class).Response.get(0).bbpsBillFetchInfo.responseMsg.split(Pattern.quote("|"))[3];
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * On the success code the message's field at index 3 is shown in a non-cancelable dialog whose
     * OK finishes the screen with RESULT_OK; on any other code it goes through AlertMessages and
     * the screen stays open. Both outcomes log an analytics event with the biller category, the
     * bill amount text and that message.
     */
    private void getBBPSBillerPaymentResponseHandle(final String responce) {
        try {
            Debug.e("onSuccess BBPS Biller Payment resp:", "-" + responce.toString());
            JSONObject jsonMainObj = new JSONObject(
                    responce);
            JSONArray Response = jsonMainObj.getJSONArray("Response");
            if (Response != null && Response.length() > 0) {
                for (int i = 0; i < Response.length(); i++) {
                    JSONObject obj = Response.getJSONObject(i);
                    String responseCode = obj.getString("ResponseCode");
                    String responseMessage;
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        responseMessage = new Gson().fromJson(responce, BBPSBillerPaymentResp.class).Response.get(0).bbpsBillerPaymentInfo.responseMsg.split(Pattern.quote("|"))[3];
                        showCustomMessage("" + responseMessage);
                        Utils.saveGoogleAnalyticsData(BBPSTransactionDetailActivity.this,
                                "BBPS",
                                billerDetailInfo.billerCategoryName,
                                tvInEditBillAmount.getText().toString().trim(),
                                responseMessage);
                    } else {
                        responseMessage = new Gson().fromJson(responce, BBPSBillerPaymentResp.class).Response.get(0).bbpsBillerPaymentInfo.responseMsg.split(Pattern.quote("|"))[3];
                        alertMessages.showCustomMessage("" + responseMessage);
                        Utils.saveGoogleAnalyticsData(BBPSTransactionDetailActivity.this,
                                "BBPS",
                                billerDetailInfo.billerCategoryName,
                                tvInEditBillAmount.getText().toString().trim(),
                                responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * On the success code the path splits on billerAcceptsAdhoc: ad hoc billers pay straight away,
     * other billers move to BBPSFetchBillActivity with everything gathered so far. A non-success
     * code shows the entry's "ResponseMessage" field rather than parsing a pipe-separated message.
     */
    private void getBBPSCCFChargesResponseHandle(final String responce) {
        try {
            Debug.e("onSuccess BBPS CCF charges resp:", "-" + responce.toString());
            JSONObject jsonMainObj = new JSONObject(
                    responce);
            JSONArray Response = jsonMainObj.getJSONArray("Response");
            if (Response != null && Response.length() > 0) {
                for (int i = 0; i < Response.length(); i++) {
                    JSONObject obj = Response.getJSONObject(i);
                    String responseCode = obj.getString("ResponseCode");
                    if (responseCode.equalsIgnoreCase(Constant.RESPONSE_CODE)) {
                        BBPSCCFChargesResp bbpsCCFChargesResp = new Gson().fromJson(responce, BBPSCCFChargesResp.class);
                        if (billerDetailInfo.billerAcceptsAdhoc) { //call make payment API directly
                            String[] extractCcfdata = bbpsCCFChargesResp.Response.get(0).bbpsccfChargesInfo.responseMsg.split(Pattern.quote("|"));
                            // The order number is the current epoch milliseconds followed by "00"
                            // and "T"; for example 123456 ms gives "12345600T".
                            String dateEpoch = Calendar.getInstance().getTimeInMillis() + "00" + "T";
                            Debug.e("call", "Number:" + dateEpoch + " " + dateEpoch.length());
                            // Setting the fee fires the fee watcher, which adds it to the bill
                            // amount text present at that moment, before the next lines replace
                            // that text.
                            tvInEditCustomerConvFee.setText("" + extractCcfdata[7]);
                            // Integer division by 100 drops the remainder, so "50099" gives "500";
                            // a field that is not an integer throws NumberFormatException into the
                            // catch.
                            String billAmount = String.valueOf(Integer.parseInt(extractCcfdata[9]) / 100);
                            tvInEditBillAmount.setText("" + billAmount);
                            Debug.e("call", "CCF Ordernumber:" + dateEpoch);
                            Debug.e("call", "CCF ConvenienceFee:" + extractCcfdata[7]);
                            Debug.e("call", "CCF Amount:" + billAmount);
                            callBillerPaymentAPI(dateEpoch, billAmount);
                        } else {
                            // Launched through resultLauncher so that this screen closes once the
                            // next one returns RESULT_OK.
                            Intent intent = new Intent(BBPSTransactionDetailActivity.this, BBPSFetchBillActivity.class);
                            intent.putExtra("bbpsBillerDetailInfo", billerDetailInfo);
                            intent.putExtra("bbpsBillFetchDetailsResp", billFetchDetailsResp);
                            intent.putExtra("listCustomerParams", listCustomerParams);
                            intent.putExtra("bbpsCCFChargesResp", bbpsCCFChargesResp);
                            resultLauncher.launch(intent);
                        }
                    } else {
                        String responseMessage = obj.getString("ResponseMessage");
                        alertMessages.showCustomMessage("" + responseMessage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Uses the biller category as the title and makes the navigation icon act like the back
     * button.
     */
    private void initToolbar() {
        mToolbar.setTitle("" + billerDetailInfo.billerCategoryName);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Switches the layout between ad hoc mode, with bill amount, fee and remarks shown, and fetch
     * mode, with the bill section hidden and the button relabelled. It then attaches a
     * GenericTextWatcher to each input so that each field's error state is refreshed after edits.
     */
    private void initView() {
        try {
            // The autofill framework exists from API 26 (O), so the helper is called only on those
            // versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(BBPSTransactionDetailActivity.this);
            }
            tvBillerDetail.setText("" + billerDetailInfo.billerName);
            if (billerDetailInfo.billerAcceptsAdhoc) {
                llBillContainer.setVisibility(View.VISIBLE);
            } else {
                llBillContainer.setVisibility(View.GONE);
                btnPayNow.setText(getString(R.string.bbps_fetch_bill));
            }
            tvInEditPName.addTextChangedListener(new GenericTextWatcher(tvInEditPName));
            tvInEditPMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditPMobileNo));
            tvInEditPEmail.addTextChangedListener(new GenericTextWatcher(tvInEditPEmail));

            tvInEditBillAmount.addTextChangedListener(new GenericTextWatcher(tvInEditBillAmount));

            tvInEditRemarks.addTextChangedListener(new GenericTextWatcher(tvInEditRemarks));
            // Only the fee field's watcher also recomputes the total; the bill amount watcher
            // updates nothing but its error state.
            tvInEditCustomerConvFee.addTextChangedListener(new GenericTextWatcher(tvInEditCustomerConvFee));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Inflates one row per customer parameter, in list order, so that child i of the container
     * matches parameter i; OnClickPayNow relies on that match when it reads values back.
     */
    private void setBillerDetailInfo(final BBPSBillerDetailInfo bbpsBillerDetailInfo) {
        try {
            for (int i = 0; i < bbpsBillerDetailInfo.listBillerCustomerParamsInfo.size(); i++) {
                View convertView = getLayoutInflater().inflate(R.layout.view_bbps_biller_customer_params_v2, null);
                TextInputLayout tvInLayParamName = (TextInputLayout) convertView.findViewById(R.id.tvInLayParamName);
                TextInputEditText tvInEditParamValue = (TextInputEditText) convertView.findViewById(R.id.tvInEditParamValue);
                // set the input type depending on datatype
                if (bbpsBillerDetailInfo.listBillerCustomerParamsInfo.get(i).dataType.equalsIgnoreCase("NUMERIC")) {
                    // NUMERIC parameters get a phone keypad and a key listener that accepts only
                    // the ten digits.
                    tvInEditParamValue.setInputType(InputType.TYPE_CLASS_PHONE);
                    tvInEditParamValue.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                } else {
                    tvInEditParamValue.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                }
                if (bbpsBillerDetailInfo.listBillerCustomerParamsInfo.get(i).optional) { //not mandatory
                    tvInLayParamName.setHint("" + bbpsBillerDetailInfo.listBillerCustomerParamsInfo.get(i).paramName);
                } else { //mandatory
                    String name = bbpsBillerDetailInfo.listBillerCustomerParamsInfo.get(i).paramName;
                    // Mandatory parameters get a red asterisk appended to the hint through HTML
                    // markup.
                    tvInLayParamName.setHint(Html.fromHtml(name + "<font color='#e42323'>" + " *" + "</font>"));
                }
                tvInEditParamValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each row's watcher refreshes the error on its own layout after every
                        // edit.
                        Utils.setErrorVisibility(tvInLayParamName, tvInEditParamValue, getString(R.string.bbps_a_value_is_required));
                    }
                });
                llBillerCustomerParamsContainer.addView(convertView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Registered as a field initializer because AndroidX requires registerForActivityResult before
     * the activity reaches STARTED. Only RESULT_OK from the fetch-bill screen is passed up and
     * closes this screen; other results leave it open.
     */
    public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    try {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        alertMessages.showCustomErrorMessage("" + e.getMessage());
                    }
                }
            });

    /**
     * The dialog is non-cancelable, so only OK dismisses it, and OK always ends this screen with
     * RESULT_OK.
     */
    private void showCustomMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BBPSTransactionDetailActivity.this);
        alertDialogBuilder.setTitle(getString(R.string.message));
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Validates in a fixed order and stops at the first failure: mandatory customer parameters,
     * payer name, a 10-character mobile number, a valid email, and then for ad hoc billers the
     * bill amount and remarks. Input that passes starts the charges request for ad hoc billers or
     * the bill fetch for other billers.
     */
    @OnClick(R.id.btnPayNow)
    public void OnClickPayNow() {
        try {
            Utils.hideSoftKeyword(btnPayNow, BBPSTransactionDetailActivity.this);
            String payerName = tvInEditPName.getText().toString().trim();
            String mobileNo = tvInEditPMobileNo.getText().toString().trim();
            String email = tvInEditPEmail.getText().toString().trim();
            String billAmount = tvInEditBillAmount.getText().toString().trim();
            String remarks = tvInEditRemarks.getText().toString().trim();
            // totalAmount is read from the bill amount field, so the charges request is sent the
            // amount without any fee.
            String totalAmount = tvInEditBillAmount.getText().toString().trim();

            // At most five parameters are checked, and every mandatory one must be non-empty. The
            // first empty one shows an error and stops.
            for (int i = 0; i < 5; i++) {
                // A null parameter list skips every check, and the size test stops at the number
                // of parameters when there are fewer than five.
                if (billerDetailInfo.listBillerCustomerParamsInfo != null && billerDetailInfo.listBillerCustomerParamsInfo.size() > i) {
                    // Child index i is the row that setBillerDetailInfo inflated for parameter i.
                    View v = llBillerCustomerParamsContainer.getChildAt(i);
                    TextInputLayout InLayParamName = v.findViewById(R.id.tvInLayParamName);
                    TextInputEditText InputEditParamValue = v.findViewById(R.id.tvInEditParamValue);
                    if (!billerDetailInfo.listBillerCustomerParamsInfo.get(i).optional && Utils.isEmpty(InputEditParamValue.getText().toString().trim())) {
                        Utils.setErrorVisibility(InLayParamName, InputEditParamValue, getString(R.string.bbps_a_value_is_required));
                        return;
                    }
                }
            }

            // always five entries; missing parameters are filled with "NA"
            listCustomerParams = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                if (billerDetailInfo.listBillerCustomerParamsInfo != null && billerDetailInfo.listBillerCustomerParamsInfo.size() > i) {
                    View v = llBillerCustomerParamsContainer.getChildAt(i);
                    TextInputEditText InputEditParamValue = v.findViewById(R.id.tvInEditParamValue);

                    String custParamName = billerDetailInfo.listBillerCustomerParamsInfo.get(i).paramName;
                    String custParamValue = InputEditParamValue.getText().toString().trim();
                    // Each entry is name=value; for example, a parameter "Account" holding "1234"
                    // gives "Account=1234".
                    String mobileParam = custParamName + "=" + custParamValue;
                    listCustomerParams.add(mobileParam);
                } else {
                    listCustomerParams.add("NA");
                }
            }
            if (Utils.isEmpty(payerName)) {
                Utils.setErrorVisibility(tvInLayPName, tvInEditPName, getString(R.string.bbps_a_value_is_required));
                return;
            } else if (Utils.isEmpty(mobileNo) || mobileNo.length() != 10) {
                Utils.setErrorVisibility(tvInLayPMobileNo, tvInEditPMobileNo, getString(R.string.bbps_a_value_is_required), true);
                return;
            } else if (!Utils.isValidEmailAddress(email)) {
                Utils.setErrorVisibility(tvInLayPEmail, tvInEditPEmail, getString(R.string.bbps_a_value_is_required));
                return;
            }
            if (billerDetailInfo.billerAcceptsAdhoc) {
                if (Utils.isEmpty(billAmount)) {
                    Utils.setErrorVisibility(tvInLayBillAmount, tvInEditBillAmount, getString(R.string.bbps_a_value_is_required));
                    return;
                }
                if (Utils.isEmpty(remarks)) {
                    Utils.setErrorVisibility(tvInLayRemarks, tvInEditRemarks, getString(R.string.bbps_a_value_is_required));
                    return;
                }
            }
            // The biller's id and the unmodified bill amount text are sent for the charges lookup.
            if (billerDetailInfo.billerAcceptsAdhoc) {
                apiManager.getBBPSCCFCharges(Constant.GET_BBPS_CCF_CHARGES, billerDetailInfo.billerId, totalAmount);
            } else {
                // The fetch carries the payer details and the five-entry parameter list built
                // above.
                apiManager.getBBPSBillFetchDetails(Constant.GET_BBPS_BILL_FETCH_DETAILS, payerName, mobileNo, email, billerDetailInfo.billerId, listCustomerParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reads the form fields now, then posts the payment request to run about 100 ms later;
     * listCustomerParams and billerDetailInfo are read only when the runnable runs.
     */
    private void callBillerPaymentAPI(String orderNumber, final String totalAmount) {
        try {
            final String payerName = tvInEditPName.getText().toString().trim();
            final String mobileNo = tvInEditPMobileNo.getText().toString().trim();
            final String email = tvInEditPEmail.getText().toString().trim();
            final String remarks = tvInEditRemarks.getText().toString().trim();
            // An empty fee field is sent as "0".
            final String customerConvFee = Utils.isNotEmpty(tvInEditCustomerConvFee.getText().toString().trim()) ? tvInEditCustomerConvFee.getText().toString().trim() : "0";
            final String ordernumber = orderNumber;
            Debug.e("call", "Ordernumber:" + ordernumber);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The ad hoc flag is sent twice, as "Y"/"N" and as "1"/"0";
                    // supportBillValidation is passed through unchanged.
                    apiManager.BBPSBillerPayment(Constant.GET_BBPS_BILLER_PAYMENT, ordernumber,
                            billerDetailInfo.billerAcceptsAdhoc ? "Y" : "N",
                            payerName,
                            mobileNo,
                            email,
                            billerDetailInfo.billerId,
                            listCustomerParams,
                            totalAmount,
                            "NA", "NA", "NA",
                            "", customerConvFee,
                            billerDetailInfo.billerCategoryName,
                            billerDetailInfo.billerName,
                            remarks,
                            billerDetailInfo.billerAcceptsAdhoc ? "1" : "0",
                            billerDetailInfo.supportBillValidation);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * One instance per input, keyed by the view it watches; both callbacks switch on that view's
     * id, so any id not listed is ignored.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            switch (view.getId()) {
                case R.id.tvInEditCustomerConvFee:
                    // The bill amount is read afresh on every fee change, while editing the bill
                    // amount alone does not recompute the total.
                    String amount = tvInEditBillAmount.getText().toString().trim();
                    // An empty amount counts as 0. A decimal amount such as "12.5" is kept
                    // as it is.
                    BigDecimal amountValue = Utils.isNotEmpty(amount) ? new BigDecimal(amount) : BigDecimal.ZERO;
                    // intValue truncates toward zero, so "12.9" stores 12.
                    billAmount = amountValue.intValue();
                    // With an empty fee the total equals the bill amount; for example a bill of
                    // "500" shows "500".
                    if (charSequence.length() > 0) {
                        // The total is the fee plus the bill amount, both as decimals. For
                        // example, a fee of "20" on a bill of "500" shows "520".
                        tvInEditTotalAmount.setText("" + new BigDecimal(charSequence.toString()).add(amountValue).toPlainString());
                    } else {
                        tvInEditTotalAmount.setText("" + amountValue.toPlainString());
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Each listed field refreshes its own error after every edit; the fee field has no
            // case here.
            switch (view.getId()) {
                case R.id.tvInEditPName:
                    Utils.setErrorVisibility(tvInLayPName, tvInEditPName, getString(R.string.bbps_a_value_is_required));
                    break;
                case R.id.tvInEditPMobileNo:
                    Utils.setErrorVisibility(tvInLayPMobileNo, tvInEditPMobileNo, getString(R.string.bbps_a_value_is_required));
                    break;
                case R.id.tvInEditPEmail:
                    Utils.setErrorVisibility(tvInLayPEmail, tvInEditPEmail, getString(R.string.bbps_a_value_is_required));
                    break;
                case R.id.tvInEditBillAmount:
                    Utils.setErrorVisibility(tvInLayBillAmount, tvInEditBillAmount, getString(R.string.bbps_a_value_is_required));
                    break;
                case R.id.tvInEditRemarks:
                    Utils.setErrorVisibility(tvInLayRemarks, tvInEditRemarks, getString(R.string.bbps_a_value_is_required));
                    break;
            }
        }
    }
}
