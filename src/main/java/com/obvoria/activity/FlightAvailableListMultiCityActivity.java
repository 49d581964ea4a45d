/*
 * Shows the results of a multi-city flight search as one price-sorted list per leg, and lets the
 * user filter them, change a leg's date and book the selected flights. onCreate reads the
 * tilde-joined city codes and dates from the intent, splits them into per-leg arrays and sends one
 * availability request. The response is grouped by each flight's GroupIndex, which indexes those
 * arrays, and each group is drawn as its own block. The filter screen's result, a leg date change,
 * and the flight selection all work from the same shared lists: arrayFlight, flightGroups and the
 * departure arrays. Filter choices and the price range are passed through static fields on
 * Constant, which onBackPressed resets.
 */
package com.obvoria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.obvoria.adapter.FlightDepartMCSearchListAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.FlightSearchInfo;
import com.obvoria.gson.resp.flightModule.FAvailableResp;
import com.obvoria.gson.resp.flightModule.FareCalenderResp;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.gson.resp.flightModule.GetFlightAvailibilityResponse;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.FlightDatePicker;
import com.obvoria.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FlightAvailableListMultiCityActivity extends BaseActivity {


    /**
     * Container that receives one inflated block per leg; it is emptied and refilled every time
     * the groups are rebuilt.
     */
    @BindView(R.id.llMainMultiCityContainer)
    LinearLayout llMainMultiCityContainer;
    @BindView(R.id.tvTravellerInfo)
    TextView tvTravellerInfo;

    public Toolbar toolbar;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * The count defaults are replaced by intent extras in onCreate, so they hold "0" only until
     * then; fromCityCode, toCityCode and departureDate hold tilde-joined values, one part per leg.
     */
    public String journeyType, fromCityCode, toCityCode, flightClass, departureDate, returnDate, airlineType, adultCount = "0", childCount = "0", infantCount = "0";
    /**
     * Per-leg arrays split from the joined intent values; a flight's GroupIndex parsed as an int
     * selects its entry, so every GroupIndex must fall within these lengths.
     */
    public String[] fromCities, toCities, departureDates;
    /**
     * Last parsed availability response, kept so the unfiltered grouping can be rebuilt when the
     * filter screen reports a reset.
     */
    public FAvailableResp availableResp;
    /**
     * Picker for the leg whose date is being changed; it is replaced on each date tap and shown
     * later by the fare calendar response or failure handler.
     */
    public FlightDatePicker datePicker;
    /**
     * Date the open picker started on; the fare calendar handler copies its month and year when it
     * places daily fares.
     */
    public Calendar selectedCalendar;
    public FareCalenderResp fareCalendarResp;

    /**
     * All flights from the latest response; the filter always starts from this full list, not from
     * the previous filtered result.
     */
    public ArrayList<FlightSearchInfo> searchInfos = new ArrayList<FlightSearchInfo>();
    public ArrayList<FlightDetails> arrayFlight = new ArrayList<FlightDetails>();
    public ArrayList<FlightDetails> arrayFilteredFlight = new ArrayList<FlightDetails>();


    /**
     * Sum of the TotalAmount values of every selected flight, rebuilt from zero by
     * setSelectedFDepart.
     */
    public double totalFare = 0.0;
    /**
     * TrackNo values of the selected flights joined with ", ", passed unchanged to the detail
     * screen when Book is pressed.
     */
    public String selectedTrackNo = "";
    @BindView(R.id.llPriceInfoContainer)
    LinearLayout llPriceInfoContainer;
    @BindView(R.id.tvTotalFare)
    TextView tvTotalFare;
    @BindView(R.id.tvBook)
    Button tvBook;
    /**
     * Books using the track numbers gathered by setSelectedFDepart; any failure is shown to the
     * user instead of being thrown.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.tvBook)
    public void OnClickBookFlight(){
        try {
            startFlightDetailActivity(selectedTrackNo);
        }catch (Exception e){
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(""+e.getMessage());
        }
    }

    /**
     * Sends each successful response to its handler by request flag; other flags are ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int nFlag, int nCode, String response) {

            if (nFlag == Constant.FLIGHT_AVAILABLE_LIST) {
                flightAvailableListResponseHandle(response);
            } else if (nFlag == Constant.FLIGHT_FARE_CALENDER) {
                getFareCalenderResponseHandle(response);
            }
        }

        // A failed fare calendar lookup still opens the picker, only without fares, so the user
        // can pick a date anyway.
        @Override
        public void onApiFailure(int nFlag, int nCode, String strMessage) {
            if (nFlag == Constant.FLIGHT_FARE_CALENDER && datePicker != null) {
                datePicker.show();
            }
        }

        @Override
        public void onApiFinish(int nFlag, int nCode, String strMessage) {

        }
    };

    /**
     * Parses the availability JSON, draws the per-leg groups, then refills arrayFlight and derives
     * the filter options from it. An empty flight list changes nothing on screen; a null list
     * shows the server's error description.
     */
    private void flightAvailableListResponseHandle(String response) {
        try {
            Debug.e("onSuccess flight available resp:", "-" + response);
            Gson gson = new Gson();
            availableResp = gson.fromJson(response, FAvailableResp.class);
            if (availableResp.getFlightAvailibilityResponse != null) {
                if (availableResp.getFlightAvailibilityResponse.flightDetails != null) {
                    if (availableResp.getFlightAvailibilityResponse.flightDetails.size() > 0) {

                        // The groups are drawn from the response list itself; arrayFlight receives
                        // the same FlightDetails objects, so selection flags set on a drawn flight
                        // are also seen during filtering.
                        setFlightDataSeparate(availableResp.getFlightAvailibilityResponse);

                        // for filter work
                        arrayFlight.clear();
                        // The option lists are cleared before the loop because getFilterValues
                        // only appends to them.
                        listStops.clear();
                        listAirlineName.clear();
                        arrayFlight.addAll(availableResp.getFlightAvailibilityResponse.flightDetails);
                        getFilterValues();

                    }
                } else {
                    alertMessages.showCustomErrorMessage(availableResp.getFlightAvailibilityResponse.error.errorDescription);
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            alertMessages.showCustomErrorMessage("" + exception.getMessage());
        }
    }


    /**
     * Turns the fare calendar response into labelled days on the picker, then shows the picker
     * whether parsing worked or not.
     */
    private void getFareCalenderResponseHandle(String response) {
        try {
            Debug.e("onSuccess Flight Airport resp:", "" + response);
            Gson gson = new Gson();
            fareCalendarResp = gson.fromJson(response, FareCalenderResp.class);
            if (fareCalendarResp.getFareCalendarResponse != null) {
                if (fareCalendarResp.getFareCalendarResponse.fares != null
                        && fareCalendarResp.getFareCalendarResponse.fares.size() > 0
                ) {
                    List<EventDay> events = new ArrayList<>();

                    for (FareCalenderResp.FlightsTravelFare fare : fareCalendarResp.getFareCalendarResponse.fares) {

                        // Each fare's day of month is placed in the month and year of
                        // selectedCalendar; for example, a selected date in March and a travelDate
                        // of "22" puts the label on 22 March.
                        final Calendar nCal = Calendar.getInstance();
                        nCal.setTime(selectedCalendar.getTime());
                        nCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(fare.travelDate));
                        // The label shows only the whole part of the fare: "4599.75" becomes
                        // "4599".
                        events.add(new EventDay(nCal, FlightDatePicker.getDrawableText(this, "" + Double.valueOf(fare.travelFare).intValue(), Typeface.DEFAULT, R.color.black_title, 8)));
                    }
                    datePicker.setEvents(events);

                } else {
                    alertMessages.showCustomErrorMessage(fareCalendarResp.getFareCalendarResponse.error.errorDescription);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        datePicker.show();
    }


    //region =====================FILTER WORK =============================

    public double minFilterPrice = 0, maxFilterPrice = 0;
    public int flightCount = 0;
    /**
     * Collects the airline codes and stop counts offered by the filter screen and stores the
     * cheapest and dearest TotalAmount in Constant. It is called only when arrayFlight has at
     * least one flight, which Collections.min and max need.
     */
    private void getFilterValues() {

        for (int i = 0; i < arrayFlight.size(); i++) {

            FlightDetails flightDetails = arrayFlight.get(i);
            String airlineName = flightDetails.AirlineCode;
            listAirlineName.add(airlineName);

            String stops = "" + flightDetails.Stops;
            listStops.add(stops);
        }

        // Both ends of the price range use the same comparator, so a TotalAmount that cannot be
        // parsed compares as equal to any other.
        FlightDetails min = Collections.min(arrayFlight, new CustomComparatorMinMaxPrice());
        FlightDetails max = Collections.max(arrayFlight, new CustomComparatorMinMaxPrice());

        Constant.fMinPrice = "" + min.TotalAmount;
        Constant.fMaxPrice = "" + max.TotalAmount;

        // A LinkedHashSet removes duplicates while keeping first-seen order. The later sort is by
        // String, so stop counts order as text: "10" comes before "2".
        listStops = new ArrayList<String>(new LinkedHashSet<String>(listStops));
        listAirlineName = new ArrayList<String>(new LinkedHashSet<String>(listAirlineName));
        Collections.sort(listStops);
        Collections.sort(listAirlineName);
        Debug.e("getFilterValues", " listAirlineName:" + listAirlineName.toString());
        Debug.e("getFilterValues", " listStopName:" + listStops.toString());
        Debug.e("getFilterValues", " MinPrice:" + Constant.fMinPrice + " MaxPrice:" + Constant.fMaxPrice);

    }


    //region ================== CUSTOM COMPARATOR MIN MAX ============================

    public class CustomComparatorMinMaxPrice implements Comparator<FlightDetails> {
        /**
         * Compares TotalAmount as doubles; if either value fails to parse, the pair counts as
         * equal instead of throwing, so min and max still return a flight.
         */
        @Override
        public int compare(FlightDetails o1, FlightDetails o2) {

            try {

                Double o1Double = Double.valueOf(o1.TotalAmount);
                Double o2Double = Double.valueOf(o2.TotalAmount);


                if (o1Double.compareTo(o2Double) < 0) {
                    return -1;
                } else if (o1Double.compareTo(o2Double) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
    //endregion

    private void getSearchAvailableFlightList() {
        try {


            // Only journey type "2" sends "1" as the stop value; types "1" and "3" and any other
            // value send "0". journeyType must be non-null, otherwise the exception is caught and
            // no request is sent.
            String noOfStops = "0";
            if (journeyType.equalsIgnoreCase("1")) {
                /* ONE WAY  */
                noOfStops = "0";
            } else if (journeyType.equalsIgnoreCase("2")) {
                /* ROUND WAY  */
                noOfStops = "1";
            } else if (journeyType.equalsIgnoreCase("3")) {
                /* Multi City  */
                noOfStops = "0";
            }


            // The result comes back through onApiListener with the FLIGHT_AVAILABLE_LIST flag and
            // is handled by flightAvailableListResponseHandle.
            apiManager.getFlightAvailabilityList(Constant.FLIGHT_AVAILABLE_LIST, fromCityCode, toCityCode, departureDate, returnDate, journeyType, flightClass, adultCount, childCount, infantCount, airlineType, noOfStops);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


    }

    /**
     * The title shows the joined codes as they came in, for example "DEL~BOM to BOM~GOI" for a
     * two-leg trip.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(fromCityCode + " to " + toCityCode);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Autofill is turned off only on API level 26 and higher, where the framework supports
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            setTravellerInfo();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_search_list_for_multi_city);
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
            Debug.e("call", "frmCityCode:" + fromCityCode + " toCityCode:" + toCityCode + " departureDate:" + departureDate + " returnDate:" + returnDate + " ");

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // For example, "DEL~BOM" becomes ["DEL", "BOM"], and a flight with GroupIndex "1" is
            // shown under BOM.
            fromCities = fromCityCode.split("~");
            toCities = toCityCode.split("~");
            departureDates = departureDate.split("~");
            initToolbar();
            initView();
            getSearchAvailableFlightList();
        } catch (Exception exception) {
            exception.printStackTrace();
            alertMessages.showCustomErrorMessage(exception.getMessage());
        }
    }

    /**
     * Builds the header line with the total passenger count; for example, adult "2", child "1" and
     * infant "0" give "3 Travellers". If any count is missing or not a number, the parse fails,
     * the error is caught and the text is left unchanged.
     */
    private void setTravellerInfo() {
        try {
            String departureTime = "" + departureDate;
            int totalPaxCount = Integer.parseInt(adultCount) + Integer.parseInt(childCount) + Integer.parseInt(infantCount);
            departureTime = "" + departureTime;
            String travellerInfo = fromCityCode + " ➝ " + toCityCode + " • " + departureTime + " • " + totalPaxCount + " Travellers";
            tvTravellerInfo.setText(travellerInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Adds the filter action to the toolbar; onOptionsItemSelected handles it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);

        return true;
    }

    /*----------------Start Filter Code-----------------*/

    public ArrayList<String> listStops = new ArrayList<String>();
    public ArrayList<String> listAirlineName = new ArrayList<String>();

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Opens the filter screen with the deduplicated option lists; its answer comes back to
        // onActivityResult under request code 101.
        if (item.getItemId() == R.id.action_filter) {

            Intent iStartFilterActivity = null;
            try {
                iStartFilterActivity = new Intent(FlightAvailableListMultiCityActivity.this, FlightFilterActivity.class);
                iStartFilterActivity.putStringArrayListExtra("stopName", listStops);
                iStartFilterActivity.putStringArrayListExtra("airlineName", listAirlineName);
                startActivityForResult(iStartFilterActivity, 101);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ArrayList<String> selectedStops = new ArrayList<>();
    public ArrayList<String> selectedAirlines = new ArrayList<>();

    /**
     * Rebuilds arrayFilteredFlight from the full arrayFlight and redraws the groups from it.
     * Airline and stop filters apply only when something is selected in them, and the selected
     * price range is always applied with inclusive bounds. For example, with airlines ["AI"] and
     * stops ["0"] selected, an "AI" flight with 1 stop is left out whatever its price.
     */
    private void setFilterableData() {
        try {
            Debug.e("call", "All Flight size:" + arrayFlight.size());

            // Fresh lists are created instead of clearing the old ones, so any reference still
            // held to the earlier filtered result keeps its contents.
            searchInfos = new ArrayList<FlightSearchInfo>();
            arrayFilteredFlight = new ArrayList<FlightDetails>();

            // Both selections are set: a flight must match an airline and a stop count.
            if (selectedAirlines.size() > 0 && selectedStops.size() > 0) {
                for (int i = 0; i < arrayFlight.size(); i++) {
                    FlightDetails flightDetails = arrayFlight.get(i);
                    if ((selectedAirlines.contains(flightDetails.AirlineCode)) && (selectedStops.contains("" + flightDetails.Stops))
                            && Double.parseDouble(flightDetails.TotalAmount)>=Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount)<=Double.parseDouble(Constant.fMaxPriceSelected)
                    ) {
                        arrayFilteredFlight.add(flightDetails);
                    }
                }
            } else if (selectedAirlines.size() > 0) {
                for (int i = 0; i < arrayFlight.size(); i++) {
                    FlightDetails flightDetails = arrayFlight.get(i);
                    if ((selectedAirlines.contains(flightDetails.AirlineCode))
                            && Double.parseDouble(flightDetails.TotalAmount)>=Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount)<=Double.parseDouble(Constant.fMaxPriceSelected)
                    ) {
                        arrayFilteredFlight.add(flightDetails);
                    }
                }
            } else if (selectedStops.size() > 0) {
                for (int i = 0; i < arrayFlight.size(); i++) {
                    FlightDetails flightDetails = arrayFlight.get(i);
                    if ((selectedStops.contains("" + flightDetails.Stops))
                            && Double.parseDouble(flightDetails.TotalAmount)>=Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount)<=Double.parseDouble(Constant.fMaxPriceSelected)
                    ) {
                        arrayFilteredFlight.add(flightDetails);
                    }
                }
            } else {
                for (int i = 0; i < arrayFlight.size(); i++) {
                    FlightDetails flightDetails = arrayFlight.get(i);
                    if (
                            Double.parseDouble(flightDetails.TotalAmount)>=Double.parseDouble(Constant.fMinPriceSelected)
                            && Double.parseDouble(flightDetails.TotalAmount)<=Double.parseDouble(Constant.fMaxPriceSelected)
                            ) {
                        arrayFilteredFlight.add(flightDetails);
                    }
                }
            }
            Debug.e("call", "Display  Flight size:" + arrayFilteredFlight.size());
            // Groups and draws only the filtered flights; a leg with no matching flight gets no
            // block.
            setFlightDataSeparateAfterFilterSelection(arrayFilteredFlight);


        } catch (Exception exception) {
            exception.printStackTrace();
            alertMessages.showCustomErrorMessage("" + exception.getMessage());
        }

    }

    /**
     * Handles answers from the filter screen (101) and closes this screen when request 102 or 103
     * returns OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 101) {
                if (resultCode == Activity.RESULT_OK) {


                    // Both extras must be present in an OK result; a missing list makes size()
                    // fail, and the error is caught without filtering.
                    selectedStops = data.getStringArrayListExtra("selectedStops");
                    selectedAirlines = data.getStringArrayListExtra("selectedAirlineName");
                    for (int i = 0; i < selectedStops.size(); i++) {
                        Debug.e("listStops:", "selected:" + selectedStops.get(i));
                    }

                    for (int i = 0; i < selectedAirlines.size(); i++) {
                        Debug.e("listAirlineName:", "selected:" + selectedAirlines.get(i));
                    }

                    // Filtering runs only when something differs from the full result: a stop or
                    // airline is chosen, or a price bound has moved away from the range stored by
                    // getFilterValues.
                    if (selectedStops.size() > 0 || selectedAirlines.size() > 0
                            || !Constant.fMinPrice.equalsIgnoreCase(Constant.fMinPriceSelected)
                            || !Constant.fMaxPrice.equalsIgnoreCase(Constant.fMaxPriceSelected)
                    ) {
                        setFilterableData();
                    }
                }
                // RESULT_FIRST_USER is the filter screen's reset signal: the groups are drawn
                // again from the stored response with no filter.
                if (resultCode == Activity.RESULT_FIRST_USER) {
                    Debug.e("call 1", "RESULT_FIRST_USER");
                    setWithoutFilterableData();
                }

            }
            if (resultCode == Activity.RESULT_OK && (requestCode == 102 || requestCode == 103)) {
                finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Redraws from the last response rather than from arrayFlight, which holds the same flights.
     */
    private void setWithoutFilterableData() {
        try {
            Debug.e("call", "method setWithoutFilterableData");
            setFlightDataSeparate(availableResp.getFlightAvailibilityResponse);
        } catch (Exception exception) {
            exception.printStackTrace();
            alertMessages.showCustomErrorMessage("" + exception.getMessage());
        }
    }
    //endregion

    //region ======================= SEPARATE FLIGHT LIST ==========================
    public HashMap<String, ArrayList<FlightDetails>> flightGroups;
    @SuppressLint("ClickableViewAccessibility")
    private void setFlightDataSeparate(GetFlightAvailibilityResponse responseData) {
        try {

            flightGroups = new HashMap<>();

            for (int i = 0; i < responseData.flightDetails.size(); i++) {
                ArrayList<FlightDetails> items_temp;
                // The first flight of a group creates its list; later ones are appended to the
                // list already in the map.
                if (!flightGroups.containsKey(responseData.flightDetails.get(i).GroupIndex)) {
                    items_temp = new ArrayList<>();
                    items_temp.add(responseData.flightDetails.get(i));
                    flightGroups.put(responseData.flightDetails.get(i).GroupIndex, items_temp);
                } else {
                    items_temp = flightGroups.get(responseData.flightDetails.get(i).GroupIndex);
                    items_temp.add(responseData.flightDetails.get(i));
                    flightGroups.put(responseData.flightDetails.get(i).GroupIndex, items_temp);
                }
            }
            Debug.e("call", "============== hashMapFlight :" + flightGroups.size());

            // sort direction per group index, false = ascending
            final ArrayList sortStates = new ArrayList();

            // One sort flag is added per group, and each starts as false, meaning ascending.
            for (int i = 0; i < flightGroups.size(); i++) {
                sortStates.add(false);
            }

            Set<String> keySet = flightGroups.keySet();
            llMainMultiCityContainer.removeAllViews();
            for (String groupIndex : keySet) {

                ArrayList<FlightDetails> flightList = flightGroups.get(groupIndex);
                Debug.e("call", "======== Key Group Index ===>" + groupIndex + " size:" + flightList.size());

                final View finalConvertViewDepatFlightList = getLayoutInflater().inflate(R.layout.view_flight_list_for_multi_city, null, false);
                final ImageView ivSortDepartArrow = finalConvertViewDepatFlightList.findViewById(R.id.ivSortDepartArrow);
                final TextView tvFrmCityDepart = finalConvertViewDepatFlightList.findViewById(R.id.tvFrmCityDepart);
                final TextView tvToCityDepart = finalConvertViewDepatFlightList.findViewById(R.id.tvToCityDepart);
                final TextView tvDepartureDate = finalConvertViewDepatFlightList.findViewById(R.id.tvDepartureDate);
                final ListView lvDepartFlight = finalConvertViewDepatFlightList.findViewById(R.id.lvDepartFlight);
                // GroupIndex must parse as an int that is a valid index into the split city and
                // date arrays; otherwise the exception is caught and the remaining blocks are not
                // added.
                tvFrmCityDepart.setText(fromCities[Integer.parseInt(groupIndex)]);
                tvToCityDepart.setText(toCities[Integer.parseInt(groupIndex)]);
                tvDepartureDate.setText(Utils.getDisplayFlightDateFormat(departureDates[Integer.parseInt(groupIndex)]));

                final FlightDepartMCSearchListAdapter flightDepartSearchListAdapter = new FlightDepartMCSearchListAdapter(FlightAvailableListMultiCityActivity.this);

                // The group's list is sorted in place, so flightGroups keeps this order as well.
                Collections.sort(flightList, new CustomComparatorASCNewNew());

                flightDepartSearchListAdapter.addAll(flightList);
                lvDepartFlight.setAdapter(flightDepartSearchListAdapter);
                // Each tap flips this group's flag: true shows the down arrow and sorts dearest
                // first, false shows the up arrow and sorts cheapest first. The adapter is then
                // given the re-sorted list.
                ivSortDepartArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Debug.e("call", "onclick pos:" + groupIndex + " " + sortStates.get(Integer.parseInt(groupIndex)));
                        sortStates.set(Integer.parseInt(groupIndex), !(boolean) sortStates.get(Integer.parseInt(groupIndex)));
                        if ((boolean) sortStates.get(Integer.parseInt(groupIndex))) {
                            ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_down);
                            Collections.sort(flightList, new CustomComparatorDESCNewNew());
                        } else {
                            ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_up);
                            Collections.sort(flightList, new CustomComparatorASCNewNew());
                        }
                        flightDepartSearchListAdapter.addAll(flightList);
                    }
                });
                tvDepartureDate.setText(Utils.getDisplayFlightDateFormat(departureDates[Integer.parseInt(groupIndex)]));
                // Tapping the date starts the date change for this leg only; the leg's index and
                // route are passed along so the fare calendar and the rebuilt date string use the
                // right entry.
                tvDepartureDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callShowDepartureDatePicker(FlightAvailableListMultiCityActivity.this, tvDepartureDate, departureDates[Integer.parseInt(groupIndex)], Integer.parseInt(groupIndex), fromCities[Integer.parseInt(groupIndex)], toCities[Integer.parseInt(groupIndex)]);
                    }
                });
                llMainMultiCityContainer.addView(finalConvertViewDepatFlightList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region ================ SEPARATE FLIGHT LIST AFTER FILTER SELECTION ======================
    private void setFlightDataSeparateAfterFilterSelection(ArrayList<FlightDetails> arrayFlight) {
        try {

            flightGroups = new HashMap<>();

            for (int i = 0; i < arrayFlight.size(); i++) {
                ArrayList<FlightDetails> items_temp;
                if (!flightGroups.containsKey(arrayFlight.get(i).GroupIndex)) {
                    items_temp = new ArrayList<>();
                    items_temp.add(arrayFlight.get(i));
                    flightGroups.put(arrayFlight.get(i).GroupIndex, items_temp);
                } else {
                    items_temp = flightGroups.get(arrayFlight.get(i).GroupIndex);
                    items_temp.add(arrayFlight.get(i));
                    flightGroups.put(arrayFlight.get(i).GroupIndex, items_temp);
                }
            }
            Debug.e("call", "============== Fliter hashMapFlight :" + flightGroups.size());

            // sort direction per group index, false = ascending
            final ArrayList sortStates = new ArrayList();

            // Here one sort flag is made per leg from fromCities, so every parsed group index has
            // a flag even when a leg has no flights after filtering.
            for (int i = 0; i < fromCities.length; i++) {
                sortStates.add(false);
            }

            Set<String> keySet = flightGroups.keySet();
            llMainMultiCityContainer.removeAllViews();
            for (String groupIndex : keySet) {

                ArrayList<FlightDetails> flightList = flightGroups.get(groupIndex);
                Debug.e("call", "======== Key Group Index ===>" + groupIndex + " size:" + flightList.size());

                final View finalConvertViewDepatFlightList = getLayoutInflater().inflate(R.layout.view_flight_list_for_multi_city, null, false);
                final ImageView ivSortDepartArrow = finalConvertViewDepatFlightList.findViewById(R.id.ivSortDepartArrow);
                final TextView tvFrmCityDepart = finalConvertViewDepatFlightList.findViewById(R.id.tvFrmCityDepart);
                final TextView tvToCityDepart = finalConvertViewDepatFlightList.findViewById(R.id.tvToCityDepart);
                final TextView tvDepartureDate = finalConvertViewDepatFlightList.findViewById(R.id.tvDepartureDate);
                final ListView lvDepartFlight = finalConvertViewDepatFlightList.findViewById(R.id.lvDepartFlight);
                tvFrmCityDepart.setText(fromCities[Integer.parseInt(groupIndex)]);
                tvToCityDepart.setText(toCities[Integer.parseInt(groupIndex)]);
                tvDepartureDate.setText(Utils.getDisplayFlightDateFormat(departureDates[Integer.parseInt(groupIndex)]));

                final FlightDepartMCSearchListAdapter flightDepartSearchListAdapter = new FlightDepartMCSearchListAdapter(FlightAvailableListMultiCityActivity.this);

                Collections.sort(flightList, new CustomComparatorASCNewNew());

                flightDepartSearchListAdapter.addAll(flightList);
                lvDepartFlight.setAdapter(flightDepartSearchListAdapter);
                ivSortDepartArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Debug.e("call", "onclick pos:" + groupIndex + " " + sortStates.get(Integer.parseInt(groupIndex)));
                        sortStates.set(Integer.parseInt(groupIndex), !(boolean) sortStates.get(Integer.parseInt(groupIndex)));
                        if ((boolean) sortStates.get(Integer.parseInt(groupIndex))) {
                            ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_down);
                            Collections.sort(flightList, new CustomComparatorDESCNewNew());
                        } else {
                            ivSortDepartArrow.setImageResource(R.drawable.ic_price_arrow_up);
                            Collections.sort(flightList, new CustomComparatorASCNewNew());
                        }
                        flightDepartSearchListAdapter.addAll(flightList);
                    }
                });
                tvDepartureDate.setText(Utils.getDisplayFlightDateFormat(departureDates[Integer.parseInt(groupIndex)]));
                tvDepartureDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callShowDepartureDatePicker(FlightAvailableListMultiCityActivity.this, tvDepartureDate, departureDates[Integer.parseInt(groupIndex)], Integer.parseInt(groupIndex), fromCities[Integer.parseInt(groupIndex)], toCities[Integer.parseInt(groupIndex)]);
                    }
                });
                llMainMultiCityContainer.addView(finalConvertViewDepatFlightList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    public static void callShowDepartureDatePicker(FlightAvailableListMultiCityActivity flightMultiCityActivity, TextView tvDepartureDate, String date, int pos, String frmCode, String toCode) {
        flightMultiCityActivity.showDepartureDatePickerDialog(tvDepartureDate, date, pos, frmCode, toCode);
    }

    //region ============= SELECT DATE PICKER FLIGHT MULTI CITY ============================
    /**
     * @param tvDate
     * @param oldDate
     * @param pos
     */
    private void showDepartureDatePickerDialog(TextView tvDate, String oldDate, int pos, String frmCode, String toCode) {
        try {

            Calendar calMin = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();

            // The same dd/MM/yyyy format reads the old date and writes the picked one, so
            // departureDates keeps one form for the next parse and for the request.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
            if (Utils.isNotEmpty(oldDate)) {
                cal.setTime(sdf.parse(oldDate));
            }

            // Saved for getFareCalenderResponseHandle, which places daily fares in this month.
            selectedCalendar = cal;

            datePicker = new FlightDatePicker(this);
            datePicker.setOnDatePickListener(new FlightDatePicker.FlightDatePickerListener() {
                @Override
                public void onDatePickListener(Calendar calendar) {
                    // Picking a date replaces only this leg's entry, joins all legs back into
                    // departureDate with "~", for example {d0, d1} becomes "d0~d1", then refreshes
                    // the header and sends a new availability request. That response redraws every
                    // block.
                    String date = sdf.format(calendar.getTime());

                    departureDates[pos] = date;
                    tvDate.setText("" + Utils.getDisplayFlightDateFormat(departureDates[pos]));
                    departureDate = "";
                    for (int i = 0; i < departureDates.length; i++) {
                        Debug.e("call pos" + i, " Date:" + departureDates[i]);
                        if (i == 0) {
                            departureDate = departureDates[i];
                        } else {
                            departureDate = departureDate + "~" + departureDates[i];
                        }
                    }
                    callSetTravellerInfo(FlightAvailableListMultiCityActivity.this);
                    callGetSearchAvailableFlightList(FlightAvailableListMultiCityActivity.this);


                }

            });

            datePicker.setDate(cal);
            // calMin is now, so the earliest date offered is today.
            datePicker.setMinimumDate(calMin);


            // A missing code for either city skips the fare lookup, since the request needs both
            // ends of the leg.
            if (frmCode == null || frmCode.length() == 0 || toCode == null || toCode.length() == 0) {
                datePicker.show();
            } else {
                // The fare lookup is keyed on this leg's date (dd/MM/yyyy), not its shown text.
                apiManager.getFareCalender(Constant.FLIGHT_FARE_CALENDER,
                        oldDate, "", "1", frmCode, toCode);

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    //endregion

    public static void callSetTravellerInfo(FlightAvailableListMultiCityActivity flightDepartMultiCityActivity) {
        flightDepartMultiCityActivity.setTravellerInfo();
    }

    /**
     * Static bridge so the picker callback can request availability again with the rebuilt
     * departureDate.
     */
    public static void callGetSearchAvailableFlightList(FlightAvailableListMultiCityActivity flightDepartMultiCityActivity) {
        flightDepartMultiCityActivity.getSearchAvailableFlightList();
    }

    /**
     * Clears the filter state shared through Constant so the next results screen starts
     * unfiltered; it runs after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Debug.e("call", "onBackPressed");
        Constant.lastSelectedFlightStops.clear();
        Constant.lastSelectedFlightAirlineName.clear();
        Constant.fMinPriceSelected = "";
        Constant.fMaxPriceSelected = "";
        Constant.isRefundableSelected = -1;
    }


    /**
     * Goes through every flight in every group, sums TotalAmount for those flagged
     * isSelectedFOneWay and joins their TrackNo values with ", ". For example, selected fares
     * "4500.50" and "3200" show 7700.50, and track numbers T1 and T2 become "T1, T2". The price
     * bar is then made visible.
     */
    public void setSelectedFDepart() {
        try {
            totalFare = 0;
            selectedTrackNo = "";
            Set<String> keySet = flightGroups.keySet();
            for (String groupIndex : keySet) {

                ArrayList<FlightDetails> flightList = flightGroups.get(groupIndex);
                for (int i = 0; i < flightList.size(); i++) {
                    Debug.e("call", flightList.get(i).DepTime + " =>  " + flightList.get(i).isSelectedFOneWay);

                    if (flightList.get(i).isSelectedFOneWay) {
                        totalFare = totalFare + Double.parseDouble(flightList.get(i).TotalAmount);
                        // The first selected flight sets the string; each later one is appended
                        // after a comma and a space.
                        selectedTrackNo = Utils.isEmpty(selectedTrackNo)
                                ? flightList.get(i).TrackNo
                                : selectedTrackNo + ", " + flightList.get(i).TrackNo;
                    }
                }
            }

            tvTotalFare.setText(getString(R.string.Rs_Symbol) + String.format("%.2f", totalFare));
            llPriceInfoContainer.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }

    /**
     * Opens the detail screen with the passenger counts and the given track number string, which
     * may hold several track numbers joined by ", ".
     */
    public void startFlightDetailActivity(String trackNo) {
        try {
            Debug.e("call", "onClick trackNo:" + trackNo);
            Intent flightDetailIntent = new Intent(this, FlightDetailActivity.class);
            flightDetailIntent.putExtra("adult", adultCount);
            flightDetailIntent.putExtra("child", childCount);
            flightDetailIntent.putExtra("infant", infantCount);
            flightDetailIntent.putExtra("trackNo", trackNo);
            startActivity(flightDetailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Custom Comparator to Sort Price range's
     * from High to Low
     */
    public class CustomComparatorDESCNewNew implements Comparator<FlightDetails> {
        /**
         * Orders flights by TotalAmount, dearest first, by swapping the operands of
         * Double.compare; a value that cannot be parsed throws during sorting.
         */
        @Override
        public int compare(FlightDetails lhs, FlightDetails rhs) {
            return Double.compare(Double.parseDouble(rhs.TotalAmount), Double.parseDouble(lhs.TotalAmount));
        }
    }

    /**
     * Custom Comparator to Sort Price range's
     * from Low to High
     */
    public class CustomComparatorASCNewNew implements Comparator<FlightDetails> {
        /**
         * Orders flights by TotalAmount, cheapest first; it is used for each group's first draw
         * and for the ascending toggle.
         */
        @Override
        public int compare(FlightDetails lhs, FlightDetails rhs) {
            return Double.compare(Double.parseDouble(lhs.TotalAmount), Double.parseDouble(rhs.TotalAmount));
        }
    }

    /**
     * Drops the final character, so "abc" becomes "ab"; null and an empty string are returned
     * unchanged.
     */
    public String removeLastCharacter(String string) {
        if (string != null && string.length() > 0) {
            string = string.substring(0, string.length() - 1);
        }
        return string;
    }




}
