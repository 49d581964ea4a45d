/*
 * Lets the user pick an origin city, a destination city and a journey date, then opens
 * BusAvailableListActivity with those choices. onCreate binds the views, registers onApiListener
 * with APIManager and requests the source city list; each API response comes back through
 * onApiSuccess, which routes it by request code to a handler that parses it with Gson, sorts the
 * cities by name and loads them into an adapter. Picking an origin clears any chosen destination
 * and requests the destination list for that origin's id. The from/to id and name fields are the
 * shared selection state: the dialogs and the swap button write them, and the search button reads
 * them.
 */
package com.obvoria.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.BusCityAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BusCityInfo;
import com.obvoria.gson.resp.BusCityResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class BusBookingActivity extends BaseActivity {


    @BindView(R.id.tvInLayFromCity)
    TextInputLayout tvInLayFromCity;
    @BindView(R.id.tvInEditFromCity)
    TextInputEditText tvInEditFromCity;
    @BindView(R.id.tvInLayToCity)
    TextInputLayout tvInLayToCity;
    @BindView(R.id.tvInEditToCity)
    TextInputEditText tvInEditToCity;
    @BindView(R.id.tvInLayJourneyDate)
    TextInputLayout tvInLayJourneyDate;
    @BindView(R.id.tvInEditJourneyDate)
    TextInputEditText tvInEditJourneyDate;
    @BindView(R.id.btnSearch)
    AppCompatButton btnSearch;
    @BindView(R.id.ivSwipeCity)
    AppCompatImageView ivSwipeCity;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Null until the first source-city response is parsed; the from-city click listener checks it
     * before opening the dialog, and the search filter reads its full city list.
     */
    public BusCityResp sourceCityResp;
    /**
     * Replaced by every destination-city response, which is requested again each time a new origin
     * is picked.
     */
    public BusCityResp destinationCityResp;

    public BusCityAdapter sourceCityAdapter;
    public BusCityAdapter destinationCityAdapter;

    /**
     * -1 means no origin is picked yet; otherwise it holds the position the user tapped in the
     * adapter's current, possibly filtered, list. An empty id means nothing is chosen, which the
     * search button checks.
     */
    public int fromCityPosition = -1;
    public String fromCityName = "";
    public String fromCityId = "";

    public int toCityPosition = -1;
    public String toCityName = "";
    public String toCityId = "";

    @Override
    public void attachBaseContext(Context newBase) {
        // Hands the base class the context returned by LocaleHelper.onAttach, so resources for
        // this screen are resolved through that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the try block so the catch below can still report an error if layout
        // inflation or binding fails.
        alertMessages = new AlertMessages(this);
        try {

            setContentView(R.layout.activity_bus_booking_v2);

            ButterKnife.bind(this);


            apiManager = new APIManager(this);
            // The listener is registered before any request is made, so the source-city response
            // that follows has somewhere to go.
            apiManager.setListner(onApiListener);


            initToolbar();
            initView();
            // Fills the date field before the date picker can be opened; the picker parses this
            // text to choose its starting day.
            setCurrentDate();

            // The request code passed here is echoed back to onApiSuccess, which uses it to choose
            // the response handler.
            apiManager.getSourceCityList(Constant.GET_SOURCE_CITY_LIST);


        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }

    }


    private void initToolbar() {

        mToolbar.setTitle(getString(R.string.bus_tbar_bus_booking));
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
            // Auto-fill is switched off only on API level 26 and above.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }


            // The two adapters are kept separate so that filtering or reloading one list does not
            // affect the other.
            sourceCityAdapter = new BusCityAdapter(BusBookingActivity.this);
            destinationCityAdapter = new BusCityAdapter(BusBookingActivity.this);

            tvInEditFromCity.setOnClickListener(fromCityClickListener);

            tvInEditToCity.setOnClickListener(toCityClickListener);

            ivSwipeCity.setOnClickListener(swapCitiesClickListener);



            tvInEditJourneyDate.setOnClickListener(journeyDateClickListener);


            btnSearch.setOnClickListener(searchClickListener);

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    public View.OnClickListener fromCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The from-city dialog opens only once the source list has arrived and holds at least
            // one city; until then a tap does nothing.
            if (sourceCityResp != null && sourceCityResp.getData().getCities().size() > 0) {
                showCitySelectionDialog(1, getString(R.string.bus_alert_title_from_city), tvInEditFromCity);
            }
        }
    };

    public View.OnClickListener toCityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens without checking that a destination list has arrived; the dialog shows
            // whatever destinationCityAdapter currently holds.
            showCitySelectionDialog(2, getString(R.string.bus_alert_title_to_city), tvInEditToCity);
        }
    };

    public View.OnClickListener swapCitiesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {

                Debug.e("call 1", "FCityId:" + fromCityId + " FCityName:" + fromCityName + " TCityId:" + toCityId + " TCityName:" + toCityName);

                // Only the ids and names are exchanged through the temporaries; fromCityPosition
                // and toCityPosition keep their old values, and no new destination list is
                // requested.
                String idTemp = fromCityId;
                String nameTemp = fromCityName;

                fromCityId = toCityId;
                fromCityName = toCityName;

                toCityId = idTemp;
                toCityName = nameTemp;

                tvInEditFromCity.setText("" + fromCityName);
                tvInEditToCity.setText("" + toCityName);

                Debug.e("call 2", "FCityId:" + fromCityId + " FCityName:" + fromCityName + " TCityId:" + toCityId + " TCityName:" + toCityName);


            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    };

    /**
     * Called whenever a new origin is chosen, so a destination picked from the previous origin's
     * list does not stay selected.
     */
    private void resetToCityName() {
        toCityPosition = -1;
        toCityName = "";
        toCityId = "";

        tvInEditToCity.setText("");
    }

    public View.OnClickListener journeyDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showJourneyDatePickerDialog();
        }
    };

    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {


                // Validation checks the origin first, then the destination, and shows the matching
                // dialog title as a toast; the journey date is not checked because setCurrentDate
                // always fills it.
                if (Utils.isEmpty(fromCityId)) {
                    Toast.makeText(BusBookingActivity.this, getString(R.string.bus_alert_title_from_city), Toast.LENGTH_SHORT).show();
                } else if (Utils.isEmpty(toCityId)) {
                    Toast.makeText(BusBookingActivity.this, getString(R.string.bus_alert_title_to_city), Toast.LENGTH_SHORT).show();
                } else {

                    Intent intent = new Intent(BusBookingActivity.this, BusAvailableListActivity.class);
                    intent.putExtra("frmCityName", fromCityName);
                    intent.putExtra("frmCityId", fromCityId);
                    intent.putExtra("toCityName", toCityName);
                    intent.putExtra("toCityId", toCityId);
                    // The date is stored on screen as MM/dd/yyyy and is converted by
                    // Utils.getSendDateFormat before it is sent on.
                    intent.putExtra("journeyDate", Utils.getSendDateFormat(tvInEditJourneyDate.getText().toString()));
                    startActivity(intent);
                }


            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }
    };


    private void setCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // English locale is given here, as in the parsing in the date picker, so digits stay
        // Latin whatever the device's default locale.
        Format formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        // Produces today's date as two-digit month, two-digit day and four-digit year, the same
        // pattern that showJourneyDatePickerDialog parses back.
        String sCurrentDate = formatter.format(calendar.getTime());


        tvInEditJourneyDate.setText("" + sCurrentDate);
    }

    private void setSelectedItem(EditText etCityDialog, String name) {
        etCityDialog.setText("" + name);
    }

    /**
     * The type selects which list the dialog works on: 1 means the origin (source adapter), 2
     * means the destination (destination adapter). The chosen name is written into etCityDialog,
     * and any other type leaves the list without an adapter.
     */
    private void showCitySelectionDialog(final int type, String dialogTitle, final EditText etCityDialog) {
        try {

            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.view_search_city_dialog, null);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(dialogView);

            // show() returns the dialog, which is kept so that a tap on a list item can dismiss
            // it.
            final AlertDialog alertDialog = dialogBuilder.show();

            TextView tvDialogTitle = (TextView) dialogView.findViewById(R.id.tvTitle);
            final EditText edSearchField = (EditText) dialogView.findViewById(R.id.etSearch);
            ListView listDialogView = (ListView) dialogView.findViewById(R.id.listView);

            tvDialogTitle.setText(dialogTitle);

            if (type == 1) {
                listDialogView.setAdapter(sourceCityAdapter);
            } else if (type == 2) {
                listDialogView.setAdapter(destinationCityAdapter);
            }


            edSearchField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {

                        if (type == 1) {
                            // Every keystroke passes the query together with the full parsed city
                            // list, so the adapter always filters against the complete list rather
                            // than against earlier results. Any exception here is only printed.
                            sourceCityAdapter.filter(s.toString(), (ArrayList<BusCityInfo>) sourceCityResp.getData().getCities());
                        } else if (type == 2) {
                            destinationCityAdapter.filter(s.toString(), (ArrayList<BusCityInfo>) destinationCityResp.getData().getCities());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            listDialogView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The position indexes the adapter's current items, which may be a filtered
                    // subset, so the id and name are read through getItem rather than from the
                    // response list.
                    if (type == 1) {
                        fromCityPosition = position;
                        fromCityId = sourceCityAdapter.getItem(position).getId();
                        fromCityName = sourceCityAdapter.getItem(position).getName();
                        setSelectedItem(etCityDialog, fromCityName);
                        // The destination is cleared before the new destination list is requested,
                        // so no stale destination remains selected while the new list loads.
                        resetToCityName();
                        // The destination list is requested only when the picked city has a
                        // non-empty id.
                        if (Utils.isNotEmpty(fromCityId)) {
                            apiManager.getDestinationCityList(Constant.GET_DESTINATION_CITY_LIST, fromCityId);
                        }

                    } else if (type == 2) {
                        toCityPosition = position;
                        toCityId = destinationCityAdapter.getItem(position).getId();
                        toCityName = destinationCityAdapter.getItem(position).getName();
                        setSelectedItem(etCityDialog, toCityName);
                    }

                    alertDialog.dismiss();
                    // Clearing the search text after dismissing fires onTextChanged with an empty
                    // query, which runs the adapter's filter once more before the dialog is opened
                    // again.
                    edSearchField.setText("");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    private void showJourneyDatePickerDialog() {
        try {
            // Set to the current moment and later passed to setMinDate, so days before today
            // cannot be selected.
            Calendar sMinDateCal = Calendar.getInstance();

            final Calendar newCalendar = Calendar.getInstance();
            final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            // Opens the picker on the date currently shown in the field; if the text does not
            // match the pattern, parse throws and the catch below reports the error.
            newCalendar.setTime(dateFormat.parse(tvInEditJourneyDate.getText().toString()));

            DatePickerDialog dialog = new DatePickerDialog(BusBookingActivity.this, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    // The picker supplies a zero-based month, which matches Calendar.set; the time
                    // of day stays at the current time, but only the date part is formatted.
                    newDate.set(year, monthOfYear, dayOfMonth);

                    String selectedDate = dateFormat.format(newDate.getTime());
                    tvInEditJourneyDate.setText("" + selectedDate);
                }
            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

            dialog.getDatePicker().setMinDate(sMinDateCal.getTimeInMillis());
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Only successful responses are acted on; onApiFailure and onApiFinish are left empty, so a
     * failed call leaves the lists as they were.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int request_code, int http_status_code, String response) {


            Debug.e("call", "=============>" + request_code);

            if (request_code == Constant.GET_SOURCE_CITY_LIST) {
                getSourceCityListResponseHandle(response);

            } else if (request_code == Constant.GET_DESTINATION_CITY_LIST) {
                getDestinationCityListResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int request_code, int http_status_code, String message) {

        }

        @Override
        public void onApiFinish(int request_code, int http_status_code, String message) {

        }
    };

    private void getDestinationCityListResponseHandle(String response) {
        try {

            Debug.e("onSuccess GetCityDestination", "resp:" + response);

            destinationCityResp = new Gson().fromJson(response, BusCityResp.class);

            // The status is compared with Constant.SUCCESS ignoring case; any other status shows
            // the response's message.
            if (destinationCityResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                if (destinationCityResp.getData().getCities() != null && destinationCityResp.getData().getCities().size() > 0) {
                    // The response list is sorted in place before it is handed to the adapter, so
                    // the adapter and the list passed to the search filter share the same order.
                    Collections.sort(destinationCityResp.getData().getCities(), new CustomComparator());

                    // The cast relies on the parsed cities being an ArrayList; any other List type
                    // throws here, and the catch below reports it.
                    destinationCityAdapter.addAll((ArrayList<BusCityInfo>) destinationCityResp.getData().getCities());
                }
            } else {
                alertMessages.showCustomErrorMessage(destinationCityResp.getMessage() + "");

            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");

        }
    }

    private void getSourceCityListResponseHandle(String response) {

        try {

            Debug.e("onSuccess GetCitySourceList resp:", "-" + response);

            sourceCityResp = new Gson().fromJson(response, BusCityResp.class);

            if (sourceCityResp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {

                if (sourceCityResp.getData().getCities() != null && sourceCityResp.getData().getCities().size() > 0) {
                    // The source list is sorted the same way as the destination list, by name
                    // ignoring case.
                    Collections.sort(sourceCityResp.getData().getCities(), new CustomComparator());
                    sourceCityAdapter.addAll((ArrayList<BusCityInfo>) sourceCityResp.getData().getCities());
                }
            } else {
                alertMessages.showCustomErrorMessage(sourceCityResp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Orders cities by their lowercased names, so "alpha" sorts before "Beta", although a plain
     * comparison would put "Beta" first because uppercase letters come before lowercase ones.
     */
    public class CustomComparator implements Comparator<BusCityInfo> {
        @Override
        public int compare(BusCityInfo emp1, BusCityInfo emp2) {
            return emp1.getName().toLowerCase().compareTo(emp2.getName().toLowerCase());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_top_trans, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_top_trans) {
            // The toolbar action opens the bus transactions screen; every other menu item is
            // handled by the superclass.
            startActivity(new Intent(this, Top10TransactionsBusActivity.class));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
