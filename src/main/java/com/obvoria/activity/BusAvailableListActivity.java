/*
 * Shows the bus trips available between two cities on one date and lets the user filter them or
 * pick one to book. onCreate reads the cities and date from the launching intent, registers the
 * API listener and requests the trip list. A successful reply fills the adapter sorted by lowest
 * fare, collects bus-type and operator names, and then requests the filter options. The filter
 * menu opens BusFilterActivity, and its result rebuilds the list from the stored trip response,
 * either filtered or unfiltered. Price bounds live in static fields on Constant, which
 * onBackPressed resets along with the last selected filter lists.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.BusAvailableListAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AvailableTripsInfo;
import com.obvoria.gson.resp.BusAvailableResp;
import com.obvoria.gson.resp.BusBoardingDroppingInfo;
import com.obvoria.gson.resp.BusFDResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the original trip response for the whole screen, so the list can be rebuilt after each
 * filter change without a new network request.
 */
public class BusAvailableListActivity extends BaseActivity {

    /**
     * Every catch block in this class passes the exception message to this helper, so failures
     * surface as an error dialog rather than a crash.
     */
    public AlertMessages alertMessages;
    /**
     * The trip last tapped in the list, parsed back from the adapter's JSON item and passed to
     * seat selection as an extra.
     */
    public AvailableTripsInfo selectedTripInfo;
    /**
     * Ids and date are sent to the trip request; the names build the toolbar title and are
     * forwarded to seat selection.
     */
    public String fromCityId, fromCityName, toCityId, toCityName, journeyDate;
    /**
     * Stays null until the trip list reply is parsed; setFilterableData and
     * setWithoutFilterableData check for null before rebuilding.
     */
    public BusAvailableResp availableTripsResp;
    /**
     * Filter options from the GET_BUS_FILTER_DATA reply, later replaced by the copy
     * BusFilterActivity returns, whose isSelected flags drive setFilterableData.
     */
    public BusFDResp busFilterResp;
    public APIManager apiManager;
    /**
     * Routes successful replies to a handler by request code; failure and finish do nothing, so a
     * failed request leaves the list empty and the empty view showing.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int statusCode, String result) {
            // The trip list reply is what triggers the filter data request, so the two handlers
            // always run in this order.
            if (requestCode == Constant.GET_BUS_AVAILABLE_LIST) {
                getBusAvailableListResponseHandle(result);
            } else if (requestCode == Constant.GET_BUS_FILTER_DATA) {
                getBusFilterDataResponseHandle(result);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int statusCode, String result) {

        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String result) {
        }
    };
    /**
     * Holds org.json items, not parsed objects; each rebuild assigns a new list, then sorts it and
     * hands it to the adapter.
     */
    public ArrayList<Object> filteredTrips = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.lvBusAvailable)
    ListView lvBusAvailable;

    /**
     * Set up in initView before any request is sent, because the response handlers add items to
     * it.
     */
    public BusAvailableListAdapter busAvailableAdapter;
    /**
     * Each of the four bus types is added at most once, guarded by the flags below, in the order
     * it is first seen across trips.
     */
    public ArrayList<String> busTypeNames = new ArrayList<>();
    /**
     * Gets one entry per trip while parsing; the response handler then removes duplicates.
     */
    public ArrayList<String> travelsNames = new ArrayList<>();
    /**
     * One flag per bus type, so busTypeNames gets each type only once however many trips share it.
     */
    public boolean acFilterAdded = false, nonAcFilterAdded = false, sleeperFilterAdded = false, seaterFilterAdded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch clause can use it even when the layout or
        // intent extras fail.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bus_available_list_v2);
            // Binding must come after setContentView, because the bound views are found in the
            // inflated layout; before this line mToolbar and lvBusAvailable are null.
            ButterKnife.bind(this);

            fromCityId = getIntent().getStringExtra("frmCityId");
            fromCityName = getIntent().getStringExtra("frmCityName");
            toCityId = getIntent().getStringExtra("toCityId");
            toCityName = getIntent().getStringExtra("toCityName");
            journeyDate = getIntent().getStringExtra("journeyDate");
            Debug.e("call", "frmCityId:" + fromCityId + " toCityId:" + toCityId + " journeyDate:" + journeyDate);

            // The listener is set before any request goes out, so the reply always reaches
            // onApiListener.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();

            // Issued last, after initView has set up the adapter that the reply handler writes
            // into.
            apiManager.getBusAvailableList(Constant.GET_BUS_AVAILABLE_LIST, fromCityId, toCityId, journeyDate);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(fromCityName + " to " + toCityName);
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run on the
        // previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow goes through onBackPressed so the static filter reset there
                // also runs.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Debug.e("call", "onBackPressed");
        // These fields are static on Constant and outlive this activity; clearing them means the
        // next search opens with no previous bus type, operator or price selection.
        Constant.lastSelectedBusType.clear();
        Constant.lastSelectedTravelsName.clear();
        Constant.bMinPriceSelected = "";
        Constant.bMaxPriceSelected = "";
    }

    private void initView() {
        try {
            // The autofill framework first exists on Android O (API 26), so older versions skip
            // this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The ListView shows this view whenever the adapter has no items, for example before
            // the reply arrives or when a filter matches no trip.
            TextView emptyElement = findViewById(android.R.id.empty);
            lvBusAvailable.setEmptyView(emptyElement);
            busAvailableAdapter = new BusAvailableListAdapter(this);
            lvBusAvailable.setAdapter(busAvailableAdapter);

            lvBusAvailable.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Adapter items are org.json values, and their toString gives JSON text
                        // that Gson turns back into AvailableTripsInfo; a parse failure is caught
                        // and the tap is ignored.
                        AvailableTripsInfo tripsInfo = new Gson().fromJson(busAvailableAdapter.getItem(position).toString(), AvailableTripsInfo.class);
                        selectedTripInfo = tripsInfo;
                        Debug.e("call", "-----------OnClick Bus Available-------------");

                        Intent intent = new Intent(BusAvailableListActivity.this, BusSeatSelectionActivity.class);
                        intent.putExtra("journeyDate", journeyDate);
                        // Passing the trip as an extra requires AvailableTripsInfo to be
                        // Serializable or Parcelable.
                        intent.putExtra("availableTripsInfo", selectedTripInfo);
                        intent.putExtra("frmCityName", fromCityName);
                        intent.putExtra("toCityName", toCityName);
                        // Request code 102 is matched in onActivityResult, where RESULT_OK from
                        // seat selection closes this screen too.
                        startActivityForResult(intent, 102);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Fills the list from the trip reply, gathers filter names, and only then asks for filter
     * data, which needs the reply's filter request id.
     */
    private void getBusAvailableListResponseHandle(String result) {
        try {
            Debug.e("onSuccess bus available resp:", "-" + result);
            availableTripsResp = new Gson().fromJson(result, BusAvailableResp.class);
            // The status check is case-insensitive; any other status shows the server's message
            // instead of a list.
            if (availableTripsResp != null && availableTripsResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                if (availableTripsResp.getData() != null && availableTripsResp.getData().getAvailableTrips() != null) {
                    // availableTrips can come back as either a single JSON object or an array;
                    // re-serializing it and reading it with JSONTokener shows which by the type of
                    // nextValue.
                    String availableTripsStr = new Gson().toJson(availableTripsResp.getData().getAvailableTrips());
                    Object json = new JSONTokener(availableTripsStr).nextValue();
                    // A single trip is added directly; with one item there is nothing to sort.
                    if (json instanceof JSONObject) {
                        Debug.e("JSONObject: 11111", "-" + json.toString());
                        busAvailableAdapter.add(json);
                        AvailableTripsInfo available = new Gson().fromJson(json.toString(), AvailableTripsInfo.class);
                        getFilterValues(available);
                    } else if (json instanceof JSONArray) {
                        Debug.e("JSONArray: 22222", "-" + json.toString());
                        // A new list each time, so a repeated reply does not add to the items from
                        // an earlier one.
                        filteredTrips = new ArrayList<>();
                        for (int i = 0; i < ((JSONArray) json).length(); i++) {
                            filteredTrips.add(((JSONArray) json).get(i));
                            AvailableTripsInfo available = new Gson().fromJson(((JSONArray) json).get(i).toString(), AvailableTripsInfo.class);
                            getFilterValues(available);
                        }
                        // Sorts ascending by each trip's lowest fare before display; a trip with
                        // fares 480 and 620 sorts above one with a single fare of 500.
                        Collections.sort(filteredTrips, new CustomComparator());
                        busAvailableAdapter.addAll(filteredTrips);
                    }

                    // The LinkedHashSet drops repeated operators but keeps first-seen order, so A,
                    // B, A becomes A, B; matching is exact, so names differing only in case both
                    // stay.
                    travelsNames = new ArrayList<String>(new LinkedHashSet<String>(travelsNames));

                    for (int i = 0; i < busTypeNames.size(); i++) {
                        Debug.e("listBusTypeName:", "-" + busTypeNames.get(i));
                    }
                    for (int i = 0; i < travelsNames.size(); i++) {
                        Debug.e("listTravelsName:", "-" + travelsNames.get(i));
                    }
                    // Sent only after trips were parsed; an empty filter request id is replaced by
                    // an empty string rather than passed as is.
                    apiManager.getBusFilterData(Constant.GET_BUS_FILTER_DATA, (Utils.isNotEmpty(availableTripsResp.getFilterRequestId()) ? availableTripsResp.getFilterRequestId() : ""));
                }
            } else {
                // A reply that parses but is not successful ends here, and no filter data is
                // requested.
                alertMessages.showCustomMessage("" + availableTripsResp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The filter reply is stored even when its status is not success; only the server message is
     * shown in that case.
     */
    private void getBusFilterDataResponseHandle(String result) {
        try {
            Debug.e("onSuccess BusFilterData resp:", "-" + result);
            busFilterResp = new Gson().fromJson(result, BusFDResp.class);
            if (!busFilterResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                alertMessages.showCustomMessage("" + busFilterResp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Flags are string fields compared case-insensitively to "true"; for example, a first trip
     * with AC and sleeper set gives AC then SLEEPER, and a later non-AC trip appends NON_AC.
     */
    private void getFilterValues(AvailableTripsInfo available) {
        try {
            // If a flag field throws here, the catch skips the remaining checks and this trip's
            // operator name.
            if (!acFilterAdded && available.AC.equalsIgnoreCase("true")) {
                busTypeNames.add(Constant.AC);
                acFilterAdded = true;
            }
            if (!nonAcFilterAdded && available.nonAC.equalsIgnoreCase("true")) {
                busTypeNames.add(Constant.NON_AC);
                nonAcFilterAdded = true;
            }
            if (!sleeperFilterAdded && available.sleeper.equalsIgnoreCase("true")) {
                busTypeNames.add(Constant.SLEEPER);
                sleeperFilterAdded = true;
            }
            if (!seaterFilterAdded && available.seater.equalsIgnoreCase("true")) {
                busTypeNames.add(Constant.SEATER);
                seaterFilterAdded = true;
            }

            // Added for every trip; duplicates are removed by the caller once all trips are read.
            travelsNames.add(available.travels);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        // Returning true makes the inflated filter menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == R.id.action_filter) {
                Intent intent = new Intent(BusAvailableListActivity.this, BusFilterActivity.class);

                // The filter screen gets the names gathered from the trips plus the stored filter
                // reply, which may still be null if the filter request has not finished.
                intent.putStringArrayListExtra("busType", busTypeNames);
                intent.putStringArrayListExtra("travelName", travelsNames);
                intent.putExtra("busFDResp", busFilterResp);
                // Request code 101 is handled in onActivityResult, which reads the updated filter
                // reply back.
                startActivityForResult(intent, 101);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }

        // Items other than the filter action, such as home, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Orders trips by lowest fare, ascending; each item is reparsed from its JSON text on every
     * comparison.
     */
    public class CustomComparator implements Comparator<Object> {

        @Override
        public int compare(Object o1, Object o2) {
            try {
                AvailableTripsInfo e1 = new Gson().fromJson(o1.toString(), AvailableTripsInfo.class);
                AvailableTripsInfo e2 = new Gson().fromJson(o2.toString(), AvailableTripsInfo.class);

                // Round-tripping the fares through Gson and JSONTokener shows whether they are an
                // array or a single value.
                String strFareEmp1 = new Gson().toJson(e1.fares);
                String strFareEmp2 = new Gson().toJson(e2.fares);

                Object jsonFareEmp1 = new JSONTokener(strFareEmp1).nextValue();
                Object jsonFareEmp2 = new JSONTokener(strFareEmp2).nextValue();

                Object fareE1 = jsonFareEmp1;
                Object fareE2 = jsonFareEmp2;

                // select min fare of the first trip
                if (jsonFareEmp1 instanceof JSONArray) {
                    String strFare = "";
                    // The first element seeds the minimum, so the loop then only needs to look for
                    // lower values.
                    strFare = ((JSONArray) jsonFareEmp1).get(0).toString();
                    Double lowest = new Double(strFare);

                    for (int i = 0; i < ((JSONArray) jsonFareEmp1).length(); i++) {
                        strFare = ((JSONArray) jsonFareEmp1).get(i).toString();
                        if (new Double(strFare) < lowest) {
                            lowest = new Double(strFare);
                        }
                    }
                    // Locale.US keeps a dot as the decimal separator, so the Double.parseDouble
                    // call below can read the formatted value back.
                    fareE1 = String.format(Locale.US, "%.2f", lowest);
                }

                // select min fare of the second trip
                if (jsonFareEmp2 instanceof JSONArray) {
                    String strFare = "";
                    strFare = ((JSONArray) jsonFareEmp2).get(0).toString();
                    Double lowest = new Double(strFare);

                    for (int i = 0; i < ((JSONArray) jsonFareEmp2).length(); i++) {
                        strFare = ((JSONArray) jsonFareEmp2).get(i).toString();
                        if (new Double(strFare) < lowest) {
                            lowest = new Double(strFare);
                        }
                    }
                    fareE2 = String.format(Locale.US, "%.2f", lowest);
                }

                // A single fare is parsed from its own text; an array fare was already turned into
                // a two-decimal string.
                Double fare1 = Double.parseDouble(fareE1.toString());
                Double fare2 = Double.parseDouble(fareE2.toString());
                if (fare1.compareTo(fare2) < 0) {
                    return -1;
                } else if (fare1.compareTo(fare2) > 0) {
                    return 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
            // Reached for equal fares and after any exception, so those trips keep their relative
            // order in the sort.
            return 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 101) {
                if (resultCode == RESULT_OK) {
                    // The returned copy carries the user's isSelected flags, which
                    // setFilterableData reads.
                    busFilterResp = (BusFDResp) data.getSerializableExtra("busFDResp");

                    // When true, a trip that matches no selected group can still be listed if one
                    // of its fares lies within the price bounds.
                    boolean isCheckInOnlyPriceRange = data.getBooleanExtra("isCheckInOnlyPriceRange", false);

                    for (int i = 0; i < busFilterResp.getData().getBusTypeDataList().size(); i++) {
                        Debug.e("listBusTypeName:", "J selected-" + busFilterResp.getData().getBusTypeDataList().get(i).isSelected + " " + busFilterResp.getData().getBusTypeDataList().get(i).getBusType());
                    }
                    for (int i = 0; i < busFilterResp.getData().getOperatorDataList().size(); i++) {
                        Debug.e("listTravelsName:", "J selected-" + busFilterResp.getData().getOperatorDataList().get(i).isSelected + " " + busFilterResp.getData().getOperatorDataList().get(i).getTravels());
                    }
                    // Cleared first so the rebuilt list replaces the current rows instead of
                    // adding to them.
                    busAvailableAdapter.clearData();
                    setFilterableData(isCheckInOnlyPriceRange);
                }
                if (resultCode == RESULT_FIRST_USER) {
                    Debug.e("call 1", "RESULT_FIRST_USER");
                    busFilterResp = (BusFDResp) data.getSerializableExtra("busFDResp");

                    // The filter reply is still taken from the result, so the filter screen
                    // reopens with whatever it returned.
                    busAvailableAdapter.clearData();
                    setWithoutFilterableData();
                }
            }
            // A booking confirmed in seat selection also closes this list screen.
            if (resultCode == RESULT_OK && requestCode == 102) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Rebuilds the full trip list from the stored reply, with the same object-or-array handling
     * and fare sort as the first load, without collecting filter names again.
     */
    private void setWithoutFilterableData() {
        try {
            if (availableTripsResp != null && availableTripsResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                String availableTripsStr = new Gson().toJson(availableTripsResp.getData().getAvailableTrips());
                Object json = new JSONTokener(availableTripsStr).nextValue();
                if (json instanceof JSONObject) {
                    busAvailableAdapter.add(json);
                } else if (json instanceof JSONArray) {
                    filteredTrips = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) json).length(); i++) {
                        filteredTrips.add(((JSONArray) json).get(i));
                    }
                    Collections.sort(filteredTrips, new CustomComparator());
                    busAvailableAdapter.addAll(filteredTrips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    // A trip is added once, by the first filter group (bus type, operator, boarding point,
    // dropping point, departure slot, price range) that it matches.
    private void setFilterableData(boolean isCheckInOnlyPriceRange) {
        try {
            // Every group check below also calls checkSelectedBusIsBetweenPriceRange, so a trip in
            // a selected group is still left out when none of its fares lies within the price
            // bounds.
            if (availableTripsResp != null && availableTripsResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                String availableTripsStr = new Gson().toJson(availableTripsResp.getData().getAvailableTrips());
                Object json = new JSONTokener(availableTripsStr).nextValue();
                // A single-trip reply is added without any filter check.
                if (json instanceof JSONObject) {
                    AvailableTripsInfo available = new Gson().fromJson(json.toString(), AvailableTripsInfo.class);
                    busAvailableAdapter.add(json);
                } else if (json instanceof JSONArray) {
                    filteredTrips = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) json).length(); i++) {

                        AvailableTripsInfo available = new Gson().fromJson(((JSONArray) json).get(i).toString(), AvailableTripsInfo.class);
                        boolean isBusTypeAdded = false;

                        // Checks the selected bus types in list order; with AC and SLEEPER both
                        // selected, an AC trip is added at the AC check and the loop ends.
                        for (BusFDResp.BusFTData data : busFilterResp.getData().getBusTypeDataList()) {
                            if (data.isSelected) {
                                if (data.getBusType().equalsIgnoreCase(Constant.AC) && available.AC.equalsIgnoreCase("true") && checkSelectedBusIsBetweenPriceRange(available)) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isBusTypeAdded = true;
                                    break;
                                }
                                if (data.getBusType().equalsIgnoreCase(Constant.NON_AC) && available.nonAC.equalsIgnoreCase("true") && checkSelectedBusIsBetweenPriceRange(available)) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isBusTypeAdded = true;
                                    break;
                                }
                                if (data.getBusType().equalsIgnoreCase(Constant.SLEEPER) && available.sleeper.equalsIgnoreCase("true") && checkSelectedBusIsBetweenPriceRange(available)) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isBusTypeAdded = true;
                                    break;
                                }
                                if (data.getBusType().equalsIgnoreCase(Constant.SEATER) && available.seater.equalsIgnoreCase("true") && checkSelectedBusIsBetweenPriceRange(available)) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isBusTypeAdded = true;
                                    break;
                                }
                            }
                        }

                        // Skipping the remaining groups keeps a trip that matched here from being
                        // added a second time.
                        if (isBusTypeAdded) continue;

                        boolean isTravelsAdded = false;
                        for (BusFDResp.BusFOperatorData data : busFilterResp.getData().getOperatorDataList()) {
                            // Operator names match case-insensitively against each selected
                            // operator.
                            if (data.isSelected && available.travels.equalsIgnoreCase(data.getTravels()) && checkSelectedBusIsBetweenPriceRange(available)) {
                                filteredTrips.add(((JSONArray) json).get(i));
                                isTravelsAdded = true;
                                break;
                            }
                        }

                        if (isTravelsAdded) continue;

                        boolean isBPNameAdded = false;
                        // A trip's boarding times may be one object or an array; it matches when
                        // any boarding point's bpName equals a selected name, ignoring case.
                        for (BusFDResp.BusFBoardDropPData data : busFilterResp.getData().getBoardingPointDataList()) {
                            if (data.isSelected && checkSelectedBusIsBetweenPriceRange(available)) {
                                String strBordingTime = new Gson().toJson(available.boardingTimesInfo);
                                Object jsonTime = new JSONTokener(strBordingTime).nextValue();
                                if (jsonTime instanceof JSONObject) {
                                    BusBoardingDroppingInfo boardingTimesInfo = new Gson().fromJson(jsonTime.toString(), BusBoardingDroppingInfo.class);
                                    if (data.getBpName().equalsIgnoreCase(boardingTimesInfo.bpName)) {
                                        filteredTrips.add(((JSONArray) json).get(i));
                                        isBPNameAdded = true;
                                        break;
                                    }
                                } else if (jsonTime instanceof JSONArray) {
                                    for (int index = 0; index < ((JSONArray) jsonTime).length(); index++) {
                                        BusBoardingDroppingInfo boardingTimesInfo = new Gson().fromJson(((JSONArray) jsonTime).get(index).toString(), BusBoardingDroppingInfo.class);
                                        if (data.getBpName().equalsIgnoreCase(boardingTimesInfo.bpName)) {
                                            filteredTrips.add(((JSONArray) json).get(i));
                                            isBPNameAdded = true;
                                            break;
                                        }
                                    }
                                }
                                // The inner break only leaves the loop over the trip's points;
                                // this one also leaves the loop over selected names.
                                if (isBPNameAdded) break;
                            }
                        }
                        if (isBPNameAdded) continue;

                        boolean isDPNameAdded = false;
                        // Dropping points use the same object-or-array handling, compared through
                        // the same bpName field.
                        for (BusFDResp.BusFBoardDropPData data : busFilterResp.getData().getDroppingPointDataList()) {
                            if (data.isSelected && checkSelectedBusIsBetweenPriceRange(available)) {
                                String strDPTime = new Gson().toJson(available.droppingTimesInfo);
                                Object jsonTime = new JSONTokener(strDPTime).nextValue();
                                if (jsonTime instanceof JSONObject) {
                                    BusBoardingDroppingInfo dropingTimesInfo = new Gson().fromJson(jsonTime.toString(), BusBoardingDroppingInfo.class);
                                    if (data.getBpName().equalsIgnoreCase(dropingTimesInfo.bpName)) {
                                        filteredTrips.add(((JSONArray) json).get(i));
                                        isDPNameAdded = true;
                                        break;
                                    }
                                } else if (jsonTime instanceof JSONArray) {
                                    for (int index = 0; index < ((JSONArray) jsonTime).length(); index++) {
                                        BusBoardingDroppingInfo dropingTimesInfo = new Gson().fromJson(((JSONArray) jsonTime).get(index).toString(), BusBoardingDroppingInfo.class);
                                        if (data.getBpName().equalsIgnoreCase(dropingTimesInfo.bpName)) {
                                            filteredTrips.add(((JSONArray) json).get(i));
                                            isDPNameAdded = true;
                                            break;
                                        }
                                    }
                                }
                                if (isDPNameAdded) break;
                            }
                        }

                        if (isDPNameAdded) continue;

                        // departure time is in minutes of the day; slots 1..6 split the day
                        boolean isDepartureSlotAdded = false;
                        // With departure at 300, slot 2 matches because 239 < 300 < 480; at 1100,
                        // slot 5 matches. A value that fails to parse as an integer aborts the
                        // whole rebuild through the outer catch, leaving the cleared list empty.
                        for (BusFDResp.BusFDTData data : busFilterResp.getData().getDepartureTimeDataList()) {
                            if (data.isSelected && checkSelectedBusIsBetweenPriceRange(available)) {
                                int isTimeSlotSelected = Integer.parseInt(data.getValue());
                                int selectedBusDepartureTime = Integer.parseInt(available.departureTime);
                                if (isTimeSlotSelected == 1 && selectedBusDepartureTime < 240) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                } else if (isTimeSlotSelected == 2 && selectedBusDepartureTime > 239 && selectedBusDepartureTime < 480) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                } else if (isTimeSlotSelected == 3 && selectedBusDepartureTime > 479 && selectedBusDepartureTime < 720) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                } else if (isTimeSlotSelected == 4 && selectedBusDepartureTime > 719 && selectedBusDepartureTime < 960) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                } else if (isTimeSlotSelected == 5 && selectedBusDepartureTime > 959 && selectedBusDepartureTime < 1160) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                } else if (isTimeSlotSelected == 6 && selectedBusDepartureTime > 1159 && selectedBusDepartureTime < 1441) {
                                    filteredTrips.add(((JSONArray) json).get(i));
                                    isDepartureSlotAdded = true;
                                    break;
                                }
                            }
                        }

                        if (isDepartureSlotAdded) continue;

                        // Price-only fallback: with bounds 400 and 700, fares 350 and 450 qualify
                        // because 450 lies inside the inclusive range.
                        if (isCheckInOnlyPriceRange) {
                            String strFareEmp1 = new Gson().toJson(available.fares);
                            Object jsonFareEmp1 = new JSONTokener(strFareEmp1).nextValue();
                            if (jsonFareEmp1 != null) {
                                if (jsonFareEmp1 instanceof JSONArray) {
                                    Debug.e("JSONArray:", "Fare-" + jsonFareEmp1.toString());
                                    for (int index = 0; index < ((JSONArray) jsonFareEmp1).length(); index++) {
                                        String strFare = ((JSONArray) jsonFareEmp1).get(index).toString();
                                        if (Double.parseDouble(strFare) >= Double.parseDouble(Constant.bMinPriceSelected) && Double.parseDouble(strFare) <= Double.parseDouble(Constant.bMaxPriceSelected)) {
                                            filteredTrips.add(((JSONArray) json).get(i));
                                            break;
                                        }
                                    }
                                } else {
                                    Debug.e("JSONObject:", "Fare-" + jsonFareEmp1.toString().trim());
                                    String strFare = jsonFareEmp1.toString().trim();
                                    if (Double.parseDouble(strFare) >= Double.parseDouble(Constant.bMinPriceSelected) && Double.parseDouble(strFare) <= Double.parseDouble(Constant.bMaxPriceSelected)) {
                                        filteredTrips.add(((JSONArray) json).get(i));
                                    }
                                }
                            }
                        }
                    }
                    // Sorted only after every trip has been checked, so the filtered rows show in
                    // lowest-fare order.
                    Collections.sort(filteredTrips, new CustomComparator());
                    busAvailableAdapter.addAll(filteredTrips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Returns true when any fare, or the single fare, lies between the static bounds on Constant,
     * inclusive at both ends; the bounds are parsed from strings on every comparison. Any
     * exception, such as a bound that does not parse, shows an error and returns false, which
     * excludes the trip from the group being checked.
     */
    private boolean checkSelectedBusIsBetweenPriceRange(AvailableTripsInfo available) {
        try {
            boolean isPriceRangeSelected = false;
            String strFareEmp1 = new Gson().toJson(available.fares);
            Object jsonFareEmp1 = new JSONTokener(strFareEmp1).nextValue();
            if (jsonFareEmp1 != null) {
                if (jsonFareEmp1 instanceof JSONArray) {
                    Debug.e("JSONArray:", "Fare-" + jsonFareEmp1.toString());
                    for (int index = 0; index < ((JSONArray) jsonFareEmp1).length(); index++) {
                        String strFare = ((JSONArray) jsonFareEmp1).get(index).toString();
                        if (Double.parseDouble(strFare) >= Double.parseDouble(Constant.bMinPriceSelected) && Double.parseDouble(strFare) <= Double.parseDouble(Constant.bMaxPriceSelected)) {
                            isPriceRangeSelected = true;
                            break;
                        }
                    }
                } else {
                    Debug.e("JSONObject:", "Fare-" + jsonFareEmp1.toString().trim());
                    String strFare = jsonFareEmp1.toString().trim();
                    if (Double.parseDouble(strFare) >= Double.parseDouble(Constant.bMinPriceSelected) && Double.parseDouble(strFare) <= Double.parseDouble(Constant.bMaxPriceSelected)) {
                        isPriceRangeSelected = true;
                    }
                }
            }

            // Stays false when the fare value is null, so such a trip passes no price-gated group.
            return isPriceRangeSelected;
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
            return false;
        }
    }
}
