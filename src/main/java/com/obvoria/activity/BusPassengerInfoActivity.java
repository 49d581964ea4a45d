/*
 * Collects the contact, ID proof and per-seat passenger details for a bus trip chosen on an
 * earlier screen, and sends them as one booking request. Trip, seats, boarding and dropping points
 * arrive as intent extras in onCreate, which then builds one passenger row per selected seat
 * inside llPassengerInfo. Submit checks the contact fields, then every row, then asks for
 * confirmation before submitBusBookInfo reads the rows back by index and calls APIManager. The
 * booking reply comes back through onApiListener, is shown in a dialog and spoken aloud by the
 * TextToSpeech engine. An eight-minute countdown runs while the screen is in the foreground and
 * closes it when it expires.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.BusPTitleAdapter;
import com.obvoria.adapter.BusProofTypeAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AvailableTripsInfo;
import com.obvoria.gson.resp.BusBoardingDroppingInfo;
import com.obvoria.gson.resp.BusBookTicketResp;
import com.obvoria.gson.resp.BusSeatsInfo;
import com.obvoria.model.PassengerInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Implements TextToSpeech.OnInitListener so that onInit is told when the engine created in
 * onCreate is ready.
 */
public class BusPassengerInfoActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Holds one inflated view_bus_passenger_info row per selected seat, added in seat order;
     * submit and validation walk its children and rely on child i matching selectedSeats.get(i).
     */
    @BindView(R.id.llPassengerInfo)
    LinearLayout llPassengerInfo;
    @BindView(R.id.btnSubmit)
    AppCompatButton btnSubmit;

    @BindView(R.id.tvInLayEmail)
    TextInputLayout tvInLayEmail;
    @BindView(R.id.tvInEditEmail)
    TextInputEditText tvInEditEmail;
    @BindView(R.id.tvInLayMobileNo)
    TextInputLayout tvInLayMobileNo;
    @BindView(R.id.tvInEditMobileNo)
    TextInputEditText tvInEditMobileNo;

    @BindView(R.id.tvInLaySelectIDProof)
    TextInputLayout tvInLaySelectIDProof;
    @BindView(R.id.tvInEditSelectIDProof)
    TextInputEditText tvInEditSelectIDProof;

    @BindView(R.id.tvInLayProofNo)
    TextInputLayout tvInLayProofNo;
    @BindView(R.id.tvInEditProofNo)
    TextInputEditText tvInEditProofNo;

    @BindView(R.id.tvInLayAddress)
    TextInputLayout tvInLayAddress;
    @BindView(R.id.tvInEditAddress)
    TextInputEditText tvInEditAddress;

    /**
     * Becomes visible once an ID proof type is picked in the selection dialog.
     */
    @BindView(R.id.llIDProofNoContainer)
    LinearLayout llIDProofNoContainer;

    @BindView(R.id.llCancellationPolicy)
    LinearLayout llCancellationPolicy;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public CountDownTimer countDownTimer;
    public AvailableTripsInfo availableTripsInfo;
    /**
     * Read from the intent in onCreate; the city names also go into the booking request in the
     * city-id slots.
     */
    public String fromCityName, toCityName, journeyDate;


    /**
     * Replaced in onCreate by the intent's seat list; its size sets how many passenger rows are
     * built and is quoted in the confirm dialog.
     */
    public ArrayList<BusSeatsInfo> selectedSeats = new ArrayList<>();

    public BusProofTypeAdapter proofTypeAdapter;
    public BusPTitleAdapter passengerTitleAdapter;

    /**
     * Both come from intent extras; submitBusBookInfo sends their bpId and builds the point names
     * from bpName plus a formatted time.
     */
    public BusBoardingDroppingInfo boardingInfo, droppingInfo;

    /**
     * Type 1 opens the ID proof list; no target EditText is passed because a proof pick writes to
     * fixed fields of this activity.
     */
    public View.OnClickListener proofTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchSelectionDialog(BusPassengerInfoActivity.this, 1, null, getString(R.string.bus_alert_idproof));
        }
    };

    public View.OnClickListener cancellationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            launchCancellationDialog(BusPassengerInfoActivity.this);
        }
    };

    /**
     * Checks the contact fields in a fixed order and stops at the first one that fails, so only
     * one error shows at a time; the passenger rows are checked only after all contact fields
     * pass.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String strEmail = tvInEditEmail.getText().toString().trim();
                String strMobileNo = tvInEditMobileNo.getText().toString().trim();
                String strSelectIDProof = tvInEditSelectIDProof.getText().toString().trim();
                String strProofNo = tvInEditProofNo.getText().toString().trim();
                String strAddress = tvInEditAddress.getText().toString().trim();

                // Picks the "empty" message when nothing was typed and the "invalid" message
                // otherwise.
                if (!Utils.isValidEmailAddress(strEmail)) {
                    Utils.setErrorVisibility(tvInLayEmail, tvInEditEmail,
                            (Utils.isEmpty(strEmail)) ? getString(R.string.bus_error_email1) : getString(R.string.bus_error_email2), true);

                } else if (Utils.isEmpty(strMobileNo) || strMobileNo.length() != 10) {
                    // The number must be exactly 10 characters after trimming; for example "98765"
                    // fails with the second message, while an empty field gets the first.
                    Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                            (Utils.isNotEmpty(strMobileNo) ? getString(R.string.bus_error_mobileno2) : getString(R.string.bus_error_mobileno1)), true);

                } else if (Utils.isEmpty(strSelectIDProof)) {
                    Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.bus_select_id_proof_type));

                } else if (Utils.isEmpty(strProofNo)) {
                    Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.bus_a_value_is_required));

                } else if (Utils.isEmpty(strAddress)) {
                    Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.bus_enter_address));


                } else if (validatePassengerInfo(BusPassengerInfoActivity.this)) {
                    // The confirm dialog, not this click, is what finally starts the booking
                    // request.
                    launchConfirmAlertDialog(BusPassengerInfoActivity.this);
                }

            } catch (Exception e) {
                // Any runtime exception in the checks is reported to the user instead of ending
                // the activity.
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }

        }
    };


    /**
     * Sum of the seats' base fares, added up in submitBusBookInfo and sent with the analytics
     * event after the booking reply.
     */
    public double totalFare = 0;
    /**
     * Only a successful BOOK_BUS_TICKET call is handled here; the failure and finish callbacks
     * have empty bodies.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int apiCode, int requestCode, String response) {
            if (apiCode == Constant.BOOK_BUS_TICKET) {
                handleBookTicketResponse(BusPassengerInfoActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int apiCode, int requestCode, String message) {

        }

        @Override
        public void onApiFinish(int apiCode, int requestCode, String message) {

        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Setup order matters: views must be bound before the extras are used to fill them, and the
     * code lists and passenger rows must exist before any dialog or submit can read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bus_passenger_info_v2);
            ButterKnife.bind(this);
            fromCityName = getIntent().getStringExtra("frmCityName");
            toCityName = getIntent().getStringExtra("toCityName");
            journeyDate = getIntent().getStringExtra("journeyDate");

            // Serializable extras are cast straight to their types; a missing extra leaves the
            // field null.
            availableTripsInfo = (AvailableTripsInfo) getIntent().getSerializableExtra("availableTripsInfo");
            selectedSeats = (ArrayList<BusSeatsInfo>) getIntent().getSerializableExtra("mySelectedSeat");
            boardingInfo = (BusBoardingDroppingInfo) getIntent().getSerializableExtra("busBoardingInfo");
            droppingInfo = (BusBoardingDroppingInfo) getIntent().getSerializableExtra("busDroppingInfo");
            // If the trip or seat extra is absent this log line throws, and the catch skips the
            // rest of the setup and shows the exception message.
            Debug.e("call", "tripId:" + availableTripsInfo.id + " selected seat size:" + selectedSeats.size());
            Debug.e("call", "frmCityId:" + fromCityName + " toCityId:" + toCityName);

            // Replies to requests made through this manager arrive on onApiListener.
            apiManager = new APIManager(BusPassengerInfoActivity.this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
            initProofIDCode();
            initCountDownTimer();
            setPassengerInfo();
            // The engine starts asynchronously and reports back through onInit on this activity.
            textToSpeech = new TextToSpeech(this, this);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Walks every passenger row and returns false at the first row with an empty name, or failing
     * that an empty age, after marking that field; title and gender are not checked here.
     */
    private boolean checkPassengerInfoValidation() {
        try {
            for (int i = 0; i < llPassengerInfo.getChildCount(); i++) {
                View v = llPassengerInfo.getChildAt(i);

                AppCompatTextView tvPType = v.findViewById(R.id.tvPType);
                AppCompatTextView tvPSeatNo = v.findViewById(R.id.tvPSeatNo);

                TextInputLayout tvInLayPTitle = v.findViewById(R.id.tvInLayPTitle);
                TextInputEditText tvInEditPTitle = v.findViewById(R.id.tvInEditPTitle);
                TextInputLayout tvInLayPName = v.findViewById(R.id.tvInLayPName);
                TextInputEditText tvInEditPName = v.findViewById(R.id.tvInEditPName);
                TextInputLayout tvInLayPAge = v.findViewById(R.id.tvInLayPAge);
                TextInputEditText tvInEditPAge = v.findViewById(R.id.tvInEditPAge);
                RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
                RadioButton rbtnMale = v.findViewById(R.id.rbtnMale);
                RadioButton rbtnFemale = v.findViewById(R.id.rbtnFemale);

                String strPName = tvInEditPName.getText().toString();
                String strPAge = tvInEditPAge.getText().toString();


                if (Utils.isEmpty(strPName)) {
                    Utils.setErrorVisibility(tvInLayPName, tvInEditPName, "Enter Name");
                    return false;
                }

                if (Utils.isEmpty(strPAge)) {
                    Utils.setErrorVisibility(tvInLayPAge, tvInEditPAge, "Enter Age");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
        // Reached when every row has a name and age, or after an exception was caught and shown.
        return true;
    }

    private void initCountDownTimer() {
        try {
            // Eight minutes in total (1000 * 60 * 8 = 480000 ms) with a tick every second; ticks
            // only log the seconds left.
            countDownTimer = new CountDownTimer(1000 * 60 * 8, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Debug.e("call", "onTick:" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    Debug.e("call", "onFinish:");
                    Toast.makeText(BusPassengerInfoActivity.this, getString(R.string.bus_error_time_up), Toast.LENGTH_LONG).show();
                    // On expiry the screen shows a time-up toast and closes, handing RESULT_OK
                    // back to the caller.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Filled from string arrays in initProofIDCode; position i here lines up with item i of the
     * display arrays used in showSelectionDialog, so both arrays must keep the same order and
     * length.
     */
    public ArrayList<String> proofIdCodes = new ArrayList<>();
    public ArrayList<String> titleCodes = new ArrayList<>();

    /**
     * Set when an ID proof is picked; selectedProofCode is what submitBusBookInfo sends as the
     * proof type.
     */
    public String selectedProofType = "", selectedProofCode = "";
    public int selectedProofIndex = -1;

    /**
     * Shared by every passenger row, so they hold whichever title was picked last, on any row.
     */
    public String selectedTitle = "Mr", selectedTitleCode = "mr";
    public int selectedTitleIndex = 0;

    /**
     * Loads the proof and title code arrays whose positions line up with the lists shown in
     * showSelectionDialog.
     */
    private void initProofIDCode() {
        proofIdCodes.addAll(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.BusProofIDCode))));
        titleCodes.addAll(new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.BusPTitleCode))));
    }

    private void initToolbar() {
        // Shows the route as "<from> to <to>"; the navigation arrow runs the same back handling as
        // the system back key.
        mToolbar.setTitle(fromCityName + " to " + toCityName);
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


            // Utils.disableAutoFill is only called on Android O and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            tvInEditSelectIDProof.setOnClickListener(proofTypeClickListener);
            btnSubmit.setOnClickListener(submitClickListener);
            llCancellationPolicy.setOnClickListener(cancellationClickListener);


            // Each contact field gets its own watcher instance, which knows which field it serves
            // from the view it was given.
            tvInEditEmail.addTextChangedListener(new GenericTextWatcher(tvInEditEmail));
            tvInEditMobileNo.addTextChangedListener(new GenericTextWatcher(tvInEditMobileNo));
            tvInEditSelectIDProof.addTextChangedListener(new GenericTextWatcher(tvInEditSelectIDProof));
            tvInEditProofNo.addTextChangedListener(new GenericTextWatcher(tvInEditProofNo));
            tvInEditAddress.addTextChangedListener(new GenericTextWatcher(tvInEditAddress));

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Re-runs Utils.setErrorVisibility for the edited contact field after every change, using the
     * same message that the submit check uses for that field.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            try {
                String s = editable.toString();

                // Dispatches on the watched view's id; an id not listed here does nothing.
                switch (view.getId()) {
                    case R.id.tvInEditEmail:
                        Utils.setErrorVisibility(tvInLayEmail, tvInEditEmail,
                                (Utils.isEmpty(s)) ? getString(R.string.bus_error_email1) : getString(R.string.bus_error_email2));
                        break;

                    case R.id.tvInEditMobileNo:
                        Utils.setErrorVisibility(tvInLayMobileNo, tvInEditMobileNo,
                                (Utils.isNotEmpty(s)) ? getString(R.string.bus_error_mobileno2) : getString(R.string.bus_error_mobileno1));
                        break;

                    case R.id.tvInEditSelectIDProof:
                        Utils.setErrorVisibility(tvInLaySelectIDProof, tvInEditSelectIDProof, getString(R.string.bus_select_id_proof_type));
                        break;

                    case R.id.tvInEditProofNo:
                        Utils.setErrorVisibility(tvInLayProofNo, tvInEditProofNo, getString(R.string.bus_a_value_is_required));
                        break;
                    case R.id.tvInEditAddress:
                        Utils.setErrorVisibility(tvInLayAddress, tvInEditAddress, getString(R.string.bus_enter_address));
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Static entry point that forwards the raw reply to the instance handler.
     */
    public static void handleBookTicketResponse(BusPassengerInfoActivity busPassengerInfoActivity, String response) {
        busPassengerInfoActivity.bookBusTicketResponseHandle(response);
    }

    private void bookBusTicketResponseHandle(String response) {
        try {
            // Gson maps the JSON reply onto BusBookTicketResp; malformed JSON throws and is caught
            // below.
            BusBookTicketResp resp = new Gson().fromJson(response, BusBookTicketResp.class);
            // The status is compared to Constant.SUCCESS ignoring case; on success the data text
            // is shown with a dialog listener that closes the screen, otherwise the message text
            // is shown.
            if (resp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomSuccessMessage("" + resp.getData(), successDialogListener);
                if (Utils.isNotEmpty(resp.getData())) {
                    speakNow(resp.getData());
                }
            } else {
                alertMessages.showCustomMessage("" + resp.getMessage());
                if (Utils.isNotEmpty(resp.getMessage())) {
                    speakNow(resp.getMessage());
                }
            }
            // Runs for both success and failure, sending the operator name, the fare total as text
            // and the reply message.
            Utils.saveGoogleAnalyticsData(BusPassengerInfoActivity.this, "BUSBooking", availableTripsInfo.travels, totalFare + "", resp.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Only the positive button closes the screen, returning RESULT_OK to the caller.
     */
    public DialogInterface.OnClickListener successDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                BusPassengerInfoActivity.this.setResult(Activity.RESULT_OK);
                BusPassengerInfoActivity.this.finish();
            }
        }
    };

    private void setPassengerInfo() {
        try {
            // Builds one row per selected seat, in list order; with no seats the container stays
            // empty.
            for (int i = 0; i < selectedSeats.size(); i++) {
                View v = getLayoutInflater().inflate(R.layout.view_bus_passenger_info, null);
                final AppCompatTextView tvPType = v.findViewById(R.id.tvPType);
                AppCompatTextView tvPSeatNo = v.findViewById(R.id.tvPSeatNo);

                final TextInputLayout tvInLayPTitle = v.findViewById(R.id.tvInLayPTitle);
                final TextInputEditText tvInEditPTitle = v.findViewById(R.id.tvInEditPTitle);
                final TextInputLayout tvInLayPName = v.findViewById(R.id.tvInLayPName);
                final TextInputEditText tvInEditPName = v.findViewById(R.id.tvInEditPName);
                final TextInputLayout tvInLayPAge = v.findViewById(R.id.tvInLayPAge);
                final TextInputEditText tvInEditPAge = v.findViewById(R.id.tvInEditPAge);
                RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
                RadioButton rbtnMale = v.findViewById(R.id.rbtnMale);
                RadioButton rbtnFemale = v.findViewById(R.id.rbtnFemale);

                // The first row is labelled as the primary passenger, every later row as a
                // co-passenger.
                tvPType.setText(i == 0 ? getString(R.string.bus_primary_passenger) : getString(R.string.bus_co_passenger));
                tvPSeatNo.setText("" + selectedSeats.get(i).name);

                // Each row passes its own title field so the title dialog writes its choice into
                // that row only.
                tvInEditPTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchSelectionDialog(BusPassengerInfoActivity.this, 2, tvInEditPTitle, getString(R.string.bus_alert_title));
                    }
                });

                tvInEditPName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Re-runs the name error check after every edit, with the same text that
                        // validation uses.
                        Utils.setErrorVisibility(tvInLayPName, tvInEditPName, "Enter Name");
                    }
                });

                tvInEditPAge.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        Utils.setErrorVisibility(tvInLayPAge, tvInEditPAge, "Enter Age");
                    }
                });

                // Rows are appended in seat order, which is what lets later code match child i to
                // selectedSeats.get(i).
                llPassengerInfo.addView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Static entry point: type 1 shows ID proof types, type 2 shows passenger titles written into
     * titleId.
     */
    public static void launchSelectionDialog(BusPassengerInfoActivity busPassengerInfoActivity, int type, EditText titleId, String strTitle) {
        busPassengerInfoActivity.showSelectionDialog(type, titleId, strTitle);
    }

    private void showCancellationDialog() {
        try {
            // Shows nothing when the trip has no cancellation policy text.
            if (availableTripsInfo.cancellationPolicy != null && availableTripsInfo.cancellationPolicy.length() > 0) {
                // Policy entries are separated by ';' and their fields by ':'
                List<String> arrCancelPolicy = Arrays.asList(availableTripsInfo.cancellationPolicy.split(";"));
                String strResponsePolicy = "";
                // Empty entries, such as the one after a trailing ';', are skipped.
                for (int i = 0; i < arrCancelPolicy.size(); i++) {
                    if (arrCancelPolicy.get(i).length() > 0) {
                        List<String> innerArrCancel = Arrays.asList(arrCancelPolicy.get(i).split(":"));

                        // Field 0 and field 1 are read as integers; when field 0 is at least 0 and
                        // field 1 at least 0 the rule reads "within field 1 hours", otherwise
                        // "anytime before field 0 hours". For example "0:12:50:0" gives "- within
                        // 12 hours ... will be 50%"; a field 3 other than "0" switches the unit to
                        // "Rs.".
                        if ((Integer.parseInt(innerArrCancel.get(0).toString()) >= 0)
                                &&
                                (Integer.parseInt(innerArrCancel.get(1).toString()) > -1)
                                ) {
                            strResponsePolicy += "- within " + innerArrCancel.get(1).toString() + " hours of departure time" +
                                    " than cancellation amount will be " + innerArrCancel.get(2).toString() +
                                    ((!innerArrCancel.get(3).toString().equalsIgnoreCase("0")) ? "Rs." : "%") + "\n";
                        } else {
                            // For example "24:-1:100:1" gives "- anytime before 24 hours ... will
                            // be 100Rs."; this branch adds no line break after the text.
                            strResponsePolicy += "- anytime before " + innerArrCancel.get(0).toString() + " hours of departure time" +
                                    " than cancellation amount will be " + innerArrCancel.get(2).toString() +
                                    ((!innerArrCancel.get(3).toString().equalsIgnoreCase("0")) ? "Rs." : "%");
                        }
                    }
                }
                // All built lines are shown together in one dialog titled "Policy".
                alertMessages.showCustomMessage("Policy", strResponsePolicy);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public static void launchCancellationDialog(BusPassengerInfoActivity busPassengerInfoActivity) {
        busPassengerInfoActivity.showCancellationDialog();
    }

    /**
     * Asks the user to confirm the seat count and operator before anything is sent; "No" just
     * closes the dialog.
     */
    private void showConfirmAlertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(BusPassengerInfoActivity.this);
        builder.setTitle(getString(R.string.bus_confirm));
        builder.setMessage(getString(R.string.bus_confirm1) + selectedSeats.size() + " " +
                getString(R.string.bus_confirm2) + " " + availableTripsInfo.travels + ".");
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the booking request and then closes the dialog; the reply arrives later on
                // onApiListener.
                launchSubmitBookInfo(BusPassengerInfoActivity.this);
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void launchConfirmAlertDialog(BusPassengerInfoActivity busPassengerInfoActivity) {
        busPassengerInfoActivity.showConfirmAlertDialog();
    }

    public static void launchSubmitBookInfo(BusPassengerInfoActivity busPassengerInfoActivity) {
        busPassengerInfoActivity.submitBusBookInfo();
    }

    /**
     * Gathers the trip, point and contact values plus one PassengerInfo per row, and sends them in
     * a single APIManager call.
     */
    private void submitBusBookInfo() {
        try {
            String tripId = availableTripsInfo.id;
            // The city names received from the intent are sent in the city-id slots.
            String fromCityId = fromCityName;
            String toCityId = toCityName;
            String boardDate = journeyDate;
            String boardingPointId = boardingInfo.bpId;
            // The point name sent is the boarding point name, a space, and its time formatted by
            // Utils.getTimeString.
            String boardingPointName = boardingInfo.bpName + " " + Utils.getTimeString(boardingInfo.time);
            String serviceName = availableTripsInfo.travels;
            String busType = availableTripsInfo.busType;
            String sourceName = availableTripsInfo.source;
            String destinationName = availableTripsInfo.destination;
            String droppingPointId = droppingInfo.bpId;
            String droppingPointName = droppingInfo.bpName + " " + Utils.getTimeString(droppingInfo.time);
            String operatorName = availableTripsInfo.operator;
            String passengerEmail = tvInEditEmail.getText().toString();
            String passengerMobile = tvInEditMobileNo.getText().toString();
            String passengerAddress = tvInEditAddress.getText().toString();
            // The code sent is the one from proofIdCodes at the picked index, not the displayed
            // proof name.
            String idProofType = selectedProofCode;
            String idProofNo = tvInEditProofNo.getText().toString();

            final ArrayList<PassengerInfo> passengerInfos = new ArrayList<>();

            // Row i takes its fare and seat flags from selectedSeats.get(i), so the rows must stay
            // in the order setPassengerInfo added them.
            for (int i = 0; i < llPassengerInfo.getChildCount(); i++) {
                View v = llPassengerInfo.getChildAt(i);

                AppCompatTextView tvPType = v.findViewById(R.id.tvPType);
                AppCompatTextView tvPSeatNo = v.findViewById(R.id.tvPSeatNo);

                TextInputLayout tvInLayPTitle = v.findViewById(R.id.tvInLayPTitle);
                AppCompatEditText tvInEditPTitle = v.findViewById(R.id.tvInEditPTitle);
                TextInputLayout tvInLayPName = v.findViewById(R.id.tvInLayPName);
                AppCompatEditText tvInEditPName = v.findViewById(R.id.tvInEditPName);
                TextInputLayout tvInLayPAge = v.findViewById(R.id.tvInLayPAge);
                AppCompatEditText tvInEditPAge = v.findViewById(R.id.tvInEditPAge);
                RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
                RadioButton rbtnMale = v.findViewById(R.id.rbtnMale);
                RadioButton rbtnFemale = v.findViewById(R.id.rbtnFemale);


                PassengerInfo passengerInfo = new PassengerInfo();
                // The title sent is the row's displayed text in lower case.
                passengerInfo.Title = tvInEditPTitle.getText().toString().toLowerCase();
                passengerInfo.Name = tvInEditPName.getText().toString();
                // Any row whose male button is not checked is sent as FEMALE.
                passengerInfo.Gender = (rbtnMale.isChecked()) ? "MALE" : "FEMALE";
                passengerInfo.Age = tvInEditPAge.getText().toString();
                passengerInfo.SeatNo = tvPSeatNo.getText().toString();
                passengerInfo.MarkupFare = selectedSeats.get(i).markupFareAbsolute;
                passengerInfo.IsLadiesSeat = selectedSeats.get(i).ladiesSeat;

                passengerInfo.ServiceTaxAbsolute = selectedSeats.get(i).serviceTaxAbsolute;
                passengerInfo.OperatorServiceChargeAbsolute = selectedSeats.get(i).operatorServiceChargeAbsolute;
                // The seat's base fare is stored on the passenger and also parsed as a double and
                // added to totalFare; a value that cannot be parsed throws, and the catch shows
                // the error without sending the request.
                totalFare += Double.parseDouble(passengerInfo.ActualBaseFare = selectedSeats.get(i).baseFare);

                passengerInfos.add(passengerInfo);

            }


            Debug.e("strPInfo", "jsonArrayPInfo----:" + passengerInfos.toString());

            // The response is routed through onApiListener under the Constant.BOOK_BUS_TICKET
            // code.
            apiManager.BookBusTicket(Constant.BOOK_BUS_TICKET,
                    tripId,
                    fromCityId,
                    toCityId,
                    boardDate,
                    boardingPointId,
                    boardingPointName,
                    serviceName,
                    busType,
                    sourceName,
                    destinationName,
                    droppingPointId,
                    droppingPointName,
                    operatorName,
                    passengerEmail,
                    passengerMobile,
                    passengerAddress,
                    idProofType,
                    idProofNo,
                    passengerInfos);

        } catch (Exception e) {
            // Failures while building the request are shown to the user and no request is made.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Reuses the city search dialog layout with its search box and separator hidden, fills it with
     * proof types or titles, and stores the picked item.
     */
    private void showSelectionDialog(int type, final EditText titleId, String strTitle) {
        try {
            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // builder.show returns the dialog so the item click below can dismiss it.
            final AlertDialog dialog = builder.show();

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            EditText etSearch = view.findViewById(R.id.etSearch);
            ListView listView = view.findViewById(R.id.listView);
            View viewSep = view.findViewById(R.id.viewSep);

            etSearch.setVisibility(View.GONE);
            viewSep.setVisibility(View.GONE);
            tvTitle.setText(strTitle);

            // A fresh adapter is created on every opening and kept in a field for the click
            // handler to read from.
            if (type == 1) {
                proofTypeAdapter = new BusProofTypeAdapter(BusPassengerInfoActivity.this);
                proofTypeAdapter.addAll(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.BusProofID))));
                listView.setAdapter(proofTypeAdapter);
            } else if (type == 2) {
                passengerTitleAdapter = new BusPTitleAdapter(BusPassengerInfoActivity.this);
                passengerTitleAdapter.addAll(new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.BusPTitle))));
                listView.setAdapter(passengerTitleAdapter);
            }


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (type == 1) {
                        selectedProofIndex = i;
                        selectedProofType = proofTypeAdapter.getItem(i);
                        // The code is taken from proofIdCodes at the same position as the clicked
                        // display item.
                        selectedProofCode = proofIdCodes.get(i);
                        Debug.e("-", "PName-" + selectedProofType + " PCode- " + selectedProofCode);
                        tvInEditSelectIDProof.setText(selectedProofType);
                        // Picking a proof type reveals the proof number field and uses the proof
                        // name as its hint.
                        llIDProofNoContainer.setVisibility(View.VISIBLE);
                        tvInLayProofNo.setHint("" + selectedProofType);

                    } else if (type == 2) {
                        selectedTitleIndex = i;
                        selectedTitle = passengerTitleAdapter.getItem(i);
                        selectedTitleCode = titleCodes.get(i);
                        Debug.e("-", "PTitle-" + selectedTitle + " PTitleCode- " + selectedTitleCode);
                        // Only type 2 writes to titleId; type 1 callers pass null.
                        titleId.setText(selectedTitle);
                    }
                    // Any click on an item closes the dialog.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Static entry point that returns the result of the per-row name and age check.
     */
    public static boolean validatePassengerInfo(BusPassengerInfoActivity busPassengerInfoActivity) {
        return busPassengerInfoActivity.checkPassengerInfoValidation();
    }

    /**
     * Created in onCreate; it stays null only if setup threw before that point.
     */
    public TextToSpeech textToSpeech = null;

    @Override
    public void onDestroy() {
        // Stops the countdown and releases the speech engine before the activity is torn down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Debug.e("call", "onResume");
        // CountDownTimer.start begins a fresh countdown, so each resume grants the full eight
        // minutes again.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        super.onResume();
    }


    @Override
    public void onPause() {
        Debug.e("call", "onPause");
        // Pausing cancels the countdown so it cannot expire and finish the screen while it is in
        // the background.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }


    @Override
    public void onInit(int status) {
        try {
            Debug.e("TextToSpeech", "onInit [" + status + "]");
            // On success the language is set to US English; an unsupported language or missing
            // data is only logged.
            if (status == TextToSpeech.SUCCESS) {
                int result = textToSpeech.setLanguage(Locale.US);

                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Debug.e("TextToSpeech error", "This Language is not supported");
                }

            } else {
                Debug.e("TextToSpeech error", "Failed to Initialize");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void speakNow(String text) {
        try {
            if (textToSpeech != null) {
                // Speech runs at 0.4 of normal rate, and QUEUE_FLUSH drops anything still waiting
                // to be spoken.
                textToSpeech.setSpeechRate(0.4f);
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
