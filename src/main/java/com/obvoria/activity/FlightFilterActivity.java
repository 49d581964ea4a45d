/*
 * Lets the user narrow flight results by stop names, airline names, refundability and a price
 * range, then reports the choice back to the calling screen. onCreate reads the option lists from
 * intent extras and initView builds one checkbox per option, pre-checking those found in
 * Constant's last-selected lists and copying them into selectedStops and selectedAirlineNames,
 * which the checkbox listeners then keep in step. The price bounds and the chosen range live in
 * Constant string fields that the seekbar listener overwrites on every move. The apply menu item
 * rewrites the shared lists and ends the screen with result code 1 when nothing is narrowed,
 * otherwise RESULT_OK with the selected lists.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.obvoria.R;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class FlightFilterActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "stopName" and "airlineName" extras; if an extra is missing the
     * list becomes null, the loop in initView throws, and the catch leaves the remaining options
     * unbuilt.
     */
    public ArrayList<String> stopNames = new ArrayList<>();
    public ArrayList<String> airlineNames = new ArrayList<>();
    /**
     * Start empty for each screen and hold the tag text of every checked box; they are what apply
     * sends back.
     */
    public ArrayList<String> selectedStops = new ArrayList<>();
    public ArrayList<String> selectedAirlineNames = new ArrayList<>();
    public LinearLayout stopsContainer;
    public LinearLayout airlineContainer;
    public AlertMessages alertMessages;
    public Toolbar toolbar;
    @BindView(R.id.rbtnRefundable)
    RadioButton rbtnRefundable;
    @BindView(R.id.rbtnNonRefundable)
    RadioButton rbtnNonRefundable;


    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    @BindView(R.id.tvMinPrice)
    TextView tvMinPrice;

    @BindView(R.id.tvMaxPrice)
    TextView tvMaxPrice;

    @BindView(R.id.rangeSeekbar)
    CrystalRangeSeekbar rangeSeekbar;

    @BindView(R.id.llFareType)
    LinearLayout llFareType;

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.flight_filter));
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
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(FlightFilterActivity.this);
            }
            stopsContainer = findViewById(R.id.llStops);
            airlineContainer = findViewById(R.id.llAirlineName);
            // Price bounds are stored as strings in Constant and parsed here; a null or
            // non-numeric value throws, and the catch then skips every later step of initView,
            // including the checkboxes.
            Debug.e("call", "fMinPrice:" + Float.parseFloat(Constant.fMinPrice));
            Debug.e("call", "fMaxPrice:" + Float.parseFloat(Constant.fMaxPrice));
            rangeSeekbar.setMinValue(Float.parseFloat(Constant.fMinPrice));
            rangeSeekbar.setMaxValue(Float.parseFloat(Constant.fMaxPrice));
            // The earlier selection is restored only when both ends were saved; otherwise the
            // seekbar keeps its default thumbs.
            if (Utils.isNotEmpty(Constant.fMinPriceSelected) && Utils.isNotEmpty(Constant.fMaxPriceSelected)) {
                rangeSeekbar.setMinStartValue(Float.parseFloat(Constant.fMinPriceSelected)).setMaxStartValue(Float.parseFloat(Constant.fMaxPriceSelected)).apply();
            }
            rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    Debug.e("call", "setOnRangeSeekbarChangeListener");
                    // The selection is written to Constant on every move, so it survives this
                    // screen even when the user backs out without applying.
                    Constant.fMinPriceSelected = String.valueOf(minValue);
                    Constant.fMaxPriceSelected = String.valueOf(maxValue);
                    tvMinPrice.setText(getString(R.string.Rs_Symbol) + Constant.fMinPriceSelected);
                    tvMaxPrice.setText(getString(R.string.Rs_Symbol) + Constant.fMaxPriceSelected);
                }
            });
            for (int i = 0; i < stopNames.size(); i++) {
                final CheckBox checkBox = new CheckBox(this);
                checkBox.setTag(stopNames.get(i));
                checkBox.setText("" + stopNames.get(i));
                checkBox.setButtonDrawable(R.drawable.selector_checkbox);
                checkBox.setPadding(35, 35, 35, 35);
                // A box starts checked when its name is in the shared list from the last apply,
                // and that name is copied into selectedStops so an untouched box still counts.
                if (Constant.lastSelectedFlightStops.contains(stopNames.get(i))) {
                    checkBox.setChecked(true);
                    selectedStops.add(checkBox.getTag().toString());
                } else {
                    checkBox.setChecked(false);
                    selectedStops.remove(checkBox.getTag().toString());
                }
                // Checking adds the tag text and unchecking removes one copy of it, so the list
                // mirrors the boxes as they change.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedStops.add(checkBox.getTag().toString());
                        } else {
                            selectedStops.remove(checkBox.getTag().toString());
                        }
                    }
                });
                stopsContainer.addView(checkBox);
            }
            // Only preselects a radio button: 0 means refundable, 1 non-refundable, and any other
            // value leaves both unchecked.
            if (Constant.isRefundableSelected == 0) {
                rbtnRefundable.setChecked(true);
            } else if (Constant.isRefundableSelected == 1) {
                rbtnNonRefundable.setChecked(true);
            }
            for (int i = 0; i < airlineNames.size(); i++) {
                final CheckBox checkBox = new CheckBox(this);
                checkBox.setTag(airlineNames.get(i));
                checkBox.setText("" + airlineNames.get(i));
                checkBox.setButtonDrawable(R.drawable.selector_checkbox);
                checkBox.setPadding(35, 35, 35, 35);
                // Same restore rule as for stops, against the shared airline list.
                if (Constant.lastSelectedFlightAirlineName.contains(airlineNames.get(i))) {
                    checkBox.setChecked(true);
                    selectedAirlineNames.add(checkBox.getTag().toString());
                } else {
                    checkBox.setChecked(false);
                    selectedAirlineNames.remove(checkBox.getTag().toString());
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedAirlineNames.add(checkBox.getTag().toString());
                        } else {
                            selectedAirlineNames.remove(checkBox.getTag().toString());
                        }
                    }
                });
                airlineContainer.addView(checkBox);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_filter);
        try {
            ButterKnife.bind(FlightFilterActivity.this);
            // These extras must be read before initView, which builds the checkboxes from them.
            stopNames = getIntent().getStringArrayListExtra("stopName");
            airlineNames = getIntent().getStringArrayListExtra("airlineName");
            alertMessages = new AlertMessages(FlightFilterActivity.this);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_apply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_apply) {
            // Logging only; the selections are not changed here.
            for (int i = 0; i < selectedStops.size(); i++) {
                Debug.e("listStops:", "FilterActivity-" + selectedStops.get(i));
            }
            for (int i = 0; i < selectedAirlineNames.size(); i++) {
                Debug.e("listAirlineName:", "FilterActivity-" + selectedAirlineNames.get(i));
            }
            // The shared lists are cleared before the test below, so the "nothing narrowed" case
            // also wipes any previous selection.
            Constant.lastSelectedFlightStops.clear();
            Constant.lastSelectedFlightAirlineName.clear();
            // Prices are compared as strings, so "1500" and "1500.0" count as different and a null
            // selected price counts as narrowed; refundability plays no part in this test.
            if (selectedStops.size() <= 0 && selectedAirlineNames.size() <= 0 && Constant.fMinPrice.equalsIgnoreCase(Constant.fMinPriceSelected) && Constant.fMaxPrice.equalsIgnoreCase(Constant.fMaxPriceSelected)) {
                // Result code 1 with no data tells the caller no filter is active.
                setResult(1);
            } else {
                // Selections are saved to Constant so the next visit pre-checks them, and returned
                // under "selectedStops" and "selectedAirlineName".
                Constant.lastSelectedFlightStops.addAll(selectedStops);
                Constant.lastSelectedFlightAirlineName.addAll(selectedAirlineNames);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("selectedStops", selectedStops);
                intent.putStringArrayListExtra("selectedAirlineName", selectedAirlineNames);
                setResult(RESULT_OK, intent);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
