/*
 * Lets the user pick a hotel sort order, a price range, and star-rating and location checkboxes,
 * then returns the choices to the calling screen. onCreate binds the views, reads the option lists
 * from the launching intent, and then calls initToolbar and initView, which must run after binding
 * because they use the bound views. Earlier choices are kept in static fields on Constant and read
 * back to pre-check the controls. While the screen is open, selectedStarRatings and
 * selectedLocationNames track each toggle. Pressing apply copies those lists back into Constant
 * and finishes with either RESULT_OK and the selections, or result code 1.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.obvoria.R;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.SimpleRatingBar;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

public class HotelFilterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rgPrice)
    RadioGroup rgPrice;
    @BindView(R.id.rbtnLowToHigh)
    RadioButton rbtnLowToHigh;
    @BindView(R.id.rbtnHighToLow)
    RadioButton rbtnHighToLow;
    @BindView(R.id.rangeSeekbar)
    CrystalRangeSeekbar rangeSeekbar;
    @BindView(R.id.tvMinPrice)
    AppCompatTextView tvMinPrice;
    @BindView(R.id.tvMaxPrice)
    AppCompatTextView tvMaxPrice;
    @BindView(R.id.llLocationContainer)
    LinearLayout llLocationContainer;
    @BindView(R.id.llLocationName)
    LinearLayout llLocationName;
    @BindView(R.id.llStarRating)
    LinearLayout llStarRating;
    public AlertMessages alertMessages;
    /**
     * Option values for the star-rating and location checkboxes. onCreate replaces both with the
     * intent extras "starRating" and "locationName", which are null when an extra is absent.
     */
    public ArrayList<String> starRatingOptions = new ArrayList<>();
    public ArrayList<String> locationNameOptions = new ArrayList<>();
    /**
     * Values currently checked. initView seeds them from Constant, the checkbox listeners keep
     * them in step, and apply copies them into the result intent.
     */
    public ArrayList<String> selectedStarRatings = new ArrayList<>();
    public ArrayList<String> selectedLocationNames = new ArrayList<>();


    /**
     * Sets the title and makes the toolbar's up arrow act like the back button, which leaves
     * without calling setResult, so the caller gets the default cancelled result.
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.hotel_tbar_filter));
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
     * Builds the filter controls from stored state. Any exception is caught and shown as an error
     * message, including a price string that Float.parseFloat cannot read; the controls after the
     * failing step are then never built.
     */
    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // Restores the saved sort order by checking one of the two radio buttons; the
            // RadioGroup unchecks the other.
            RadioButton radGroupBtn = Constant.isHPriceLowToHigh ? rbtnLowToHigh : rbtnHighToLow;
            radGroupBtn.setChecked(true);

            // The bar's outer bounds come from the overall price limits, which Constant holds as
            // strings.
            rangeSeekbar.setMinValue(Float.parseFloat(Constant.hMinPrice));
            rangeSeekbar.setMaxValue(Float.parseFloat(Constant.hMaxPrice));

            // The thumbs start at the last chosen range only when both ends were saved; otherwise
            // they stay at the bounds. apply() commits the two start values to the bar.
            if (Utils.isNotEmpty(Constant.hMinPriceSelected) && Utils.isNotEmpty(Constant.hMaxPriceSelected)) {
                rangeSeekbar.setMinStartValue(Float.parseFloat(Constant.hMinPriceSelected)).setMaxStartValue(Float.parseFloat(Constant.hMaxPriceSelected)).apply();
            }
            rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Each move writes the range straight into Constant, so it persists even if
                    // the user backs out without pressing apply. The labels show it after the
                    // currency-symbol string.
                    Constant.hMinPriceSelected = String.valueOf(minValue);
                    Constant.hMaxPriceSelected = String.valueOf(maxValue);

                    tvMinPrice.setText(getString(R.string.Rs_Symbol) + Constant.hMinPriceSelected);
                    tvMaxPrice.setText(getString(R.string.Rs_Symbol) + Constant.hMaxPriceSelected);
                }
            });

            // The whole location section is hidden when there are no location options.
            if (locationNameOptions != null && locationNameOptions.size() != 0) {
                llLocationContainer.setVisibility(View.VISIBLE);
            } else {
                llLocationContainer.setVisibility(View.GONE);
            }
            // Builds one horizontal row per star option: a checkbox tagged with the option value,
            // followed by a read-only five-star bar.
            for (int i = 0; i < starRatingOptions.size(); i++) {

                LinearLayout llStarRatingRow = new LinearLayout(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                llStarRatingRow.setLayoutParams(layoutParams);
                llStarRatingRow.setGravity(Gravity.CENTER_VERTICAL);
                llStarRatingRow.setOrientation(LinearLayout.HORIZONTAL);
                final CheckBox checkBox = new CheckBox(this);
                // The tag carries the option value, and the listeners below read it back to add or
                // remove that value.
                checkBox.setTag(starRatingOptions.get(i));
                checkBox.setText("");
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setButtonDrawable(R.drawable.selector_checkbox);

                checkBox.setPadding(35, 35, 0, 35);
                // Pre-checks options saved by the last apply. setChecked runs before the listener
                // is attached, so the value is added here explicitly and only once.
                if (Constant.lastSelectedHotelStarRating.contains(starRatingOptions.get(i))) {
                    checkBox.setChecked(true);
                    selectedStarRatings.add(checkBox.getTag().toString());
                } else {
                    checkBox.setChecked(false);
                    selectedStarRatings.remove(checkBox.getTag().toString());
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // remove drops only the first equal entry, so each check adds one copy and
                        // each uncheck removes one.
                        if (isChecked) {
                            selectedStarRatings.add(checkBox.getTag().toString());
                        } else {
                            selectedStarRatings.remove(checkBox.getTag().toString());
                        }
                    }
                });

                SimpleRatingBar simpleRatingBar = new SimpleRatingBar(this);
                simpleRatingBar.setStarSize(80);
                simpleRatingBar.setNumberOfStars(5);
                simpleRatingBar.setIndicator(true);
                simpleRatingBar.setStepSize(1);
                simpleRatingBar.setFillColor(ContextCompat.getColor(this, R.color.star_gray));
                simpleRatingBar.setStarBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                // The displayed rating is the row index, so the first row shows zero filled stars,
                // the second one, and so on; the option value is not read here.
                simpleRatingBar.setRating(i);

                llStarRatingRow.addView(checkBox);
                llStarRatingRow.addView(simpleRatingBar);

                // tapping anywhere on the row toggles its checkbox
                llStarRatingRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // performClick toggles the box and fires its listener, so the selected
                        // list stays in step with the row tap.
                        checkBox.performClick();
                    }
                });
                llStarRating.addView(llStarRatingRow);

            }
            Debug.e("call total", "childCount:" + llStarRating.getChildCount());
            // Location options become plain checkboxes labelled with their value, using the same
            // pre-check and toggle scheme as the star rows.
            for (int i = 0; i < locationNameOptions.size(); i++) {
                final CheckBox checkBox = new CheckBox(this);
                checkBox.setTag(locationNameOptions.get(i));
                checkBox.setText("" + locationNameOptions.get(i));
                checkBox.setButtonDrawable(R.drawable.selector_checkbox);
                checkBox.setPadding(35, 35, 35, 35);
                if (Constant.lastSelectedHotelLocationName.contains(locationNameOptions.get(i))) {
                    checkBox.setChecked(true);
                    selectedLocationNames.add(checkBox.getTag().toString());
                } else {
                    checkBox.setChecked(false);
                    selectedLocationNames.remove(checkBox.getTag().toString());
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            selectedLocationNames.add(checkBox.getTag().toString());
                        } else {
                            selectedLocationNames.remove(checkBox.getTag().toString());
                        }
                    }
                });
                llLocationName.addView(checkBox);


            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch blocks here and in initView can always show an
        // error.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_hotel_filter_v2);
            ButterKnife.bind(this);
            // Must follow ButterKnife.bind and come before initView, which loops over these two
            // lists.
            starRatingOptions = getIntent().getStringArrayListExtra("starRating");
            locationNameOptions = getIntent().getStringArrayListExtra("locationName");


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

        if (item.getItemId() == R.id.action_apply) {
            // Saved right away, so the sort choice is kept even when the else branch below reports
            // no filter.
            Constant.isHPriceLowToHigh = rbtnLowToHigh.isChecked();

            for (int i = 0; i < selectedStarRatings.size(); i++) {
                Debug.e("listStops:", "FilterActivity-" + selectedStarRatings.get(i));
            }

            for (int i = 0; i < selectedLocationNames.size(); i++) {
                Debug.e("listAirlineName:", "FilterActivity-" + selectedLocationNames.get(i));
            }

            // The saved selections are cleared first, so applying with nothing chosen leaves them
            // empty.
            Constant.lastSelectedHotelStarRating.clear();
            Constant.lastSelectedHotelLocationName.clear();


            // A filter counts as active if any box is checked or either price end differs from its
            // bound. The price test compares strings ignoring case, so "500" and "500.0" count as
            // different.
            if (selectedStarRatings.size() > 0 || selectedLocationNames.size() > 0 || !Constant.hMinPrice.equalsIgnoreCase(Constant.hMinPriceSelected) || !Constant.hMaxPrice.equalsIgnoreCase(Constant.hMaxPriceSelected)) {
                Constant.lastSelectedHotelStarRating.addAll(selectedStarRatings);
                Constant.lastSelectedHotelLocationName.addAll(selectedLocationNames);

                Intent intent = new Intent();
                // Only the checked values travel in the result; the price range and sort order
                // reach other screens through Constant alone.
                intent.putStringArrayListExtra("selectedStarRating", selectedStarRatings);
                intent.putStringArrayListExtra("selectedLocationName", selectedLocationNames);
                setResult(Activity.RESULT_OK, intent);


            } else {
                // no filter selected
                setResult(1);
            }
            // Both branches finish the screen, and returning true marks the apply event as
            // handled.
            finish();
            return true;
        }
        // Any other menu item falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
