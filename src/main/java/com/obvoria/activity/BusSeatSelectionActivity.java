/*
 * Shows the bookable seats of one bus trip as a grid and lets the user pick up to six of them
 * before moving to the boarding and dropping step. onCreate reads the trip from the launching
 * intent and fires two API requests, one for the seat layout and one for operator commission. Both
 * replies come back through onApiListener. The layout reply is split into lower and upper decks,
 * placed into column-by-row grids and drawn as rows of tappable views. Each tap recomputes the
 * fare summary from the shared selectedSeats list, and the commission values apply only when a
 * total is recomputed. Proceed hands the selection to the next screen, and an OK result from that
 * screen closes this one as well.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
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
import com.obvoria.gson.resp.BusCommissionResp;
import com.obvoria.gson.resp.BusSeatLayoutData;
import com.obvoria.gson.resp.BusSeatLayoutResp;
import com.obvoria.gson.resp.BusSeatsInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Holds per-trip state in public fields that the listeners, response handlers and layout builder
 * all read and write.
 */
public class BusSeatSelectionActivity extends BaseActivity {

  public String journeyDate,tripId,fromCityName,toCityName;
  /**
   * Keeps the last parsed layout reply, whatever its status.
   */
  public BusSeatLayoutResp seatLayoutResp;
  /**
   * Starts false and becomes true only when a commission entry matches this trip's operator; until
   * then totals use bare base fares.
   */
  public boolean hasCommission=false;
  public String markupType="";
  public String markup="";
  /**
   * Seats whose zIndex is "0" go into lowerSeats and all others into upperSeats; createSeatLayout
   * appends to both lists.
   */
  public ArrayList<BusSeatsInfo>lowerSeats=new ArrayList<>();
  public ArrayList<BusSeatsInfo>upperSeats=new ArrayList<>();
  /**
   * Holds the seats currently picked, in the order they were tapped, capped at six by the click
   * handlers; the summary text and the proceed intent are both built from it.
   */
  public ArrayList<BusSeatsInfo>selectedSeats=new ArrayList<>();
  public APIManager apiManager;
  public AlertMessages alertMessages;
  public boolean isSeater,isSleeper;
  public ProgressDialog progressDialog;
  /**
   * Pixel sizes come from dimension resources in onCreate, truncated to int. Square seats use
   * seatSize on both sides, and sleepers and blank cells use sleeperWidth by sleeperHeight.
   */
  public static int  seatSize,sleeperHeight,sleeperWidth;
  /**
   * Arrives as a serializable extra and is passed on unchanged to the next screen.
   */
  public AvailableTripsInfo availableTripsInfo;

  //    widget instance start
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.llLowerSeatLayout) LinearLayout llLowerSeatLayout;
  @BindView(R.id.llUpperSeatLayout) LinearLayout llUpperSeatLayout;
  @BindView(R.id.llLowerUpperContainer) LinearLayout llLowerUpperContainer;
  @BindView(R.id.btnProceed) AppCompatButton btnProceed;
  @BindView(R.id.tvLower) AppCompatTextView tvLower;
  @BindView(R.id.tvUpper) AppCompatTextView tvUpper;
  @BindView(R.id.llSummarySelectedSeat) LinearLayout llSummarySelectedSeat;
  @BindView(R.id.tvSelectedSeatNo) AppCompatTextView tvSelectedSeatNo;
  @BindView(R.id.tvSelectedTicketCost) AppCompatTextView tvSelectedTicketCost;
  @BindView(R.id.tvTotServiceTax) AppCompatTextView tvTotServiceTax;
  @BindView(R.id.tvTotalFare) AppCompatTextView tvTotalFare;
  @BindView(R.id.ivSteering) AppCompatImageView ivSteering;
//    widget instance end

  public View.OnClickListener lowerTabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      try {

        tvLower.setBackgroundResource(R.drawable.selected_left_rounded_corner);
        tvUpper.setBackgroundResource(R.drawable.normal_right_rounded_corner);
        llLowerSeatLayout.setVisibility(View.VISIBLE);
        llUpperSeatLayout.setVisibility(View.GONE);
        ivSteering.setVisibility(View.VISIBLE);

      } catch (Exception e) {
        e.printStackTrace();
        alertMessages.showCustomErrorMessage(e.getMessage() + "");
      }
    }
  };

  /**
   * Mirrors the lower tab. The steering icon is set INVISIBLE rather than GONE, so it still takes
   * its space and the deck below does not shift.
   */
  public View.OnClickListener upperTabClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      try {

        tvLower.setBackgroundResource(R.drawable.normal_left_rounded_corner);
        tvUpper.setBackgroundResource(R.drawable.selected_right_rounded_corner);
        llLowerSeatLayout.setVisibility(View.GONE);
        llUpperSeatLayout.setVisibility(View.VISIBLE);
        ivSteering.setVisibility(View.INVISIBLE);


      } catch (Exception e) {
        e.printStackTrace();
        alertMessages.showCustomErrorMessage(e.getMessage() + "");
      }
    }
  };


  /**
   * Routes successful API replies by request code. honed is the raw JSON body. Failure and finish
   * callbacks do nothing here.
   */
  public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
    @Override
    public void onApiSuccess(int requestCode, int responsecode, String honed) {

      // The two requests from onCreate may answer in either order. The layout does not depend on
      // commission, which is only read when a seat is tapped.
      if (requestCode == Constant.GET_BUS_SEAT_LAYOUT) {
        getBusSeatLayoutResponseHandle(honed);
      }
     else if (requestCode == Constant.GET_BUS_DEFAULT_COMMISSION) {
        getBusDefaultCommissionResponseHandle(honed);
      }

    }

    @Override
    public void onApiFailure(int resCode, int requestCode, String msg) {

    }

    @Override
    public void onApiFinish(int reqSuccess, int requestCode, String msg) {

    }
  };

  /**
   * Scans the commission list for the first entry whose operator id equals the trip's operator,
   * copies its markupType and markup, and stops there. An operator with no entry leaves
   * hasCommission false.
   */
  private void getBusDefaultCommissionResponseHandle(String honed) {
    try {
      Debug.e("onSuccess GetDefaultCommissionResult resp:", "-" + honed.toString());
      BusCommissionResp busCommissionResp= new Gson().fromJson(honed, BusCommissionResp.class);
      // A reply whose status is not SUCCESS shows its server message instead of applying any
      // markup.
      if (busCommissionResp !=null && busCommissionResp.getStatus().equalsIgnoreCase(Constant.SUCCESS))
      {
        for (int i=0;i<busCommissionResp.getData().size();i++)
        {
            if(busCommissionResp.getData().get(i).getOperatorId().equals(availableTripsInfo.operator))
            {
              Debug.e("call","---------Show Bus Commission Info");
              hasCommission=true;
              markupType=busCommissionResp.getData().get(i).getMarkupType();
              markup=busCommissionResp.getData().get(i).getMarkup();
              break;
            }
        }
      }
      else
      {
        alertMessages.showCustomMessage(busCommissionResp.getMessage() + "");
      }

    }catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }
  }

  /**
   * Parses the layout reply. On SUCCESS it builds the seat views; otherwise it shows the server's
   * message.
   */
  private void getBusSeatLayoutResponseHandle(String honed) {
    try {
      Debug.e("onSuccess seat Layout resp:", "-" + honed.toString());
      seatLayoutResp = new Gson().fromJson(honed, BusSeatLayoutResp.class);
      if (seatLayoutResp !=null && seatLayoutResp.getStatus().equalsIgnoreCase(Constant.SUCCESS))
      {
          createSeatLayout(seatLayoutResp.getData());
      }else {
        alertMessages.showCustomMessage(seatLayoutResp.getMessage() + "");

      }

    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }
  }



  /**
   * Content must be set and views bound before initToolbar and initView run, because both touch
   * bound views.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before the try block so the catch below can report any startup error.
    alertMessages = new AlertMessages(this);
    try {
      setContentView(R.layout.activity_bus_seat_selection_v2);
      ButterKnife.bind(this);
      Debug.e("call","-----------Bus Seat Selection-------------");

      // getDimension returns a float in pixels, and the cast drops the fraction.
      seatSize =(int) getResources().getDimension(R.dimen._42sdp);
      sleeperHeight =(int) getResources().getDimension(R.dimen._70sdp);
      sleeperWidth =(int) getResources().getDimension(R.dimen._42sdp);
      journeyDate = getIntent().getStringExtra("journeyDate");
      fromCityName = getIntent().getStringExtra("frmCityName");
      toCityName = getIntent().getStringExtra("toCityName");
      //availableTripsInfo==trip info
      availableTripsInfo = (AvailableTripsInfo) getIntent().getSerializableExtra("availableTripsInfo");
      //trip id
      tripId = availableTripsInfo.id;
      // Boolean.parseBoolean yields true only for "true" in any letter case; a null or any other
      // text gives false.
      isSeater= Boolean.parseBoolean(availableTripsInfo.seater);
      isSleeper= Boolean.parseBoolean(availableTripsInfo.sleeper);
      Debug.e("call","isSeater:"+isSeater+" isSleeper:"+isSleeper);

      // The listener is attached before either request is sent, so no reply can arrive without a
      // handler.
      apiManager = new APIManager(this);
      apiManager.setListner(onApiListener);
      initToolbar();
      initView();
      //get bus seat layout
      apiManager.getSeatLayout(Constant.GET_BUS_SEAT_LAYOUT,tripId);

      //getBusDefaultCommission
      apiManager.getBusDefaultCommission(Constant.GET_BUS_DEFAULT_COMMISSION);

    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }

  }


  /**
   * Orders seats by numeric column, then by numeric row when the columns are equal. A column or
   * row that is not an integer string makes parseInt throw during sorting.
   */
  public  class UpperSeatComparator implements Comparator<BusSeatsInfo>{
    @Override
    public int compare(BusSeatsInfo p1, BusSeatsInfo p2) {
      int s1 = Integer.parseInt(p1.column) - Integer.parseInt(p2.column);
      if(s1 == 0) s1 = Integer.parseInt(p1.row) -Integer.parseInt( p2.row);
      return s1;
    }
  }

  /**
   * Uses the same column-then-row ordering as the upper comparator.
   */
  public  class LowerSeatComparator implements Comparator<BusSeatsInfo>{
    @Override
    public int compare(BusSeatsInfo p1, BusSeatsInfo p2) {
      int s1 = Integer.parseInt(p1.column) - Integer.parseInt(p2.column);
      if(s1 == 0) s1 = Integer.parseInt(p1.row) -Integer.parseInt( p2.row);
      return s1;
    }
  }

  /**
   * Splits seats into decks, then for each deck builds a grid where the outer index is the seat's
   * column and the inner index is its row. Each non-empty column becomes one horizontal
   * LinearLayout, and those layouts are stacked into that deck's container. Available seats get
   * click handlers, while booked ones are drawn but cannot be tapped.
   */
  private  void createSeatLayout( BusSeatLayoutData seatSummaryData )
  {
    try {
      // Shows an indeterminate, cancelable "Loading..." dialog that the lower-deck loop dismisses.
      progressDialog =ProgressDialog.show(BusSeatSelectionActivity.this, "", "Loading...", true, true);

      // An empty seat list returns before any grid is built.
      if(seatSummaryData.getSeats().size() <=0 )return;

      for (int i=0;i<seatSummaryData.getSeats().size();i++)
      {
        // Only the exact string "0" counts as the lower deck, so any other zIndex lands on the
        // upper deck.
        if(seatSummaryData.getSeats().get(i).zIndex.equals("0")){
          lowerSeats.add(seatSummaryData.getSeats().get(i));
        }else {
          upperSeats.add(seatSummaryData.getSeats().get(i));
        }

      }


      Debug.e("call","seatSize:"+seatSummaryData.getSeats().size()+"lowerSize:"+lowerSeats.size()+" UpperSize:"+upperSeats.size());

      Debug.e("call","---------------------- Lower -----------------------------");
      int currentSeatCol=0;
      ArrayList<ArrayList<BusSeatsInfo>> lowerSeats_grid = new ArrayList<ArrayList<BusSeatsInfo>>();

      // Sorting fixes the log order and the order in which seats fill the grid. If two seats share
      // a column and row, the later one in sorted order overwrites the earlier one, and the stable
      // sort keeps input order between such ties.
      Collections.sort(lowerSeats,new LowerSeatComparator());

      for (int i=0;i<lowerSeats.size();i++)
      {
        Debug.e("call"+i+" "+lowerSeats.get(i).name,"LowerSeat col:"+lowerSeats.get(i).column+" row:"+lowerSeats.get(i).row);
      }

      // After this scan, strCol holds the largest row value and endCol the largest column value,
      // both starting at -1. For example, seats at (col 0,row 0), (col 0,row 2) and (col 1,row 1)
      // give strCol 2 and endCol 1.
      int strCol = -1;
      int endCol =  -1;
      for ( int i = 0; i < lowerSeats.size(); i++ ) {
        if(Integer.parseInt(lowerSeats.get(i).row) > strCol) {
          strCol = Integer.parseInt(lowerSeats.get(i).row);
        }
        if(Integer.parseInt(lowerSeats.get(i).column) > endCol) {
          endCol = Integer.parseInt(lowerSeats.get(i).column);
        }
      }


        // Pre-fills endCol+1 lists of strCol+1 nulls each, so every cell can be set by index. With
        // the example above, this makes 2 lists of 3 nulls.
        for ( int x = 0; x <= endCol; x++) {
          ArrayList<BusSeatsInfo> lowerSeats_row = new ArrayList<BusSeatsInfo>();
          for (int y = 0; y <= strCol; y++) {
            lowerSeats_row.add(null);
          }
          lowerSeats_grid.add(lowerSeats_row);
        }


      // Places each seat at grid[column][row]. Any cell still null after this becomes a blank
      // spacer when drawn.
      for ( int i = 0; i < lowerSeats.size(); i++ ) {

        currentSeatCol=Integer.parseInt(lowerSeats.get(i).row);
        lowerSeats_grid.get(Integer.parseInt(lowerSeats.get(i).column)  ).set(currentSeatCol, lowerSeats.get(i) );
      }

      // Each outer grid entry, which is one column value, becomes one horizontal line of views on
      // screen.
      for (int x = 0; x < lowerSeats_grid.size(); x++)
      {
        LinearLayout rowlayout = new LinearLayout(BusSeatSelectionActivity.this);
        rowlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        rowlayout.setOrientation(LinearLayout.HORIZONTAL);

        // A column with no seats at all is skipped entirely, so no blank line is drawn for it.
        boolean isEmpty=true;
               for (int y=0;y<lowerSeats_grid.get(x).size();y++){
                 if(lowerSeats_grid.get(x).get(y)!=null){
                   isEmpty=false;
                   break;
                 }
               }

        if(!isEmpty) {
          for (int y = lowerSeats_grid.get(x).size()-1; y >=0 ; y--) {
            Debug.e("seatlayout draw " + x + ":" + y, lowerSeats_grid.get(x).get(y) + "-");
            View view = null;
            if (lowerSeats_grid.get(x).get(y) != null) {
              view = new TextView(BusSeatSelectionActivity.this);
              TextView textView = (TextView) view;

              LinearLayout.LayoutParams params;
              // A length of "1" gives a square seatSize cell; any other length gives a
              // sleeper-sized cell.
              if(lowerSeats_grid.get(x).get(y).length.equals("1"))
                params = new LinearLayout.LayoutParams(seatSize, seatSize);
              else
                params = new LinearLayout.LayoutParams(sleeperWidth, sleeperHeight);


                // The background is picked by shape. Length 1 with width 1 is a seat_h, length 2
                // with width 1 is a sleeper_h, length 1 with width 2 is a seat_v, and any other
                // pair is a sleeper_v. Each shape has a ladies variant.
                if (lowerSeats_grid.get(x).get(y).available.equalsIgnoreCase("true")) {

                  if(lowerSeats_grid.get(x).get(y).length.equals("1") && lowerSeats_grid.get(x).get(y).width.equals("1")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_available_ladies_h);
                    else
                      textView.setBackgroundResource(R.drawable.seat_available_h);
                  }
                  else if(lowerSeats_grid.get(x).get(y).length.equals("2") && lowerSeats_grid.get(x).get(y).width.equals("1")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_available_ladies_h);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_available_h);
                  }
                  else if(lowerSeats_grid.get(x).get(y).length.equals("1") && lowerSeats_grid.get(x).get(y).width.equals("2")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_available_ladies_v);
                    else
                      textView.setBackgroundResource(R.drawable.seat_available_v);
                  }
                  else {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_available_ladies_v);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_available_v);
                  }

                  // The grid indices are copied into finals so the click handler can find this
                  // exact cell later.
                  final int colIndex=x;
                  final int rowIndex=y;
                  View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Flips the seat's flag before the limit check, so the check sees the state
                      // the tap is asking for.
                      lowerSeats_grid.get(colIndex).get(rowIndex).isSelected= ! lowerSeats_grid.get(colIndex).get(rowIndex).isSelected;
                      Debug.e("onClick","seatName:"+lowerSeats_grid.get(colIndex).get(rowIndex).name);
                      Debug.e("onClick","isSelected:"+lowerSeats_grid.get(colIndex).get(rowIndex).isSelected);

                      // Selecting is allowed only while fewer than six seats are already picked. A
                      // deselect always goes through, since a list size is never negative.
                      if((lowerSeats_grid.get(colIndex).get(rowIndex).isSelected && selectedSeats.size()<6) || (!lowerSeats_grid.get(colIndex).get(rowIndex).isSelected && selectedSeats.size()>=0) ) {

                        calculateSelectedSeatSummary(textView, lowerSeats_grid.get(colIndex).get(rowIndex));
                      }
                      else{
                        Toast.makeText(BusSeatSelectionActivity.this, getString(R.string.bus_maximum_6_seat), Toast.LENGTH_LONG).show();
                        // Reverts the flip when the limit is hit. For example, with 6 seats
                        // already picked, tapping a seventh flips it to true, size 6 fails the
                        // check, the toast shows, and the flag goes back to false.
                        lowerSeats_grid.get(colIndex).get(rowIndex).isSelected=!lowerSeats_grid.get(colIndex).get(rowIndex).isSelected;
                      }


                    }
                  };
                 textView.setOnClickListener(clickListener);

                }
                else{

                  // Booked cells use one drawable per shape whatever ladiesSeat says, and they get
                  // no click handler.
                  if(lowerSeats_grid.get(x).get(y).length.equals("1") && lowerSeats_grid.get(x).get(y).width.equals("1")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_booked_h);
                    else
                      textView.setBackgroundResource(R.drawable.seat_booked_h);
                  }
                  else if(lowerSeats_grid.get(x).get(y).length.equals("2") && lowerSeats_grid.get(x).get(y).width.equals("1")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_booked_h);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_booked_h);
                  }
                  else if(lowerSeats_grid.get(x).get(y).length.equals("1") && lowerSeats_grid.get(x).get(y).width.equals("2")) {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_booked_v);
                    else
                      textView.setBackgroundResource(R.drawable.seat_booked_v);
                  }
                  else {
                    if (lowerSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_booked_v);

                    else
                      textView.setBackgroundResource(R.drawable.sleeper_booked_v);
                  }

                }

              // The same params object decided at the top of this cell sets both size and
              // placement for seats of any state.
              view.setLayoutParams(params);
              textView.setText(""+lowerSeats_grid.get(x).get(y).name);
              textView.setGravity(Gravity.CENTER);
              textView.setPadding(0,0,0,0);

            }else{
              // A blank cell is a white sleeper-sized ImageView, so gaps take a full sleeper
              // footprint even in lines of square seats.
              view = new ImageView(BusSeatSelectionActivity.this);
              view.setLayoutParams(new LinearLayout.LayoutParams(sleeperWidth, sleeperHeight));
              view.setBackgroundResource(R.color.white);
            }
            rowlayout.addView(view);

          }
          // Lines are stacked in grid order, so column 0 appears at the top of the deck.
          llLowerSeatLayout.addView(rowlayout);
          // Runs after each non-empty lower line is added. Only the first call closes the dialog;
          // the rest have no effect.
          progressDialog.dismiss();
        }
      }



      Debug.e("call","----------------------- Upper -----------------------------");
      ArrayList<ArrayList<BusSeatsInfo>> upperSeats_grid = new ArrayList<ArrayList<BusSeatsInfo>>();

      // The upper deck repeats the lower-deck steps on upperSeats: sort, measure, grid, then draw.
      Collections.sort(upperSeats,new UpperSeatComparator());

      for (int i=0;i<upperSeats.size();i++)
      {
        Debug.e("call"+i+" "+upperSeats.get(i).name,"UpperSeat col:"+upperSeats.get(i).column+" row:"+upperSeats.get(i).row);
      }

      // The lower/upper tab container appears only when the reply holds at least one upper seat;
      // single-deck buses hide it.
      if (upperSeats.size()>0)
        llLowerUpperContainer.setVisibility(View.VISIBLE);
      else
        llLowerUpperContainer.setVisibility(View.GONE);

       // The size variables from the lower deck are reset before reuse, so the upper grid is sized
       // only from upper seats.
       strCol = -1;
       endCol =  -1;
      for ( int i = 0; i < upperSeats.size(); i++ ) {
        if(Integer.parseInt(upperSeats.get(i).row) > strCol) {
          strCol = Integer.parseInt(upperSeats.get(i).row);
        }
        if(Integer.parseInt(upperSeats.get(i).column) > endCol) {
          endCol = Integer.parseInt(upperSeats.get(i).column);
        }
      }

      // Builds the upper grid in the same column-major shape as the lower one, with endCol+1 lists
      // of strCol+1 nulls.
      for ( int x = 0; x <= endCol; x++ ) {
        ArrayList<BusSeatsInfo> upperSeats_row = new ArrayList<BusSeatsInfo>();
        for ( int y = 0; y <= strCol; y++ ) {
          upperSeats_row.add(null);
        }
        upperSeats_grid.add(upperSeats_row);
      }

      // A seat whose column or row is negative would make the index lookup throw, and the catch
      // below then reports it.
      for ( int i = 0; i < upperSeats.size(); i++ ) {

        currentSeatCol=Integer.parseInt(upperSeats.get(i).row);
        upperSeats_grid.get(Integer.parseInt(upperSeats.get(i).column)  ).set(currentSeatCol, upperSeats.get(i) );
      }

      // Each non-empty upper column becomes one line in llUpperSeatLayout, drawn right to left by
      // row as on the lower deck.
      for (int x = 0; x < upperSeats_grid.size(); x++)
      {
        LinearLayout rowlayout = new LinearLayout(BusSeatSelectionActivity.this);
        rowlayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        rowlayout.setOrientation(LinearLayout.HORIZONTAL);

        boolean isEmpty=true;
        for (int y=0;y<upperSeats_grid.get(x).size();y++){
          if(upperSeats_grid.get(x).get(y)!=null){
            isEmpty=false;
            break;
          }
        }
        if(!isEmpty) {


          // As on the lower deck, the highest row index is drawn first, so row 0 sits at the
          // right.
          for (int y = upperSeats_grid.get(x).size()-1; y >=0 ; y--) {

            Debug.e("seatlayout draw Upper" + x + ":" + y, upperSeats_grid.get(x).get(y) + "-");
            View view = null;
            if (upperSeats_grid.get(x).get(y) != null) {
              view = new TextView(BusSeatSelectionActivity.this);
              TextView textView = (TextView) view;
              LinearLayout.LayoutParams params;

              if(upperSeats_grid.get(x).get(y).length.equals("1"))
                params = new LinearLayout.LayoutParams(seatSize, seatSize);
              else
                params = new LinearLayout.LayoutParams(sleeperWidth, sleeperHeight);




                // Upper available seats use the same shape-to-drawable rules and the same six-seat
                // limit as the lower deck.
                if (upperSeats_grid.get(x).get(y).available.equalsIgnoreCase("true")) {


                  if(upperSeats_grid.get(x).get(y).length.equals("1") && upperSeats_grid.get(x).get(y).width.equals("1")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_available_ladies_h);
                    else
                      textView.setBackgroundResource(R.drawable.seat_available_h);
                  }
                  else if(upperSeats_grid.get(x).get(y).length.equals("2") && upperSeats_grid.get(x).get(y).width.equals("1")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_available_ladies_h);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_available_h);
                  }
                  else if(upperSeats_grid.get(x).get(y).length.equals("1") && upperSeats_grid.get(x).get(y).width.equals("2")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_available_ladies_v);
                    else
                      textView.setBackgroundResource(R.drawable.seat_available_v);
                  }
                  else {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_available_ladies_v);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_available_v);
                  }

                  final int colIndex=x;
                  final int rowIndex=y;
                  View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      upperSeats_grid.get(colIndex).get(rowIndex).isSelected= ! upperSeats_grid.get(colIndex).get(rowIndex).isSelected;
                      Debug.e("onClick","seatName:"+upperSeats_grid.get(colIndex).get(rowIndex).name);
                      Debug.e("onClick","isSelected:"+upperSeats_grid.get(colIndex).get(rowIndex).isSelected);

                      // Both decks share one selectedSeats list, so the six-seat cap counts seats
                      // picked on both decks together.
                      if((upperSeats_grid.get(colIndex).get(rowIndex).isSelected && selectedSeats.size()<6) || (!upperSeats_grid.get(colIndex).get(rowIndex).isSelected && selectedSeats.size()>=0)) {

                        calculateSelectedSeatSummary(textView, upperSeats_grid.get(colIndex).get(rowIndex));
                      }
                      else {
                        Toast.makeText(BusSeatSelectionActivity.this, getString(R.string.bus_maximum_6_seat), Toast.LENGTH_LONG).show();
                        upperSeats_grid.get(colIndex).get(rowIndex).isSelected=!upperSeats_grid.get(colIndex).get(rowIndex).isSelected;
                      }


                    }
                  };
                  textView.setOnClickListener(clickListener);

                }
                else{

                  // Booked upper seats, like booked lower ones, show the booked drawable for their
                  // shape and are not tappable.
                  if(upperSeats_grid.get(x).get(y).length.equals("1") && upperSeats_grid.get(x).get(y).width.equals("1")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_booked_h);
                    else
                      textView.setBackgroundResource(R.drawable.seat_booked_h);
                  }
                  else if(upperSeats_grid.get(x).get(y).length.equals("2") && upperSeats_grid.get(x).get(y).width.equals("1")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_booked_h);
                    else
                      textView.setBackgroundResource(R.drawable.sleeper_booked_h);
                  }
                  else if(upperSeats_grid.get(x).get(y).length.equals("1") && upperSeats_grid.get(x).get(y).width.equals("2")) {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.seat_booked_v);
                    else
                      textView.setBackgroundResource(R.drawable.seat_booked_v);
                  }
                  else {
                    if (upperSeats_grid.get(x).get(y).ladiesSeat.equalsIgnoreCase("true"))
                      textView.setBackgroundResource(R.drawable.sleeper_booked_v);

                    else
                      textView.setBackgroundResource(R.drawable.sleeper_booked_v);
                  }

                }


              view.setLayoutParams(params);
              textView.setText(""+upperSeats_grid.get(x).get(y).name);
              textView.setPadding(0,0,0,0);
              textView.setGravity(Gravity.CENTER);


            }else{
              // The spacer matches the lower deck: white and sleeper-sized.
              view = new ImageView(BusSeatSelectionActivity.this);
              view.setLayoutParams(new LinearLayout.LayoutParams(sleeperWidth, sleeperHeight));
              view.setBackgroundResource(R.color.white);
            }
            rowlayout.addView(view);

          }
          // Unlike the lower loop, this one never touches the progress dialog.
          llUpperSeatLayout.addView(rowlayout);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }
  }

  /**
   * Adds or removes the tapped seat according to its already-flipped flag, repaints it, then
   * rebuilds every total from scratch over the current selectedSeats list. Because the totals are
   * rebuilt, a commission reply that arrives after some taps only counts from the next tap.
   */
  private void calculateSelectedSeatSummary(TextView textView,BusSeatsInfo busSeatsInfo) {
    try {



      // A selected seat gets the selected drawable for its shape, using the same length and width
      // rules as the layout builder.
      if(busSeatsInfo.isSelected)
      {
        selectedSeats.add(busSeatsInfo);
        if(busSeatsInfo.length.equals("1") && busSeatsInfo.width.equals("1")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.seat_selected_ladies_h);
          else
            textView.setBackgroundResource(R.drawable.seat_selected_h);
        }
        else if(busSeatsInfo.length.equals("2") && busSeatsInfo.width.equals("1")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.sleeper_selected_ladies_h);
          else
            textView.setBackgroundResource(R.drawable.sleeper_selected_h);
        }
        else if(busSeatsInfo.length.equals("1") && busSeatsInfo.width.equals("2")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.seat_selected_ladies_v);
          else
            textView.setBackgroundResource(R.drawable.seat_selected_v);
        }
        else {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.sleeper_selected_ladies_v);
          else
            textView.setBackgroundResource(R.drawable.sleeper_selected_v);
        }

      }
      else {
        // Removes the first list entry equal to this seat, then restores its available drawable.
        selectedSeats.remove(busSeatsInfo);
        if(busSeatsInfo.length.equals("1") && busSeatsInfo.width.equals("1")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.seat_available_ladies_h);
          else
            textView.setBackgroundResource(R.drawable.seat_available_h);
        }
        else if(busSeatsInfo.length.equals("2") && busSeatsInfo.width.equals("1")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.sleeper_available_ladies_h);
          else
            textView.setBackgroundResource(R.drawable.sleeper_available_h);
        }
        else if(busSeatsInfo.length.equals("1") && busSeatsInfo.width.equals("2")) {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.seat_available_ladies_v);
          else
            textView.setBackgroundResource(R.drawable.seat_available_v);
        }
        else {
          if (busSeatsInfo.ladiesSeat.equalsIgnoreCase("true"))
            textView.setBackgroundResource(R.drawable.sleeper_available_ladies_v);
          else
            textView.setBackgroundResource(R.drawable.sleeper_available_v);
        }

      }

      // Totals restart at zero on each call, so a removed seat drops out of them entirely.
      double totalAmount = 0;
      double totalServiceTax = 0;
      double totalSeatBaseFare = 0;
      String selected_seat_name="";

      for (int i = 0; i< selectedSeats.size(); i++) {

        if (hasCommission) {
          // When markupType is "1", the markup is divided by 100 and added once per seat. For
          // example, markup "50" with a base fare of 500 adds 500.50 for that seat.
          if(markupType.equalsIgnoreCase("1")) {
            // The doubled plus is a unary plus, so this line is plain addition of the seat's base
            // fare.
            totalSeatBaseFare =totalSeatBaseFare+ + Double.parseDouble(selectedSeats.get(i).baseFare);
            double totalCommisssionAmount=Double.parseDouble(markup);
            totalCommisssionAmount=totalCommisssionAmount/100;
            totalSeatBaseFare =totalSeatBaseFare+totalCommisssionAmount;
          }else {
            // For any other markupType, the markup is added to each seat as is. For example, two
            // seats at 500 with markup "10" give 1020.
            totalSeatBaseFare =totalSeatBaseFare+Double.parseDouble(selectedSeats.get(i).baseFare);
            totalSeatBaseFare =totalSeatBaseFare+Double.parseDouble(markup);
          }
        }
        else
        {
          totalSeatBaseFare =totalSeatBaseFare+Double.parseDouble(selectedSeats.get(i).baseFare);
        }

        // Each seat's tax part is its absolute service tax plus its absolute operator service
        // charge. A non-numeric field throws, and the catch shows the error.
        totalServiceTax = totalServiceTax + Double.parseDouble(selectedSeats.get(i).serviceTaxAbsolute) + Double.parseDouble(selectedSeats.get(i).operatorServiceChargeAbsolute);
        // The grand total is reassigned each pass, so after the loop it equals the base total plus
        // the tax total. Two seats at 500 with 25 tax each and markup "10" give 1020 + 50 =
        // 1070.00.
        totalAmount = totalSeatBaseFare + totalServiceTax;
        // Names are joined with ", " in tap order, for example "L1, L2". With no seats left, the
        // name text becomes an empty string and every amount shows 0.00.
        if(i==0) {
          selected_seat_name = selectedSeats.get(i).name;
        }else {
          selected_seat_name = selected_seat_name + ", " + selectedSeats.get(i).name;
        }
      }

      // Amounts are printed with String.format("%.2f"), which uses the default locale's decimal
      // separator.
      tvSelectedSeatNo.setText("" + selected_seat_name);
      tvSelectedTicketCost.setText(String.format("%.2f", totalSeatBaseFare));
      tvTotalFare.setText(String.format("%.2f", totalAmount));
      tvTotServiceTax.setText(String.format("%.2f", totalServiceTax));


    }catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }
  }

  /**
   * Titles the toolbar with the from and to city names, and makes its up arrow act like the back
   * button.
   */
  private void initToolbar() {

    mToolbar.setTitle(fromCityName + " to " + toCityName);
    setSupportActionBar(mToolbar);
    // getSupportActionBar works here only because setSupportActionBar has just installed the
    // toolbar.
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
   * Moves on only when at least one seat is selected; otherwise it shows a toast and stays on this
   * screen.
   */
  public View.OnClickListener proceedClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      try {

        // The list is put as a serializable extra, so the next screen receives its own copy of the
        // selection.
        if (selectedSeats != null && selectedSeats.size()>0){
          Intent boardingDroppingIntent =new Intent(BusSeatSelectionActivity.this,BusBoardingDroppingActivity.class);
          boardingDroppingIntent.putExtra("mySelectedSeat",selectedSeats);
          boardingDroppingIntent.putExtra("availableTripsInfo",availableTripsInfo);
          boardingDroppingIntent.putExtra("journeyDate",journeyDate);
          boardingDroppingIntent.putExtra("frmCityName",fromCityName);
          boardingDroppingIntent.putExtra("toCityName",toCityName);
          // Request code 102 is the one onActivityResult checks to close this screen.
          startActivityForResult(boardingDroppingIntent,102);
        }
        else {
          Toast.makeText(BusSeatSelectionActivity.this, getString(R.string.bus_no_seat_selected), Toast.LENGTH_SHORT).show();
        }

      } catch (Exception e) {
        e.printStackTrace();
        alertMessages.showCustomErrorMessage(e.getMessage() + "");
      }
    }
  };

  /**
   * Disables autofill on Android O and above, then wires the two deck tabs and the proceed button.
   */
  private void initView() {
    try {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        Utils.disableAutoFill(this);
      }
      tvLower.setOnClickListener(lowerTabClickListener);
      tvUpper.setOnClickListener(upperTabClickListener);
      btnProceed.setOnClickListener(proceedClickListener);


    } catch (Exception e) {
      e.printStackTrace();
      alertMessages.showCustomErrorMessage(e.getMessage() + "");
    }
  }


  /**
   * When the boarding screen returns RESULT_OK for request 102, this screen passes RESULT_OK up to
   * its own caller and finishes. Any other result leaves the selection in place.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((resultCode == RESULT_OK) && (requestCode == 102) ) {
      setResult(RESULT_OK);
      finish();
    }
  }

}
