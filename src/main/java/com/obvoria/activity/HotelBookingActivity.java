/*
 * Collects the hotel search and hands it to HotelAvailableListActivity. On create it fills in
 * today and tomorrow as the dates, shows one room row and asks for a hotel token. The token reply
 * triggers the country list request, and choosing a country triggers the city list request; the
 * replies are kept in countryResp and cityResp for the picker dialogs. Search checks country, city
 * and at least one night, rebuilds Constant.lastHGuestInfo from the room rows and starts the list
 * screen for a result, and a RESULT_OK coming back is passed on and closes this screen. firstEntry
 * unwraps the service replies and is shared with HotelDetailActivity.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.HCityResp;
import com.obvoria.gson.resp.HCountryResp;
import com.obvoria.gson.resp.HotelTokenResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hotel search form: country, destination city, check-in and check-out dates and the rooms with
 * their guests. The rooms are kept in Constant.lastHGuestInfo for the guest-details screen; the
 * search itself runs on HotelAvailableListActivity. A booking finished further on comes back as
 * RESULT_OK, which the dashboard answers by opening this screen again.
 */
public class HotelBookingActivity extends BaseActivity {

    Toolbar mToolbar;
    TextInputLayout tvInLayCountry;
    TextInputEditText tvInEditCountry;
    TextInputLayout tvInLayCity;
    TextInputEditText tvInEditCity;
    TextInputLayout tvInLayCheckInDate;
    TextInputEditText tvInEditCheckInDate;
    TextInputLayout tvInLayCheckOutDate;
    TextInputEditText tvInEditCheckOutDate;
    TextInputLayout tvInLayRooms;
    TextInputEditText tvInEditRooms;
    LinearLayout llAdultsContainer;
    AppCompatButton btnSearch;

    /**
     * The pickers show these strings, and searchHotels turns the chosen spinner values back into
     * numbers with Integer.parseInt, so every entry must stay a plain number; for rooms the chosen
     * index plus one is the row count.
     */
    private static final String[] ROOM_COUNTS = {"1", "2", "3", "4"};
    private static final String[] ADULT_COUNTS = {"1", "2", "3", "4"};
    private static final String[] CHILD_COUNTS = {"0", "1", "2"};

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * The date fields are shown and parsed back with this one pattern, in showDatePicker and
     * searchHotels, so any text put into them must keep the dd/MM/yyyy shape or the parse throws.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    /**
     * Stays empty until the token reply arrives; it is sent with the country and city list
     * requests and passed on to the search screen.
     */
    public String hotelTokenId = "";
    /**
     * Both stay null until their list replies arrive, and the country and city dialogs open
     * nothing while they are null.
     */
    public HCountryResp countryResp;
    public HCityResp cityResp;
    /**
     * Empty means not chosen yet; searchHotels tests exactly that, and choosing a new country
     * empties cityId again.
     */
    public String countryCode = "";
    public String cityId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_hotel_booking_v2);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            // Check-in defaults to today and check-out to tomorrow, so a search with untouched
            // dates is for one night.
            Calendar calendar = Calendar.getInstance();
            tvInEditCheckInDate.setText(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
            tvInEditCheckOutDate.setText(dateFormat.format(calendar.getTime()));
            tvInEditRooms.setText(ROOM_COUNTS[0]);
            // Matches the "1" just put in the rooms field, so field and rows agree from the start.
            setRoomRows(1);

            tvInEditCountry.setOnClickListener(v -> showCountryDialog());
            tvInEditCity.setOnClickListener(v -> showCityDialog());
            tvInEditCheckInDate.setOnClickListener(v -> showDatePicker(tvInEditCheckInDate));
            tvInEditCheckOutDate.setOnClickListener(v -> showDatePicker(tvInEditCheckOutDate));
            // which is zero-based: choosing "3" gives which 2, so setRoomRows gets 3. Rebuilding
            // the rows discards every guest choice made before.
            tvInEditRooms.setOnClickListener(v -> new AlertDialog.Builder(this).setItems(ROOM_COUNTS, (d, which) -> {
                tvInEditRooms.setText(ROOM_COUNTS[which]);
                setRoomRows(which + 1);
            }).show());
            btnSearch.setOnClickListener(v -> searchHotels());

            // The token comes first; the country list is asked for once it is known.
            apiManager.getHotelToken(Constant.GET_HOTEL_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.hotel_tbar_hotel_booking));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * One row per room: adults, children and, for each child, the child's age.
     */
    private void setRoomRows(int rooms) {
        // All rows are rebuilt from scratch, so changing the room count resets the adults,
        // children and ages already entered.
        llAdultsContainer.removeAllViews();
        for (int r = 0; r < rooms; r++) {
            // Each row holds spAdults, spChild, etChild1Age and etChild2Age; searchHotels finds
            // them again by the row's position in llAdultsContainer.
            View row = getLayoutInflater().inflate(R.layout.view_hotel_room_guests, llAdultsContainer, false);
            ((TextView) row.findViewById(R.id.tvRoomNo)).setText("Room " + (r + 1));
            ((Spinner) row.findViewById(R.id.spAdults)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, ADULT_COUNTS));
            ((Spinner) row.findViewById(R.id.spChild)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, CHILD_COUNTS));
            llAdultsContainer.addView(row);
        }
    }

    /**
     * The picker opens on the date already in the field; text that does not parse with dateFormat
     * ends in the catch, which shows the error and opens no picker.
     */
    private void showDatePicker(final TextInputEditText field) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(field.getText().toString()));
            DatePickerDialog dialog = new DatePickerDialog(this, R.style.DatePickerTheme, (DatePicker view, int year, int month, int day) -> {
                Calendar picked = Calendar.getInstance();
                // Calendar.set leaves the current time of day in place, but only the date part is
                // formatted, so it has no effect.
                picked.set(year, month, day);
                field.setText(dateFormat.format(picked.getTime()));
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            // Days before today cannot be picked. Nothing here keeps check-out after check-in;
            // searchHotels checks that when the agent searches.
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void showCountryDialog() {
        // Does nothing until the country list reply has been stored.
        if (countryResp == null || countryResp.listHCountryInfo == null) return;
        String[] names = new String[countryResp.listHCountryInfo.size()];
        for (int i = 0; i < names.length; i++) names[i] = countryResp.listHCountryInfo.get(i).Name;
        new AlertDialog.Builder(this).setTitle(getString(R.string.hotel_alert_country_name)).setItems(names, (d, which) -> {
            tvInEditCountry.setText(names[which]);
            // names was built in the same order as listHCountryInfo, so which picks the matching
            // Code.
            countryCode = countryResp.listHCountryInfo.get(which).Code;
            // A new country empties the city, whose list is asked for again.
            cityId = "";
            tvInEditCity.setText("");
            apiManager.getHotelDestinationCityList(Constant.GET_HOTEL_CITY_LIST, hotelTokenId, countryCode);
        }).show();
    }

    private void showCityDialog() {
        if (cityResp == null || cityResp.listHCityInfo == null) return;
        String[] names = new String[cityResp.listHCityInfo.size()];
        // Same pattern as the country dialog: which indexes both names and listHCityInfo.
        for (int i = 0; i < names.length; i++) names[i] = cityResp.listHCityInfo.get(i).CityName;
        new AlertDialog.Builder(this).setTitle(getString(R.string.hotel_alert_city_name)).setItems(names, (d, which) -> {
            tvInEditCity.setText(names[which]);
            cityId = cityResp.listHCityInfo.get(which).DestinationId;
        }).show();
    }

    private void searchHotels() {
        try {
            // The gap in milliseconds is divided by the milliseconds in a day and rounded.
            // Check-out two days after check-in gives 172,800,000 / 86,400,000 = 2.0, so 2;
            // rounding also turns a 23- or 25-hour gap across a clock change into 1.
            long nights = Math.round((dateFormat.parse(tvInEditCheckOutDate.getText().toString()).getTime()
                    - dateFormat.parse(tvInEditCheckInDate.getText().toString()).getTime()) / (24.0 * 60 * 60 * 1000));
            // The checks run in this order, so each tap shows only the first problem it finds.
            if (Utils.isEmpty(countryCode)) {
                Utils.setErrorVisibility(tvInLayCountry, tvInEditCountry, getString(R.string.hotel_error_country));
            } else if (Utils.isEmpty(cityId)) {
                Utils.setErrorVisibility(tvInLayCity, tvInEditCity, getString(R.string.hotel_error_city));
            } else if (nights < 1) {
                Toast.makeText(this, getString(R.string.hotel_error_checkout_date), Toast.LENGTH_LONG).show();
            } else {
                // The list is static and shared, so it is cleared and refilled to match exactly
                // the rows shown now; HotelDetailActivity reads it to count guests and rooms.
                Constant.lastHGuestInfo.clear();
                for (int r = 0; r < llAdultsContainer.getChildCount(); r++) {
                    View row = llAdultsContainer.getChildAt(r);
                    Constant.Room room = new Constant.Room();
                    room.RoomNo = r + 1;
                    // Ages are read from both age fields whatever the child count is. An empty
                    // field gives 0, and text that is not a number throws NumberFormatException
                    // into the catch.
                    room.Adult = Integer.parseInt(((Spinner) row.findViewById(R.id.spAdults)).getSelectedItem().toString());
                    room.Child = Integer.parseInt(((Spinner) row.findViewById(R.id.spChild)).getSelectedItem().toString());
                    room.Child1Age = parseAge(((EditText) row.findViewById(R.id.etChild1Age)).getText().toString());
                    room.Child2Age = parseAge(((EditText) row.findViewById(R.id.etChild2Age)).getText().toString());
                    Constant.lastHGuestInfo.add(room);
                }
                Intent intent = new Intent(this, HotelAvailableListActivity.class);
                intent.putExtra("hotelTokenId", hotelTokenId);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("cityId", cityId);
                intent.putExtra("checkInDate", tvInEditCheckInDate.getText().toString());
                intent.putExtra("checkOutDate", tvInEditCheckOutDate.getText().toString());
                // Sent as a string, which the detail screen shows as it is.
                intent.putExtra("noOfNights", String.valueOf(nights));
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(intent, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * An empty field gives 0, and "7" gives 7.
     */
    private int parseAge(String age) {
        return Utils.isNotEmpty(age) ? Integer.parseInt(age) : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A booking made further on closes the search too and tells the dashboard.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            try {
                if (requestCode == Constant.GET_HOTEL_TOKEN) {
                    // On success the token is stored before the country list is requested, so that
                    // request always carries it.
                    HotelTokenResp resp = new Gson().fromJson(firstEntry(response, "Get_Hotel_TokenResult"), HotelTokenResp.class);
                    if (resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                        hotelTokenId = resp.TokenId;
                        apiManager.getHotelCountryList(Constant.GET_HOTEL_COUNTRY_LIST, hotelTokenId);
                    } else {
                        alertMessages.showCustomMessage("" + resp.StatusMsg);
                    }
                } else if (requestCode == Constant.GET_HOTEL_COUNTRY_LIST) {
                    // The reply is stored even when its status is a failure; the dialog checks
                    // only that its list is not null.
                    countryResp = new Gson().fromJson(firstEntry(response, "Get_CountryResult"), HCountryResp.class);
                    if (!countryResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                        alertMessages.showCustomMessage("" + countryResp.StatusMsg);
                    }
                } else if (requestCode == Constant.GET_HOTEL_CITY_LIST) {
                    // The reply replaces the city list that was kept before.
                    cityResp = new Gson().fromJson(firstEntry(response, "Get_Destination_CityResult"), HCityResp.class);
                    if (!cityResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                        alertMessages.showCustomMessage("" + cityResp.StatusMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

        // Failure and finish are ignored here; only successful replies are handled.
        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    /**
     * hotel.svc replies wrap a JSON array in a string under "<Operation>Result"; the first entry
     * is the reply.
     */
    public static String firstEntry(String response, String key) throws Exception {
        // Example: {"Get_CountryResult":"[{...}]"} gives the string "[{...}]", JSONArray parses
        // it, and get(0) returns the first object's JSON text for Gson. A missing key or an empty
        // array throws, and the callers' catch blocks show the message.
        String strJson = new JSONObject(response).getString(key);
        Debug.e("onSuccess " + key, "-" + strJson);
        return new JSONArray(strJson).get(0).toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the action that opens the top-10 hotel transactions.
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_top_trans) {
            startActivity(new Intent(this, Top10TransactionsHotelActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
