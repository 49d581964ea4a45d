/*
 * Binds round-trip flight search results to list rows: each FlightSearchInfo supplies an outbound
 * leg from the first entry of listFlightSegmentInfo and a return leg from the last entry, plus
 * both fares and a refund label. Rows are inflated once, their child views cached in a ViewHolder
 * kept as the view tag, and rebound on every getView call. Selection state lives in two places
 * that the click handler keeps in step: the adapter's selectedPos and each item's
 * isSelectedFOneWay flag, which alone drives the row background. Every selection change is pushed
 * to the owning FlightAvailableListActivity, and tapping the itinerary area opens
 * FlightDetailActivity for that item.
 */
package com.obvoria.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.FlightAvailableListActivity;
import com.obvoria.activity.FlightDetailActivity;
import com.obvoria.gson.resp.FlightSearchInfo;
import com.obvoria.utils.URLs;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightTwoWaySearchListAdapter extends BaseAdapter {
	/**
	 * Held as the concrete activity rather than a plain Context, because row clicks call its
	 * selection setters and start activities from it; it also supplies the currency symbol string
	 * and the row colours.
	 */
	private FlightAvailableListActivity mContext;
	/**
	 * Obtained once in the constructor and used to inflate every new row.
	 */
	private LayoutInflater infalter;
	/**
	 * Backing list in display order; the positions passed to getView, getItem and getItemId index
	 * straight into it.
	 */
	private ArrayList<FlightSearchInfo> data = new ArrayList<FlightSearchInfo>();
	/**
	 * Index of the row the user picked, or -1 for none; addAll and clearData both set it back to
	 * -1.
	 */
	private int selectedPos = -1;

	public FlightTwoWaySearchListAdapter(FlightAvailableListActivity mContext) {
		super();
		infalter = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = mContext;
	}

	/**
	 * Appends one result and refreshes the list. A null item is dropped with no refresh.
	 * selectedPos is left as is because appending never moves existing indexes.
	 */
	public void add(FlightSearchInfo flightSearchInfo) {
		if (flightSearchInfo == null)
			return;
		try {
			data.add(flightSearchInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the contents with the given results rather than extending them. A null argument
	 * leaves the current list and selection untouched. Otherwise the old rows are cleared, the
	 * selection is reset to -1 and the new rows are copied in, all before a single refresh.
	 */
	public void addAll(ArrayList<FlightSearchInfo> flightSearchInfos) {
		if (flightSearchInfos == null)
			return;
		try {
			data.clear();
			selectedPos = -1;
			data.addAll(flightSearchInfos);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * selectedPos is reset too, so no index from the old list is kept.
	 */
	public void clearData() {
		data.clear();
		selectedPos = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public FlightSearchInfo getItem(int i) {
		return data.get(i);
	}

	/**
	 * The row position doubles as its id, so ids change whenever addAll or clearData changes the
	 * list.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated against the parent so it gets the right layout params, but not attached,
			// because the list attaches the returned row itself.
			view = infalter.inflate(
					R.layout.list_item_flight_search_twoway_new, viewGroup,
					false);
			viewHolder = new ViewHolder();
			
			viewHolder.flightInfoContainer=(LinearLayout) view.findViewById(R.id.llFlightInfoContainer);

			viewHolder.setIvFLogo((ImageView) view.findViewById(R.id.ivFLogo));
			viewHolder.setTvFName((TextView) view.findViewById(R.id.tvFName));
			viewHolder.setTvFInfo((TextView) view.findViewById(R.id.tvFInfo));
			viewHolder.setTvSeatLeft((TextView) view
					.findViewById(R.id.tvSeatLeft));
			viewHolder.setTvFDepTime((TextView) view
					.findViewById(R.id.tvFDepTime));
			viewHolder.setTvDepCity((TextView) view
					.findViewById(R.id.tvDepCity));
			viewHolder.setTvFDepDate((TextView) view
					.findViewById(R.id.tvFDepDate));
			viewHolder.setTvFDuration((TextView) view
					.findViewById(R.id.tvFDuration));
			viewHolder.setTvFNoOfStop((TextView) view
					.findViewById(R.id.tvFNoOfStop));
			viewHolder.setTvFArrTime((TextView) view
					.findViewById(R.id.tvFArrTime));
			viewHolder.setTvArrCity((TextView) view
					.findViewById(R.id.tvArrCity));
			viewHolder.setTvFArrDate((TextView) view
					.findViewById(R.id.tvFArrDate));

			viewHolder.setIvRFLogo((ImageView) view.findViewById(R.id.ivRFLogo));
			viewHolder.setTvRFName((TextView) view.findViewById(R.id.tvRFName));
			viewHolder.setTvRFInfo((TextView) view.findViewById(R.id.tvRFInfo));
			viewHolder.setTvRSeatLeft((TextView) view
					.findViewById(R.id.tvRSeatLeft));
			viewHolder.setTvRFDepTime((TextView) view
					.findViewById(R.id.tvRFDepTime));
			viewHolder.setTvRDepCity((TextView) view
					.findViewById(R.id.tvRDepCity));
			viewHolder.setTvRFDepDate((TextView) view
					.findViewById(R.id.tvRFDepDate));
			viewHolder.setTvRFDuration((TextView) view
					.findViewById(R.id.tvRFDuration));
			viewHolder.setTvRFNoOfStop((TextView) view
					.findViewById(R.id.tvRFNoOfStop));
			viewHolder.setTvRFArrTime((TextView) view
					.findViewById(R.id.tvRFArrTime));
			viewHolder.setTvRArrCity((TextView) view
					.findViewById(R.id.tvRArrCity));
			viewHolder.setTvRFArrDate((TextView) view
					.findViewById(R.id.tvRFArrDate));

			viewHolder.setLlFItinerary((LinearLayout) view
					.findViewById(R.id.llFItinerary));
			viewHolder.setTvRefundType((TextView) view
					.findViewById(R.id.tvRefundType));
			viewHolder.setTvPublishPrice((TextView) view
					.findViewById(R.id.tvPublishPrice));
			viewHolder.setTvOfferPrice((TextView) view
					.findViewById(R.id.tvOfferPrice));
			viewHolder.setTvBook((TextView) view.findViewById(R.id.tvBook));

			// The holder rides on the view tag, so a recycled row reaches the same cached views in
			// the else branch without any findViewById calls.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		try {
			// The published fare is shown struck through. OR-ing the flag keeps any existing paint
			// flags and changes nothing when a recycled row already has it set.
			viewHolder.getTvPublishPrice().setPaintFlags(
					viewHolder.getTvPublishPrice().getPaintFlags()
							| Paint.STRIKE_THRU_TEXT_FLAG);

			// The logo address is FLIGHT_LOGO followed by the first outbound segment's airline
			// code and .png. The same drawable serves as the placeholder while loading and as the
			// fallback on error.
			String airlineLogoURL = URLs.FLIGHT_LOGO
					+ data.get(position).listFlightSegmentInfo.get(0).get(0).fAirlineInfo.AirlineCode
					+ ".png";
			Picasso.get().load(airlineLogoURL)
					.error(R.drawable.ic_image_not_found)
					.placeholder(R.drawable.ic_image_not_found)
					.into(viewHolder.getIvFLogo());

			viewHolder
					.getTvFName()
					.setText(
							data.get(position).listFlightSegmentInfo.get(0)
									.get(0).fAirlineInfo.AirlineName);
			// Reads as code-number Class : fare class; for example, code XY, number 101 and class
			// Y give XY-101 Class : Y.
			String flightInfo = data.get(position).listFlightSegmentInfo
					.get(0).get(0).fAirlineInfo.AirlineCode
					+ "-"
					+ data.get(position).listFlightSegmentInfo.get(0).get(0).fAirlineInfo.FlightNumber
					+ " Class : "
					+ data.get(position).listFlightSegmentInfo.get(0).get(0).fAirlineInfo.FareClass;
			viewHolder.getTvFInfo().setText(flightInfo);

			// A seat count that Utils.isNotEmpty rejects is shown as 0, giving the label 0 Seat(s)
			// Left.
			String noOfSeatAvailable = Utils
					.isNotEmpty(data.get(position).listFlightSegmentInfo
							.get(0).get(0).NoOfSeatAvailable) ? data
					.get(position).listFlightSegmentInfo.get(0).get(0).NoOfSeatAvailable
					: "0";
			viewHolder.getTvSeatLeft().setText(
					noOfSeatAvailable + " Seat(s) Left");

			// Departure time always comes from segment 0 of the outbound leg.
			String depTime = Utils.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo.get(0)
					.get(0).StopPointDepartureTime);
			String arrTime = "";
			// Both branches end up reading the leg's last segment. With one segment, index 0 is
			// also the last one, so a direct flight shows that segment's own arrival and a
			// connecting flight shows its final arrival.
			if (data.get(position).listFlightSegmentInfo.get(0).size() > 1)
				arrTime = Utils
						.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo
								.get(0)
								.get(data.get(position).listFlightSegmentInfo
										.get(0).size() - 1).StopPointArrivalTime);
			else
				arrTime = Utils
						.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo
								.get(0).get(0).StopPointArrivalTime);

			viewHolder.getTvFDepTime().setText(depTime);
			viewHolder.getTvFArrTime().setText(arrTime);

			// Shown as the city name with the city code in brackets, taken from the first
			// segment's origin airport.
			String depCity = data.get(position).listFlightSegmentInfo.get(0)
					.get(0).fOriginInfo.fAirportInfo.CityName
					+ "("
					+ data.get(position).listFlightSegmentInfo.get(0).get(0).fOriginInfo.fAirportInfo.CityCode
					+ ")";
			viewHolder.getTvDepCity().setText(depCity);

			// The arrival city is taken from the last segment, matching the arrival time above.
			String arrCity = data.get(position).listFlightSegmentInfo.get(0)
					.get(data.get(position).listFlightSegmentInfo.get(0).size() - 1).fDestinationInfo.fAirportInfo.CityName
					+ "("
					+ data.get(position).listFlightSegmentInfo.get(0).get(data.get(position).listFlightSegmentInfo.get(0).size() - 1).fDestinationInfo.fAirportInfo.CityCode
					+ ")";
			viewHolder.getTvArrCity().setText(arrCity);

			// Duration runs from the first segment's departure to the last segment's arrival.
			String journeyTime = Utils.calculateStopTimeDifference(
					data.get(position).listFlightSegmentInfo.get(0).get(0).StopPointDepartureTime,
					data.get(position).listFlightSegmentInfo.get(0).get(data.get(position).listFlightSegmentInfo.get(0).size() - 1).StopPointArrivalTime);

			viewHolder.getTvFDuration().setText(journeyTime);
			// Stops are counted as segments minus one: 1 segment gives non stop, 2 segments give 1
			// stop, and 3 segments give 2 stops.
			viewHolder
					.getTvFNoOfStop()
					.setText(
							data.get(position).listFlightSegmentInfo.get(0)
									.size() - 1 == 0 ? "non stop"
									: data.get(position).listFlightSegmentInfo
											.get(0).size() - 1 == 1 ? data
											.get(position).listFlightSegmentInfo
											.get(0).size()
											- 1
											+ " stop" : data.get(position).listFlightSegmentInfo
											.get(0).size()
											- 1
											+ " stops");

			// For Second Flight Info
			int returnIndex = data.get(position).listFlightSegmentInfo.size() - 1;
			// The return leg is the last entry of listFlightSegmentInfo, so with two legs
			// returnIndex is 1. If only one leg exists, returnIndex is 0 and both halves of the
			// row show the same leg.
			airlineLogoURL = URLs.FLIGHT_LOGO
					+ data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).fAirlineInfo.AirlineCode
					+ ".png";
			Picasso.get().load(airlineLogoURL)
					.error(R.drawable.ic_image_not_found)
					.placeholder(R.drawable.ic_image_not_found)
					.into(viewHolder.getIvRFLogo());

			viewHolder
					.getTvRFName()
					.setText(
							data.get(position).listFlightSegmentInfo
									.get(returnIndex).get(0).fAirlineInfo.AirlineName);
			flightInfo = data.get(position).listFlightSegmentInfo
					.get(returnIndex).get(0).fAirlineInfo.AirlineCode
					+ "-"
					+ data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).fAirlineInfo.FlightNumber
					+ " Class : "
					+ data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).fAirlineInfo.FareClass;
			viewHolder.getTvRFInfo().setText(flightInfo);

			// Same empty-to-0 rule as the outbound seat count, here applied to the return leg's
			// first segment.
			noOfSeatAvailable = Utils
					.isNotEmpty(data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).NoOfSeatAvailable) ? data
					.get(position).listFlightSegmentInfo.get(returnIndex)
					.get(0).NoOfSeatAvailable
					: "0";
			viewHolder.getTvRSeatLeft().setText(
					noOfSeatAvailable + " Seat(s) Left");

			depTime = Utils
					.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).StopPointDepartureTime);
			arrTime = "";
			// Same last-segment rule as the outbound arrival time.
			if (data.get(position).listFlightSegmentInfo.get(returnIndex)
					.size() > 1)
				arrTime = Utils
						.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo
								.get(returnIndex)
								.get(data.get(position).listFlightSegmentInfo
										.get(returnIndex).size() - 1).StopPointArrivalTime);
			else
				arrTime = Utils
						.getFlightDisplayTimeFormat(data.get(position).listFlightSegmentInfo
								.get(returnIndex).get(0).StopPointArrivalTime);

			viewHolder.getTvRFDepTime().setText(depTime);
			viewHolder.getTvRFArrTime().setText(arrTime);

			// As on the first leg, the departure city comes from segment 0, while the arrival city
			// and the end of the duration come from the last segment of the leg.
			depCity = data.get(position).listFlightSegmentInfo
					.get(returnIndex).get(0).fOriginInfo.fAirportInfo.CityName
					+ "("
					+ data.get(position).listFlightSegmentInfo
							.get(returnIndex).get(0).fOriginInfo.fAirportInfo.CityCode
					+ ")";
			viewHolder.getTvRDepCity().setText(depCity);

			arrCity = data.get(position).listFlightSegmentInfo.get(returnIndex)
					.get(data.get(position).listFlightSegmentInfo.get(returnIndex).size() - 1).fDestinationInfo.fAirportInfo.CityName
					+ "("
					+ data.get(position).listFlightSegmentInfo.get(returnIndex)
							.get(data.get(position).listFlightSegmentInfo.get(returnIndex).size() - 1).fDestinationInfo.fAirportInfo.CityCode
					+ ")";
			viewHolder.getTvRArrCity().setText(arrCity);

			journeyTime = Utils
					.calculateStopTimeDifference(
							data.get(position).listFlightSegmentInfo
									.get(returnIndex).get(0).StopPointDepartureTime,
							data.get(position).listFlightSegmentInfo
									.get(returnIndex).get(data.get(position).listFlightSegmentInfo
											.get(returnIndex).size() - 1).StopPointArrivalTime);

			viewHolder.getTvRFDuration().setText(journeyTime);
			// Same segments-minus-one rule as the outbound stop label, counted over the return
			// leg.
			viewHolder
					.getTvRFNoOfStop()
					.setText(
							data.get(position).listFlightSegmentInfo.get(returnIndex)
									.size() - 1 == 0 ? "non stop"
									: data.get(position).listFlightSegmentInfo
											.get(returnIndex).size() - 1 == 1 ? data
											.get(position).listFlightSegmentInfo
											.get(returnIndex).size()
											- 1
											+ " stop" : data.get(position).listFlightSegmentInfo
											.get(returnIndex).size()
											- 1
											+ " stops");

			// Fare Data
			viewHolder
					.getTvPublishPrice()
					.setText(
							mContext.getString(R.string.Rs_Symbol)
									+ String.format("%.2f",
											Double.valueOf(data.get(position).flightFareData.PublishedFare)));
			// Both fares, like the published one above, are parsed with Double.valueOf and shown
			// after the currency symbol with two decimals; for example, 4500 becomes the symbol
			// followed by 4500.00. A value that does not parse throws, which ends binding for this
			// row.
			viewHolder
					.getTvOfferPrice()
					.setText(
							mContext.getString(R.string.Rs_Symbol)
									+ String.format("%.2f",
											Double.valueOf(data.get(position).flightFareData.OfferedFare)));
			// IsRefundable true shows Refundable; false shows Non-Refundable.
			viewHolder
					.getTvRefundType()
					.setText(
							data.get(position).IsRefundable ? "Refundable"
									: "Non-Refundable");
			// The highlight follows the item's isSelectedFOneWay flag, not selectedPos. Every bind
			// paints one of the two colours, so a recycled row never keeps the previous row's
			// highlight.
			viewHolder.flightInfoContainer
					.setBackgroundColor(data.get(position).isSelectedFOneWay ? mContext
							.getResources().getColor(R.color.trans_orange)
							: mContext.getResources().getColor(R.color.white));

			// Listeners are set anew on every bind, so a recycled row's clicks use the current
			// final position rather than the position the row was first built for.
			viewHolder.getLlFItinerary().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mContext,
									FlightDetailActivity.class);
							// The whole FlightSearchInfo goes to the detail screen as a
							// Serializable extra under the key flightSearchInfo.
							intent.putExtra("flightSearchInfo",
									(Serializable) data.get(position));
							mContext.startActivity(intent);
						}
					});

			viewHolder.flightInfoContainer
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping the row that is already selected deselects it: its flag is
							// flipped and selectedPos returns to -1.
							if (selectedPos == position) {
								data.get(position).isSelectedFOneWay = !data.get(position).isSelectedFOneWay;
								selectedPos = -1;
							} else {
								// Any other tap clears every flag first, so the flip below always
								// turns the tapped row on and leaves only that row flagged. For
								// example, with row 2 selected, tapping row 5 leaves only row 5
								// flagged and sets selectedPos to 5.
								for (int i = 0; i < data.size(); i++) {
									data.get(i).isSelectedFOneWay = false;
								}

								data.get(position).isSelectedFOneWay = !data
										.get(position).isSelectedFOneWay;
								selectedPos = position;
							}
							// Redraws every row so the old highlight disappears, then reports the
							// new index to both activity setters; the index is -1 after a
							// deselect.
							notifyDataSetChanged();
							mContext.setSelectedFDepart(selectedPos);
							mContext.setSelectedFReturnNonDomestic(selectedPos);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Holds one row's child views. They are found once when the row is inflated and then reached
	 * through the view tag, so rebinding a recycled row needs no lookups.
	 */
	public class ViewHolder {

		/**
		 * Public, unlike the other fields, and used directly rather than through accessors; it
		 * takes the highlight colour and the selection click.
		 */
		public LinearLayout flightInfoContainer;

		private ImageView ivFLogo;
		private TextView tvFName;
		private TextView tvFInfo;
		private TextView tvSeatLeft;
		private TextView tvFDepTime;
		private TextView tvDepCity;
		private TextView tvFDepDate;
		private TextView tvFDuration;
		private TextView tvFNoOfStop;
		private TextView tvFArrTime;
		private TextView tvArrCity;
		private TextView tvFArrDate;

		private ImageView ivRFLogo;
		private TextView tvRFName;
		private TextView tvRFInfo;
		private TextView tvRSeatLeft;
		private TextView tvRFDepTime;
		private TextView tvRDepCity;
		private TextView tvRFDepDate;
		private TextView tvRFDuration;
		private TextView tvRFNoOfStop;
		private TextView tvRFArrTime;
		private TextView tvRArrCity;
		private TextView tvRFArrDate;

		private LinearLayout llFItinerary;
		private TextView tvRefundType;
		private TextView tvPublishPrice;
		private TextView tvOfferPrice;
		private TextView tvBook;

		/**
		 * Most setters hand back the view they store; the date setters and setTvBook return
		 * nothing.
		 */
		public TextView getTvRFArrTime() {
			return tvRFArrTime;
		}

		public TextView setTvRFArrTime(TextView tvRFArrTime) {
			this.tvRFArrTime = tvRFArrTime;
			return tvRFArrTime;
		}

		public TextView getTvRArrCity() {
			return tvRArrCity;
		}

		public TextView setTvRArrCity(TextView tvRArrCity) {
			this.tvRArrCity = tvRArrCity;
			return tvRArrCity;
		}

		public void setTvRFArrDate(TextView tvRFArrDate) {
			this.tvRFArrDate = tvRFArrDate;
		}

		public LinearLayout getLlFItinerary() {
			return llFItinerary;
		}

		public LinearLayout setLlFItinerary(LinearLayout llFItinerary) {
			this.llFItinerary = llFItinerary;
			return llFItinerary;
		}

		public TextView getTvRefundType() {
			return tvRefundType;
		}

		public TextView setTvRefundType(TextView tvRefundType) {
			this.tvRefundType = tvRefundType;
			return tvRefundType;
		}

		public TextView getTvPublishPrice() {
			return tvPublishPrice;
		}

		public TextView setTvPublishPrice(TextView tvPublishPrice) {
			this.tvPublishPrice = tvPublishPrice;
			return tvPublishPrice;
		}

		public TextView getTvOfferPrice() {
			return tvOfferPrice;
		}

		public TextView setTvOfferPrice(TextView tvOfferPrice) {
			this.tvOfferPrice = tvOfferPrice;
			return tvOfferPrice;
		}

		public void setTvBook(TextView tvBook) {
			this.tvBook = tvBook;
		}

		public TextView getTvSeatLeft() {
			return tvSeatLeft;
		}

		public TextView setTvSeatLeft(TextView tvSeatLeft) {
			this.tvSeatLeft = tvSeatLeft;
			return tvSeatLeft;
		}

		public TextView getTvFDepTime() {
			return tvFDepTime;
		}

		public TextView setTvFDepTime(TextView tvFDepTime) {
			this.tvFDepTime = tvFDepTime;
			return tvFDepTime;
		}

		public TextView getTvDepCity() {
			return tvDepCity;
		}

		public TextView setTvDepCity(TextView tvDepCity) {
			this.tvDepCity = tvDepCity;
			return tvDepCity;
		}

		public void setTvFDepDate(TextView tvFDepDate) {
			this.tvFDepDate = tvFDepDate;
		}

		public TextView getTvFDuration() {
			return tvFDuration;
		}

		public TextView setTvFDuration(TextView tvFDuration) {
			this.tvFDuration = tvFDuration;
			return tvFDuration;
		}

		public TextView getTvFNoOfStop() {
			return tvFNoOfStop;
		}

		public TextView setTvFNoOfStop(TextView tvFNoOfStop) {
			this.tvFNoOfStop = tvFNoOfStop;
			return tvFNoOfStop;
		}

		public TextView getTvFArrTime() {
			return tvFArrTime;
		}

		public ImageView getIvFLogo() {
			return ivFLogo;
		}

		public TextView setTvFArrTime(TextView tvFArrTime) {
			this.tvFArrTime = tvFArrTime;
			return tvFArrTime;
		}

		public ImageView setIvFLogo(ImageView ivFLogo) {
			this.ivFLogo = ivFLogo;
			return ivFLogo;
		}

		public TextView getTvFName() {
			return tvFName;
		}

		public TextView getTvArrCity() {
			return tvArrCity;
		}

		public TextView setTvArrCity(TextView tvArrCity) {
			this.tvArrCity = tvArrCity;
			return tvArrCity;
		}

		public TextView setTvFName(TextView tvFName) {
			this.tvFName = tvFName;
			return tvFName;
		}

		public void setTvFArrDate(TextView tvFArrDate) {
			this.tvFArrDate = tvFArrDate;
		}

		public ImageView getIvRFLogo() {
			return ivRFLogo;
		}

		public ImageView setIvRFLogo(ImageView ivRFLogo) {
			this.ivRFLogo = ivRFLogo;
			return ivRFLogo;
		}

		public TextView getTvRFName() {
			return tvRFName;
		}

		public TextView setTvRFName(TextView tvRFName) {
			this.tvRFName = tvRFName;
			return tvRFName;
		}

		public TextView getTvRFInfo() {
			return tvRFInfo;
		}

		public TextView setTvRFInfo(TextView tvRFInfo) {
			this.tvRFInfo = tvRFInfo;
			return tvRFInfo;
		}

		public TextView getTvRSeatLeft() {
			return tvRSeatLeft;
		}

		public TextView setTvRSeatLeft(TextView tvRSeatLeft) {
			this.tvRSeatLeft = tvRSeatLeft;
			return tvRSeatLeft;
		}

		public TextView getTvRFDepTime() {
			return tvRFDepTime;
		}

		public TextView setTvRFDepTime(TextView tvRFDepTime) {
			this.tvRFDepTime = tvRFDepTime;
			return tvRFDepTime;
		}

		public TextView getTvRDepCity() {
			return tvRDepCity;
		}

		public TextView setTvRDepCity(TextView tvRDepCity) {
			this.tvRDepCity = tvRDepCity;
			return tvRDepCity;
		}

		public void setTvRFDepDate(TextView tvRFDepDate) {
			this.tvRFDepDate = tvRFDepDate;
		}

		public TextView getTvRFDuration() {
			return tvRFDuration;
		}

		public TextView setTvRFDuration(TextView tvRFDuration) {
			this.tvRFDuration = tvRFDuration;
			return tvRFDuration;
		}

		public TextView getTvFInfo() {
			return tvFInfo;
		}

		public TextView getTvRFNoOfStop() {
			return tvRFNoOfStop;
		}

		public TextView setTvRFNoOfStop(TextView tvRFNoOfStop) {
			this.tvRFNoOfStop = tvRFNoOfStop;
			return tvRFNoOfStop;
		}

		public TextView setTvFInfo(TextView tvFInfo) {
			this.tvFInfo = tvFInfo;
			return tvFInfo;
		}
	}

	/**
	 * Returns the activity passed to the constructor.
	 */
	public FlightAvailableListActivity getActivity() {
		return mContext;
	}

	/**
	 * Returns the backing list itself as a raw ArrayList, not a copy. Changes made through it do
	 * not call notifyDataSetChanged and leave selectedPos as it was.
	 */
	public ArrayList getData() {
		return data;
	}

	/**
	 * Returns -1 when no row is selected.
	 */
	public int getSelectedPos() {
		return selectedPos;
	}

	/**
	 * Stores the index without touching any item's isSelectedFOneWay flag or refreshing the list,
	 * and returns the value it stored.
	 */
	public int setSelectedPos(int selectedPos) {
		this.selectedPos = selectedPos;
		return selectedPos;
	}
}
