/*
 * Gathers app-wide values in one class of static fields. These are string constants that replies
 * and service ids are compared with, int request codes that tag each API call so the listener
 * receiving replies can tell them apart, and mutable statics that one screen writes and a later
 * screen reads. The final String and int fields are compile-time constants that Java copies into
 * every class using them. The non-final statics are shared by all screens of the process and start
 * from the values below in each new process. They are not kept in any screen's saved state, so a
 * reader must not assume a writer ran first.
 */
package com.obvoria.utils;

import com.obvoria.dmtyb.gson.resp.DMTYBLoginResp;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide values: API request codes (distinct ints, passed to APIManager and matched in the
 * listeners), the strings replies are compared with, and the state screens share through statics.
 */
public class Constant {
    // App type. The code compares the build's type, the literal "Distributor", with these three,
    // so this build takes the Distributor branches.
    public static final String AGENT = "Agent";
    /**
     * These are compared as Strings, so a check must use equals rather than ==. equals is
     * case-sensitive, so "distributor" does not match DISTRIBUTOR.
     */
    public static final String DISTRIBUTOR = "Distributor";
    /**
     * One word with no space, so "Master Distributor" is not equal to MASTER_DISTRIBUTOR.
     */
    public static final String MASTER_DISTRIBUTOR = "MasterDistributor";

    // Success values of the replies: LoginInfo.StatusCode, "ResponseCode" ("1" is another case) and "Status".
    public static final String STATUS_CODE = "1";
    /**
     * The success codes differ: "1" for StatusCode and "0" for ResponseCode. Checking a
     * ResponseCode against STATUS_CODE would read its "0" success as a failure.
     */
    public static final String RESPONSE_CODE = "0";
    /**
     * Mixed case: equals accepts only "Success", while equalsIgnoreCase also accepts "SUCCESS".
     * MATMYBTransHistoryAdapter uses equalsIgnoreCase for its own "Success" literal.
     */
    public static final String SUCCESS = "Success";

    // Service ids of GetAgentServices (listMerchantInfo[].MerchantID).
    public static final String RECHARGE_MID = "1";
    /**
     * Service ids are strings matched against text, so compare whole values. "10" to "19" all
     * begin with RECHARGE_MID's "1", so startsWith or contains would mistake them for it.
     */
    public static final String BBPS_MID = "2";
    public static final String BILL_PAY_MID = "3";
    public static final String CREDIT_CARD_BILL_MID = "4";
    public static final String HOTEL_BOOK_MID = "5";
    public static final String BUS_BOOK_MID = "6";
    public static final String FLIGHT_BOOK_MID = "7";
    public static final String IRCTC_MID = "8";
    public static final String MATM_MID = "9";
    /**
     * The Yes Bank and ICICI mATM services keep separate ids even though the Yes Bank history
     * reply extends the ICICI one. A test for either id does not cover the other.
     */
    public static final String MATM_YB_MID = "10";
    public static final String MATM_ICICI_MID = "11";
    public static final String AEPS_ICICI_MID = "12";
    public static final String AEPS_YES_BANK_MID = "13";
    public static final String AADHAR_PAY_MID = "14";
    public static final String DMT_YES_BANK_MID = "15";
    public static final String YB_SOR_DMT_MID = "16";
    public static final String NSDL_DMT_MID = "17";
    public static final String DIGITAL_TRANSFER_MID = "18";
    public static final String AIRTEL_CMS_MID = "19";
    public static final String CMS_UBER_MID = "20";
    /**
     * The ids run from "1" to "21" with none repeated, and a service id added here must not reuse
     * any of them.
     */
    public static final String EPAN_CARD_MID = "21";

    // Bus types and ticket status.
    public static final String AC = "AC";
    /**
     * NON_AC holds a space and every value is capitalised, so filter text must match exactly;
     * "Non-AC" or "non ac" fails an equals test.
     */
    public static final String NON_AC = "Non AC";
    public static final String SEATER = "Seater";
    public static final String SLEEPER = "Sleeper";
    public static final String BOOKED = "Booked";

    // API request codes.
    public static final int APP_VERSION = 101;
    /**
     * Each request code must differ from every other in the class, since a reply is matched by its
     * code alone. Values 101 to 272 run without gaps, then come 400, 401 to 427, 701 to 704, 1101
     * to 1103 and 1151 to 1154. Check all of these before adding a code.
     */
    public static final int BOOK_BUS_TICKET = 102;
    public static final int BOOK_FLIGHT_TICKET = 103;
    public static final int DELETE_BENEFICIARY_DMT = 104;
    public static final int DMT_CHECK_BANK_VERIFICATION = 105;
    public static final int DMT_VERIFY_BENEFICIARY = 106;
    public static final int FINO_TRANS_HISTORY = 107;
    public static final int FLIGHT_ADDITIONAL_SERVICES = 108;
    public static final int FLIGHT_AVAILABLE_LIST = 109;
    public static final int FLIGHT_BAGGAGE_ALLOWANCE = 110;
    public static final int FLIGHT_CANCEL_TICKET = 111;
    public static final int FLIGHT_COUNTRY_LIST = 112;
    public static final int FLIGHT_FARE_CALENDER = 113;
    public static final int FLIGHT_GET_BALANCE = 114;
    public static final int FLIGHT_GET_PNR_DETAILS = 115;
    public static final int FLIGHT_VERIFY_DETAIL = 116;
    public static final int GETCIRCLE = 117;
    public static final int GETOPERATOR_ALL = 118;
    public static final int GET_AEPS_ELDEVEX_AGENT_AUTO_ON_BOARDING = 119;
    public static final int GET_AEPS_ELDEVEX_EKYC_STATUS = 120;
    public static final int GET_AEPS_ELDEVEX_MINI_STATEMENT = 121;
    public static final int GET_AEPS_ELDEVEX_OTP_FOR_EKYC = 122;
    public static final int GET_AEPS_ELDEVEX_RESEND_OTP = 123;
    public static final int GET_AEPS_ELDEVEX_TOKEN = 124;
    public static final int GET_AEPS_ELDEVEX_TRANS_HISTORY = 125;
    public static final int GET_AEPS_ELDEVEX_VERIFY_OTP = 126;
    /**
     * GET_AEPS_TOKEN (127) and GET_AEPS_ELDEVEX_TOKEN (124) differ only in the module part of the
     * name. A reply handled under the wrong one lands in the other module's branch.
     */
    public static final int GET_AEPS_TOKEN = 127;
    public static final int GET_AEPS_TRANS_HISTORY = 128;
    public static final int GET_AGENT_SERVICES = 129;
    public static final int GET_BAL_TRANS_HISTORY = 130;
    public static final int GET_BAL_TRANS_STATUS = 131;
    public static final int GET_BBPS_BILLER_DETAILS = 132;
    public static final int GET_BBPS_BILLER_LIST = 133;
    public static final int GET_BBPS_BILLER_PAYMENT = 134;
    public static final int GET_BBPS_BILL_FETCH_DETAILS = 135;
    public static final int GET_BBPS_CATEGORY_LIST = 136;
    public static final int GET_BBPS_CCF_CHARGES = 137;
    public static final int GET_BBPS_TOKEN = 138;
    public static final int GET_BBPS_TRANS_HISTORY = 139;
    public static final int GET_BROWSE_PLANS = 140;
    public static final int GET_BUS_AVAILABLE_LIST = 141;
    public static final int GET_BUS_DEFAULT_COMMISSION = 142;
    public static final int GET_BUS_FILTER_DATA = 143;
    public static final int GET_BUS_SEAT_LAYOUT = 144;
    public static final int GET_CMS_UBER_TOKEN = 145;
    public static final int GET_CMS_UBER_TRANS_HISTORY = 146;
    public static final int GET_COMPLAIN_LIST = 147;
    public static final int GET_DEPARTMENT_LIST = 148;
    public static final int GET_DESTINATION_CITY_LIST = 149;
    public static final int GET_DMT_ADD_BENEFICIARY = 150;
    public static final int GET_DMT_BANK_LIST = 151;
    public static final int GET_DMT_GENERATE_OTP = 152;
    public static final int GET_DMT_IFSC_DETAILS = 153;
    /**
     * Several modules have their own login code: GET_DMT_LOGIN 154, GET_DMT_NSDL_LOGIN 163,
     * GET_DMT_YB_SOR_LOGIN 207, GET_YB_LOGIN 244 and GET_DMT_YB_LOGIN 425. Each reply must be
     * handled under the code its request used.
     */
    public static final int GET_DMT_LOGIN = 154;
    public static final int GET_DMT_MANUAL_KYC = 155;
    public static final int GET_DMT_NSDL_ADD_BENEFICIARY = 156;
    public static final int GET_DMT_NSDL_AGENT_DETAIL = 157;
    public static final int GET_DMT_NSDL_AGENT_REGISTRATION_DATA = 158;
    public static final int GET_DMT_NSDL_AGENT_REGISTRATION_STATUS = 159;
    public static final int GET_DMT_NSDL_BANK_LIST = 160;
    public static final int GET_DMT_NSDL_BENEFICIARY_LIST = 161;
    public static final int GET_DMT_NSDL_DELETE_BENEFICIARY = 162;
    public static final int GET_DMT_NSDL_LOGIN = 163;
    public static final int GET_DMT_NSDL_PAY_NOW = 164;
    public static final int GET_DMT_NSDL_PINCODE_LIST = 165;
    public static final int GET_DMT_NSDL_RELATED_TRANS = 166;
    public static final int GET_DMT_NSDL_SEND_OTP_REFUND = 167;
    public static final int GET_DMT_NSDL_TOKEN = 168;
    public static final int GET_DMT_NSDL_TRANS_HISTORY = 169;
    public static final int GET_DMT_NSDL_UPDATE_TRANS_STATUS = 170;
    public static final int GET_DMT_NSDL_VALIDATE_BENE_WITH_BANK = 171;
    public static final int GET_DMT_NSDL_VERIFY_OTP_REFUND = 172;
    public static final int GET_DMT_OFFLINE_KYC = 173;
    public static final int GET_DMT_PAY_NOW = 174;
    public static final int GET_DMT_RECIPIENTS = 175;
    public static final int GET_DMT_REFUND = 176;
    public static final int GET_DMT_SEND_OTP_REFUND = 177;
    public static final int GET_DMT_TRANS_HISTORY = 178;
    public static final int GET_DMT_TRANS_STATUS = 179;
    public static final int GET_DMT_VERIFY_OTP = 180;
    public static final int GET_DMT_YB_ACTIVE_BENE = 181;
    public static final int GET_DMT_YB_ACTIVE_BENE_VERIFY_OTP = 182;
    public static final int GET_DMT_YB_ADD_BENEFICIARY = 183;
    public static final int GET_DMT_YB_ADD_BENE_RESEND_OTP = 184;
    public static final int GET_DMT_YB_ADD_BENE_VERIFY_OTP = 185;
    public static final int GET_DMT_YB_BANK_LIST = 186;
    public static final int GET_DMT_YB_DELETE_BENEFICIARY = 187;
    public static final int GET_DMT_YB_DELETE_BENE_VERIFY_OTP = 188;
    public static final int GET_DMT_YB_EDIT_PROFILE = 189;
    public static final int GET_DMT_YB_GET_SENDER_AADHAR_DATA = 190;
    public static final int GET_DMT_YB_GET_WADH_FOR_EKYC = 191;
    public static final int GET_DMT_YB_PAY_NOW = 192;
    public static final int GET_DMT_YB_PINCODE_LIST = 193;
    public static final int GET_DMT_YB_RECIPIENTS = 194;
    public static final int GET_DMT_YB_REGISTER_CUSTOMER = 195;
    public static final int GET_DMT_YB_SEND_OTP_REFUND = 196;
    public static final int GET_DMT_YB_SEND_SENDER_EKYC = 197;
    public static final int GET_DMT_YB_SOR_ACTIVE_DEACTIVE_BENE = 198;
    public static final int GET_DMT_YB_SOR_ADD_BENEFICIARY = 199;
    public static final int GET_DMT_YB_SOR_ADD_BENE_VERIFY_OTP = 200;
    public static final int GET_DMT_YB_SOR_AGENT_DETAIL = 201;
    public static final int GET_DMT_YB_SOR_AGENT_KYC_DATA = 202;
    public static final int GET_DMT_YB_SOR_BANK_LIST = 203;
    public static final int GET_DMT_YB_SOR_BENEFICIARY_LIST = 204;
    public static final int GET_DMT_YB_SOR_KYC_SENDER_OTP = 205;
    public static final int GET_DMT_YB_SOR_KYC_SENDER_SUBMIT_OTP = 206;
    public static final int GET_DMT_YB_SOR_LOGIN = 207;
    public static final int GET_DMT_YB_SOR_PAY_NOW = 208;
    public static final int GET_DMT_YB_SOR_PINCODE_LIST = 209;
    public static final int GET_DMT_YB_SOR_REGISTER = 210;
    public static final int GET_DMT_YB_SOR_SENDER_KYC_DATA = 211;
    public static final int GET_DMT_YB_SOR_SEND_OTP_REFUND = 212;
    public static final int GET_DMT_YB_SOR_TOKEN = 213;
    public static final int GET_DMT_YB_SOR_TRANS_HISTORY = 214;
    public static final int GET_DMT_YB_SOR_UPDATE_TRANS_STATUS = 215;
    public static final int GET_DMT_YB_SOR_VALIDATE_BENE_WITH_BANK = 216;
    public static final int GET_DMT_YB_SOR_VERIFY_OTP_REFUND = 217;
    /**
     * GET_DMT_YB_TRANS_HISTORY (218), GET_DMT_YB_SOR_TRANS_HISTORY (214) and GET_YB_TRANS_HISTORY
     * (251) are three separate codes despite their similar names.
     */
    public static final int GET_DMT_YB_TRANS_HISTORY = 218;
    public static final int GET_DMT_YB_UPDATE_TRANS_STATUS = 219;
    public static final int GET_DMT_YB_VALIDATE_BENE = 220;
    public static final int GET_DMT_YB_VERIFY_OTP_REFUND = 221;
    public static final int GET_EKYC_GET_AADHAR_DATA = 222;
    public static final int GET_EKYC_WADH_FOR_AGENT = 223;
    public static final int GET_FLIGHT_AIRPORT_CODES_LIST = 224;
    public static final int GET_HOTEL_COUNTRY_LIST = 225;
    public static final int GET_MATM_ICICI_GET_REF_NO = 226;
    public static final int GET_MATM_ICICI_TOKEN = 227;
    public static final int GET_MATM_ICICI_TRANS_HISTORY = 228;
    public static final int GET_MATM_ICICI_TRANS_STATUS = 229;
    public static final int GET_MATM_TOKEN = 230;
    public static final int GET_MATM_YB_TOKEN = 231;
    public static final int GET_MATM_YB_TRANS_HISTORY = 232;
    public static final int GET_NOTIFICATION = 233;
    public static final int GET_PROBLEM_LIST = 234;
    public static final int GET_SOURCE_CITY_LIST = 235;
    public static final int GET_TOP_10_TRANSACTIONS_BUS = 236;
    public static final int GET_TOP_10_TRANSACTIONS_HOTEL = 237;
    /**
     * This one is out of numeric order: by name it sits between 237 and 238, but it holds 400. So
     * 400 is taken, and the later block begins at 401.
     */
    public static final int GET_TOP_10_TRANSACTIONS = 400;
    public static final int GET_YB_ADD_BENE_DETAILS = 238;
    public static final int GET_YB_BANK_LIST = 239;
    public static final int GET_YB_BRANCH_LIST = 240;
    public static final int GET_YB_CITY_LIST = 241;
    public static final int GET_YB_DELETE_BENE_DETAILS = 242;
    public static final int GET_YB_GENERATE_OTP = 243;
    public static final int GET_YB_LOGIN = 244;
    public static final int GET_YB_MASTER_IFSC_BANK_LIST = 245;
    public static final int GET_YB_MASTER_PINCODE_LIST = 246;
    public static final int GET_YB_PAY_NOW = 247;
    public static final int GET_YB_REFUND = 248;
    public static final int GET_YB_REGISTER_CUSTOMER = 249;
    public static final int GET_YB_STATE_LIST = 250;
    public static final int GET_YB_TRANS_HISTORY = 251;
    public static final int GET_YB_TRANS_STATUS = 252;
    public static final int GET_YB_VERIFY_OTP = 253;
    public static final int GET_YB_WADH_VALUE = 254;
    public static final int HOTEL_BLOCK_ROOM = 255;
    public static final int HOTEL_BOOK_ROOM = 256;
    public static final int MATM_FINO_CREATE_HEADER_REQ = 257;
    public static final int MATM_FINO_CREATE_REQUEST = 258;
    public static final int OTP_VERIFY_FOR_DEVICE = 259;
    /**
     * The balance-transfer OTP codes are spread out: OTP_WITH_BAL_TRANS is 260,
     * RESEND_OTP_BAL_TRANS 263 and OTP_GENERATE_BAL_TRANS 426.
     */
    public static final int OTP_WITH_BAL_TRANS = 260;
    public static final int PROCESS_CANCEL_HOTEL = 261;
    public static final int PROCESS_TO_RECHARGE = 262;
    public static final int RESEND_OTP_BAL_TRANS = 263;
    public static final int SAVE_EKYC_AGENT_DATA = 264;
    public static final int SEND_AEPS_ELDEVEX_EKYC_DATA = 265;
    public static final int SEND_COMPLAIN = 266;
    public static final int UPDATE_MATM_ICICI_TRANSACTION_DATA = 267;
    public static final int VERIFY_DEVICE = 268;
    // Login screen and main screen (start part).
    public static final int LOGIN_NEW = 269;
    /**
     * These follow LOGIN_NEW's 269 directly, so 101 to 272 has no free value left. A code placed
     * in that range would collide with an existing one.
     */
    public static final int AVAILABLE_BAL = 270;
    public static final int LOGOUT = 271;
    public static final int GET_DASHBOARD_POPUP_IMAGE = 272;
    // Request codes of the screens written for the missing classes.
    // Agent eKYC: the SOR module's agent OTP steps and the agent's KYC status.
    public static final int GET_DMT_YB_SOR_OTP_FOR_AGENT_KYC = 1101;
    /**
     * The agent eKYC codes start at 1101, far above the other blocks, and take 1101 to 1103.
     */
    public static final int GET_DMT_YB_SOR_SUBMIT_OTP_FOR_AGENT = 1102;
    public static final int GET_KYC_STATUS = 1103;
    // AEPS and Aadhaar Pay: the agent's daily two-factor check.
    public static final int GET_AEPS_ELDEVEX_2FA_STATUS = 1151;
    /**
     * The pair 1151-1152 and the pair 1153-1154 carry the same kind of check for two hosts. Keep
     * all four values distinct so that a listener serving both hosts can tell the replies apart.
     */
    public static final int SEND_AEPS_ELDEVEX_2FA_DATA = 1152;
    // Yes Bank AEPS: the same daily check on the Yes Bank AEPS host.
    public static final int GET_AEPS_2FA_STATUS = 1153;
    public static final int SEND_AEPS_2FA_DATA = 1154;
    /**
     * Codes 401 to 427 follow the 400 of GET_TOP_10_TRANSACTIONS, and each value in that range is
     * used once.
     */
    public static final int GET_AADHARPAY_BANK_LIST = 401;
    public static final int GET_AADHARPAY_WITHDRAWAL = 402;
    public static final int GET_AEPS_BAL_ENQUIRY = 403;
    public static final int GET_AEPS_BANK_LIST = 404;
    public static final int GET_AEPS_ELDEVEX_BAL_ENQUIRY = 405;
    public static final int GET_AEPS_ELDEVEX_BANK_LIST = 406;
    public static final int GET_AEPS_ELDEVEX_WITHDRAWAL = 407;
    public static final int GET_AEPS_TWO_FA_WITHDRAWAL = 408;
    public static final int GET_BUS_CANCELLATION_REQUEST_DATA = 409;
    public static final int GET_COMPLAIN_CONVERSATION = 410;
    public static final int GET_DMT_NSDL_REGISTER = 411;
    public static final int GET_MAPPING_KEYS_MATM_YB = 412;
    public static final int GET_MATM_YB_GET_REF_NO = 413;
    public static final int PROCESS_BUS_CANCEL_TICKET = 414;
    public static final int UPDATE_MATM_YB_TRANSACTION_DATA = 415;
    public static final int GET_HOTEL_TOKEN = 416;
    public static final int GET_HOTEL_CITY_LIST = 417;
    public static final int HOTEL_SEARCH = 418;
    public static final int HOTEL_DETAILS = 419;
    public static final int HOTEL_ROOM_DETAILS = 420;
    public static final int USER_LOCATION_SAVE = 421;
    public static final int CHECK_EMAIL_MOBILE_VERIFICATION_STATUS = 422;
    // Yes Bank DMT sender eKYC: the Aadhaar data of the fingerprint, then its confirmation
    public static final int GET_YB_AADHAR_DATA = 423;
    /**
     * GET_YB_AADHAR_DATA (423) is neither GET_EKYC_GET_AADHAR_DATA (222) nor
     * GET_DMT_YB_GET_SENDER_AADHAR_DATA (190). The names are close, so match on the constant the
     * request was sent with.
     */
    public static final int GET_YB_CONFIRM_EKYC = 424;
    // DMT Yes Bank sender login from the dashboard tile
    public static final int GET_DMT_YB_LOGIN = 425;
    // Balance transfer to another agent: the OTP for the transfer
    public static final int OTP_GENERATE_BAL_TRANS = 426;
    // Yes Bank DMT token from the dashboard tile
    public static final int GET_YB_TOKEN = 427;

    // Side menu and account (sales/ledger reports, PIN, registration).
    public static final int GET_SALES_REPORT_V2 = 701;
    /**
     * The side menu codes use their own block, 701 to 704, clear of every other range.
     */
    public static final int GET_LEDGER_REPORT_V2 = 702;
    public static final int MANAGE_PIN = 703;
    public static final int AGENT_REGISTRATION = 704;

    // Module tokens, stored by the dashboard before a module starts.
    public static String BBPS_TOKEN = "";
    /**
     * Tokens are plain public statics: any screen can overwrite them, and every later reader sees
     * the last value written. Each starts as the initial empty string in a new process, and a
     * module reading it before the dashboard stores its token sees that initial value.
     */
    public static String AEPS_TOKEN = "";
    public static String AEPS_ELDEVEX_TOKEN = "";
    public static String MATM_TOKEN = "";
    public static String MATM_YB_TOKEN = "";
    public static String CMS_UBER_TOKEN = "";
    public static String DMT_YB_SOR_TOKEN = "";
    public static String DMT_NSDL_TOKEN = "";
    public static String YB_TOKEN = "";
    // true: ICICI AEPS tile, false: Aadhaar Pay tile.
    public static boolean isAEPSICICIEldeVexModule = true;

    // Money-transfer sessions.
    public static String DMT_LOGIN_MOBILE_NO = "";
    /**
     * Session values stay set after a screen closes. A new login must overwrite every field its
     * module uses, or a later screen reads the previous sender's mobile number, name or KYC state.
     */
    public static String DMT_LOGIN_NAME = "";
    public static String DMT_LOGIN_KYC_STATE = "";
    public static String DMT_YB_LOGIN_MOBILE_NO = "";
    public static String DMT_YB_SENDER_ID = "";
    public static String DMT_YB_SOR_LOGIN_MOBILE_NO = "";
    public static String DMT_NSDL_LOGIN_MOBILE_NO = "";
    public static String YB_LOGIN_MOBILE_NO = "";
    /**
     * Starts as an empty DMTYBLoginResp rather than null. Assigning a new object here changes what
     * later readers see, while code that kept the old reference still holds the old object.
     */
    public static DMTYBLoginResp dmtybLoginResp = new DMTYBLoginResp();
    /**
     * IndicatorDots reads this flag each time it rebuilds its dots, choosing 10 dp dots with 4 dp
     * margins when it is true and 16 dp dots with 8 dp margins otherwise. It stays set for every
     * later screen until it is set back to false.
     */
    public static boolean DMT_OTP_SMALL_DOTS = false;

    // Flight, hotel and bus filter state.
    public static String fMinPrice = "0";
    /**
     * Prices are held as strings, so numeric use needs parsing; the range bounds start at "0",
     * which parses to zero.
     */
    public static String fMaxPrice = "0";
    public static String fMinPriceSelected = "";
    public static String fMaxPriceSelected = "";
    public static String hMinPrice = "0";
    public static String hMaxPrice = "0";
    public static String hMinPriceSelected = "";
    public static String hMaxPriceSelected = "";
    public static String bMinPriceSelected = "";
    public static String bMaxPriceSelected = "";
    public static int isRefundableSelected = -1;
    public static boolean isHPriceLowToHigh = true;
    /**
     * Each list is one shared mutable instance, so clear() or add() changes it for every screen
     * holding the reference. Assigning a new list here leaves screens that copied the old
     * reference unaffected.
     */
    public static ArrayList<String> lastSelectedFlightStops = new ArrayList<>();
    public static ArrayList<String> lastSelectedFlightAirlineName = new ArrayList<>();
    public static ArrayList<String> lastSelectedHotelStarRating = new ArrayList<>();
    public static ArrayList<String> lastSelectedHotelLocationName = new ArrayList<>();
    public static ArrayList<String> lastSelectedBusType = new ArrayList<>();
    public static ArrayList<String> lastSelectedTravelsName = new ArrayList<>();
    /**
     * Typed as Object, so a reader must cast it to the type the writer stored, and a wrong cast
     * throws ClassCastException at the read. The static reference keeps that object alive until it
     * is replaced.
     */
    public static Object entryFlightData;

    // Rooms chosen on the hotel search, read by the guest details screen.
    public static List<Room> lastHGuestInfo = new ArrayList<>();

    /**
     * A plain data holder whose int fields default to 0 when unset. Only two child ages fit in one
     * room, in Child1Age and Child2Age. Child is a separate count, and nothing in this class ties
     * it to how many age fields are set.
     */
    public static class Room {
        public int RoomNo;
        public int Adult;
        public int Child;
        public int Child1Age;
        public int Child2Age;
    }
}
