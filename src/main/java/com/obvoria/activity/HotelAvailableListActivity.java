/*
 * Runs a hotel search from the extras on creation, keeps every result in allHotels and shows a
 * filtered, sorted subset in shownHotels through HotelAvailableListAdapter. applyFilter rebuilds
 * shownHotels from two sources: the price choice held in Constant's static fields, and the star
 * and location lists returned by HotelFilterActivity. It then hands the list to the adapter
 * together with the search text. Typing in the search box filters shownHotels again without
 * touching the other filters. Picking a row opens HotelDetailActivity, and a RESULT_OK from it
 * closes this screen with RESULT_OK.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.HotelAvailableListAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.HotelAvailableInfo;
import com.obvoria.gson.resp.HotelSearchResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hotels found for the search of HotelBookingActivity, searchable by name and filtered by price,
 * star rating and location on HotelFilterActivity.
 */
public class HotelAvailableListActivity extends BaseActivity {

    Toolbar mToolbar;
    TextInputLayout tvInLaySearch;
    TextInputEditText tvInEditSearch;
    ListView lvHotelAvailable;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public HotelAvailableListAdapter hotelAdapter;
    public HotelSearchResp searchResp;
    /**
     * Every hotel of the last search reply, never filtered; the filter menu and applyFilter both
     * start from it.
     */
    public ArrayList<HotelAvailableInfo> allHotels = new ArrayList<>();
    /**
     * Replaced, not cleared, by each applyFilter; the search box always filters this list.
     */
    public ArrayList<HotelAvailableInfo> shownHotels = new ArrayList<>();
    /**
     * Star ratings as whole-number strings, matched against starOf; an empty list means no star
     * filter.
     */
    public ArrayList<String> selectedStarRating = new ArrayList<>();
    public ArrayList<String> selectedLocationName = new ArrayList<>();
    public String hotelTokenId, checkInDate, noOfNights;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_hotel_available_list_v2);
            ButterKnife.bind(this);
            mToolbar.setTitle(getString(R.string.hotel_tbar_hotel_list));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());

            hotelAdapter = new HotelAvailableListAdapter(this);
            lvHotelAvailable.setAdapter(hotelAdapter);
            tvInEditSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters the current shownHotels, so the text narrows the price, star and
                    // location result rather than the full list.
                    hotelAdapter.filter(s.toString(), shownHotels);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Filter choices of an earlier search do not carry over.
            Constant.lastSelectedHotelStarRating.clear();
            Constant.lastSelectedHotelLocationName.clear();
            Constant.hMinPriceSelected = "";
            Constant.hMaxPriceSelected = "";

            hotelTokenId = getIntent().getStringExtra("hotelTokenId");
            checkInDate = getIntent().getStringExtra("checkInDate");
            noOfNights = getIntent().getStringExtra("noOfNights");
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // Constant.lastHGuestInfo is handed over as a new list, so later changes to the shared
            // list do not reach this call's argument.
            apiManager.searchHotel(Constant.HOTEL_SEARCH, hotelTokenId, checkInDate, noOfNights, getIntent().getStringExtra("countryCode"),
                    getIntent().getStringExtra("cityId"), new ArrayList<>(Constant.lastHGuestInfo));
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            if (requestCode == Constant.HOTEL_SEARCH) {
                searchResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void searchResponseHandle(String response) {
        try {
            // Only the part of the reply under Get_Hotel_SearchResult is parsed. A null Status or
            // an unparseable price throws and ends in the catch.
            searchResp = new Gson().fromJson(HotelBookingActivity.firstEntry(response, "Get_Hotel_SearchResult"), HotelSearchResp.class);
            if (searchResp.Status.equalsIgnoreCase(Constant.SUCCESS) && searchResp.listHotelAvailableInfo != null) {
                allHotels = new ArrayList<>(searchResp.listHotelAvailableInfo);
                // The price bounds of the filter come from the cheapest and dearest hotel.
                float min = Float.MAX_VALUE, max = 0;
                for (HotelAvailableInfo info : allHotels) {
                    float price = Float.parseFloat(info.calPublishPrice);
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                }
                // With no hotels, min stays Float.MAX_VALUE, so 0 is used; the int 0 is promoted
                // to float, giving "0.0", and max stays 0, also giving "0.0". With prices 1499.5
                // and 3200.2, the bounds become "1499.0" and "3201.0".
                Constant.hMinPrice = String.valueOf(allHotels.isEmpty() ? 0 : (float) Math.floor(min));
                Constant.hMaxPrice = String.valueOf((float) Math.ceil(max));
                applyFilter();
            } else {
                alertMessages.showCustomMessage("" + searchResp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Keeps the hotels inside the chosen price range whose star rating and location are among the
     * chosen ones (an empty choice keeps all), sorted by price in the chosen order.
     */
    private void applyFilter() {
        shownHotels = new ArrayList<>();
        for (HotelAvailableInfo info : allHotels) {
            float price = Float.parseFloat(info.calPublishPrice);
            // An empty price choice means no bound; with hMinPriceSelected "1000", a hotel at
            // 999.0 is dropped.
            if (Utils.isNotEmpty(Constant.hMinPriceSelected) && price < Float.parseFloat(Constant.hMinPriceSelected)) continue;
            if (Utils.isNotEmpty(Constant.hMaxPriceSelected) && price > Float.parseFloat(Constant.hMaxPriceSelected)) continue;
            if (!selectedStarRating.isEmpty() && !selectedStarRating.contains(starOf(info))) continue;
            if (!selectedLocationName.isEmpty() && !selectedLocationName.contains(info.HotelLocation)) continue;
            shownHotels.add(info);
        }
        // Sorted after filtering: isHPriceLowToHigh picks ascending, otherwise the comparison is
        // reversed for descending.
        Collections.sort(shownHotels, (a, b) -> Constant.isHPriceLowToHigh
                ? Float.compare(Float.parseFloat(a.calPublishPrice), Float.parseFloat(b.calPublishPrice))
                : Float.compare(Float.parseFloat(b.calPublishPrice), Float.parseFloat(a.calPublishPrice)));
        // The current search text is applied again, so an open search survives a filter change.
        hotelAdapter.filter(tvInEditSearch.getText().toString(), shownHotels);
    }

    private String starOf(HotelAvailableInfo info) {
        // The rating is truncated to an int, so "3.5" matches the "3" option and an empty rating
        // matches "0".
        return String.valueOf(Utils.isNotEmpty(info.StarRating) ? (int) Float.parseFloat(info.StarRating) : 0);
    }

    /**
     * Called by HotelAvailableListAdapter with a position of its current rows.
     */
    public void startHotelDetailActivity(int position) {
        // Read from the adapter, not shownHotels, because the position refers to the adapter's
        // rows after the search text has narrowed them.
        HotelAvailableInfo info = hotelAdapter.getItem(position);
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("hotelTokenId", hotelTokenId);
        intent.putExtra("traceId", searchResp.TraceId);
        intent.putExtra("hotelAvailableInfo", info);
        intent.putExtra("checkInDate", checkInDate);
        intent.putExtra("checkOutDate", getIntent().getStringExtra("checkOutDate"));
        intent.putExtra("noOfNights", noOfNights);
        // Request code 2 marks the detail screen in onActivityResult; 1 is the filter screen.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The price choice is not in the result; applyFilter reads it from Constant.
                selectedStarRating = data.getStringArrayListExtra("selectedStarRating");
                selectedLocationName = data.getStringArrayListExtra("selectedLocationName");
                applyFilter();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                selectedStarRating.clear();
                selectedLocationName.clear();
                Constant.hMinPriceSelected = "";
                Constant.hMaxPriceSelected = "";
                applyFilter();
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no results, the filter item is not handled here and falls through to the
        // superclass.
        if (item.getItemId() == R.id.action_filter && !allHotels.isEmpty()) {
            ArrayList<String> starRating = new ArrayList<>();
            ArrayList<String> locationName = new ArrayList<>();
            // Star options are "0" through "5", six entries.
            for (int i = 0; i <= 5; i++) starRating.add(String.valueOf(i));
            for (HotelAvailableInfo info : allHotels) {
                // Locations are distinct and non-empty, in order of first appearance: A, B, A and
                // an empty one give [A, B].
                if (Utils.isNotEmpty(info.HotelLocation) && !locationName.contains(info.HotelLocation)) locationName.add(info.HotelLocation);
            }
            Intent intent = new Intent(this, HotelFilterActivity.class);
            intent.putStringArrayListExtra("starRating", starRating);
            intent.putStringArrayListExtra("locationName", locationName);
            startActivityForResult(intent, 1);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
