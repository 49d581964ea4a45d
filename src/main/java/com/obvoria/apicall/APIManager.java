/*
 * Turns each screen's request into a form-encoded POST and reports the outcome through
 * onApiListener on the main thread. Each public request method builds an ordered map with params,
 * session (which puts KCode and SessionId first) or tok (which adds Token after them). It picks a
 * URL, with aeps choosing between two module URLs by Constant.isAEPSICICIEldeVexModule, and calls
 * send with the caller's request code. send counts the request, shows the shared progress dialog
 * and runs the exchange on a daemon pool thread. deliver then posts the result back, hides the
 * dialog when the last request ends, and calls onApiSuccess or onApiFailure followed by
 * onApiFinish. setListner must be called before a reply arrives or that reply is dropped, and
 * onDestroy stops all later deliveries.
 */
package com.obvoria.apicall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvoria.gson.resp.flightModule.FlightPNRDetailsResp;
import com.obvoria.gson.resp.flightModule.VerifyFlightDetailRespData;
import com.obvoria.model.FlightPassengerInfo;
import com.obvoria.model.HotelGuestInfo;
import com.obvoria.model.PassengerInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.StringXmlParser;
import com.obvoria.utils.URLs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends every API call of the app and hands the reply back to the listener on the main thread.
 *
 * Transport: each call is an HTTP POST to its URLs.* field with an
 * application/x-www-form-urlencoded UTF-8 body; a non-String value (lists, model objects) is sent
 * as its Gson JSON text. A reply of the form <string>...</string> (.svc) is unwrapped first.
 * HTTP 200 goes to onApiSuccess; anything else is shown here and goes to onApiFailure; then
 * onApiFinish. A progress dialog is shown while requests run.
 * When the system property "obvoria.backend" is set (e.g. http://127.0.0.1:8089),
 * https://host/path?q is sent to <backend>/host/path?q instead.
 *
 * Parameter names of the start calls (the backend parses these):
 *   getAppVersion        PackageName, UUID, Checksum                            -> GetAppVersion
 *   verifyDeviceAPICall  KCode, DeviceId, Checksum                              -> VERIFY_DEVICE
 *   loginNew             LoginId, Password, DeviceId, DeviceToken, Checksum     -> LoginNew
 *   checkEmailMobileVerificationStatus KCode                                   -> CheckEmailMobileVerificationStatus
 *   OTPVerifyForDeviceNew OTPData ("type|OTP|loginId or KCode|checksum")        -> OTPVerifyForDeviceNew
 *   getAvailableBalance  KCode, SessionId                                       -> AVAILABLE_BAL
 *   logout               KCode, SessionId                                       -> LOGOUT
 *   getDashboardPopupImage KCode, SessionId                                     -> GetDashboardPopupImage
 *   saveUserLocation     KCode, SessionId, Latitude, Longitude                  -> USER_LOCATION_SAVE
 *   getAgentService      KCode, SessionId, RequestId, Hash                      -> GetAgentServices
 *   getNotification      KCode, SessionId                                       -> GetNotification
 */
public class APIManager {

    /**
     * The request code given to a call comes back unchanged as requestCode, so one listener can
     * tell several calls apart. responseCode is the HTTP status, or 0 when the connection failed
     * before a status was read.
     */
    public interface onApiListener {
        void onApiSuccess(int requestCode, int responseCode, String response);

        void onApiFailure(int requestCode, int responseCode, String response);

        /**
         * Runs after onApiSuccess or onApiFailure for the same reply, so work that must happen
         * either way belongs here.
         */
        void onApiFinish(int requestCode, int responseCode, String response);
    }

    /**
     * The own-flight-API URL fields are bare operation names and the tree has no base for them;
     * they are sent under this path of the main web host.
     */
    private static final String FLIGHT_BASE = URLs.BASE_URL_RECHARGE_MY_WEB + "flightapi/";

    /**
     * A cached pool starts a new thread whenever no idle one is free, so calls made together run
     * in parallel and their replies can arrive in any order. Daemon threads do not keep the
     * process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "APIManager");
        t.setDaemon(true);
        return t;
    });
    /**
     * Bound to the main looper, so deliver runs listener callbacks and dialog changes on the UI
     * thread whatever pool thread finished the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only for the progress and error dialogs, which appear only when this is a live Activity
     * (see isAlive).
     */
    private final Context context;
    /**
     * deliver reads this when the reply arrives, not when the call is made, so a listener set
     * after a call still gets that call's reply.
     */
    private onApiListener listener;
    private ProgressDialog progressDialog;
    /**
     * Requests between showProgress and hideProgress. With two overlapping calls it goes 1 (dialog
     * shown), 2, then 1 after the first reply (dialog kept), then 0 after the second (dialog
     * dismissed).
     */
    private int running;
    /**
     * Never reset once set. Later replies still hide the dialog but reach no listener, and new
     * calls still go out but open no dialog, because isAlive checks this flag.
     */
    private boolean destroyed;

    public APIManager(Context context) {
        this.context = context;
    }

    /**
     * Replaces any earlier listener; replies still in flight go to whichever listener is set when
     * they arrive.
     */
    public void setListner(onApiListener listener) {
        this.listener = listener;
    }

    /**
     * Requests already running still finish on their threads; deliver discards their results
     * because it checks destroyed, and the dialog is dismissed at once rather than waiting for the
     * count to reach 0.
     */
    public void onDestroy() {
        destroyed = true;
        listener = null;
        hideProgress();
    }

    // ---- start: version, device, login, session --------------------------------------------

    public void getAppVersion(int code, String packageName, String uuid, String checksum) {
        // Built with params, not session, so no KCode or SessionId from PreferenceManager goes
        // with this call.
        send(code, URLs.GetAppVersion, params("PackageName", packageName, "UUID", uuid, "Checksum", checksum));
    }

    public void verifyDeviceAPICall(int code, String kCode, String deviceId, String checksum) {
        // KCode is the caller's argument here instead of being read from PreferenceManager as
        // session() does.
        send(code, URLs.VERIFY_DEVICE, params("KCode", kCode, "DeviceId", deviceId, "Checksum", checksum));
    }

    public void loginNew(int code, String userId, String password, String deviceId, String deviceToken, String checksum) {
        // params keeps insertion order, so the body reads
        // LoginId=…&Password=…&DeviceId=…&DeviceToken=…&Checksum=… in exactly this order.
        send(code, URLs.LoginNew, params("LoginId", userId, "Password", password, "DeviceId", deviceId, "DeviceToken", deviceToken, "Checksum", checksum));
    }

    public void checkEmailMobileVerificationStatus(int code, String kCode) {
        send(code, URLs.CheckEmailMobileVerificationStatus, params("KCode", kCode));
    }

    public void OTPVerifyForDeviceNew(int code, String otpData) {
        // otpData goes as one field; encode percent-encodes each | as %7C, and the backend gets
        // the pipes back after form decoding.
        send(code, URLs.OTPVerifyForDeviceNew, params("OTPData", otpData));
    }

    public void getAvailableBalance(int code) {
        // session() with no extra pairs sends only KCode and SessionId. Both are read from
        // PreferenceManager when this call is made, so a call right after login uses the newly
        // stored session.
        send(code, URLs.AVAILABLE_BAL, session());
    }

    public void logout(int code) {
        send(code, URLs.LOGOUT, session());
    }

    public void getDashboardPopupImage(int code) {
        send(code, URLs.GetDashboardPopupImage, session());
    }

    public void saveUserLocation(int code, String latitude, String longitude) {
        // The coordinates arrive as strings and are sent as given, unlike the AEPS calls below,
        // which take doubles that encode turns into JSON numbers.
        send(code, URLs.USER_LOCATION_SAVE, session("Latitude", latitude, "Longitude", longitude));
    }

    public void getAgentService(int code, String requestId, String hash) {
        send(code, URLs.GetAgentServices, session("RequestId", requestId, "Hash", hash));
    }

    public void getNotification(int code) {
        send(code, URLs.GetNotification, session());
    }

    // ---- recharge and complaints (recharge.svc) ----------------------------------------------

    public void getAllOperator(int code, String serviceType) {
        // Extra pairs follow the session pair, so ServiceType is the third field of the body.
        send(code, URLs.GET_OPERATOR_ALL, session("ServiceType", serviceType));
    }

    public void getCircle(int code, String circleType) {
        send(code, URLs.GET_CIRCLE, session("CircleType", circleType));
    }

    public void processToRecharge(int code, String serviceType, String amount, String circleCode, String operatorCode, String number) {
        // Amount and Number are passed as the caller's text; nothing here checks that they are
        // numeric.
        send(code, URLs.PROCESS_RECHARGE, session("ServiceType", serviceType, "Amount", amount, "CircleCode", circleCode, "OperatorCode", operatorCode, "Number", number));
    }

    public void getBrowsePlans(int code, String operator, String circle, String mobileNo, String categoryCode, String planType) {
        send(code, URLs.GET_BROWSE_PLANS, session("Operator", operator, "Circle", circle, "MobileNo", mobileNo, "CategoryCode", categoryCode, "PlanType", planType));
    }

    public void getDepartmentList(int code) {
        send(code, URLs.GET_DEPARTMENT_LIST, session());
    }

    public void getProblemList(int code, String departmentId) {
        send(code, URLs.GET_PROBLEM_LIST, session("DepartmentId", departmentId));
    }

    public void sendComplain(int code, String departmentId, String problemId, String comments) {
        // Comments is free text; encode percent-encodes any & or = in it, so it cannot split into
        // extra form fields.
        send(code, URLs.RAISE_COMPLAIN, session("DepartmentId", departmentId, "ProblemId", problemId, "Comments", comments));
    }

    public void getComplainList(int code) {
        send(code, URLs.GET_COMPLAIN_LIST, session());
    }

    public void getComplainConversation(int code, String ticketId) {
        send(code, URLs.GET_COMPLAIN_CONVERSATION, session("TicketId", ticketId));
    }

    public void getTop10Transactions(int code) {
        // No filter arguments: the backend decides which transactions to return from the session
        // alone.
        send(code, URLs.GET_TOP_10_TRANSACTIONS, session());
    }

    // ---- side menu and account: reports, PIN, registration -----------------------------------

    public void getSalesReport(int code) {
        send(code, URLs.GET_SALES_REPORT_V2, session());
    }

    /** ledgerType "Manual" lists the manual debit/credit entries only, "" the whole ledger. */
    public void getLedgerReport(int code, String ledgerType) {
        // An empty ledgerType is still sent, as LedgerType= with no value, because encode writes
        // "" for an empty string and for null alike.
        send(code, URLs.GET_LEDGER_REPORT_V2, session("LedgerType", ledgerType));
    }

    public void managePin(int code, String pin) {
        send(code, URLs.MANAGE_PIN, session("Pin", pin));
    }

    public void agentRegistration(int code, String name, String mobileNo, String email, String password) {
        // Like the start calls, this one sends no KCode or SessionId, only the four registration
        // fields.
        send(code, URLs.AGENT_REGISTRATION, params("Name", name, "MobileNo", mobileNo, "Email", email, "Password", password));
    }

    // recharge part: a complaint raised on one of the top-10 recharge transactions
    public void raiseComplainByTop10Trans(int code, String rechargeDetailId, String departmentId, String problemId, String comments) {
        send(code, URLs.RAISE_COMP_BY_TOP_10_TRANS, session("RechargeDetailId", rechargeDetailId, "DepartmentId", departmentId, "ProblemId", problemId, "Comments", comments));
    }

    // ---- BBPS (token: Constant.BBPS_TOKEN) --------------------------------------------------

    public void getBBPSToken(int code) {
        // The token fetch itself sends only the session fields; this class keeps nothing from its
        // reply.
        send(code, URLs.GET_BBPS_TOKEN, session());
    }

    public void getBBPSCategoryList(int code) {
        // tok copies the value held in Constant.BBPS_TOKEN at this moment into the map, so the
        // token has to be in place before the call is made.
        send(code, URLs.GET_BBPS_CATEGORY_LIST, tok(Constant.BBPS_TOKEN));
    }

    public void getBBPSBillerList(int code, String category) {
        send(code, URLs.GET_BBPS_BILLER_LIST, tok(Constant.BBPS_TOKEN, "Category", category));
    }

    public void getBBPSBillerDetails(int code, String billerId) {
        send(code, URLs.GET_BBPS_BILLER_DETAILS, tok(Constant.BBPS_TOKEN, "BillerId", billerId));
    }

    public void getBBPSBillFetchDetails(int code, String name, String mobileNo, String email, String billerId, ArrayList<String> customerParams) {
        // customerParams is a list, so encode sends it as JSON text: a list of "123" and "ab" goes
        // as ["123","ab"] before percent-encoding.
        send(code, URLs.GET_BBPS_BILL_FETCH_DETAILS, tok(Constant.BBPS_TOKEN, "Name", name, "MobileNo", mobileNo, "Email", email, "BillerId", billerId, "CustomerParams", customerParams));
    }

    public void getBBPSCCFCharges(int code, String billerId, String amount) {
        send(code, URLs.GET_BBPS_CCF_CHARGES, tok(Constant.BBPS_TOKEN, "BillerId", billerId, "Amount", amount));
    }

    public void BBPSBillerPayment(int code, String orderNo, String adhoc, String name, String mobileNo, String email, String billerId, ArrayList<String> customerParams,
                                  String amount, String billDate, String dueDate, String billNumber, String billPeriod, String convFee, String category,
                                  String billerName, String remarks, String acceptsAdhoc, String supportBillValidation) {
        // Adhoc, AcceptsAdhoc and SupportBillValidation are strings and go as typed; only
        // CustomerParams is turned into JSON.
        send(code, URLs.GET_BBPS_BILLER_PAYMENT, tok(Constant.BBPS_TOKEN, "OrderNo", orderNo, "Adhoc", adhoc, "Name", name, "MobileNo", mobileNo, "Email", email,
                "BillerId", billerId, "CustomerParams", customerParams, "Amount", amount, "BillDate", billDate, "DueDate", dueDate, "BillNumber", billNumber,
                "BillPeriod", billPeriod, "ConvFee", convFee, "Category", category, "BillerName", billerName, "Remarks", remarks,
                "AcceptsAdhoc", acceptsAdhoc, "SupportBillValidation", supportBillValidation));
    }

    public void getBBPSTransHistory(int code, String receiptId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_BBPS_TRANS_HISTORY, tok(Constant.BBPS_TOKEN, "ReceiptId", receiptId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    // ---- bus (busapi REST set) ---------------------------------------------------------------

    public void getSourceCityList(int code) {
        // Bus calls carry the session fields plus their own pairs, with no module token.
        send(code, URLs.BUS_GET_CITY_SOURCE, session());
    }

    public void getDestinationCityList(int code, String fromCityId) {
        send(code, URLs.BUS_GET_CITY_DESTINATION, session("FromCityId", fromCityId));
    }

    public void getBusAvailableList(int code, String fromCityId, String toCityId, String journeyDate) {
        // JourneyDate is passed through in whatever format the caller built; send does no date
        // formatting.
        send(code, URLs.BUS_SEARCH, session("FromCityId", fromCityId, "ToCityId", toCityId, "JourneyDate", journeyDate));
    }

    public void getBusFilterData(int code, String filterRequestId) {
        send(code, URLs.BUS_FILTER_DATA, session("FilterRequestId", filterRequestId));
    }

    public void getBusDefaultCommission(int code) {
        send(code, URLs.BUS_GET_DEFAULT_COMMISSION, session());
    }

    public void getSeatLayout(int code, String tripId) {
        send(code, URLs.BUS_GET_SEAT_LAYOUT, session("TripId", tripId));
    }

    public void BookBusTicket(int code, String tripId, String fromCityId, String toCityId, String journeyDate, String boardingPointId, String boardingPointName,
                              String serviceName, String busType, String sourceName, String destinationName, String droppingPointId, String droppingPointName,
                              String operatorName, String email, String mobileNo, String address, String idProofType, String idProofNo, ArrayList<PassengerInfo> passengers) {
        // Passengers, a list of PassengerInfo, is serialised by Gson into a JSON array of objects;
        // every other value here is a string sent as is.
        send(code, URLs.BUS_BOOK_TICKET, session("TripId", tripId, "FromCityId", fromCityId, "ToCityId", toCityId, "JourneyDate", journeyDate,
                "BoardingPointId", boardingPointId, "BoardingPointName", boardingPointName, "ServiceName", serviceName, "BusType", busType,
                "SourceName", sourceName, "DestinationName", destinationName, "DroppingPointId", droppingPointId, "DroppingPointName", droppingPointName,
                "OperatorName", operatorName, "Email", email, "MobileNo", mobileNo, "Address", address, "IdProofType", idProofType, "IdProofNo", idProofNo,
                "Passengers", passengers));
    }

    public void getTop10TransactionsBus(int code, String fromDate, String toDate, String pnrNo) {
        send(code, URLs.BUS_TOP_10_TRANSACTIONS, session("FromDate", fromDate, "ToDate", toDate, "PNRNo", pnrNo));
    }

    public void getBusCancellationRequestData(int code, String tin) {
        send(code, URLs.BUS_CANCELLATION_REQUEST_DATA, session("TIN", tin));
    }

    public void processBusCancelTicket(int code, String tin, String seats) {
        // Seats is one string, so several seats must already be joined by the caller.
        send(code, URLs.BUS_PROCESS_CANCEL_TICKET, session("TIN", tin, "Seats", seats));
    }

    // ---- flight (own flight API: bare operation names under FLIGHT_BASE) ---------------------

    public void getFlightAirportCodesList(int code) {
        // FLIGHT_BASE is put in front of the bare operation name, giving BASE_URL_RECHARGE_MY_WEB
        // + "flightapi/" + the name.
        send(code, FLIGHT_BASE + URLs.FLIGHT_GET_AIRPORT_CODES, session());
    }

    public void getFareCalender(int code, String departureDate, String returnDate, String journeyType, String fromCode, String toCode) {
        send(code, FLIGHT_BASE + URLs.FLIGHT_GET_FARE_CALENDER, session("DepartureDate", departureDate, "ReturnDate", returnDate, "JourneyType", journeyType, "From", fromCode, "To", toCode));
    }

    public void getFlightAvailabilityList(int code, String fromCode, String toCode, String departureDate, String returnDate, String journeyType, String flightClass,
                                          String adult, String child, String infant, String airlineType, String serviceType) {
        // Adult, Child and Infant are strings sent as given, for example "1", "0", "0"; no count
        // is checked here.
        send(code, FLIGHT_BASE + URLs.FLIGHT_GET_FLIGHT_AVAILIBILITY, session("From", fromCode, "To", toCode, "DepartureDate", departureDate, "ReturnDate", returnDate,
                "JourneyType", journeyType, "FlightClass", flightClass, "Adult", adult, "Child", child, "Infant", infant, "AirlineType", airlineType, "ServiceType", serviceType));
    }

    public void verifyFlightDetail(int code, String trackNo) {
        // verifyFlightDetail, getBaggageAllowance and additionalServicesDetail send the same
        // TrackNo key, each to its own operation.
        send(code, FLIGHT_BASE + URLs.FLIGHT_VERIFY_FLIGHT_DETAIL, session("TrackNo", trackNo));
    }

    public void getBaggageAllowance(int code, String trackNo) {
        send(code, FLIGHT_BASE + URLs.FLIGHT_GET_BAGGAGE_ALLOWANCE, session("TrackNo", trackNo));
    }

    public void additionalServicesDetail(int code, String trackNo) {
        send(code, FLIGHT_BASE + URLs.FLIGHT_ADDITIONAL_SERVICES, session("TrackNo", trackNo));
    }

    public void getBalanceFlightRequest(int code) {
        send(code, FLIGHT_BASE + URLs.FLIGHT_GET_BALANCE, session());
    }

    public void getPNRDetails(int code, String pnr) {
        send(code, FLIGHT_BASE + URLs.FLIGHT_PNR_DETAILS, session("PNR", pnr));
    }

    // flight booking: the country list of the passenger form, booking and cancel

    public void getFlightCountryList(int code) {
        // Unlike the other flight calls, this URL field is used as is, without FLIGHT_BASE.
        send(code, URLs.FLIGHT_COUNTRY_LIST, session());
    }

    public void bookFlightRequest(int code, String mobileNo, String email, String address, ArrayList<FlightPassengerInfo> passengers,
                                  VerifyFlightDetailRespData flightDetail, String totalAmount) {
        // Passengers and FlightDetail are objects, so each goes as Gson JSON text, with the
        // object's fields as JSON members; TotalAmount stays plain text.
        send(code, FLIGHT_BASE + URLs.FLIGHT_BOOK_FLIGHT, session("MobileNo", mobileNo, "Email", email, "Address", address, "Passengers", passengers,
                "FlightDetail", flightDetail, "TotalAmount", totalAmount));
    }

    public void cancelTicketRequest(int code, FlightPNRDetailsResp.TicketDetail ticketDetail, List<FlightPassengerInfo> passengers) {
        // Only RefNo is taken from ticketDetail and sent as PNR. A null ticketDetail throws here
        // on the caller's thread before send runs, so no dialog is shown and no callback follows.
        send(code, FLIGHT_BASE + URLs.FLIGHT_TICKET_CANCEL, session("PNR", ticketDetail.RefNo, "Passengers", passengers));
    }


    // ---- hotel (hotel.svc) ---------------------------------------------------------------------

    public void getHotelToken(int code) {
        send(code, URLs.GET_HOTEL_TOKEN, session());
    }

    public void getHotelDestinationCityList(int code, String tokenId, String countryCode) {
        // TokenId is the caller's argument; the hotel calls take it as a plain session pair rather
        // than through tok.
        send(code, URLs.GET_DESTINATION_CITY_LIST, session("TokenId", tokenId, "CountryCode", countryCode));
    }

    public void searchHotel(int code, String tokenId, String checkInDate, String noOfNights, String countryCode, String cityId, ArrayList<Constant.Room> rooms) {
        // rooms is sent under the key RoomGuests as a JSON array of Constant.Room objects.
        send(code, URLs.HOTEL_SEARCH, session("TokenId", tokenId, "CheckInDate", checkInDate, "NoOfNights", noOfNights, "CountryCode", countryCode,
                "CityId", cityId, "RoomGuests", rooms));
    }

    public void getHotelDetails(int code, String tokenId, String traceId, String resultIndex, String hotelCode) {
        // getHotelDetails and getHotelRoomDetails send identical fields; only the URL tells the
        // backend which reply to build.
        send(code, URLs.HOTEL_DETAILS, session("TokenId", tokenId, "TraceId", traceId, "ResultIndex", resultIndex, "HotelCode", hotelCode));
    }

    public void getHotelRoomDetails(int code, String tokenId, String traceId, String resultIndex, String hotelCode) {
        send(code, URLs.HOTEL_ROOM_DETAILS, session("TokenId", tokenId, "TraceId", traceId, "ResultIndex", resultIndex, "HotelCode", hotelCode));
    }

    public void getHotelCountryList(int code, String tokenId) {
        send(code, URLs.GET_COUNTRY_LIST, session("TokenId", tokenId));
    }

    public void hotelBlockRoom(int code, String tokenId, String hotelCode, String resultIndex, String traceId, String roomIndex) {
        send(code, URLs.HOTEL_BLOCK_ROOM, session("TokenId", tokenId, "HotelCode", hotelCode, "ResultIndex", resultIndex, "TraceId", traceId, "RoomIndex", roomIndex));
    }

    public void BookHotelRoom(int code, String tokenId, String hotelCode, String resultIndex, String traceId, String roomIndex, String email, String mobileNo,
                              String address, String city, String pinCode, String state, String countryCode, String ipAddress, ArrayList<HotelGuestInfo> guests) {
        // IPAddress is whatever the caller supplies; it is not looked up here.
        send(code, URLs.HOTEL_BOOK_ROOM, session("TokenId", tokenId, "HotelCode", hotelCode, "ResultIndex", resultIndex, "TraceId", traceId, "RoomIndex", roomIndex,
                "Email", email, "MobileNo", mobileNo, "Address", address, "City", city, "PinCode", pinCode, "State", state, "CountryCode", countryCode,
                "IPAddress", ipAddress, "Guests", guests));
    }

    public void getTop10TransactionsHotel(int code, String fromDate, String toDate, String confirmationNo) {
        send(code, URLs.GET_TOP_10_TRANSACTIONS_HOTEL, session("FromDate", fromDate, "ToDate", toDate, "ConfirmationNo", confirmationNo));
    }

    public void processCancelHotelData(int code, String confirmationNo, String bookingId, String remarks) {
        send(code, URLs.PROCESS_CANCEL_HOTEL, session("ConfirmationNo", confirmationNo, "BookingId", bookingId, "Remarks", remarks));
    }

    // ---- agent eKYC (RegistrationService.svc) --------------------------------------------------

    public void getEKYCWadhForAgent(int code) {
        send(code, URLs.GET_EKYC_WADH_FOR_AGENT, session());
    }

    public void getEKYCAgentAadharData(int code, String pidData, String aadharNo, String channelPartnerSessionId, String wadh, String agentId) {
        // PidData goes as one opaque string; encode percent-encodes any <, = or & inside it, so
        // the value reaches the backend intact.
        send(code, URLs.GET_EKYC_AGENT_AADHAR_DATA, session("PidData", pidData, "AadharNo", aadharNo, "ChannelPartnerSessionId", channelPartnerSessionId, "Wadh", wadh, "AgentId", agentId));
    }

    public void saveEkycAgentData(int code, String channelPartnerSessionId, String agentId, String aadharNo, String firstName, String middleName, String lastName,
                                  String companyName, String address, String area, String city, String district, String state, String pinCode, String mobileNo,
                                  String alternateMobileNo, String email, String dob, String addressShop, String areaShop, String cityShop, String districtShop,
                                  String stateShop, String pinCodeShop, String panNo, String uidToken) {
        // Every value here is a string, so nothing is turned into JSON; the body keeps this order
        // after KCode and SessionId.
        send(code, URLs.SAVE_EKYC_AADHAR_DATA, session("ChannelPartnerSessionId", channelPartnerSessionId, "AgentId", agentId, "AadharNo", aadharNo,
                "FirstName", firstName, "MiddleName", middleName, "LastName", lastName, "CompanyName", companyName, "Address", address, "Area", area,
                "City", city, "District", district, "State", state, "PinCode", pinCode, "MobileNo", mobileNo, "AlternateMobileNo", alternateMobileNo,
                "Email", email, "DOB", dob, "AddressShop", addressShop, "AreaShop", areaShop, "CityShop", cityShop, "DistrictShop", districtShop,
                "StateShop", stateShop, "PinCodeShop", pinCodeShop, "PanNo", panNo, "UIDToken", uidToken));
    }

    public void sendAgentKYCDataDMTYBSOR(int code, String agentId, String deviceType, String pidData, String aadharNo, String kycToken, String wadh,
                                         String mobileNo, String name, String dob, String panNo) {
        // This agent eKYC call is sent with Constant.DMT_YB_SOR_TOKEN, the same token as the DMT
        // YB SOR section below.
        send(code, URLs.GET_DMT_YB_SOR_AGENT_EKYC_DATA, tok(Constant.DMT_YB_SOR_TOKEN, "AgentId", agentId, "DeviceType", deviceType, "PidData", pidData,
                "AadharNo", aadharNo, "KycToken", kycToken, "Wadh", wadh, "MobileNo", mobileNo, "Name", name, "DOB", dob, "PanNo", panNo));
    }

    // Agent eKYC: the agent's OTP steps of the SOR module's agent eKYC, and the agent's KYC
    // status that the dashboard shows (CheckKCodeStatus takes its query, "KCode|SessionId|checksum").

    public void getOTPForAgentKYCDMTYBSOR(int code, String agentId, String name, String panNo, String mobileNo, String emailId, String dob,
                                          String shopName, String gender) {
        // Gender and DOB go as the caller's strings, in whatever format the form produced.
        send(code, URLs.GET_DMT_YB_SOR_OTP_FOR_AGENT_KYC, tok(Constant.DMT_YB_SOR_TOKEN, "AgentId", agentId, "Name", name, "PanNo", panNo,
                "MobileNo", mobileNo, "EmailId", emailId, "DOB", dob, "ShopName", shopName, "Gender", gender));
    }

    public void getSubmitOTPForAgentKYCDMTYBSOR(int code, String agentId, String mobileNo, String otpToken, String otp) {
        send(code, URLs.GET_DMT_YB_SOR_SUBMIT_OTP_FOR_AGENT, tok(Constant.DMT_YB_SOR_TOKEN, "AgentId", agentId, "MobileNo", mobileNo, "OtpToken", otpToken, "OTP", otp));
    }

    public void getKYCStatus(int code, String checkSumStr) {
        // The value travels in the URL, not the body. It is appended right after
        // URLs.CheckKCodeStatus as Data=…, so that URL must already end where a query pair can
        // start. params() with no pairs gives an empty map, so the POST body is empty.
        try {
            send(code, URLs.CheckKCodeStatus + "Data=" + URLEncoder.encode(checkSumStr, "UTF-8"), params());
        } catch (java.io.UnsupportedEncodingException e) {
            // If encoding fails, nothing is sent and the listener never hears of this code; Java
            // requires every runtime to support UTF-8, so this branch does not run in practice.
            e.printStackTrace();
        }
    }

    // ---- module tokens (dashboard tiles) -------------------------------------------------------

    public void getAEPSToken(int code) {
        // Token fetches send only KCode and SessionId; the reply goes to the listener, and storing
        // the token is left to the caller.
        send(code, URLs.GET_AEPS_TOKEN, session());
    }

    public void getAEPSEldeVexToken(int code) {
        send(code, URLs.GET_AEPS_ELDEVEX_TOKEN, session());
    }

    public void getMATMToken(int code) {
        send(code, URLs.GET_MATM_TOKEN, session());
    }

    public void getMATMYBToken(int code) {
        send(code, URLs.GET_MATM_YB_TOKEN, session());
    }

    public void getMATMICICIToken(int code) {
        send(code, URLs.GET_MATM_ICICI_ELDEVEX_TOKEN, session());
    }

    public void getCMSUberToken(int code) {
        send(code, URLs.GET_CMS_UBER_TOKEN, session());
    }

    public void getDMTYBSORToken(int code) {
        send(code, URLs.GET_DMT_YB_SOR_TOKEN, session());
    }

    public void getDMTNSDLToken(int code) {
        send(code, URLs.GET_DMT_NSDL_TOKEN, session());
    }

    // ---- AEPS Yes Bank (token passed by the caller) --------------------------------------------

    public void getAEPSTransHistory(int code, String token, String transId, String mobileNo, String fromDate, String toDate, String searchType, boolean isMobile) {
        // isMobile is a boolean, so encode sends it through Gson as the text true or false.
        send(code, URLs.GET_AEPS_TRANS_HISTORY, tok(token, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType, "IsMobile", isMobile));
    }

    public void getAEPSBankList(int code, String token) {
        // In this section the token is the caller's argument, unlike the EldeVex section below,
        // which reads Constant.AEPS_ELDEVEX_TOKEN itself.
        send(code, URLs.GET_AEPS_BANK_LIST, tok(token));
    }

    public void getAEPSBalanceEnquiry(int code, String token, String aadharNo, String mobileNo, String bankName, String bankCode, String pidData,
                                      double latitude, double longitude) {
        // Latitude and Longitude are boxed doubles sent as Gson JSON numbers, so 19.0 goes as
        // "19.0". A NaN coordinate makes Gson throw inside send, and the caller then sees the
        // connection-failure message with status 0.
        send(code, URLs.GET_AEPS_BAL_ENQUIRY, tok(token, "AadharNo", aadharNo, "MobileNo", mobileNo, "BankName", bankName, "BankCode", bankCode,
                "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSTwoFAWithdrawal(int code, String token, String aadharNo, String mobileNo, String amount, String bankName, String bankCode,
                                       String pidData, double latitude, double longitude) {
        send(code, URLs.GET_AEPS_TWO_FA_WITHDRAWAL, tok(token, "AadharNo", aadharNo, "MobileNo", mobileNo, "Amount", amount, "BankName", bankName,
                "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPS2FAStatus(int code, String token) {
        // Only the session and token are sent; the caller's token decides which agent's status
        // comes back.
        send(code, URLs.GET_AEPS_2FA_STATUS, tok(token));
    }

    public void sendAEPS2FAData(int code, String token, String aadharNo, String mobileNo, String bankName, String bankCode, String pidData,
                                double latitude, double longitude) {
        send(code, URLs.GET_AEPS_SEND_2FA_DATA, tok(token, "AadharNo", aadharNo, "MobileNo", mobileNo, "BankName", bankName, "BankCode", bankCode,
                "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    // ---- AEPS ICICI EldeVex / Aadhaar Pay (token: Constant.AEPS_ELDEVEX_TOKEN; URL by module) --

    public void getAEPSEldeVexBankList(int code) {
        // The bank list, balance enquiry and withdrawal URLs are fixed; only the calls from the
        // EKYC status one onward pick their URL through aeps().
        send(code, URLs.GET_AEPS_ELDEVEX_BANK_LIST, tok(Constant.AEPS_ELDEVEX_TOKEN));
    }

    public void getAEPSEldeVexBalanceEnquiry(int code, String aadharNo, String mobileNo, String bankName, String bankCode, String pidData,
                                             double latitude, double longitude) {
        send(code, URLs.GET_AEPS_ELDEVEX_BAL_ENQUIRY, tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo, "MobileNo", mobileNo, "BankName", bankName,
                "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSEldeVexWithdrawal(int code, String aadharNo, String mobileNo, String amount, String bankName, String bankCode, String pidData,
                                         double latitude, double longitude) {
        send(code, URLs.GET_AEPS_ELDEVEX_WITHDRAWAL, tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo, "MobileNo", mobileNo, "Amount", amount,
                "BankName", bankName, "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAadharPayBankList(int code) {
        // The AadharPay calls here send the same Constant.AEPS_ELDEVEX_TOKEN as the EldeVex ones.
        send(code, URLs.GET_AADHARPAY_BANK_LIST, tok(Constant.AEPS_ELDEVEX_TOKEN));
    }

    public void getAadharPayWithdrawal(int code, String aadharNo, String mobileNo, String amount, String bankName, String bankCode, String pidData,
                                       double latitude, double longitude) {
        send(code, URLs.GET_AADHARPAY_WITHDRAWAL, tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo, "MobileNo", mobileNo, "Amount", amount,
                "BankName", bankName, "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSEldeVexEKYCStatus(int code) {
        // aeps() reads the flag at call time: with isAEPSICICIEldeVexModule true this posts to
        // GET_AEPS_ELDEVEX_EKYC_STATUS, and with false to GET_AADHARPAY_EKYC_STATUS. The body is
        // the same either way.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_EKYC_STATUS, URLs.GET_AADHARPAY_EKYC_STATUS), tok(Constant.AEPS_ELDEVEX_TOKEN));
    }

    public void getAEPSEldeVexAgentAutoOnBoarding(int code) {
        // Sends only the session and token; per AEPSEKYCStatusResp, its reply has the same shape
        // as the status reply.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING, URLs.GET_AADHARPAY_AGENT_AUTO_ON_BOARDING), tok(Constant.AEPS_ELDEVEX_TOKEN));
    }

    public void getAEPSEldeVexMiniStatement(int code, String aadharNo, String mobileNo, String bankName, String bankCode, String pidData, double latitude, double longitude) {
        // Carries the same biometric and location fields as the balance enquiry, with no amount.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_MINI_STATEMENT, URLs.GET_AADHARPAY_MINI_STATEMENT), tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo,
                "MobileNo", mobileNo, "BankName", bankName, "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSEldeVexOTPForEKYC(int code, String aadharNo, String mobileNo, String panNo, double latitude, double longitude) {
        // Opens the eKYC sequence; the resend, verify and submit calls that follow identify the
        // attempt by PrimaryKeyId and EncodeFPTxnId.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_FOR_EKYC, URLs.GET_AADHARPAY_FOR_EKYC), tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo, "MobileNo", mobileNo,
                "PanNo", panNo, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSEldeVexReSendOTP(int code, String primaryKeyId, String encodeFPTxnId) {
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_RESEND_OTP, URLs.GET_AADHARPAY_RESEND_OTP), tok(Constant.AEPS_ELDEVEX_TOKEN, "PrimaryKeyId", primaryKeyId, "EncodeFPTxnId", encodeFPTxnId));
    }

    public void getAEPSEldeVexVerifyOTP(int code, String primaryKeyId, String encodeFPTxnId, String otp) {
        // The OTP is sent with the same two identifiers as the resend, so those identifiers must
        // be kept from the OTP request onward.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_VERIFY_OTP, URLs.GET_AADHARPAY_VERIFY_OTP), tok(Constant.AEPS_ELDEVEX_TOKEN, "PrimaryKeyId", primaryKeyId,
                "EncodeFPTxnId", encodeFPTxnId, "OTP", otp));
    }

    public void sendAEPSEldeVexEKYCData(int code, String aadharNo, String primaryKeyId, String encodeFPTxnId, String pidData) {
        // The last step sends the fingerprint PidData with the PrimaryKeyId and EncodeFPTxnId used
        // for the OTP, so the caller must keep them across all steps.
        send(code, aeps(URLs.SEND_AEPS_ELDEVEX_EKYC_DATA, URLs.SEND_AADHARPAY_EKYC_DATA), tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo,
                "PrimaryKeyId", primaryKeyId, "EncodeFPTxnId", encodeFPTxnId, "PidData", pidData));
    }

    // AEPS and Aadhaar Pay: the agent's daily two-factor check, on the host of the module.
    public void getAEPSEldeVex2FAStatus(int code) {
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_2FA_STATUS, URLs.GET_AADHARPAY_2FA_STATUS), tok(Constant.AEPS_ELDEVEX_TOKEN));
    }

    public void sendAEPSEldeVex2FAData(int code, String aadharNo, String mobileNo, String bankName, String bankCode, String pidData,
                                       double latitude, double longitude) {
        // Same fields as the balance enquiry, but on the module's 2FA URL.
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_SEND_2FA_DATA, URLs.GET_AADHARPAY_SEND_2FA_DATA), tok(Constant.AEPS_ELDEVEX_TOKEN, "AadharNo", aadharNo,
                "MobileNo", mobileNo, "BankName", bankName, "BankCode", bankCode, "PidData", pidData, "Latitude", latitude, "Longitude", longitude));
    }

    public void getAEPSEldeVexTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType, boolean isMobile) {
        send(code, aeps(URLs.GET_AEPS_ELDEVEX_TRANS_HISTORY, URLs.GET_AADHARPAY_TRANS_HISTORY), tok(Constant.AEPS_ELDEVEX_TOKEN, "TransId", transId,
                "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType, "IsMobile", isMobile));
    }

    // ---- mATM Fino (token: Constant.MATM_TOKEN) -----------------------------------------------

    public void getMATMCreateHeaderRequest(int code) {
        send(code, URLs.MATM_CREATE_HEADER_REQUEST, tok(Constant.MATM_TOKEN));
    }

    public void MATMCreateRequest(int code, String requestType, String mobileNo, String amount, String serviceUrl, boolean isRetry) {
        // serviceUrl goes as plain text under ServiceURL, while IsRetry goes through Gson as true
        // or false.
        send(code, URLs.MATM_CREATE_REQUEST, tok(Constant.MATM_TOKEN, "RequestType", requestType, "MobileNo", mobileNo, "Amount", amount, "ServiceURL", serviceUrl, "IsRetry", isRetry));
    }

    public void MATMTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_FINO_AEPS_TRANS_HISTORY, tok(Constant.MATM_TOKEN, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    // ---- mATM Yes Bank (token: Constant.MATM_YB_TOKEN) ----------------------------------------

    public void getMappingKeysMATMYB(int code) {
        // Unlike the other calls in this section, this one sends no token, only the session.
        send(code, URLs.GET_MAPPING_KEYS_MATM_YB, session());
    }

    public void getMATMYBReferenceNumber(int code, boolean isWithdrawal, String amount) {
        send(code, URLs.GET_MATM_YB_GET_REFERENCE_NO, tok(Constant.MATM_YB_TOKEN, "IsWithdrawal", isWithdrawal, "Amount", amount));
    }

    public void updateMATMYBTransactionData(int code, String transId, String responseData) {
        // responseData is a String, so it is sent exactly as given; JSON text is not re-serialised
        // or quoted a second time.
        send(code, URLs.UPDATE_MATM_YB_TARNS_DATA, tok(Constant.MATM_YB_TOKEN, "TransId", transId, "ResponseData", responseData));
    }

    public void MATMYBTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_MATM_YB_TRANS_HISTORY, tok(Constant.MATM_YB_TOKEN, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    // ---- mATM ICICI EldeVex (token stored by the dashboard in PreferenceManager) --------------

    public void getMATMICICIReferenceNumber(int code, boolean isWithdrawal, String amount, String mobileNo) {
        // The token is read from PreferenceManager on each call, rather than from a Constant field
        // as the other modules do.
        send(code, URLs.GET_MATM_ICICI_ELDEVEX_GET_REFERENCE_NO, tok(PreferenceManager.getMATM_ICICI_TOKEN(), "IsWithdrawal", isWithdrawal, "Amount", amount, "MobileNo", mobileNo));
    }

    public void updateMATMICICITransactionData(int code, String transId, String transAmount, boolean isStatus, String message, String balAmount, String bankName,
                                               String cardNum, String cardType, String bankRRN, String transDate, String terminalId) {
        // IsStatus is a boolean sent as true or false; the card fields are strings passed as
        // received.
        send(code, URLs.UPDATE_MATM_ICICI_ELDEVEX_TARNS_DATA, tok(PreferenceManager.getMATM_ICICI_TOKEN(), "TransId", transId, "TransAmount", transAmount,
                "IsStatus", isStatus, "Message", message, "BalAmount", balAmount, "BankName", bankName, "CardNum", cardNum, "CardType", cardType,
                "BankRRN", bankRRN, "TransDate", transDate, "TerminalId", terminalId));
    }

    public void MATMICICITransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_MATM_ICICI_ELDEVEX_TRANS_HISTORY, tok(PreferenceManager.getMATM_ICICI_TOKEN(), "TransId", transId, "MobileNo", mobileNo,
                "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void getStatusFromBankMATMICICI(int code, String transId) {
        send(code, URLs.GET_MATM_ICICI_ELDEVEX_CHECK_STATUS, tok(PreferenceManager.getMATM_ICICI_TOKEN(), "TransId", transId));
    }

    // ---- CMS Uber (token: Constant.CMS_UBER_TOKEN) ---------------------------------------------

    public void getCMSUberTransHistory(int code, String transId, String fromDate, String toDate, String searchType, boolean isMobile) {
        send(code, URLs.GET_CMS_UBER_TRANS_HISTORY, tok(Constant.CMS_UBER_TOKEN, "TransId", transId, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType, "IsMobile", isMobile));
    }

    // ---- balance transfer ------------------------------------------------------------------------

    public void getBalTransHistory(int code, String transId, String fromDate, String toDate, String searchType) {
        // The balance transfer calls use the session only, with no module token.
        send(code, URLs.GET_TRANSACTION_HISTORY_BAL_TRANS, session("TransId", transId, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void checkBalTransferStatus(int code, String transId) {
        send(code, URLs.BALANCE_STATUS_BAL_TRANS, session("TransId", transId));
    }

    // balance transfer: the OTP for a transfer to another agent (its reply names the OTPTransactionId)
    public void generateOTPForBalTransfer(int code, String agentId, String amount) {
        send(code, URLs.OTP_GENERATE_BAL_TRANS, session("AgentId", agentId, "Amount", amount));
    }

    // balance transfer: the transfer confirmed with its OTP; the selected transactions go as JSON
    public void otpWithBalTransfer(int code, String totalAmount, String paymentMode, String otpTransactionId,
                                   ArrayList<com.obvoria.baltransfer.gson.resp.BalTransDashboardTransHistoryInfo> transactions, String otp) {
        // transactions, a list of history entries, goes as one JSON array; the OTP comes last in
        // the body.
        send(code, URLs.BALANCE_TRANSFER, session("TotalAmount", totalAmount, "PaymentMode", paymentMode, "OTPTransactionId", otpTransactionId,
                "Transactions", transactions, "OTP", otp));
    }

    public void resendOTPForBalTransfer(int code, String otpTransactionId) {
        send(code, URLs.RESEND_OTP_BAL_TRANS, session("OTPTransactionId", otpTransactionId));
    }

    // ---- DMT (edmt) --------------------------------------------------------------------------------

    // DMT KYC uploads: the documents go as Base64 text fields of the form, "" for a file not chosen
    public void uploadDMTOfflineKYC(int code, String mobileNo, String aadhaarNo, String shareCode, String proofTypeId, String proofNo,
                                    java.io.File aadhaarZip, java.io.File proofFront, java.io.File proofBack, java.io.File form60) {
        // Each file is read whole into memory on the caller's thread before send starts. Base64
        // adds about a third, so a 300 KB photo becomes roughly 400 KB of text before
        // percent-encoding.
        send(code, URLs.GET_DMT_OFFLINE_KYC, session("MobileNo", mobileNo, "AadhaarNo", aadhaarNo, "ShareCode", shareCode, "ProofTypeId", proofTypeId,
                "ProofNo", proofNo, "AadhaarZip", base64(aadhaarZip), "ProofFront", base64(proofFront), "ProofBack", base64(proofBack), "Form60", base64(form60)));
    }

    public void uploadDMTManualKYC(int code, String name, String mobileNo, String aadhaarNo, String proofTypeId, String proofNo, java.io.File customerPhoto,
                                   java.io.File proofFront, java.io.File proofBack, java.io.File aadhaarFront, java.io.File aadhaarBack, java.io.File form60) {
        send(code, URLs.GET_DMT_MANUAL_KYC, session("Name", name, "MobileNo", mobileNo, "AadhaarNo", aadhaarNo, "ProofTypeId", proofTypeId, "ProofNo", proofNo,
                "CustomerPhoto", base64(customerPhoto), "ProofFront", base64(proofFront), "ProofBack", base64(proofBack), "AadhaarFront", base64(aadhaarFront),
                "AadhaarBack", base64(aadhaarBack), "Form60", base64(form60)));
    }

    /**
     * NO_WRAP keeps the text on one line. A null file, or one that cannot be read, becomes "", so
     * a failed read is sent the same way as a file not chosen.
     */
    private static String base64(java.io.File file) {
        try {
            return file == null ? "" : android.util.Base64.encodeToString(java.nio.file.Files.readAllBytes(file.toPath()), android.util.Base64.NO_WRAP);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public void getDMTLogin(int code, String mobileNo) {
        send(code, URLs.GET_DMT_LOGIN, session("MobileNo", mobileNo));
    }

    public void GetRecipientsDMT(int code, String mobileNo) {
        send(code, URLs.GET_RECIPIENTS, session("MobileNo", mobileNo));
    }

    public void getDMTIfscDetails(int code, String ifsc) {
        send(code, URLs.GET_DMT_IFSC_DETAILS, session("IFSC", ifsc));
    }

    public void getDMTGenerateOTP(int code, String otpType, String mobileNo) {
        // OTPType tells the backend which flow the OTP belongs to; getDMTVerifyOTP sends the same
        // type back with the OTP.
        send(code, URLs.GET_DMT_GENERATE_OTP, session("OTPType", otpType, "MobileNo", mobileNo));
    }

    public void getDMTVerifyOTP(int code, String otpType, String mobileNo, String otp) {
        send(code, URLs.GET_DMT_VERIFY_OTP, session("OTPType", otpType, "MobileNo", mobileNo, "OTP", otp));
    }

    public void getDMTBankList(int code) {
        send(code, URLs.GET_DMT_BANK_LIST, session());
    }

    public void getDMTAddBeneficiaryDetails(int code, boolean withIFSC, String mobileNo, String beneName, String beneMobileNo, String accountNo, String bankId,
                                            String ifsc, String bankCode) {
        // withIFSC chooses only the URL; the body is the same in both cases and always includes
        // IFSC and BankCode, even when one is empty.
        send(code, withIFSC ? URLs.GET_DMT_ADD_BENE_WITH_IFSC : URLs.GET_DMT_ADD_BENE_WITHOUT_IFSC, session("MobileNo", mobileNo, "BeneName", beneName,
                "BeneMobileNo", beneMobileNo, "AccountNo", accountNo, "BankId", bankId, "IFSC", ifsc, "BankCode", bankCode));
    }

    public void CheckIsBankVerificationAvailable(int code, boolean withIFSC, String mobileNo, String ifsc, String bankCode) {
        // Here withIFSC goes in the body as true or false instead of choosing the URL.
        send(code, URLs.CHECK_IS_BANK_VERIFICATION_AVAILABLE_DMT, session("WithIFSC", withIFSC, "MobileNo", mobileNo, "IFSC", ifsc, "BankCode", bankCode));
    }

    public void VerifyBeneficiaryDMT(int code, boolean withIFSC, String mobileNo, String ifsc, String bankCode, String kycState, String accountNo,
                                     String beneMobileNo, String bankName, String beneName) {
        send(code, URLs.VERIFY_BENEFICIARY_DMT, session("WithIFSC", withIFSC, "MobileNo", mobileNo, "IFSC", ifsc, "BankCode", bankCode, "KYCState", kycState,
                "AccountNo", accountNo, "BeneMobileNo", beneMobileNo, "BankName", bankName, "BeneName", beneName));
    }

    public void DeleteBeneficiaryDMT(int code, String mobileNo, String recipientId) {
        send(code, URLs.DELETE_BENEFICIARY_DMT, session("MobileNo", mobileNo, "RecipientId", recipientId));
    }

    public void getDMTPayNow(int code, String amount, String paymentMode, String recipientMobileNo, String recipientName, String bank, String recipientId,
                             String accountNo, String ifsc, String mobileNo, String senderName, String kycState) {
        send(code, URLs.GET_DMT_PAY_NOW, session("Amount", amount, "PaymentMode", paymentMode, "RecipientMobileNo", recipientMobileNo, "RecipientName", recipientName,
                "Bank", bank, "RecipientId", recipientId, "AccountNo", accountNo, "IFSC", ifsc, "MobileNo", mobileNo, "SenderName", senderName, "KYCState", kycState));
    }

    public void getDMTTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType, boolean isMobile) {
        send(code, URLs.GET_DMT_TRANS_HISTORY, session("TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType, "IsMobile", isMobile));
    }

    public void getDMTTransStatus(int code, String mobileNo, String clientTransId) {
        send(code, URLs.GET_DMT_TRANS_STATUS, session("MobileNo", mobileNo, "ClientTransId", clientTransId));
    }

    public void getDMTSendOTPForRefund(int code, String clientTransId, String recipientId) {
        send(code, URLs.GET_DMT_SEND_OTP_REFUND, session("ClientTransId", clientTransId, "RecipientId", recipientId));
    }

    public void getDMTRefund(int code, String mobileNo, String clientTransId, String otp) {
        send(code, URLs.GET_DMT_REFUND, session("MobileNo", mobileNo, "ClientTransId", clientTransId, "OTP", otp));
    }

    // ---- DMT Yes Bank (mosdmt RegistrationService.svc) -----------------------------------------

    // DMT Yes Bank sender login from the dashboard tile; the reply is DMTYBLoginResp
    public void getDMTYBLogin(int code, String mobileNo) {
        send(code, URLs.GET_DMT_YB_LOGIN, session("MobileNo", mobileNo));
    }

    public void dmtYBRegisterCustomer(int code, String name, String mobileNo, String state, String city, String pinCode, String address) {
        send(code, URLs.GET_DMT_YB_REGISTER, session("Name", name, "MobileNo", mobileNo, "State", state, "City", city, "PinCode", pinCode, "Address", address));
    }

    public void dmtYBEditProfile(int code, String senderId, String name, String mobileNo, String state, String city, String pinCode, String address) {
        send(code, URLs.GET_DMT_YB_UPDATE_SENDER_DETAILS, session("SenderId", senderId, "Name", name, "MobileNo", mobileNo, "State", state, "City", city, "PinCode", pinCode, "Address", address));
    }

    public void getDMTYBPinCodeList(int code, String pinCode) {
        send(code, URLs.GET_DMT_YB_PINCODE_LIST, session("PinCode", pinCode));
    }

    public void GetRecipientsDMTYB(int code, String mobileNo) {
        send(code, URLs.GET_DMT_YB_RECIPIENTS, session("MobileNo", mobileNo));
    }

    public void getDMTYBBankList(int code) {
        send(code, URLs.GET_DMT_YB_BANK_LIST, session());
    }

    public void getDMTYBAddBeneficiaryDetails(int code, String senderId, String beneName, String beneMobileNo, String accountNo, String ifsc) {
        send(code, URLs.GET_DMT_YB_ADD_BENE, session("SenderId", senderId, "BeneName", beneName, "BeneMobileNo", beneMobileNo, "AccountNo", accountNo, "IFSC", ifsc));
    }

    public void ResendOTPAddBeneDMTYB(int code, String mobileNo, String senderId, String beneficiaryId) {
        send(code, URLs.GET_DMT_YB_ADD_BENE_RESEND_OTP, session("MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId));
    }

    public void ActiveBeneficiaryDMTYB(int code, String mobileNo, String senderId, String beneficiaryId) {
        send(code, URLs.GET_DMT_YB_ACTIVE_BENE, session("MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId));
    }

    public void DeleteBeneficiaryDMTYB(int code, String mobileNo, String senderId, String beneficiaryId) {
        send(code, URLs.GET_DMT_YB_DELETE_BENEFICIARY, session("MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId));
    }

    public void ValidateBeneficiaryDMTYB(int code, String mobileNo, String senderId, String beneficiaryId) {
        send(code, URLs.GET_DMT_YB_VALIDATE_BENE, session("MobileNo", mobileNo, "SenderId", senderId, "BeneficiaryId", beneficiaryId));
    }

    /** otpFor: 1 add, 2 delete, 3 activate a beneficiary (the request code says the same). */
    public void getDMTYBVerifyOTP(int code, int otpFor, String beneficiaryId, String mobileNo, String otp) {
        // Any otpFor other than 1 or 2, such as 0 or 4, falls through to the activate URL.
        send(code, otpFor == 1 ? URLs.GET_DMT_YB_VERIFY_OTP_ADD_BENE : otpFor == 2 ? URLs.GET_DMT_YB_VERIFY_OTP_DELETE_BENE : URLs.GET_DMT_YB_VERIFY_OTP_ACTIVE_BENE,
                session("BeneficiaryId", beneficiaryId, "MobileNo", mobileNo, "OTP", otp));
    }

    public void getDMTYBPayNow(int code, String senderMonthlyLimit, String amount, String paymentMode, String mobileNo, String senderId, String beneId,
                               String beneName, String beneMobileNo, String bankName, String accountNo, String kycStatus, String sessionId) {
        // The sessionId argument goes as SenderSessionId, separate from the agent's SessionId that
        // session() already adds; using the key SessionId would overwrite the agent's value in the
        // map.
        send(code, URLs.GET_DMT_YB_PAY_NOW, session("SenderMonthlyLimit", senderMonthlyLimit, "Amount", amount, "PaymentMode", paymentMode, "MobileNo", mobileNo,
                "SenderId", senderId, "BeneId", beneId, "BeneName", beneName, "BeneMobileNo", beneMobileNo, "BankName", bankName, "AccountNo", accountNo,
                "KYCStatus", kycStatus, "SenderSessionId", sessionId));
    }

    public void getDMTYBTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_DMT_YB_TRANS_HISTORY, session("TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void getDMTYBUpdateTransStatus(int code, String mobileNo, String clientTransId) {
        send(code, URLs.GET_DMT_YB_UPDATE_TRANS_STATUS, session("MobileNo", mobileNo, "ClientTransId", clientTransId));
    }

    public void getDMTYBSendOTPForRefund(int code, String clientTransId, String receiptId, String mobileNo) {
        send(code, URLs.GET_DMT_YB_SEND_OTP_REFUND, session("ClientTransId", clientTransId, "ReceiptId", receiptId, "MobileNo", mobileNo));
    }

    public void getDMTYBVerifyOTPRefund(int code, String mobileNo, String receiptId, String clientTransId, String otp) {
        send(code, URLs.GET_DMT_YB_VERIFY_OTP_REFUND, session("MobileNo", mobileNo, "ReceiptId", receiptId, "ClientTransId", clientTransId, "OTP", otp));
    }

    public void GetWadhForSenderEkycDMTYB(int code) {
        // Sends only the session; GetSenderAadharDataDMTYB then sends its wadh argument under the
        // key Wadh.
        send(code, URLs.GET_DMT_YB_GET_WADH_FOR_EKYC, session());
    }

    public void GetSenderAadharDataDMTYB(int code, String pidData, String aadharNo, String channelPartnerSessionId, String wadh) {
        send(code, URLs.GET_DMT_YB_GET_SENDER_AADHAR_DATA, session("PidData", pidData, "AadharNo", aadharNo, "ChannelPartnerSessionId", channelPartnerSessionId, "Wadh", wadh));
    }

    public void SendSenderEkycDataDMTYB(int code, String mobileNo, String senderId, String name, String houseNo, String street, String city, String state,
                                        String pinCode, String uidToken, String dob, String aadharNo, String channelPartnerSessionId, String wadh) {
        send(code, URLs.GET_DMT_YB_SENDER_EKYC, session("MobileNo", mobileNo, "SenderId", senderId, "Name", name, "HouseNo", houseNo, "Street", street, "City", city,
                "State", state, "PinCode", pinCode, "UIDToken", uidToken, "DOB", dob, "AadharNo", aadharNo, "ChannelPartnerSessionId", channelPartnerSessionId, "Wadh", wadh));
    }

    // ---- DMT Yes Bank SOR (token: Constant.DMT_YB_SOR_TOKEN) -----------------------------------

    public void getDMTYBSORLogin(int code, String mobileNo) {
        // Every call in this section passes Constant.DMT_YB_SOR_TOKEN, read at the moment the call
        // is made.
        send(code, URLs.GET_DMT_YB_SOR_LOGIN, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo));
    }

    public void getDMTYBSORAgentDetailForAutoFill(int code) {
        send(code, URLs.GET_DMT_YB_SOR_AGENT_DETAIL, tok(Constant.DMT_YB_SOR_TOKEN));
    }

    public void getDMTYBSORPinCodeList(int code, String pinCode) {
        send(code, URLs.GET_DMT_YB_SOR_PINCODE_LIST, tok(Constant.DMT_YB_SOR_TOKEN, "PinCode", pinCode));
    }

    public void getDMTYBSORRegister(int code, String title, String name, String mobileNo, String address, String pinCode, String city, String state,
                                    String district, String dob, String gender, String kycStatus) {
        send(code, URLs.GET_DMT_YB_SOR_REGISTER, tok(Constant.DMT_YB_SOR_TOKEN, "Title", title, "Name", name, "MobileNo", mobileNo, "Address", address,
                "PinCode", pinCode, "City", city, "State", state, "District", district, "DOB", dob, "Gender", gender, "KYCStatus", kycStatus));
    }

    public void getDMTYBSORBeneficiaryList(int code, String mobileNo) {
        send(code, URLs.GET_DMT_YB_SOR_BENEFICIARY_LIST, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo));
    }

    public void getDMTYBSORBankList(int code) {
        send(code, URLs.GET_DMT_YB_SOR_BANK_LIST, tok(Constant.DMT_YB_SOR_TOKEN));
    }

    public void getDMTYBSORAddBeneficiaryGetOTP(int code, String mobileNo, String accountNo, String beneName) {
        send(code, URLs.GET_DMT_YB_SOR_ADD_BENE_GET_OTP, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "AccountNo", accountNo, "BeneName", beneName));
    }

    public void getDMTYBSORAddBeneficiarySubmitOTP(int code, String beneTitle, String beneName, String mobileNo, String accountNo, String ifsc, String otp) {
        send(code, URLs.GET_DMT_YB_SOR_ADD_BENE_SUBMIT_OTP, tok(Constant.DMT_YB_SOR_TOKEN, "BeneTitle", beneTitle, "BeneName", beneName, "MobileNo", mobileNo,
                "AccountNo", accountNo, "IFSC", ifsc, "OTP", otp));
    }

    public void getDMTYBSORBeneficiaryActivationDeactivation(int code, String mobileNo, String accountNo, String ifsc, String action) {
        send(code, URLs.GET_DMT_YB_SOR_BENE_ACTIVE_DEACTIVE, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "AccountNo", accountNo, "IFSC", ifsc, "Action", action));
    }

    public void getDMTYBSORValidateBeneficiaryWithBank(int code, String mobileNo, String accountNo, String ifsc, String beneName, String beneId) {
        send(code, URLs.GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "AccountNo", accountNo, "IFSC", ifsc,
                "BeneName", beneName, "BeneId", beneId));
    }

    public void getDMTYBSORFundTransfer(int code, String amount, String mobileNo, String accountNo, String ifsc, String beneName, String beneId,
                                        String paymentMode, String isRetry) {
        // IsRetry is a String here, so it goes as the caller's text, unlike MATMCreateRequest,
        // where a boolean goes as JSON true or false.
        send(code, URLs.GET_DMT_YB_SOR_FUND_TRANSFER, tok(Constant.DMT_YB_SOR_TOKEN, "Amount", amount, "MobileNo", mobileNo, "AccountNo", accountNo, "IFSC", ifsc,
                "BeneName", beneName, "BeneId", beneId, "PaymentMode", paymentMode, "IsRetry", isRetry));
    }

    public void getDMTYBSORTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_DMT_YB_SOR_TRANS_HISTORY, tok(Constant.DMT_YB_SOR_TOKEN, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void getDMTYBSORUpdateTransactionStatus(int code, String mobileNo, String clientTransId) {
        send(code, URLs.GET_DMT_YB_SOR_UPDATE_TRANSACTION_STATUS, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId));
    }

    public void getDMTYBSORGenerateRefundOTP(int code, String mobileNo, String clientTransId, String receiptId) {
        send(code, URLs.GET_DMT_YB_SOR_GENERATE_REFUND_OTP, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId, "ReceiptId", receiptId));
    }

    public void getDMTYBSORRefundVerifyOTP(int code, String mobileNo, String clientTransId, String receiptId, String otp) {
        send(code, URLs.GET_DMT_YB_SOR_REFUND_VERIFY_OTP, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId, "ReceiptId", receiptId, "OTP", otp));
    }

    public void getOTPForSenderKYCDMTYBSOR(int code, String title, String name, String panNo, String mobileNo, String dob, String address, String gender) {
        send(code, URLs.GET_DMT_YB_SOR_GET_OTP_FOR_EKYC, tok(Constant.DMT_YB_SOR_TOKEN, "Title", title, "Name", name, "PanNo", panNo, "MobileNo", mobileNo,
                "DOB", dob, "Address", address, "Gender", gender));
    }

    public void getSubmitOTPForSenderKYCDMTYBSOR(int code, String mobileNo, String otpToken, String otp) {
        send(code, URLs.GET_DMT_YB_SOR_SUBMIT_OTP_FOR_EKYC, tok(Constant.DMT_YB_SOR_TOKEN, "MobileNo", mobileNo, "OTPToken", otpToken, "OTP", otp));
    }

    public void sendSenderKYCDataDMTYBSOR(int code, String deviceType, String pidData, String aadharNo, String kycToken, String wadh, String mobileNo,
                                          String name, String dob, String panNo) {
        send(code, URLs.GET_DMT_YB_SOR_SENDER_EKYC_DATA, tok(Constant.DMT_YB_SOR_TOKEN, "DeviceType", deviceType, "PidData", pidData, "AadharNo", aadharNo,
                "KycToken", kycToken, "Wadh", wadh, "MobileNo", mobileNo, "Name", name, "DOB", dob, "PanNo", panNo));
    }

    // ---- DMT NSDL (token: Constant.DMT_NSDL_TOKEN) ----------------------------------------------

    public void getDMTNSDLAgentRegistrationStatus(int code) {
        // Every call in this section passes Constant.DMT_NSDL_TOKEN through tok.
        send(code, URLs.GET_DMT_NSDL_AGENT_REGISTRATION_STATUS, tok(Constant.DMT_NSDL_TOKEN));
    }

    public void getDMTNSDLAgentDetailForAutoFill(int code) {
        send(code, URLs.GET_DMT_NSDL_AGENT_DETAIL, tok(Constant.DMT_NSDL_TOKEN));
    }

    public void getDMTNSDLPinCodeList(int code, String pinCode) {
        send(code, URLs.GET_DMT_NSDL_PINCODE_LIST, tok(Constant.DMT_NSDL_TOKEN, "PinCode", pinCode));
    }

    public void saveAgentRegistrationData(int code, String firstName, String middleName, String lastName, String companyName, String address, String pinCode,
                                          String state, String city, String district, String subDistrict, String mobileNo, String alternateMobileNo, String email,
                                          String dob, String addressShop, String pinCodeShop, String stateShop, String cityShop, String districtShop,
                                          String subDistrictShop, String panNo) {
        send(code, URLs.SAVE_DMT_NSDL_AGENT_REGISTRATION_DATA, tok(Constant.DMT_NSDL_TOKEN, "FirstName", firstName, "MiddleName", middleName, "LastName", lastName,
                "CompanyName", companyName, "Address", address, "PinCode", pinCode, "State", state, "City", city, "District", district, "SubDistrict", subDistrict,
                "MobileNo", mobileNo, "AlternateMobileNo", alternateMobileNo, "Email", email, "DOB", dob, "AddressShop", addressShop, "PinCodeShop", pinCodeShop,
                "StateShop", stateShop, "CityShop", cityShop, "DistrictShop", districtShop, "SubDistrictShop", subDistrictShop, "PanNo", panNo));
    }

    public void getDMTNSDLRegister(int code, String name, String mobileNo, String address, String pinCode, String city, String state, String district,
                                   String dob, String gender) {
        send(code, URLs.GET_DMT_NSDL_REGISTER, tok(Constant.DMT_NSDL_TOKEN, "Name", name, "MobileNo", mobileNo, "Address", address, "PinCode", pinCode,
                "City", city, "State", state, "District", district, "DOB", dob, "Gender", gender));
    }

    public void getDMTNSDLLogin(int code, String mobileNo) {
        send(code, URLs.GET_DMT_NSDL_LOGIN, tok(Constant.DMT_NSDL_TOKEN, "MobileNo", mobileNo));
    }

    public void getDMTNSDLBeneficiaryList(int code, String mobileNo) {
        send(code, URLs.GET_DMT_NSDL_BENEFICIARY_LIST, tok(Constant.DMT_NSDL_TOKEN, "MobileNo", mobileNo));
    }

    public void getDMTNSDLBankList(int code) {
        send(code, URLs.GET_DMT_NSDL_BANK_LIST, tok(Constant.DMT_NSDL_TOKEN));
    }

    public void getDMTNSDLAddBeneficiary(int code, String senderId, String mobileNo, String beneMobileNo, String accountNo, String beneName, String ifsc) {
        send(code, URLs.GET_DMT_NSDL_ADD_BENEFICIARY, tok(Constant.DMT_NSDL_TOKEN, "SenderId", senderId, "MobileNo", mobileNo, "BeneMobileNo", beneMobileNo,
                "AccountNo", accountNo, "BeneName", beneName, "IFSC", ifsc));
    }

    public void getDMTNSDLDeleteBeneficiary(int code, String senderId, String beneId) {
        send(code, URLs.GET_DMT_NSDL_DELETE_BENEFICIARY, tok(Constant.DMT_NSDL_TOKEN, "SenderId", senderId, "BeneId", beneId));
    }

    public void getDMTNSDLValidateBeneficiaryWithBank(int code, String senderId, String mobileNo, String senderName, String beneId, String beneName,
                                                      String accountNo, String bankName) {
        send(code, URLs.GET_DMT_NSDL_VALIDATE_BENE_WITH_BANK, tok(Constant.DMT_NSDL_TOKEN, "SenderId", senderId, "MobileNo", mobileNo, "SenderName", senderName,
                "BeneId", beneId, "BeneName", beneName, "AccountNo", accountNo, "BankName", bankName));
    }

    public void getDMTNSDLFundTransfer(int code, String amount, String mobileNo, String senderId, String senderName, String accountNo, String bankName,
                                       String ifsc, String beneName, String beneMobileNo, String beneId, String paymentMode) {
        send(code, URLs.GET_DMT_NSDL_FUND_TRANSFER, tok(Constant.DMT_NSDL_TOKEN, "Amount", amount, "MobileNo", mobileNo, "SenderId", senderId, "SenderName", senderName,
                "AccountNo", accountNo, "BankName", bankName, "IFSC", ifsc, "BeneName", beneName, "BeneMobileNo", beneMobileNo, "BeneId", beneId, "PaymentMode", paymentMode));
    }

    public void getDMTNSDLTransHistory(int code, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_DMT_NSDL_TRANS_HISTORY, tok(Constant.DMT_NSDL_TOKEN, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void getDMTNSDLUpdateTransactionStatus(int code, String mobileNo, String clientTransId) {
        send(code, URLs.GET_DMT_NSDL_UPDATE_TRANSACTION_STATUS, tok(Constant.DMT_NSDL_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId));
    }

    public void getDMTNSDLGenerateRefundOTP(int code, String mobileNo, String clientTransId, String bankTransId) {
        send(code, URLs.GET_DMT_NSDL_GENERATE_REFUND_OTP, tok(Constant.DMT_NSDL_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId, "BankTransId", bankTransId));
    }

    public void getDMTNSDLRefundVerifyOTP(int code, String mobileNo, String clientTransId, String bankTransId, String otp) {
        send(code, URLs.GET_DMT_NSDL_REFUND_VERIFY_OTP, tok(Constant.DMT_NSDL_TOKEN, "MobileNo", mobileNo, "ClientTransId", clientTransId, "BankTransId", bankTransId, "OTP", otp));
    }

    public void getDMTNSDLRelatedTransactions(int code, String transId) {
        send(code, URLs.GET_DMT_NSDL_RELATED_TRANS, tok(Constant.DMT_NSDL_TOKEN, "TransId", transId));
    }

    // ---- Yes Bank DMT (token passed by the caller: Constant.YB_TOKEN) ---------------------------

    public void getYBLogin(int code, String token, String mobileNo) {
        // In this section every call except getYBToken takes its token as an argument.
        send(code, URLs.GET_YB_LOGIN, tok(token, "MobileNo", mobileNo));
    }

    public void getYB_WADHValue(int code, String token, String mobileNo) {
        send(code, URLs.GET_YB_WADH_VALUE, tok(token, "MobileNo", mobileNo));
    }

    // Yes Bank DMT token from the dashboard tile; the reply is YBTokenResp
    public void getYBToken(int code) {
        // Fetches the token itself, so it sends only the session fields.
        send(code, URLs.GET_YB_TOKEN, session());
    }

    // Yes Bank DMT sender eKYC
    public void getYBAadharData(int code, String token, String mobileNo, String aadharNo, String pidData, String wadh) {
        send(code, URLs.GET_YB_AADHAR_DATA, tok(token, "MobileNo", mobileNo, "AadharNo", aadharNo, "PidData", pidData, "Wadh", wadh));
    }

    public void getYBConfirmEKYC(int code, String token, String mobileNo, String reqRefNum) {
        send(code, URLs.GET_YB_CONFIRM_EKYC, tok(token, "MobileNo", mobileNo, "ReqRefNum", reqRefNum));
    }

    public void getYBPinCodeMasterList(int code, String token, String pinCode) {
        send(code, URLs.GET_YB_PINCODE_MASTER_LIST, tok(token, "PinCode", pinCode));
    }

    public void getYBBankList(int code, String token) {
        send(code, URLs.GET_YB_BANK_LIST, tok(token));
    }

    public void getYBStateList(int code, String token, String bankName) {
        send(code, URLs.GET_YB_STATE_LIST, tok(token, "BankName", bankName));
    }

    public void getYBCityList(int code, String token, String bankName, String stateName) {
        send(code, URLs.GET_YB_CITY_LIST, tok(token, "BankName", bankName, "StateName", stateName));
    }

    public void getYBBranchList(int code, String token, String bankName, String stateName, String cityName) {
        send(code, URLs.GET_YB_BRANCH_LIST, tok(token, "BankName", bankName, "StateName", stateName, "CityName", cityName));
    }

    public void getYBMasterIFSCBankList(int code, String token) {
        send(code, URLs.GET_YB_MASTER_IFSC_BANK_LIST, tok(token));
    }

    public void getYBRegisterCustomer(int code, String token, String title, String name, String pinCode, String mobileNo, String state, String city,
                                      String beneName, String beneMobileNo, String accountNo, String ifsc) {
        send(code, URLs.GET_YB_REGISTER_CUSTOMER, tok(token, "Title", title, "Name", name, "PinCode", pinCode, "MobileNo", mobileNo, "State", state, "City", city,
                "BeneName", beneName, "BeneMobileNo", beneMobileNo, "AccountNo", accountNo, "IFSC", ifsc));
    }

    public void getYBAddBeneficiaryDetails(int code, String token, String mobileNo, String city, String beneName, String beneMobileNo, String accountNo, String ifsc) {
        send(code, URLs.GET_YB_ADD_BENEFICIARY_DETAILS, tok(token, "MobileNo", mobileNo, "City", city, "BeneName", beneName, "BeneMobileNo", beneMobileNo,
                "AccountNo", accountNo, "IFSC", ifsc));
    }

    public void getYBGenerateOTP(int code, String token, String otpType, String mobileNo) {
        send(code, URLs.GET_YB_GENERATE_OTP, tok(token, "OTPType", otpType, "MobileNo", mobileNo));
    }

    public void getYBVerifyOTP(int code, String token, String otpType, String mobileNo, String beneId, String responseCode, String otp) {
        // ResponseCode is sent back exactly as the caller supplies it, together with the OTP.
        send(code, URLs.GET_YB_VERIFY_OTP, tok(token, "OTPType", otpType, "MobileNo", mobileNo, "BeneId", beneId, "ResponseCode", responseCode, "OTP", otp));
    }

    public void getYBDeleteBeneficiaryDetails(int code, String token, String mobileNo, String beneId, String responseCode, String otp) {
        send(code, URLs.GET_YB_DELETE_BENEFICIARY_DETAILS, tok(token, "MobileNo", mobileNo, "BeneId", beneId, "ResponseCode", responseCode, "OTP", otp));
    }

    public void getYBPayNow(int code, String token, String amount, String paymentMode, String beneMobileNo, String beneName, String beneBankName, String beneId,
                            String accountNo, String ifsc, String senderMobileNo, String senderName, String senderCustomerId, String transferMode) {
        send(code, URLs.GET_YB_PAY_NOW, tok(token, "Amount", amount, "PaymentMode", paymentMode, "BeneMobileNo", beneMobileNo, "BeneName", beneName,
                "BeneBankName", beneBankName, "BeneId", beneId, "AccountNo", accountNo, "IFSC", ifsc, "SenderMobileNo", senderMobileNo, "SenderName", senderName,
                "SenderCustomerId", senderCustomerId, "TransferMode", transferMode));
    }

    public void getYBTransHistory(int code, String token, String transId, String mobileNo, String fromDate, String toDate, String searchType) {
        send(code, URLs.GET_YB_TRANS_HISTORY, tok(token, "TransId", transId, "MobileNo", mobileNo, "FromDate", fromDate, "ToDate", toDate, "SearchType", searchType));
    }

    public void getYBTransStatus(int code, String token, String mobileNo, String clientTransId) {
        send(code, URLs.GET_YB_TRANS_STATUS, tok(token, "MobileNo", mobileNo, "ClientTransId", clientTransId));
    }

    public void getYBRefund(int code, String token, String mobileNo, String clientTransId, String responseCode, String otp) {
        send(code, URLs.GET_YB_REFUND, tok(token, "MobileNo", mobileNo, "ClientTransId", clientTransId, "ResponseCode", responseCode, "OTP", otp));
    }


    // ---- the one request path ----------------------------------------------------------------

    /** Name/value pairs in order; values that are not Strings are sent as JSON. */
    private static Map<String, Object> params(Object... kv) {
        // LinkedHashMap keeps the pairs in call order, so the form body lists the fields in the
        // order they are written.
        Map<String, Object> map = new LinkedHashMap<>();
        // Stepping by two with i + 1 < kv.length drops a trailing key that has no value:
        // params("A", "1", "B") gives only A=1. A repeated key keeps its first position but takes
        // the last value.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Each even slot must be a String; any other type throws ClassCastException here on
            // the caller's thread, before send shows a dialog.
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** KCode and SessionId of the logged-in agent, then the given pairs. */
    private static Map<String, Object> session(Object... kv) {
        // KCode and SessionId are read when the map is built, not when the request runs; a null
        // from PreferenceManager is later sent as an empty value.
        Map<String, Object> map = params("KCode", PreferenceManager.getKCode(), "SessionId", PreferenceManager.getSessionId());
        // Because putAll runs after the session pair, a caller that passes "SessionId" replaces
        // the stored value but keeps it in second place in the body.
        map.putAll(params(kv));
        return map;
    }

    /** session() plus the module token the caller or the dashboard stored. */
    private static Map<String, Object> tok(String token, Object... kv) {
        // Token comes third, giving KCode=…&SessionId=…&Token=… before the call's own pairs; a
        // null token goes as Token= with no value.
        Map<String, Object> map = session("Token", token);
        map.putAll(params(kv));
        return map;
    }

    /** Aadhaar Pay shares the EldeVex calls; Constant.isAEPSICICIEldeVexModule tells them apart. */
    private static String aeps(String eldeVexUrl, String aadharPayUrl) {
        // Read on every call, so changing the flag affects only requests built after the change.
        return Constant.isAEPSICICIEldeVexModule ? eldeVexUrl : aadharPayUrl;
    }

    private void send(final int code, final String url, final Map<String, Object> params) {
        // Runs on the calling thread before the task is queued, while hideProgress changes the
        // same counter on the main thread, so send is meant to be called from the main thread.
        showProgress();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 0 means no HTTP status was read; deliver treats it as a failure, and showError
                // shows the body text on its own.
                int status = 0;
                String body;
                try {
                    // target() may swap the host for the backend setting; both http and https URLs
                    // open an HttpURLConnection, so the cast holds either way.
                    HttpURLConnection con = (HttpURLConnection) new URL(target(url)).openConnection();
                    // 30 s to connect and 60 s to read. A timeout throws into the catch below, and
                    // status stays 0 if it happens before the response code is read.
                    con.setConnectTimeout(30000);
                    con.setReadTimeout(60000);
                    con.setRequestMethod("POST");
                    // setDoOutput must be set before getOutputStream, which is what sends the form
                    // body with the POST.
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = con.getOutputStream();
                    // The whole body is built in memory by encode. A failure there, such as Gson
                    // rejecting a NaN coordinate, is caught like a network error.
                    out.write(encode(params).getBytes("UTF-8"));
                    out.close();
                    status = con.getResponseCode();
                    // Below 400 the normal stream is read, and 400 or above the error stream,
                    // which can be null; read then returns "".
                    InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
                    // unwrap runs whatever the status, so an XML error body that contains <string
                    // is unwrapped too.
                    body = unwrap(read(in));
                    con.disconnect();
                } catch (Exception e) {
                    // Any failure, from a malformed URL to a timeout, becomes this fixed text. A
                    // status already read is kept, so a failure while reading the body reports
                    // that status with this message.
                    body = "Could not reach the server. Please check your internet connection and try again.";
                }
                // Reached after either branch, so a send that gets here balances its showProgress
                // with one hideProgress in deliver.
                deliver(code, status, body);
            }
        });
    }

    private void deliver(final int code, final int status, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is hidden before the destroyed check, so a reply arriving after
                // onDestroy still lowers the count.
                hideProgress();
                // Replies for a destroyed manager, or for one with no listener, are dropped
                // without an error dialog.
                if (destroyed || listener == null) {
                    return;
                }
                // Only 200 counts as success: 201, 204 or an unfollowed 3xx go to onApiFailure
                // with the error dialog.
                if (status == HttpURLConnection.HTTP_OK) {
                    listener.onApiSuccess(code, status, body);
                } else {
                    // The error dialog is shown before onApiFailure, so a listener that shows its
                    // own message puts a second one on screen.
                    showError(status, body);
                    listener.onApiFailure(code, status, body);
                }
                listener.onApiFinish(code, status, body);
            }
        });
    }

    /** The one place that reads the backend setting. */
    private static String target(String url) {
        String backend = System.getProperty("obvoria.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return backend.replaceAll("/+$", "") + "/" + url.substring(url.indexOf("://") + 3);
    }

    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            // null becomes an empty value and a String goes as is. Anything else (lists, booleans,
            // numbers, model objects) goes through a new default Gson, which leaves null fields of
            // a model object out of its JSON.
            String s = v == null ? "" : v instanceof String ? (String) v : new Gson().toJson(v);
            // Keys and values are both percent-encoded by URLEncoder, which writes a space as +:
            // Name "A B" becomes Name=A+B. The & separator goes before every field except the
            // first.
            sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(s, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Loops while read returns bytes and stops at -1 at end of stream; the 8 KB buffer only
        // sets the chunk size.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        // The reply is decoded as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }

    /** A .svc reply wrapped as <string>...</string> is handed on as its text. */
    private static String unwrap(String body) {
        // The body is trimmed only for the checks below; a body that is not unwrapped is returned
        // with its original whitespace.
        String xml = body.trim();
        // Both tests are needed: a JSON reply starts with { or [ and is passed on, and markup
        // without a <string element is not parsed.
        if (xml.startsWith("<") && xml.contains("<string")) {
            try {
                // If StringXmlParser throws, the catch falls through and the raw body is passed on
                // unchanged.
                return new StringXmlParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            } catch (Exception ignored) {
            }
        }
        return body;
    }

    private void showError(int status, String body) {
        if (isAlive()) {
            // With status 0 the body, the connection message, is shown on its own. Otherwise 500
            // with body "Bad gateway" shows "Server error (500): Bad gateway", and an empty or
            // markup body shows only "Server error (500)".
            String msg = status == 0 ? body : "Server error (" + status + ")" + (body.isEmpty() || body.trim().startsWith("<") ? "" : ": " + body);
            new AlertMessages(context).showCustomErrorMessage(msg);
        }
    }

    private void showProgress() {
        // Counted even when no dialog can be shown, so the count stays balanced with the
        // hideProgress in deliver.
        running++;
        // Only the first of a group of overlapping requests opens the dialog; if the activity is
        // not alive at that moment, the whole group runs without one.
        if (running == 1 && isAlive()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it by tapping outside or pressing back
            // while requests run.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Clamped at 0, so onDestroy, which calls this without a matching showProgress, cannot
        // push the count below zero.
        running = Math.max(0, running - 1);
        // After onDestroy the dialog is dismissed even while other requests are still counted.
        if ((running == 0 || destroyed) && progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the window is already gone with its activity
            }
            progressDialog = null;
        }
    }

    /** Dialogs need a live Activity (fragments pass getActivity()). */
    private boolean isAlive() {
        // A Context that is not an Activity, such as the application context, never gets dialogs,
        // although requests and callbacks still work.
        return !destroyed && context instanceof Activity && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }
}
