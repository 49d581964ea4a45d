/*
 * Collects contact details and one form per traveller for a flight that has already been verified,
 * checks them, and sends a booking request. onCreate reads the passenger counts and the verified
 * flight data from the launching Intent. It then starts a balance request and a country-list
 * request, whose replies come back through onApiListener, adds one form row per adult, child and
 * infant to llPassengerInfo, and shows the fare totals. Country, title and date fields are filled
 * through dialogs that write their choice back into the tapped EditText. Submitting checks the
 * contact fields and then the names, asks for confirmation, and builds the passenger list from the
 * rows in screen order; a booking reply with tickets opens FlightBookSuccessActivity.
 */
package com.obvoria.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.FlightCountryAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.FlightCountryInfo;
import com.obvoria.gson.resp.FlightCountryListResp;
import com.obvoria.gson.resp.flightModule.BookFlightResp;
import com.obvoria.gson.resp.flightModule.GetBalanceResp;
import com.obvoria.gson.resp.flightModule.VerifyFlightDetailRespData;
import com.obvoria.model.FlightPassengerInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightPassengerInfoActivity extends BaseActivity {

    /**
     * Created in onCreate and given onApiListener, so every reply for the requests made in this
     * screen is routed through that listener by its type constant.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    public Toolbar toolbar;

    /**
     * Contact fields found in initView. Only email, mobile and address are checked on submit;
     * country, state and city are read as typed and folded into the address string sent with the
     * booking.
     */
    private EditText etEmail, etMobileNo,etCountry,etState,
            etCity;
    public EditText etAddress;
    private TextView tvErrEmail, tvErrMobileNo,tvErrCountry
            ,tvErrState,tvErrCity;
    public TextView tvErrAddress, tvSubmit;
    private LinearLayout llPassengerInfo;
    /**
     * Counts arrive as Strings from the Intent extras "adult", "child" and "infant".
     * setPassengerInfo parses them with Integer.parseInt, so each must hold a whole number; "0"
     * simply adds no rows of that kind.
     */
    public String adultCount,childCount,infantCount;
    /**
     * Comes from the "verifyFlightDetailRespData" extra. Its fareDetails entries feed both the
     * displayed totals and the gross amount sent on booking, and the whole object is passed on to
     * the booking request.
     */
    public VerifyFlightDetailRespData verifyFlightDetailRespData;
    /**
     * Stays null until the country-list reply has been parsed. Every country field checks it, and
     * that its list is non-empty, before opening a picker, so taps made before the reply arrives
     * do nothing.
     */
    public FlightCountryListResp flightCountryListResp;
    /**
     * One adapter shared by every country picker. It is created inside the adult loop of
     * setPassengerInfo, and the country-list handler adds the sorted countries to it, so all
     * pickers show the same list.
     */
    public FlightCountryAdapter flightCountryAdapter;
    public String defaultValue = "";
    /**
     * Read only while setPassengerInfo builds the rows. Changing it afterwards does not affect
     * rows already on screen.
     */
    public boolean hidePassportDetails = false;

    /**
     * These views are bound by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvBaseFare)
    TextView tvBaseFare;

    @BindView(R.id.tvTax)
    TextView tvTax;

    @BindView(R.id.tvTotFare)
    TextView tvTotFare;

    @BindView(R.id.tvOtherCharges)
    TextView tvOtherCharges;

    @BindView(R.id.tv_balance)
    TextView tvBalance;





    /**
     * Opens the contact-country picker. Its guard mirrors the one used by the passport-country
     * fields.
     */
    public View.OnClickListener countryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list can still be null or empty when the country request has not answered yet or
            // its status was not a success.
            if (flightCountryListResp != null && flightCountryListResp.listCountryInfo != null && flightCountryListResp.listCountryInfo.size()>0) {
                showCountrySelectionDialog("Select Country", etCountry, 1);
            }
        }
    };

    /**
     * Checks the contact fields in a fixed order and stops at the first one that fails, showing
     * its error label and scrolling to it. Only when all three pass does it check the passenger
     * names, and only when those pass does it show the confirmation dialog.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // These stay null only on the success branch, and that branch returns before
            // focusOnView is reached.
            ScrollView requiredScroll=null;
            EditText requiredView=null;
            // Validity is decided entirely by Utils.isValidEmailAddress. An invalid email hides
            // any later problem until it is fixed.
            if(!Utils.isValidEmailAddress(etEmail.getText().toString())){
                tvErrEmail.setVisibility(View.VISIBLE);
                requiredScroll=scrollView;
                requiredView=etEmail;
            }else if(Utils.isEmpty(etMobileNo.getText().toString()) || etMobileNo.getText().toString().trim().length()!=10 ) {
                tvErrMobileNo.setVisibility(View.VISIBLE);
                requiredScroll=scrollView;
                requiredView=etMobileNo;
            }
            else if (Utils.isEmpty(etAddress.getText().toString())) {
                tvErrAddress.setVisibility(View.VISIBLE);
                requiredScroll=scrollView;
                requiredView=etAddress;
            }
            else {
                // checkPassengerInfoValidation shows and scrolls to its own errors, so this branch
                // returns either way and skips the focusOnView call below.
                if(checkPassengerInfoValidation()){
                    showConfirmAlertDialog();
                }
                return;
            }
            // Scrolls scrollView so that the first invalid contact field is brought into view.
            Utils.focusOnView(requiredScroll,requiredView);

        }
    };

    /**
     * Dispatches on the type constant that was passed when each request was made:
     * FLIGHT_GET_BALANCE and FLIGHT_COUNTRY_LIST from onCreate, and BOOK_FLIGHT_TICKET from
     * submitFlightBookInfo. The raw reply string goes to the matching handler.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int type, int what, String object) {
            // The what argument is not consulted. A reply with any other type is ignored.
            if (type == Constant.BOOK_FLIGHT_TICKET) {
                bookFlightTicketResponseHandle(object);
            } else if (type == Constant.FLIGHT_COUNTRY_LIST) {
                getFlightCountryListResponseHandle(object);
            } else if (type == Constant.FLIGHT_GET_BALANCE) {
                getBalanceResponseHandle(object);
            }
        }

        @Override
        public void onApiFailure(int type, int what, String object) {

        }

        @Override
        public void onApiFinish(int type, int what, String object) {

        }
    };
    public DialogInterface.OnClickListener confirmDialogListener = new DialogInterface.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    setResult(RESULT_OK);
                    finish();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    //Do nothing
                    break;
            }
        }
    };

    /**
     * Parses the booking reply with Gson. A non-empty ticket list counts as success and the whole
     * parsed reply is handed to the success screen. Otherwise a non-empty error description is
     * shown. A reply with neither produces no visible result.
     */
    private void bookFlightTicketResponseHandle(String object) {
        try {
            Debug.e("onSuccess book flight ticket resp:", "-" + object.toString());
            BookFlightResp bookFlightResp = new Gson().fromJson(object, BookFlightResp.class);
            // Success is decided by the size of BookTicketResponse alone. It must be non-null
            // whenever BookTicketResponses is present, or the check throws and the catch block
            // reports the message.
            if (bookFlightResp != null && bookFlightResp.BookTicketResponses != null && bookFlightResp.BookTicketResponses.BookTicketResponse.size() > 0) {
                // This screen is not finished here, so the passenger form stays on the back stack
                // behind the success screen.
                Intent intent = new Intent(this, FlightBookSuccessActivity.class);
                intent.putExtra("response", bookFlightResp);
                startActivity(intent);
            } else if (bookFlightResp != null && bookFlightResp.BookTicketResponses != null && bookFlightResp.BookTicketResponses.error != null && bookFlightResp.BookTicketResponses.error.errorDescription.length() > 0) {
                alertMessages.showCustomMessage(bookFlightResp.BookTicketResponses.error.errorDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Checks only the first and last name of each row, in screen order (adults, then children,
     * then infants). It returns false at the first row that fails. Date, passport and country
     * fields are not checked here even when they are visible.
     */
    private boolean checkPassengerInfoValidation() {
        // Each child of llPassengerInfo is one inflated view_flight_passenger_info row, so the
        // same view ids resolve inside each of them.
        for(int index=0;index<llPassengerInfo.getChildCount();index++) {
            View infoView =  llPassengerInfo.getChildAt(index);

            String resultMsg;
            final TextView tvPType = (TextView) infoView.findViewById(R.id.tvPType);
            final EditText etFName = (EditText) infoView.findViewById(R.id.etFName);
            final EditText etLName = (EditText) infoView.findViewById(R.id.etLName);
            final TextView tvErrPName = (TextView) infoView.findViewById(R.id.tvErrPName);
            EditText etDOB = (EditText) infoView.findViewById(R.id.etDOB);
            TextView tvErrDOB = (TextView) infoView.findViewById(R.id.tvErrDOB);
            EditText etPassportNo = (EditText) infoView.findViewById(R.id.etPassportNo);
            TextView tvErrPassportNo = (TextView) infoView.findViewById(R.id.tvErrPassportNo);
            EditText etPassportExpDate = (EditText) infoView.findViewById(R.id.etPassportExpDate);
            TextView tvErrPassportExpDate = (TextView) infoView.findViewById(R.id.tvErrPassportExpDate);
            EditText etPassportIssuingCountry = (EditText) infoView.findViewById(R.id.etPassportIssuingCountry);
            TextView tvErrPassportIssuingCountry = (TextView) infoView.findViewById(R.id.tvErrPassportIssuingCountry);
            EditText etNationalityCountry = (EditText) infoView.findViewById(R.id.etNationalityCountry);
            TextView tvErrNationalityCountry = (TextView) infoView.findViewById(R.id.tvErrNationalityCountry);

            String fName = etFName.getText().toString();
            String lName = etLName.getText().toString();
            String dob = etDOB.getText().toString();
            String passportNo = etPassportNo.getText().toString();
            String passportExpDate = etPassportExpDate.getText().toString();
            String passportIssuingCountry = etPassportIssuingCountry.getText().toString();
            String nationalityCountry = etNationalityCountry.getText().toString();
            // Both name errors share the single tvErrPName label, so its text is replaced each
            // time to say which rule failed.
            if (Utils.isEmpty(fName)) {
                resultMsg = getString(R.string.flight_enter_first_name);
                tvErrPName.setText(resultMsg);
                tvErrPName.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView,etFName);
                return false;
            } else if (fName.length()<3){
                resultMsg = getString(R.string.flight_enter_min_first_name);
                tvErrPName.setText(resultMsg);
                tvErrPName.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView,etFName);
                return false;
            }else if (Utils.isEmpty(lName)) {
                resultMsg = getString(R.string.flight_enter_last_name);
                tvErrPName.setText(resultMsg);
                tvErrPName.setVisibility(View.VISIBLE);
                // Focus goes to the first-name field even for last-name errors, which scrolls to
                // the same row.
                Utils.focusOnView(scrollView,etFName);
                return false;
            }  else if (lName.length()<3){
                resultMsg = getString(R.string.flight_enter_nin_last_name);
                tvErrPName.setText(resultMsg);
                tvErrPName.setVisibility(View.VISIBLE);
                Utils.focusOnView(scrollView,etFName);
                return false;
            }
        }
        return true;
    }

    /**
     * Parses the balance reply and shows the AccountBalance of the first entry in the balances
     * list, exactly as received. An error description is shown instead when there are no balances.
     * A null getBalanceResp throws and is reported by the catch block.
     */
    private void getBalanceResponseHandle(String object) {
        try {
            GetBalanceResp getBalanceResp = new Gson().fromJson(object, GetBalanceResp.class);
            // When several balances come back, only index 0 is displayed.
            if (getBalanceResp.getBalanceResponse != null && getBalanceResp.getBalanceResponse.balances != null && getBalanceResp.getBalanceResponse.balances.size() > 0) {
                tvBalance.setText(getBalanceResp.getBalanceResponse.balances.get(0).AccountBalance);
            } else if (getBalanceResp.getBalanceResponse != null && getBalanceResp.getBalanceResponse.error != null && getBalanceResp.getBalanceResponse.error.errorDescription.length() > 0) {
                alertMessages.showCustomMessage(getBalanceResp.getBalanceResponse.error.errorDescription);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * The country reply is nested. It is a JSON object whose "GetCountryResult" member is itself a
     * string holding a JSON array, and the first element of that array is the payload Gson maps to
     * FlightCountryListResp.
     */
    private void getFlightCountryListResponseHandle(String object) {
        try {
            // A missing "GetCountryResult" key, a non-array string or an empty array throws a
            // JSONException, which the catch block turns into an error message.
            JSONObject object1 = new JSONObject(object.toString());
            String GetCountryResult = object1.getString("GetCountryResult");
            Debug.e("onSuccess country list resp:", "-" + GetCountryResult.toString());

            JSONArray jsonArray = new JSONArray(GetCountryResult);
            Object countryListElement = jsonArray.get(0);
            Gson gson = new Gson();
            // Kept in the field even when its status is not a success, so the country click guards
            // then depend only on whether listCountryInfo is non-empty.
            flightCountryListResp = gson.fromJson(countryListElement.toString(), FlightCountryListResp.class);
            // The status comparison ignores case, so "success" and "SUCCESS" both match
            // Constant.SUCCESS when it holds that word.
            if (flightCountryListResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                // Sorting happens before addAll, so the shared adapter receives the countries
                // already in case-insensitive name order.
                Collections.sort(flightCountryListResp.listCountryInfo, new CustomComparator());
                flightCountryAdapter.addAll(flightCountryListResp.listCountryInfo);
            } else {
                alertMessages.showCustomMessage(flightCountryListResp.StatusMsg + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Orders countries by name regardless of case. Without lowercasing, every capitalised name
     * would sort before every lowercase one.
     */
    public class CustomComparator implements Comparator<FlightCountryInfo> {
        @Override
        public int compare(FlightCountryInfo o1, FlightCountryInfo o2) {
            // Compares the lowercased names. For example, "iceland" sorts before "india" because
            // 'c' < 'd'. A null CountryName throws during Collections.sort.
            return o1.CountryName.toLowerCase().compareTo(o2.CountryName.toLowerCase());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The order of setup matters. Views must be bound and found before the requests and row
     * building that touch them, and alertMessages must exist before the catch blocks of the helper
     * methods use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_passenger_info);
        try {
            // Binds the @BindView fields (scrollView and the fare and balance labels) that
            // setFareDetailsInfo and getBalanceResponseHandle write to.
            ButterKnife.bind(this);
            // getStringExtra returns null when an extra is absent. setPassengerInfo then fails on
            // parseInt, and no rows are built for that kind or any kind after it.
            adultCount = getIntent().getStringExtra("adult");
            childCount = getIntent().getStringExtra("child");
            infantCount = getIntent().getStringExtra("infant");
            // The debug line below dereferences flightDetails, so a missing extra throws at that
            // point and the rest of onCreate is skipped.
            verifyFlightDetailRespData = (VerifyFlightDetailRespData) getIntent().getSerializableExtra("verifyFlightDetailRespData");
            Debug.e("call", "adult:" + adultCount + " child:" + childCount + " infant:" + infantCount+" FlightDetail Size"+verifyFlightDetailRespData.flightDetails.size());

            // APIManager gets the listener before any request is sent, so replies have somewhere
            // to go.
            alertMessages = new AlertMessages(FlightPassengerInfoActivity.this);
            apiManager = new APIManager(FlightPassengerInfoActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            initProofIDCode();
            // The two requests are started before the passenger rows are built. The country
            // handler writes into flightCountryAdapter, which setPassengerInfo creates.
            apiManager.getBalanceFlightRequest(Constant.FLIGHT_GET_BALANCE);
            apiManager.getFlightCountryList(Constant.FLIGHT_COUNTRY_LIST);
            // Rows are added in the order adults, children, infants. submitFlightBookInfo relies
            // on that order to number passengers and to mark the first row as lead passenger.
            setPassengerInfo();
            // Fare totals depend only on the Intent data, so they do not wait for any server
            // reply.
            setFareDetailsInfo();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public ArrayList<String> proofIdCodes = new ArrayList<>();
    /**
     * Appends to the list on every call. It is called once from onCreate, so a second call would
     * add each code twice.
     */
    private void initProofIDCode(){
        proofIdCodes.add("mr");
        proofIdCodes.add("mrs");
        proofIdCodes.add("miss");
        proofIdCodes.add("mstr");
        proofIdCodes.add("master");
        proofIdCodes.add("dr");
        proofIdCodes.add("inf");
        proofIdCodes.add("prof");
    }


    /**
     * Uses the layout toolbar as the action bar with an up arrow. getSupportActionBar returns it
     * only after setSupportActionBar.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Traveller Information");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The navigation arrow goes through onBackPressed, so it behaves exactly like the system
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up the contact views and wires their listeners. These views are found by id here, not
     * through ButterKnife, so they are null until this runs.
     */
    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API 26 (Android O) and above, where the
            // autofill framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Utils.disableAutoFill(FlightPassengerInfoActivity.this);
            }

            etEmail = (EditText) findViewById(R.id.etEmail);
            tvErrEmail = (TextView) findViewById(R.id.tvErrEmail);
            etMobileNo = (EditText) findViewById(R.id.etMobileNo);
            tvErrMobileNo = (TextView) findViewById(R.id.tvErrMobileNo);
            etAddress = (EditText) findViewById(R.id.etAddress);
            tvErrAddress = (TextView) findViewById(R.id.tvErrAddress);
            etCountry = (EditText) findViewById(R.id.etCountry);
            tvErrCountry = (TextView) findViewById(R.id.tvErrCountry);
            etState = (EditText) findViewById(R.id.etState);
            tvErrState = (TextView) findViewById(R.id.tvErrState);
            etCity= (EditText) findViewById(R.id.etCity);
            tvErrCity= (TextView) findViewById(R.id.tvErrCity);
            llPassengerInfo = (LinearLayout) findViewById(R.id.llPassengerInfo);

            tvSubmit = (TextView) findViewById(R.id.tvSubmit);

            // The contact-country field opens a picker on tap instead of taking typed text.
            etCountry.setOnClickListener(countryClickListener);
            tvSubmit.setOnClickListener(submitClickListener);
            // One GenericTextWatcher per contact field. Each decides its behaviour from the id of
            // the view it was given.
            etEmail.addTextChangedListener(new GenericTextWatcher(etEmail));
            etMobileNo.addTextChangedListener(new GenericTextWatcher(etMobileNo));
            etAddress.addTextChangedListener(new GenericTextWatcher(etAddress));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
    /**
     * Adds up the fare entries for display. For each entry in fareDetails, the adult, child and
     * infant base fares and taxes are parsed and added once each, not multiplied by the passenger
     * counts. The total is base plus tax, and all three are shown with two decimals.
     */
    private void setFareDetailsInfo(){
        try{

            double totalBaseFare=0;
            double totalTax=0;

            // With an empty fareDetails list the loop is skipped and all three labels show 0.00. A
            // null list throws and the catch shows the message.
            if(verifyFlightDetailRespData.fareDetails.size()>0){
                for(int i=0;i<verifyFlightDetailRespData.fareDetails.size();i++) {
                    double  baseFare = Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).adultBaseFare);
                    double  childFare = Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).childBaseFare);
                    double  infantFare = Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).infantBaseFare);

                    double   tax = Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).adultTax);
                    double   childTax=Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).childTax);
                    double   infantTax=Double.parseDouble(verifyFlightDetailRespData.fareDetails.get(i).infantTax);
                    // Worked example: one entry with base fares "1000", "500" and "100" and taxes
                    // "200", "100" and "50" gives a base of 1600 and a tax of 350. A non-numeric
                    // string such as "" throws NumberFormatException before any label is set.
                    totalBaseFare=totalBaseFare+baseFare+childFare+infantFare;
                    totalTax=totalTax+tax+childTax+infantTax;
                }
            }
            // For the example above, 1600 + 350 gives a total of 1950, shown as 1950.00.
            double totalFare=totalBaseFare+totalTax;
            // String.format uses the default locale, so the decimal separator follows the device
            // locale setting.
            tvBaseFare.setText(String.format("%.2f", totalBaseFare));
            tvTax.setText(String.format("%.2f",totalTax));
            tvTotFare.setText(String.format("%.2f",totalFare));

        }catch (Exception ex){
            ex.printStackTrace();
            alertMessages.showCustomErrorMessage("" + ex.getMessage());
        }
    }

    /**
     * Builds one form row per passenger from the same row layout. The three loops differ only in
     * the label prefix, the default title, the title-list type (1, 2 or 3) and, for infants, which
     * sections are toggled. Each row's listeners capture that row's own views, so editing one row
     * never touches another. Any exception stops the remaining rows and is reported.
     */
    private void setPassengerInfo() {
        try {
            // The count is parsed again on each loop check. The 1-based i appears in the label, so
            // the first adult is "Adult - 1".
            for (int i = 1; i <= Integer.parseInt(adultCount); i++) {
                View lView = getLayoutInflater().inflate(R.layout.view_flight_passenger_info, null);
                TextView tvPType = (TextView) lView.findViewById(R.id.tvPType);
                EditText etTitle = (EditText) lView.findViewById(R.id.etTitle);
                EditText etFName = (EditText) lView.findViewById(R.id.etFName);
                EditText etLName = (EditText) lView.findViewById(R.id.etLName);
                TextView tvErrPName = (TextView) lView.findViewById(R.id.tvErrPName);
                EditText etDOB = (EditText) lView.findViewById(R.id.etDOB);
                TextView tvErrDOB = (TextView) lView.findViewById(R.id.tvErrDOB);
                EditText etPassportNo = (EditText) lView.findViewById(R.id.etPassportNo);
                TextView tvErrPassportNo = (TextView) lView.findViewById(R.id.tvErrPassportNo);
                EditText etPassportExpDate = (EditText) lView.findViewById(R.id.etPassportExpDate);
                TextView tvErrPassportExpDate = (TextView) lView.findViewById(R.id.tvErrPassportExpDate);
                EditText etPassportIssuingCountry = (EditText) lView.findViewById(R.id.etPassportIssuingCountry);
                TextView tvErrPassportIssuingCountry = (TextView) lView.findViewById(R.id.tvErrPassportIssuingCountry);
                EditText etFrequentFlyerNo = (EditText) lView.findViewById(R.id.etFrequentFlyerNo);
                TextView tvErrFrequentFlyerNo = (TextView) lView.findViewById(R.id.tvErrFrequentFlyerNo);
                LinearLayout llDOB = (LinearLayout) lView.findViewById(R.id.llDOB);
                LinearLayout llPassportNo = (LinearLayout) lView.findViewById(R.id.llPassportNo);
                LinearLayout llPassportExpDate = (LinearLayout) lView.findViewById(R.id.llPassportExpDate);
                LinearLayout llPassportIssuingCountry = (LinearLayout) lView.findViewById(R.id.llPassportIssuingCountry);


                // A fresh adapter is created on each adult pass and replaces the previous one in
                // the field. When the loop ends, the field holds the adapter from the last adult.
                flightCountryAdapter = new FlightCountryAdapter(this);

                // This label text is how submitFlightBookInfo later works out the passenger type.
                // The row must contain "adult", "child" or "infant" in any case to be coded A, C
                // or I.
                tvPType.setText("Adult - " + i);

                // The default title is the first choice in list type 1, which showListViewDialog
                // preselects.
                etTitle.setText("Mr");

                // When true, the date of birth and all passport sections are hidden. Their fields
                // still exist and are read, empty, on submit.
                if(hidePassportDetails){
                    llDOB.setVisibility(View.GONE);
                    llPassportNo.setVisibility(View.GONE);
                    llPassportExpDate.setVisibility(View.GONE);
                    llPassportIssuingCountry.setVisibility(View.GONE);
                }else{
                    llDOB.setVisibility(View.VISIBLE);
                    llPassportNo.setVisibility(View.VISIBLE);
                    llPassportExpDate.setVisibility(View.VISIBLE);
                    llPassportIssuingCountry.setVisibility(View.VISIBLE);
                }

                // Type 1 offers the adult titles Mr, Ms and Mrs.
                etTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListViewDialog("Select Title", etTitle, 1);
                    }
                });
                etDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etDOB);
                    }
                });
                etPassportExpDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etPassportExpDate);
                    }
                });
                // Opens the shared country picker for this row's passport country, but only once
                // the country list is loaded.
                etPassportIssuingCountry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flightCountryListResp != null && flightCountryListResp.listCountryInfo != null && flightCountryListResp.listCountryInfo.size()>0) {
                            showCountrySelectionDialog("Select Country", etPassportIssuingCountry, 1);
                        }
                    }
                });


                // On each edit the field and the shared name error label go to
                // Utils.setErrorVisibility. The first-name and last-name watchers below both
                // control the same tvErrPName label.
                etFName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();
                        Utils.setErrorVisibility(etFName,tvErrPName);

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etLName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();

                        Utils.setErrorVisibility(etLName,tvErrPName);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etDOB.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etDOB,tvErrDOB);


                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etPassportNo.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportNo,tvErrPassportNo);
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportExpDate.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportExpDate,tvErrPassportExpDate);
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportIssuingCountry.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportIssuingCountry,tvErrPassportIssuingCountry);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                // Rows are added to the end of llPassengerInfo, so their child index matches the
                // creation order that submit uses for seqNo and lead passenger.
                llPassengerInfo.addView(lView);
            }

            // The child loop runs only after all adult rows exist, so children follow adults in
            // the container.
            for (int i = 1; i <= Integer.parseInt(childCount); i++) {
                View lView = getLayoutInflater().inflate(R.layout.view_flight_passenger_info, null);
                TextView tvPType = (TextView) lView.findViewById(R.id.tvPType);
                EditText etTitle = (EditText) lView.findViewById(R.id.etTitle);
                EditText etFName = (EditText) lView.findViewById(R.id.etFName);
                EditText etLName = (EditText) lView.findViewById(R.id.etLName);
                TextView tvErrPName = (TextView) lView.findViewById(R.id.tvErrPName);
                EditText etDOB = (EditText) lView.findViewById(R.id.etDOB);
                TextView tvErrDOB = (TextView) lView.findViewById(R.id.tvErrDOB);
                EditText etPassportNo = (EditText) lView.findViewById(R.id.etPassportNo);
                TextView tvErrPassportNo = (TextView) lView.findViewById(R.id.tvErrPassportNo);
                EditText etPassportExpDate = (EditText) lView.findViewById(R.id.etPassportExpDate);
                TextView tvErrPassportExpDate = (TextView) lView.findViewById(R.id.tvErrPassportExpDate);
                EditText etPassportIssuingCountry = (EditText) lView.findViewById(R.id.etPassportIssuingCountry);
                TextView tvErrPassportIssuingCountry = (TextView) lView.findViewById(R.id.tvErrPassportIssuingCountry);
                EditText etFrequentFlyerNo = (EditText) lView.findViewById(R.id.etFrequentFlyerNo);
                TextView tvErrFrequentFlyerNo = (TextView) lView.findViewById(R.id.tvErrFrequentFlyerNo);
                LinearLayout llDOB = (LinearLayout) lView.findViewById(R.id.llDOB);
                LinearLayout llPassportNo = (LinearLayout) lView.findViewById(R.id.llPassportNo);
                LinearLayout llPassportExpDate = (LinearLayout) lView.findViewById(R.id.llPassportExpDate);
                LinearLayout llPassportIssuingCountry = (LinearLayout) lView.findViewById(R.id.llPassportIssuingCountry);

                // Shows a label such as "Child - 1". Its "child" text leads to the C code on
                // submit.
                tvPType.setText("Child - " + i);
                etTitle.setText("Mstr");

                if(hidePassportDetails){
                    llDOB.setVisibility(View.GONE);
                    llPassportNo.setVisibility(View.GONE);
                    llPassportExpDate.setVisibility(View.GONE);
                    llPassportIssuingCountry.setVisibility(View.GONE);
                }else{
                    llDOB.setVisibility(View.VISIBLE);
                    llPassportNo.setVisibility(View.VISIBLE);
                    llPassportExpDate.setVisibility(View.VISIBLE);
                    llPassportIssuingCountry.setVisibility(View.VISIBLE);
                }

                // Type 2 offers the child titles Mstr and Ms.
                etTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showListViewDialog("Select Title", etTitle, 2);
                    }
                });
                etDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etDOB);
                    }
                });
                etPassportExpDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etPassportExpDate);
                    }
                });
                etPassportIssuingCountry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flightCountryListResp != null && flightCountryListResp.listCountryInfo != null && flightCountryListResp.listCountryInfo.size()>0) {
                            showCountrySelectionDialog("Select Country", etPassportIssuingCountry, 1);
                        }
                    }
                });




                etFName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();
                        Utils.setErrorVisibility(etFName,tvErrPName);

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etLName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();
                        Utils.setErrorVisibility(etLName,tvErrPName);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etDOB.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etDOB,tvErrDOB);


                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etPassportNo.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportNo,tvErrPassportNo);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportExpDate.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportExpDate,tvErrPassportExpDate);
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportIssuingCountry.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportIssuingCountry,tvErrPassportIssuingCountry);
                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                llPassengerInfo.addView(lView);
            }

            // Infant rows come last. A missing or non-numeric infantCount stops only this loop,
            // after the adult and child rows have been added.
            for (int i = 1; i <= Integer.parseInt(infantCount); i++) {
                View lView = getLayoutInflater().inflate(R.layout.view_flight_passenger_info, null);
                TextView tvPType = (TextView) lView.findViewById(R.id.tvPType);
                EditText etTitle = (EditText) lView.findViewById(R.id.etTitle);
                EditText etFName = (EditText) lView.findViewById(R.id.etFName);
                EditText etLName = (EditText) lView.findViewById(R.id.etLName);
                TextView tvErrPName = (TextView) lView.findViewById(R.id.tvErrPName);
                EditText etDOB = (EditText) lView.findViewById(R.id.etDOB);
                TextView tvErrDOB = (TextView) lView.findViewById(R.id.tvErrDOB);
                EditText etPassportNo = (EditText) lView.findViewById(R.id.etPassportNo);
                TextView tvErrPassportNo = (TextView) lView.findViewById(R.id.tvErrPassportNo);
                EditText etPassportExpDate = (EditText) lView.findViewById(R.id.etPassportExpDate);
                TextView tvErrPassportExpDate = (TextView) lView.findViewById(R.id.tvErrPassportExpDate);
                EditText etPassportIssuingCountry = (EditText) lView.findViewById(R.id.etPassportIssuingCountry);
                TextView tvErrPassportIssuingCountry = (TextView) lView.findViewById(R.id.tvErrPassportIssuingCountry);
                EditText etFrequentFlyerNo = (EditText) lView.findViewById(R.id.etFrequentFlyerNo);
                TextView tvErrFrequentFlyerNo = (TextView) lView.findViewById(R.id.tvErrFrequentFlyerNo);
                LinearLayout llDOB = (LinearLayout) lView.findViewById(R.id.llDOB);
                LinearLayout llPassportNo = (LinearLayout) lView.findViewById(R.id.llPassportNo);
                LinearLayout llPassportExpDate = (LinearLayout) lView.findViewById(R.id.llPassportExpDate);
                LinearLayout llPassportIssuingCountry = (LinearLayout) lView.findViewById(R.id.llPassportIssuingCountry);

                tvPType.setText("Infant - " + i);

                // The infant default title is Mstr, which is also the first choice preselected in
                // list type 3.
                etTitle.setText("Mstr");
                // Unlike the adult and child loops, the date-of-birth section is not toggled here,
                // so infants keep whatever visibility the layout gives llDOB.
                if(hidePassportDetails){
                    llPassportNo.setVisibility(View.GONE);
                    llPassportExpDate.setVisibility(View.GONE);
                    llPassportIssuingCountry.setVisibility(View.GONE);
                }else{
                    llPassportNo.setVisibility(View.VISIBLE);
                    llPassportExpDate.setVisibility(View.VISIBLE);
                    llPassportIssuingCountry.setVisibility(View.VISIBLE);
                }

                etTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 offers the same two titles as type 2.
                        showListViewDialog("Select Title", etTitle, 3);
                    }
                });
                etDOB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etDOB);
                    }
                });
                etPassportExpDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(etPassportExpDate);
                    }
                });
                etPassportIssuingCountry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flightCountryListResp != null && flightCountryListResp.listCountryInfo != null && flightCountryListResp.listCountryInfo.size()>0) {
                            showCountrySelectionDialog(getString(R.string.flight_select_country), etPassportIssuingCountry, 1);
                        }
                    }
                });

                etFName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();
                        Utils.setErrorVisibility(etFName, tvErrPName
                        );
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etLName.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        String editTextInput = s.toString();
                        Utils.setErrorVisibility(etLName, tvErrPName
                        );

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etDOB.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etDOB, tvErrDOB
                        );


                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });
                etPassportNo.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportNo, tvErrPassportNo
                        );
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportExpDate.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportExpDate, tvErrPassportExpDate
                        );
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                etPassportIssuingCountry.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                        Utils.setErrorVisibility(etPassportIssuingCountry, tvErrPassportIssuingCountry
                        );
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                });

                llPassengerInfo.addView(lView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
    /**
     * Asks for confirmation before booking. Only Yes sends the request, and No just closes the
     * dialog.
     */
    private void showConfirmAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FlightPassengerInfoActivity.this);
        builder.setTitle(getString(R.string.flight_confirm));
        builder.setMessage(getString(R.string.flight_pls_confirm_flight_seat_booking));
        // The booking request is started before the dialog is dismissed. The reply arrives later
        // through onApiListener.
        builder.setPositiveButton(getString(R.string.yes),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                submitFlightBookInfo();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.no),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the contact fields and every passenger row, in screen order, into FlightPassengerInfo
     * objects. It adds up totalAmount over fareDetails and sends the booking request. Exceptions
     * are only printed, so a failure here gives the user no message.
     */
    private void submitFlightBookInfo() {
        try {
            String email = etEmail.getText().toString();
            String mobile = etMobileNo.getText().toString();
            String address = etAddress.getText().toString();
            String country = etCountry.getText().toString();
            String state = etState.getText().toString();
            String city = etCity.getText().toString();

            String passengerType="";
            ArrayList<FlightPassengerInfo> flightPassengerInfos = new ArrayList<>();
            //looping to add every added passenger
            for (int index = 0; index < llPassengerInfo.getChildCount(); index++) {
                // Each row is read by the same view ids used when it was built in
                // setPassengerInfo.
                View infoView = llPassengerInfo.getChildAt(index);
                final TextView tvPType = (TextView) infoView.findViewById(R.id.tvPType);
                final EditText etTitle = (EditText) infoView.findViewById(R.id.etTitle);
                final EditText etFName = (EditText) infoView.findViewById(R.id.etFName);
                final EditText etLName = (EditText) infoView.findViewById(R.id.etLName);
                EditText etDOB = (EditText) infoView.findViewById(R.id.etDOB);
                EditText etPassportNo = (EditText) infoView.findViewById(R.id.etPassportNo);
                EditText etPassportExpDate = (EditText) infoView.findViewById(R.id.etPassportExpDate);
                EditText etPassportIssuingCountry = (EditText) infoView.findViewById(R.id.etPassportIssuingCountry);
                EditText etFrequentFlyerNo = (EditText) infoView.findViewById(R.id.etFrequentFlyerNo);
                // The type code comes from the label text. For example, "Child - 2" lowercases to
                // "child - 2", contains "child", and becomes "C". A label matching none of the
                // three words sends an empty type.
                if (tvPType.getText().toString().toLowerCase().contains("adult")) {
                    passengerType="A";
                }else if(tvPType.getText().toString().toLowerCase().contains("child")){
                    passengerType="C";
                }else if(tvPType.getText().toString().toLowerCase().contains("infant")){
                    passengerType="I";
                }else{
                    passengerType="";
                }

                FlightPassengerInfo flightPassengerInfo = new FlightPassengerInfo();
                // seqNo is the 1-based position in the container. For one adult and one child, the
                // adult gets "1" and the child "2".
                flightPassengerInfo.seqNo = (index + 1) + "";
                // The title is sent lowercased, so "Mstr" goes out as "mstr".
                flightPassengerInfo.Title = etTitle.getText().toString().toLowerCase();
                flightPassengerInfo.FirstName = etFName.getText().toString();
                flightPassengerInfo.LastName = etLName.getText().toString();
                flightPassengerInfo.PassengerType = passengerType;
                // Dates are converted by Utils.getFlightSendDateFormat only when the field is
                // non-empty. Empty dates, including those in hidden sections, are sent as "".
                flightPassengerInfo.DateOfBirth = Utils.isNotEmpty(etDOB.getText().toString()) ? Utils.getFlightSendDateFormat(etDOB.getText().toString()) : "";
                flightPassengerInfo.PassportNo = etPassportNo.getText().toString();
                flightPassengerInfo.PassportExpDate = Utils.isNotEmpty(etPassportExpDate.getText().toString()) ? Utils.getFlightSendDateFormat(etPassportExpDate.getText().toString()) : "";
                flightPassengerInfo.PassportIssuingCountry = etPassportIssuingCountry.getText().toString();
                flightPassengerInfo.FrequentFlyerNo = etFrequentFlyerNo.getText().toString();
                // Only the first row is the lead passenger. Because adult rows are added first,
                // this is "Adult - 1" whenever adultCount is at least 1.
                flightPassengerInfo.IsLeadPax = index == 0 ? "Yes" : "No";
                flightPassengerInfos.add(flightPassengerInfo);
            }

            for(int i=0;i<flightPassengerInfos.size();i++){
                Debug.e("pos"+i,"pType:"+flightPassengerInfos.get(i).PassengerType+" fName:"+flightPassengerInfos.get(i).FirstName+" lName:"+flightPassengerInfos.get(i).LastName+" pTitle:"+flightPassengerInfos.get(i).Title);
            }

            Debug.e("strPInfo", "jsonArrayPInfo----:" + flightPassengerInfos.toString());
            // Gross amount is the sum of each fare entry's totalAmount. For example, "1200.50"
            // plus "799.75" gives 2000.25.
            Double totalGrossAmount=0.0;
            for(int i=0;i<verifyFlightDetailRespData.fareDetails.size();i++) {
                 // Double.valueOf throws on a null or non-numeric totalAmount, and the catch only
                 // prints the trace, so no request is sent.
                 totalGrossAmount = totalGrossAmount+Double.valueOf(verifyFlightDetailRespData.fareDetails.get(i).totalAmount);
            }
            // intValue drops the fraction (2000.25 is sent as "2000"). The address parts are
            // joined as address.city,state,country. — for example "12 Main St.Pune,MH,India." —
            // with empty parts still leaving their separators.
            apiManager.bookFlightRequest(Constant.BOOK_FLIGHT_TICKET, mobile, email, address+"."+city+","+state+","+country+".", flightPassengerInfos, verifyFlightDetailRespData,totalGrossAmount.intValue()+"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a searchable list dialog and writes the tapped country name into target. Only type 1
     * is given an adapter. For any other type the list stays empty and the item click would find
     * no country.
     */
    private void showCountrySelectionDialog(String title, final EditText target, final int type) {
        try {
            View lView = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(FlightPassengerInfoActivity.this);
            builder.setView(lView);

            // builder.show() both creates and shows the dialog. Its result is kept so the item
            // click can dismiss it.
            final AlertDialog dialog1 = builder.show();

            TextView tvTitle = (TextView) lView.findViewById(R.id.tvTitle);
            final EditText etSearch = (EditText) lView.findViewById(R.id.etSearch);
            ListView listView = (ListView) lView.findViewById(R.id.listView);
            tvTitle.setText(title);
            // The shared flightCountryAdapter is attached to each new dialog, so every country
            // picker lists the same sorted countries.
            if (type == 1) {
                listView.setAdapter(flightCountryAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The position indexes the adapter currently set on the list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (type == 1) {
                        // Writes CountryName of the tapped entry. The target's own TextWatcher,
                        // where one exists, then runs its error update.
                        setSelectedItem(target, flightCountryAdapter.getItem(position).CountryName);
                    }

                    dialog1.dismiss();
                    // The search box is cleared after the dialog closes, so the next picker starts
                    // with an empty query.
                    etSearch.setText("");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenating with "" turns a null selection into the text "null" instead of throwing.
     */
    private void setSelectedItem(EditText target, String selItem) {
        target.setText("" + selItem);
    }

    /**
     * Same write-back as setSelectedItem. The date watcher on target then updates its error label.
     */
    private void setSelectedDate(String dateString, final EditText target) {
        target.setText("" + dateString);
    }

    /**
     * One watcher class serves the three contact fields. afterTextChanged switches on the id of
     * the view it was built with, and only etEmail, etMobileNo and etAddress have a case.
     */
    public class GenericTextWatcher implements TextWatcher
    {
        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int before, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * For email and mobile, the label text is set before Utils.setErrorVisibility runs, so the
         * message matches the state: an "enter" prompt while the field is empty, a "valid" prompt
         * once anything is typed.
         */
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch(view.getId()){
                // The two email branches differ only in the message text, and both pass the same
                // field and label to Utils.setErrorVisibility.
                case R.id.etEmail:
                    if(Utils.isEmpty(text)){
                        tvErrEmail.setText(getString(R.string.flight_enter_email));
                        Utils.setErrorVisibility(etEmail,tvErrEmail);

                    }else{
                        tvErrEmail.setText(getString(R.string.flight_enter_valid_email));
                        Utils.setErrorVisibility(etEmail,tvErrEmail);

                    }
                    break;
                // Mirrors the email case, with messages for an empty or an invalid mobile number.
                case R.id.etMobileNo:
                    if(Utils.isEmpty(text)){
                        tvErrMobileNo.setText(getString(R.string.flight_enter_mobile_number));
                        Utils.setErrorVisibility(etMobileNo,tvErrMobileNo);

                    }else{
                        tvErrMobileNo.setText(getString(R.string.flight_enter_valid_mobile_number));
                        Utils.setErrorVisibility(etMobileNo,tvErrMobileNo);

                    }
                    break;
                // The address has a single message, since the submit check tests only for
                // emptiness.
                case R.id.etAddress:
                    tvErrAddress.setText(getString(R.string.flight_enter_address));
                    Utils.setErrorVisibility(etAddress,tvErrAddress);
                    break;
            }
        }
    }

    /**
     * Shows a single-choice title list that depends on the passenger kind: 1 for adult (Mr, Ms,
     * Mrs), and 2 for child and 3 for infant (Mstr, Ms). The chosen title is written into target.
     */
    private void showListViewDialog(String title, final EditText target, final int type) {
        Debug.e("showListViewDailog", "type-" + type);
        List<String> items = null;
        // Only types 1 to 3 build a list. Any other value leaves items null, and the toArray call
        // below throws.
        if (type == 1) {
            items = new ArrayList<>();
            items.add("Mr");
            items.add("Ms");
            items.add("Mrs");
        } else if (type == 2) {
            items = new ArrayList<>();
            items.add("Mstr");
            items.add("Ms");
        } else if (type == 3) {
            items = new ArrayList<>();
            items.add("Mstr");
            items.add("Ms");
        }

        // The list is copied into an array because setSingleChoiceItems takes a CharSequence
        // array.
        final CharSequence[] allItems = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(FlightPassengerInfoActivity.this, R.style.MaterialThemeDialog);

        View view1 = getLayoutInflater().inflate(R.layout.view_title_dialog, null);
        TextView tvTitle = (TextView) view1.findViewById(R.id.tvTitle);
        tvTitle.setText("" + title);

        builder.setCustomTitle(view1);
        // Index 0 is always preselected, whatever title the field currently shows. Tapping any
        // entry closes the dialog at once and writes that entry.
        builder.setSingleChoiceItems(allItems, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                String selected = allItems[item].toString();
                Debug.e("selected", "-" + selected);
                setSelectedItem(target, selected);

            }
        });
        builder.create().show();
    }

    /**
     * Opens a date picker that starts on the date already in target, or on today when target is
     * empty. The picked day is written back as dd-MM-yyyy.
     */
    private void showDatePickerDialog(final EditText target) {
        try {
            Calendar cal=Calendar.getInstance();

            // Locale.ENGLISH keeps parsing and formatting fixed to ASCII digits whatever the
            // device locale is. The pattern must match the one used in onDateSet so that a written
            // date can be read back.
            DateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Text that does not match dd-MM-yyyy makes parse throw a ParseException. The catch
            // then shows the message and no picker opens.
            if(Utils.isNotEmpty(target.getText().toString().trim())){
                cal.setTime(format.parse(target.getText().toString()));
            }

            DatePickerDialog pickerDialog=new DatePickerDialog(FlightPassengerInfoActivity.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    Calendar cal=Calendar.getInstance();
                    // The picker's month is 0-based like Calendar's, so it is passed straight
                    // through; March arrives as 2 and formats as "03".
                    cal.set(year, month, dayOfMonth);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    // The formatted string goes through setSelectedDate, which also fires the
                    // target's error watcher.
                    String formattedCheckInDate = sdf.format(cal.getTime());
                    setSelectedDate(formattedCheckInDate,target);
                }
            },cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH));
            pickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
