/*
 * Collects up to five rows of JOS number, BA code, customer code and amount, checks them, and
 * passes the filled rows to the denomination screen. onCreate binds the five rows of fields and
 * attaches watchers. One kind of watcher keeps every JOS field starting with the fixed letter. The
 * other kind recomputes the displayed total whenever an amount changes. The Next button runs
 * checks, which validates each row through Allchecks and collects the valid ones in listOfDemands.
 * If every row passes, allArrayListCheck stores the list in Globals and goNext forwards the
 * location, ids and displayed total.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesAdapterModel;
import com.selbetix.ubercms_bc_sdk.cmsdata.EurekaForbesDemandReqModel;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EurekaForbesMerchantDetailsScreen extends Activity {
    private EditText jos_no_et_id;
    private EditText BA_Code_et_id;
    private EditText Customer_Code_id;
    private EditText amount_et_id;
    public TextView versionText, screenNameText;
    public Button nextButton;
    private Context context;
    /**
     * Created in onCreate but not read or filled anywhere in this class.
     */
    private List<EurekaForbesAdapterModel> memberList;
    /**
     * Rebuilt from scratch by every call to checks(), so rows kept by an earlier failed press
     * never carry over into the next attempt.
     */
    private List<EurekaForbesDemandReqModel> listOfDemands;
    public TextView totalAmountText;
    /**
     * Each amount watcher adds the parsed field value here on every keystroke; the total shown on
     * screen does not come from this field but from setTotal re-reading all five fields.
     */
    public double runningTotal = 0;
    private Gson gson = new Gson();

    private EditText jos_no_et_id2;
    private EditText BA_Code_et_id2;
    private EditText Customer_Code_id2;
    private EditText amount_et_id2;

    private EditText jos_no_et_id3;
    private EditText BA_Code_et_id3;
    private EditText Customer_Code_id3;
    private EditText amount_et_id3;

    private EditText jos_no_et_id4;
    private EditText BA_Code_et_id4;
    private EditText Customer_Code_id4;
    private EditText amount_et_id4;

    private EditText jos_no_et_id5;
    private EditText BA_Code_et_id5;
    private EditText Customer_Code_id5;
    private EditText amount_et_id5;

    private String employeeId, mobileNumber;
    private String superMerchId;
    private Double latitude;
    private Double longitude;
    private String imei;
    /**
     * Prefix that each JOS number field is forced to begin with; rows 1 and 2 are seeded with it
     * in onCreate, rows 3 to 5 get it on their first edit.
     */
    private String fixedLetter = "S";

    /**
     * Set by Allchecks to name the field that failed on a fully filled row; it stays empty when a
     * row is only partly filled, which makes the click handler show the generic message.
     */
    private String errorMsg = "";

    private void check1() {
    }

    /**
     * Runs only after checks() returned -1; an empty list here means every row was left blank.
     * Blank rows pass Allchecks without adding anything, so this is where that case is rejected.
     */
    private void allArrayListCheck() {
        if (Utils.isValidArrayList((ArrayList<?>) listOfDemands)
                && listOfDemands.size() > 0) {
            // Publishes the rows through a shared static field, because the Intent built in goNext
            // carries only the total and the ids, not the rows themselves.
            Globals.eurekaForbesDemandReqModelList = listOfDemands;
            goNext();
        } else {
            Utils.showSimpleAlert(EurekaForbesMerchantDetailsScreen.this,
                    "Please enter atleast one sheet details ");
        }
    }

    /**
     * Returns true for a row that is blank or fully valid, and appends a model to listOfDemands
     * only when the row is valid; returns false otherwise.
     */
    public boolean Allchecks(String josNo, String amount, String baCode, String custCode) {
        boolean check = true;
        errorMsg = "";


        // A row is treated as blank, and skipped with true, unless the JOS check or any of the
        // other three fields reports content; only then must the whole row be complete.
        if (Utils.isJosValid(josNo) || Utils.isValidString(amount)
                || Utils.isValidString(baCode)
                || Utils.isValidString(custCode)) {
            // All four fields must be present; a partly filled row fails here with errorMsg left
            // empty.
            if (Utils.isValidString(josNo) && Utils.isValidString(amount)
                    && Utils.isValidString(baCode)
                    && Utils.isValidString(custCode)) {
                // Length rules are checked in this order and only the first failure is reported:
                // JOS 2 to 11 characters, BA code exactly 4, customer code exactly 10. For example
                // "S12345", "12", "0123456789" fails on the BA code and sets errorMsg to "BA
                // code".
                if (josNo.length() >= 2 && josNo.length() <= 11) {
                    if (baCode.length() == 4) {
                        if (custCode.length() == 10) {

                            EurekaForbesDemandReqModel model = new EurekaForbesDemandReqModel();
                            model.setJosNo(josNo);
                            // The amount is parsed as a double here, while the on-screen total
                            // parses the same text as an int.
                            model.setAmount(Double.parseDouble(amount));
                            model.setBaCode(baCode);
                            model.setCustCode(custCode);
                            listOfDemands.add(model);


                        } else {
                            check = false;

                            errorMsg = "customer code";

                        }
                    } else {
                        check = false;
                        errorMsg = "BA code";

                    }

                } else {
                    check = false;

                    errorMsg = "Jos number";

                }
            } else {
                check = false;

            }
        }
        return check;
    }

    /**
     * Returns the 1-based number of the first row that fails, or -1 when all five pass. Rows are
     * checked top to bottom and checking stops at the first failure. For example, a valid row 1
     * and an incomplete row 2 give 2, and listOfDemands then holds only row 1.
     */
    public int checks() {

        listOfDemands = new ArrayList<EurekaForbesDemandReqModel>();
        errorMsg = "";
        // Every field is trimmed before checking, so surrounding spaces do not count toward the
        // length rules.
        String josNo = jos_no_et_id.getText().toString().trim();
        String amount = amount_et_id.getText().toString().trim();
        String baCode = BA_Code_et_id.getText().toString().trim();
        String custCode = Customer_Code_id.getText().toString().trim();


        String josNo2 = jos_no_et_id2.getText().toString().trim();
        String amount2 = amount_et_id2.getText().toString().trim();
        String baCode2 = BA_Code_et_id2.getText().toString().trim();
        String custCode2 = Customer_Code_id2.getText().toString().trim();

        String josNo3 = jos_no_et_id3.getText().toString().trim();
        String amount3 = amount_et_id3.getText().toString().trim();
        String baCode3 = BA_Code_et_id3.getText().toString().trim();
        String custCode3 = Customer_Code_id3.getText().toString().trim();

        String josNo4 = jos_no_et_id4.getText().toString().trim();
        String amount4 = amount_et_id4.getText().toString().trim();
        String baCode4 = BA_Code_et_id4.getText().toString().trim();
        String custCode4 = Customer_Code_id4.getText().toString().trim();

        String josNo5 = jos_no_et_id5.getText().toString().trim();
        String amount5 = amount_et_id5.getText().toString().trim();
        String baCode5 = BA_Code_et_id5.getText().toString().trim();
        String custCode5 = Customer_Code_id5.getText().toString().trim();

        // Row order matters: a row fails only if its own fields fail, and the returned number is
        // what the alert reports after "at".
        if (!Allchecks(josNo, amount, baCode, custCode))
            return 1;

        if (!Allchecks(josNo2, amount2, baCode2, custCode2))
            return 2;

        if (!Allchecks(josNo3, amount3, baCode3, custCode3))
            return 3;

        if (!Allchecks(josNo4, amount4, baCode4, custCode4))
            return 4;

        if (!Allchecks(josNo5, amount5, baCode5, custCode5))
            return 5;

        return -1;


    }

    private TextWatcher amount1TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is read from the field, not from s, so this and setTotal see the same
            // value.
            String amt1 = amount_et_id.getText().toString().trim();


            int amount;
            if (Utils.isValidString(amt1)) {
                amount = Integer.parseInt(amt1);
                runningTotal += amount;
                // Both branches call setTotal, so clearing an amount field also refreshes the
                // total.
                setTotal();
            } else {

                setTotal();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher amount2TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as the first amount watcher, applied to row 2.
            String amt2 = amount_et_id2.getText().toString().trim();


            int amount;
            if (Utils.isValidString(amt2)) {
                amount = Integer.parseInt(amt2);
                runningTotal += amount;
                setTotal();
            } else {

                setTotal();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher amount3TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as the first amount watcher, applied to row 3.
            String amt3 = amount_et_id3.getText().toString().trim();


            int amount;
            if (Utils.isValidString(amt3)) {
                amount = Integer.parseInt(amt3);
                runningTotal += amount;
                setTotal();
            } else {

                setTotal();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher amount4TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as the first amount watcher, applied to row 4.
            String amt4 = amount_et_id4.getText().toString().trim();


            int amount;
            if (Utils.isValidString(amt4)) {
                amount = Integer.parseInt(amt4);
                runningTotal += amount;
                setTotal();
            } else {

                setTotal();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    private TextWatcher amount5TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same pattern as the first amount watcher, applied to row 5.
            String amt5 = amount_et_id5.getText().toString().trim();


            int amount;
            if (Utils.isValidString(amt5)) {
                amount = Integer.parseInt(amt5);
                runningTotal += amount;
                setTotal();
            } else {

                setTotal();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Recomputes the total from scratch on each call by summing whichever of the five amount
     * fields are non-empty. For example, 100, blank, 250, blank and 50 give 400.
     */
    private void setTotal() {
        Utils.logD("set total");
        String amountStr1 = amount_et_id.getText().toString().trim();
        String amountStr2 = amount_et_id2.getText().toString().trim();
        String amountStr3 = amount_et_id3.getText().toString().trim();
        String amountStr4 = amount_et_id4.getText().toString().trim();
        String amountStr5 = amount_et_id5.getText().toString().trim();
        int amount1 = 0;
        if (Utils.isValidString(amountStr1)) {
            amount1 = Integer.parseInt(amountStr1);
        }
        if (Utils.isValidString(amountStr2)) {
            amount1 = amount1 + Integer.parseInt(amountStr2);
        }
        if (Utils.isValidString(amountStr3)) {
            amount1 = amount1 + Integer.parseInt(amountStr3);
        }
        if (Utils.isValidString(amountStr4)) {
            amount1 = amount1 + Integer.parseInt(amountStr4);
        }
        if (Utils.isValidString(amountStr5)) {
            amount1 = amount1 + Integer.parseInt(amountStr5);
        }

        Utils.logD("total test :" + amount1);
        Utils.logD("total amount :" + amount1);

        // A zero sum is shown as the plain string "0"; any other sum goes through
        // Utils.getFormattedPrice2. goNext later forwards this displayed text as the amount.
        totalAmountText
                .setText(amount1 != 0 ? Utils
                        .getFormattedPrice2(amount1) : "0");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field lookup below depends on this layout being set first.
        setContentView(R.layout.eureka_forbes_merchant_detailss_screen);
        memberList = new ArrayList<EurekaForbesAdapterModel>();
        // initialize all widgets
        nextButton = (Button) findViewById(R.id.btn_next);
        versionText = (TextView) findViewById(R.id.tv_version);
        totalAmountText = (TextView) findViewById(R.id.all_amount_tv);
        context = this;
        jos_no_et_id = (EditText) findViewById(R.id.jos_no_et);

        amount_et_id = (EditText) findViewById(R.id.amount_et);
        // The watcher is attached before any text is set, so it fires for every later change to
        // this field.
        amount_et_id.addTextChangedListener(amount1TextWatcher);
        BA_Code_et_id = (EditText) findViewById(R.id.BA_Code_et);
        Customer_Code_id = (EditText) findViewById(R.id.Customer_Code);

        // Seeding the text also fires the JOS watcher below only if it is already attached. Here
        // it is attached afterwards, so no reset happens during setup.
        jos_no_et_id.setText(fixedLetter);
        jos_no_et_id.setSelection(fixedLetter.length()); // Set cursor after the fixed letter
        jos_no_et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves the text not starting with the prefix restores just the
                // prefix and puts the cursor after it. For example, deleting the "S" or clearing
                // the field yields "S". The nested setText re-enters this method, but the new text
                // starts with the prefix, so it stops there.
                if (!s.toString().startsWith(fixedLetter)) {
                    jos_no_et_id.setText(fixedLetter);
                    jos_no_et_id.setSelection(fixedLetter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        jos_no_et_id2 = (EditText) findViewById(R.id.jos_no_et2);
        amount_et_id2 = (EditText) findViewById(R.id.amount_et2);
        amount_et_id2.addTextChangedListener(amount2TextWatcher);
        BA_Code_et_id2 = (EditText) findViewById(R.id.BA_Code_et2);
        Customer_Code_id2 = (EditText) findViewById(R.id.Customer_Code2);

        jos_no_et_id2.setText(fixedLetter);
        jos_no_et_id2.setSelection(fixedLetter.length()); // Set cursor after the fixed letter
        jos_no_et_id2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().startsWith(fixedLetter)) {
                    jos_no_et_id2.setText(fixedLetter);
                    jos_no_et_id2.setSelection(fixedLetter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        jos_no_et_id3 = (EditText) findViewById(R.id.jos_no_et3);
        amount_et_id3 = (EditText) findViewById(R.id.amount_et3);
        amount_et_id3.addTextChangedListener(amount3TextWatcher);
        BA_Code_et_id3 = (EditText) findViewById(R.id.BA_Code_et3);
        Customer_Code_id3 = (EditText) findViewById(R.id.Customer_Code3);

        // Unlike rows 1 and 2, this field is not seeded. Typing "1" into it gives text "1", which
        // this watcher replaces with "S".
        jos_no_et_id3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().startsWith(fixedLetter)) {
                    jos_no_et_id3.setText(fixedLetter);
                    jos_no_et_id3.setSelection(fixedLetter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        jos_no_et_id4 = (EditText) findViewById(R.id.jos_no_et4);
        amount_et_id4 = (EditText) findViewById(R.id.amount_et4);
        amount_et_id4.addTextChangedListener(amount4TextWatcher);
        BA_Code_et_id4 = (EditText) findViewById(R.id.BA_Code_et4);
        Customer_Code_id4 = (EditText) findViewById(R.id.Customer_Code4);

        // Same prefix rule as row 3, for row 4.
        jos_no_et_id4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().startsWith(fixedLetter)) {
                    jos_no_et_id4.setText(fixedLetter);
                    jos_no_et_id4.setSelection(fixedLetter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        jos_no_et_id5 = (EditText) findViewById(R.id.jos_no_et5);
        amount_et_id5 = (EditText) findViewById(R.id.amount_et5);
        amount_et_id5.addTextChangedListener(amount5TextWatcher);
        BA_Code_et_id5 = (EditText) findViewById(R.id.BA_Code_et5);
        Customer_Code_id5 = (EditText) findViewById(R.id.Customer_Code5);

        // Same prefix rule as row 3, for row 5.
        jos_no_et_id5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().startsWith(fixedLetter)) {
                    jos_no_et_id5.setText(fixedLetter);
                    jos_no_et_id5.setSelection(fixedLetter.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        String version = Utils.getVersion(context);
        // The version label keeps its layout text when no version string is available.
        if (Utils.isValidString(version)) {
            versionText.setText("Version : " + version);
        }
        screenNameText = (TextView) findViewById(R.id.tv_screen_name);
        screenNameText.setText(R.string.Eureka_Forbes);

        Intent intentt = getIntent();
        if (intentt != null) {
            imei = intentt.getStringExtra("IMEI");
            superMerchId = intentt.getStringExtra("SUPER_MERCHANTID");
            Utils.logD("superMerchId id: in Eureka denomination "
                    + superMerchId);
            // Latitude and longitude fall back to 0.0 when the starting Intent lacks them.
            latitude = intentt.getDoubleExtra("LATITUDE",
                    0.0);
            longitude = intentt.getDoubleExtra("LONGITUDE",
                    0.0);
            employeeId = intentt.getStringExtra("EMPLOYEED_ID");
            Utils.logD("employeeId in denominations screen " + employeeId);
            mobileNumber = intentt.getStringExtra("MOBILE_NUMBER");
            Utils.logD("Constants.MOBILE_NUMBER MOBILE_NUMBER");

        }


        // set Click listeners to buttons
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // checks() has already rebuilt listOfDemands and set errorMsg before either branch
                // below reads them.
                int check = checks();
                if (check == -1) {
                    allArrayListCheck();
                } else {

                    // The comparisons ignore case, so "customer code", "BA code" and "Jos number"
                    // from Allchecks match here. All three named cases build the same "Please
                    // enter correct <field> at <row>" text, and an empty errorMsg falls through to
                    // the generic message.
                    if (errorMsg.equalsIgnoreCase("customer Code"))
                        Utils.showSimpleAlert(EurekaForbesMerchantDetailsScreen.this, "Please enter correct " + errorMsg + " at " + check);
                    else if (errorMsg.equalsIgnoreCase("BA Code"))
                        Utils.showSimpleAlert(EurekaForbesMerchantDetailsScreen.this, "Please enter correct " + errorMsg + " at " + check);
                    else if (errorMsg.equalsIgnoreCase("Jos Number"))
                        Utils.showSimpleAlert(EurekaForbesMerchantDetailsScreen.this, "Please enter correct " + errorMsg + " at " + check);
                    else
                        Utils.showSimpleAlert(EurekaForbesMerchantDetailsScreen.this, "Please enter correct details at " + check);


                }


            }
        });

    }

    /**
     * Starts the denomination screen with the location, employee id and mobile number read in
     * onCreate, plus the displayed total. The detail rows travel through Globals instead.
     */
    public void goNext() {
        Intent intent = new Intent(
                EurekaForbesMerchantDetailsScreen.this,
                EurekaForbesDenominationScreen.class);
        // The super merchant extra is always the string "1251", whatever value arrived in this
        // screen's Intent.
        intent.putExtra("SUPER_MERCHANTID", String.valueOf(1251));
        intent.putExtra("LATITUDE", latitude);
        intent.putExtra("EMPLOYEED_ID", employeeId);
        intent.putExtra("MOBILE_NUMBER", mobileNumber);
        Utils.logD("employee id in E agent screen " + employeeId);
        intent.putExtra("LONGITUDE", longitude);
        // With this flag, any result the denomination screen sets is delivered to the activity
        // that started this screen, which matters because finish() removes this screen right
        // after.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        // The total is sent as the displayed text, so it may carry the formatting applied by
        // getFormattedPrice2 rather than a bare number.
        intent.putExtra("AMOUNT_FROM_MERCHANT_DETAILS_SCREEN",
                totalAmountText.getText().toString().trim());

        startActivity(intent);
        // Closing this screen means Back from the denomination screen does not return here.
        finish();
    }


}
