/*
 * Shows flight search results for a one-way or round trip. Each result is routed into an outbound
 * or return list by the last two characters of its serial number, sorted by total fare and handed
 * to one of two list adapters. onCreate reads the search parameters from intent extras and sends
 * the availability request. The shared API listener routes that reply, and the fare calendar reply
 * that marks prices on the date picker, by request id. Filter choices from FlightFilterActivity
 * (request 101) and price bounds kept in static Constant fields narrow the lists, and the sort
 * arrows switch price order. The public setSelected methods take positions in the filtered lists;
 * their fares add up to the total shown, and their track numbers are joined for
 * FlightDetailActivity.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applandeo.materialcalendarview.EventDay;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.FlightDepartSearchListAdapter;
import com.obvoria.adapter.FlightReturnSearchListAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.FlightSearchInfo;
import com.obvoria.gson.resp.flightModule.FAvailableResp;
import com.obvoria.gson.resp.flightModule.FareCalenderResp;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.FlightDatePicker;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public class FlightAvailableListActivity extends BaseActivity {
    @BindView(R.id.ivSFlight)
    ImageView ivSFlight;
    @BindView(R.id.ivSFlightReturn)
    ImageView ivSFlightReturn;
    @BindView(R.id.ivSortDepartArrow)
    ImageView ivSortDepartArrow;
    @BindView(R.id.ivSortReturnArrow)
    ImageView ivSortReturnArrow;
    @BindView(R.id.llHeaderDepartContainer)
    LinearLayout llHeaderDepartContainer;
    @BindView(R.id.llHeaderReturnContainer)
    LinearLayout llHeaderReturnContainer;
    @BindView(R.id.llPriceInfoContainer)
    LinearLayout llPriceInfoContainer;
    @BindView(R.id.llSelectedFDepart)
    LinearLayout llSelectedFDepart;
    @BindView(R.id.llSelectedFReturn)
    LinearLayout llSelectedFReturn;
    @BindView(R.id.llSummarySelectedFlight)
    LinearLayout llSummarySelectedFlight;
    @BindView(R.id.lvDepartFlight)
    ListView lvDepartFlight;
    @BindView(R.id.lvReturnFlight)
    ListView lvReturnFlight;
    @BindView(R.id.tvBook)
    Button tvBook;
    @BindView(R.id.tvDepartureDate)
    TextView tvDepartureDate;
    @BindView(R.id.tvFrmCityDepart)
    TextView tvFrmCityDepart;
    @BindView(R.id.tvFrmCityReturn)
    TextView tvFrmCityReturn;
    @BindView(R.id.tvReturnDate)
    TextView tvReturnDate;
    @BindView(R.id.tvSDuration)
    TextView tvSDuration;
    @BindView(R.id.tvSDurationReturn)
    TextView tvSDurationReturn;
    @BindView(R.id.tvSFInfo)
    TextView tvSFInfo;
    @BindView(R.id.tvSFInfoReturn)
    TextView tvSFInfoReturn;
    @BindView(R.id.tvSFrmCity)
    TextView tvSFrmCity;
    @BindView(R.id.tvSFrmCityReturn)
    TextView tvSFrmCityReturn;
    @BindView(R.id.tvSTime)
    TextView tvSTime;
    @BindView(R.id.tvSTimeReturn)
    TextView tvSTimeReturn;
    @BindView(R.id.tvSToCity)
    TextView tvSToCity;
    @BindView(R.id.tvSToCityReturn)
    TextView tvSToCityReturn;
    @BindView(R.id.tvToCityDepart)
    TextView tvToCityDepart;
    @BindView(R.id.tvToCityReturn)
    TextView tvToCityReturn;
    @BindView(R.id.tvTotalFare)
    TextView tvTotalFare;
    @BindView(R.id.tvTravellerInfo)
    TextView tvTravellerInfo;
    @BindView(R.id.viewHDivider)
    View viewHDivider;
    @BindView(R.id.viewSelectedDivider)
    View viewSelectedDivider;

    public Toolbar toolbar;
    /**
     * Search parameters copied from intent extras in onCreate. "1" is handled as one-way and "2"
     * as round trip. Other values take different branches in different methods, so callers should
     * send only these two.
     */
    public String journeyType;
    public String fromCityCode;
    public String toCityCode;
    /**
     * Kept in dd/MM/yyyy form; the date pickers and the fare calendar handler parse it with that
     * pattern, and the pickers write it back the same way.
     */
    public String departureDate;
    public String returnDate;
    public String flightClass;
    /**
     * Passenger counts are kept as strings and forwarded as they are. setTravellerInfo parses them
     * with Integer.parseInt, so a null or non-numeric value only makes the summary line fail
     * quietly.
     */
    public String adultCount;
    public String childCount;

    public String airlineType,infantCount;
    /**
     * Created in initView for every journey; the return adapter is created only when journeyType
     * is "2", so it stays null for one-way searches.
     */
    public FlightDepartSearchListAdapter departSearchAdapter;
    /**
     * false means cheapest first. The sort arrow flips it, and setFilterableData reads it so a
     * refilter keeps the order the user chose.
     */
    public boolean departSortDescending = false;
    public FlightReturnSearchListAdapter returnFlightAdapter;
    public boolean returnSortDescending = false;
    public boolean isDomestic;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public FareCalenderResp fareCalendarResp;
    /**
     * Replaced by a new picker each time a date header is tapped. The failure path of the listener
     * and the fare calendar handler show whichever picker was created last.
     */
    public FlightDatePicker datePicker;

    /**
     * Read by position in setSelectedFReturnNonDomestic; setFilterableData resets it to an empty
     * list.
     */
    public ArrayList<FlightSearchInfo> nonDomesticFlightInfos = new ArrayList<>();
    public ArrayList<FlightSearchInfo> secondFlightInfos = new ArrayList<>();

    /**
     * Every result from the last non-empty availability reply, both directions together.
     * getFilterValues builds the filter options and price bounds from it.
     */
    public ArrayList<FlightDetails> allFlightDetails = new ArrayList<>();
    /**
     * The lists the adapters actually show. Positions passed to setSelectedFDepart and
     * setSelectedFReturn index into these, not into the unfiltered lists.
     */
    public ArrayList<FlightDetails> departFilteredFlights = new ArrayList<>();
    public ArrayList<FlightDetails> returnFilteredFlights = new ArrayList<>();
    /**
     * Unfiltered outbound and return results. They are the base that each refilter starts from, so
     * filtering never loses results.
     */
    public ArrayList<FlightDetails> departFlights = new ArrayList<>();
    public ArrayList<FlightDetails> returnFlights = new ArrayList<>();
    /**
     * -1 means nothing is selected on that leg; the setSelected methods write these.
     */
    public int selectedDepartPos = -1;
    public int selectedReturnPos = -1;
    /**
     * The two fares are summed for the total shown. A leg with no selection counts as 0.00.
     */
    public double selectedDepartFare = 0.00;
    public double selectedReturnFare = 0.00;
    /**
     * Joined as depart,return when booking, so an empty return part leaves a trailing comma.
     */
    public String selectedDepartTrackNo = "";
    public String selectedReturnTrackNo = "";

    /**
     * Successful responses are routed by request id. A failed fare calendar request still opens
     * the picker; finish callbacks and other failures do nothing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFinish(int requestid, int statuscode, String responsemsg) {

        }

        @Override
        public void onApiFailure(int requestid, int statuscode, String responsemsg) {
            // Both date dialogs create the picker before they request fares, so it normally exists
            // here and simply opens without fare markers.
            if (requestid == Constant.FLIGHT_FARE_CALENDER && datePicker != null) {
                datePicker.show();
            }
        }

        @Override
        public void onApiSuccess(int requestid, int statuscode, String responsemsg) {
            if (requestid == Constant.FLIGHT_AVAILABLE_LIST){
                flightAvailableListResponseHandle(responsemsg);
            }else if (requestid == Constant.FLIGHT_FARE_CALENDER) {
                getFareCalenderResponseHandle(responsemsg);
            }
        }
    };

    /**
     * super.onBackPressed finishes the screen, but the static filter selections in Constant are
     * still cleared afterwards, so the next search starts with no stops, airlines, price range or
     * refundable choice selected. fMinPrice and fMaxPrice are not reset here; the next result
     * overwrites them in getFilterValues.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Debug.e("call","onBackPressed");
        Constant.lastSelectedFlightStops.clear();
        Constant.lastSelectedFlightAirlineName.clear();
        Constant.fMinPriceSelected = "";
        Constant.fMaxPriceSelected = "";
        Constant.isRefundableSelected = -1;
    }

    /**
     * The order of steps matters. Views are bound before anything touches them, and extras are
     * read before initToolbar uses the city codes in the title. initView creates the adapters
     * before the availability request, so they exist when its reply comes in. setHeaderData runs
     * last. Any exception is shown as an error message instead of crashing the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search_list);

        alertMessages = new AlertMessages(this);
        try {
            ButterKnife.bind(this);
            journeyType = getIntent().getStringExtra("journeyType");
            fromCityCode = getIntent().getStringExtra("frmCityCode");
            toCityCode = getIntent().getStringExtra("toCityCode");
            departureDate = getIntent().getStringExtra("departureDate");
            returnDate = getIntent().getStringExtra("returnDate");
            flightClass = getIntent().getStringExtra("flightClass");
            adultCount = getIntent().getStringExtra("adult");
            childCount = getIntent().getStringExtra("child");
            infantCount = getIntent().getStringExtra("infant");
            airlineType = getIntent().getStringExtra("airlineType");
            // Defaults to false when the extra is absent, which makes a round trip search send
            // ServiceType "0".
            isDomestic = getIntent().getBooleanExtra("isDomestic", false);

            Debug.e("call","frmCityCode:"+fromCityCode+" toCityCode:"+toCityCode+" departureDate:"+departureDate+" returnDate:"+returnDate+" ");
            apiManager = new APIManager(this);
            // The listener is registered before any request is sent, so no reply can arrive
            // without a handler.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
            getSearchAvailableFlightList();
            setHeaderData();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the distinct airline codes and stop counts collected by getFilterValues; before
        // the first reply both lists are empty. Request code 101 is matched in onActivityResult.
        int id = item.getItemId();
        if (id == R.id.action_filter) {
            try {
                Intent intentFilter = new Intent(this, FlightFilterActivity.class);
                intentFilter.putStringArrayListExtra("stopName", stopNames);
                intentFilter.putStringArrayListExtra("airlineName", airlineNames);
                startActivityForResult(intentFilter, 101);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    selectedStops = data.getStringArrayListExtra("selectedStops");
                    selectedAirlines = data.getStringArrayListExtra("selectedAirlineName");

                    for (int i = 0; i < selectedStops.size(); i++) {
                        Debug.e("listStops:", "selected:" + selectedStops.get(i));
                    }

                    for (int i = 0; i < selectedAirlines.size(); i++) {
                        Debug.e("listAirlineName:", "selected:" + selectedAirlines.get(i));
                    }

                    // Refilters only when something differs from the full result set. Example: no
                    // stops and no airlines chosen, and the selected min and max equal fMinPrice
                    // and fMaxPrice → no refilter, and the lists keep their content. Prices are
                    // compared as strings, case-insensitively, so "1500.0" and "1500" count as
                    // different.
                    if (selectedStops.size() > 0 || selectedAirlines.size() > 0 || !Constant.fMinPrice.equalsIgnoreCase(Constant.fMinPriceSelected) || !Constant.fMaxPrice.equalsIgnoreCase(Constant.fMaxPriceSelected)) {
                        setFilterableData();
                    }

                }

                if (resultCode == 1) {
                    Debug.e("call 1", "RESULT_FIRST_USER");
                    setWithoutFilterableData();
                }
            }
            if (resultCode == RESULT_OK && (requestCode == 102 || requestCode == 103)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * The title reads "<from> to <to>" from the city codes. The up arrow calls onBackPressed, so
     * leaving through the toolbar also clears the static filter selections.
     */
    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(fromCityCode + " to " + toCityCode);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The autofill framework exists only from API 26 (Android O), so the call is gated to
            // those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(FlightAvailableListActivity.this);
            }

            // The outbound list is always shown. The return list starts hidden and is made visible
            // only with a round trip adapter.
            lvDepartFlight.setVisibility(View.VISIBLE);
            lvReturnFlight.setVisibility(View.GONE);
            departSearchAdapter = new FlightDepartSearchListAdapter(this);
            lvDepartFlight.setAdapter(departSearchAdapter);

            if (journeyType.equalsIgnoreCase("2")) {
                returnFlightAdapter = new FlightReturnSearchListAdapter(this);
                lvReturnFlight.setAdapter(returnFlightAdapter);
                lvReturnFlight.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Rebuilds both filtered lists from the unfiltered departFlights and returnFlights. With both
     * airlines and stops chosen, a flight must match both. With one of them chosen, it must match
     * that one. With neither, only price counts. In every branch the total must lie between
     * fMinPriceSelected and fMaxPriceSelected, inclusive. Example: airlines {AI}, no stops, range
     * 3000–6000 → an AI flight at 4500 stays, an AI flight at 7000 and every other airline drop
     * out. If a price cannot be parsed, the whole refilter stops and an error is shown.
     */
    private void setFilterableData() {
        try {
            Debug.e("call setFilterableData", "journeyType:" + journeyType);
            nonDomesticFlightInfos = new ArrayList<>();
            secondFlightInfos = new ArrayList<>();
            departFilteredFlights = new ArrayList<>();
            returnFilteredFlights = new ArrayList<>();
            if (selectedAirlines.size() > 0 && selectedStops.size() > 0) {
                for (int i = 0; i < departFlights.size(); i++) {
                    FlightDetails flightDetails = departFlights.get(i);
                    // Stops is compared through its string form, so a Stops value of 0 matches the
                    // selected entry "0" sent back by the filter screen.
                    if (selectedAirlines.contains(flightDetails.AirlineCode)
                            && selectedStops.contains("" + flightDetails.Stops)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        departFilteredFlights.add(flightDetails);
                    }
                }
            } else if (selectedAirlines.size() > 0) {
                for (int i = 0; i < departFlights.size(); i++) {
                    FlightDetails flightDetails = departFlights.get(i);
                    if (selectedAirlines.contains(flightDetails.AirlineCode)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        departFilteredFlights.add(flightDetails);
                    }
                }
            } else if (selectedStops.size() > 0) {
                for (int i = 0; i < departFlights.size(); i++) {
                    FlightDetails flightDetails = departFlights.get(i);
                    if (selectedStops.contains("" + flightDetails.Stops)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        departFilteredFlights.add(flightDetails);
                    }
                }
            } else {
                for (int i = 0; i < departFlights.size(); i++) {
                    FlightDetails flightDetails = departFlights.get(i);
                    if (Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        departFilteredFlights.add(flightDetails);
                    }
                }
            }

            // Sorts with the direction currently set by the arrow, so a refilter does not undo the
            // user's chosen order before the list goes to the adapter.
            if (departSortDescending){
                Collections.sort(departFilteredFlights, new CustomComparatorDESCNewNew());
            }else {
                Collections.sort(departFilteredFlights, new CustomComparatorASCNewNew());
            }
            departSearchAdapter.addAll(departFilteredFlights);

            // The return leg uses the same four rules against returnFlights. For a one-way trip
            // returnFlights is usually empty, so this leaves an empty list.
            if (selectedAirlines.size() > 0 && selectedStops.size() > 0) {
                for (int i = 0; i < returnFlights.size(); i++) {
                    FlightDetails flightDetails = returnFlights.get(i);
                    if (selectedAirlines.contains(flightDetails.AirlineCode)
                            && selectedStops.contains("" + flightDetails.Stops)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        returnFilteredFlights.add(flightDetails);
                    }
                }
            } else if (selectedAirlines.size() > 0) {
                for (int i = 0; i < returnFlights.size(); i++) {
                    FlightDetails flightDetails = returnFlights.get(i);
                    if (selectedAirlines.contains(flightDetails.AirlineCode)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        returnFilteredFlights.add(flightDetails);
                    }
                }
            } else if (selectedStops.size() > 0) {
                for (int i = 0; i < returnFlights.size(); i++) {
                    FlightDetails flightDetails = returnFlights.get(i);
                    if (selectedStops.contains("" + flightDetails.Stops)
                            && Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        returnFilteredFlights.add(flightDetails);
                    }
                }
            } else {
                for (int i = 0; i < returnFlights.size(); i++) {
                    FlightDetails flightDetails = returnFlights.get(i);
                    if (Double.parseDouble(flightDetails.TotalAmount) >= Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount) <= Double.parseDouble(Constant.fMaxPriceSelected)) {
                        returnFilteredFlights.add(flightDetails);
                    }
                }
            }
            if (returnSortDescending){
                Collections.sort(returnFilteredFlights, new CustomComparatorDESCNewNew());
            }
            else {
                Collections.sort(returnFilteredFlights, new CustomComparatorASCNewNew());
            }
            // the return adapter only exists for round trips
            if (returnFlightAdapter != null) {
                returnFlightAdapter.addAll(returnFilteredFlights);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Dates are shown in display format from the dd/MM/yyyy values. A one-way trip hides the
     * return header and divider. A round trip fills the return header with the city codes swapped,
     * since that leg flies back. setTravellerInfo runs last because it reads the date text these
     * lines set.
     */
    private void setHeaderData() {
        try {
            tvDepartureDate.setText(Utils.getDisplayFlightDateFormat(departureDate));

            if (journeyType.equalsIgnoreCase("1")) {
                tvFrmCityDepart.setText("" + fromCityCode);
                tvToCityDepart.setText("" + toCityCode);
                llHeaderReturnContainer.setVisibility(View.GONE);
                viewHDivider.setVisibility(View.GONE);
            } else if (journeyType.equalsIgnoreCase("2")) {
                tvFrmCityDepart.setText("" + fromCityCode);
                tvToCityDepart.setText("" + toCityCode);
                tvFrmCityReturn.setText("" + toCityCode);
                tvToCityReturn.setText("" + fromCityCode);
                llHeaderReturnContainer.setVisibility(View.VISIBLE);
                viewHDivider.setVisibility(View.VISIBLE);
                tvReturnDate.setText(Utils.getDisplayFlightDateFormat(returnDate));
            }
            setTravellerInfo();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Builds the subtitle from the city codes, an arrow, the displayed dates and the traveller
     * total. Example: adult "2", child "1", infant "0" → "3 Travellers". Anything other than "1"
     * is treated as a round trip, using the two-way arrow and both dates. Any failure, such as a
     * non-numeric count, is only logged, so the old text stays.
     */
    private void setTravellerInfo() {
        try{
            String travelRoutes="", travelDate="", travellerCount="";
            if (journeyType.equalsIgnoreCase("1")) {
                travelRoutes = String.format(" %s ", "\u279D");
            } else {
                travelRoutes = String.format(" %s ", "\u21C6");
            }

            if (journeyType.equalsIgnoreCase("1")) {
                travelDate = tvDepartureDate.getText().toString();
            } else {
                travelDate = tvDepartureDate.getText().toString()+" - "+tvReturnDate.getText().toString();
            }

            int travellerTotalCount = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
            travellerCount = ""+travellerTotalCount;

            String travellerInfoText = fromCityCode+travelRoutes+toCityCode+" \u2022 "+travelDate+" \u2022 "+travellerCount+" Travellers";
            tvTravellerInfo.setText(travellerInfoText);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The divider between the two selected-flight summaries is shown only while both summaries are
     * visible, so callers must set their own visibility first.
     */
    private void setVisibilityDivider() {
        if (llSelectedFDepart.getVisibility() == View.VISIBLE && llSelectedFReturn.getVisibility() == View.VISIBLE) {
            viewSelectedDivider.setVisibility(View.VISIBLE);
        } else {
            viewSelectedDivider.setVisibility(View.GONE);
        }
    }


    public double spareFareA = 0.00;
    public double spareFareB = 0.00;
    public int spareCount = 0;

    private void setWithoutFilterableData(){
        try{
            Debug.e("call","method setWithoutFilterableData");
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Presets the picker to the current departure date, or today when none is set, and blocks
     * dates before today. If a city code is missing, or a round trip has no return date shown, the
     * picker opens at once. Otherwise fares are requested first, and the picker opens from the
     * fare reply or the failure callback. A departureDate that does not parse as dd/MM/yyyy throws
     * ParseException, and the picker is never shown.
     */
    private void showDepartureDatePickerDialog(){
        try {
            final Calendar currentDate = Calendar.getInstance();
            final Calendar toDate      = Calendar.getInstance();

            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            if (Utils.isNotEmpty(departureDate)) {
                toDate.setTime(dateFormat.parse(departureDate));
            }

            datePicker = new FlightDatePicker(this);
            // Picking a date updates departureDate, the header and the subtitle, then runs a fresh
            // search with the new date.
            datePicker.setOnDatePickListener(new FlightDatePicker.FlightDatePickerListener() {
                @Override
                public void onDatePickListener(Calendar selectedDate) {
                    departureDate = dateFormat.format(selectedDate.getTime());
                    tvDepartureDate.setText(""+Utils.getDisplayFlightDateFormat(departureDate));
                    setTravellerInfo();
                    getSearchAvailableFlightList();
                }
            });
            datePicker.setDate(toDate);
            datePicker.setMinimumDate(currentDate);

            // Any journey type other than "2" is sent to the fare calendar as "1".
            String j_type = journeyType.equalsIgnoreCase("2")? "2" : "1";

            if(fromCityCode == null || fromCityCode.length() == 0 ||
                    toCityCode == null || toCityCode.length() == 0 ||
                    (j_type.equals("2") && tvReturnDate.getText().toString().length() == 0)){
                datePicker.show();
            } else
                apiManager.getFareCalender(Constant.FLIGHT_FARE_CALENDER, departureDate, returnDate, j_type, fromCityCode, toCityCode);

        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the departure picker, except it presets and writes returnDate and its header.
     * Fares are requested through the same FLIGHT_FARE_CALENDER id, so the same handler marks
     * them.
     */
    private void showReturnDatePickerDialog(){
        try {
            final Calendar currentDate = Calendar.getInstance();
            final Calendar toDate      = Calendar.getInstance();

            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            if (Utils.isNotEmpty(returnDate)) {
                toDate.setTime(dateFormat.parse(returnDate));
            }

            datePicker = new FlightDatePicker(this);
            datePicker.setOnDatePickListener(new FlightDatePicker.FlightDatePickerListener() {
                @Override
                public void onDatePickListener(Calendar selectedDate) {
                    returnDate = dateFormat.format(selectedDate.getTime());
                    tvReturnDate.setText(""+Utils.getDisplayFlightDateFormat(returnDate));
                    setTravellerInfo();
                    getSearchAvailableFlightList();
                }
            });
            datePicker.setDate(toDate);
            datePicker.setMinimumDate(currentDate);

            String j_type = journeyType.equalsIgnoreCase("2")? "2" : "1";

            if(fromCityCode == null || fromCityCode.length() == 0 ||
                    toCityCode == null || toCityCode.length() == 0 ||
                    (j_type.equals("2") && tvReturnDate.getText().toString().length() == 0)){
                datePicker.show();
            } else
                apiManager.getFareCalender(Constant.FLIGHT_FARE_CALENDER, departureDate, returnDate, j_type, fromCityCode, toCityCode);

        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    /**
     * Derives ServiceType from the trip. One-way sends "0". A round trip sends "1" only when
     * isDomestic is true, otherwise "0". Any other journey type sends "0". Example: journeyType
     * "2", isDomestic false → "0". The reply reaches flightAvailableListResponseHandle through the
     * listener, and each date pick calls this again.
     */
    private void getSearchAvailableFlightList() {
        try {
            String ServiceType = "1";
            if (this.journeyType.equalsIgnoreCase("1")) {
                ServiceType = "0";
            } else if (this.journeyType.equalsIgnoreCase("2")) {
                ServiceType = this.isDomestic ? ServiceType : "0";
            } else {
                ServiceType = "0";
            }

            this.apiManager.getFlightAvailabilityList(Constant.FLIGHT_AVAILABLE_LIST, fromCityCode, toCityCode, departureDate, returnDate, journeyType,this.flightClass, adultCount, childCount, infantCount, airlineType, ServiceType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter options sent to the filter screen, and the selections it returns. setFilterableData
     * reads the selections; both are empty until the first filter result.
     */
    public ArrayList<String> stopNames = new ArrayList<>();
    public ArrayList<String> airlineNames = new ArrayList<>();
    public ArrayList<String> selectedStops = new ArrayList<>();
    public ArrayList<String> selectedAirlines = new ArrayList<>();
    /**
     * Parses the reply with Gson. A reply without flightDetails shows the error description it
     * carries. A non-empty list replaces every result list. Each result goes to the outbound list
     * when its SrNo ends in "AO" and to the return list when it ends in "AR", matched
     * case-insensitively. Example: SrNo "7AR" → return. Both lists are sorted cheapest first,
     * copied into the filtered lists and pushed to the adapters, and then the filter options are
     * rebuilt.
     */
    private void flightAvailableListResponseHandle(String response) {
        try {
            Debug.e("onSuccess flight available resp:", "-" + response);

            FAvailableResp fResp = new Gson().fromJson(response, FAvailableResp.class);
            if (fResp.getFlightAvailibilityResponse != null) {
                if (fResp.getFlightAvailibilityResponse.flightDetails != null) {
                    // An empty result list changes nothing, so the results from the previous
                    // search stay on screen.
                    if (fResp.getFlightAvailibilityResponse.flightDetails.size() > 0){
                        allFlightDetails = new ArrayList<>();
                        departFlights = new ArrayList<>();
                        returnFlights = new ArrayList<>();

                        departFilteredFlights = new ArrayList<>();
                        returnFilteredFlights = new ArrayList<>();

                        allFlightDetails.addAll(fResp.getFlightAvailibilityResponse.flightDetails);

                        for (FlightDetails details : fResp.getFlightAvailibilityResponse.flightDetails){
                            String ap="";
                            // SrNo must have at least two characters; a shorter one makes
                            // substring throw, which aborts the whole reply and shows the
                            // exception message. Results ending in neither suffix appear only in
                            // allFlightDetails.
                            int sLen = details.SrNo.length()-2;
                            ap = details.SrNo.substring(sLen);
                            Debug.e("call","==>"+ap);
                            if (ap.equalsIgnoreCase("AO")){
                                Debug.e("call","Add ==>"+ap);
                                departFlights.add(details);
                            }

                            if (ap.equalsIgnoreCase("AR")){
                                Debug.e("call","Add ==>"+ap);
                                returnFlights.add(details);
                            }
                        }

                        // Lists are filled only when the leg has results, so an empty leg leaves
                        // its adapter unchanged.
                        if (departFlights.size() > 0){
                            Collections.sort(departFlights, new CustomComparatorASCNewNew());
                            departFilteredFlights.addAll(departFlights);
                            departSearchAdapter.addAll(departFilteredFlights);
                        }

                        if (returnFlights.size() > 0){
                            Collections.sort(returnFlights, new CustomComparatorASCNewNew());
                            returnFilteredFlights.addAll(returnFlights);
                            returnFlightAdapter.addAll(returnFilteredFlights);
                        }

                        Debug.e("call","All size:"+allFlightDetails.size());
                        Debug.e("call","D size:"+departFlights.size());
                        Debug.e("call","R size:"+returnFlights.size());
                        Debug.e("call","Dis D size:"+departFilteredFlights.size());
                        Debug.e("call","Dis R size:"+returnFilteredFlights.size());
                        getFilterValues();
                    }
                }else {
                    alertMessages.showCustomErrorMessage(fResp.getFlightAvailibilityResponse.error.errorDescription);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Each fare carries a day-of-month number, which is placed in the month of departureDate, or
     * the current month when that is empty. The fare is cut to a whole number and drawn as a small
     * text marker on that day. Example: travelDate "14", travelFare "5234.75" → day 14 of that
     * month shows "5234". A reply without fares shows its error description.
     */
    private void getFareCalenderResponseHandle(String response) {
            try {
                Debug.e("onSuccess Flight Airport resp:", "" + response);
                fareCalendarResp = new Gson().fromJson(response, FareCalenderResp.class);
                if (fareCalendarResp.getFareCalendarResponse != null) {
                    if (fareCalendarResp.getFareCalendarResponse.fares != null && fareCalendarResp.getFareCalendarResponse.fares.size() > 0) {

                        List<EventDay> events = new ArrayList<>();
                        for (FareCalenderResp.FlightsTravelFare f : fareCalendarResp.getFareCalendarResponse.fares) {
                            Calendar calendar = Calendar.getInstance();
                            final SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

                            if(Utils.isNotEmpty(departureDate)) {
                                calendar.setTime(inputFormat.parse(departureDate));
                            }
                            int cal_date = Integer.parseInt(f.travelDate);
                            calendar.set(Calendar.DATE, cal_date);

                            Drawable drawable = FlightDatePicker.getDrawableText(this,
                                    "" + Double.valueOf(f.travelFare).intValue(), Typeface.DEFAULT,
                                    R.color.black_title, 8);
                            events.add(new EventDay(calendar, drawable));
                        }
                        datePicker.setEvents(events);
                    } else {
                        alertMessages.showCustomErrorMessage(fareCalendarResp.getFareCalendarResponse.error.errorDescription);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Outside the try, so the picker opens even when parsing fails or no fares came back;
            // it then simply has no markers.
            datePicker.show();
        }

    /**
     * Gathers one airline code and one stop count per result, from both directions. It stores the
     * lowest and highest TotalAmount in Constant.fMinPrice and fMaxPrice as the full price range.
     * Then it removes duplicates, keeping the first-seen order, and sorts. Stops sort as strings,
     * so "10" would come before "2". It is called only after a non-empty reply, so Collections.min
     * and max have at least one element.
     */
    private void getFilterValues(){
        try{
            for (int j=0; j<allFlightDetails.size(); j++){
                FlightDetails flightDetails = allFlightDetails.get(j);

                String aCode = flightDetails.AirlineCode;
                airlineNames.add(aCode);

                String stops = flightDetails.Stops+"";
                stopNames.add(stops);
            }

            FlightDetails min = Collections.min(allFlightDetails, new CustomComparatorMinMaxPrice());
            FlightDetails max = Collections.max(allFlightDetails, new CustomComparatorMinMaxPrice());

            // Stored as strings because onActivityResult compares them as text with the selected
            // bounds, and setFilterableData parses them back to doubles.
            Constant.fMinPrice = min.TotalAmount+"";
            Constant.fMaxPrice = max.TotalAmount+"";

            //remove duplicate value
            stopNames = new ArrayList<>(new LinkedHashSet<>(stopNames));
            airlineNames = new ArrayList<>(new LinkedHashSet<>(airlineNames));

            Collections.sort(stopNames);
            Collections.sort(airlineNames);

            Debug.e("getFilterValues", " listAirlineName:" + airlineNames.toString());
            Debug.e("getFilterValues", " listStopName:" + stopNames.toString());
            Debug.e("getFilterValues", " MinPrice:" + Constant.fMinPrice+" MaxPrice:"+Constant.fMaxPrice);
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Runs when the departure date header is tapped; the return date header works the same way
     * below.
     */
    @OnClick(R.id.tvDepartureDate)
    public void OnClickDepartureDate() {
        try{
                showDepartureDatePickerDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.tvReturnDate)
    public void OnClickReturnDate() {
        try{
            showReturnDatePickerDialog();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins both track numbers with a comma. Example: only an outbound flight with track "T1"
     * selected → "T1,"; nothing selected → ",".
     */
    @OnClick(R.id.tvBook)
    public void OnClickBookFlight() {
        try{
            startFlightDetailActivity(selectedDepartTrackNo+","+selectedReturnTrackNo);
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Flips the direction, swaps the arrow icon to match and re-sorts the filtered list in place
     * before giving it to the adapter again. The new order changes which flight each position
     * refers to in setSelectedFDepart.
     */
    @OnClick(R.id.ivSortDepartArrow)
    public void OnClickSortDepartArrow() {
        try {
            departSortDescending = !departSortDescending;
            if (departSortDescending){
                ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_down);
                Collections.sort(departFilteredFlights, new CustomComparatorDESCNewNew());
            }else {
                ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_up);
                Collections.sort(departFilteredFlights, new CustomComparatorASCNewNew());
            }
            departSearchAdapter.addAll(departFilteredFlights);
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Mirror of the outbound toggle, applied to returnFilteredFlights and the return adapter.
     */
    @OnClick(R.id.ivSortReturnArrow)
    public void OnClickSortReturnArrow() {
        try {
            returnSortDescending = !returnSortDescending;
            if (returnSortDescending){
                ivSortReturnArrow.setImageResource(R.drawable.ic_price_arrow_down);
                Collections.sort(returnFilteredFlights, new CustomComparatorDESCNewNew());
            }else {
                ivSortReturnArrow.setImageResource(R.drawable.ic_price_arrow_up);
                Collections.sort(returnFilteredFlights, new CustomComparatorASCNewNew());
            }
            returnFlightAdapter.addAll(returnFilteredFlights);
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Forwards the passenger counts and the joined track number. It uses startActivity, so this
     * screen gets no result from it.
     */
    public void startFlightDetailActivity(String trackNo) {
        try {
            Debug.e("call", "onClick trackNo:" + trackNo);
            Intent detailsIntent = new Intent(this, FlightDetailActivity.class);
            detailsIntent.putExtra("adult",adultCount);
            detailsIntent.putExtra("child",childCount);
            detailsIntent.putExtra("infant",infantCount);
            detailsIntent.putExtra("trackNo",trackNo);
            startActivity(detailsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the final character of the string. Example: "T1," → "T1". Null and empty strings are
     * returned unchanged.
     */
    public String removeLastCharacter(String str) {
        String result = str;
        if ((str != null) && (str.length() > 0)) {
            result = str.substring(0, str.length() - 1);
        }
        return result;
    }

    /**
     * The position indexes departFilteredFlights, and -1 clears the outbound choice. The total is
     * the sum of both fares, formatted to two decimals in the default locale after the currency
     * symbol. Example: 4500.5 outbound + 3999 return → "8499.50". An out-of-range position throws,
     * and the exception message is shown.
     */
    public void setSelectedFDepart(final int selectedPos){
        try {
            Debug.e("setSelectedFDepart Method", "selectedPos:" + selectedPos);
            selectedDepartPos = selectedPos;
            if (selectedPos == -1){
                selectedDepartFare = 0.00;
                selectedDepartTrackNo = "";
            }else {
                FlightDetails depFlightDetails = departFilteredFlights.get(selectedPos);
                    selectedDepartTrackNo = depFlightDetails.TrackNo;
                    selectedDepartFare = Double.parseDouble(depFlightDetails.TotalAmount);
            }
            tvTotalFare.setText(""+getString(R.string.Rs_Symbol) +String.format("%.2f",selectedDepartFare+selectedReturnFare));
            llPriceInfoContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Same as the outbound version, but indexes returnFilteredFlights and updates the return fare
     * and track number.
     */
    public void setSelectedFReturn(final int selectedPos){
        try {
            Debug.e("setSelectedFReturn Method", "selectedPos:" + selectedPos);
            selectedReturnPos = selectedPos;
            if (selectedPos == -1){
                selectedReturnFare = 0.00;
                selectedReturnTrackNo = "";
            }else {
                FlightDetails returnFlightDetails = returnFilteredFlights.get(selectedPos);
                    selectedReturnTrackNo = returnFlightDetails.TrackNo;
                    selectedReturnFare = Double.parseDouble(returnFlightDetails.TotalAmount);
            }
            tvTotalFare.setText(""+getString(R.string.Rs_Symbol) +String.format("%.2f",selectedDepartFare+selectedReturnFare));
            llPriceInfoContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * The position indexes nonDomesticFlightInfos, and -1 hides the return summary. The whole
     * summary block stays visible while either leg has a selection. A selection loads the airline
     * logo from URLs.FLIGHT_LOGO plus the airline code and ".png", falling back to the not-found
     * image. It also fills in the flight number, the reversed route and the times.
     */
    public void setSelectedFReturnNonDomestic(final int selectedPos) {
        try {
            Debug.e("setSelectedFReturn NonDomestic Method", "selectedPos:" + selectedPos);
            selectedReturnPos = selectedPos;

            if (selectedPos == -1 && selectedDepartPos == -1) {
                llSummarySelectedFlight.setVisibility(View.GONE);
            } else {
                llSummarySelectedFlight.setVisibility(View.VISIBLE);
            }

            if (selectedPos == -1) {
                llSelectedFReturn.setVisibility(View.GONE);
                selectedReturnFare = 0.00;
                // Called after the return summary's visibility is set, because
                // setVisibilityDivider reads it.
                setVisibilityDivider();
            } else {
                llSelectedFReturn.setVisibility(View.VISIBLE);
                setVisibilityDivider();
                FlightSearchInfo flightInfo = nonDomesticFlightInfos.get(selectedPos);

                String logoUrl = URLs.FLIGHT_LOGO +flightInfo.AirlineCode+".png";
                Debug.e("call",""+logoUrl);
                Picasso.get()
                        .load(logoUrl)
                        .error(R.drawable.ic_image_not_found)
                        .placeholder(R.drawable.ic_image_not_found)
                        .into(ivSFlightReturn);

                // Segment group 1 holds the return leg's segments, so the info needs at least two
                // groups and one segment in the second. The flight number is airline code, hyphen,
                // flight number, taken from the first segment.
                String flightNumber = flightInfo.listFlightSegmentInfo.get(1).get(0).fAirlineInfo.AirlineCode +"-"+flightInfo.listFlightSegmentInfo.get(1).get(0).fAirlineInfo.FlightNumber;
                tvSFInfoReturn.setText(""+flightNumber);
                tvSFrmCityReturn.setText(""+toCityCode);
                tvSToCityReturn.setText(""+fromCityCode);

                String startTime = Utils.getFlightDisplayTimeFormat(flightInfo.listFlightSegmentInfo.get(1).get(0).StopPointDepartureTime);

                String endUTCTime;
                // With a connecting return, the arrival time comes from the last segment. Example:
                // three segments → the third's arrival time; with a single segment, that segment's
                // own arrival time.
                if (flightInfo.listFlightSegmentInfo.get(1).size() > 1){
                    endUTCTime = flightInfo.listFlightSegmentInfo.get(1).get(flightInfo.listFlightSegmentInfo.get(1).size()-1).StopPointArrivalTime;
                }else {
                    endUTCTime = flightInfo.listFlightSegmentInfo.get(1).get(0).StopPointArrivalTime;
                }

                String endTime = Utils.getFlightDisplayTimeFormat(endUTCTime);

                tvSTimeReturn.setText(startTime+" - "+endTime);

                String travelDuration = Utils.calculateStopTimeDifference(flightInfo.listFlightSegmentInfo.get(1).get(0).StopPointDepartureTime,flightInfo.listFlightSegmentInfo.get(1).get(0).StopPointArrivalTime);
                tvSDurationReturn.setText(""+travelDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Orders by TotalAmount, highest first, by swapping the arguments to Double.compare. Amounts
     * are parsed on every comparison, and a non-numeric amount throws out of Collections.sort.
     */
    public class CustomComparatorDESCNewNew implements Comparator<FlightDetails> {
        @Override
        public int compare(FlightDetails o1, FlightDetails o2) {
            Double fare1 = Double.parseDouble(o1.TotalAmount);
            Double fare2 = Double.parseDouble(o2.TotalAmount);

            return Double.compare(fare2,fare1);
        }
    }

    /**
     * Orders by TotalAmount, cheapest first; it is also the default order used after each
     * availability reply.
     */
    public class CustomComparatorASCNewNew implements Comparator<FlightDetails> {
        @Override
        public int compare(FlightDetails o1, FlightDetails o2) {
            Double fare1 = Double.parseDouble(o1.TotalAmount);
            Double fare2 = Double.parseDouble(o2.TotalAmount);

            return Double.compare(fare1,fare2);
        }
    }

    /**
     * Same order as the ascending comparator, but a parse failure is caught and the pair counts as
     * equal, so one bad amount does not stop Collections.min or max from finishing. The result is
     * reduced to -1, 0 or 1.
     */
    public class CustomComparatorMinMaxPrice implements Comparator<FlightDetails> {
        @Override
        public int compare(FlightDetails o1, FlightDetails o2) {
            int res = 0;
            try {
                Double val1 = Double.valueOf(o1.TotalAmount);
                Double val2 = Double.valueOf(o2.TotalAmount);

                res = val1.compareTo(val2);
                if (res < 0) {
                    res = -1;
                } else if (res > 0) {
                    res = 1;
                } else {
                    res = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }
}
