/*
 * Builds check-box groups for the bus filter and, on Apply, turns the choices back into shared
 * state and a result. Bus type and travels choices are kept by name in
 * Constant.lastSelectedBusType and Constant.lastSelectedTravelsName, and the price bounds as
 * strings in Constant.bMinPriceSelected and Constant.bMaxPriceSelected. initView reads these back,
 * so the next opening of the screen restores them. Boarding, dropping and departure boxes write
 * their choice straight into the reply entries. applyFilter copies the name lists onto the reply's
 * bus type and operator entries before returning it.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.obvoria.R;
import com.obvoria.gson.resp.BusFDResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

/**
 * Filter screen for the bus list. Bus types and travels come as name lists (extras busType,
 * travelName); boarding points, dropping points and departure slots come from the filter reply
 * (extra busFDResp), whose isSelected flags carry the choice back. Applying with any choice or a
 * price range returns RESULT_OK; applying with nothing returns RESULT_FIRST_USER to show all buses.
 */
public class BusFilterActivity extends BaseActivity {

    /**
     * Index 0 is empty, so a slot value maps straight to its label: value "3" gives "8 AM - 12
     * PM", and value "0" gives an empty label.
     */
    private static final String[] DEPARTURE_SLOTS = {"", "12 AM - 4 AM", "4 AM - 8 AM", "8 AM - 12 PM", "12 PM - 4 PM", "4 PM - 7 PM", "7 PM - 12 AM"};

    Toolbar mToolbar;
    TextInputEditText tvInEditMinPrice, tvInEditMaxPrice;
    LinearLayout llBusType, llTravelsName, llBoardingPoint, llDroppingPoint, llDepartureTime;

    public AlertMessages alertMessages;
    public BusFDResp busFDResp;
    public ArrayList<String> busTypeNames = new ArrayList<>();
    public ArrayList<String> travelsNames = new ArrayList<>();
    /**
     * Built in the same order as the name lists; each box's tag holds the name that applyFilter
     * reads back.
     */
    public ArrayList<CheckBox> busTypeChecks = new ArrayList<>();
    public ArrayList<CheckBox> travelsChecks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bus_filter);
            mToolbar = findViewById(R.id.toolbar);
            tvInEditMinPrice = findViewById(R.id.tvInEditMinPrice);
            tvInEditMaxPrice = findViewById(R.id.tvInEditMaxPrice);
            llBusType = findViewById(R.id.llBusType);
            llTravelsName = findViewById(R.id.llTravelsName);
            llBoardingPoint = findViewById(R.id.llBoardingPoint);
            llDroppingPoint = findViewById(R.id.llDroppingPoint);
            llDepartureTime = findViewById(R.id.llDepartureTime);

            // getStringArrayListExtra returns null when the extra is absent; the first loop in
            // initView then throws, and the catch shows the error with no groups built from that
            // point on.
            busTypeNames = getIntent().getStringArrayListExtra("busType");
            travelsNames = getIntent().getStringArrayListExtra("travelName");
            // May be null; initView then builds only the bus type, travels and price parts.
            busFDResp = (BusFDResp) getIntent().getSerializableExtra("busFDResp");

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bus_tbar_filter));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The label and the tag both come from the given text; the tag is what gets saved, and the
     * label is only shown.
     */
    private CheckBox addCheckBox(LinearLayout container, String text, boolean checked) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText("" + text);
        checkBox.setTag(text);
        checkBox.setChecked(checked);
        container.addView(checkBox);
        return checkBox;
    }

    private void initView() {
        // "0" and the string form of Double.MAX_VALUE are the open-end values applyFilter writes,
        // so they show as empty fields. Saved bounds come back in Double form: "250" typed earlier
        // returns as "250.0".
        tvInEditMinPrice.setText("0".equals(Constant.bMinPriceSelected) ? "" : Constant.bMinPriceSelected);
        tvInEditMaxPrice.setText(String.valueOf(Double.MAX_VALUE).equals(Constant.bMaxPriceSelected) ? "" : Constant.bMaxPriceSelected);
        for (String name : busTypeNames) {
            // A box starts checked when its name was saved on the last Apply, which keeps the
            // choice across openings.
            busTypeChecks.add(addCheckBox(llBusType, name, Constant.lastSelectedBusType.contains(name)));
        }
        for (String name : travelsNames) {
            travelsChecks.add(addCheckBox(llTravelsName, name, Constant.lastSelectedTravelsName.contains(name)));
        }
        if (busFDResp == null || busFDResp.getData() == null) return;
        // The reply's own entries get their isSelected flag written directly by the check box.
        if (busFDResp.getData().getBoardingPointDataList() != null) {
            for (final BusFDResp.BusFBoardDropPData data : busFDResp.getData().getBoardingPointDataList()) {
                // The lambda captures this entry, so toggling the box sets isSelected on the
                // object that goes back in the result.
                addCheckBox(llBoardingPoint, data.getBpName(), data.isSelected).setOnCheckedChangeListener((b, isChecked) -> data.isSelected = isChecked);
            }
        }
        if (busFDResp.getData().getDroppingPointDataList() != null) {
            for (final BusFDResp.BusFBoardDropPData data : busFDResp.getData().getDroppingPointDataList()) {
                addCheckBox(llDroppingPoint, data.getBpName(), data.isSelected).setOnCheckedChangeListener((b, isChecked) -> data.isSelected = isChecked);
            }
        }
        if (busFDResp.getData().getDepartureTimeDataList() != null) {
            for (final BusFDResp.BusFDTData data : busFDResp.getData().getDepartureTimeDataList()) {
                // Kept as the label when the value is not a number or lies outside 0..6; that
                // exception is only logged.
                String label = data.getDepartureTime();
                try {
                    // Value is the slot number 1..6 the list screen matches departure minutes against.
                    label = DEPARTURE_SLOTS[Integer.parseInt(data.getValue())];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addCheckBox(llDepartureTime, label, data.isSelected).setOnCheckedChangeListener((b, isChecked) -> data.isSelected = isChecked);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter_apply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_apply) {
            applyFilter();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void applyFilter() {
        try {
            // Cleared first and refilled from the boxes, so a name unchecked now drops out of the
            // saved choice.
            Constant.lastSelectedBusType.clear();
            Constant.lastSelectedTravelsName.clear();
            for (CheckBox checkBox : busTypeChecks) {
                if (checkBox.isChecked()) Constant.lastSelectedBusType.add(checkBox.getTag().toString());
            }
            for (CheckBox checkBox : travelsChecks) {
                if (checkBox.isChecked()) Constant.lastSelectedTravelsName.add(checkBox.getTag().toString());
            }
            // Starts from the two name lists and is widened below by the reply's own groups.
            boolean anySelected = Constant.lastSelectedBusType.size() > 0 || Constant.lastSelectedTravelsName.size() > 0;
            if (busFDResp != null && busFDResp.getData() != null) {
                if (busFDResp.getData().getBusTypeDataList() != null) {
                    for (BusFDResp.BusFTData data : busFDResp.getData().getBusTypeDataList()) {
                        // Rewrites every entry, so an entry ends selected exactly when its busType
                        // is among the checked names, and is cleared otherwise.
                        data.isSelected = Constant.lastSelectedBusType.contains(data.getBusType());
                    }
                }
                if (busFDResp.getData().getOperatorDataList() != null) {
                    for (BusFDResp.BusFOperatorData data : busFDResp.getData().getOperatorDataList()) {
                        data.isSelected = Constant.lastSelectedTravelsName.contains(data.getTravels());
                    }
                }
                // Stops at the first group with a selected entry.
                anySelected = anySelected || hasSelection(busFDResp.getData().getBoardingPointDataList())
                        || hasSelection(busFDResp.getData().getDroppingPointDataList()) || hasSelection(busFDResp.getData().getDepartureTimeDataList());
            }

            String minPrice = tvInEditMinPrice.getText().toString().trim();
            String maxPrice = tvInEditMaxPrice.getText().toString().trim();
            // Text in either field counts as a range; the open end is filled in below.
            boolean isPriceRange = Utils.isNotEmpty(minPrice) || Utils.isNotEmpty(maxPrice);
            // Every filter group of the list screen also checks the fare range, so open ends get
            // bounds that let every fare through.
            Constant.bMinPriceSelected = Utils.isNotEmpty(minPrice) ? String.valueOf(Double.parseDouble(minPrice)) : "0";
            // Text that is not a number makes parseDouble throw; the catch shows the error and the
            // screen stays open, with the name lists above already saved. Example: an empty min
            // and a max of "500" save "0" and "500.0".
            Constant.bMaxPriceSelected = Utils.isNotEmpty(maxPrice) ? String.valueOf(Double.parseDouble(maxPrice)) : String.valueOf(Double.MAX_VALUE);

            Intent intent = new Intent();
            intent.putExtra("busFDResp", busFDResp);
            // Example: only a max price entered gives RESULT_OK with isCheckInOnlyPriceRange true;
            // any checked box makes it false.
            if (anySelected || isPriceRange) {
                intent.putExtra("isCheckInOnlyPriceRange", !anySelected);
                setResult(Activity.RESULT_OK, intent);
            } else {
                // Empty strings replace the open-end bounds when nothing is chosen; initView shows
                // them as empty fields too.
                Constant.bMinPriceSelected = "";
                Constant.bMaxPriceSelected = "";
                setResult(Activity.RESULT_FIRST_USER, intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * A null list counts as empty, and only boarding/dropping point and departure time entries are
     * recognised; entries of any other type never count.
     */
    private boolean hasSelection(java.util.List<?> list) {
        if (list == null) return false;
        for (Object o : list) {
            if ((o instanceof BusFDResp.BusFBoardDropPData && ((BusFDResp.BusFBoardDropPData) o).isSelected)
                    || (o instanceof BusFDResp.BusFDTData && ((BusFDResp.BusFDTData) o).isSelected)) {
                return true;
            }
        }
        return false;
    }
}
