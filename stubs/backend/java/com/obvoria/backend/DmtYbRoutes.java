/*
 * Stand-in for the DMT Yes Bank "mosdmt" backend (URLs.BASE_URL_DMT_YB_SERVICE,
 * RegistrationService.svc/*), on a DmtBank. Calls carry the agent's KCode/SessionId; replies are
 * the flat JSON of com.obvoria.dmtyb.gson.resp (ResponseCode "0" = success; Login answers "1" for
 * a mobile number that is not registered).
 *   Login / BindData MobileNo       -> senderName, senderId, senderaddress, city, pincode, state,
 *                                      senderMonthlyLimit (what is left this month), senderTotalTransactionDonePerMonth,
 *                                      senderKYCStatusCode ("2" = KYC done), lstgriddata [beneficiary: IS_BENEVERIFIED
 *                                      "0" waiting for its OTP, "1" active, "2" disabled; VerifyStatus "1" verified with the bank]
 *   Register / UpdateSenderDetails (SenderId,) Name, MobileNo, State, City, PinCode, Address
 *   SearchPincodes PinCode -> ResponseMessage [{State, City, Pincode, Combination}]; BankList -> ResponseMessage [{BankName, IFSC}]
 *   AddBeneficiary SenderId, BeneName, BeneMobileNo, AccountNo, IFSC -> BeneficiaryID (OTP by SMS to the sender)
 *   AddbeneficiaryResendOTP / DeleteBeneficiary / ActivateBeneficiary MobileNo, SenderId, BeneficiaryId (OTP by SMS)
 *   AddbeneficiaryVerifyOTP / DeleteBeneficiaryVerifyOTP / ActivateBeneficiaryVerifyOTP BeneficiaryId, MobileNo, OTP
 *   Validatebenificiary MobileNo, SenderId, BeneficiaryId
 *   PayAmount Amount, PaymentMode, MobileNo, SenderId, BeneId, ... -> TransactionDetail [transfer]
 *   TransactionHistory TransId, MobileNo, FromDate, ToDate, SearchType 1/2/3 -> Data [transfer, BankCode "1" failed
 *       (refund), "2" pending (status), "0" else]
 *   UpdateTransactionStatus MobileNo, ClientTransId; Refund ClientTransId, ReceiptId, MobileNo (OTP by SMS);
 *   RefundVerifyOTP MobileNo, ReceiptId, ClientTransId, OTP
 *   GetWadhForSenderEkyc -> ResponseMessage {Wadh, ChannelPartnerSessionID}; GetSenderAadharData PidData, AadharNo,
 *       ChannelPartnerSessionId, Wadh -> ResponseMessage {AadhaarName, DOB, HouseNo, Street, City, State, PinCode, UIDToken}
 *       (UIDAI's residents: addResident); SenderEkyc MobileNo, SenderId, Name, ..., UIDToken, DOB, AadharNo -> the sender's KYC
 */
package com.obvoria.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DmtYbRoutes {
    static final String BASE = "/mosdmt.retailhub.example/RegistrationService.svc/";
    private static final Map<BackendServer, DmtBank> BANKS = new java.util.WeakHashMap<>();

    private final DmtBank bank;
    /** Beneficiaries added and not yet confirmed with the sender's OTP. */
    private final Map<String, Boolean> pending = new HashMap<>();
    /** The residents UIDAI answers for (Aadhaar number -> name, DOB, house, street, city, state, pincode). */
    private final Map<String, String[]> residents = new HashMap<>();
    /** eKYC sessions: channel partner session id -> the WADH sent with it; then UID tokens -> Aadhaar numbers. */
    private final Map<String, String> ekycSessions = new HashMap<>(), uidTokens = new HashMap<>();
    private static final Map<BackendServer, DmtYbRoutes> ROUTES = new java.util.WeakHashMap<>();

    private DmtYbRoutes(BackendServer backend) {
        bank = new DmtBank(backend, "DMT Yes Bank", "YB");
    }

    /** The bank behind the backend's DMT Yes Bank routes (for the tests: addSender, closeAccount ...). */
    public static synchronized DmtBank bank(BackendServer backend) {
        return BANKS.get(backend);
    }

    public static void register(BackendServer backend) {
        DmtYbRoutes r = new DmtYbRoutes(backend);
        synchronized (DmtYbRoutes.class) {
            BANKS.put(backend, r.bank);
            ROUTES.put(backend, r);
        }
        r.route(backend, "Login", r::login);
        r.route(backend, "BindData", r::login);
        r.route(backend, "Register", r::registerSender);
        r.route(backend, "UpdateSenderDetails", r::updateSender);
        r.route(backend, "SearchPincodes", (a, p) -> {
            List<Object> list = new ArrayList<>();
            for (Object o : DmtBank.pincodes(p.get("PinCode"))) {
                @SuppressWarnings("unchecked") Map<String, Object> pin = (Map<String, Object>) o;
                pin.put("Combination", pin.get("Pincode") + "-" + pin.get("City") + "-" + pin.get("State"));
                list.add(pin);
            }
            return DmtSorRoutes.ok("Pincodes", "ResponseMessage", list);
        });
        r.route(backend, "BankList", (a, p) -> DmtSorRoutes.ok("Banks", "ResponseMessage", DmtBank.banks()));
        r.route(backend, "AddBeneficiary", r::addBeneficiary);
        r.route(backend, "AddbeneficiaryResendOTP", (a, p) -> r.sendOtp(a, p, "add"));
        r.route(backend, "DeleteBeneficiary", (a, p) -> r.sendOtp(a, p, "delete"));
        r.route(backend, "ActivateBeneficiary", (a, p) -> r.sendOtp(a, p, "activate"));
        r.route(backend, "AddbeneficiaryVerifyOTP", (a, p) -> r.verifyOtp(p, "add"));
        r.route(backend, "DeleteBeneficiaryVerifyOTP", (a, p) -> r.verifyOtp(p, "delete"));
        r.route(backend, "ActivateBeneficiaryVerifyOTP", (a, p) -> r.verifyOtp(p, "activate"));
        r.route(backend, "Validatebenificiary", r::validate);
        r.route(backend, "PayAmount", r::pay);
        r.route(backend, "TransactionHistory", r::history);
        r.route(backend, "UpdateTransactionStatus", r::updateStatus);
        r.route(backend, "Refund", r::refundOtp);
        r.route(backend, "RefundVerifyOTP", r::refund);
        r.route(backend, "GetWadhForSenderEkyc", r::wadh);
        r.route(backend, "GetSenderAadharData", r::senderAadharData);
        r.route(backend, "SenderEkyc", r::senderEkyc);
    }

    /** A resident whose fingerprint UIDAI authenticates (for the tests and the start command). */
    public static synchronized void addResident(BackendServer backend, String aadhaarNo, String name, String dob, String houseNo, String street,
                                                String city, String state, String pinCode) {
        synchronized (backend) {
            ROUTES.get(backend).residents.put(aadhaarNo, new String[]{name, dob, houseNo, street, city, state, pinCode});
        }
    }

    private String wadh(BackendServer.Agent a, Map<String, String> p) {
        String session = java.util.UUID.randomUUID().toString(), wadh = java.util.Base64.getEncoder().encodeToString(session.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        ekycSessions.put(session, wadh);
        return DmtSorRoutes.ok("", "ResponseMessage", BackendServer.map("Wadh", wadh, "ChannelPartnerSessionID", session));
    }

    private String senderAadharData(BackendServer.Agent a, Map<String, String> p) {
        String wadh = ekycSessions.get(p.getOrDefault("ChannelPartnerSessionId", ""));
        String[] resident = residents.get(p.getOrDefault("AadharNo", ""));
        String pid;
        try {
            pid = new String(java.util.Base64.getMimeDecoder().decode(p.getOrDefault("PidData", "")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pid = p.getOrDefault("PidData", "");
        }
        if (wadh == null || !wadh.equals(p.get("Wadh"))) {
            return DmtSorRoutes.fail("The eKYC session is not valid. Please start again.");
        }
        // Only a "<PidData>" marker and errCode="0" are checked here, so any successful capture
        // passes for a number in residents; UIDAI's Aadhaar authentication instead matches the
        // fingerprint against that number's record.
        if (resident == null || !pid.contains("<PidData>") || !pid.contains("errCode=\"0\"")) {
            return DmtSorRoutes.fail("Aadhaar authentication failed.");
        }
        String uidToken = java.util.UUID.randomUUID().toString();
        uidTokens.put(uidToken, p.get("AadharNo"));
        return DmtSorRoutes.ok("", "ResponseMessage", BackendServer.map("AadhaarName", resident[0], "DOB", resident[1], "HouseNo", resident[2], "Street", resident[3],
                "City", resident[4], "District", resident[4], "State", resident[5], "PinCode", resident[6], "UIDToken", uidToken, "Gender", "", "AadhaarPhoto", ""));
    }

    private String senderEkyc(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        String aadhaar = uidTokens.get(p.getOrDefault("UIDToken", ""));
        if (s == null || !s.mobile.equals(p.get("MobileNo"))) {
            return DmtSorRoutes.fail("The sender is not registered.");
        }
        if (aadhaar == null || !aadhaar.equals(p.get("AadharNo"))) {
            return DmtSorRoutes.fail("The Aadhaar authentication is not valid. Please scan again.");
        }
        uidTokens.remove(p.get("UIDToken"));
        s.kyc = true;
        return DmtSorRoutes.ok("Sender eKYC completed.");
    }

    /** A route that needs the agent's session. */
    private void route(BackendServer backend, String path, DmtSorRoutes.Call call) {
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = backend.session(p);
            return a == null ? DmtSorRoutes.fail("Session expired. Please log in again.") : call.answer(a, p);
        });
    }

    private String login(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return BackendServer.json("ResponseCode", "1", "ResponseMessage", "The sender is not registered.");
        }
        List<Object> list = new ArrayList<>();
        for (DmtBank.Beneficiary b : s.beneficiaries) {
            list.add(BackendServer.map("BeneficiaryID", b.id, "BeneficiaryName", b.name, "BeneficiaryMobileNumber", b.mobile, "BankName", b.bankName,
                    "AccountNumber", b.accountNo, "IFSCCode", b.ifsc, "IS_BENEVERIFIED", pending.containsKey(b.id) ? "0" : b.active ? "1" : "2",
                    "VerifyStatus", b.verified ? "1" : "0"));
        }
        return DmtSorRoutes.ok("Success", "senderName", s.name, "senderId", s.senderId, "senderaddress", s.address, "city", s.city,
                "pincode", s.pinCode, "state", s.state, "senderMonthlyLimit", DmtBank.money(bank.monthlyAvailable(s)),
                "senderTotalTransactionDonePerMonth", DmtBank.money(bank.monthlyLimit(s).subtract(bank.monthlyAvailable(s))),
                "senderKYCStatusCode", s.kyc ? "2" : "0", "lstgriddata", list);
    }

    private String registerSender(BackendServer.Agent a, Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", "");
        if (!DmtBank.validMobile(mobile) || bank.sender(mobile) != null) {
            return DmtSorRoutes.fail(bank.sender(mobile) != null ? "The sender is already registered." : "Please enter a valid mobile number.");
        }
        if (p.getOrDefault("Name", "").trim().isEmpty() || DmtBank.postOffice(p.get("PinCode")) == null) {
            return DmtSorRoutes.fail("Please enter the name and a valid pincode.");
        }
        fill(bank.register(mobile, p.get("Name").trim()), p);
        return DmtSorRoutes.ok("Sender registered successfully.");
    }

    private static void fill(DmtBank.Sender s, Map<String, String> p) {
        s.name = p.getOrDefault("Name", s.name).trim();
        s.address = p.getOrDefault("Address", "");
        s.pinCode = p.getOrDefault("PinCode", "");
        s.city = p.getOrDefault("City", "");
        s.state = p.getOrDefault("State", "");
    }

    private String updateSender(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        if (s == null || DmtBank.postOffice(p.get("PinCode")) == null) {
            return DmtSorRoutes.fail(s == null ? "The sender is not registered." : "Please enter a valid pincode.");
        }
        fill(s, p);
        return DmtSorRoutes.ok("Sender details updated.");
    }

    private String addBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        if (s == null) {
            return DmtSorRoutes.fail("The sender is not registered.");
        }
        String error = bank.addBeneficiary(s, "", p.get("BeneName"), p.get("BeneMobileNo"), p.get("AccountNo"), p.getOrDefault("IFSC", "").toUpperCase());
        if (error != null) {
            return DmtSorRoutes.fail(error);
        }
        DmtBank.Beneficiary b = DmtBank.beneficiaryByAccount(s, p.get("AccountNo"));
        pending.put(b.id, true);
        bank.sendOtp(a, "add:" + b.id, s.mobile);
        return DmtSorRoutes.ok("OTP sent to the sender's mobile number.", "BeneficiaryID", b.id);
    }

    private String sendOtp(BackendServer.Agent a, Map<String, String> p, String purpose) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneficiaryId", ""));
        if (b == null) {
            return DmtSorRoutes.fail("Beneficiary not found.");
        }
        bank.sendOtp(a, purpose + ":" + b.id, s.mobile);
        return DmtSorRoutes.ok("OTP sent to the sender's mobile number.", "BeneficiaryID", b.id);
    }

    private String verifyOtp(Map<String, String> p, String purpose) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneficiaryId", ""));
        if (b == null) {
            return DmtSorRoutes.fail("Beneficiary not found.");
        }
        if (!bank.checkOtp(purpose + ":" + b.id, p.get("OTP"))) {
            return DmtSorRoutes.fail("Invalid OTP. Please try again.");
        }
        if (purpose.equals("add")) {
            pending.remove(b.id);
        }
        b.active = !purpose.equals("delete");
        return DmtSorRoutes.ok(purpose.equals("add") ? "Beneficiary added successfully." : purpose.equals("delete") ? "Beneficiary disabled." : "Beneficiary enabled.",
                "BeneficiaryID", b.id);
    }

    private String validate(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneficiaryId", ""));
        if (b == null) {
            return DmtSorRoutes.fail("Beneficiary not found.");
        }
        String error = bank.verifyWithBank(b);
        return error == null ? DmtSorRoutes.ok("Account verified: " + b.name + ", " + b.bankName + ".") : DmtSorRoutes.fail(error);
    }

    private String pay(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        if (s == null || !s.mobile.equals(p.get("MobileNo"))) {
            return DmtSorRoutes.fail("The sender is not registered.");
        }
        DmtBank.Beneficiary b = DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        DmtBank.Transfer t = bank.transfer(a, s, b == null || pending.containsKey(b.id) ? null : b, p.getOrDefault("Amount", ""), p.get("PaymentMode"));
        if (t.status == null) {
            return DmtSorRoutes.fail(t.message);
        }
        return BackendServer.json("ResponseCode", "Failed".equals(t.status) ? BackendServer.RESPONSE_FAIL : BackendServer.RESPONSE_OK,
                "ResponseMessage", t.message, "TransactionDetail", List.of(info(t)));
    }

    private static Map<String, Object> info(DmtBank.Transfer t) {
        Map<String, Object> info = DmtBank.info(t);
        info.put("BankCode", "Failed".equals(t.status) ? "1" : "Pending".equals(t.status) ? "2" : "0");
        info.put("MOSTransactionID", t.receiptId);
        info.put("BeneficiaryID", t.beneId);
        return info;
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("SearchType", "");
        List<Object> data = new ArrayList<>();
        for (DmtBank.Transfer t : bank.history(a, t -> "1".equals(type) ? t.clientTransId.equalsIgnoreCase(p.getOrDefault("TransId", "").trim())
                : "2".equals(type) ? t.senderMobile.equals(p.get("MobileNo"))
                : "3".equals(type) && DmtBank.between(t, p.get("FromDate"), p.get("ToDate")))) {
            data.add(info(t));
        }
        return data.isEmpty() ? DmtSorRoutes.fail("No transactions found.") : DmtSorRoutes.ok("Transaction history", "Data", data);
    }

    private String updateStatus(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        return t == null ? DmtSorRoutes.fail("Transaction not found.") : DmtSorRoutes.ok(bank.updateStatus(t));
    }

    private String refundOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("ReceiptId")) || !"Failed".equals(t.status)) {
            return DmtSorRoutes.fail(t == null ? "Transaction not found." : "Only a failed transaction can be refunded.");
        }
        bank.sendOtp(a, "refund:" + t.clientTransId, t.senderMobile);
        return DmtSorRoutes.ok("OTP sent to the sender's mobile number.");
    }

    private String refund(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("ReceiptId"))) {
            return DmtSorRoutes.fail("Transaction not found.");
        }
        String error = bank.refund(t, p.get("OTP"));
        return error == null ? DmtSorRoutes.ok("Refund successful: INR " + DmtBank.money(t.amount) + " is back in your wallet.") : DmtSorRoutes.fail(error);
    }
}
