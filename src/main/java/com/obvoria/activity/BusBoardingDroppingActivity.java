/*
 * Booking step where the user picks one boarding point and one dropping point for the bus trip
 * passed in by intent. onCreate reads the trip, the selected seats, the cities and the date from
 * the intent extras. initView turns the trip's boarding and dropping data, which may be a single
 * object or an array, into tappable radio-style rows in two lists, and two header tabs switch
 * between the lists. The Next button requires both choices and forwards everything to
 * BusPassengerInfoActivity. When that screen returns RESULT_OK, this one passes RESULT_OK back and
 * closes, so the booking chain unwinds.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AvailableTripsInfo;
import com.obvoria.gson.resp.BusBoardingDroppingInfo;
import com.obvoria.gson.resp.BusSeatsInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BusBoardingDroppingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.viewBSelected)
    View viewBSelected;
    @BindView(R.id.viewDSelected)
    View viewDSelected;
    @BindView(R.id.llHeaderBoardingContiner)
    LinearLayout llHeaderBoardingContiner;
    @BindView(R.id.llHeaderDroppingContiner)
    LinearLayout llHeaderDroppingContiner;

    @BindView(R.id.tvBoarding)
    AppCompatTextView tvBoarding;
    @BindView(R.id.tvDropping)
    AppCompatTextView tvDropping;
    @BindView(R.id.tvAddBLocation)
    AppCompatTextView tvAddBLocation;
    @BindView(R.id.tvAddDLocation)
    AppCompatTextView tvAddDLocation;

    @BindView(R.id.llBoardingPoint)
    LinearLayout llBoardingPoint;
    @BindView(R.id.llDroppingPoint)
    LinearLayout llDroppingPoint;
    @BindView(R.id.btnNext)
    AppCompatButton btnNext;

    /**
     * These hide the inherited apiManager and alertMessages, which BaseActivity recreates during
     * the foreground checks.
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Read from the "availableTripsInfo" extra in onCreate and sent on unchanged.
     */
    public AvailableTripsInfo availableTripsInfo;
    /**
     * Replaced in onCreate by the "mySelectedSeat" extra; if that extra is missing it becomes
     * null, and the log line in onCreate then throws.
     */
    public ArrayList<BusSeatsInfo> selectedSeats = new ArrayList<>();
    public String fromCityName;
    public String toCityName;
    public String journeyDate;

    /**
     * Checks the boarding point before the dropping point, so the user is told about whichever is
     * missing first. Both are set only by tapping a row.
     */
    public View.OnClickListener boardingNextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (boardingPoint == null) {
                    Toast.makeText(BusBoardingDroppingActivity.this, getString(R.string.bus_select_your_boarding_point), Toast.LENGTH_LONG).show();
                    return;
                }
                if (droppingPoint == null) {
                    Toast.makeText(BusBoardingDroppingActivity.this, getString(R.string.bus_select_your_dropping_point), Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(BusBoardingDroppingActivity.this, BusPassengerInfoActivity.class);
                // The extra keys match the ones onCreate reads, so the next screen receives the
                // same data under the same names plus the two chosen points.
                intent.putExtra("mySelectedSeat", selectedSeats);
                intent.putExtra("availableTripsInfo", availableTripsInfo);
                intent.putExtra("busBoardingInfo", boardingPoint);
                intent.putExtra("busDroppingInfo", droppingPoint);
                intent.putExtra("journeyDate", journeyDate);
                intent.putExtra("frmCityName", fromCityName);
                intent.putExtra("toCityName", toCityName);
                // Request code 102 is what onActivityResult checks to close this screen after a
                // booking.
                startActivityForResult(intent, 102);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Boarding tab: its indicator is made VISIBLE and the dropping indicator INVISIBLE, which
     * keeps the header layout steady, while the dropping list becomes GONE so the boarding list
     * takes its space.
     */
    public View.OnClickListener boardingHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                viewBSelected.setVisibility(View.VISIBLE);
                viewDSelected.setVisibility(View.INVISIBLE);
                llBoardingPoint.setVisibility(View.VISIBLE);
                llDroppingPoint.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Dropping tab, the mirror of the boarding tab listener.
     */
    public View.OnClickListener droppingHeaderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                viewBSelected.setVisibility(View.INVISIBLE);
                viewDSelected.setVisibility(View.VISIBLE);
                llBoardingPoint.setVisibility(View.GONE);
                llDroppingPoint.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    /**
     * Stay null until a row is tapped; the Next button refuses to continue while either is null.
     */
    public BusBoardingDroppingInfo boardingPoint = null;
    public BusBoardingDroppingInfo droppingPoint = null;

    /**
     * Adds one row to the boarding list. A tap resets every row in llBoardingPoint to unchecked,
     * checks this row, shows the location in the header and stores busInfo as the choice. At most
     * one boarding row is checked at a time.
     */
    private void addBusBoardingPoints(BusBoardingDroppingInfo busInfo) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.view_bus_boarding_dropping, null);
            final AppCompatImageView radioButton = view.findViewById(R.id.ivRadioBtn);
            AppCompatTextView tvPointName = view.findViewById(R.id.tvPointName);
            AppCompatTextView tvTime = view.findViewById(R.id.tvTime);
            tvPointName.setText("" + busInfo.location);
            tvTime.setText(Utils.getTimeString(busInfo.time));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each child must contain an ivRadioBtn; any other view added to this list
                    // would make the cast or lookup fail on tap.
                    for (int i = 0; i < llBoardingPoint.getChildCount(); i++) {
                        ((ImageView) llBoardingPoint.getChildAt(i).findViewById(R.id.ivRadioBtn)).setImageResource(R.drawable.ic_radio_unchecked);
                    }
                    radioButton.setImageResource(R.drawable.ic_radio_checked);
                    tvAddBLocation.setText("" + busInfo.location);
                    boardingPoint = busInfo;
                }
            });
            llBoardingPoint.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Same as addBusBoardingPoints, but for llDroppingPoint, tvAddDLocation and droppingPoint, so
     * the two selections stay independent.
     */
    private void addBusDroppingPoints(BusBoardingDroppingInfo busInfo) {
        try {
            LayoutInflater layoutInflater = getLayoutInflater();
            View view = layoutInflater.inflate(R.layout.view_bus_boarding_dropping, null);
            final AppCompatImageView radioButton = view.findViewById(R.id.ivRadioBtn);
            AppCompatTextView tvPointName = view.findViewById(R.id.tvPointName);
            AppCompatTextView tvTime = view.findViewById(R.id.tvTime);
            tvPointName.setText("" + busInfo.location);
            tvTime.setText(Utils.getTimeString(busInfo.time));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < llDroppingPoint.getChildCount(); i++) {
                        ((ImageView) llDroppingPoint.getChildAt(i).findViewById(R.id.ivRadioBtn)).setImageResource(R.drawable.ic_radio_unchecked);
                    }
                    radioButton.setImageResource(R.drawable.ic_radio_checked);
                    tvAddDLocation.setText("" + busInfo.location);
                    droppingPoint = busInfo;
                }
            });
            llDroppingPoint.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * The title joins the two intent city names; a missing extra shows as "null".
     */
    private void initToolbar() {
        mToolbar.setTitle(fromCityName + " to " + toCityName);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was just called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the back button, so no result is set and the
                // previous screen stays.
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(BusBoardingDroppingActivity.this);
            }
            try {
                // Boarding/dropping times arrive either as a single object or as an array
                llBoardingPoint.removeAllViews();
                // Gson re-serialises the field so JSONTokener can tell its shape. An object gives
                // one row, and an array gives one row per element. A null field serialises to
                // "null", which is neither shape, so no rows are added.
                String mAvailableBusInfo = new Gson().toJson(availableTripsInfo.boardingTimesInfo);
                Object objBoarding = new JSONTokener(mAvailableBusInfo).nextValue();
                if (objBoarding instanceof JSONObject) {
                    Debug.e("JSONObject:", "objBoarding-" + objBoarding.toString());
                    addBusBoardingPoints((new Gson()).fromJson(objBoarding.toString(), BusBoardingDroppingInfo.class));
                } else if (objBoarding instanceof JSONArray) {
                    Debug.e("JSONArray:", "objBoarding-" + objBoarding.toString());
                    // Each element is turned back into text and parsed on its own, so every row
                    // holds its own BusBoardingDroppingInfo.
                    for (int i = 0; i < ((JSONArray) objBoarding).length(); i++) {
                        addBusBoardingPoints((new Gson()).fromJson(((JSONArray) objBoarding).get(i).toString(), BusBoardingDroppingInfo.class));
                    }
                }

                llDroppingPoint.removeAllViews();
                mAvailableBusInfo = new Gson().toJson(availableTripsInfo.droppingTimesInfo);
                Object objDropping = new JSONTokener(mAvailableBusInfo).nextValue();
                if (objDropping instanceof JSONObject) {
                    Debug.e("JSONObject:", "objDropping-" + objDropping.toString());
                    addBusDroppingPoints((new Gson()).fromJson(objDropping.toString(), BusBoardingDroppingInfo.class));
                } else if (objDropping instanceof JSONArray) {
                    Debug.e("JSONArray:", "objDropping-" + objDropping.toString());
                    for (int i = 0; i < ((JSONArray) objDropping).length(); i++) {
                        addBusDroppingPoints((new Gson()).fromJson(((JSONArray) objDropping).get(i).toString(), BusBoardingDroppingInfo.class));
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }

            llHeaderBoardingContiner.setOnClickListener(boardingHeaderClickListener);
            llHeaderDroppingContiner.setOnClickListener(droppingHeaderClickListener);
            btnNext.setOnClickListener(boardingNextClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the passenger screen closes this one; cancelling there
        // brings the user back here with the choices kept.
        if (resultCode == RESULT_OK && requestCode == 102) {
            try {
                setResult(Activity.RESULT_OK);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try, so the catch below can show errors even when layout or binding
        // fails.
        alertMessages = new AlertMessages(BusBoardingDroppingActivity.this);
        try {
            setContentView(R.layout.activity_bus_boarding_dropping_v2);
            // Binding must follow setContentView, because the bound fields are looked up in the
            // layout just set.
            ButterKnife.bind(this);
            fromCityName = getIntent().getStringExtra("frmCityName");
            toCityName = getIntent().getStringExtra("toCityName");
            journeyDate = getIntent().getStringExtra("journeyDate");
            availableTripsInfo = (AvailableTripsInfo) getIntent().getSerializableExtra("availableTripsInfo");
            // An unchecked cast; the list elements are not checked until they are used.
            selectedSeats = (ArrayList<BusSeatsInfo>) getIntent().getSerializableExtra("mySelectedSeat");

            Debug.e("call", "tripId:" + availableTripsInfo.id + " selected seat size:" + selectedSeats.size());

            // Assigns this class's own apiManager field, which the base class never touches.
            apiManager = new APIManager(BusBoardingDroppingActivity.this);

            initToolbar();
            // initView runs after the extras are read, because it builds the rows from
            // availableTripsInfo.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
