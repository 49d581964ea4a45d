/*
 * Lets the user look up a flight booking by a ten-character PNR, then shows its fares, flight
 * segments and passengers, and can request cancellation for chosen passengers. A submit tap sends
 * the lookup through APIManager; replies come back to onApiListener, which routes them by request
 * id to the PNR or cancel handler. The PNR handler stores the parsed reply in pnrDetailsResp, and
 * the cancel dialog reads the first ticket from that field, so cancelling depends on an earlier
 * successful lookup. Each method catches its own exceptions and either shows the message or only
 * logs it.
 */
package com.obvoria.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.flightModule.FlightCancelTicketResp;
import com.obvoria.gson.resp.flightModule.FlightPNRDetailsResp;
import com.obvoria.model.FlightPassengerInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FlightPNRStatusActivity extends AppCompatActivity {
    @BindView(R.id.llPNRContainer)
    LinearLayout llPNRContainer;
    @BindView(R.id.llPassengerContainer)
    LinearLayout llPassengerContainer;
    @BindView(R.id.llFlightDetailsContainer)
    LinearLayout llFlightDetailsContainer;

    @BindView(R.id.etPnr)
    EditText etPnr;
    @BindView(R.id.tvErrPnr)
    TextView tvErrPnr;
    @BindView(R.id.tvPnrNo)
    TextView tvPnrNo;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvBaseFare)
    TextView tvBaseFare;
    @BindView(R.id.tvTax)
    TextView tvTax;
    @BindView(R.id.tvTotFare)
    TextView tvTotFare;

    @BindView(R.id.tv_header)
    TextView tcvHeader;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public Toolbar toolbar;

    /**
     * Holds the last lookup reply that had at least one ticket; a reply without tickets leaves it
     * unchanged, so the screen and the cancel dialog keep using the earlier booking.
     */
    public FlightPNRDetailsResp pnrDetailsResp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_pnr_status);
        // Created outside the try so the catch can still report a failure in binding or setup.
        alertMessages = new AlertMessages(this);
        try {
            // Binding must come before any @BindView field is used, and the listener is attached
            // before the submit button can send a request, so every reply reaches onApiListener.
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initToolbar();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow whose tap runs the normal back
     * behaviour; a failure is shown as an error message.
     */
    private void initToolbar() {
        try {
            toolbar   = findViewById(R.id.toolbar);
            toolbar.setTitle("PNR search");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Routes successful replies by the request id given when the call was made: the ids used by
     * onSearchClicked and the cancel dialog go to their handlers, and any other id is ignored.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestId, int flag, String serverResponse) {
            if (requestId == Constant.FLIGHT_GET_PNR_DETAILS) {
                onPnrDetailsResponse(FlightPNRStatusActivity.this, serverResponse);
            } else if (requestId == Constant.FLIGHT_CANCEL_TICKET) {
                onCancelTicketResponse(FlightPNRStatusActivity.this, serverResponse);
            }
        }

        @Override
        public void onApiFailure(int requestId, int flag, String serverResponse) {

        }

        @Override
        public void onApiFinish(int requestId, int flag, String serverResponse) {

        }
    };

    /**
     * Static entry points that only forward the raw reply to the instance handler of the given
     * activity.
     */
    public static void onPnrDetailsResponse(FlightPNRStatusActivity activity, String serverResponse) {
        activity.pnrDetailsResponseHandle(serverResponse);
    }

    /**
     * Parses the reply with Gson and acts only when PNRDetailsResponse is present. A non-empty
     * TicketDetails list replaces pnrDetailsResp and redraws the screen; otherwise a non-empty
     * errorDescription is shown as an error. A reply with neither leaves the screen as it was.
     */
    private void pnrDetailsResponseHandle(String serverResponse) {
        try {
            Debug.e("onSuccess additional service resp:", "-" + serverResponse);
            Gson gson = new Gson();
            FlightPNRDetailsResp resp = gson.fromJson(serverResponse, FlightPNRDetailsResp.class);
            if (resp != null && resp.PNRDetailsResponse != null) {
                if (resp.PNRDetailsResponse.TicketDetails != null && resp.PNRDetailsResponse.TicketDetails.size() > 0) {
                    pnrDetailsResp = resp;
                    setPnrDetails();
                } else if (resp.PNRDetailsResponse.error != null && resp.PNRDetailsResponse.error.errorDescription.length() > 0) {
                    alertMessages.showCustomErrorMessage(resp.PNRDetailsResponse.error.errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public static void onCancelTicketResponse(FlightPNRStatusActivity activity, String serverResponse) {
        activity.cancelTicketResponseHandle(serverResponse);
    }

    /**
     * When TicketCancelDetails is present, its first TicketCancelResponse entry is shown as a
     * plain message, or nothing if that list is empty. Only when TicketCancelDetails is absent is
     * the error branch tried, showing errorDescription when it is non-empty.
     */
    private void cancelTicketResponseHandle(String serverResponse) {
        try {
            Debug.e("onSuccess cancel ticket resp:", "-" + serverResponse);
            Gson gson = new Gson();
            FlightCancelTicketResp resp = gson.fromJson(serverResponse, FlightCancelTicketResp.class);
            if (resp != null) {
                if (resp.TicketCancelDetails != null) {
                    if (resp.TicketCancelDetails.TicketCancelResponse != null && resp.TicketCancelDetails.TicketCancelResponse.size() > 0) {
                        alertMessages.showCustomMessage(resp.TicketCancelDetails.TicketCancelResponse.get(0));
                    }
                } else if (resp.TicketCancelResponse != null && resp.TicketCancelResponse.error != null && resp.TicketCancelResponse.error.errorDescription.length() > 0) {
                    alertMessages.showCustomMessage(resp.TicketCancelResponse.error.errorDescription);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Makes the result container visible and fills it from the first ticket only; any further
     * tickets in the list are not shown.
     */
    private void setPnrDetails() {
        try {
            llPNRContainer.setVisibility(View.VISIBLE);
            FlightPNRDetailsResp.TicketDetail td = pnrDetailsResp.PNRDetailsResponse.TicketDetails.get(0);
            tvPnrNo.setText("PNR " + td.RefNo);
            tvStatus.setText(td.Status);
            tcvHeader.setText("Booked on " + td.BookingDateTime);

            // Sums the fare strings of every segment; for example base fares "100.50" and "200.25"
            // give 300.75. A string that does not parse throws NumberFormatException, and the
            // catch shows it, leaving the amount labels unchanged and skipping the flight and
            // passenger lists, although the PNR, status and header are already set.
            Double baseFare = 0.0, tax = 0.0, totFare = 0.0;
            if (td.FlightFareDetails != null && td.FlightFareDetails.size() > 0)
                for (int i = 0; i < td.FlightFareDetails.size(); i++) {
                    baseFare = baseFare + Double.parseDouble(td.FlightFareDetails.get(i).TotalFlightBaseFare);
                    tax = tax + Double.parseDouble(td.FlightFareDetails.get(i).TotalFlightTax);
                    totFare = totFare + Double.parseDouble(td.FlightFareDetails.get(i).TotalFlightAmount);
                }
            // "%.2f" rounds to two decimals using the default locale, so the decimal separator
            // follows the device setting.
            tvBaseFare.setText(String.format("%.2f", baseFare));
            tvTax.setText(String.format("%.2f", tax));
            tvTotFare.setText(String.format("%.2f", totFare));

            setFlightData(td);
            setPassengerData(td);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }


    /**
     * Removing old rows first keeps a second lookup from appending to the first; each
     * FlightFareDetails entry then inflates one view_flight_detail row.
     */
    private void setFlightData(FlightPNRDetailsResp.TicketDetail td) {
        try {
            llFlightDetailsContainer.removeAllViews();
            if (td.FlightFareDetails != null && td.FlightFareDetails.size() > 0) {
                for (int i = 0; i < td.FlightFareDetails.size(); i++) {
                    Debug.e("call", "POS:" + i);
                    FlightPNRDetailsResp.FlightFareDetails trip = td.FlightFareDetails.get(i);
                    View v = getLayoutInflater().inflate(R.layout.view_flight_detail, null, false);
                    ImageView ivFLogo = (ImageView) v.findViewById(R.id.ivFLogo);
                    TextView tvFInfo = (TextView) v.findViewById(R.id.tvFInfo);
                    TextView tvFDepDate = (TextView) v.findViewById(R.id.tvFDepDate);
                    TextView tvDepCity = (TextView) v.findViewById(R.id.tvDepCity);
                    TextView tvFDepAirportName = (TextView) v.findViewById(R.id.tvFDepAirportName);
                    TextView tvFDepTerminal = (TextView) v.findViewById(R.id.tvFDepTerminal);
                    TextView tvFDuration = (TextView) v.findViewById(R.id.tvFDuration);
                    TextView tvFArrDate = (TextView) v.findViewById(R.id.tvFArrDate);
                    TextView tvArrCity = (TextView) v.findViewById(R.id.tvArrCity);
                    TextView tvFArrAirportName = (TextView) v.findViewById(R.id.tvFArrAirportName);
                    TextView tvFArrTerminal = (TextView) v.findViewById(R.id.tvFArrTerminal);
                    // The logo address is URLs.FLIGHT_LOGO plus the airline code plus ".png";
                    // Picasso shows the not-found drawable both while loading and when loading
                    // fails.
                    String logoUrl = URLs.FLIGHT_LOGO + trip.AirlineCode + ".png";
                    Picasso.get().load(logoUrl)
                            .error(R.drawable.ic_image_not_found)
                            .placeholder(R.drawable.ic_image_not_found)
                            .into(ivFLogo);
                    tvFInfo.setText(trip.AirlineCode + " - " + trip.FlightNo);
                    tvFDepDate.setText(trip.DepartureDate);
                    tvDepCity.setText(trip.FromAirportCode + " " + trip.DepartureTime);
                    tvFDepAirportName.setText(trip.FromAirportName);
                    // The terminal label is left empty when Utils.isNotEmpty rejects the value,
                    // instead of printing the bracketed text around it.
                    tvFDepTerminal.setText(Utils.isNotEmpty(trip.FromTerminal) ? "(Terminal " + trip.FromTerminal + ")" : "");
                    // Duration text comes from Utils.calculateStopTimeDifference, given departure
                    // and arrival each as date and time joined by a single space.
                    tvFDuration.setText(Utils.calculateStopTimeDifference(trip.DepartureDate + " " + trip.DepartureTime, trip.ArrivalDate + " " + trip.ArriveTime));
                    tvFArrDate.setText(trip.ArrivalDate);
                    tvArrCity.setText(trip.ToAirportCode + " " + trip.ArriveTime);

                    tvFArrAirportName.setText(trip.ToAirportName);
                    tvFArrTerminal.setText(Utils.isNotEmpty(trip.ToTerminal) ? "(Terminal " + trip.ToTerminal + ")" : "");

                    // The row layout includes a baggage section, which this screen hides.
                    v.findViewById(R.id.llBaggageContainer).setVisibility(View.GONE);

                    llFlightDetailsContainer.addView(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the passenger list, clearing old rows first, with one row per passenger labelled as
     * title, first name, last name and the passenger type in brackets.
     */
    private void setPassengerData(FlightPNRDetailsResp.TicketDetail td) {
        try {
            llPassengerContainer.removeAllViews();
            if (td.PassengerDetails != null && td.PassengerDetails.size() > 0) {
                for (int i = 0; i < td.PassengerDetails.size(); i++) {
                    Debug.e("call", "POS:" + i);
                    FlightPNRDetailsResp.PassengerDetails pd = td.PassengerDetails.get(i);
                    View v = getLayoutInflater().inflate(R.layout.view_flight_pnr_passenger, null, false);
                    TextView tvName = (TextView) v.findViewById(R.id.tvName);
                    tvName.setText(pd.Title + " " + pd.FirstName + " " + pd.LastName + " (" + pd.PassengerType + ")");

                    llPassengerContainer.addView(v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the lookup only when the entry is exactly ten characters long; for example a
     * nine-character entry just shows tvErrPnr and sends nothing. No other check on the content is
     * made.
     */
    @OnClick(R.id.tvSubmit)
    public void onSearchClicked() {
        try {
            if (etPnr.getText().toString().length() == 10) {
                tvErrPnr.setVisibility(View.GONE);
                apiManager.getPNRDetails(Constant.FLIGHT_GET_PNR_DETAILS, etPnr.getText().toString());
                // Hides the keyboard after sending; a throwaway View is used when nothing has
                // focus, so there is still a view to take a window token from.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = this.getCurrentFocus();
                if (view == null) {
                    view = new View(this);
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } else {
                tvErrPnr.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    /**
     * Needs an earlier successful lookup: while pnrDetailsResp is null the first line throws and
     * the catch shows the message. Builds a multi-choice dialog from the first ticket's
     * passengers, all unchecked at first; a ticket with no passengers shows no dialog.
     */
    @OnClick(R.id.tvCancel)
    public void onCancelClicked() {
        try {
            FlightPNRDetailsResp.TicketDetail td = pnrDetailsResp.PNRDetailsResponse.TicketDetails.get(0);
            if (td.PassengerDetails != null && td.PassengerDetails.size() > 0) {
                final String[] listItems = new String[td.PassengerDetails.size()];
                // checkedItems is shared by both dialog listeners and indexed like
                // PassengerDetails, so dialog position i always maps to passenger i.
                final boolean[] checkedItems = new boolean[td.PassengerDetails.size()];

                for (int i = 0; i < td.PassengerDetails.size(); i++) {
                    FlightPNRDetailsResp.PassengerDetails pd = td.PassengerDetails.get(i);
                    listItems[i] = pd.Title + " " + pd.FirstName + " " + pd.LastName + " (" + pd.PassengerType + ")";
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose passengers");
                builder.setMultiChoiceItems(listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                        checkedItems[position] = isChecked;
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Copies only the sequence number and names of the checked passengers into
                        // FlightPassengerInfo. The request is sent only when at least one
                        // passenger is checked, and its reply returns through onApiListener under
                        // FLIGHT_CANCEL_TICKET.
                        List<FlightPassengerInfo> selected = new ArrayList<>();
                        for (int i = 0; i < td.PassengerDetails.size(); i++) {
                            if (checkedItems[i]) {
                                FlightPNRDetailsResp.PassengerDetails pd = td.PassengerDetails.get(i);
                                FlightPassengerInfo pi = new FlightPassengerInfo();
                                pi.seqNo = pd.SeqNo;
                                pi.FirstName = pd.FirstName;
                                pi.LastName = pd.LastName;
                                selected.add(pi);
                            }
                        }

                        if (selected.size() == 0) {
                            alertMessages.showCustomErrorMessage("No passengers selected");
                        } else {
                            apiManager.cancelTicketRequest(Constant.FLIGHT_CANCEL_TICKET, td, selected);
                        }
                    }
                });

                // With no listener on the negative button, it only closes the dialog.
                builder.setNegativeButton("Cancel", null);

                AlertDialog mDialog = builder.create();
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }
}
