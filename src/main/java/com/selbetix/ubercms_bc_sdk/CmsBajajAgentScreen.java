/*
 * Runs a single payment-entry screen in two modes: an agent mode keyed by an agency id, and a
 * customer mode keyed by an agreement number plus a chosen payment type. Radio-group changes and
 * text edits show and hide layouts. The go icon starts AgencyTask and the Proceed button starts
 * CheckAvailability; each posts JSON and reports failures through Globals.lastErrMsg, which
 * showErrorDialog reads on the UI thread. A confirming "yes" fills in the amount. For advance EMI,
 * MyAdapter lists the rows and checkedStates drives the total. Next builds the initiate-payment
 * and OTP models and runs PaymentCustInitiateTask, which on success stores the transaction id in
 * Globals and opens CmsOtpScreen.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.AdvanceEMI;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.BajajAgentResponseDataModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityDecryptedResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityGeneralResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.CheckAvailabilityReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.InitialPaymentGeneralResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentReqModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.SendOtpModel;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialogRnfi;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.InitiatePaymentRequestModel;
import com.selbetix.ubercms_bc_sdk.data.ScanQrInitiatePaymentModel;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds the bound views, the user's current choices and the latest lookup responses. Much of the
 * flow state lives here and in Globals at the same time, so both have to agree when a step is
 * changed.
 */
public class CmsBajajAgentScreen extends Activity {
    private TextView screenTv;
    private TextView versionTv;
    private TextView tradeBalTv;
    private TextView agentCustTv;
    private RadioGroup agentCustRg;
    private RadioGroup paymentTypeRg;
    private RadioGroup rg_payment_typeId;
    private RadioButton selectedPaymentRadioButton;
    private RadioButton tenureReduction;
    private Button nextBtn;
    private TextView custNameTv;
    private TextView agencyNameTv;
    private TextView loanTv;
    private TextView otherTv;
    private TextView totalTv;
    private TextView totalAMountTv;
    private TextView emiOverdueTv;
    public TextView customerIdTv;
    public TextView errorMsgTv;
    private EditText amountEt;
    private EditText agencyIdEt;
    private EditText mobileEt;
    public LinearLayout errLayout;
    public LinearLayout custLayout;
    private RadioGroup agencyRg;
    private RadioGroup customerRg;
    private RadioGroup rgFlex ;
    private LinearLayout customerLayout;
    private LinearLayout agencyLayout;
    public LayoutInflater layoutInflater ;
    private LinearLayout custNameLayout;
    private LinearLayout custDetailsLayout;
    private LinearLayout amountMobileLayout;
    private LinearLayout advancedEmiTableLayout;
    private LinearLayout layoutFlex;
    private Button proceed;
    private RelativeLayout idsLayout;
    private CheckBox checkBox;
    private TextView termsTv;
    /**
     * Rows chosen for advance EMI payment. setTotal rebuilds it from checkedStates, and the Next
     * handler rebuilds it from emiSelectionMap, so it holds whichever of the two ran last.
     */
    private List<AdvanceEMI> selectedEmis ;
    private Double latitude;
    private Double longitude;
    private String selectedPaymentType;
    private String imei;
    /**
     * Maps each advance EMI row to whether it is selected. onCreate creates it empty.
     * updateTotalEMI and the Next handler read only the entries whose value is true.
     */
    private Map<AdvanceEMI, Boolean> emiSelectionMap;

    /**
     * Label text of the payment-type button that was checked when Proceed was pressed. Several
     * branches compare it against the exact labels "Overdue Payment", "Part Payment", "ForeClosure
     * Payment" and "Advance EMI Payment", so renaming a label in the layout changes the flow.
     */
    private String selectedRdBtnIdStringValue;
    /**
     * View id used for two groups in turn: the payment-type group at Proceed, and the flex group
     * at Next for part payments.
     */
    private int selectedId ;
    /**
     * Upper bound for part payments, parsed from the response's total overdue in
     * limitOfOtherPayments.
     */
    private double maximumAmount ;
    /**
     * Upper bound for overdue payments, parsed from the response's max value in limitOfOverdue.
     */
    private double overDueFromAPI;

    /**
     * Set at Proceed to 1, 2, 3 or 4 for overdue, part, foreclosure and advance EMI payment, in
     * the same order as paymentCode.
     */
    private int type;
    private String merchantid;
    private String superMerchId;
    /**
     * Amount passed in the AMOUNT intent extra. It prefills the amount field in onCreate and again
     * when an agency is confirmed.
     */
    private String amount;
    private String mobileNumber;
    private String uniqueid;
    private String secretkey;
    private String txnId;
    private String name;
    private String flexiflag;
    /**
     * True when the response's flexi flag equals "Y", ignoring case; reloadData then shows only
     * the first advance EMI row.
     */
    private boolean isSingleSelect;
    /**
     * Text of the checked button in the flex group, read at Next for part payments and sent as the
     * reduction type.
     */
    private String reductionType;
    private ImageView goIv;

    private Gson gson = new Gson();
    private DataSource dataSource;
    /**
     * Written by PaymentInitiateTask on its background thread and read afterwards in its
     * onPostExecute on the UI thread.
     */
    private PaymentResponse trResponse;
    /**
     * Written by PaymentCustInitiateTask in doInBackground and read in its onPostExecute; it keeps
     * the last response until the next run overwrites it.
     */
    private InitialPaymentGeneralResponse initiatePaymentResponse;
    private CustomDialogRnfi errDlg;
    private boolean isLogout = false;
    /**
     * AgencyTask sets this to null before each lookup and to the response data on success. Next in
     * agent mode needs it non-null and its agent id equal to the id field.
     */
    private BajajAgentResponseDataModel agentResponseModel = null;
    private double tradeBalance = 0;
    /**
     * Payment code sent with the availability request. CheckAvailability compares it with
     * "advanceemi" to decide whether to refresh Globals.advanceEMI.
     */
    public String paymentCode = "";
    /**
     * Mode flag, changed only by the agent/customer radio group. It picks URLs, validation
     * messages and which branches of the listeners run.
     */
    private boolean isCustomer = false;
    /**
     * Customer lookup data set by CheckAvailability. Next in customer mode compares its agreement
     * number with the id field, ignoring case.
     */
    private CheckAvailabilityDecryptedResponse customerResponseModel = null;
    private int countNumberOfTimes = 0;
    private Context context;
    /**
     * Rows bound to the advance EMI list view. clearList replaces the object, and reloadData then
     * builds a new adapter on the new list.
     */
    private List<AdvanceEMI> list = new ArrayList<AdvanceEMI>();
    /**
     * Static, so it is shared by every instance of this screen. reloadData sets it to the number
     * of rows received, and the adapter's getCount resets it to the shown row count. setTotal uses
     * it as its loop bound.
     */
    private static int count;
    private MyAdapter adapter;
    private ListView customersLv;
    /**
     * List position to checked state for the advance EMI rows. It is cleared when the id text
     * changes and on every reload, so positions never outlive the list they index.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();
    private boolean clickedYesInCustomer = false;

    /**
     * One click handler for the go icon, Proceed, Next and the terms text, dispatched by view id.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Go icon: looks up an agency. In customer mode a non-empty id does nothing here,
            // because customers use Proceed instead.
            if (v.getId() == R.id.iv_go) {
                String agencyId = getAgencyIdEt().getText().toString().trim();
                if (Utils.isValidString(agencyId)) {
                    if (!isCustomer()) {
                        getAgencyLayout().setVisibility(View.GONE);
                        getAmountMobileLayout().setVisibility(View.GONE);
                        Utils.dismissKeyboard(getAgencyIdEt());
                        // The request carries the typed agent id and the fixed super-merchant id
                        // 442, the same value used for the payment requests at Next.
                        BajajAgentReqModel bajajAgentReqModel = new BajajAgentReqModel();
                        bajajAgentReqModel.setAgentId(agencyId);
                        bajajAgentReqModel.setCorporateSuperMerchantId(442);
                        // The result layouts were hidden first, so an earlier agency name or
                        // amount form is not shown while this lookup runs.
                        new AgencyTask().execute(bajajAgentReqModel);
                    }
                } else {
                    Utils.showSimpleAlert(CmsBajajAgentScreen.this, isCustomer() ? getString(R.string.valid_appl_id) : getString(R.string.valid_agency));
                }

            } else if (v.getId() == R.id.proceed) {
                // Proceed: customer-mode availability lookup for the agreement number in the id
                // field, with every result layout hidden until the response arrives.
                String agreementId = getAgencyIdEt().getText().toString().trim();
                if (Utils.isValidString(agreementId)) {
                    if (isCustomer()) {
                        getCustomerLayout().setVisibility(View.GONE);
                        getCustDetailsLayout().setVisibility(View.GONE);
                        getAmountMobileLayout().setVisibility(View.GONE);
                        getAdvancedEmiTableLayout().setVisibility(View.GONE);
                        getLayoutFlex().setVisibility(View.GONE);
                        Utils.dismissKeyboard(getAgencyIdEt());
                        CheckAvailabilityReqModel checkAvailabilityReqModel = new CheckAvailabilityReqModel();
                        checkAvailabilityReqModel.setAgreementNumber(agreementId);

                        // Requires a checked button in the payment-type group. Its label text
                        // decides paymentCode, type and whether the amount field can take focus.
                        setSelectedId(getRgPaymentTypeId().getCheckedRadioButtonId());
                        setSelectedPaymentRadioButton((RadioButton) findViewById(getSelectedId()));
                        setSelectedRdBtnIdStringValue(getSelectedPaymentRadioButton().getText().toString());
                        // Overdue and part payments keep the amount field focusable for typing.
                        // Foreclosure and advance EMI make it unfocusable, because their amount
                        // comes from the response or from the selected rows. For example, "Part
                        // Payment" gives paymentCode "partpayment" and type 2.
                        if (getSelectedRdBtnIdStringValue().equals("Overdue Payment")) {
                            paymentCode = "overdue";
                            getAmountEt().setFocusable(true);
                            getAmountEt().setFocusableInTouchMode(true);
                            type = 1;
                        }
                        if (getSelectedRdBtnIdStringValue().equals("Part Payment")) {
                            paymentCode = "partpayment";
                            getAmountEt().setFocusable(true);
                            getAmountEt().setFocusableInTouchMode(true);
                            type = 2;
                        }
                        if (getSelectedRdBtnIdStringValue().equals("ForeClosure Payment")) {
                            paymentCode = "foreclosure";
                            getAmountEt().setFocusable(false);
                            getAmountEt().setFocusableInTouchMode(false);

                            type = 3;
                        }
                        if (getSelectedRdBtnIdStringValue().equals("Advance EMI Payment")) {
                            paymentCode = "advanceemi";
                            getAmountEt().setFocusable(false);
                            getAmountEt().setFocusableInTouchMode(false);
                            type = 4;
                        }

                        // When no label matches, paymentCode keeps its previous value, which
                        // starts as an empty string.
                        checkAvailabilityReqModel.setPaymentType(paymentCode);
                        new CheckAvailability().execute(checkAvailabilityReqModel);
                        // Proceed stays hidden while the lookup runs; CheckAvailability shows it
                        // again only when the lookup reports an error.
                        getProceed().setVisibility(View.GONE);
                    }
                } else {
                    Utils.showSimpleAlert(CmsBajajAgentScreen.this, isCustomer() ? getString(R.string.valid_appl_id) : getString(R.string.valid_agency));
                }
            } else if (v.getId() == R.id.btn_next) {
                // Next: checks that the id still matches the one looked up, then checks the amount
                // and the mobile number, then builds and sends the payment request.
                String amount = getAmountEt().getText().toString().trim();
                String mobileNumber = getMobileEt().getText().toString().trim();
                String agencyId = getAgencyIdEt().getText().toString().trim();
                Utils.logD("agency :" + agencyId);
                // && binds tighter than ||, so this reads as (customer and agreement matches) or
                // (agent, model present and agent id matches). Matching ignores case, so "ab12"
                // passes against a looked-up "AB12".
                if (isCustomer() && agencyId.equalsIgnoreCase(getCustomerResponseModel().getAgreementNumber())
                        || !isCustomer() && getAgentResponseModel() != null && agencyId.equalsIgnoreCase(getAgentResponseModel().getAgentId())) {
                    // Only the exact text "0" is rejected here. Values like "0.0" get through to
                    // Double.valueOf, and non-numeric text is reported as an invalid amount.
                    if (Utils.isValidString(amount) && !amount.equalsIgnoreCase("0")) {
                        double enteredAmount;
                        try {
                            enteredAmount = Double.valueOf(amount);
                        } catch (NumberFormatException e) {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_amount));
                            return;
                        }
                        if (isCustomer()) {
                            double maxAmount = 0.0;
                            String strAmount = Globals.checkAvailabilityDecryptedResponse.getTotalOverdue();
                            if (Utils.isValidString(strAmount)) {
                                maxAmount = Double.valueOf(strAmount);
                            }
                        }

                        // Only the length is checked here: any ten characters pass, and any other
                        // length shows the invalid-mobile alert.
                        if (Utils.isValidString(mobileNumber) && mobileNumber.length() == 10) {
                            try {
                                Utils.dismissKeyboard(getAmountEt());
                                // Parsed again from the same text that was already validated
                                // above, so it equals enteredAmount.
                                final double amountValue = Double.valueOf(amount);
                                final Integer bankId = 442;
                                // Login id saved in shared preferences under "USERNAME_PREF". It
                                // is copied onto the payment and OTP models only when non-empty.
                                final String id = dataSource.shardPreferences.getValue("USERNAME_PREF");
                                final SendOtpModel otpModel = new SendOtpModel();
                                otpModel.setCorporateSuperMerchantId(bankId);
                                otpModel.setAmount(amountValue);
                                otpModel.setMobileNumber(mobileNumber);
                                // The OTP model carries the current time formatted as
                                // day-month-year with 24-hour time.
                                otpModel.setDate(Utils.getDate(new Date(), "dd-MM-yyyy HH:mm:ss"));

                                final InitiatePaymentRequestModel inpaymentReq = new InitiatePaymentRequestModel();
                                inpaymentReq.setDropAmount(amountValue);
                                inpaymentReq.setMobileNumber(mobileNumber);
                                inpaymentReq.setCorporateSuperMerchantId(bankId);
                                inpaymentReq.setBcLatitude(getLatitude());
                                inpaymentReq.setBcLongitude(getLongitude());

                                // Separate model for the QR flow. It is published through
                                // Globals.scanQrInitiatePaymentModel and sent with a null
                                // transaction reference.
                                final ScanQrInitiatePaymentModel qrInitiatePaymentModel = new ScanQrInitiatePaymentModel();
                                qrInitiatePaymentModel.setMobileNumber(mobileNumber);
                                qrInitiatePaymentModel.setEldevexTxnId(Globals.eldevexTransactionId);
                                qrInitiatePaymentModel.setBcLoginId(getDataSource().shardPreferences.getValue("USERNAME_PREF"));
                                qrInitiatePaymentModel.setCorporateSuperMerchantId(Globals.selectedCorporate);
                                qrInitiatePaymentModel.setDropAmount(amountValue);
                                qrInitiatePaymentModel.setTxnRefNum(null);

                                if (Utils.isValidString(id)) {
                                    inpaymentReq.setBcLoginId(id);
                                    otpModel.setBcId(id);
                                }

                                // Customer branch: marks the request as a customer payment and
                                // attaches the availability data, the chosen EMI rows and the paid
                                // amount.
                                if (isCustomer()) {
                                    inpaymentReq.setIsCustomer(1);
                                    String totalOverdue = Globals.checkAvailabilityDecryptedResponse.getTotalOverdue();
                                    // Part payments also send the label of the checked flex-group
                                    // button as the reduction type, so a button in that group must
                                    // be checked.
                                    if (getSelectedRdBtnIdStringValue().equals("Part Payment")) {

                                        Utils.logD("Part Payment");
                                        setSelectedId(getRgFlex().getCheckedRadioButtonId());
                                        Utils.logD("reductionType :"+getReductionType());
                                        setSelectedPaymentRadioButton(findViewById(getSelectedId()));
                                        setReductionType(getSelectedPaymentRadioButton().getText().toString());
                                        Utils.logD("reductionType :"+getReductionType());
                                        inpaymentReq.setReductionType(getReductionType());
                                    }

                                    // Collects every row marked true in emiSelectionMap into a
                                    // fresh list. The list is attached to the request's
                                    // availability data only when it is a non-empty ArrayList.
                                    if (getSelectedRdBtnIdStringValue().equals("Advance EMI Payment")) {
                                        if (getEmiSelectionMap() != null) {
                                            setSelectedEmis(new ArrayList<>());
                                            for (Map.Entry<AdvanceEMI, Boolean> entry : getEmiSelectionMap().entrySet()) {
                                                if (entry.getValue()) {
                                                    getSelectedEmis().add(entry.getKey());
                                                }
                                            }

                                            if (Utils.isValidArrayList((ArrayList<?>) getSelectedEmis())) {
                                                inpaymentReq.getCheckAvailabilityDecryptedResponse().setAdvanceEMIDetails(getSelectedEmis());
                                            }
                                        }
                                    }


                                    // check for overdue data
                                    if (Globals.checkAvailabilityDecryptedResponse.getTotalOverdue() != null) {
                                        qrInitiatePaymentModel.setDropAmount(Double.parseDouble(amount));
                                    }
                                    // The agreement number serves as the corporate identifier, the
                                    // agency code and the loan id.
                                    String customerIdentifier = getCustomerResponseModel().getAgreementNumber();
                                    if (Utils.isValidString(customerIdentifier)) {
                                        inpaymentReq.setCorporateIdentifier(customerIdentifier);
                                        otpModel.setAgencyCode(customerIdentifier);
                                        otpModel.setLoanId(customerIdentifier);
                                    }

                                    // Overwrites the global EMI details with whatever selectedEmis
                                    // holds now: the list built just above, or the one setTotal
                                    // last built.
                                    Globals.checkAvailabilityDecryptedResponse.setAdvanceEMIDetails(getSelectedEmis());

                                    // The request holds the global response object itself, so
                                    // setting the paid amount and adding rows below also changes
                                    // Globals.checkAvailabilityDecryptedResponse.
                                    inpaymentReq.setCheckAvailabilityDecryptedResponse(Globals.checkAvailabilityDecryptedResponse);
                                    inpaymentReq.getCheckAvailabilityDecryptedResponse().setPaidAmount(getAmountEt().getText().toString());

                                    // Adds each row whose position is checked in the adapter. For
                                    // example, checkedStates {0:true, 1:false, 2:true} adds list
                                    // rows 0 and 2.
                                    for (int i = 0; i < checkedStates.size(); i++) {
                                        int key = checkedStates.keyAt(i);
                                        boolean checked = checkedStates.get(key);
                                        if (checked) {
                                            inpaymentReq.getCheckAvailabilityDecryptedResponse().getAdvanceEMIDetails().add(getList().get(key));
                                        }
                                    }
                                    otpModel.setCustomerFlag(true);
                                } else {
                                    // Agent branch: the request carries the agent lookup data and
                                    // the raw text of the id field as the corporate identifier.
                                    inpaymentReq.setIsCustomer(0);
                                    inpaymentReq.setBajajAgentResponseModel(getAgentResponseModel());
                                    inpaymentReq.setCorporateIdentifier(getAgencyIdEt().getText().toString());
                                    otpModel.setCustomerFlag(false);
                                }
                                // Models read by later screens are stored in Globals. otpModel is
                                // assigned after execute, but onPostExecute, and so goNext, runs
                                // on this UI thread only after this handler returns, so the OTP
                                // screen sees it set.
                                Globals.scanQrInitiatePaymentModel = qrInitiatePaymentModel;
                                new PaymentCustInitiateTask().execute(inpaymentReq);

                                Globals.otpModel = otpModel;
                            } catch (Throwable t) {
                                t.printStackTrace();
                                Utils.showSimpleAlert(CmsBajajAgentScreen.this, t.toString());
                            }
                        } else {
                            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_mobile));
                        }
                    } else {
                        Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.valid_amount));
                    }
                } else {
                    Utils.showSimpleAlert(CmsBajajAgentScreen.this, isCustomer() ? getString(R.string.valid_appl_id) : getString(R.string.valid_agency));
                }
            }
            // Checked with a separate if, not else-if, so it is tested on every click. It opens
            // WebPage with the terms document address in the "URL" extra.
            if (v.getId() == R.id.tv_terms) {
                Intent i = new Intent(getContext(), WebPage.class);
                i.putExtra("URL", "https://docs.example/terms.pdf");
                startActivity(i);
            }
        }
    };
    /**
     * Lower bound for part payments, set to 100 in limitOfOtherPayments.
     */
    private double minimumAmount;

    /**
     * Shared by four radio groups. Every change first clears the mobile field, hides the error row
     * and resets selectedPaymentType to an empty string. RadioGroup.clearCheck calls this listener
     * again with checkedId -1, and such calls only do that reset, because -1 matches no button.
     */
    private RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int groupId = group.getId();
            getMobileEt().setText("");
            errLayout.setVisibility(View.GONE);
            setSelectedPaymentType("");
            // Agency confirmation: yes reveals the amount and mobile form. No clears the id, which
            // also fires the id text watcher, and hides everything below it.
            if (groupId == R.id.rg_agency) {
                if (checkedId == R.id.rb_yes) {
                    getAmountMobileLayout().setVisibility(View.VISIBLE);
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    getNextBtn().setVisibility(View.VISIBLE);
                    // Prefills the amount passed in the launching intent, if there was one.
                    if (Utils.isValidString(getAmount())) {
                        getAmountEt().setText(getAmount());
                    }
                    getAmountEt().setFocusable(true);
                    getAmountEt().setFocusableInTouchMode(true);

                } else if (checkedId == R.id.rb_no) {
                    Utils.showToast(getContext(), getString(R.string.re_enter_agency));
                    getAgencyIdEt().setText("");
                    getAgencyRg().clearCheck();
                    getAgencyLayout().setVisibility(View.GONE);
                    getAmountMobileLayout().setVisibility(View.GONE);
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            } else if (groupId == R.id.rg_type) {
                if (checkedId == R.id.rb_agent) {
                    Utils.logD("rb_agent radio button click");
                    getRgPaymentTypeId().setVisibility(View.GONE);
                    setCustomer(false);
                    getIdsLayout().setVisibility(View.VISIBLE);
                    custLayout.setVisibility(View.GONE);
                    getGoIv().setVisibility(View.VISIBLE);
                    if (!isCustomer()) {
                        getGoIv().setVisibility(View.VISIBLE);
                    }
                    getAgentCustTv().setText(getString(R.string.agency_id));
                    getAgencyIdEt().setText("");
                    getCustomersLv().setVisibility(View.GONE);
                    getAgencyRg().clearCheck();
                    getAgencyLayout().setVisibility(View.GONE);
                    getAmountMobileLayout().setVisibility(View.GONE);
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    getCustomerRg().clearCheck();
                    getCustomerLayout().setVisibility(View.GONE);
                    getCustDetailsLayout().setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_customer) {
                    setCustomer(true);
                    getRgPaymentTypeId().setVisibility(View.VISIBLE);
                    getIdsLayout().setVisibility(View.VISIBLE);
                    custLayout.setVisibility(View.VISIBLE);
                    getGoIv().setVisibility(View.GONE);
                    getProceed().setVisibility(View.VISIBLE);
                    getAgentCustTv().setText(getString(R.string.appl_id));
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    getAgencyIdEt().setText("");
                    getAgencyRg().clearCheck();
                    getAgencyLayout().setVisibility(View.GONE);
                    getAmountMobileLayout().setVisibility(View.GONE);
                    getCustomerRg().clearCheck();
                    getCustomerLayout().setVisibility(View.GONE);
                    getCustDetailsLayout().setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                }
            } else if (groupId == R.id.rg_customer) {
                if (isCustomer()) {
                    if (checkedId == R.id.rb_cust_yes) {
                        getTotalAmountTv().setText("Total Overdue Amount");
                        setSelectedPaymentType(getSelectedPaymentRadioButton().getText().toString());
                        errLayout.setVisibility(View.GONE);
                        if (getSelectedPaymentType().equals("Overdue Payment")) {
                            getTotalTv().setText(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());
                        }

                        if (getSelectedPaymentType().equals("Part Payment")) {
                            getTotalTv().setText(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());
                        }
                        // Foreclosure shows the response's max value as the total; overdue and
                        // part payment show the total overdue.
                        if (getSelectedPaymentType().equals("ForeClosure Payment")) {
                            getTotalTv().setText(Globals.checkAvailabilityDecryptedResponse.getMaxValue());
                        }
                        // For advance EMI the total first copies the amount field; setTotal
                        // updates both once rows are checked.
                        if (getSelectedPaymentType().equals("Advance EMI Payment")) {
                        	getTotalAmountTv().setText("Total Payable Amount");
                            getTotalTv().setText(getAmountEt().getText().toString());
                        }

                        // Must run after selectedPaymentType is set above, because setCustomerData
                        // branches on it.
                        setCustomerData();
                    } else if (checkedId == R.id.rb_cust_no) {
                    	clickedYesInCustomer = false;
                        Utils.showToast(getContext(), getString(R.string.re_enter_appl_id));
                        getAgencyIdEt().setText("");
                        getCustomerRg().clearCheck();
                        getCustomerLayout().setVisibility(View.GONE);
                        getCustDetailsLayout().setVisibility(View.GONE);
                        getAmountMobileLayout().setVisibility(View.GONE);
                        getAdvancedEmiTableLayout().setVisibility(View.GONE);
                        getLayoutFlex().setVisibility(View.GONE);
                        getNextBtn().setVisibility(View.GONE);
                        getProceed().setVisibility(View.VISIBLE);
                    }
                }
            } else if (groupId == R.id.rg_payment_type) {
                if (isCustomer()) {
                    hideView(getCustNameLayout());
                    hideView(getCustomerLayout());
                    hideView(getAmountMobileLayout());
                    getProceed().setVisibility(View.VISIBLE);
                    getCustomersLv().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                    getGoIv().setVisibility(View.GONE);
                    getCustDetailsLayout().setVisibility(View.GONE);
                    nextBtn.setVisibility(View.GONE);
                    getTenureReduction().setVisibility(View.GONE);
                    clickedYesInCustomer = false;
                }

            }

        }

    };


    /**
     * Binds views and listeners, reads the intent extras and clears the OTP and payment models in
     * Globals. Both radio-group and click dispatch go through the two shared listeners declared
     * above.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_bajaj_agent_screen);
        context = CmsBajajAgentScreen.this;
        dataSource = new DataSource(this);
        screenTv = (TextView) findViewById(R.id.tv_screen_name);
        screenTv.setText(getString(R.string.bajaj));
        versionTv = (TextView) findViewById(R.id.tv_version);
        String version = Utils.getVersion(context);
        if (Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }
        tradeBalTv = (TextView) findViewById(R.id.tv_trade_bal);
        customersLv = (ListView) findViewById(R.id.lv_customers);

        agentCustRg = (RadioGroup) findViewById(R.id.rg_type);
        agentCustRg.setOnCheckedChangeListener(changeListener);
        agentCustTv = (TextView) findViewById(R.id.tv_agent_customer_text);
        idsLayout = (RelativeLayout) findViewById(R.id.layout_agent_cust_ids);
        custLayout = (LinearLayout) findViewById(R.id.layout_cust);
        agencyIdEt = (EditText) findViewById(R.id.et_agency_id);
        // Any edit of the id, including setText("") from the listeners, invalidates the previous
        // lookup. It hides all result layouts and clears the checked positions and the rows the
        // adapter holds.
        agencyIdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getProceed().setVisibility(View.VISIBLE);
                if (isCustomer()) {
                    getGoIv().setVisibility(View.GONE);
                } else {
                    getGoIv().setVisibility(View.VISIBLE);
                }
                getCustNameLayout().setVisibility(View.GONE);
                getCustomerLayout().setVisibility(View.GONE);
                getCustDetailsLayout().setVisibility(View.GONE);
                getAdvancedEmiTableLayout().setVisibility(View.GONE);
                getLayoutFlex().setVisibility(View.GONE);
                getAmountMobileLayout().setVisibility(View.GONE);
                getNextBtn().setVisibility(View.GONE);
                checkedStates.clear();
                getList().clear();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        goIv = (ImageView) findViewById(R.id.iv_go);
        proceed = (Button) findViewById(R.id.proceed);
        proceed.setOnClickListener(listener);

        goIv.setOnClickListener(listener);
        totalAMountTv = (TextView) findViewById(R.id.total_amount_tv);
        agencyLayout = (LinearLayout) findViewById(R.id.layout_agent);
        agencyNameTv = (TextView) findViewById(R.id.tv_agency_name);
        agencyRg = (RadioGroup) findViewById(R.id.rg_agency);
        agencyRg.setOnCheckedChangeListener(changeListener);
        amountEt = (EditText) findViewById(R.id.et_amount);
        mobileEt = (EditText) findViewById(R.id.et_mobile);
        advancedEmiTableLayout = (LinearLayout) findViewById(R.id.advancedEmi_table);
        advancedEmiTableLayout.setVisibility(View.GONE);
        layoutFlex = (LinearLayout) findViewById(R.id.layout_flex);
        layoutFlex.setVisibility(View.GONE);
        // Starts empty for each new screen.
        emiSelectionMap = new HashMap<>();

        errLayout = (LinearLayout) findViewById(R.id.layout_err);
        errorMsgTv = (TextView) findViewById(R.id.tv_error_msg);
        customerIdTv = (TextView) findViewById(R.id.tv_customerId);
        customerRg = (RadioGroup) findViewById(R.id.rg_customer);
        customerRg.setOnCheckedChangeListener(changeListener);
        customerLayout = (LinearLayout) findViewById(R.id.layout_customer);
        custNameLayout = (LinearLayout) findViewById(R.id.layout_customer_name);
        custDetailsLayout = (LinearLayout) findViewById(R.id.layout_customer_details);
        amountMobileLayout = (LinearLayout) findViewById(R.id.layout_amount_mobile);
        custNameTv = (TextView) findViewById(R.id.tv_cust_name);
        loanTv = (TextView) findViewById(R.id.tv_loan_num);
        otherTv = (TextView) findViewById(R.id.tv_other_charges);
        totalTv = (TextView) findViewById(R.id.tv_total_overdue);
        nextBtn = (Button) findViewById(R.id.btn_next);
        nextBtn.setOnClickListener(listener);
        rg_payment_typeId = (RadioGroup) findViewById(R.id.rg_payment_type);
        tenureReduction = (RadioButton) findViewById(R.id.rb_tenure_reduction);

        paymentTypeRg = (RadioGroup) findViewById(R.id.rg_payment_type);
        rgFlex = (RadioGroup) findViewById(R.id.rg_flex);
        paymentTypeRg.setOnCheckedChangeListener(changeListener);
        checkBox = (CheckBox) findViewById(R.id.cb_terms);
        termsTv = (TextView) findViewById(R.id.tv_terms);
        // Underlines the whole terms label so it reads as a link.
        SpannableString spanString = new SpannableString(getString(R.string.terms_conditions));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        termsTv.setText(spanString);
        termsTv.setOnClickListener(listener);

        // Cleared so models left from an earlier payment cannot reach the OTP screen.
        Globals.otpModel = null;
        Globals.bajajPaymentReqModel = null;
        Globals.paymentReqModel = null;
        Intent intent = getIntent();
        if (intent != null) {
            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" + merchantid);
            imei = intent.getStringExtra("IMEI");
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");
            amount = intent.getStringExtra("AMOUNT");

            // Missing coordinates default to 0.0 rather than null.
            latitude = intent.getDoubleExtra("LATITUDE", 0d);
            longitude = intent.getDoubleExtra("LONGITUDE", 0d);
        }

        if (Utils.isValidString(amount)) {
            amountEt.setText(amount);
        }
        amountEt.setEnabled(true);
        amountEt.setFocusable(true);
        amountEt.setFocusableInTouchMode(true);

        // The agent/customer choice is offered only when the selected corporate allows customers.
        // When no corporate model is set, the layout's own visibility stays.
        if (Globals.selectedCorporateModel != null) {
            if (Globals.selectedCorporateModel.isCustomerFlag()) {
                agentCustRg.setVisibility(View.VISIBLE);
            } else {
                agentCustRg.setVisibility(View.GONE);
            }
        }


    }



    /**
     * Adds the parsed emi strings of the rows marked true and writes the sum into the amount
     * field. For example, 1500 and 1500 give "3000.0", because String.valueOf formats a double. A
     * non-numeric emi throws NumberFormatException.
     */
    private void updateTotalEMI() {
        double totalEMI = 0.0;

        for (Map.Entry<AdvanceEMI, Boolean> entry : emiSelectionMap.entrySet()) {
            if (entry.getValue()) {
                totalEMI += Double.parseDouble(entry.getKey().getEmi());
            }
        }


        // Update the total text view
        amountEt.setText(String.valueOf(totalEMI));
    }



    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Upper-cases the first letter of each space-separated word and lower-cases the rest. Empty
     * tokens from repeated spaces are skipped, so "aPRIL  due" becomes "April Due". A null
     * argument throws.
     */
    private String capitalizeWords(String payMonth) {
        String[] words = payMonth.split(" ");

        StringBuilder capitalizeWord = new StringBuilder();
        for (String word : words) {
            if (word.length() > 0) {
                capitalizeWord.append(Character.toUpperCase(word.charAt(0)));
                capitalizeWord.append(word.substring(1).toLowerCase());
                capitalizeWord.append(" ");
            }
        }

        return capitalizeWord.toString().trim();
    }

    /**
     * Fills the customer form for the selected payment type. Part payment shows the flex choices
     * and hides tenure reduction when the flexi flag is "Y". Overdue and part payment prefill the
     * total overdue, foreclosure prefills the max value, and advance EMI loads the row list. Does
     * nothing when no availability data is stored.
     */
    private void setCustomerData() {
        if (Globals.checkAvailabilityDecryptedResponse != null) {
            customersLv.setVisibility(View.VISIBLE);
            amountMobileLayout.setVisibility(View.VISIBLE);
            custDetailsLayout.setVisibility(View.VISIBLE);
            nextBtn.setVisibility(View.VISIBLE);
            String agreementNumber = Globals.checkAvailabilityDecryptedResponse.getAgreementNumber();
            if (Utils.isValidString(agreementNumber)) {
                loanTv.setText(agreementNumber);
            } else {
                loanTv.setText("");
            }
            // Requires selectedPaymentType to be non-null; the customer listener sets it just
            // before calling.
            if (selectedPaymentType.equals("Part Payment")) {
                layoutFlex.setVisibility(View.VISIBLE);
                advancedEmiTableLayout.setVisibility(View.GONE);
                if (Globals.checkAvailabilityDecryptedResponse.getFlexiFlag().equals("Y")) {
                    tenureReduction.setVisibility(View.GONE);
                } else {
                    tenureReduction.setVisibility(View.VISIBLE);
                }
                amountEt.setText(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());
                showData();
            } else if (selectedPaymentType.equals("Overdue Payment")) {
                Utils.logD("----------overdurep ayment------------");
                layoutFlex.setVisibility(View.GONE);
                advancedEmiTableLayout.setVisibility(View.GONE);
                amountEt.setText(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());
                showOverDueData();
            } else if (selectedPaymentType.equals("Advance EMI Payment")) {
                layoutFlex.setVisibility(View.GONE);
                Utils.logD("-------Advance EMI Payment advancedEmiTableLayout check------");
                // count++ here changes the static count that setTotal loops over; reloadData,
                // reached through showAdvanceEmiData when rows exist, sets it again.
                Utils.logD("----------count------------" + count++);
                advancedEmiTableLayout.setVisibility(View.VISIBLE);
                showAdvanceEmiData();
            } else if (selectedPaymentType.equals("ForeClosure Payment")) {
                layoutFlex.setVisibility(View.GONE);
                advancedEmiTableLayout.setVisibility(View.GONE);
                amountEt.setText(Globals.checkAvailabilityDecryptedResponse.getMaxValue());
                showData();
            }

            // a fixed EMI from the response locks the amount field
            String emi = Globals.checkAvailabilityDecryptedResponse.getEMI();
            // Runs after the type branches, so a non-empty EMI from the response replaces whatever
            // amount they prefilled.
            if (Utils.isValidString(emi)) {
                amountEt.setText(emi);
                amountEt.setEnabled(false);
                amountEt.setAlpha(0.5f);
            } else {
                amountEt.setEnabled(true);
                amountEt.setAlpha(1.0f);
            }
            // The mobile number is re-entered for each confirmation.
            mobileEt.setText("");
        }
    }

    /**
     * Shows the loan and customer name, then loads the advance EMI rows from Globals.advanceEMI in
     * single- or multi-select form. Requires a non-null flexi flag. Shows an alert when no rows
     * were stored.
     */
    public void showAdvanceEmiData() {


        loanTv.setText(Globals.checkAvailabilityDecryptedResponse.getAgreementNumber());
        custNameTv.setText(Globals.checkAvailabilityDecryptedResponse.getCustomerName());

        List<AdvanceEMI> advanceEMIList = Globals.advanceEMI;
        if (advanceEMIList != null) {

            layoutInflater = LayoutInflater.from(this);

            flexiflag = Globals.checkAvailabilityDecryptedResponse.getFlexiFlag();
            isSingleSelect = flexiflag.equalsIgnoreCase("Y");
            Utils.logD("isSingleSelect before inflater "+isSingleSelect);
            Utils.logD("Globals.advanceEMI "+Globals.advanceEMI);
            Utils.logD("----------------def----------"+advanceEMIList.toString());
            reloadData(Globals.advanceEMI);
        } else {
            Utils.showSimpleAlert(CmsBajajAgentScreen.this, getString(R.string.AdvaceEMINull));
        }
    }

    /**
     * Shared by part payment and foreclosure: fills the ids, then installs the amount check for
     * part payments.
     */
    public void showData() {
        customerIdTv.setText(Globals.checkAvailabilityDecryptedResponse.getCustomerID());
        loanTv.setText(Globals.checkAvailabilityDecryptedResponse.getAgreementNumber());

        // restrict the amount that can be entered
        limitOfOtherPayments();
    }

    /**
     * Fills the overdue view and installs the overdue upper-bound check.
     */
    public void showOverDueData() {
        Utils.logD("showOverDueDate Method called");
        if (Globals.checkAvailabilityDecryptedResponse != null) {
            loanTv.setText(Globals.checkAvailabilityDecryptedResponse.getAgreementNumber());
            custNameTv.setText(Globals.checkAvailabilityDecryptedResponse.getCustomerName());
            totalTv.setText(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());

            limitOfOverdue();
        }
    }


    /**
     * Agent lookup. The background step posts the request as JSON and, on success, stores the
     * agent data in the field and in Globals. Any failure becomes Globals.lastErrMsg, which
     * onPostExecute shows before revealing the agency name.
     */
    public class AgencyTask extends AsyncTask<BajajAgentReqModel, Object, String> {
        @Override
        public void onPreExecute() {
            // Replaces any open progress dialog and clears the last error, so only this run's
            // failure is shown. Resetting the agent model makes a failed lookup leave it null,
            // which blocks Next.
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(getContext());
            setAgentResponseModel(null);
        }

        @Override
        public String doInBackground(BajajAgentReqModel... params) {
            try {
                String url = "";
                // The URL depends on the mode; in customer mode the response is not parsed and no
                // error is recorded.
                if (isCustomer()) {
                    url = EldeVexUtils.getBajaCustReqUrl();
                } else {
                    url = EldeVexUtils.getBajajCorpAgentReqUrl();
                }
                BajajAgentReqModel bajajAgentReqModel = params[0];
                String data = "";
                if (Utils.isValidString(url) && bajajAgentReqModel != null) {
                    data = getGson().toJson(bajajAgentReqModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, getContext());
                    if (is != null) {
                        if (isCustomer()) {
                            Utils.logD("customer flow in agent Task");

                        } else {
                            BajajAgentResponse bajajAgentResponse = (BajajAgentResponse) Utils.parseResponse(is, BajajAgentResponse.class);
                            String err = null;
                            if (bajajAgentResponse != null) {
                                Utils.logD(bajajAgentResponse.toString());
                                // Status code 10006 sets the logout flag and reports the response
                                // message as the error.
                                if (bajajAgentResponse.getStatusCode() == 10006) {
                                    setLogout(true);
                                    err = bajajAgentResponse.getMessage();
                                } else {
                                    if (bajajAgentResponse.isStatus()) {
                                        BajajAgentResponseDataModel dataModel = bajajAgentResponse.getData();
                                        if (dataModel != null) {
                                            setAgentResponseModel(dataModel);
                                            Globals.bajajAgentResponseDataModel = dataModel;
                                            return null;
                                        } else {
                                            err = "No data";
                                        }
                                    } else {
                                        err = bajajAgentResponse.getMessage();
                                    }
                                }

                            } else {
                                err = getString(R.string.response_null);
                            }
                            // Each branch that reaches here has set err, so a failed lookup always
                            // leaves a message for showErrorDialog.
                            Globals.lastErrMsg = err;

                        }
                    }
                }
            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(String result) {
            // showErrorDialog returns true only when no error is pending, so this block runs only
            // after a clean lookup.
            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                if (isCustomer()) {

                    if (getCustomerResponseModel() != null) {
                        getCustomerRg().clearCheck();
                        String agentName = getCustomerResponseModel().getCustomerName();
                        getCustDetailsLayout().setVisibility(View.GONE);
                        if (Utils.isValidString(agentName)) {
                            Utils.logD("test1");
                            getCustNameTv().setText(agentName);
                            getCustomerLayout().setVisibility(View.VISIBLE);
                            getCustNameLayout().setVisibility(View.VISIBLE);
                        } else {
                            Utils.logD("test2");
                            getCustNameLayout().setVisibility(View.GONE);
                            getCustomerLayout().setVisibility(View.GONE);
                        }
                        getAmountMobileLayout().setVisibility(View.GONE);
                        getAdvancedEmiTableLayout().setVisibility(View.GONE);
                        getLayoutFlex().setVisibility(View.GONE);
                    }
                } else {
                    // Clears the previous yes/no answer so the user must confirm the newly found
                    // agency.
                    if (getAgentResponseModel() != null) {
                        getAgencyRg().clearCheck();
                        String agentName = getAgentResponseModel().getAgencyName();
                        if (Utils.isValidString(agentName)) {
                            getAgencyNameTv().setText(agentName);
                            getAgencyLayout().setVisibility(View.VISIBLE);
                        } else {
                            getAgencyLayout().setVisibility(View.GONE);
                        }
                        getAmountMobileLayout().setVisibility(View.GONE);

                    }
                }

            }
            super.onPostExecute(result);

        }

    }


    /**
     * Customer availability lookup. On a true status it stores the general and decrypted responses
     * in Globals and in customerResponseModel. For advance EMI requests it also replaces
     * Globals.advanceEMI. Other outcomes record a message in Globals.lastErrMsg.
     */
    public class CheckAvailability extends AsyncTask<Object, Object, Object> {

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(getContext());
        }

        @Override
        public Object doInBackground(Object... params) {

            try {

                CheckAvailabilityReqModel checkAvailabilityReqModel = (CheckAvailabilityReqModel) params[0];
                String data = getGson().toJson(checkAvailabilityReqModel);

                String checkAvailabilityInputModel = EldeVexUtils.getCheckAvailabilityUrl();

                Utils.logD("data in checkAvailabilityInputModel----------------- " + data);
                Utils.logD("checkAvailabilityInputModel " + checkAvailabilityInputModel);

                if (Utils.isValidString(data)) {


                    // postPaymentData posts the JSON and returns the response already parsed into
                    // the given class, or null.
                    CheckAvailabilityGeneralResponse checkAvailabilityGeneralResponse = HttpRequest.postPaymentData(checkAvailabilityInputModel, data, getContext(), CheckAvailabilityGeneralResponse.class);

                    String msg = null;
                    if (checkAvailabilityGeneralResponse != null) {

                        Utils.logD("checkAvailabilityGeneralResponse  " + checkAvailabilityGeneralResponse.toString());

                        if (checkAvailabilityGeneralResponse.isStatus()) {
                            Globals.checkAvailabilityGeneralResponse = checkAvailabilityGeneralResponse;
                            Utils.logD("general response in globals " +  Globals.checkAvailabilityGeneralResponse);
                            CheckAvailabilityDecryptedResponse checkAvailabilityDecryptedResponse = checkAvailabilityGeneralResponse.getData();
                            if (checkAvailabilityDecryptedResponse != null) {
                                Globals.checkAvailabilityDecryptedResponse = checkAvailabilityDecryptedResponse;

                                setCustomerResponseModel(checkAvailabilityDecryptedResponse);

                                // Globals.advanceEMI is replaced on every advance EMI lookup and
                                // cleared when no rows come back.
                                if (Objects.equals(paymentCode, "advanceemi")) {
                                    if (Globals.checkAvailabilityDecryptedResponse.getAdvanceEMIDetails() != null) {
                                        Globals.advanceEMI = Globals.checkAvailabilityDecryptedResponse.getAdvanceEMIDetails();
                                        Utils.logD("Globals.advanceEMI from api call "+Globals.advanceEMI);
                                    } else {
                                        Globals.advanceEMI = null;
                                    }
                                }

                                Utils.logD("checkAvailabilityDecryptedResponse " +Globals.checkAvailabilityDecryptedResponse);
                                Utils.logD(getGson().toJson(checkAvailabilityGeneralResponse));

                            } else {
                                msg = getString(R.string.no_data);
                            }
                        } else {
                            msg = checkAvailabilityGeneralResponse.getMessage();
                        }
                    } else {
                        msg = getString(R.string.response_null);
                    }
                    // Only a non-null message is recorded, so a successful lookup leaves
                    // lastErrMsg empty.
                    if (msg != null) {
                        Globals.lastErrMsg = msg;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * On success it shows the customer name and the yes/no question with the amount form
         * hidden. On error the dialog is shown and Proceed comes back so the lookup can be
         * retried.
         */
        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            Utils.dismissProgressDialog();
            boolean hasError = showErrorDialog();
            if (hasError) {
                if (Globals.checkAvailabilityGeneralResponse != null) {
                    int selectedid = getPaymentTypeRg().getCheckedRadioButtonId();
                    getCustomerRg().clearCheck();
                    String agentName = Globals.checkAvailabilityGeneralResponse.getData().getCustomerName();
                    getCustDetailsLayout().setVisibility(View.GONE);
                    if (Utils.isValidString(agentName)) {
                        Utils.logD("test1");
                        getCustNameTv().setText(agentName);
                        showView(getCustomerLayout());
                        // The go icon belongs to the agent lookup and stays hidden once customer
                        // data is shown.
                        hideView(getGoIv());
                        showView(getCustNameLayout());
                    } else {
                        Utils.logD("test2");
                        hideView(getCustNameLayout());
                        hideView(getCustomerLayout());
                    }
                    hideView(getAmountMobileLayout());
                    getAdvancedEmiTableLayout().setVisibility(View.GONE);
                    getLayoutFlex().setVisibility(View.GONE);
                }
            }else{
                getProceed().setVisibility(View.VISIBLE);
            }


        }

    }


    /**
     * Sends an OTP request and, on success, stores the response message as the transaction id and
     * opens the OTP screen. Every call goes through the activity field, so it must be assigned
     * before execute.
     */
    public class PaymentInitiateTask extends AsyncTask<PaymentReqModel, Object, String> {
        public CmsBajajAgentScreen activity;

        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(activity.getContext());
        }

        @Override
        public String doInBackground(PaymentReqModel... params) {
            try {
                String url = EldeVexUtils.getSendOtpUrl();
                PaymentReqModel paymentReqModel = params[0];
                String data = "";
                if (Utils.isValidString(url) && paymentReqModel != null) {
                    data = activity.getGson().toJson(paymentReqModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, activity.getContext());
                    if (is != null) {
                        activity.trResponse = (PaymentResponse) Utils.parseResponse(is, PaymentResponse.class);
                        String err = null;
                        if (activity.trResponse != null) {
                            Utils.logD(activity.trResponse.toString());
                            if (activity.trResponse.getStatusCode() == 10006) {
                                activity.setLogout(true);
                                err = activity.trResponse.getMessage();
                            } else {

                                // Every response except 10006 is stored in Globals and ends the
                                // background step; its status is checked in onPostExecute.
                                Globals.paymentResponse = activity.trResponse;
                                return null;
                            }

                        } else {
                            err = activity.getString(R.string.response_null);
                        }
                        Globals.lastErrMsg = err;
                    }
                }

            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(String result) {

            if (activity.showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Success needs a true status and a non-empty message, and the message itself
                // becomes the transaction id.
                if (activity.trResponse != null && activity.trResponse.isStatus()) {
                    if (Utils.isValidString(activity.trResponse.getMessage())) {

                        Globals.eldevexTransactionId = activity.trResponse.getMessage();
                        activity.goNext();

                    }

                } else {

                    // A false status has not been recorded as an error yet, so its message is
                    // copied into lastErrMsg and shown with a second call.
                    Globals.lastErrMsg = "";
                    if (activity.trResponse != null && Utils.isValidString(activity.trResponse.getMessage())) {

                        Globals.lastErrMsg = activity.trResponse.getMessage();
                        activity.showErrorDialog();
                    }
                }
            }

            super.onPostExecute(result);
        }

    }


    /**
     * Starts the payment with the request built at Next. It posts to the customer or agent
     * initiate URL and, on a true status with a message, stores the transaction id from the
     * response data and moves on to the OTP screen.
     */
    public class PaymentCustInitiateTask extends AsyncTask<InitiatePaymentRequestModel, Object, String> {


        @Override
        public void onPreExecute() {
            Utils.dismissProgressDialog();
            Globals.lastErrMsg = "";
            Utils.getProgressDialog(getContext());
        }

        @Override
        public String doInBackground(InitiatePaymentRequestModel... params) {
            try {

                String url = null;
                if (isCustomer()) {
                    url = EldeVexUtils.getPaymentCustInitiateUrlTag();
                } else {
                    url = EldeVexUtils.getPaymentInitiateUrlTag();
                }
                Utils.logD("--------181894--------"+params[0].toString());
                InitiatePaymentRequestModel initiatePaymentRequestModel = params[0];
                String data = "";
                if (Utils.isValidString(url) && initiatePaymentRequestModel != null) {
                    data = getGson().toJson(initiatePaymentRequestModel);
                }
                if (Utils.isValidString(data)) {
                    Utils.logD(data);
                    InputStream is = HttpRequest.postData(url, data, getContext());
                    if (is != null) {
                        initiatePaymentResponse = (InitialPaymentGeneralResponse) Utils.parseResponse(is, InitialPaymentGeneralResponse.class);
                        String err = null;
                        if (initiatePaymentResponse != null) {
                            Utils.logD(initiatePaymentResponse.toString());
                            if (initiatePaymentResponse.getStatusCode() == 10006) {
                                setLogout(true);
                                err = initiatePaymentResponse.getMessage();
                            } else {

                                // Every response except 10006 is kept; onPostExecute decides
                                // success from its status.
                                Globals.initiatePaymentResponseModel = initiatePaymentResponse;
                                return null;
                            }

                        } else {
                            err = getString(R.string.response_null);
                        }
                        Globals.lastErrMsg = err;
                    }
                }

            } catch (Exception e) {
                if (!Utils.isValidString(Globals.lastErrMsg)) {
                    Globals.lastErrMsg = e.toString();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if (showErrorDialog()) {
                Utils.dismissProgressDialog();
                // Both a true status and a non-empty message are needed; the transaction id is
                // then read from the response's data, not from the message.
                if (initiatePaymentResponse != null && initiatePaymentResponse.isStatus()) {
                    if (Utils.isValidString(initiatePaymentResponse.getMessage())) {

                        Globals.eldevexTransactionId = initiatePaymentResponse.getData().getEldevexTxnId();
                        goNext();

                    }
                } else {

                    // A false-status message is shown through showErrorDialog. With an empty
                    // message, no dialog appears and the progress dialog is already closed.
                    Globals.lastErrMsg = "";
                    if (initiatePaymentResponse != null && Utils.isValidString(initiatePaymentResponse.getMessage())) {

                        Globals.lastErrMsg = initiatePaymentResponse.getMessage();
                        showErrorDialog();
                    }
                }
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Opens the OTP screen with the mode in IS_CUSTOMER. FLAG_ACTIVITY_FORWARD_RESULT passes any
     * pending result target on to it. finish removes this screen, so back does not return to a
     * finished form.
     */
    private void goNext() {
        Intent i = new Intent(context, CmsOtpScreen.class);
        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        i.putExtra("IS_CUSTOMER", isCustomer);
        startActivity(i);
        finish();

    }

    /**
     * Returns true when no error is pending. Otherwise it shows a non-cancelable dialog with the
     * message, clears the message so the next call returns true, closes the progress dialog and
     * returns false. Callers close the progress dialog themselves on the success path.
     */
    private boolean showErrorDialog() {
        Utils.logD("err dialog msg :" + Globals.lastErrMsg);
        boolean isSuccess = true;
        if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0) {
            isLogout = false;
            errDlg = new CustomDialogRnfi(this, Globals.lastErrMsg, false, isLogout);
            errDlg.setTitle(getString(R.string.alert_dialog_title));
            errDlg.setCancelable(false);
            Globals.lastErrMsg = "";
            Utils.dismissProgressDialog();
            errDlg.show();
            isSuccess = false;

        }
        return isSuccess;
    }

    private String setSelectedPaymentType(String selectedPaymentType) {
        this.selectedPaymentType = selectedPaymentType;
        return selectedPaymentType;
    }

    private String getSelectedPaymentType() {
        return selectedPaymentType;
    }


    private BajajAgentResponseDataModel getAgentResponseModel() {
        return agentResponseModel;
    }

    private BajajAgentResponseDataModel setAgentResponseModel(BajajAgentResponseDataModel agentResponseModel) {
        this.agentResponseModel = agentResponseModel;
        return agentResponseModel;
    }

    private boolean setLogout(boolean logout) {
        isLogout = logout;
        return logout;
    }

    private RadioGroup getAgencyRg() {
        return agencyRg;
    }

    private EditText getAgencyIdEt() {
        return agencyIdEt;
    }

    private TextView getAgencyNameTv() {
        return agencyNameTv;
    }

    private TextView getAgentCustTv() {
        return agentCustTv;
    }

    private String setSelectedRdBtnIdStringValue(String selectedRdBtnIdStringValue) {
        this.selectedRdBtnIdStringValue = selectedRdBtnIdStringValue;
        return selectedRdBtnIdStringValue;
    }

    private String getSelectedRdBtnIdStringValue() {
        return selectedRdBtnIdStringValue;
    }

    private RadioGroup getRgPaymentTypeId() {
        return rg_payment_typeId;
    }

    private TextView getCustNameTv() {
        return custNameTv;
    }

    private ImageView getGoIv() {
        return goIv;
    }

    private RelativeLayout getIdsLayout() {
        return idsLayout;
    }

    private CheckAvailabilityDecryptedResponse getCustomerResponseModel() {
        return customerResponseModel;
    }

    private CheckAvailabilityDecryptedResponse setCustomerResponseModel(CheckAvailabilityDecryptedResponse customerResponseModel) {
        this.customerResponseModel = customerResponseModel;
        return customerResponseModel;
    }

    private Button getProceed() {
        return proceed;
    }

    private LinearLayout getAgencyLayout() {
        return agencyLayout;
    }

    private ListView getCustomersLv() {
        return customersLv;
    }

    private LinearLayout getAmountMobileLayout() {
        return amountMobileLayout;
    }

    private Button getNextBtn() {
        return nextBtn;
    }

    private DataSource getDataSource() {
        return dataSource;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Mode flag read by the listeners and the tasks; only the agent/customer radio group changes
     * it.
     */
    private boolean isCustomer() {
        return isCustomer;
    }

    private void setCustomer(boolean customer) {
        isCustomer = customer;
    }

    private RadioButton getSelectedPaymentRadioButton() {
        return selectedPaymentRadioButton;
    }

    private RadioButton setSelectedPaymentRadioButton(RadioButton selectedPaymentRadioButton) {
        this.selectedPaymentRadioButton = selectedPaymentRadioButton;
        return selectedPaymentRadioButton;
    }

    private int getSelectedId() {
        return selectedId;
    }

    private int setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        return selectedId;
    }

    private EditText getAmountEt() {
        return amountEt;
    }

    private EditText getMobileEt() {
        return mobileEt;
    }

    private RadioGroup getCustomerRg() {
        return customerRg;
    }

    private LinearLayout getCustomerLayout() {
        return customerLayout;
    }

    private LinearLayout getCustNameLayout() {
        return custNameLayout;
    }

    private TextView getTotalAmountTv() {
        return totalAMountTv;
    }

    private LinearLayout getCustDetailsLayout() {
        return custDetailsLayout;
    }

    private TextView getTotalTv() {
        return totalTv;
    }

    private RadioButton getTenureReduction() {
        return tenureReduction;
    }

    private String getReductionType() {
        return reductionType;
    }

    private String setReductionType(String reductionType) {
        this.reductionType = reductionType;
        return reductionType;
    }

    private Gson getGson() {
        return gson;
    }

    private String getAmount() {
        return amount;
    }

    private Map<AdvanceEMI, Boolean> getEmiSelectionMap() {
        return emiSelectionMap;
    }

    private List<AdvanceEMI> getSelectedEmis() {
        return selectedEmis;
    }
    private List<AdvanceEMI> setSelectedEmis(List<AdvanceEMI> selectedEmis) {
        this.selectedEmis = selectedEmis;
        return selectedEmis;
    }


    private Double getLatitude() {
        return latitude;
    }

    private Double getLongitude() {
        return longitude;
    }

    private double getMaximumAmount() {
        return maximumAmount;
    }

    private double getOverDueFromAPI() {
        return overDueFromAPI;
    }

    private RadioGroup getRgFlex() {
        return rgFlex;
    }

    private LinearLayout getAdvancedEmiTableLayout() {
        return advancedEmiTableLayout;
    }

    private LinearLayout getLayoutFlex() {
        return layoutFlex;
    }

    private RadioGroup getPaymentTypeRg() {
        return paymentTypeRg;
    }

    /**
     * Sets the part-payment range to 100 up to the total overdue and installs a watcher that hides
     * or shows the error and enables Next as the amount changes. For example, with a total of
     * 5000: 50 and 6000 disable Next, and 2500 enables it. Text that does not parse hides the
     * error and leaves Next unchanged.
     */
    public void limitOfOtherPayments() {
    	
        // 100 is static for minimum amount
    	minimumAmount = 100;
        // Double.parseDouble throws when the total overdue is null or not numeric. This runs for
        // foreclosure too, because showData calls it for both types.
        maximumAmount = Double.parseDouble(Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());

        Utils.logD("minimumAmount " + minimumAmount + "maximumAmount" + maximumAmount);

        // With an empty or non-part type no watcher is added and the bounds only stay stored.
        if(!selectedPaymentType.equalsIgnoreCase("")) {
	        if (selectedPaymentType.equalsIgnoreCase("Part Payment")) {
	            amountEt.addTextChangedListener(new TextWatcher() {
	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                    // No need to implement this
	                }
	
	                @Override
	                public void onTextChanged(CharSequence s, int start, int before, int count) {
	                    // No need to implement this
	                }
	
	                @Override
	                public void afterTextChanged(Editable s) {
	                    try {
	
	                        double userValue = Double.parseDouble(s.toString());
	
	                        // Check if the entered value is within the specified range
	                        if (userValue > getMaximumAmount() || userValue < minimumAmount) {
	                        	Utils.logD(" userValue " + userValue + "maximumAmount " + getMaximumAmount());
	                            errLayout.setVisibility(View.VISIBLE);
	                            errorMsgTv.setText("Maximum amount should be equal \nto the total outstanding amount \n\nMinimum payable amount should be equal to \nor more than INR 100");
	                            getNextBtn().setEnabled(false);
	                        } else {
	                            // Clear any previous error message
	                            errLayout.setVisibility(View.GONE);
	                            getNextBtn().setEnabled(true);
	                        }
	
	                    } catch (NumberFormatException e) {
	                        // Handle the case where the entered text is not a valid double
	                        errLayout.setVisibility(View.GONE);
	                    }
	                }
	            });
	        }
        }
    }

    /**
     * Stores the response's max value as the overdue upper bound and, for overdue payments,
     * installs a watcher with no lower bound. For example, with a max value of 3000, typing 3200
     * shows the error and disables Next, and 2000 enables it. The exact text "0" is still rejected
     * when Next is pressed.
     */
    public void limitOfOverdue() {
        overDueFromAPI = Double.parseDouble(Globals.checkAvailabilityDecryptedResponse.getMaxValue());

        if(!selectedPaymentType.equalsIgnoreCase("")) {
	        if (selectedPaymentType.equalsIgnoreCase("Overdue Payment")) {
	            amountEt.addTextChangedListener(new TextWatcher() {
	                @Override
	                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	                    // No need to implement this
	                }
	
	                @Override
	                public void onTextChanged(CharSequence s, int start, int before, int count) {
	                    // No need to implement this
	                }
	
	                @Override
	                public void afterTextChanged(Editable s) {
	                    try {
	
	                        double userValue = Double.parseDouble(s.toString());
	
	                        // Check if the entered value is within the specified range
	                        if (userValue > getOverDueFromAPI()) {
	                            errLayout.setVisibility(View.VISIBLE);
	                            errorMsgTv.setText("The maximum amount should be less than or equal to " + Globals.checkAvailabilityDecryptedResponse.getTotalOverdue());
	                            getNextBtn().setEnabled(false);
	                        } else {
	                            // Clear any previous error message
	                            errLayout.setVisibility(View.GONE);
	                            getNextBtn().setEnabled(true);
	                        }
	
	                    } catch (NumberFormatException e) {
	                        errLayout.setVisibility(View.GONE);
	                    }
	                }
	            });
	        }
        }
    }

    /**
     * Redraws the rows and recomputes the total. Called after clearing, after reloading and on
     * every checkbox change.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        setTotal();
    }

    /**
     * Collects the checked rows at positions 0 to count-1 into selectedEmis and sums their emi
     * strings. A non-zero sum is written, formatted with "#####.00", to both the amount field and
     * the total; a zero sum writes "0" to both and disables Next. For example, rows of 1200.50 and
     * 1000 sum to 2200.5 and enable Next.
     */
    private void setTotal() {
        Utils.logD("set Total method");
        // Collect the values of the selected checkboxes
        selectedEmis = new ArrayList<>();

        double pd = 0.0;
        Utils.logD("set  mChecked.size()" +checkedStates.size());
        boolean isChecked = false;
        if (checkedStates.size() > 0) {
            // count matches the shown row count after getCount runs, so list.get stays within the
            // rows bound to the list view.
            for (int i = 0; i < count; i++) {
                if (checkedStates.get(i)) {
                    selectedEmis.add(list.get(i));
                }
            }

                if (Utils.isValidArrayList((ArrayList<?>) selectedEmis)) {
                    Utils.logD(selectedEmis.toString());

                    for (AdvanceEMI payable : selectedEmis) {
                        Utils.logD("pd "+payable.getEmi());
                        pd += Double.parseDouble(payable.getEmi());
                    }
                }
        }

        if (pd != 0) {
            amountEt.setText(Utils.getFormattedPrice(pd, "#####.00"));
            totalTv.setText(amountEt.getText().toString());
            isChecked = true;
        } else {
            amountEt.setText("0");
            totalTv.setText("0");
        }
        getNextBtn().setEnabled(isChecked);
    }

    /**
     * Clears old rows and checks, then keeps only the first row in single-select mode, otherwise
     * all rows, and binds a new adapter. For example, three rows with flexi flag "Y" show one row.
     * data must be an ArrayList for the cast; refresh then sets the total to 0, because no row is
     * checked yet.
     */
    private void reloadData(List<AdvanceEMI> data) {
        clearList();
        count = data.size();
        Utils.logD("count" + count);
        if (Utils.isValidArrayList((ArrayList<?>) data)) {
            if (isSingleSelect) {
                list.add(data.get(0));
            }
            else {
                list.addAll(data);
            }

        }

        Utils.logD("reload data: " + data.size());

        adapter = new MyAdapter(getContext(), R.layout.advance_emi_layout_inflater, list);

        customersLv.setAdapter(adapter);

        refresh();
    }

    /**
     * Gives list a fresh empty ArrayList and clears all checked positions. The adapter still bound
     * keeps the old list object until reloadData replaces the adapter.
     */
    private void clearList() {
        if (list != null) {
            list=new ArrayList<>();
        } else{
            list.clear();
        }
        checkedStates.clear();
        refresh();
    }

    private List<AdvanceEMI> getList() {
        return list;
    }

    /**
     * Row adapter for advance EMI rows. Each row shows the capitalized pay month, the emi amount
     * and a checkbox whose state lives in checkedStates, keyed by position.
     */
    public class MyAdapter extends ArrayAdapter<AdvanceEMI> {

        private int layoutId;
        private LayoutInflater inflater;

        public MyAdapter(Context context, int layoutId, List<AdvanceEMI> emiList) {
            super(context, 0, emiList);
            this.layoutId = layoutId;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the outer list field and also updates the static count, which setTotal uses as
            // its loop bound.
            count = list.size();
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, ignoring convertView, so each row's listener and
            // checked state are set up from scratch.
            convertView = inflater.inflate(layoutId, parent, false);
            final ViewHolder holder = new ViewHolder();
            holder.monthTextView = (TextView) convertView.findViewById(R.id.monthTextView);
            holder.emiTextView = (TextView) convertView.findViewById(R.id.emiTextView);
            holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.selectCheckBox);
            holder.monthTextView.setTag(position);
            holder.emiTextView.setTag(position);
            // The position tag lets the checkbox listener find its row.
            holder.selectCheckBox.setTag(position);
            // Restored before the listener is attached, so redrawing a checked row does not call
            // refresh again.
            holder.selectCheckBox.setChecked(checkedStates.get(position));
            convertView.setTag(holder);
            AdvanceEMI payable = getItem(position);
            String payMonth=capitalizeWords(payable.getPaymonth());
            holder.monthTextView.setText(payMonth);
            holder.emiTextView.setText(payable.getEmi());

            holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the row position from the tag, shadowing the getView parameter of the
                    // same name.
                    final int position = (int) buttonView.getTag();
                    holder.selectCheckBox.setChecked(isChecked);
                    checkedStates.put(position, isChecked);
                    // Refreshing redraws the rows and recomputes the total and the Next button
                    // state from the updated checkedStates.
                    refresh();
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the three views of one advance EMI row; getView stores it as the row's tag.
     */
    public class ViewHolder {
        public TextView monthTextView;
        public TextView emiTextView;
        public CheckBox selectCheckBox;
    }

}
