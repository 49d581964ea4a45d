/*
 * Shows the result of a completed flight booking. onCreate binds the views, reads a serialized
 * BookFlightResp from the intent extra "response", sets up the toolbar and calls setPnrDetails.
 * That method takes only the first booking response and its first ticket for the PNR, status,
 * booking time and fares. It then hands the same response to setFlightData and setPassengerData,
 * which each clear their container and inflate one row per flight segment or passenger. Errors are
 * caught in each method: some show an alert message, while the row builders only print the stack
 * trace.
 */
package com.obvoria.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.gson.resp.flightModule.BookFlightResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

public class FlightBookSuccessActivity extends AppCompatActivity {


    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.tvPnrNo)
    TextView tvPnrNo;
    @BindView(R.id.tvBaseFare)
    TextView tvBaseFare;
    @BindView(R.id.tvTax)
    TextView tvTax;
    @BindView(R.id.tvTotFare)
    TextView tvTotFare;
    @BindView(R.id.tv_header)
    TextView tcvHeader;
    @BindView(R.id.llFlightDetailsContainer)
    LinearLayout llFlightDetailsContainer;
    @BindView(R.id.llPassengerContainer)
    LinearLayout llPassengerContainer;
    @BindView(R.id.svPNRContainer)
    ScrollView svPNRContainer;

    /**
     * Found by id in initToolbar rather than bound, so it is null until that method runs.
     */
    public Toolbar toolbar;

    /**
     * Every catch block that reports an error to the user goes through this instance.
     */
    public AlertMessages alertMessages;

    /**
     * Deserialized from the launching intent and null if the extra is absent; a null surfaces as
     * an exception caught inside setPnrDetails.
     */
    public BookFlightResp bookFlightResp;


    private void initToolbar() {
        try {
            toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle("Booking success");
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar has just installed
            // the toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The up arrow behaves like the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Prefixing "" turns a null message into the text "null" instead of passing null.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setFlightData(BookFlightResp.BookTicketResponse bookTicketResponse) {

        try {
            // Clearing first means a repeated call replaces the rows instead of appending a second
            // copy.
            llFlightDetailsContainer.removeAllViews();

            // A null or empty segment list leaves the container empty.
            if (bookTicketResponse.FlightFareDetails != null && bookTicketResponse.FlightFareDetails.size() > 0) {

                for (int i = 0; i < bookTicketResponse.FlightFareDetails.size(); i++) {

                    Debug.e("call", "POS:" + i);

                    BookFlightResp.FlightFareDetails flightDetail = bookTicketResponse.FlightFareDetails.get(i);

                    // Inflated without a parent; addView below attaches it to the container.
                    View viewflightDetail = getLayoutInflater().inflate(R.layout.view_flight_detail, null, false);

                    ImageView ivLogo = viewflightDetail.findViewById(R.id.ivFLogo);
                    TextView tvInfo = viewflightDetail.findViewById(R.id.tvFInfo);

                    TextView tvDepDate = viewflightDetail.findViewById(R.id.tvFDepDate);
                    TextView tvDepCity = viewflightDetail.findViewById(R.id.tvDepCity);
                    TextView tvDepAirportName = viewflightDetail.findViewById(R.id.tvFDepAirportName);
                    TextView tvDepTerminal = viewflightDetail.findViewById(R.id.tvFDepTerminal);

                    TextView tvDuration = viewflightDetail.findViewById(R.id.tvFDuration);

                    TextView tvArrDate = viewflightDetail.findViewById(R.id.tvFArrDate);
                    TextView tvArrCity = viewflightDetail.findViewById(R.id.tvArrCity);
                    TextView tvArrAirportName = viewflightDetail.findViewById(R.id.tvFArrAirportName);
                    TextView tvArrTerminal = viewflightDetail.findViewById(R.id.tvFArrTerminal);

                    // For AirlineCode "AI" this yields FLIGHT_LOGO + "AI.png". The same not-found
                    // image is the placeholder while loading and the fallback on error.
                    String logo = URLs.FLIGHT_LOGO + flightDetail.AirlineCode + ".png";
                    Picasso.get().load(logo).error(R.drawable.ic_image_not_found).placeholder(R.drawable.ic_image_not_found).into(ivLogo);
                    tvInfo.setText(flightDetail.AirlineCode + " - " + flightDetail.FlightNo);

                    tvDepDate.setText(flightDetail.DepartureDate);
                    tvDepCity.setText(flightDetail.FromAirportCode + " " + flightDetail.DepartureTime);
                    tvDepAirportName.setText(flightDetail.FromAirportName);
                    // A terminal of "2" gives "(Terminal 2)"; otherwise the text is blank.
                    tvDepTerminal.setText(Utils.isNotEmpty(flightDetail.FromTerminal) ? "(Terminal " + flightDetail.FromTerminal + ")" : "");

                    // Each end is passed as date and time joined by one space, and the helper's
                    // result is shown as the flight duration.
                    tvDuration.setText(Utils.calculateStopTimeDifference(flightDetail.DepartureDate + " " + flightDetail.DepartureTime, flightDetail.ArrivalDate + " " + flightDetail.ArriveTime));

                    tvArrDate.setText(flightDetail.ArrivalDate);
                    tvArrCity.setText(flightDetail.ToAirportCode + " " + flightDetail.ArriveTime);
                    tvArrAirportName.setText(flightDetail.ToAirportName);
                    tvArrTerminal.setText(Utils.isNotEmpty(flightDetail.ToTerminal) ? "(Terminal " + flightDetail.ToTerminal + ")" : "");

                    View llBaggageContainer = viewflightDetail.findViewById(R.id.llBaggageContainer);
                    // Baggage info is hidden on this screen.
                    llBaggageContainer.setVisibility(View.GONE);

                    llFlightDetailsContainer.addView(viewflightDetail);
                }
            }
        } catch (Exception e) {
            // An exception ends the loop; rows added before it stay visible and no message is
            // shown.
            e.printStackTrace();
        }
    }


    private void setPassengerData(BookFlightResp.BookTicketResponse bookTicketResponse) {

        try {
            // Same clearing rule as for the flight rows.
            llPassengerContainer.removeAllViews();

            if (bookTicketResponse.PassengerDetails != null && bookTicketResponse.PassengerDetails.size() > 0) {

                for (int i = 0; i < bookTicketResponse.PassengerDetails.size(); i++) {

                    Debug.e("call", "POS:" + i);

                    BookFlightResp.PassengerDetails p = bookTicketResponse.PassengerDetails.get(i);


                    View viewPassengerInfo = getLayoutInflater().inflate(R.layout.view_flight_pnr_passenger, null, false);

                    ImageView ivCancel = viewPassengerInfo.findViewById(R.id.ivCancel);
                    TextView tvName = viewPassengerInfo.findViewById(R.id.tvName);

                    // For example, Title "Mr", FirstName "A", LastName "B" and type "Adult" give
                    // "Mr A B (Adult)".
                    tvName.setText(p.Title + " " + p.FirstName + " " + p.LastName + " (" + p.PassengerType + ")");

                    // The per-passenger cancel icon is hidden on this screen.
                    ivCancel.setVisibility(View.GONE);

                    llPassengerContainer.addView(viewPassengerInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setPnrDetails() {

        try {

            // Made visible before filling, so after a failure the screen may show partly filled
            // content.
            svPNRContainer.setVisibility(View.VISIBLE);

            // Only index 0 of each list is read; an empty list throws IndexOutOfBoundsException,
            // which the catch below reports.
            BookFlightResp.TicketDetails ticketDetails = bookFlightResp.BookTicketResponses.BookTicketResponse.get(0).TicketDetails.get(0);

            tvPnrNo.setText("PNR " + ticketDetails.RefNo);
            tvStatus.setText(ticketDetails.Status);
            tcvHeader.setText("Booked on " + ticketDetails.BookingDateTime);

            // Fares arrive as strings, and "%.2f" turns "1234.5" into "1234.50" in the default
            // locale's format. A non-numeric value throws NumberFormatException, which leaves the
            // later fields and both row lists unfilled.
            tvBaseFare.setText(String.format("%.2f", Double.parseDouble(ticketDetails.TotalBaseFare)));
            tvTax.setText(String.format("%.2f", Double.parseDouble(ticketDetails.TotalTax)));
            tvTotFare.setText(String.format("%.2f", Double.parseDouble(ticketDetails.TotalAmount)));

            // Both builders receive the same first booking response that supplied the ticket
            // above.
            setFlightData(bookFlightResp.BookTicketResponses.BookTicketResponse.get(0));
            setPassengerData(bookFlightResp.BookTicketResponses.BookTicketResponse.get(0));

            svPNRContainer.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_book_success);
        // Built before the try so the catch below can always report an error.
        alertMessages = new AlertMessages(this);
        try {

            // Binding must come before setPnrDetails, which writes to the bound views.
            ButterKnife.bind(this);

            bookFlightResp = (BookFlightResp) getIntent().getSerializableExtra("response");

            initToolbar();

            setPnrDetails();

        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage());
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_booking_success, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        item.getItemId();
        return true;
    }
}
