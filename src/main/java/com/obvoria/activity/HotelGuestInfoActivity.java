/*
 * Collects contact details and per-guest details for a hotel room booking, then sends the booking
 * request. onCreate starts two API calls: a country list and a room block. Their replies come back
 * through onApiListener, which routes each one by request code to its handler. The blocked-room
 * reply shows or hides the submit button. The submit button runs the contact checks, then
 * checkPassengerInfoValidation over the guest rows inflated by setGuestInfo, then the terms
 * checkbox, then a confirmation dialog. Only after that does submitRoomBookInfo read every row
 * back out of llGuestInfo and send the booking, whose reply ends the screen with RESULT_OK on
 * success.
 */
package com.obvoria.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.HCountryAdapter;
import com.obvoria.adapter.HotelCommonSelectionAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.CommonResp;
import com.obvoria.gson.resp.HCountryInfo;
import com.obvoria.gson.resp.HCountryResp;
import com.obvoria.model.HotelGuestInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is held in public fields shared between the anonymous listeners and the helper
 * methods; guest rows are not stored in a list but live only as child views of llGuestInfo, so any
 * code that needs guest data walks that container.
 */
public class HotelGuestInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvInLayEmail)
    TextInputLayout tvInLayEmail;
    @BindView(R.id.tvInEditEmail)
    TextInputEditText tvInEditEmail;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;
    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;
    @BindView(R.id.tvInLayCountry)
    TextInputLayout tvInLayCountry;
    @BindView(R.id.tvInEditCountry)
    TextInputEditText tvInEditCountry;
    @BindView(R.id.tvInLayState)
    TextInputLayout tvInLayState;
    @BindView(R.id.tvInEditState)
    TextInputEditText tvInEditState;
    @BindView(R.id.tvInLayCity)
    TextInputLayout tvInLayCity;
    @BindView(R.id.tvInEditCity)
    TextInputEditText tvInEditCity;
    @BindView(R.id.tvInLayPinCode)
    TextInputLayout tvInLayPinCode;
    @BindView(R.id.tvInEditPinCode)
    TextInputEditText tvInEditPinCode;
    @BindView(R.id.llGuestInfo)
    LinearLayout llGuestInfo;
    @BindView(R.id.cbTermsConditions)
    CheckBox cbTermsConditions;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    /**
     * Created in onCreate and given onApiListener before any request is issued, so every reply on
     * this screen arrives through that one listener.
     */
    public APIManager apiManager;
    /**
     * Built before the try block in onCreate so that every catch block in this class, including
     * the one in onCreate itself, can show an error dialog.
     */
    public AlertMessages alertMessages;

    /**
     * Read from the launching Intent in onCreate and passed unchanged to the block-room and
     * book-room calls; hotelTokenId is also sent with the country-list request.
     */
    public String hotelTokenId, hotelCode, hotelResultIndex, traceId, roomIndex;
    /**
     * When false, each guest row hides its passport section and pre-fills the passport fields with
     * "N/A". The booking then sends "N/A" for those values whatever the fields hold.
     */
    public boolean requireAllPaxDetails;
    /**
     * Created empty in initView and filled only when a successful country-list reply arrives; the
     * country dialog binds it to its list and filters it as the user types.
     */
    public HCountryAdapter countryAdapter;
    /**
     * Holds the last parsed country-list reply; its full list is the source for filtering, and its
     * state decides whether tapping the country field opens the picker at all.
     */
    public HCountryResp countryResp;
    public View.OnClickListener countryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The nested checks mean a tap before the country list has loaded, or after an empty
            // or failed reply, does nothing instead of opening an empty dialog.
            if (countryResp != null) {
                if (countryResp.listHCountryInfo != null) {
                    if (countryResp.listHCountryInfo.size() > 0) {
                        showCountrySelectionDialog(getString(R.string.hotel_alert_country_name), tvInEditCountry, 1);
                    }
                }
            }
        }
    };
    /**
     * Name and code of the chosen country, set either by the preselection in the country-list
     * handler or by a pick in the country dialog. Only the code is sent with the booking, so both
     * start empty until one of those two paths runs.
     */
    public String selectedCountryName = "", selectedCountryCode = "";
    /**
     * Checks the contact fields in a fixed order and stops at the first failure, showing that
     * field's error. Only when all pass does it check guest rows and the terms box, and only then
     * ask for confirmation, so no booking request can start from an invalid form.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {

                String email = tvInEditEmail.getText().toString().trim();
                String mobile = tvInEditMobileNo.getText().toString().trim();
                String address = tvInEditAddress.getText().toString().trim();
                String country = tvInEditCountry.getText().toString().trim();
                // The code comes from the last selection rather than from the country text, which
                // is validated only for being non-empty.
                String countryCode = selectedCountryCode;
                String state = tvInEditState.getText().toString().trim();
                String city = tvInEditCity.getText().toString().trim();
                String pinCode = tvInEditPinCode.getText().toString().trim();

                if (Utils.isValidEmailAddress(email)) {
                    // The mobile number must be exactly 10 characters after trimming, with no
                    // digit check here; for example "98765" fails with the second message and an
                    // empty field with the first.
                    if (!Utils.isEmpty(mobile) && mobile.trim().length() == 10) {
                        if (!Utils.isEmpty(address)) {
                            if (!Utils.isEmpty(country)) {
                                if (!Utils.isEmpty(state)) {
                                    if (!Utils.isEmpty(city)) {
                                        if (!Utils.isEmpty(pinCode)) {
                                            // Validates every guest row in llGuestInfo; that
                                            // method shows its own field error, so nothing else is
                                            // reported here when it returns false.
                                            if (checkPassengerInfoValidation()) {
                                                if (cbTermsConditions.isChecked()) {
                                                    // Booking is not sent here; the confirmation
                                                    // dialog's positive button calls submitRoomBookInfo.
                                                    showConfirmAlertDialog();
                                                } else {
                                                    Toast.makeText(HotelGuestInfoActivity.this, "" + getString(R.string.hotel_error_terms_conditions), Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } else {
                                            Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.hotel_error_pinc_code));
                                        }
                                    } else {
                                        Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.hotel_error_city));
                                    }
                                } else {
                                    Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.hotel_error_state));
                                }
                            } else {
                                Utils.setErrorVisibility(tvInLayCountry, tvInEditCountry, getString(R.string.hotel_error_country));
                            }
                        } else {
                            Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.hotel_error_address));
                        }
                    } else {
                        // Picks the message by whether anything was typed, so an empty field and a
                        // wrong-length number get different texts.
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, Utils.isNotEmpty(mobile) ? getString(R.string.hotel_error_mobileno1) : getString(R.string.hotel_error_mobileno), true);
                    }
                } else {
                    // Mirrors the mobile case: an empty email gets one message and a non-empty but
                    // rejected address gets the other.
                    Utils.setErrorVisibility(tvInLayEmail, tvInEditEmail, Utils.isEmpty(email) ? getString(R.string.hotel_error_email) : getString(R.string.hotel_error_email1), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any runtime error while reading the fields is shown to the user instead of
                // crashing the screen.
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestcode, int Statuscode, String response) {
            // All three requests share this listener, so the request code passed when each call
            // was started is what selects the reply handler; a new request type needs both a new
            // code and a branch here.
            if (requestcode == Constant.HOTEL_BLOCK_ROOM) {
                HotelBlockRoomResponseHandle(response);
            } else if (requestcode == Constant.GET_HOTEL_COUNTRY_LIST) {
                getHotelCountryListResponseHandle(response);
            } else if (requestcode == Constant.HOTEL_BOOK_ROOM) {
                BookHotelRoomResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int response, int requestCode, String message) {

        }

        @Override
        public void onApiFinish(int response, int requestCode, String message) {

        }
    };

    /**
     * Reads the booking reply and either shows a closing success dialog or reports the server's
     * status message, leaving the screen open for another try.
     */
    private void BookHotelRoomResponseHandle(String response) {
        try {
            // The reply is a JSON object whose named field holds a JSON array encoded as a string,
            // so it is parsed twice before Gson sees the first element.
            JSONObject obj = new JSONObject(response.toString());
            response = obj.getString("Get_Hotel_Book_ResultResult");
            Debug.e("onSuccess hotel book room resp:", "-" + response.toString());
            JSONArray jsonArr = new JSONArray(response);
            Gson gson = new Gson();
            // Only the first array element is used; it carries Status and StatusMsg.
            CommonResp resp = gson.fromJson(jsonArr.get(0).toString(), CommonResp.class);
            if (resp != null && resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                // Success goes through showCustomMessage, whose OK button finishes the activity,
                // while failure uses the shared alert, which does not.
                showCustomMessage("" + resp.StatusMsg);
            } else {
                alertMessages.showCustomMessage("" + resp.StatusMsg);
            }
            // Runs after either outcome, so the status message is recorded for successful and
            // failed bookings alike.
            Utils.saveGoogleAnalyticsData(this, "HotelBooking", hotelCode, "0", resp.StatusMsg);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a non-cancelable dialog whose single OK button sets RESULT_OK and finishes the
     * activity, so the caller learns the booking went through only once the user acknowledges it.
     */
    private void showCustomMessage(String message) {
        android.app.AlertDialog.Builder alert_box = new android.app.AlertDialog.Builder(HotelGuestInfoActivity.this);
        alert_box.setTitle(getString(R.string.message));
        // setCancelable(false) blocks back-press and outside-tap dismissal, leaving OK as the only
        // way out and guaranteeing the result is set.
        alert_box.setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        setResult(RESULT_OK);
                        finish();
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alert11 = alert_box.create();
        alert11.show();
    }

    /**
     * Parses the country-list reply and fills the adapter. It also preselects the country whose
     * Code equals "IN", ignoring case, so the country field is filled before the user touches it.
     */
    private void getHotelCountryListResponseHandle(String response) {
        try {
            JSONObject obj = new JSONObject(response.toString());
            response = obj.getString("Get_CountryResult");
            Debug.e("onSuccess country list resp:", "-" + response.toString());
            JSONArray jsonArr = new JSONArray(response);
            Gson gson = new Gson();
            // Stored in the field rather than a local because both the click listener and the
            // search filter read this reply later.
            countryResp = gson.fromJson(jsonArr.get(0).toString(), HCountryResp.class);
            if (countryResp != null && countryResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                if (countryResp.listHCountryInfo != null) {
                    if (countryResp.listHCountryInfo.size() > 0) {
                        // The cast assumes Gson produced an ArrayList for listHCountryInfo.
                        countryAdapter.addAll((ArrayList<HCountryInfo>) countryResp.listHCountryInfo);
                        // Preselect India as the default country
                        for (int i = 0; i < countryResp.listHCountryInfo.size(); i++) {
                            // Stops at the first matching code. If none matches, the selected name
                            // and code keep their empty defaults and the user must pick a country
                            // before submit will pass.
                            if (countryResp.listHCountryInfo.get(i).Code.equalsIgnoreCase("IN")) {
                                selectedCountryName = countryResp.listHCountryInfo.get(i).Name;
                                selectedCountryCode = countryResp.listHCountryInfo.get(i).Code;
                                tvInEditCountry.setText("" + selectedCountryName);
                                break;
                            }
                        }
                    }
                }
            } else {
                // A reply that is not a success leaves the adapter empty, so the country field
                // stays unresponsive to taps.
                alertMessages.showCustomMessage(countryResp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Handles the room-block reply, the gate for submitting: only a success status makes the
     * submit button visible.
     */
    private void HotelBlockRoomResponseHandle(String response) {
        try {
            JSONObject obj = new JSONObject(response.toString());
            response = obj.getString("Get_Hotel_Block_ResultResult");
            Debug.e("onSuccess hotel block room resp:", "-" + response.toString());
            JSONArray jsonArr = new JSONArray(response);
            Gson gson = new Gson();
            CommonResp resp = gson.fromJson(jsonArr.get(0).toString(), CommonResp.class);
            if (resp != null && resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                // Visibility is set on both branches, so the button's state reflects the latest
                // block reply.
                btnSubmit.setVisibility(View.VISIBLE);
            } else {
                btnSubmit.setVisibility(View.GONE);
                // The failure message comes from the server, and with the button gone the user
                // cannot proceed to booking from this screen.
                alertMessages.showCustomMessage("" + resp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Lower-case title codes, indexed in the same order as the titles offered in
     * showSelectionDialog, so a picked position maps straight to its code.
     */
    public ArrayList<String> proofIdCodes = new ArrayList<>();
    /**
     * Shared by all guest rows and reset each time the title dialog opens, so they hold only the
     * most recent pick; each row's own title field is what submitRoomBookInfo reads.
     */
    public String selectedTitle = "Mr", selectedTitleCode = "mr";
    public int selectedTitleIndex = 0;
    /**
     * Rebuilt every time the title dialog opens; the item-click handler reads the title back from
     * it by position.
     */
    public HotelCommonSelectionAdapter titleAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Setup order matters: views are bound before anything touches them, the API listener is
     * attached before requests go out, and initView creates countryAdapter before the country
     * reply can be handled.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {

            setContentView(R.layout.activity_hotel_guest_info_v2);
            ButterKnife.bind(this);
            // Extras missing from the Intent read as null and are passed on as such to the API
            // calls.
            hotelTokenId = getIntent().getStringExtra("hotelTokenId");
            hotelCode = getIntent().getStringExtra("hotelCode");
            hotelResultIndex = getIntent().getStringExtra("hotelResultIndex");
            traceId = getIntent().getStringExtra("traceId");
            roomIndex = getIntent().getStringExtra("roomIndex");
            // Defaults to false, which hides passport entry for every guest unless the caller asks
            // for it.
            requireAllPaxDetails = getIntent().getBooleanExtra("requireAllPaxDetails", false);
            Debug.e("call HotelGuestInfoActivity onCreate", "hotelTokenId:" + hotelTokenId + " hotelCode:" + hotelCode + " hotelResultIndex:" + hotelResultIndex + " traceId:" + traceId + " hotelRoomIndex:" + roomIndex);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            initProofIDCode();
            // Both requests are started back to back and their replies are matched by request
            // code, so either may be handled first.
            apiManager.getHotelCountryList(Constant.GET_HOTEL_COUNTRY_LIST, hotelTokenId);
            apiManager.hotelBlockRoom(Constant.HOTEL_BLOCK_ROOM, hotelTokenId, hotelCode, hotelResultIndex, traceId, roomIndex);
            // Guest rows are built from the static Constant.lastHGuestInfo, so the room and guest
            // counts come from there, not from this Intent.
            setGuestInfo();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fills proofIdCodes once per onCreate; the order must match the title list in
     * showSelectionDialog because positions are used to look codes up.
     */
    private void initProofIDCode() {
        proofIdCodes.add("mr");
        proofIdCodes.add("ms");
        proofIdCodes.add("mrs");
        proofIdCodes.add("miss");
        proofIdCodes.add("mstr");
    }

    /**
     * Sets the toolbar title and routes the navigation arrow through onBackPressed, so the arrow
     * and the system back key behave the same.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.hotel_tbar_guest_details));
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

    /**
     * Wires the contact fields: the country field opens the picker, the submit button runs
     * validation, and each contact field re-evaluates its error state on every edit through
     * GenericTextWatcher.
     */
    private void initView() {
        try {
            // Utils.disableAutoFill is called only on API level 26 (O) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // Must exist before the country-list reply arrives, since that handler calls addAll on
            // it.
            countryAdapter = new HCountryAdapter(this);
            tvInEditCountry.setOnClickListener(countryClickListener);
            btnSubmit.setOnClickListener(submitClickListener);
            // One watcher instance per field; each one keys its behaviour on the id of the view it
            // was built with.
            tvInEditEmail.addTextChangedListener(new GenericTextWatcher(tvInEditEmail));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));
            tvInEditCountry.addTextChangedListener(new GenericTextWatcher(tvInEditCountry));
            tvInEditState.addTextChangedListener(new GenericTextWatcher(tvInEditState));
            tvInEditCity.addTextChangedListener(new GenericTextWatcher(tvInEditCity));
            tvInEditPinCode.addTextChangedListener(new GenericTextWatcher(tvInEditPinCode));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Builds one guest row per adult, then one per child, for each room in
     * Constant.lastHGuestInfo, appending them to llGuestInfo in that order. For example, room 1
     * with 2 adults and 1 child and room 2 with 1 adult yields four rows: R1 adult 1 (lead), R1
     * adult 2, R1 child 1, R2 adult 1 (lead).
     */
    private void setGuestInfo() {
        try {
            for (int r = 0; r < Constant.lastHGuestInfo.size(); r++) {
                for (int a = 0; a < Constant.lastHGuestInfo.get(r).Adult; a++) {
                    // Inflated without a parent; addView at the end of the loop gives it its place
                    // in llGuestInfo.
                    View view = getLayoutInflater().inflate(R.layout.view_hotel_guest_info, null);
                    AppCompatTextView tvRoomNo = view.findViewById(R.id.tvRoomNo);
                    AppCompatTextView tvGType = view.findViewById(R.id.tvGType);
                    TextInputLayout tvInLayPTitle = view.findViewById(R.id.tvInLayPTitle);
                    TextInputEditText tvInEditPTitle = view.findViewById(R.id.tvInEditPTitle);
                    TextInputLayout tvInLayFName = view.findViewById(R.id.tvInLayFName);
                    TextInputEditText tvInEditFName = view.findViewById(R.id.tvInEditFName);
                    TextInputLayout tvInLayLName = view.findViewById(R.id.tvInLayLName);
                    TextInputEditText tvInEditLName = view.findViewById(R.id.tvInEditLName);
                    TextInputLayout tvInLayPAge = view.findViewById(R.id.tvInLayPAge);
                    TextInputEditText tvInEditPAge = view.findViewById(R.id.tvInEditPAge);

                    LinearLayout llPassportContainer = view.findViewById(R.id.llPassportContainer);

                    TextInputLayout tvInLayPassportNo = view.findViewById(R.id.tvInLayPassportNo);
                    TextInputEditText tvInEditPassportNo = view.findViewById(R.id.tvInEditPassportNo);
                    TextInputLayout tvInLayPassportIssueDate = view.findViewById(R.id.tvInLayPassportIssueDate);
                    TextInputEditText tvInEditPassportIssueDate = view.findViewById(R.id.tvInEditPassportIssueDate);
                    TextInputLayout tvInLayPassportExpDate = view.findViewById(R.id.tvInLayPassportExpDate);
                    TextInputEditText tvInEditPassportExpDate = view.findViewById(R.id.tvInEditPassportExpDate);

                    // The hidden fields are filled with "N/A" so the non-empty checks in
                    // checkPassengerInfoValidation still pass; that method also skips the date
                    // comparison when either date reads "N/A".
                    if (!requireAllPaxDetails) {
                        llPassportContainer.setVisibility(View.GONE);
                        tvInEditPassportNo.setText("N/A");
                        tvInEditPassportNo.setEnabled(false);
                        tvInEditPassportNo.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                        tvInEditPassportIssueDate.setText("N/A");
                        tvInEditPassportIssueDate.setEnabled(false);
                        tvInEditPassportIssueDate.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                        tvInEditPassportExpDate.setText("N/A");
                        tvInEditPassportExpDate.setEnabled(false);
                        tvInEditPassportExpDate.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                    }

                    Debug.e("call RoomNo:" + Constant.lastHGuestInfo.get(r).RoomNo, "Adult:Pos:" + a);
                    // Only the first adult of each room is labelled "Lead Guest", and
                    // submitRoomBookInfo later looks for the word "lead" in this label to set
                    // IsLeadPassanger.
                    if (a == 0) {
                        // The room number is 1-based from the loop index, not taken from RoomNo;
                        // submitRoomBookInfo recovers it by stripping the non-digits from this
                        // label.
                        tvRoomNo.setText("Room No : " + (r + 1));
                        tvRoomNo.setVisibility(View.VISIBLE);
                        tvGType.setText("Adult : " + (a + 1) + " Lead Guest");
                    } else {
                        tvRoomNo.setText("Room No : " + (r + 1));
                        tvGType.setText("Adult : " + (a + 1));
                    }

                    // Each listener captures this row's own views, so picking a title or date
                    // affects only the row that was tapped.
                    tvInEditPTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSelectionDialog(1, tvInEditPTitle, getString(R.string.hotel_select_title));
                        }
                    });
                    tvInEditPassportIssueDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePickerDialog(tvInEditPassportIssueDate);
                        }
                    });
                    tvInEditPassportExpDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePickerDialog(tvInEditPassportExpDate);
                        }
                    });

                    // Re-evaluates this row's first-name error on every edit.
                    tvInEditFName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayFName, tvInEditFName, getString(R.string.hotel_error_fname));
                        }
                    });

                    tvInEditLName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayLName, tvInEditLName, getString(R.string.hotel_error_lname));
                        }
                    });
                    tvInEditPassportNo.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayPassportNo, tvInEditPassportNo, getString(R.string.hotel_error_passport_no));
                        }
                    });

                    tvInEditPassportIssueDate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Utils.setErrorVisibility(tvInLayPassportIssueDate, tvInEditPassportIssueDate, getString(R.string.hotel_error_passport_issue_date));
                        }
                    });

                    tvInEditPassportExpDate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Utils.setErrorVisibility(tvInLayPassportExpDate, tvInEditPassportExpDate, getString(R.string.hotel_error_expiry_date));
                        }
                    });

                    // Row order in llGuestInfo is the order guests are validated and sent.
                    llGuestInfo.addView(view);
                }

                // Child rows use the same layout as adults; only their label text and age handling
                // differ.
                for (int c = 0; c < Constant.lastHGuestInfo.get(r).Child; c++) {
                    Debug.e("call RoomNo:" + Constant.lastHGuestInfo.get(r).RoomNo, "Child:Pos:" + c);
                    View view = getLayoutInflater().inflate(R.layout.view_hotel_guest_info, null);
                    AppCompatTextView tvRoomNo = view.findViewById(R.id.tvRoomNo);
                    AppCompatTextView tvGType = view.findViewById(R.id.tvGType);
                    TextInputLayout tvInLayPTitle = view.findViewById(R.id.tvInLayPTitle);
                    TextInputEditText tvInEditPTitle = view.findViewById(R.id.tvInEditPTitle);
                    TextInputLayout tvInLayFName = view.findViewById(R.id.tvInLayFName);
                    TextInputEditText tvInEditFName = view.findViewById(R.id.tvInEditFName);
                    TextInputLayout tvInLayLName = view.findViewById(R.id.tvInLayLName);
                    TextInputEditText tvInEditLName = view.findViewById(R.id.tvInEditLName);
                    TextInputLayout tvInLayPAge = view.findViewById(R.id.tvInLayPAge);
                    TextInputEditText tvInEditPAge = view.findViewById(R.id.tvInEditPAge);
                    LinearLayout llPassportContainer = view.findViewById(R.id.llPassportContainer);
                    TextInputLayout tvInLayPassportNo = view.findViewById(R.id.tvInLayPassportNo);
                    TextInputEditText tvInEditPassportNo = view.findViewById(R.id.tvInEditPassportNo);
                    TextInputLayout tvInLayPassportIssueDate = view.findViewById(R.id.tvInLayPassportIssueDate);
                    TextInputEditText tvInEditPassportIssueDate = view.findViewById(R.id.tvInEditPassportIssueDate);
                    TextInputLayout tvInLayPassportExpDate = view.findViewById(R.id.tvInLayPassportExpDate);
                    TextInputEditText tvInEditPassportExpDate = view.findViewById(R.id.tvInEditPassportExpDate);

                    if (!requireAllPaxDetails) {
                        llPassportContainer.setVisibility(View.GONE);
                        tvInEditPassportNo.setText("N/A");
                        tvInEditPassportNo.setEnabled(false);
                        tvInEditPassportNo.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                        tvInEditPassportIssueDate.setText("N/A");
                        tvInEditPassportIssueDate.setEnabled(false);
                        tvInEditPassportIssueDate.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                        tvInEditPassportExpDate.setText("N/A");
                        tvInEditPassportExpDate.setEnabled(false);
                        tvInEditPassportExpDate.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                    }

                    // Child labels never contain "lead", so children are always sent with
                    // IsLeadPassanger "False".
                    tvRoomNo.setText("Room No : " + (r + 1));
                    tvGType.setText("Child : " + (c + 1));
                    // Ages are filled from Child1Age and Child2Age only for the first two children
                    // of a room, and those fields are then locked. A third child's age field stays
                    // empty and editable.
                    if (c == 0) {
                        Debug.e("child 1", "Age:" + Constant.lastHGuestInfo.get(r).Child1Age);
                        tvInEditPAge.setText("" + Constant.lastHGuestInfo.get(r).Child1Age);
                        tvInEditPAge.setEnabled(false);
                        tvInEditPAge.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                    } else if (c == 1) {
                        Debug.e("child 2", "Age:" + Constant.lastHGuestInfo.get(r).Child2Age);
                        tvInEditPAge.setText("" + Constant.lastHGuestInfo.get(r).Child2Age);
                        tvInEditPAge.setEnabled(false);
                        tvInEditPAge.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_gray));
                    }

                    tvInEditPTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showSelectionDialog(1, tvInEditPTitle, getString(R.string.hotel_select_title));
                        }
                    });
                    tvInEditPassportIssueDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePickerDialog(tvInEditPassportIssueDate);
                        }
                    });
                    tvInEditPassportExpDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePickerDialog(tvInEditPassportExpDate);
                        }
                    });

                    tvInEditFName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayFName, tvInEditFName, getString(R.string.hotel_error_fname));
                        }
                    });

                    tvInEditLName.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayLName, tvInEditLName, getString(R.string.hotel_error_lname));
                        }
                    });
                    tvInEditPassportNo.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Utils.setErrorVisibility(tvInLayPassportNo, tvInEditPassportNo, getString(R.string.hotel_error_passport_no));
                        }
                    });

                    tvInEditPassportIssueDate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            Utils.setErrorVisibility(tvInLayPassportIssueDate, tvInEditPassportIssueDate, getString(R.string.hotel_error_passport_issue_date));
                        }
                    });

                    tvInEditPassportExpDate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Unlike the adult rows, a child row's expiry watcher compares the two
                            // dates, so the expiry error text reflects whether expiry precedes
                            // issue.
                            String issueDt = tvInEditPassportIssueDate.getText().toString().trim();
                            String expDt = tvInEditPassportExpDate.getText().toString().trim();
                            // Comparison is skipped while either date is "N/A" or empty, so rows
                            // without passport entry never reach the parser.
                            if (!issueDt.equalsIgnoreCase("N/A") && !expDt.equalsIgnoreCase("N/A") && Utils.isNotEmpty(issueDt) && Utils.isNotEmpty(expDt)) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                try {
                                    Date startD = sdf.parse(tvInEditPassportIssueDate.getText().toString());
                                    Date endD = sdf.parse(tvInEditPassportExpDate.getText().toString());
                                    // A strictly earlier expiry gets the ordering message; for
                                    // example, issue 10-05-2020 with expiry 09-05-2020 gives endD
                                    // < startD and shows it, while any other pair shows the plain
                                    // expiry message.
                                    Utils.setErrorVisibility(tvInLayPassportExpDate, tvInEditPassportExpDate, endD.getTime() < startD.getTime() ? getString(R.string.hotel_error_passport_expiry_date) : getString(R.string.hotel_error_expiry_date), true);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    llGuestInfo.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setSelectedItem(EditText editText, String selectedItem) {
        editText.setText("" + selectedItem);
    }

    private void setSelectedDate(String selectedItem, EditText editText) {
        editText.setText("" + selectedItem);
    }

    /**
     * Reads the contact fields and walks every row in llGuestInfo to build one HotelGuestInfo per
     * guest, then sends everything in one booking call whose reply comes back as HOTEL_BOOK_ROOM.
     */
    private void submitRoomBookInfo() {
        try {
            String email = tvInEditEmail.getText().toString().trim();
            String mobile = tvInEditMobileNo.getText().toString().trim();
            String address = tvInEditAddress.getText().toString().trim();
            // The country is sent as the stored selection code, not as the text shown in the
            // country field.
            String countryCode = selectedCountryCode;
            String state = tvInEditState.getText().toString().trim();
            String city = tvInEditCity.getText().toString().trim();
            String pinCode = tvInEditPinCode.getText().toString().trim();
            String ipAddress = Utils.GetIPAddress(true);

            ArrayList<HotelGuestInfo> listBookRoomInfo = new ArrayList<>();
            // Assumes every child of llGuestInfo is a row inflated by setGuestInfo; any other view
            // added there would have none of these ids.
            for (int i = 0; i < llGuestInfo.getChildCount(); i++) {
                View view = llGuestInfo.getChildAt(i);
                AppCompatTextView tvRoomNo = view.findViewById(R.id.tvRoomNo);
                AppCompatTextView tvGType = view.findViewById(R.id.tvGType);
                TextInputLayout tvInLayPTitle = view.findViewById(R.id.tvInLayPTitle);
                TextInputEditText tvInEditPTitle = view.findViewById(R.id.tvInEditPTitle);
                TextInputLayout tvInLayFName = view.findViewById(R.id.tvInLayFName);
                TextInputEditText tvInEditFName = view.findViewById(R.id.tvInEditFName);
                TextInputLayout tvInLayLName = view.findViewById(R.id.tvInLayLName);
                TextInputEditText tvInEditLName = view.findViewById(R.id.tvInEditLName);
                TextInputLayout tvInLayPAge = view.findViewById(R.id.tvInLayPAge);
                TextInputEditText tvInEditPAge = view.findViewById(R.id.tvInEditPAge);
                LinearLayout llPassportContainer = view.findViewById(R.id.llPassportContainer);
                TextInputLayout tvInLayPassportNo = view.findViewById(R.id.tvInLayPassportNo);
                TextInputEditText tvInEditPassportNo = view.findViewById(R.id.tvInEditPassportNo);
                TextInputLayout tvInLayPassportIssueDate = view.findViewById(R.id.tvInLayPassportIssueDate);
                TextInputEditText tvInEditPassportIssueDate = view.findViewById(R.id.tvInEditPassportIssueDate);
                TextInputLayout tvInLayPassportExpDate = view.findViewById(R.id.tvInLayPassportExpDate);
                TextInputEditText tvInEditPassportExpDate = view.findViewById(R.id.tvInEditPassportExpDate);

                // Guest type is recovered from the row label: "Adult : 1 Lead Guest" becomes
                // "Adult", "Child : 2" becomes "Child", and any other label becomes an empty
                // string.
                String gType = tvGType.getText().toString().toLowerCase().contains("adult") ? "Adult" : tvGType.getText().toString().toLowerCase().contains("child") ? "Child" : "";
                // Only labels containing "lead", which setGuestInfo gives to the first adult of
                // each room, produce "True".
                String isLead = tvGType.getText().toString().toLowerCase().contains("lead") ? "True" : "False";
                HotelGuestInfo hotelGuestInfo = new HotelGuestInfo();
                // Keeps only the digits of the label, so "Room No : 2" becomes "2" and "Room No :
                // 12" becomes "12".
                hotelGuestInfo.RoomNoStr = tvRoomNo.getText().toString().replaceAll("\\D+", "");
                hotelGuestInfo.IsLeadPassanger = isLead;
                hotelGuestInfo.GuestType = gType;
                // The title is sent as the row's displayed text in lower case, for example "Mrs"
                // becomes "mrs", which matches the code list order used elsewhere.
                hotelGuestInfo.Title = tvInEditPTitle.getText().toString().toLowerCase();
                hotelGuestInfo.FirstName = tvInEditFName.getText().toString();
                hotelGuestInfo.LastName = tvInEditLName.getText().toString();
                // Child ages come from the locked prefill; adult ages are whatever the user typed,
                // possibly empty.
                hotelGuestInfo.Age = tvInEditPAge.getText().toString();
                // When passport details are not required, "N/A" is sent regardless of the field
                // contents.
                hotelGuestInfo.PassportNo = requireAllPaxDetails ? tvInEditPassportNo.getText().toString() : "N/A";
                // Dates entered as dd-MM-yyyy go through Utils.getFlightSendDateFormat before
                // sending; skipped entirely when passport details are not required.
                hotelGuestInfo.PassportIssueDate = requireAllPaxDetails ? Utils.getFlightSendDateFormat(tvInEditPassportIssueDate.getText().toString()) : "N/A";
                hotelGuestInfo.PassportExpDate = requireAllPaxDetails ? Utils.getFlightSendDateFormat(tvInEditPassportExpDate.getText().toString()) : "N/A";
                listBookRoomInfo.add(hotelGuestInfo);
            }

            // Logs each built guest for debugging only; it has no effect on the request.
            for (int i = 0; i < listBookRoomInfo.size(); i++) {
                Debug.e("pos" + i, "RNo:" + listBookRoomInfo.get(i).RoomNoStr + " GType:" + listBookRoomInfo.get(i).GuestType + " isLead:" + listBookRoomInfo.get(i).IsLeadPassanger + " gTitle:" + listBookRoomInfo.get(i).Title + " fName:" + listBookRoomInfo.get(i).FirstName + " age:" + listBookRoomInfo.get(i).Age);
            }
            // The response is routed by Constant.HOTEL_BOOK_ROOM to BookHotelRoomResponseHandle.
            apiManager.BookHotelRoom(Constant.HOTEL_BOOK_ROOM, hotelTokenId, hotelCode, hotelResultIndex, traceId, roomIndex, email, mobile, address, city, pinCode, state, countryCode, ipAddress, listBookRoomInfo);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Asks for a yes or no before booking; only "yes" calls submitRoomBookInfo, and both buttons
     * close the dialog.
     */
    private void showConfirmAlertDialog() {
        try {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(HotelGuestInfoActivity.this);
            dialogBuilder.setTitle(getString(R.string.hotel_confirm));
            dialogBuilder.setMessage(getString(R.string.hotel_pls_confirm_room_booking));
            dialogBuilder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The booking call is started before the dialog is dismissed; the result
                    // arrives later through onApiListener.
                    submitRoomBookInfo();
                    dialog.dismiss();
                }
            });

            dialogBuilder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Opens a date picker for one passport date field, starting at the field's current date when
     * it has one and at today otherwise, and writes the pick back as dd-MM-yyyy.
     */
    private void showDatePickerDialog(EditText editText) {
        try {
            Calendar myCalendar = Calendar.getInstance();
            SimpleDateFormat dtFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            if (Utils.isNotEmpty(editText.getText().toString().trim())) {
                // Existing text must be dd-MM-yyyy; text the parser rejects throws and ends here
                // in the catch, showing an error instead of the picker.
                myCalendar.setTime(dtFormat.parse(editText.getText().toString()));
            }
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    // A fresh Calendar is used so the shared starting date is not modified; the
                    // time of day it carries does not matter because only the date is formatted.
                    Calendar myCalendar = Calendar.getInstance();
                    // The picker's month is 0-based, like Calendar's, so it passes straight
                    // through; year 2030, month 0, day 5 formats as "05-01-2030".
                    myCalendar.set(year, month, dayOfMonth);
                    String myFormat = "dd-MM-yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.ENGLISH);
                    setSelectedDate(sdf.format(myCalendar.getTime()), editText);
                }
            };
            new DatePickerDialog(this, R.style.DatePickerTheme, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a searchable country list; typing filters countryAdapter against the full list in
     * countryResp, and tapping an item stores its name and code, writes the name into editText,
     * and closes the dialog.
     */
    private void showCountrySelectionDialog(String dialogTitle, EditText editText, int selectionType) {
        try {
            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(view);
            // show() both builds and displays the dialog; the returned instance is kept so the
            // item-click handler can dismiss it.
            final AlertDialog alertDialog = dialogBuilder.show();

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            EditText etSearch = view.findViewById(R.id.etSearch);
            ListView listView = view.findViewById(R.id.listView);
            tvTitle.setText(dialogTitle);

            // Only selectionType 1 binds an adapter; any other value leaves the list empty.
            if (selectionType == 1) {
                listView.setAdapter(countryAdapter);
            }

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (selectionType == 1) {
                        // Runs the filter on every keystroke; countryResp is already loaded
                        // because countryClickListener opens this dialog only after a non-empty
                        // list arrived.
                        countryAdapter.filter(s.toString(), (ArrayList<HCountryInfo>) countryResp.listHCountryInfo);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (selectionType == 1) {
                        // Positions refer to the filtered adapter, so the item read back is the
                        // one the user actually saw at that row.
                        selectedCountryName = countryAdapter.getItem(position).Name;
                        selectedCountryCode = countryAdapter.getItem(position).Code;
                        setSelectedItem(editText, selectedCountryName);
                    }
                    alertDialog.dismiss();
                    // Clears the search text after dismissal, which triggers the filter once more
                    // with an empty query.
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Shows a fixed list without search; for selectionType 1 it offers the five titles and writes
     * the picked one into the given row's title field.
     */
    private void showSelectionDialog(int selectionType, EditText editText, String dialogTitle) {
        try {
            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(view);
            final AlertDialog alertDialog = dialogBuilder.show();

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            EditText etSearch = view.findViewById(R.id.etSearch);
            ListView listView = view.findViewById(R.id.listView);

            View viewSep = view.findViewById(R.id.viewSep);
            // The search box and its separator are hidden because the title list is short and
            // fixed.
            etSearch.setVisibility(View.GONE);
            viewSep.setVisibility(View.GONE);

            tvTitle.setText(dialogTitle);

            if (selectionType == 1) {
                // Selection state resets to the first title each time the dialog opens, regardless
                // of what any row already shows.
                selectedTitle = "Mr";
                selectedTitleCode = "mr";
                selectedTitleIndex = 0;
                ArrayList<String> listTitle = new ArrayList<>();
                listTitle.add("Mr");
                listTitle.add("Ms");
                listTitle.add("Mrs");
                listTitle.add("Miss");
                listTitle.add("Mstr");
                titleAdapter = new HotelCommonSelectionAdapter(this);
                titleAdapter.addAll(listTitle);
                listView.setAdapter(titleAdapter);
            }

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (selectionType == 1) {
                        // The clicked position indexes both the title adapter and proofIdCodes,
                        // which is why the two lists must keep the same order.
                        selectedTitleIndex = position;
                        selectedTitle = titleAdapter.getItem(position);
                        selectedTitleCode = proofIdCodes.get(position);
                        Debug.e("-", "PTitle-" + selectedTitle + " PTitleCode- " + selectedTitleCode);
                        // Writes to the row's own field, captured from the caller; the shared
                        // selectedTitle fields are just the last pick.
                        editText.setText(selectedTitle);
                    }
                    alertDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Checks guest rows in order and returns false at the first invalid field after showing its
     * error, so the user sees one problem at a time. Returns true only when every row passes,
     * including when there are no rows at all.
     */
    private boolean checkPassengerInfoValidation() {
        try {
            for (int i = 0; i < llGuestInfo.getChildCount(); i++) {
                View view = llGuestInfo.getChildAt(i);
                TextInputLayout tvInLayPTitle = view.findViewById(R.id.tvInLayPTitle);
                TextInputEditText tvInEditPTitle = view.findViewById(R.id.tvInEditPTitle);
                TextInputLayout tvInLayFName = view.findViewById(R.id.tvInLayFName);
                TextInputEditText tvInEditFName = view.findViewById(R.id.tvInEditFName);
                TextInputLayout tvInLayLName = view.findViewById(R.id.tvInLayLName);
                TextInputEditText tvInEditLName = view.findViewById(R.id.tvInEditLName);
                TextInputLayout tvInLayPAge = view.findViewById(R.id.tvInLayPAge);
                TextInputEditText tvInEditPAge = view.findViewById(R.id.tvInEditPAge);
                LinearLayout llPassportContainer = view.findViewById(R.id.llPassportContainer);
                TextInputLayout tvInLayPassportNo = view.findViewById(R.id.tvInLayPassportNo);
                TextInputEditText tvInEditPassportNo = view.findViewById(R.id.tvInEditPassportNo);
                TextInputLayout tvInLayPassportIssueDate = view.findViewById(R.id.tvInLayPassportIssueDate);
                TextInputEditText tvInEditPassportIssueDate = view.findViewById(R.id.tvInEditPassportIssueDate);
                TextInputLayout tvInLayPassportExpDate = view.findViewById(R.id.tvInLayPassportExpDate);
                TextInputEditText tvInEditPassportExpDate = view.findViewById(R.id.tvInEditPassportExpDate);

                String fName = tvInEditFName.getText().toString();
                String lName = tvInEditLName.getText().toString();
                String passNo = tvInEditPassportNo.getText().toString();
                String issueDate = tvInEditPassportIssueDate.getText().toString();
                String expDate = tvInEditPassportExpDate.getText().toString();

                // Per row the order is first name, last name, passport number, issue date, expiry
                // date, then the date ordering; an earlier failure hides any later one.
                if (!Utils.isEmpty(fName)) {
                    // Names need at least 3 characters, counted without trimming; for example "Al"
                    // fails with the length message.
                    if (fName.length() >= 3) {
                        if (!Utils.isEmpty(lName)) {
                            if (lName.length() >= 3) {
                                if (!Utils.isEmpty(passNo)) {
                                    if (!Utils.isEmpty(issueDate)) {
                                        if (!Utils.isEmpty(expDate)) {
                                            // Rows filled with "N/A" pass straight through, since
                                            // the parser would reject that text.
                                            if (!issueDate.equalsIgnoreCase("N/A") && !expDate.equalsIgnoreCase("N/A") && Utils.isNotEmpty(issueDate) && Utils.isNotEmpty(expDate)) {
                                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                                try {
                                                    Date startD = sdf.parse(tvInEditPassportIssueDate.getText().toString());
                                                    Date endD = sdf.parse(tvInEditPassportExpDate.getText().toString());
                                                    // Equal issue and expiry dates pass; only an expiry
                                                    // strictly before issue fails.
                                                    if (!(endD.getTime() < startD.getTime())) {
                                                    } else {
                                                        Utils.setErrorVisibility(tvInLayPassportExpDate, tvInEditPassportExpDate, getString(R.string.hotel_error_passport_expiry_date), true);
                                                        return false;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } else {
                                            Utils.setErrorVisibility(tvInLayPassportExpDate, tvInEditPassportExpDate, getString(R.string.hotel_error_expiry_date));
                                            return false;
                                        }
                                    } else {
                                        Utils.setErrorVisibility(tvInLayPassportIssueDate, tvInEditPassportIssueDate, getString(R.string.hotel_error_passport_issue_date));
                                        return false;
                                    }
                                } else {
                                    Utils.setErrorVisibility(tvInLayPassportNo, tvInEditPassportNo, getString(R.string.hotel_error_passport_no));
                                    return false;
                                }
                            } else {
                                Utils.setErrorVisibility(tvInLayLName, tvInEditLName, getString(R.string.hotel_error_lname1), true);
                                return false;
                            }
                        } else {
                            Utils.setErrorVisibility(tvInLayLName, tvInEditLName, getString(R.string.hotel_error_lname));
                            return false;
                        }
                    } else {
                        Utils.setErrorVisibility(tvInLayFName, tvInEditFName, getString(R.string.hotel_error_fname1), true);
                        return false;
                    }
                } else {
                    Utils.setErrorVisibility(tvInLayFName, tvInEditFName, getString(R.string.hotel_error_fname));
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        // Reached after every row has passed, and also after an exception has been caught and
        // shown above.
        return true;
    }

    /**
     * A single TextWatcher class reused for all seven contact fields; the view passed to the
     * constructor picks the branch, so each field refreshes its own error whenever its text
     * changes.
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

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Dispatches on the id of the bound view; a new contact field needs its own case here
            // or its edits do nothing.
            switch (view.getId()) {

                case R.id.tvInEditEmail:
                    // An empty email gets the missing-value message and a non-empty one gets the
                    // invalid-format message, matching the texts the submit check uses.
                    if (Utils.isEmpty(text)) {
                        Utils.setErrorVisibility(tvInLayEmail, tvInEditEmail, getString(R.string.hotel_error_email));
                    } else {
                        Utils.setErrorVisibility(tvInLayEmail, tvInEditEmail, getString(R.string.hotel_error_email1));
                    }
                    break;
                case R.id.tvInEditMobileNo:
                    // Chooses between the two mobile-number messages by whether the text is empty,
                    // mirroring the submit check.
                    if (Utils.isNotEmpty(text)) {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(R.string.hotel_error_mobileno1));
                    } else {
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo, getString(R.string.hotel_error_mobileno));
                    }
                    break;

                case R.id.tvInEditAddress:
                    Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.hotel_error_address));
                    break;
                case R.id.tvInEditCountry:
                    Utils.setErrorVisibility(tvInLayCountry, tvInEditCountry, getString(R.string.hotel_error_country));
                    break;
                case R.id.tvInEditState:
                    Utils.setErrorVisibility(tvInLayState, tvInEditState, getString(R.string.hotel_error_state));
                    break;
                case R.id.tvInEditCity:
                    Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.hotel_error_city));
                    break;
                case R.id.tvInEditPinCode:
                    Utils.setErrorVisibility(tvInLayPinCode, tvInEditPinCode, getString(R.string.hotel_error_pinc_code));
                    break;
            }
        }
    }

}
