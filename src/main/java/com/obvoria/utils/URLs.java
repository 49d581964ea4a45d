/*
 * Holds the network endpoint addresses the app calls, all as public static String fields grouped
 * by backend host. Most groups declare a base address and build each endpoint by appending a path
 * suffix when the class is initialized; some endpoints are full literals, and one group holds bare
 * operation names with no host at all. Every base field ends with a slash and no appended suffix
 * starts with one, so concatenation yields exactly one separator. The fields are not final, so a
 * runtime reassignment is visible to later readers, but a derived field keeps the value computed
 * from its base at initialization.
 */
package com.obvoria.utils;

/**
 * Every member is a static field, read as URLs.NAME; there is no instance state, and since no
 * constructor is declared Java supplies a public no-argument one. Static initializers run top to
 * bottom, so a base must be declared above any field that concatenates it, or the compiler rejects
 * the forward reference.
 */
public class URLs {


    /**
     * Ends in "/api/", so BASE_URL_OTHER + "VersionV2" yields a path ending "/api/VersionV2".
     * Assigning a new value here after class initialization does not change GetAppVersion and the
     * other fields below, which already captured the old prefix.
     */
    public static String BASE_URL_OTHER = "https://appversion.retailhub.example/api/";
    /**
     * A complete literal rather than a suffix on any base, so moving its host means editing this
     * string by hand; it names an .aspx page, unlike the /api/ operations around it.
     */
    public static String CheckEmailMobileVerificationStatus = "https://retailhub.example/API/VerificationStatus.aspx";
    /**
     * Ends with '?', so a caller appends its query parameters directly; adding another '?' would
     * produce a doubled separator in the request line.
     */
    public static String CheckKCodeStatus = "https://retailhub.example/API/KcodeStatus.aspx?";
    /**
     * The four fields from here down share BASE_URL_OTHER and differ only in the operation name
     * after "/api/".
     */
    public static String GetAppVersion = BASE_URL_OTHER + "VersionV2";
    public static String GetNotification = BASE_URL_OTHER + "Notifications";
    public static String GetAgentServices = BASE_URL_OTHER + "GetAgentServices";
    public static String GetDashboardPopupImage = BASE_URL_OTHER + "Popup";


    /**
     * Second "/api/" base; the login, device verification, balance, logout and report operations
     * below are all built on it.
     */
    public static String BASE_URL_LOGIN = "https://mobileappapi.retailhub.example/api/";
    /**
     * LoginNew and OTPVerifyForDeviceNew use this base, while Login and OTPVerifyForDevice further
     * down use BASE_URL_RECHARGE_MY_WEB, so the two login flows reach different hosts.
     */
    public static String LoginNew = BASE_URL_LOGIN + "LoginKYC";
    public static String OTPVerifyForDeviceNew = BASE_URL_LOGIN + "VerifyOTPFinal";
    public static String VERIFY_DEVICE = BASE_URL_LOGIN + "VerifyDevice";
    /**
     * Built like its neighbours: BASE_URL_LOGIN followed by "GetBalanceWithName".
     */
    public static String AVAILABLE_BAL = BASE_URL_LOGIN + "GetBalanceWithName";
    public static String LOGOUT = BASE_URL_LOGIN + "AppLogoutDirect";
    /**
     * Sits on the login base, not in the BASE_URL_MATM_YB_SERVICE group near the end, so changing
     * that group's host leaves this field untouched.
     */
    public static String GET_MAPPING_KEYS_MATM_YB = BASE_URL_LOGIN + "GetMappingKeys";

    /**
     * GET_SALES_REPORT_V2 here and GET_SALES_REPORT further down are separate fields on separate
     * hosts; switching between them changes both the host and the operation path.
     */
    public static String GET_LEDGER_REPORT_V2 = BASE_URL_LOGIN + "GetLedger";
    public static String GET_SALES_REPORT_V2 = BASE_URL_LOGIN + "GetSalesReport";
    public static String GET_MERCHANT_ID_LIST = BASE_URL_LOGIN + "GetMerchantIDList";
    // Side menu and account: the agent's PIN and the agent registration.
    public static String MANAGE_PIN = BASE_URL_LOGIN + "ManagePin";
    public static String AGENT_REGISTRATION = BASE_URL_LOGIN + "AgentRegistration";

    /**
     * Ends in a bare slash with no "/api/", so its suffixes carry the service file themselves, as
     * in "validateLogin.svc/..." or "recharge.svc/...".
     */
    public static String BASE_URL_RECHARGE_MY_WEB = "https://restapi.retailhub.example/";

    /**
     * Login, LoginOld1 and LoginOld share the validateLogin.svc service and differ only in the
     * operation after it.
     */
    public static String Login = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/validatelogin_with_hash";
    public static String LoginOld1 = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/validatelogin_v2";
    public static String LoginOld = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/validateLogin_Post";
    /**
     * Same service file as the three login fields above; the OTP check is a separate operation on
     * that service.
     */
    public static String OTPVerifyForDevice = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/verifyotp";
    public static String GET_OPERATOR_ALL = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/getoperatorlist";
    public static String GET_CIRCLE = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/getcirclelist";
    public static String PROCESS_RECHARGE = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/processrecharge";
    public static String GET_DEPARTMENT_LIST = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/getdepartment";
    public static String GET_PROBLEM_LIST = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/getproblembydepartment";
    public static String RAISE_COMPLAIN = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/raisecomplain";
    public static String GET_COMPLAIN_LIST = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/raisecomplainlist";
    public static String GET_COMPLAIN_CONVERSATION = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/raisecomplainconversationbyticketid";
    public static String GET_TOP_10_TRANSACTIONS = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/gettop10transactions";
    /**
     * GET_BROWSE_PLANS and GET_BROWSE_PLANS_OLD are two distinct operations on the same service,
     * not aliases.
     */
    public static String GET_BROWSE_PLANS = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/browserechargeplanv2";
    public static String GET_BROWSE_PLANS_OLD = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/browserechargeplan";
    public static String RAISE_COMP_BY_TOP_10_TRANS = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/raisecomplainbytop10transactions";
    public static String FIND_OPERATOR_BY_MOBILENO = BASE_URL_RECHARGE_MY_WEB + "recharge.svc/getoperatordetail";
    /**
     * These two fields spell the service segment in lower case, "validatelogin.svc", unlike the
     * "validateLogin.svc" fields around them; path matching can be case-sensitive, so keep each
     * spelling exactly as written.
     */
    public static String USER_LOCATION_SAVE_VERIFY_OTP = BASE_URL_RECHARGE_MY_WEB + "validatelogin.svc/userlocationsavev1verifyotp";
    public static String USER_LOCATION_SAVE = BASE_URL_RECHARGE_MY_WEB + "validatelogin.svc/userlocationsavev1";

    /**
     * Same service file as the login fields; these list lookups feed the payment fields that
     * follow.
     */
    public static String GET_SALES_REPORT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/getsalesreport";
    public static String GET_PAID_LIST = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/getpaidtolist";
    public static String GET_BANK_LIST = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/getbanklistv2";

    public static String GET_CITY_LIST = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/getcitylist";

    /**
     * One operation per payment mode; the D_ and MD_ triples below follow the same three modes
     * with a different operation prefix.
     */
    public static String NET_BANKING_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/makepaymentinnetbanking";
    public static String CHEQUE_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/makepaymentincheque";
    public static String CASH_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/makepaymentincash";

    /**
     * The four UPI fields are full literals outside any base; CHECK_UPI uses a host name without
     * the www prefix while the three pay pages use one with it, so the strings are not
     * interchangeable.
     */
    public static String CHECK_UPI = "https://retailhub.example/UPI/CheckUPI.aspx";
    /**
     * UPI_ADD_PAYMENT, UPI_ADD_PAYMENT_D and UPI_ADD_PAYMENT_MD differ only in the .aspx page name
     * at the end.
     */
    public static String UPI_ADD_PAYMENT = "https://www.retailhub.example/UPI/Pay.aspx";
    public static String UPI_ADD_PAYMENT_D = "https://www.retailhub.example/UPI/PayDist.aspx";
    public static String UPI_ADD_PAYMENT_MD = "https://www.retailhub.example/UPI/PayMD.aspx";

    /**
     * Same three payment modes as the plain triple above, with operation names carrying the
     * "distributor" prefix in the path.
     */
    public static String D_NET_BANKING_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/distributormakepaymentinnetbanking";
    public static String D_CHEQUE_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/distributormakepaymentincheque";
    public static String D_CASH_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/distributormakepaymentincash";

    /**
     * Same three modes again, with operation names carrying the "masterdistributor" prefix.
     */
    public static String MD_NET_BANKING_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/masterdistributormakepaymentinnetbanking";
    public static String MD_CHEQUE_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/masterdistributormakepaymentincheque";
    public static String MD_CASH_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/masterdistributormakepaymentincash";

    /**
     * A list operation and an accept operation; the _MD pair below mirrors them with the
     * "masterdistributor" prefix.
     */
    public static String GET_COLLECT_PAYMENT_LIST = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/distributorgetcollectpaymentdata";
    public static String ACCEPT_COLLECT_PAYMENT = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/distributorcollectpayment";

    public static String GET_COLLECT_PAYMENT_LIST_MD = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/masterdistributorgetcollectpaymentdata";
    public static String ACCEPT_COLLECT_PAYMENT_MD = BASE_URL_RECHARGE_MY_WEB + "validateLogin.svc/masterdistributorcollectpayment";

    /**
     * The bus fields here sit under bus.svc on BASE_URL_RECHARGE_MY_WEB; the BUS_ fields further
     * down cover the same operations on a separate host, so which set a caller reads decides which
     * backend receives the request.
     */
    public static String GET_SOURCE_CITY = BASE_URL_RECHARGE_MY_WEB + "bus.svc/getcitysource";
    public static String GET_DESTINATION_CITY = BASE_URL_RECHARGE_MY_WEB + "bus.svc/getcitydestination";
    public static String GET_BUS_AVAILABLE = BASE_URL_RECHARGE_MY_WEB + "bus.svc/availabletrips";
    public static String GET_BUS_FILTER_DATA = BASE_URL_RECHARGE_MY_WEB + "bus.svc/getfilterdata";
    public static String GET_BUS_DEFAULT_COMMISSION = BASE_URL_RECHARGE_MY_WEB + "bus.svc/getdefaultcommission";
    public static String GET_BUS_SEAT_LAYOUT = BASE_URL_RECHARGE_MY_WEB + "bus.svc/seatlayout";
    /**
     * Built as BASE_URL_RECHARGE_MY_WEB + "bus.svc/bookbusticket".
     */
    public static String BOOK_BUS_TICKET = BASE_URL_RECHARGE_MY_WEB + "bus.svc/bookbusticket";

    /**
     * Lists, cancellation data and the cancel operation share the bus.svc service with the booking
     * fields above.
     */
    public static String GET_TOP_10_TRANSACTIONS_BUS = BASE_URL_RECHARGE_MY_WEB + "bus.svc/gettop10transactions";
    public static String GET_CANCELLATION_REQUEST_DATA = BASE_URL_RECHARGE_MY_WEB + "bus.svc/getcancellationrequestdata";
    public static String PROCESS_CANCEL_TICKET = BASE_URL_RECHARGE_MY_WEB + "bus.svc/processcancelticket";


    /**
     * All ten BUS_ fields are full literals on one host without a base field, so moving that host
     * means editing each string; their operation names mix casing, as in getCitySource beside
     * GetDefaultCommission.
     */
    public static String BUS_GET_CITY_SOURCE = "https://busapi.retailhub.example/api/bus/getCitySource";
    public static String BUS_GET_CITY_DESTINATION = "https://busapi.retailhub.example/api/bus/getCityDestination";
    public static String BUS_SEARCH = "https://busapi.retailhub.example/api/bus/searchBus";
    public static String BUS_GET_SEAT_LAYOUT = "https://busapi.retailhub.example/api/bus/getSeatLayout";
    public static String BUS_GET_DEFAULT_COMMISSION = "https://busapi.retailhub.example/api/bus/GetDefaultCommission";
    public static String BUS_BOOK_TICKET = "https://busapi.retailhub.example/api/bus/bookTicket";
    public static String BUS_FILTER_DATA = "https://busapi.retailhub.example/api/bus/getfilterdata";
    public static String BUS_TOP_10_TRANSACTIONS = "https://busapi.retailhub.example/api/bus/gettop10transactions";
    public static String BUS_CANCELLATION_REQUEST_DATA = "https://busapi.retailhub.example/api/bus/getcancellationrequestdata";
    public static String BUS_PROCESS_CANCEL_TICKET = "https://busapi.retailhub.example/api/bus/processcancelticket";


    // TBO Flight API
    public static String FLIGHT_TOKEN = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/getflighttoken";
    /**
     * Shares the tboflight.svc service file with FLIGHT_TOKEN above; each field appends only the
     * operation name.
     */
    public static String GET_FLIGHT_CITY = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/getcity";
    public static String FLIGHT_SEARCH = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/searchflight";
    public static String FLIGHT_VERIFY = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/requestfarequote";
    public static String FLIGHT_COUNTRY_LIST = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/getcountry";
    /**
     * Built as BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/bookflight".
     */
    public static String BOOK_FLIGHT_TICKET = BASE_URL_RECHARGE_MY_WEB + "tboflight.svc/bookflight";

    // Own Flight Logo Path
    public static String FLIGHT_LOGO = BASE_URL_RECHARGE_MY_WEB + "flight/";

    // Own Flight API
    public static String FLIGHT_GET_COUNTRY_CODES = "CountryCodes";
    /**
     * This group, from FLIGHT_GET_COUNTRY_CODES through FLIGHT_TICKET_CANCEL, holds only operation
     * names with no scheme or host, so none is a usable URL on its own; each must be joined to a
     * base before a request is made.
     */
    public static String FLIGHT_GET_AIRPORT_CODES = "AirportCodes";
    public static String FLIGHT_GET_FLIGHT_AVAILIBILITY = "FlightAvailibility";
    public static String FLIGHT_VERIFY_FLIGHT_DETAIL = "VerifyFlightDetail";
    public static String FLIGHT_ADDITIONAL_SERVICES = "AdditionalServices";
    public static String FLIGHT_GET_FARE_CALENDER = "FareCalender";
    public static String FLIGHT_GET_BAGGAGE_ALLOWANCE = "BaggageAllowance";
    public static String FLIGHT_GET_BALANCE = "GetBalance";
    public static String FLIGHT_BOOK_FLIGHT = "BookTicket";
    /**
     * Only an operation name, "PNRDetailsVer2", with no host, like the rest of this group.
     */
    public static String FLIGHT_PNR_DETAILS = "PNRDetailsVer2";
    public static String FLIGHT_TICKET_CANCEL = "TicketCancel";

    /**
     * The hotel fields share the hotel.svc service on BASE_URL_RECHARGE_MY_WEB; GET_HOTEL_TOKEN is
     * one more operation on that service, not a separate host.
     */
    public static String GET_HOTEL_TOKEN = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/gethoteltoken";
    public static String GET_COUNTRY_LIST = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/getcountrylist";
    public static String GET_DESTINATION_CITY_LIST = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/getdestinationlist";
    public static String HOTEL_SEARCH = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/searchhotel";
    public static String HOTEL_DETAILS = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/hotelinfo";
    public static String HOTEL_ROOM_DETAILS = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/hotelroom";
    /**
     * HOTEL_BLOCK_ROOM and HOTEL_BOOK_ROOM are two separate operations on hotel.svc.
     */
    public static String HOTEL_BLOCK_ROOM = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/blockhotelroom";
    public static String HOTEL_BOOK_ROOM = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/bookhotelroom";
    public static String GET_TOP_10_TRANSACTIONS_HOTEL = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/gettop10transactions";
    /**
     * Its operation name, "processcancelticket", is the same as PROCESS_CANCEL_TICKET on bus.svc;
     * only the service file tells the two apart.
     */
    public static String PROCESS_CANCEL_HOTEL = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/processcancelticket";
    /**
     * Built as BASE_URL_RECHARGE_MY_WEB + "hotel.svc/hotelcommissionnmarkup".
     */
    public static String HOTEL_COMMISSION = BASE_URL_RECHARGE_MY_WEB + "hotel.svc/hotelcommissionnmarkup";


    /**
     * Ends in a bare slash; each suffix names a .svc file and an operation, as in
     * "BillerDetails.svc/GetBillerList".
     */
    public static String BASE_URL_BIZ_SERVICE = "https://api.retailhub.example/";
    /**
     * The suffix "GenerateToken.svc/GenerateToken" recurs on many of the hosts below; each such
     * field differs only in its base.
     */
    public static String GET_BBPS_TOKEN = BASE_URL_BIZ_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String GET_BBPS_CATEGORY_LIST = BASE_URL_BIZ_SERVICE + "BillerDetails.svc/GetCategoryMaster";
    public static String GET_BBPS_BILLER_LIST = BASE_URL_BIZ_SERVICE + "BillerDetails.svc/GetBillerList";
    public static String GET_BBPS_BILLER_DETAILS = BASE_URL_BIZ_SERVICE + "BillerDetails.svc/GetBillerDetails";
    public static String GET_BBPS_BILL_FETCH_DETAILS = BASE_URL_BIZ_SERVICE + "BillFetch.svc/GetBillFetchDetails";
    public static String GET_BBPS_CCF_CHARGES = BASE_URL_BIZ_SERVICE + "BillerDetails.svc/GetCCFCharges";
    /**
     * The GET_ prefix used throughout this class is part of the field name only; the strings carry
     * no HTTP method, which the caller chooses.
     */
    public static String GET_BBPS_BILLER_PAYMENT = BASE_URL_BIZ_SERVICE + "BillPayment.svc/BillerPayment";
    public static String GET_BBPS_TRANS_HISTORY = BASE_URL_BIZ_SERVICE + "TransactionHistory.svc/GetTransactionHistory";

    /**
     * Base for the GET_YB_ fields, whose suffixes spread across Login.svc, Registration.svc,
     * Pay.svc, EKYC.svc and TransactionHistory.svc.
     */
    public static String BASE_URL_YB_SERVICE = "https://yesbankdmtapi.retailhub.example/";
    /**
     * Same suffix as GET_BBPS_TOKEN, joined to BASE_URL_YB_SERVICE instead of
     * BASE_URL_BIZ_SERVICE.
     */
    public static String GET_YB_TOKEN = BASE_URL_YB_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String GET_YB_LOGIN = BASE_URL_YB_SERVICE + "Login.svc/GetUserDetails";
    public static String GET_YB_PINCODE_MASTER_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetPincodeMasterList";
    public static String GET_YB_BANK_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetBankList";
    public static String GET_YB_STATE_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetStateList";
    public static String GET_YB_CITY_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetCityList";
    public static String GET_YB_BRANCH_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetBranchIFSClist";
    public static String GET_YB_MASTER_IFSC_BANK_LIST = BASE_URL_YB_SERVICE + "Registration.svc/GetMasterIFSCBankList";
    public static String GET_YB_REGISTER_CUSTOMER = BASE_URL_YB_SERVICE + "Registration.svc/RegisterCustomer";
    public static String GET_YB_VERIFY_OTP = BASE_URL_YB_SERVICE + "Registration.svc/VerifyOTP";
    public static String GET_YB_GENERATE_OTP = BASE_URL_YB_SERVICE + "Registration.svc/ResendOTP";
    public static String GET_YB_ADD_BENEFICIARY_DETAILS = BASE_URL_YB_SERVICE + "Registration.svc/AddBeneficiaryDetails";
    public static String GET_YB_DELETE_BENEFICIARY_DETAILS = BASE_URL_YB_SERVICE + "Registration.svc/DeleteBeneficiaryDetails";
    public static String GET_YB_PAY_NOW = BASE_URL_YB_SERVICE + "Pay.svc/PayNow";
    /**
     * The three EKYC.svc fields share one service file on this base.
     */
    public static String GET_YB_WADH_VALUE = BASE_URL_YB_SERVICE + "EKYC.svc/GetWADHValue";
    public static String GET_YB_AADHAR_DATA = BASE_URL_YB_SERVICE + "EKYC.svc/GetAAdharData";
    public static String GET_YB_CONFIRM_EKYC = BASE_URL_YB_SERVICE + "EKYC.svc/ConfirmEKYC";
    /**
     * History, status and refund all sit under TransactionHistory.svc.
     */
    public static String GET_YB_TRANS_HISTORY = BASE_URL_YB_SERVICE + "TransactionHistory.svc/GetTransactionHistory";
    public static String GET_YB_TRANS_STATUS = BASE_URL_YB_SERVICE + "TransactionHistory.svc/GetBankTransactionStatus";
    public static String GET_YB_REFUND = BASE_URL_YB_SERVICE + "TransactionHistory.svc/Refund";

    /**
     * The AEPS service uses "Transaction.svc", singular. The Eldevex and Aadharpay groups below
     * use "Transactions.svc", plural, so copying a suffix between groups requires adjusting that
     * segment.
     */
    public static String BASE_URL_AEPS_SERVICE = "https://aepsapi.retailhub.example/";
    /**
     * Uses the same token suffix as the other hosts; every operation below in this group sits
     * under the singular "Transaction.svc".
     */
    public static String GET_AEPS_TOKEN = BASE_URL_AEPS_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String GET_AEPS_BANK_LIST = BASE_URL_AEPS_SERVICE + "Transaction.svc/GetMasterBankList";
    public static String GET_AEPS_BAL_ENQUIRY = BASE_URL_AEPS_SERVICE + "Transaction.svc/BalanceEnquiry";
    public static String GET_AEPS_TWO_FA_WITHDRAWAL = BASE_URL_AEPS_SERVICE + "Transaction.svc/TwoFAWithdrawal";
    public static String GET_AEPS_TRANS_HISTORY = BASE_URL_AEPS_SERVICE + "Transaction.svc/GetTransactionHistory";

    /**
     * The two-factor operations share the same base and singular service segment as the fields
     * above.
     */
    public static String GET_AEPS_2FA_STATUS = BASE_URL_AEPS_SERVICE + "Transaction.svc/StatusTwoFactorAuthentication";
    public static String GET_AEPS_SEND_2FA_DATA = BASE_URL_AEPS_SERVICE + "Transaction.svc/TwoFactorAuthentication";
    /**
     * Built as BASE_URL_AEPS_SERVICE + "Transaction.svc/" +
     * "EachTimeTwoFactorAuthenticationWithoutAadhaar".
     */
    public static String GET_AEPS_EACH_TIME_SEND_2FA_WITHOUT_AADHAAR_DATA = BASE_URL_AEPS_SERVICE + "Transaction.svc/EachTimeTwoFactorAuthenticationWithoutAadhaar";
    public static String GET_AEPS_2FA_AADHAR_NUMBER = BASE_URL_AEPS_SERVICE + "Transaction.svc/GetTwoFAAadharNumber";
    public static String GET_AEPS_AGENT_DETAIL = BASE_URL_AEPS_SERVICE + "Transaction.svc/GetAgentDetailForAutoFill";


    /**
     * Eldevex agent onboarding sits under "GenerateToken.svc", not "Transactions.svc". See
     * GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING.
     */
    public static String BASE_URL_AEPS_ELDEVEX_SERVICE = "https://fingpayapi.retailhub.example/";
    /**
     * Token endpoint for this host; the withdrawal, history and statement fields below sit under
     * the plural "Transactions.svc".
     */
    public static String GET_AEPS_ELDEVEX_TOKEN = BASE_URL_AEPS_ELDEVEX_SERVICE + "GenerateToken.svc/GenerateToken";

    public static String GET_AEPS_ELDEVEX_BANK_LIST = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/GetMasterBankList";
    public static String GET_AEPS_ELDEVEX_BAL_ENQUIRY = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/BalanceEnquiry";
    /**
     * The plain "Withdrawal" operation, where the singular-service group above has
     * "TwoFAWithdrawal" instead.
     */
    public static String GET_AEPS_ELDEVEX_WITHDRAWAL = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/Withdrawal";
    public static String GET_AEPS_ELDEVEX_TRANS_HISTORY = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/GetTransactionHistory";
    public static String GET_AEPS_ELDEVEX_MINI_STATEMENT = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/MiniStatement";

    public static String GET_AEPS_ELDEVEX_EKYC_STATUS = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/EkycStatus";
    public static String GET_AEPS_ELDEVEX_FOR_EKYC = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/GetOtpForEkyc";
    public static String GET_AEPS_ELDEVEX_RESEND_OTP = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/ResendOtpEkyc";
    public static String GET_AEPS_ELDEVEX_VERIFY_OTP = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/VerifyOtpEkyc";
    public static String SEND_AEPS_ELDEVEX_EKYC_DATA = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/Ekyc";

    public static String GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING = BASE_URL_AEPS_ELDEVEX_SERVICE + "GenerateToken.svc/AgentAutoOnboarding";


    /**
     * The two-factor operations, under the plural service segment of this host.
     */
    public static String GET_AEPS_ELDEVEX_2FA_STATUS = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/StatusTwoFactorAuthentication";
    public static String GET_AEPS_ELDEVEX_SEND_2FA_DATA = BASE_URL_AEPS_ELDEVEX_SERVICE + "Transactions.svc/TwoFactorAuthentication";


    /**
     * The host name begins with a capital letter; host names are case-insensitive in DNS, so this
     * does not change which server is reached.
     */
    public static String BASE_URL_AADHARPAY_SERVICE = "https://Aadharpayapi.retailhub.example/";
    /**
     * Same token suffix as the other hosts, joined to BASE_URL_AADHARPAY_SERVICE.
     */
    public static String GET_AADHARPAY_TOKEN = BASE_URL_AADHARPAY_SERVICE + "GenerateToken.svc/GenerateToken";

    /**
     * Its operation names repeat those of the group above; only the base differs, so copying a
     * field between the two groups also means changing its base.
     */
    public static String GET_AADHARPAY_BANK_LIST = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/GetMasterBankList";
    public static String GET_AADHARPAY_WITHDRAWAL = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/Withdrawal";
    public static String GET_AADHARPAY_TRANS_HISTORY = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/GetTransactionHistory";
    public static String GET_AADHARPAY_MINI_STATEMENT = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/MiniStatement";

    /**
     * The eKYC steps here mirror those of the previous group on this host.
     */
    public static String GET_AADHARPAY_EKYC_STATUS = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/EkycStatus";
    public static String GET_AADHARPAY_FOR_EKYC = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/GetOtpForEkyc";
    public static String GET_AADHARPAY_RESEND_OTP = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/ResendOtpEkyc";
    public static String GET_AADHARPAY_VERIFY_OTP = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/VerifyOtpEkyc";
    public static String SEND_AADHARPAY_EKYC_DATA = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/Ekyc";

    /**
     * Like its counterpart in the previous group, onboarding here sits under the token service
     * rather than the plural transaction service.
     */
    public static String GET_AADHARPAY_AGENT_AUTO_ON_BOARDING = BASE_URL_AADHARPAY_SERVICE + "GenerateToken.svc/AgentAutoOnboarding";

    /**
     * Built from BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/" and the operation name.
     */
    public static String GET_AADHARPAY_2FA_STATUS = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/StatusTwoFactorAuthentication";
    public static String GET_AADHARPAY_SEND_2FA_DATA = BASE_URL_AADHARPAY_SERVICE + "Transactions.svc/TwoFactorAuthentication";


    //FINO MATM
    public static String BASE_URL_FINO_MATM_SERVICE = "https://mosmicroatmapi.retailhub.example/";
    /**
     * Token endpoint for this host; the next three fields all sit under MicroService.svc.
     */
    public static String GET_MATM_TOKEN = BASE_URL_FINO_MATM_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String MATM_CREATE_HEADER_REQUEST = BASE_URL_FINO_MATM_SERVICE + "MicroService.svc/CreateHeaderRequest";
    public static String MATM_CREATE_REQUEST = BASE_URL_FINO_MATM_SERVICE + "MicroService.svc/CreateTransactionRequest";
    /**
     * A history endpoint on BASE_URL_FINO_MATM_SERVICE, not on BASE_URL_AEPS_SERVICE, despite
     * "AEPS" in its field name.
     */
    public static String GET_FINO_AEPS_TRANS_HISTORY = BASE_URL_FINO_MATM_SERVICE + "MicroService.svc/TransactionHistory";


    //DMT
    public static String BASE_URL_DMT_SERVICE = "https://edmtapi.retailhub.example/";
    /**
     * Token endpoint for BASE_URL_DMT_SERVICE; the operations below are spread across Login.svc,
     * Registration.svc, TransactionHistory.svc and Pay.svc.
     */
    public static String GET_DMT_TOKEN = BASE_URL_DMT_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String GET_DMT_LOGIN = BASE_URL_DMT_SERVICE + "Login.svc/GetUserDetails";
    public static String GET_RECIPIENTS = BASE_URL_DMT_SERVICE + "Login.svc/GetRecipients";
    public static String GET_DMT_IFSC_DETAILS = BASE_URL_DMT_SERVICE + "Login.svc/GetIfscDetails";
    public static String GET_DMT_REGISTER_CUSTOMER = BASE_URL_DMT_SERVICE + "Registration.svc/RegisterCustomer";
    public static String GET_DMT_GENERATE_OTP = BASE_URL_DMT_SERVICE + "Registration.svc/ResendOTP";
    public static String GET_DMT_VERIFY_OTP = BASE_URL_DMT_SERVICE + "Registration.svc/VerifyOTP";
    public static String GET_DMT_BANK_LIST = BASE_URL_DMT_SERVICE + "Registration.svc/GetMasterIFSCBankList";
    public static String GET_DMT_ADD_BENE_WITH_IFSC = BASE_URL_DMT_SERVICE + "Registration.svc/AddBeneficiaryDetailsWithIFSC";
    public static String GET_DMT_ADD_BENE_WITHOUT_IFSC = BASE_URL_DMT_SERVICE + "Registration.svc/AddBeneficiaryDetailsWithoutIFSC";
    public static String CHECK_IS_BANK_VERIFICATION_AVAILABLE_DMT = BASE_URL_DMT_SERVICE + "Registration.svc/CheckIsBankVerificationAvailable";
    public static String VERIFY_BENEFICIARY_DMT = BASE_URL_DMT_SERVICE + "Registration.svc/VerifyBeneficiary";
    public static String DELETE_BENEFICIARY_DMT = BASE_URL_DMT_SERVICE + "Registration.svc/DeleteBeneficiaryDetails";
    public static String GET_DMT_TRANS_HISTORY = BASE_URL_DMT_SERVICE + "TransactionHistory.svc/GetTransactionHistory";
    public static String GET_DMT_TRANS_STATUS = BASE_URL_DMT_SERVICE + "TransactionHistory.svc/GetBankTransactionStatus";
    public static String GET_DMT_PAY_NOW = BASE_URL_DMT_SERVICE + "Pay.svc/PayNow";
    public static String GET_DMT_SEND_OTP_REFUND = BASE_URL_DMT_SERVICE + "Registration.svc/SendOTPRefund";
    public static String GET_DMT_REFUND = BASE_URL_DMT_SERVICE + "TransactionHistory.svc/Refund";
    /**
     * These two fields point at .aspx pages directly under the base rather than at .svc operations
     * like the rest of the group.
     */
    public static String GET_DMT_OFFLINE_KYC = BASE_URL_DMT_SERVICE + "KYC.aspx";
    public static String GET_DMT_MANUAL_KYC = BASE_URL_DMT_SERVICE + "ManualKYC.aspx";


    //YESBANK DMT
    public static String BASE_URL_DMT_YB_SERVICE = "https://mosdmt.retailhub.example/";
    /**
     * Token endpoint for this host; every other field in the group sits under
     * RegistrationService.svc, including login, payment and eKYC operations.
     */
    public static String GET_DMT_YB_TOKEN = BASE_URL_DMT_YB_SERVICE + "GenerateToken.svc/GenerateToken";
    public static String GET_DMT_YB_LOGIN = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/Login";
    public static String GET_DMT_YB_REGISTER = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/Register";
    /**
     * The "BindData" operation backs the field named GET_DMT_YB_RECIPIENTS.
     */
    public static String GET_DMT_YB_RECIPIENTS = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/BindData";
    public static String GET_DMT_YB_ADD_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/AddBeneficiary";
    public static String GET_DMT_YB_VERIFY_OTP_ADD_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/AddbeneficiaryVerifyOTP";
    public static String GET_DMT_YB_DELETE_BENEFICIARY = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/DeleteBeneficiary";
    public static String GET_DMT_YB_VERIFY_OTP_DELETE_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/DeleteBeneficiaryVerifyOTP";
    public static String GET_DMT_YB_PINCODE_LIST = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/SearchPincodes";
    public static String GET_DMT_YB_ADD_BENE_RESEND_OTP = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/AddbeneficiaryResendOTP";
    /**
     * Activation has its own request and OTP-verify pair, as do add and delete above.
     */
    public static String GET_DMT_YB_ACTIVE_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/ActivateBeneficiary";
    public static String GET_DMT_YB_VERIFY_OTP_ACTIVE_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/ActivateBeneficiaryVerifyOTP";
    public static String GET_DMT_YB_VALIDATE_BENE = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/Validatebenificiary";
    public static String GET_DMT_YB_TRANS_HISTORY = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/TransactionHistory";
    public static String GET_DMT_YB_UPDATE_SENDER_DETAILS = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/UpdateSenderDetails";
    public static String GET_DMT_YB_BANK_LIST = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/BankList";
    public static String GET_DMT_YB_PAY_NOW = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/PayAmount";
    public static String GET_DMT_YB_UPDATE_TRANS_STATUS = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/UpdateTransactionStatus";
    /**
     * The field named for sending a refund OTP points at the operation "Refund"; the OTP check is
     * the separate "RefundVerifyOTP" on the next line.
     */
    public static String GET_DMT_YB_SEND_OTP_REFUND = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/Refund";
    public static String GET_DMT_YB_VERIFY_OTP_REFUND = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/RefundVerifyOTP";
    public static String GET_DMT_YB_GET_SENDER_AADHAR_DATA = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/GetSenderAadharData";
    public static String GET_DMT_YB_GET_WADH_FOR_EKYC = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/GetWadhForSenderEkyc";
    public static String GET_DMT_YB_SENDER_EKYC = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/SenderEkyc";

    /**
     * These agent eKYC fields use BASE_URL_DMT_YB_SERVICE even though "DMT" is absent from their
     * names.
     */
    public static String GET_EKYC_WADH_FOR_AGENT = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/GetWadhForAgentEkyc";
    public static String GET_EKYC_AGENT_AADHAR_DATA = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/GetAgentAadharData";
    public static String SAVE_EKYC_AADHAR_DATA = BASE_URL_DMT_YB_SERVICE + "RegistrationService.svc/AgentEkyc";

    //YESBANK DMT SOR
    public static String BASE_URL_DMT_YB_SOR_SERVICE = "https://edmtkycsorapi.retailhub.example/";
    /**
     * Suffixes here start with "api/DMT/", so the base keeps only its trailing slash and the
     * "api/" segment lives in each suffix.
     */
    public static String GET_DMT_YB_SOR_TOKEN = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/GenerateAuthenticationToken";
    public static String GET_DMT_YB_SOR_LOGIN = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/Login";
    public static String GET_DMT_YB_SOR_PINCODE_LIST = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/SearchPincodes";
    public static String GET_DMT_YB_SOR_REGISTER = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/Register";
    public static String GET_DMT_YB_SOR_BENEFICIARY_LIST = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/BeneficieryList";
    public static String GET_DMT_YB_SOR_BANK_LIST = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/BankList";
    public static String GET_DMT_YB_SOR_ADD_BENE_GET_OTP = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/AddBeneficiaryGetOTP";
    public static String GET_DMT_YB_SOR_ADD_BENE_SUBMIT_OTP = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/AddBeneficiarySubmitOTP";
    public static String GET_DMT_YB_SOR_BENE_ACTIVE_DEACTIVE = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/BeneficiaryActivationDeactivation";
    public static String GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/ValidateBeneficiaryWithBank";
    public static String GET_DMT_YB_SOR_FUND_TRANSFER = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/FundTransfer";
    public static String GET_DMT_YB_SOR_UPDATE_TRANSACTION_STATUS = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/UpdateTransactionStatus";
    /**
     * Refund takes two calls: GenerateRefundOTP, then RefundVerifyOTP on the next line.
     */
    public static String GET_DMT_YB_SOR_GENERATE_REFUND_OTP = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/GenerateRefundOTP";
    public static String GET_DMT_YB_SOR_REFUND_VERIFY_OTP = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/RefundVerifyOTP";
    public static String GET_DMT_YB_SOR_TRANS_HISTORY = BASE_URL_DMT_YB_SOR_SERVICE + "api/DMT/TransactionHistory";


    /**
     * These eKYC fields switch from the "api/DMT/" path to "api/Kyc/" on the same host.
     */
    public static String GET_DMT_YB_SOR_AGENT_DETAIL = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/GetAgentDetailForAutoFill";
    public static String GET_DMT_YB_SOR_GET_OTP_FOR_EKYC = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/GetOtpForSorSenderEkyc";
    public static String GET_DMT_YB_SOR_SUBMIT_OTP_FOR_EKYC = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/SubmitOtpForSorSenderEkyc";
    public static String GET_DMT_YB_SOR_SENDER_EKYC_DATA = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/SenderEkyc";
    public static String GET_DMT_YB_SOR_OTP_FOR_AGENT_KYC = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/GetOtpForSorAgentEkyc";
    public static String GET_DMT_YB_SOR_SUBMIT_OTP_FOR_AGENT = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/SubmitOtpForSorAgentEkyc";
    public static String GET_DMT_YB_SOR_AGENT_EKYC_DATA = BASE_URL_DMT_YB_SOR_SERVICE + "api/Kyc/AgentEkyc";


    //DMT NSDL
    public static String BASE_URL_DMT_NSDL_SERVICE = "https://ndmtapi.retailhub.example/";
    /**
     * Uses the same "api/DMT/" path scheme as the group above, on a different host; many operation
     * names repeat between the two, so the base alone decides which backend is reached.
     */
    public static String GET_DMT_NSDL_TOKEN = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/GenerateAuthenticationToken";
    public static String GET_DMT_NSDL_AGENT_REGISTRATION_STATUS = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/AgentRegistrationStatus";
    public static String SAVE_DMT_NSDL_AGENT_REGISTRATION_DATA = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/AgentRegistration";
    public static String GET_DMT_NSDL_LOGIN = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/Login";
    public static String GET_DMT_NSDL_AGENT_DETAIL = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/GetAgentDetailForAutoFill";
    public static String GET_DMT_NSDL_REGISTER = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/Register";
    public static String GET_DMT_NSDL_BENEFICIARY_LIST = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/BeneficieryList";
    public static String GET_DMT_NSDL_ADD_BENEFICIARY = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/AddBeneficiary";
    public static String GET_DMT_NSDL_DELETE_BENEFICIARY = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/DeleteBeneficiary";
    public static String GET_DMT_NSDL_BANK_LIST = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/BankList";
    public static String GET_DMT_NSDL_PINCODE_LIST = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/SearchPincodes";
    public static String GET_DMT_NSDL_VALIDATE_BENE_WITH_BANK = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/ValidateBeneficiaryWithBank";
    /**
     * Built as BASE_URL_DMT_NSDL_SERVICE + "api/DMT/FundTransfer".
     */
    public static String GET_DMT_NSDL_FUND_TRANSFER = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/FundTransfer";
    public static String GET_DMT_NSDL_TRANS_HISTORY = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/TransactionHistory";
    public static String GET_DMT_NSDL_UPDATE_TRANSACTION_STATUS = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/UpdateTransactionStatus";
    public static String GET_DMT_NSDL_GENERATE_REFUND_OTP = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/GenerateRefundOTP";
    public static String GET_DMT_NSDL_REFUND_VERIFY_OTP = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/RefundVerifyOTP";
    /**
     * Built as BASE_URL_DMT_NSDL_SERVICE + "api/DMT/RelatedTransactions".
     */
    public static String GET_DMT_NSDL_RELATED_TRANS = BASE_URL_DMT_NSDL_SERVICE + "api/DMT/RelatedTransactions";


    //Balance Transfer
    public static String BASE_URL_BALANCE_TRANSFER_SERVICE = "https://balancetransferapi.retailhub.example/";
    /**
     * Token endpoint for BASE_URL_BALANCE_TRANSFER_SERVICE; all other operations in this group sit
     * under Transactions.svc.
     */
    public static String GET_BAL_TRANSFER_TOKEN = BASE_URL_BALANCE_TRANSFER_SERVICE + "GenerateToken.svc/GenerateToken";
    /**
     * Two history fields here: this one points at GetTransactionHistory, while
     * GET_TRANSACTION_HISTORY_BAL_TRANS points at GetBalanceTransferHistory.
     */
    public static String GET_DASHBOARD_TRANSACTION_HISTORY_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/GetTransactionHistory";
    public static String OTP_GENERATE_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/Otp";
    public static String RESEND_OTP_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/ResendOtp";
    public static String BALANCE_TRANSFER = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/BalanceTransfer";
    public static String GET_TRANSACTION_HISTORY_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/GetBalanceTransferHistory";
    public static String BALANCE_STATUS_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/BalanceTransferStatus";
    public static String GET_AGENT_BANK_DETAIL_BAL_TRANS = BASE_URL_BALANCE_TRANSFER_SERVICE + "Transactions.svc/AgentBankDetail";


    //MATM Yes Bank
    public static String BASE_URL_MATM_YB_SERVICE = "https://yesbankmicroatmapi.retailhub.example/api/";
    /**
     * This base ends in "/api/", and its suffixes use a controller/action form with no .svc file.
     */
    public static String GET_MATM_YB_TOKEN = BASE_URL_MATM_YB_SERVICE + "GenerateToken/GenerateToken";
    public static String GET_MATM_YB_GET_REFERENCE_NO = BASE_URL_MATM_YB_SERVICE + "Transaction/GetReferenceNumber";
    public static String UPDATE_MATM_YB_TARNS_DATA = BASE_URL_MATM_YB_SERVICE + "Transaction/UpdateTransactionData";
    public static String GET_MATM_YB_TRANS_HISTORY = BASE_URL_MATM_YB_SERVICE + "Transaction/TransactionHistory";


    //MATM ICICI ELDEVEX
    public static String BASE_URL_MATM_ICICI_ELDEVEX_SERVICE = "https://icicimicroatmapi.retailhub.example/api/";
    /**
     * Same controller/action suffixes as the previous group, on a different base, plus a
     * status-check operation.
     */
    public static String GET_MATM_ICICI_ELDEVEX_TOKEN = BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "GenerateToken/GenerateToken";
    public static String GET_MATM_ICICI_ELDEVEX_GET_REFERENCE_NO = BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "Transaction/GetReferenceNumber";
    public static String UPDATE_MATM_ICICI_ELDEVEX_TARNS_DATA = BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "Transaction/UpdateTransactionData";
    public static String GET_MATM_ICICI_ELDEVEX_TRANS_HISTORY = BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "Transaction/TransactionHistory";
    /**
     * Built as BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "Transaction/StatusCheckFromBank".
     */
    public static String GET_MATM_ICICI_ELDEVEX_CHECK_STATUS = BASE_URL_MATM_ICICI_ELDEVEX_SERVICE + "Transaction/StatusCheckFromBank";


    //CMS UBER
    public static String BASE_URL_CMS_UBER_SERVICE = "https://ubercmsapi.retailhub.example/API/";
    /**
     * The base ends in "/API/" in upper case, and both suffixes start with "Uber/"; keep the
     * casing of both parts as written, since path matching can be case-sensitive.
     */
    public static String GET_CMS_UBER_TOKEN = BASE_URL_CMS_UBER_SERVICE + "Uber/GenerateAuthenticationToken";
    /**
     * Built as BASE_URL_CMS_UBER_SERVICE + "Uber/TransactionHistory".
     */
    public static String GET_CMS_UBER_TRANS_HISTORY = BASE_URL_CMS_UBER_SERVICE + "Uber/TransactionHistory";



}
