/*
 * Backend stand-in's endpoints for the agent's eKYC (the two flows of the side menu's eKYC row and the
 * DMT YB SOR module) and the agent's KYC state that the dashboard shows. UIDAI's part (which Aadhaar
 * number belongs to whom) is the small resident register RESIDENTS; the fingerprint block (PidData
 * XML from the capture app) is checked for a successful capture with data.
 *
 * Routes (request parameters -> reply fields):
 *   /mosdmt.retailhub.example/RegistrationService.svc/GetWadhForAgentEkyc   KCode, SessionId
 *       -> ResponseCode, ResponseMessage{Wadh, ChannelPartnerSessionID} (a new pair for each call)
 *   .../GetAgentAadharData   PidData (XML), AadharNo, ChannelPartnerSessionId, Wadh, AgentId
 *       -> ResponseMessage{AadhaarName, MiddleName, LastName, Gender, HouseNo, Street, Address, Area,
 *          City, District, State, PinCode, DOB, UIDToken, AadhaarPhoto}
 *   .../AgentEkyc            ChannelPartnerSessionId, AgentId, AadharNo, UIDToken and the form fields
 *       -> saves the agent's eKYC (the agent AgentId names) -> ResponseCode, ResponseMessage
 *   /edmtkycsorapi.../api/Kyc/GetOtpForSorAgentEkyc   AgentId, Name, PanNo, MobileNo, EmailId, DOB,
 *          ShopName, Gender -> an OTP by SMS to MobileNo; OtpToken
 *   .../api/Kyc/SubmitOtpForSorAgentEkyc   AgentId, MobileNo, OtpToken, OTP -> Wadh, KycToken
 *   .../api/Kyc/AgentEkyc    AgentId, DeviceType, PidData (Base64 of the XML), AadharNo, KycToken, Wadh,
 *          MobileNo, Name, DOB, PanNo -> the agent's SOR eKYC is done
 *   /retailhub.example/API/KcodeStatus.aspx   Data = "KCode|SessionId|checksum"
 *       -> StatusCode, StatusMessage, KYCStatus (what the dashboard shows)
 * All calls need the agent's KCode and current SessionId.
 * The SOR module's sender login (its routes are another part's) opens the agent's SOR eKYC screen when it
 * answers ResponseMessage "Agent eKYC is not done."; sorEkycDone(backend, kCode) tells it whether to.
 */
package com.obvoria.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EkycRoutes {

    static final String SOR = "/edmtkycsorapi.retailhub.example/api/Kyc/";

    /** One Aadhaar holder of the resident register. */
    public static final class Resident {
        final String aadhaar, name, middleName, lastName, gender, dob, houseNo, street, area, city, district, state, pinCode;

        Resident(String aadhaar, String name, String middleName, String lastName, String gender, String dob, String houseNo, String street,
                 String area, String city, String district, String state, String pinCode) {
            this.aadhaar = aadhaar;
            this.name = name;
            this.middleName = middleName;
            this.lastName = lastName;
            this.gender = gender;
            this.dob = dob;
            this.houseNo = houseNo;
            this.street = street;
            this.area = area;
            this.city = city;
            this.district = district;
            this.state = state;
            this.pinCode = pinCode;
        }

        String address() {
            return houseNo + ", " + street;
        }
    }

    /** The resident register (UIDAI's side): Aadhaar number -> holder. */
    public static final Map<String, Resident> RESIDENTS = new LinkedHashMap<>();

    static {
        resident(new Resident("234567890124", "Ravi Kumar Sharma", "Kumar", "Sharma", "M", "12-05-1988", "12", "Gandhi Road", "Karol Bagh",
                "New Delhi", "Central Delhi", "Delhi", "110005"));
        resident(new Resident("345678901235", "Sita Devi Verma", "Devi", "Verma", "F", "03-11-1992", "4B", "Station Road", "Civil Lines",
                "Jaipur", "Jaipur", "Rajasthan", "302006"));
        resident(new Resident("456789012346", "Mohan Lal Gupta", "Lal", "Gupta", "M", "21-01-1975", "88", "Mall Road", "Hazratganj",
                "Lucknow", "Lucknow", "Uttar Pradesh", "226001"));
    }

    private static void resident(Resident r) {
        RESIDENTS.put(r.aadhaar, r);
    }

    /** What the agent's eKYC has reached, per K-code. */
    static final class KycState {
        String wadh, channelPartnerSessionId;             // the last pair handed out
        String uidToken, uidAadhaar;                      // the last Aadhaar data handed out
        Map<String, String> savedEkyc;                    // the saved eKYC form
        String sorOtp, sorOtpToken, sorMobile, sorWadh, sorKycToken, sorAadhaar;
        boolean sorEkycDone;
    }

    private final BackendServer backend;
    private final Map<String, KycState> states = new HashMap<>();
    private static final Map<BackendServer, EkycRoutes> BY_SERVER = new java.util.WeakHashMap<>();

    private EkycRoutes(BackendServer backend) {
        this.backend = backend;
    }

    public static void register(BackendServer backend) {
        EkycRoutes r = new EkycRoutes(backend);
        BY_SERVER.put(backend, r);
        backend.route("/mosdmt.retailhub.example/RegistrationService.svc/GetWadhForAgentEkyc", r::wadh);
        backend.route("/mosdmt.retailhub.example/RegistrationService.svc/GetAgentAadharData", r::aadharData);
        backend.route("/mosdmt.retailhub.example/RegistrationService.svc/AgentEkyc", r::saveEkyc);
        backend.route(SOR + "GetOtpForSorAgentEkyc", r::sorOtp);
        backend.route(SOR + "SubmitOtpForSorAgentEkyc", r::sorSubmitOtp);
        backend.route(SOR + "AgentEkyc", r::sorEkyc);
        backend.route("/retailhub.example/API/KcodeStatus.aspx", r::kycStatus);
    }

    /** Whether the agent (by K-code) has done the DMT YB SOR eKYC; for the SOR module's routes. */
    public static synchronized boolean sorEkycDone(BackendServer backend, String kCode) {
        EkycRoutes r = BY_SERVER.get(backend);
        KycState s = r == null ? null : r.states.get(kCode);
        return s != null && s.sorEkycDone;
    }

    /** The back office records that the agent (by K-code) has done the DMT YB SOR eKYC (test set-up). */
    public static synchronized void markSorEkycDone(BackendServer backend, String kCode) {
        EkycRoutes r = BY_SERVER.get(backend);
        r.states.computeIfAbsent(kCode, k -> new KycState()).sorEkycDone = true;
    }

    /** The eKYC form saved for the agent (by K-code), or null. */
    public static synchronized Map<String, String> savedEkyc(BackendServer backend, String kCode) {
        EkycRoutes r = BY_SERVER.get(backend);
        KycState s = r == null ? null : r.states.get(kCode);
        return s == null ? null : s.savedEkyc;
    }

    private KycState state(BackendServer.Agent a) {
        return states.computeIfAbsent(a.kCode, k -> new KycState());
    }

    private static String fail(String message) {
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", message);
    }

    private static String ok(String message, Object... more) {
        Object[] kv = new Object[4 + more.length];
        kv[0] = "ResponseCode";
        kv[1] = BackendServer.RESPONSE_OK;
        kv[2] = "ResponseMessage";
        kv[3] = message;
        System.arraycopy(more, 0, kv, 4, more.length);
        return BackendServer.json(kv);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        backend.random.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }

    // ---- agent eKYC (RegistrationService.svc) ---------------------------------------------------

    private String wadh(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        KycState s = state(a);
        s.wadh = token(32);
        s.channelPartnerSessionId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_OK,
                "ResponseMessage", BackendServer.map("Wadh", s.wadh, "ChannelPartnerSessionID", s.channelPartnerSessionId));
    }

    private String aadharData(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        KycState s = state(a);
        if (s.channelPartnerSessionId == null || !s.channelPartnerSessionId.equals(p.get("ChannelPartnerSessionId"))
                || !s.wadh.equals(p.get("Wadh"))) {
            return fail("eKYC session not found. Please start the eKYC again.");
        }
        if (backend.byKCode(p.getOrDefault("AgentId", "")) == null) {
            return fail("Invalid agent id.");
        }
        String capture = captureError(p.get("PidData"));
        if (capture != null) {
            return fail(capture);
        }
        Resident r = RESIDENTS.get(p.getOrDefault("AadharNo", ""));
        if (r == null) {
            return fail("Aadhaar number not found in the UIDAI records.");
        }
        s.uidToken = token(24);
        s.uidAadhaar = r.aadhaar;
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", BackendServer.map(
                "AadhaarName", r.name, "MiddleName", r.middleName, "LastName", r.lastName, "Gender", r.gender,
                "HouseNo", r.houseNo, "Street", r.street, "Address", r.address(), "Area", r.area, "City", r.city, "District", r.district,
                "State", r.state, "PinCode", r.pinCode, "DOB", r.dob, "UIDToken", s.uidToken, "AadhaarPhoto", "data:image/png;base64," + PHOTO));
    }

    private String saveEkyc(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        KycState s = state(a);
        if (s.uidToken == null || !s.channelPartnerSessionId.equals(p.get("ChannelPartnerSessionId"))
                || !s.uidAadhaar.equals(p.get("AadharNo")) || !s.uidToken.equals(p.get("UIDToken"))) {
            return fail("eKYC data does not match the Aadhaar verification. Please start the eKYC again.");
        }
        BackendServer.Agent subject = backend.byKCode(p.getOrDefault("AgentId", ""));
        if (subject == null) {
            return fail("Invalid agent id.");
        }
        Map<String, String> form = new LinkedHashMap<>(p);
        form.remove("SessionId");
        state(subject).savedEkyc = form;
        s.uidToken = null;
        s.channelPartnerSessionId = null;
        return ok("eKYC of agent " + subject.kCode + " saved successfully.");
    }

    // ---- agent eKYC of the DMT YB SOR module (api/Kyc) ------------------------------------------

    private String sorOtp(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        if (backend.byKCode(p.getOrDefault("AgentId", "")) == null) {
            return fail("Invalid agent id.");
        }
        String mobile = p.getOrDefault("MobileNo", "");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return fail("Invalid mobile number.");
        }
        if (!p.getOrDefault("PanNo", "").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return fail("Invalid PAN number.");
        }
        KycState s = state(a);
        s.sorOtp = backend.smsOtp(a, mobile);
        s.sorOtpToken = UUID.randomUUID().toString();
        s.sorMobile = mobile;
        return ok("OTP sent to " + mobile + ".", "OtpToken", s.sorOtpToken);
    }

    private String sorSubmitOtp(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        KycState s = state(a);
        if (s.sorOtp == null || !s.sorOtpToken.equals(p.get("OtpToken")) || !s.sorMobile.equals(p.get("MobileNo"))) {
            return fail("OTP request not found. Please send the OTP again.");
        }
        if (!s.sorOtp.equals(p.get("OTP"))) {
            return fail("Invalid OTP.");
        }
        s.sorOtp = null;
        s.sorWadh = token(32);
        s.sorKycToken = UUID.randomUUID().toString();
        return ok("OTP verified.", "Wadh", s.sorWadh, "KycToken", s.sorKycToken);
    }

    private String sorEkyc(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return fail("Session expired. Please log in again.");
        }
        KycState s = state(a);
        if (s.sorKycToken == null || !s.sorKycToken.equals(p.get("KycToken")) || !s.sorWadh.equals(p.get("Wadh"))) {
            return fail("KYC token expired. Please verify the OTP again.");
        }
        BackendServer.Agent subject = backend.byKCode(p.getOrDefault("AgentId", ""));
        if (subject == null) {
            return fail("Invalid agent id.");
        }
        String xml;
        try {
            xml = new String(Base64.getMimeDecoder().decode(p.getOrDefault("PidData", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return fail("PidData is not Base64.");
        }
        String capture = captureError(xml);
        if (capture != null) {
            return fail(capture);
        }
        Resident r = RESIDENTS.get(p.getOrDefault("AadharNo", ""));
        if (r == null) {
            return fail("Aadhaar number not found in the UIDAI records.");
        }
        s.sorKycToken = null;
        KycState target = state(subject);
        target.sorEkycDone = true;
        target.sorAadhaar = r.aadhaar;
        return ok("Agent eKYC completed for " + r.name + ".");
    }

    // ---- the agent's KYC state (dashboard) --------------------------------------------------------

    private String kycStatus(Map<String, String> p) {
        String[] data = p.getOrDefault("Data", "").split("\\|", -1);
        Map<String, String> login = new HashMap<>();
        if (data.length == 3) {
            login.put("KCode", data[0]);
            login.put("SessionId", data[1]);
        }
        BackendServer.Agent a = backend.session(login);
        if (a == null) {
            return BackendServer.json("StatusCode", BackendServer.STATUS_FAIL, "StatusMessage", "Session expired. Please log in again.", "KYCStatus", "");
        }
        KycState s = states.get(a.kCode);
        List<String> done = new ArrayList<>();
        if (s != null && s.savedEkyc != null) {
            done.add("eKYC");
        }
        if (s != null && s.sorEkycDone) {
            done.add("DMT SOR eKYC");
        }
        String status = done.isEmpty() ? "Pending" : "Done (" + String.join(", ", done) + ")";
        return BackendServer.json("StatusCode", BackendServer.STATUS_OK, "StatusMessage", "Success", "KYCStatus", status);
    }

    /** Why a PidData XML is not a good capture, or null when it is (errCode 0 and a data block). */
    static String captureError(String pidData) {
        if (pidData == null || !pidData.contains("<PidData")) {
            return "PID data missing.";
        }
        Matcher m = Pattern.compile("<Resp[^>]*errCode=\"(-?[0-9]+)\"").matcher(pidData);
        if (!m.find()) {
            return "PID data has no capture response.";
        }
        // Only errCode 0 and a non-empty Base64 Data block are looked at, and the biometric
        // content itself is never matched; UIDAI's authentication checks the captured fingerprint
        // against the Aadhaar holder's record.
        if (!"0".equals(m.group(1)) || !Pattern.compile("<Data[^>]*>[A-Za-z0-9+/=]+</Data>").matcher(pidData).find()) {
            return "Fingerprint capture failed (" + m.group(1) + ").";
        }
        return null;
    }

    /** A 1x1 grey PNG: the resident's photo. */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==";
}
