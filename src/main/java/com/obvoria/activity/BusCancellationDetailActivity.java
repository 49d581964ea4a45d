/*
 * Shows one booked bus ticket, fetches the per-seat cancellation quote for it and cancels the
 * seats the user checks. onCreate reads the ticket from the intent, fills the header and requests
 * the quote by the ticket's tin. Both server replies arrive through the single onApiListener and
 * are routed by request code. The quote reply rebuilds the seat check boxes and enables the cancel
 * button. The cancel button turns the checked boxes into a comma-separated seat list, which is
 * confirmed in a dialog before the cancel request is sent.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.BCancellationReqInfo;
import com.obvoria.gson.resp.BusCancellationReqResp;
import com.obvoria.gson.resp.BusProcessCancelResp;
import com.obvoria.gson.resp.Top10TransBusInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;

import java.util.ArrayList;

/**
 * Details of one booked bus ticket (extra top10TransBusInfo) with its seats, each with the
 * cancellation charge and refund the operator quotes. The checked seats are cancelled after a
 * confirmation, and RESULT_OK tells the history screen to reload.
 */
public class BusCancellationDetailActivity extends BaseActivity {

    Toolbar mToolbar;
    AppCompatTextView tvPNR, tvTravelsName, tvRoute, tvDateOfJourney, tvName, tvSeats, tvStatus;
    LinearLayout llSeatsContainer;
    AppCompatButton btnCancelTicket;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public Top10TransBusInfo busInfo;
    /**
     * One check box per seat from the latest quote reply, in reply order; each tag holds the seat
     * name that is sent on cancel.
     */
    public ArrayList<CheckBox> seatCheckBoxes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_bus_cancellation_detail);
            mToolbar = findViewById(R.id.toolbar);
            tvPNR = findViewById(R.id.tvPNR);
            tvTravelsName = findViewById(R.id.tvTravelsName);
            tvRoute = findViewById(R.id.tvRoute);
            tvDateOfJourney = findViewById(R.id.tvDateOfJourney);
            tvName = findViewById(R.id.tvName);
            tvSeats = findViewById(R.id.tvSeats);
            tvStatus = findViewById(R.id.tvStatus);
            llSeatsContainer = findViewById(R.id.llSeatsContainer);
            btnCancelTicket = findViewById(R.id.btnCancelTicket);

            // The listener is set before the quote request at the end of the try, so that reply
            // has a handler when it arrives.
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            // If the extra is missing, the next line throws, the catch shows the error and no
            // quote is requested.
            busInfo = (Top10TransBusInfo) getIntent().getSerializableExtra("top10TransBusInfo");
            tvPNR.setText("PNR: " + busInfo.getPnr());
            tvTravelsName.setText("" + busInfo.getTravels());
            tvRoute.setText("" + busInfo.getRoute());
            tvDateOfJourney.setText("" + busInfo.getDateOfJourney());
            tvName.setText("" + busInfo.getPassengerName());
            tvSeats.setText("Seats: " + busInfo.getSeats());
            tvStatus.setText("" + busInfo.getStatus());

            // Stays disabled until a quote reply lists at least one seat.
            btnCancelTicket.setEnabled(false);
            btnCancelTicket.setOnClickListener(cancelClickListener);

            apiManager.getBusCancellationRequestData(Constant.GET_BUS_CANCELLATION_REQUEST_DATA, busInfo.getTin());
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.bus_tbar_cancel_ticket));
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

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Final so the dialog callback below can read it. A comma goes in only before the
            // second and later names, so checked seats A1 and B2 give "A1,B2".
            final StringBuilder seats = new StringBuilder();
            for (CheckBox checkBox : seatCheckBoxes) {
                if (checkBox.isChecked()) {
                    seats.append(seats.length() > 0 ? "," : "").append(checkBox.getTag().toString());
                }
            }
            // With nothing checked the user gets a message, and neither the dialog nor a request
            // happens.
            if (seats.length() == 0) {
                alertMessages.showCustomMessage(getString(R.string.bus_no_seat_selected));
                return;
            }
            new AlertDialog.Builder(BusCancellationDetailActivity.this)
                    .setTitle(getString(R.string.bus_confirm))
                    .setMessage(getString(R.string.bus_cancel_confirm) + " " + seats)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends exactly the seat string shown in the confirmation message.
                            apiManager.processBusCancelTicket(Constant.PROCESS_BUS_CANCEL_TICKET, busInfo.getTin(), seats.toString());
                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
        }
    };

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Any other request code is ignored.
            if (requestCode == Constant.GET_BUS_CANCELLATION_REQUEST_DATA) {
                cancellationRequestDataResponseHandle(response);
            } else if (requestCode == Constant.PROCESS_BUS_CANCEL_TICKET) {
                processCancelTicketResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void cancellationRequestDataResponseHandle(String response) {
        try {
            Debug.e("onSuccess cancellationRequestData resp:", "-" + response);
            // A malformed body, or a reply without status, throws here or on the next line; the
            // catch shows the error instead of letting the screen crash.
            BusCancellationReqResp resp = new Gson().fromJson(response, BusCancellationReqResp.class);
            if (resp.getStatus().equalsIgnoreCase(Constant.SUCCESS) && resp.getData() != null) {
                // The layout and the list are cleared together, so a repeated reply replaces the
                // seats instead of adding a second set, and the two stay in step.
                llSeatsContainer.removeAllViews();
                seatCheckBoxes.clear();
                for (BCancellationReqInfo info : resp.getData()) {
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setTag(info.getSeatName());
                    // Label shape: seat name, " - ", title and name, then on a second line the
                    // charge and the refund, each after the currency symbol string.
                    checkBox.setText(info.getSeatName() + " - " + info.getTitle() + " " + info.getName()
                            + "\nCharge: " + getString(R.string.Rs_Symbol) + info.getCancellationCharge()
                            + "  Refund: " + getString(R.string.Rs_Symbol) + info.getRefundAmount());
                    seatCheckBoxes.add(checkBox);
                    llSeatsContainer.addView(checkBox);
                }
                // A success reply with an empty seat list leaves the button disabled.
                btnCancelTicket.setEnabled(seatCheckBoxes.size() > 0);
            } else {
                // Reached when the status is not success or the data list is null.
                alertMessages.showCustomMessage("" + resp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void processCancelTicketResponseHandle(String response) {
        try {
            Debug.e("onSuccess processCancelTicket resp:", "-" + response);
            BusProcessCancelResp resp = new Gson().fromJson(response, BusProcessCancelResp.class);
            if (resp.getStatus().equalsIgnoreCase(Constant.SUCCESS)) {
                // Charge and refund are appended only when the reply carries data; otherwise only
                // the message is shown.
                String msg = resp.getMessage() + "";
                if (resp.getData() != null) {
                    msg += "\nCharge: " + getString(R.string.Rs_Symbol) + resp.getData().CancellationCharge
                            + "\nRefund: " + getString(R.string.Rs_Symbol) + resp.getData().RefundAmount;
                }
                // Closing from the success dialog returns RESULT_OK so the history list reloads.
                alertMessages.showCustomSuccessMessage(msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving the screen any other way keeps the default RESULT_CANCELED.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
            } else {
                // A non-success cancel reply only shows its message; the screen stays open and the
                // checked seats keep their state.
                alertMessages.showCustomMessage("" + resp.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
