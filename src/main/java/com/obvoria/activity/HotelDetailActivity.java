/*
 * Shows one hotel chosen from the search, with its rooms. It reads the token, trace id,
 * HotelAvailableInfo, dates and nights from the launching intent and counts guests and rooms from
 * Constant.lastHGuestInfo. It then sends the hotel-details and room-details requests together; the
 * replies come back by request code in either order, one filling the pictures and text sections,
 * the other adding a label and a Book button for each room. Booking starts HotelGuestInfoActivity
 * for a result, and RESULT_OK is passed back up and closes this screen.
 */
package com.obvoria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.adapter.HImagesViewPagerAdapter;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AttractionsInfo;
import com.obvoria.gson.resp.HotelAvailableInfo;
import com.obvoria.gson.resp.HotelInfoResp;
import com.obvoria.gson.resp.HotelRoomResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.SimpleRatingBar;
import com.obvoria.utils.Utils;

/**
 * One hotel of the search: pictures, address, stay summary, attractions, description, policy and
 * the rooms with their rates. Booking a room goes on to HotelGuestInfoActivity.
 */
public class HotelDetailActivity extends BaseActivity {

    Toolbar mToolbar;
    ViewPager viewPager;
    AppCompatTextView tvHotelName, tvHotelAddress, tvNoOfImages, tvCheckIn, tvCheckOut, tvGuest, tvNights, tvRooms;
    SimpleRatingBar ratingBar;
    LinearLayout llMainAttractions, llAttractionsContainer, llMainDescription, llDescriptionContainer, llMainPolicy, llPolicyContainer, llRoomsRatesContainer;
    AppCompatTextView tvAttractions, tvAttDetails, tvDescription, tvDescDetails, tvPolicy, tvPolicyDetails;

    public AlertMessages alertMessages;
    public APIManager apiManager;
    public HImagesViewPagerAdapter imagesAdapter;
    public HotelAvailableInfo hotelInfo;
    /**
     * Both are taken from the intent and forwarded to both requests and to every booking.
     */
    public String hotelTokenId, traceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_hotel_detail_v2);
            ButterKnife.bind(this);
            mToolbar.setTitle(getString(R.string.hotel_tbar_hotel_detail));
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());

            hotelTokenId = getIntent().getStringExtra("hotelTokenId");
            traceId = getIntent().getStringExtra("traceId");
            // The extra must be present, because its fields are read right away; if it is absent
            // the code throws and ends in the catch.
            hotelInfo = (HotelAvailableInfo) getIntent().getSerializableExtra("hotelAvailableInfo");

            tvHotelName.setText("" + hotelInfo.HotelName);
            // StarRating arrives as a string: empty gives 0, and "4" gives 4.0.
            ratingBar.setRating(Utils.isNotEmpty(hotelInfo.StarRating) ? Float.parseFloat(hotelInfo.StarRating) : 0);
            tvCheckIn.setText("Check-in: " + getIntent().getStringExtra("checkInDate"));
            tvCheckOut.setText("Check-out: " + getIntent().getStringExtra("checkOutDate"));
            tvNights.setText("Nights: " + getIntent().getStringExtra("noOfNights"));
            int guests = 0;
            // Adults and children are summed over all rooms: rooms of 2 adults + 1 child and of 1
            // adult give 4 guests.
            for (Constant.Room room : Constant.lastHGuestInfo) guests += room.Adult + room.Child;
            tvGuest.setText("Guests: " + guests);
            tvRooms.setText("Rooms: " + Constant.lastHGuestInfo.size());

            imagesAdapter = new HImagesViewPagerAdapter(this);
            viewPager.setAdapter(imagesAdapter);
            // The counter shows position + 1 over the page count, so the third of five pictures
            // gives "3/5". It changes only when the page changes, so setHotelInfo sets the first
            // "1/n".
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tvNoOfImages.setText((position + 1) + "/" + imagesAdapter.getCount());
                }
            });

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            // Both requests go out together and nothing orders their replies; each reply fills its
            // own views, so either may come first.
            apiManager.getHotelDetails(Constant.HOTEL_DETAILS, hotelTokenId, traceId, hotelInfo.ResultIndex, hotelInfo.HotelCode);
            apiManager.getHotelRoomDetails(Constant.HOTEL_ROOM_DETAILS, hotelTokenId, traceId, hotelInfo.ResultIndex, hotelInfo.HotelCode);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage(e.getMessage() + "");
        }
    }

    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int requestCode, int responseCode, String response) {
            try {
                if (requestCode == Constant.HOTEL_DETAILS) {
                    // The reply is wrapped the same way as the search replies, so the same
                    // unwrapping is reused.
                    setHotelInfo(new Gson().fromJson(HotelBookingActivity.firstEntry(response, "Get_Hotel_InfoResult"), HotelInfoResp.class));
                } else if (requestCode == Constant.HOTEL_ROOM_DETAILS) {
                    setRooms(new Gson().fromJson(HotelBookingActivity.firstEntry(response, "Get_Hotel_RoomResult"), HotelRoomResp.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                alertMessages.showCustomErrorMessage(e.getMessage() + "");
            }
        }

        @Override
        public void onApiFailure(int requestCode, int responseCode, String response) {
        }

        @Override
        public void onApiFinish(int requestCode, int responseCode, String response) {
        }
    };

    private void setHotelInfo(HotelInfoResp resp) {
        if (!resp.Status.equalsIgnoreCase(Constant.SUCCESS)) {
            alertMessages.showCustomMessage("" + resp.StatusMsg);
            return;
        }
        tvHotelAddress.setText("" + resp.Address);
        // Without images the counter keeps the text it already had.
        if (resp.Images != null && resp.Images.size() > 0) {
            imagesAdapter.addAll(resp.Images);
            tvNoOfImages.setText("1/" + resp.Images.size());
        }
        StringBuilder attractions = new StringBuilder();
        if (resp.Attractions != null) {
            // Each attraction becomes one "Key: Value" line; trim drops the final newline, and an
            // empty or null list gives "", which hides the section.
            for (AttractionsInfo info : resp.Attractions) attractions.append(info.Key).append(": ").append(info.Value).append("\n");
        }
        showSection(llMainAttractions, tvAttDetails, attractions.toString().trim());
        showSection(llMainDescription, tvDescDetails, resp.Description);
        showSection(llMainPolicy, tvPolicyDetails, resp.HotelPolicy);
    }

    private void showSection(LinearLayout section, TextView details, String text) {
        section.setVisibility(Utils.isNotEmpty(text) ? View.VISIBLE : View.GONE);
        details.setText("" + text);
    }

    private void setRooms(final HotelRoomResp resp) {
        // On a failure status or a null room list the server message is shown and any existing
        // rows stay as they are.
        if (!resp.Status.equalsIgnoreCase(Constant.SUCCESS) || resp.listHotelRoomInfo == null) {
            alertMessages.showCustomMessage("" + resp.StatusMsg);
            return;
        }
        // Cleared first, so a repeated reply does not add the rooms twice.
        llRoomsRatesContainer.removeAllViews();
        for (final HotelRoomResp.HotelRoomInfo room : resp.listHotelRoomInfo) {
            TextView tvRoom = new TextView(this);
            tvRoom.setText(room.RoomTypeName + "\n" + getString(R.string.Rs_Symbol) + room.PublishedPrice);
            AppCompatButton btnBook = new AppCompatButton(this);
            btnBook.setText(getString(R.string.hotel_book_room));
            // Each button captures its own room, so it books that room's RoomIndex;
            // RequireAllPaxDetails comes from the reply as a whole.
            btnBook.setOnClickListener(v -> {
                Intent intent = new Intent(this, HotelGuestInfoActivity.class);
                intent.putExtra("hotelTokenId", hotelTokenId);
                intent.putExtra("hotelCode", hotelInfo.HotelCode);
                intent.putExtra("hotelResultIndex", hotelInfo.ResultIndex);
                intent.putExtra("traceId", traceId);
                intent.putExtra("roomIndex", room.RoomIndex);
                intent.putExtra("requireAllPaxDetails", resp.RequireAllPaxDetails);
                startActivityForResult(intent, 1);
            });
            llRoomsRatesContainer.addView(tvRoom);
            llRoomsRatesContainer.addView(btnBook);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished booking passes RESULT_OK up to HotelBookingActivity, which closes in turn.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
