/*
 * Shows a booked hotel's details and lets the user cancel the booking with a remark. onCreate
 * reads the booking from the intent, wires an APIManager to the listener held in onApiListener,
 * and fills the text views. The cancel button checks the remark and sends a cancel request tagged
 * with Constant.PROCESS_CANCEL_HOTEL. A success callback carrying that tag passes the raw body
 * through forwardCancelTicketResponse to the JSON handler. That handler either shows a dialog that
 * closes the screen with RESULT_OK, or shows the server's message and stays. Failure and finish
 * callbacks are ignored, and each step reports its exceptions through alertMessages.
 */
package com.obvoria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.HProcessCancelResp;
import com.obvoria.gson.resp.Top10TransHotelInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotelCancellationDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tvHotelName)
    AppCompatTextView tvHotelName;

    @BindView(R.id.tvCheckInDate)
    AppCompatTextView tvCheckInDate;
    @BindView(R.id.tvCheckOutDate)
    AppCompatTextView tvCheckOutDate;
    @BindView(R.id.tvRooms)
    AppCompatTextView tvRooms;
    @BindView(R.id.tvName)
    AppCompatTextView tvName;
    @BindView(R.id.tvPublishPrice)
    AppCompatTextView tvPublishPrice;
    @BindView(R.id.tvOfferPrice)
    AppCompatTextView tvOfferPrice;

    @BindView(R.id.tvInLayRemarks)
    TextInputLayout tvInLayRemarks;

    @BindView(R.id.tvInEditRemarks)
    TextInputEditText tvInEditRemarks;

    @BindView(R.id.btnCancelHotel)
    AppCompatButton btnCancelHotel;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * The booking passed in under the extra key top10TransHotelInfo. Its ConfirmationNo and
     * BookingId identify the booking in the cancel request.
     */
    public Top10TransHotelInfo hotelInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try so the catch below can report an error even if inflating the
        // layout fails.
        alertMessages = new AlertMessages(this);

        try {
            setContentView(R.layout.activity_hotel_cancellation_detail_v2);
            // Binding must follow setContentView, since the bound views are looked up in the
            // inflated layout. Every later step relies on these fields.
            ButterKnife.bind(this);
            hotelInfo = (Top10TransHotelInfo) getIntent().getSerializableExtra("top10TransHotelInfo");

            apiManager = new APIManager(this);
            // Registers the listener whose success callback routes cancel responses back into this
            // activity.
            apiManager.setListner(onApiListener);

            initToolbar();

            initView();

            // Without a booking extra, the text views keep their layout contents.
            if (hotelInfo != null) {
                setHotelDetailInfo(hotelInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.hotel_tbar_hotel_detail));

        // getSupportActionBar only returns the toolbar after setSupportActionBar, so the two calls
        // below depend on this order.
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

    private void initView() {
        try {

            // Autofill exists from API 26 (O) on, so older devices skip this call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            tvInEditRemarks.addTextChangedListener(new HotelCancellationDetailActivity.GenericTextWatcher(tvInEditRemarks));

            btnCancelHotel.setOnClickListener(cancelHotelClickListener);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    public View.OnClickListener cancelHotelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {

                // Trimmed, so a remark made only of spaces counts as empty and is rejected without
                // a request.
                String getRemarks = tvInEditRemarks.getText().toString().trim();

                if (Utils.isEmpty(getRemarks)) {
                    Utils.setErrorVisibility(tvInLayRemarks, tvInEditRemarks, getString(R.string.hotel_a_value_is_required));
                } else {
                    apiManager.processCancelHotelData(Constant.PROCESS_CANCEL_HOTEL, hotelInfo.ConfirmationNo, hotelInfo.BookingId, getRemarks);
                }

            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage("" + e.getMessage());
            }
        }
    };

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            // Only the cancel request code is handled; responses for any other code are dropped.
            if (requestCode == Constant.PROCESS_CANCEL_HOTEL) {
                forwardCancelTicketResponse(HotelCancellationDetailActivity.this, response);
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String reponse) {
        }
    };

    private void processCancelTicketResponseHandle(String response) {
        try {
            // Expected shape: an object whose Process_Cancel_TicketResult value is a JSON array
            // encoded as a string, so the body is parsed twice.
            JSONObject jObj = new JSONObject(response.toString());
            String resp = jObj.getString("Process_Cancel_TicketResult");
            Debug.e("onSuccess processCancelTicket resp:", "-" + resp.toString());

            JSONArray cusArray = new JSONArray(resp);
            // Only the first array element is read. An empty array makes get(0) throw, and the
            // catch reports that as an error message.
            HProcessCancelResp processCancelResp = new Gson().fromJson(cusArray.get(0).toString(), HProcessCancelResp.class);

            // Status is compared with Constant.SUCCESS ignoring case. Any other status shows
            // StatusMsg without closing the screen.
            if (processCancelResp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
                showCustomMessage("" + processCancelResp.StatusMsg);
            } else {
                alertMessages.showCustomMessage("" + processCancelResp.StatusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void setHotelDetailInfo(Top10TransHotelInfo hotelInfo) {

        // Concatenating with an empty string turns each value into text, so a null field shows as
        // the word null.
        tvCheckInDate.setText("" + hotelInfo.CheckIn);
        tvCheckOutDate.setText("" + hotelInfo.CheckOut);

        tvHotelName.setText("" + hotelInfo.HotelName);
        tvRooms.setText("" + hotelInfo.Rooms);

        tvPublishPrice.setText("" + hotelInfo.PublishPrice);
        tvOfferPrice.setText("" + hotelInfo.OfferPrice);

        tvName.setText("" + hotelInfo.FirstName);

    }


    /**
     * The dialog cannot be dismissed by cancelling, so OK is the only way out. OK sets RESULT_OK
     * before finish so the caller receives it.
     */
    private void showCustomMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        // Set Alert Title
        alert.setTitle(getString(R.string.message));

        alert.setMessage(message);
        alert.setCancelable(false);
        alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * After each edit it re-runs the error-visibility helper for the remarks layout, the same call
     * the cancel button makes on an empty remark.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            s.toString();
            // Dispatches by view id; a watcher attached to any view other than the remarks field
            // does nothing.
            switch (view.getId()) {
                case R.id.tvInEditRemarks:
                    Utils.setErrorVisibility(tvInLayRemarks, tvInEditRemarks, getString(R.string.hotel_a_value_is_required));
                    break;
            }
        }
    }

    /**
     * Static entry point the listener uses to reach the given activity's private response handler.
     */
    public static void forwardCancelTicketResponse(HotelCancellationDetailActivity hotelCancellationDetailActivity, String response) {
        hotelCancellationDetailActivity.processCancelTicketResponseHandle(response);
    }
}
