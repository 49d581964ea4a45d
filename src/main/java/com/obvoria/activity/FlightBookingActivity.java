/*
 * Runs the flight search form: it loads the airport list on start, builds one leg row or several
 * depending on the trip type, and starts a results screen with the chosen search values. The
 * airport reply is parsed into cityResponse and fed to cityAdapter, and each row's city fields
 * pick airport codes from that adapter. Tapping a row's date opens a FlightDatePicker; when both
 * cities are filled it is shown only after the fare calendar reply has added price markers to it.
 * Passenger and class dialogs store their choices in fields that the search listener later turns
 * into intent extras. A picker request relies on datePicker and deptDateCal being set first,
 * because the asynchronous reply reads both.
 */
package com.obvoria.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.EventDay;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.FlightCityAdapter;
import com.obvoria.adapter.FlightCountryAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.flightModule.AirportInfo;
import com.obvoria.gson.resp.flightModule.FCityResp;
import com.obvoria.gson.resp.flightModule.FareCalenderResp;
import com.obvoria.gson.resp.flightModule.GetAirportCodesResponse;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.FlightDatePicker;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the form state in fields shared by the listeners: passenger counts and class from the
 * choice dialogs, the airport list in cityResponse, and the date picker most recently opened in
 * datePicker.
 */
public class FlightBookingActivity extends BaseActivity{
    public AlertMessages alertMessages;
    public APIManager apiManager;
    public Toolbar toolbar;
    public FlightCountryAdapter countryAdapter;
    public FlightCityAdapter cityAdapter;
    public CheckBox directCheckBox;
    /**
     * Stays null until the airport list reply is parsed. The city pickers, the city search filter
     * and the round-trip domestic check all read it.
     */
    public FCityResp cityResponse;
    /**
     * Holds the last parsed fare calendar reply; it is overwritten by each fare request.
     */
    public FareCalenderResp fareCalendarResponse;
    @BindView(R.id.rbtnOneWay)
    RadioButton rbtnOneWay;
    @BindView(R.id.rbtnRoundTrip)
    RadioButton rbtnRoundTrip;
    @BindView(R.id.rbtnMultiCity)
    RadioButton rbtnMultiCity;
    @BindView(R.id.llAddMoreContainer)
    LinearLayout llAddMoreContainer;
    @BindView(R.id.llFlightSelectionContainer)
    LinearLayout llFlightSelectionContainer;
    @BindView(R.id.segmentGroup)
    SegmentedGroup segmentGroup;
    /**
     * These views are found by id in initView rather than bound by ButterKnife, so they stay null
     * until initView runs.
     */
    private EditText etAdults;
    private EditText etChild;
    private EditText etInfant;
    private LinearLayout llClassContainer;
    private EditText etClass;
    private TextView tvSearch;
    /**
     * Replaced each time a date dialog opens. The API listener and the fare handler always act on
     * whichever picker was created last.
     */
    private FlightDatePicker datePicker;
    /**
     * Gives the month and year for fare markers. Both date dialogs set it to the date the picker
     * opens on, and each fare's day number is applied to a copy of it.
     */
    private Calendar deptDateCal;
    /**
     * The numeric type passed to showListViewDailog picks which list it builds and which fields it
     * writes: 1 class, 2 adults, 3 children, 4 infants.
     */
    public View.OnClickListener classClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showListViewDailog(getString(R.string.flight_select_class), etClass, 1);
        }
    };
    public View.OnClickListener adultsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showListViewDailog(getString(R.string.flight_select_adults), etAdults, 2);
        }
    };
    public View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showListViewDailog(getString(R.string.flight_select_child), etChild, 3);
        }
    };
    public View.OnClickListener infantClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showListViewDailog(getString(R.string.flight_select_infant), etInfant, 4);
        }
    };
    /**
     * Collects every leg row and the passenger and class choices, checks them in order, and starts
     * the matching results activity. It stops at the first failed check with a toast.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any exception while collecting or checking input, including number parsing, is
            // caught at the end and shown as an error message.
            try {
                String selectedFromCityCode = "";
                String selectedToCityCode = "";
                String selectedDepartDate = "";
                String selectedReturnDate = "";
                // Each child of the container is one leg row from setViewFlightSelectionData. Row
                // 0 sets the values and later rows append with "~", so legs AAA to BBB then BBB to
                // CCC give from "AAA~BBB" and to "BBB~CCC".
                for (int i = 0; i < llFlightSelectionContainer.getChildCount(); i++) {
                    View childView = llFlightSelectionContainer.getChildAt(i);
                    EditText etFromCity = childView.findViewById(R.id.etFromCity);
                    ImageView ivSwipeCity = childView.findViewById(R.id.ivSwipeCity);
                    EditText etToCity = childView.findViewById(R.id.etToCity);
                    RelativeLayout relDepartureDateContainer = childView.findViewById(R.id.relDepartureDateContainer);
                    TextView tvDepartureDate = childView.findViewById(R.id.tvDepartureDate);
                    RelativeLayout relReturnDateConatiner = childView.findViewById(R.id.relReturnDateContainer);
                    TextView tvReturnDate = childView.findViewById(R.id.tvReturnDate);
                    if(i == 0) {
                        selectedFromCityCode = etFromCity.getText().toString().trim();
                        selectedToCityCode = etToCity.getText().toString().trim();
                        // Every leg's date goes through Utils.getFlightSendDateFormatNew. Later
                        // multi-city legs are joined with "~" after the same conversion.
                        selectedDepartDate = Utils.getFlightSendDateFormatNew(tvDepartureDate.getText().toString().trim());
                        // Only the first row supplies a return date, and only when round trip is
                        // checked; otherwise selectedReturnDate stays empty.
                        if (rbtnRoundTrip.isChecked()) {
                            selectedReturnDate = Utils.getFlightSendDateFormatNew(tvReturnDate.getText().toString().trim());
                        }
                    } else {
                        selectedFromCityCode += "~" + etFromCity.getText().toString().trim();
                        selectedToCityCode += "~" + etToCity.getText().toString().trim();
                        selectedDepartDate += "~" + Utils.getFlightSendDateFormatNew(tvDepartureDate.getText().toString().trim());
                    }
                }

                Debug.e("call", "selectedFromCityCode =>" + selectedFromCityCode);
                Debug.e("call", "selectedToCityCode =>" + selectedToCityCode);
                Debug.e("call", "selectedDepartDate =>" + selectedDepartDate);
                Debug.e("call", "selectedReturnDate =>" + selectedReturnDate);

                // The counts come from the field texts; an empty field leaves its count at 0.
                int adult = 0;
                int child = 0;
                int infant = 0;

                if (Utils.isNotEmpty(etAdults.getText().toString())) {
                    adult = Integer.parseInt(etAdults.getText().toString());
                }
                if (Utils.isNotEmpty(etChild.getText().toString())) {
                    child = Integer.parseInt(etChild.getText().toString());
                }
                if (Utils.isNotEmpty(etInfant.getText().toString())) {
                    infant = Integer.parseInt(etInfant.getText().toString());
                }
                // Despite its name, this sums all three passenger kinds. For example, 2 adults, 5
                // children and 3 infants give 10, which fails the nine-seat check below.
                int totalAdult = adult + child + infant;
                Debug.e("call", "totalAdults:" + totalAdult + " adult:" + adult + " child:" + child + " infant:" + infant);
                if (Utils.isEmpty(selectedFromCityCode)) {
                    Toast.makeText(FlightBookingActivity.this, "" + getString(R.string.flight_select_from_city), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Utils.isEmpty(selectedToCityCode)) {
                    Toast.makeText(FlightBookingActivity.this, "" + getString(R.string.flight_select_to_city), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This check reads the adultCount field rather than the field text. That field
                // starts at "1" and is only replaced by a dialog choice.
                if (Utils.isEmpty(adultCount)) {
                    Toast.makeText(FlightBookingActivity.this, "" + getString(R.string.flight_select_adults), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (totalAdult > 9) {
                    Toast.makeText(FlightBookingActivity.this, "" + getString(R.string.flight_a_maximum_of_9_seats), Toast.LENGTH_SHORT).show();
                    return;
                }
                // flightClassCode starts at "Y" and is only replaced by the class dialog.
                if (Utils.isEmpty(flightClassCode)) {
                    Toast.makeText(FlightBookingActivity.this, "" + getString(R.string.flight_select_class), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = null;
                // The journeyType extras "1" and "2" are the same codes the date dialogs send as
                // flightSearchType. Multi-city goes to a separate results activity.
                if (rbtnOneWay.isChecked()) {
                    intent = new Intent(FlightBookingActivity.this, FlightAvailableListActivity.class);
                    intent.putExtra("journeyType", "1");
                } else if (rbtnRoundTrip.isChecked()) {
                    intent = new Intent(FlightBookingActivity.this, FlightAvailableListActivity.class);
                    intent.putExtra("journeyType", "2");
                    // A return between two airports of the same country is domestic; the list
                    // sends this as its service type.
                    String fromCountry = null, toCountry = null;
                    // Scans the whole airport list for both codes. If either code is missing, its
                    // country stays null. Because the check is null-guarded on fromCountry and
                    // uses equals, isDomestic is true only when both airports are found with the
                    // same country name.
                    for (AirportInfo airport : cityResponse.getAirportCodesResponse.airportInfo) {
                        if (selectedFromCityCode.equals(airport.airportCode)) {
                            fromCountry = airport.countryName;
                        }
                        if (selectedToCityCode.equals(airport.airportCode)) {
                            toCountry = airport.countryName;
                        }
                    }
                    intent.putExtra("isDomestic", fromCountry != null && fromCountry.equals(toCountry));
                } else if (rbtnMultiCity.isChecked()) {
                    intent = new Intent(FlightBookingActivity.this, FlightAvailableListMultiCityActivity.class);
                    intent.putExtra("journeyType", "3");
                }
                // These extras are shared by all trip types. Passenger values travel as strings,
                // and children and infants default to "0" when they were never chosen.
                intent.putExtra("frmCityCode", "" + selectedFromCityCode);
                intent.putExtra("toCityCode", "" + selectedToCityCode);
                intent.putExtra("departureDate", selectedDepartDate);
                intent.putExtra("returnDate", selectedReturnDate);
                intent.putExtra("flightClass", "" + flightClassCode);
                intent.putExtra("adult", "" + adultCount);
                intent.putExtra("child", Utils.isNotEmpty(childCount) ? childCount : "0");
                intent.putExtra("infant", Utils.isNotEmpty(infantCount) ? infantCount : "0");
                // A checked direct box sends "G"; otherwise "A" is sent.
                intent.putExtra("airlineType", directCheckBox.isChecked() ? "G" : "A");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };
    /**
     * Routes replies by the request id passed to APIManager: the airport list fills cityAdapter,
     * and the fare calendar decorates the open date picker.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int id, int result, String response) {
            if (id == Constant.GET_FLIGHT_AIRPORT_CODES_LIST) {
                getFlightAirportCodesListResponseHandle(response);
            } else if (id == Constant.FLIGHT_FARE_CALENDER) {
                getFareCalenderResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int id, int result, String response) {
            // A failed fare request still opens the current picker, only without price markers. A
            // failed airport list request has no handling here.
            if (id == Constant.FLIGHT_FARE_CALENDER) {
                datePicker.show();
            }
        }

        @Override
        public void onApiFinish(int id, int result, String response) {

        }
    };
    /**
     * Default selections: class index 0 is "Economy" with code "Y", and adult index 0 is the list
     * item "1". Children and infants start at index -1, so their dialogs open with no row checked
     * and their counts stay empty.
     */
    public String flightClassName = "Economy";
    public String flightClassCode = "Y";
    public int classIndex = 0;
    public String adultCount = "1";
    public int adultIndex = 0;
    public String childCount = "";
    public int childIndex = -1;
    public String infantCount = "";
    public int infantIndex = -1;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_booking_new);
        // Created before the try so the catch below can report a failure even if binding fails.
        alertMessages = new AlertMessages(FlightBookingActivity.this);
        try {
            ButterKnife.bind(this);
            alertMessages = new AlertMessages(FlightBookingActivity.this);
            // The listener is registered before any request is sent, so the airport reply reaches
            // onApiListener.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            // Sent after initView so that cityAdapter exists when the reply is handled.
            apiManager.getFlightAirportCodesList(Constant.GET_FLIGHT_AIRPORT_CODES_LIST);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_flight_booking, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The history item opens the PNR status screen. The web booking item opens the web view
        // screen with serviceType 7.
        if (item.getItemId() == R.id.action_history) {
            try {
                startActivity(new Intent(FlightBookingActivity.this, FlightPNRStatusActivity.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == R.id.action_web_booking) {
            startActivity(new Intent(FlightBookingActivity.this, CommonWebViewServiceActivity.class).putExtra("serviceType", 7));
        }
        return true;
    }

    /**
     * Appends one more leg row without clearing the existing ones. The container for this action
     * is only made visible when multi-city is checked.
     */
    @OnClick(R.id.llAddMoreContainer)
    public void OnClickAddMoreFlightSelection() {
        try {
            setViewFlightSelectionData(false);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Puts the toolbar in the action bar with an up arrow; the arrow behaves like the back button.
     */
    private void initToolbar() {
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getString(R.string.flight_flight_booking));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initView() {
        try {
            // The autofill call only runs on Android 8.0 (API 26) and above, because the autofill
            // framework starts at that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(FlightBookingActivity.this);
            }
            etAdults = findViewById(R.id.etAdults);
            etChild = findViewById(R.id.etChild);
            etInfant = findViewById(R.id.etInfant);
            llClassContainer = findViewById(R.id.llClassContainer);
            etClass = findViewById(R.id.etClass);
            directCheckBox = findViewById(R.id.cbIsDirect);
            tvSearch = findViewById(R.id.tvSearch);
            // One Way is checked after a 500 ms delay. Checking it fires its listener, which
            // builds the first leg row, so the container is empty until then. The listeners
            // registered below are already in place when this runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //default select One Way
                    rbtnOneWay.setChecked(true);
                }
            }, 500L);
            // Each radio listener runs both when its button is checked and when it is unchecked,
            // so switching trip type can rebuild the rows twice. Each call clears the container
            // first, so a single fresh row remains either way. Only the checked call changes the
            // add-more visibility.
            rbtnOneWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llAddMoreContainer.setVisibility(View.GONE);
                    }
                    setViewFlightSelectionData(true);
                }
            });
            rbtnRoundTrip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llAddMoreContainer.setVisibility(View.GONE);
                    }
                    setViewFlightSelectionData(true);
                }
            });
            rbtnMultiCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        llAddMoreContainer.setVisibility(View.VISIBLE);
                    }
                    setViewFlightSelectionData(true);
                }
            });

            // The adapters are created empty; cityAdapter is filled only when the airport list
            // reply arrives.
            countryAdapter = new FlightCountryAdapter(FlightBookingActivity.this);
            cityAdapter = new FlightCityAdapter(FlightBookingActivity.this);

            etAdults.setOnClickListener(adultsClickListener);
            etChild.setOnClickListener(childClickListener);
            etInfant.setOnClickListener(infantClickListener);

            llClassContainer.setOnClickListener(classClickListener);
            etClass.setOnClickListener(classClickListener);
            tvSearch.setOnClickListener(searchClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * With isClearData true, the rows are rebuilt from scratch, as on a trip type change; with
     * false, one row is appended, as for add more. Every new row starts with today's departure
     * date and empty cities.
     */
    private void setViewFlightSelectionData(boolean isClearData) {
        try {
            Debug.e("call", "one way:" + rbtnOneWay.isChecked());
            Debug.e("call", "Round way:" + rbtnRoundTrip.isChecked());
            Debug.e("call", "MultiCity:" + rbtnMultiCity.isChecked());
            if (isClearData) {
                llFlightSelectionContainer.removeAllViews();
            }
            View view = getLayoutInflater().inflate(R.layout.view_flight_book_selection, null);
            final EditText etFromCity = view.findViewById(R.id.etFromCity);
            ImageView ivSwipeCity = view.findViewById(R.id.ivSwipeCity);
            final EditText etToCity = view.findViewById(R.id.etToCity);
            final RelativeLayout relDepartureDateContainer = view.findViewById(R.id.relDepartureDateContainer);
            final TextView tvDepartureDate = view.findViewById(R.id.tvDepartureDate);
            final RelativeLayout relReturnDateConatiner = view.findViewById(R.id.relReturnDateContainer);
            final TextView tvReturnDate = view.findViewById(R.id.tvReturnDate);
            // Return date visibility follows whichever button is checked at the moment. INVISIBLE
            // keeps the block's space in the row, unlike GONE.
            if (rbtnOneWay.isChecked()) {
                relReturnDateConatiner.setVisibility(View.INVISIBLE);
            }
            if (rbtnMultiCity.isChecked()) {
                relReturnDateConatiner.setVisibility(View.INVISIBLE);
            }
            if (rbtnRoundTrip.isChecked()) {
                relReturnDateConatiner.setVisibility(View.VISIBLE);
            }
            // Opens the city dialog only when the airport list has arrived and is non-empty. If
            // cityResponse is still null, the exception is caught and nothing opens.
            etFromCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        List<AirportInfo> cities = cityResponse.getAirportCodesResponse.airportInfo;
                        if (cities != null && cities.size() > 0) {
                            showCountryCitySelectionDialog(2, "Select City", etFromCity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            etToCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        List<AirportInfo> cities = cityResponse.getAirportCodesResponse.airportInfo;
                        if (cities != null && cities.size() > 0) {
                            showCountryCitySelectionDialog(3, "Select City", etToCity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The departure defaults to today. The return date text is left as the layout sets it.
            setCurrentDate(tvDepartureDate);

            // Swaps the two city texts in place. The date texts are untouched.
            ivSwipeCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tempFromCity = etFromCity.getText().toString().trim();
                    String tempToCity = etToCity.getText().toString();

                    etFromCity.setText("" + tempToCity);
                    etToCity.setText("" + tempFromCity);
                }
            });

            // The city texts are read at tap time, so the fare calendar request uses the current
            // selection of this row.
            relDepartureDateContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDepartureDatePickerDialog(tvDepartureDate, tvReturnDate, etFromCity.getText().toString(), etToCity.getText().toString());
                }
            });
            relReturnDateConatiner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showReturnDatePickerDialog(tvDepartureDate, tvReturnDate, etFromCity.getText().toString(), etToCity.getText().toString());
                }
            });

            llFlightSelectionContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The format uses Locale.ENGLISH and the same "dd/MM/yyyy" pattern the date dialogs parse, so
     * the text written here can be read back regardless of the app locale.
     */
    private void setCurrentDate(TextView textView) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        textView.setText("" + df.format(cal.getTime()));
    }

    /**
     * Types 2 and 3 both list airports through the shared cityAdapter; any other type leaves the
     * list without an adapter. The dialog is shown first, and its views are then set up through
     * the inflated view.
     */
    private void showCountryCitySelectionDialog(final int type, String title, final EditText editText) {
        try {
            View view = getLayoutInflater().inflate(R.layout.view_search_city_dialog, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(FlightBookingActivity.this);
            builder.setView(view);
            final AlertDialog dialog = builder.show();
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            final EditText etSearch = view.findViewById(R.id.etSearch);
            final ListView listView = view.findViewById(R.id.listView);
            tvTitle.setText(title);
            if (type == 2) {
                listView.setAdapter(cityAdapter);
            } else if (type == 3) {
                listView.setAdapter(cityAdapter);
            }
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (type == 2 || type == 3) {
                        // Each keystroke filters the adapter against the full airport list held in
                        // cityResponse.
                        cityAdapter.filter(s.toString(), (ArrayList<AirportInfo>) cityResponse.getAirportCodesResponse.airportInfo);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (type == 2 || type == 3) {
                        // The item comes from the adapter, so the position matches the filtered
                        // list on screen. Only the airport code is written into the target field.
                        setSelectedItem(editText, cityAdapter.getItem(position).airportCode);
                    }
                    dialog.dismiss();
                    // Clears the search box after dismissal; this fires onTextChanged once more
                    // with an empty string.
                    etSearch.setText("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setSelectedItem(EditText editText, String value) {
        editText.setText("" + value);
    }

    /**
     * Departure date pick
     */
    private void showDepartureDatePickerDialog(final TextView tvDepartureDate, final TextView tvReturnDate, final String fromCity, final String toCity) {
        // Opens the picker on the row's current departure date, with today as the earliest date.
        // If the text does not parse, the ParseException is caught and no picker appears.
        // Multi-city keeps flightSearchType "1".
        try {
            Calendar mMinDate = Calendar.getInstance();
            final Calendar cal = Calendar.getInstance();
            final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String flightSearchType = "1";
            cal.setTime(df.parse(tvDepartureDate.getText().toString()));
            // deptDateCal points to the same Calendar the picker opens on, so fare markers land in
            // that month.
            deptDateCal = cal;
            if (rbtnOneWay.isChecked()) {
                flightSearchType = "1";
            } else if (rbtnRoundTrip.isChecked()) {
                flightSearchType = "2";
            }
            datePicker = new FlightDatePicker(FlightBookingActivity.this);
            datePicker.setOnDatePickListener(new FlightDatePicker.FlightDatePickerListener() {
                @Override
                public void onDatePickListener(Calendar calendar) {
                    String strDate = df.format(calendar.getTime());
                    tvDepartureDate.setText("" + strDate);
                    if (rbtnRoundTrip.isChecked()) {
                        tvReturnDate.setText("" + strDate);
                    }
                }
            });
            datePicker.setDate(cal);
            datePicker.setMinimumDate(mMinDate);
            // With both cities filled in, the picker is not shown here. It is shown only after the
            // fare calendar request answers: getFareCalenderResponseHandle runs on success, and
            // onApiFailure opens the plain picker on failure.
            if (fromCity != null && fromCity.length() != 0 && toCity != null && toCity.length() != 0) {
                // A round trip with an empty return text skips the fare request and shows the
                // picker directly. Other cases with both cities filled wait for the reply.
                if (!(flightSearchType.equals("2") && tvReturnDate.getText().toString().length() == 0)) {
                    apiManager.getFareCalender(Constant.FLIGHT_FARE_CALENDER, tvDepartureDate.getText().toString(), tvReturnDate.getText().toString(),
                            flightSearchType, fromCity, toCity);
                } else {
                    datePicker.show();
                }
            } else {
                datePicker.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Return date pick
     */
    private void showReturnDatePickerDialog(final TextView tvDepartureDate, final TextView tvReturnDate, final String fromCity, final String toCity) {
        // Opens on the current return date, or on today when the return text is empty or equals
        // the add-return label. The earliest selectable day is the row's departure date.
        try {
            Calendar mMinDate = Calendar.getInstance();
            final Calendar cal = Calendar.getInstance();
            final SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            String flightSearchType = "1";
            if (Utils.isNotEmpty(tvReturnDate.getText().toString()) && !tvReturnDate.getText().toString().equalsIgnoreCase(getString(R.string.flight_add_return))) {
                cal.setTime(df.parse(tvReturnDate.getText().toString()));
            }
            // Here deptDateCal holds the return-date calendar, so fare markers are placed in the
            // return month.
            deptDateCal = cal;
            if (rbtnOneWay.isChecked()) {
                flightSearchType = "1";
            } else if (rbtnRoundTrip.isChecked()) {
                flightSearchType = "2";
            }
            datePicker = new FlightDatePicker(FlightBookingActivity.this);
            datePicker.setOnDatePickListener(new FlightDatePicker.FlightDatePickerListener() {
                @Override
                public void onDatePickListener(Calendar calendar) {
                    String strDate = df.format(calendar.getTime());
                    tvReturnDate.setText("" + strDate);
                }
            });
            datePicker.setDate(cal);
            // If the departure text cannot be parsed, the ParseException is caught and no picker
            // appears. For example, a departure of 15/06 makes every day before 15/06
            // unselectable.
            mMinDate.setTime(df.parse(tvDepartureDate.getText().toString()));
            datePicker.setMinimumDate(mMinDate);
            if (fromCity != null && fromCity.length() != 0 && toCity != null && toCity.length() != 0) {
                if (!(flightSearchType.equals("2") && tvReturnDate.getText().toString().length() == 0)) {
                    apiManager.getFareCalender(Constant.FLIGHT_FARE_CALENDER, tvDepartureDate.getText().toString(), tvReturnDate.getText().toString(),
                            flightSearchType, fromCity, toCity);
                } else {
                    datePicker.show();
                }
            } else {
                datePicker.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single-choice list for the given type. Adults run from 1 to 9, so the index is the
     * value minus one. Children and infants run from 0 to 8, so the index equals the value. The
     * soft keyboard is hidden first.
     */
    private void showListViewDailog(String title, final EditText editText, int type) {
        Debug.e("showListViewDailog", "type-" + type);
        Utils.hideSoftKeyword(tvSearch, FlightBookingActivity.this);
        final List<String> items;
        final String items_tmp[];
        int selectedIndex = 0;
        //Class
        if (type == 1) {
            selectedIndex = classIndex;
            items = new ArrayList<>();
            items.add("Economy");
            items.add("Premium Economy");
            items.add("Business");
            items.add("First Class");
            //Adult
        } else if (type == 2) {
            items = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                items.add("" + i);
            }
            selectedIndex = adultIndex;
            //Child
        } else if (type == 3) {
            selectedIndex = childIndex;
            items = new ArrayList<>();
            for (int i = 0; i <= 8; i++) {
                items.add("" + i);
            }
            //Infant
        } else if (type == 4) {
            selectedIndex = infantIndex;
            items = new ArrayList<>();
            for (int i = 0; i <= 8; i++) {
                items.add("" + i);
            }
        } else {
            items = null;
        }

        items_tmp = items.toArray(new String[items.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(FlightBookingActivity.this, R.style.MaterialThemeDialog);
        View view = getLayoutInflater().inflate(R.layout.view_title_dialog, null);
        TextView tvDialogTitle = view.findViewById(R.id.tvTitle);
        tvDialogTitle.setText("" + title);
        builder.setCustomTitle(view);
        // selectedIndex checks the previously chosen row. A value of -1, the start value for
        // children and infants, checks no row.
        builder.setSingleChoiceItems(items_tmp, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String selectedValue = items_tmp[which].toString();
                Debug.e("selected", "-" + selectedValue);
                //Class
                if (type == 1) {
                    classIndex = which;
                    flightClassName = selectedValue;
                    if (which == 0) {
                        flightClassCode = "Y";
                    } else if (which == 1) {
                        flightClassCode = "W";
                    } else if (which == 2) {
                        flightClassCode = "C";
                    } else if (which == 3) {
                        flightClassCode = "F";
                    }
                    Debug.e("-", "ClassName-" + flightClassName + " Code- " + flightClassCode);
                    //Adult
                } else if (type == 2) {
                    // For example, picking "3" adults gives which = 2, so adultIndex becomes 2 and
                    // adultCount becomes "3".
                    adultIndex = which;
                    adultCount = selectedValue;
                    //Child
                } else if (type == 3) {
                    childIndex = which;
                    childCount = selectedValue;
                    //Infant
                } else if (type == 4) {
                    infantIndex = which;
                    infantCount = selectedValue;
                }
                // The chosen text is also written into the tapped field. The search listener
                // parses that text for the seat total.
                setSelectedItem(editText, selectedValue);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Parses the airport list JSON. A non-empty list fills cityAdapter; an empty or missing list
     * shows the reply's error description. A reply without the airport codes response object does
     * nothing. Parse failures are caught and shown.
     */
    private void getFlightAirportCodesListResponseHandle(String response) {
        try {
            Debug.e("onSuccess Flight Airport resp:", "" + response);
            Gson gson = new Gson();
            cityResponse = gson.fromJson(response, FCityResp.class);
            GetAirportCodesResponse resp = cityResponse.getAirportCodesResponse;
            if (resp != null) {
                List<AirportInfo> list = resp.airportInfo;
                if (list != null && list.size() > 0) {
                    cityAdapter.addAll((ArrayList<AirportInfo>) cityResponse.getAirportCodesResponse.airportInfo);
                } else {
                    alertMessages.showCustomErrorMessage(cityResponse.getAirportCodesResponse.error.errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Parses the fare calendar reply, adds one price marker per fare to the current datePicker,
     * and then always shows that picker.
     */
    private void getFareCalenderResponseHandle(String response) {
        try {
            Debug.e("onSuccess Flight Airport resp:", "" + response);
            Gson gson = new Gson();
            fareCalendarResponse = gson.fromJson(response, FareCalenderResp.class);
            FareCalenderResp.GetFareCalendarResponse resp = fareCalendarResponse.getFareCalendarResponse;
            if (resp != null) {
                List<FareCalenderResp.FlightsTravelFare> list = resp.fares;
                if (list != null && list.size() > 0) {
                    List<EventDay> events = new ArrayList<>();
                    for (FareCalenderResp.FlightsTravelFare fareItem : fareCalendarResponse.getFareCalendarResponse.fares) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(deptDateCal.getTime());
                        // travelDate is read as a day of the month and set on a copy of
                        // deptDateCal. For example, with deptDateCal on 20 March, travelDate "5"
                        // puts the marker on 5 March.
                        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fareItem.travelDate));
                        int r = 8;
                        // The fare is truncated toward zero for display, so "1234.9" shows as
                        // 1234.
                        Double doubleFare = Double.valueOf(fareItem.travelFare);
                        int fare = doubleFare.intValue();
                        events.add(new EventDay(calendar, FlightDatePicker.getDrawableText(FlightBookingActivity.this, "" + fare, Typeface.DEFAULT, R.color.black_title, r)));
                    }
                    // The markers are set before show is called at the end, so they appear when
                    // the picker opens.
                    datePicker.setEvents(events);
                } else {
                    alertMessages.showCustomErrorMessage(fareCalendarResponse.getFareCalendarResponse.error.errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block even when parsing failed, so the picker opens with or without
        // markers.
        datePicker.show();
    }
}
