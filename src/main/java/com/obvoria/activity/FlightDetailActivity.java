/*
 * Shows the segments and total fare of the flight whose track number arrives in the launching
 * intent, then passes the verified data on to FlightPassengerInfoActivity. onCreate reads the
 * passenger counts and trackNo, connects APIManager to onApiListener and asks for verification.
 * The listener routes each success by request id through the static dispatch methods to a private
 * handler. The verification handler stores verifyFlightDetailResponse, sends the
 * additional-services and baggage requests with the first segment's track number, and renders the
 * segments; the baggage handler later fills baggageText and renders them again. OnClickProceed
 * reads verifyFlightDetailResponse, so it depends on a verification reply having been parsed.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.flightModule.BaggageAllowanceResp;
import com.obvoria.gson.resp.flightModule.FlightDetails;
import com.obvoria.gson.resp.flightModule.VerifyFlightDetailRespData;
import com.obvoria.gson.resp.flightModule.VerifyFlightDetailResponse;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FlightDetailActivity extends BaseActivity {
    public AlertMessages alertMessages;
    /**
     * Passenger counts read as strings from the "adult", "child" and "infant" extras; they are
     * never parsed here, only forwarded unchanged to the next screen.
     */
    public String adultCount, childCount, infantCount;
    /**
     * Track number from the "trackNo" extra, used only for the first verification request; the
     * follow-up requests use the TrackNo of the first returned segment instead.
     */
    public String trackNo;
    public APIManager apiManager;
    /**
     * Null until the first verification reply is parsed; the baggage handler and OnClickProceed
     * both read its verifyFlightDetailRespData.
     */
    public VerifyFlightDetailResponse verifyFlightDetailResponse;
    public Toolbar toolbar;
    @BindView(R.id.tvTotalFare)
    TextView tvTotalFare;
    @BindView(R.id.btnProceed)
    Button btnProceed;
    @BindView(R.id.llFlightDepartInfoContainer)
    LinearLayout llFlightDepartInfoContainer;
    /**
     * Only successes are routed, by request id; an id outside the three flight constants is
     * ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int statusCode, String message) {
            if (requestId == Constant.FLIGHT_VERIFY_DETAIL) {
                dispatchVerifyFlightDetailResponse(FlightDetailActivity.this, message);
            } else if (requestId == Constant.FLIGHT_ADDITIONAL_SERVICES) {
                dispatchAdditionalServicesResponse(FlightDetailActivity.this, message);
            } else if (requestId == Constant.FLIGHT_BAGGAGE_ALLOWANCE) {
                dispatchBaggageAllowanceResponse(FlightDetailActivity.this, message);
            }
        }

        @Override
        public void onApiFailure(int requestId, int statusCode, String message) {

        }

        @Override
        public void onApiFinish(int requestId, int statusCode, String message) {

        }
    };
    /**
     * Stays empty until a baggage reply with a sector arrives; setFlightData writes it into a
     * segment view only when it is non-empty, so the first render leaves the layout's own baggage
     * text.
     */
    public String baggageText = "";

    /**
     * Static entry points that forward the raw response body to the matching private handler on
     * the given activity.
     */
    public static void dispatchVerifyFlightDetailResponse(FlightDetailActivity activity, String response) {
        activity.verifyFlightDetailResponseHandle(response);
    }

    public static void dispatchAdditionalServicesResponse(FlightDetailActivity activity, String response) {
        activity.additionalServicesResponseHandle(response);
    }

    public static void dispatchBaggageAllowanceResponse(FlightDetailActivity activity, String response) {
        activity.baggageAllowanceResponseHandle(response);
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.flight_flight_detail));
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
                Utils.disableAutoFill(FlightDetailActivity.this);
            }
            // The reply comes back asynchronously through onApiListener with request id
            // FLIGHT_VERIFY_DETAIL, which leads to verifyFlightDetailResponseHandle.
            apiManager.verifyFlightDetail(Constant.FLIGHT_VERIFY_DETAIL, trackNo);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Called once after verification and again after the baggage reply, so it must rebuild the
     * list from scratch rather than append to it.
     */
    private void setFlightData(VerifyFlightDetailRespData verifyFlightDetailRespData) {
        try {
            // Without clearing first, the second call would show every segment twice.
            llFlightDepartInfoContainer.removeAllViews();
            if (verifyFlightDetailRespData.flightDetails != null && verifyFlightDetailRespData.flightDetails.size() > 0) {
                for (int i = 0; i < verifyFlightDetailRespData.flightDetails.size(); i++) {
                    Debug.e("call", "POS:" + i);
                    FlightDetails flightDetails = verifyFlightDetailRespData.flightDetails.get(i);
                    // Inflated without a parent, then attached by addView at the end of the loop.
                    View view = getLayoutInflater().inflate(R.layout.view_flight_detail, null, false);
                    ImageView ivFLogo = view.findViewById(R.id.ivFLogo);
                    TextView tvFinfo = view.findViewById(R.id.tvFInfo);
                    TextView tvFDepDate = view.findViewById(R.id.tvFDepDate);
                    TextView tvDepCity = view.findViewById(R.id.tvDepCity);
                    TextView tvFDepAirportName = view.findViewById(R.id.tvFDepAirportName);
                    TextView tvFDepTerminal = view.findViewById(R.id.tvFDepTerminal);
                    TextView tvFDuration = view.findViewById(R.id.tvFDuration);
                    TextView tvFArrDate = view.findViewById(R.id.tvFArrDate);
                    TextView tvArrCity = view.findViewById(R.id.tvArrCity);
                    TextView tvFArrAirportName = view.findViewById(R.id.tvFArrAirportName);
                    TextView tvFArrTerminal = view.findViewById(R.id.tvFArrTerminal);
                    // The logo URL is the FLIGHT_LOGO base plus the airline code and ".png"; the
                    // same drawable serves as placeholder while loading and as the image when
                    // loading fails.
                    String imgUrl = URLs.FLIGHT_LOGO + flightDetails.AirlineCode + ".png";
                    Picasso.get().load(imgUrl).error(R.drawable.ic_image_not_found).placeholder(R.drawable.ic_image_not_found).into(ivFLogo);
                    tvFinfo.setText("" + flightDetails.AirlineCode + " - " + flightDetails.FlightNo);
                    tvFDepDate.setText(flightDetails.DepDate);
                    tvDepCity.setText("" + flightDetails.FromAirportCode + " " + flightDetails.DepTime);
                    tvFDepAirportName.setText(flightDetails.FromAirportName);
                    // Terminal text is shown in brackets only when present, e.g. FromTerminal "2"
                    // gives "(Terminal 2)", and an empty value clears the field.
                    tvFDepTerminal.setText(Utils.isNotEmpty(flightDetails.FromTerminal) ? "(Terminal " + flightDetails.FromTerminal + ")" : "");
                    // Duration is worked out from the combined date and time strings, "DepDate
                    // DepTime" against "ArrDate ArrTime".
                    tvFDuration.setText(Utils.calculateStopTimeDifference("" + flightDetails.DepDate + " " + flightDetails.DepTime, "" + flightDetails.ArrDate + " " + flightDetails.ArrTime));
                    tvFArrDate.setText(flightDetails.ArrDate);
                    tvArrCity.setText("" + flightDetails.ToAirportCode + " " + flightDetails.ArrTime);
                    tvFArrAirportName.setText(flightDetails.ToAirportName);
                    tvFArrTerminal.setText(Utils.isNotEmpty(flightDetails.ToTerminal) ? "(Terminal " + flightDetails.ToTerminal + ")" : "");
                    TextView tv_baggage = view.findViewById(R.id.tv_baggage);
                    TextView tv_fare_rules = view.findViewById(R.id.tv_fare_rules);
                    if (baggageText.length() > 0) {
                        tv_baggage.setText(baggageText);
                    }
                    tv_fare_rules.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    llFlightDepartInfoContainer.addView(view);
                }
            }
            // With no fare entries the method returns here, leaving the total text as it was; the
            // segments are already drawn.
            if (verifyFlightDetailRespData.fareDetails.size() <= 0) {
                return;
            }
            // Fares are summed as whole numbers, e.g. "4500" and "3200" give 7700; a value such as
            // "4500.50" throws NumberFormatException, which the catch below only logs, so the
            // total is not updated.
            int totalAmount = 0;
            for (int i = 0; i < verifyFlightDetailRespData.fareDetails.size(); i++) {
                totalAmount += Integer.parseInt(verifyFlightDetailRespData.fareDetails.get(i).totalAmount);
            }
            tvTotalFare.setText("" + totalAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The additional-services reply is only logged; nothing on screen depends on it.
     */
    private void additionalServicesResponseHandle(String response) {
        try {
            Debug.e("onSuccess additional service resp:", "-" + response);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Runs after verification, since the baggage request is sent only from
     * verifyFlightDetailResponseHandle, so verifyFlightDetailResponse is set by then.
     */
    private void baggageAllowanceResponseHandle(String response) {
        try {
            Debug.e("onSuccess additional service resp:", "-" + response);
            BaggageAllowanceResp baggageAllowanceResp = new Gson().fromJson(response, BaggageAllowanceResp.class);
            if (baggageAllowanceResp != null && baggageAllowanceResp.getBaggageAllowanceResponse != null && verifyFlightDetailResponse.verifyFlightDetailRespData != null) {
                if (baggageAllowanceResp.getBaggageAllowanceResponse.sector != null) {
                    // Only the adult checked-in allowance is shown, e.g. "Baggage : " followed by
                    // AdultCheckedIn, and the segments are redrawn so each view picks it up.
                    baggageText = "Baggage : " + baggageAllowanceResp.getBaggageAllowanceResponse.sector.AdultCheckedIn;
                    setFlightData(verifyFlightDetailResponse.verifyFlightDetailRespData);
                } else if (baggageAllowanceResp.getBaggageAllowanceResponse.error != null && baggageAllowanceResp.getBaggageAllowanceResponse.error.errorDescription.length() > 0) {
                    alertMessages.showCustomErrorMessage(baggageAllowanceResp.getBaggageAllowanceResponse.error.errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void verifyFlightDetailResponseHandle(String response) {
        try {
            Debug.e("onSuccess verify flight detail resp:", "-" + response);
            // The field is replaced on every reply, so a later call to OnClickProceed forwards the
            // latest data.
            verifyFlightDetailResponse = new Gson().fromJson(response, VerifyFlightDetailResponse.class);
            if (verifyFlightDetailResponse != null && verifyFlightDetailResponse.verifyFlightDetailRespData != null) {
                if (verifyFlightDetailResponse.verifyFlightDetailRespData.flightDetails != null) {
                    if (verifyFlightDetailResponse.verifyFlightDetailRespData.flightDetails.size() > 0) {
                        // The follow-up requests take the track number from the first segment, not
                        // the one passed in the intent.
                        String tracNo = verifyFlightDetailResponse.verifyFlightDetailRespData.flightDetails.get(0).TrackNo;
                        // Both follow-up requests are sent before rendering; their replies arrive
                        // later through onApiListener, and the baggage one triggers a second
                        // render.
                        apiManager.additionalServicesDetail(Constant.FLIGHT_ADDITIONAL_SERVICES, tracNo);
                        apiManager.getBaggageAllowance(Constant.FLIGHT_BAGGAGE_ALLOWANCE, tracNo);
                        setFlightData(verifyFlightDetailResponse.verifyFlightDetailRespData);
                    }
                } else if (verifyFlightDetailResponse.verifyFlightDetailRespData.error != null && verifyFlightDetailResponse.verifyFlightDetailRespData.error.size() > 0) {
                    alertMessages.showCustomErrorMessage(verifyFlightDetailResponse.verifyFlightDetailRespData.error.get(0).errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * Bound to the proceed button; if no verification reply has been parsed yet, reading
     * verifyFlightDetailRespData throws and the message is shown as an error alert instead of
     * opening the next screen.
     */
    @OnClick(R.id.btnProceed)
    public void OnClickProceed() {
        try {
            Intent intent = new Intent(FlightDetailActivity.this, FlightPassengerInfoActivity.class);
            intent.putExtra("adult", adultCount);
            intent.putExtra("child", childCount);
            intent.putExtra("infant", infantCount);
            intent.putExtra("verifyFlightDetailRespData", verifyFlightDetailResponse.verifyFlightDetailRespData);
            // Started for a result with request code 103.
            startActivityForResult(intent, 103);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        // Created before the try block so the catch below can use it to report a failure.
        alertMessages = new AlertMessages(FlightDetailActivity.this);
        try {
            // Views must be bound before the verification request, because its reply renders into
            // tvTotalFare and llFlightDepartInfoContainer.
            ButterKnife.bind(FlightDetailActivity.this);
            adultCount = getIntent().getStringExtra("adult");
            childCount = getIntent().getStringExtra("child");
            infantCount = getIntent().getStringExtra("infant");
            trackNo = getIntent().getStringExtra("trackNo");
            Debug.e("call", "trackNo:" + trackNo);
            apiManager = new APIManager(FlightDetailActivity.this);
            // The listener has to be set before initView sends the first request, or its reply
            // would not be routed.
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (
                Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared Constant.entryFlightData whenever this screen is destroyed.
        Constant.entryFlightData = null;
        Debug.e("call ", "onDestroy:" + Constant.entryFlightData);
    }
}
