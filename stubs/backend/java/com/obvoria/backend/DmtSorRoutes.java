/*
 * Stand-in for the DMT Yes Bank SOR/KYC backend (URLs.BASE_URL_DMT_YB_SOR_SERVICE, REST "api/DMT/*"
 * and "api/Kyc/*"), on a DmtBank. Every call but the token carries the agent's KCode/SessionId
 * and the module Token (APIManager.tok); replies are the flat {ResponseCode, ResponseMessage, ...}
 * that com.obvoria.dmtsor.gson.resp reads (ResponseCode "0" = success), the token the wrapped
 * {"Response":[{ResponseCode, ResponseMessage}]}.
 *   GenerateAuthenticationToken                 -> the token
 *   Login MobileNo                              -> SenderName, MonthlyAvailLimit, DailyAvailLimit, or
 *                                                  ResponseMessage "Customer Does not exist."
 *   Kyc/GetAgentDetailForAutoFill               -> Pincode, State, City of the agent's shop
 *   SearchPincodes PinCode                      -> ResponseMessage [{Pincode, City, State}]
 *   Register Title, Name, MobileNo, Address, PinCode, City, State, District, DOB, Gender, KYCStatus
 *   BeneficieryList MobileNo                    -> BeneficiaryList, MonthlyAvailLimit, DailyAvailLimit
 *   BankList                                    -> ResponseMessage [{BankName, IFSC}]
 *   AddBeneficiaryGetOTP MobileNo, AccountNo, BeneName          (OTP by SMS to the sender)
 *   AddBeneficiarySubmitOTP BeneTitle, BeneName, MobileNo, AccountNo, IFSC, OTP
 *   BeneficiaryActivationDeactivation MobileNo, AccountNo, IFSC, Action ("activate"/"deactivate")
 *   ValidateBeneficiaryWithBank MobileNo, AccountNo, IFSC, BeneName, BeneId
 *   FundTransfer Amount, MobileNo, AccountNo, IFSC, BeneName, BeneId, PaymentMode, IsRetry
 *                                               -> TransactionDetail [transfer]
 *   TransactionHistory TransId, MobileNo, FromDate, ToDate (yyyy-MM-dd), SearchType 1/2/3 -> Data [transfer]
 *   UpdateTransactionStatus MobileNo, ClientTransId
 *   GenerateRefundOTP / RefundVerifyOTP MobileNo, ClientTransId, ReceiptId (, OTP)
 *   Kyc/GetOtpForSorSenderEkyc Title, Name, PanNo, MobileNo, DOB, Address, Gender -> OtpToken
 *   Kyc/SubmitOtpForSorSenderEkyc MobileNo, OTPToken, OTP       -> Wadh, KycToken
 *   Kyc/SenderEkyc DeviceType, PidData (Base64 PidData XML), AadharNo, KycToken, Wadh, MobileNo, Name, DOB, PanNo
 */
package com.obvoria.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DmtSorRoutes {
    static final String BASE = "/edmtkycsorapi.retailhub.example/api/";
    private static final Map<BackendServer, DmtBank> BANKS = new java.util.WeakHashMap<>();

    private final BackendServer backend;
    private final DmtBank bank;
    /** KYC in progress per sender mobile: the OTP token, then the Wadh and KYC token. */
    private final Map<String, String[]> kyc = new HashMap<>();

    private DmtSorRoutes(BackendServer backend) {
        this.backend = backend;
        bank = new DmtBank(backend, "DMT Yes Bank SOR", "YS");
    }

    /** The bank behind the backend's SOR routes (for the tests: closeAccount, sender). */
    public static synchronized DmtBank bank(BackendServer backend) {
        return BANKS.get(backend);
    }

    public static void register(BackendServer backend) {
        DmtSorRoutes r = new DmtSorRoutes(backend);
        synchronized (DmtSorRoutes.class) {
            BANKS.put(backend, r.bank);
        }
        backend.route(BASE + "DMT/GenerateAuthenticationToken", r::token);
        r.route(backend, "DMT/Login", r::login);
        r.route(backend, "Kyc/GetAgentDetailForAutoFill", r::agentDetail);
        r.route(backend, "DMT/SearchPincodes", (a, p) -> ok("Pincodes", "ResponseMessage", DmtBank.pincodes(p.get("PinCode"))));
        r.route(backend, "DMT/Register", r::registerSender);
        r.route(backend, "DMT/BeneficieryList", r::beneficiaries);
        r.route(backend, "DMT/BankList", (a, p) -> ok("Banks", "ResponseMessage", DmtBank.banks()));
        r.route(backend, "DMT/AddBeneficiaryGetOTP", r::addBeneficiaryOtp);
        r.route(backend, "DMT/AddBeneficiarySubmitOTP", r::addBeneficiary);
        r.route(backend, "DMT/BeneficiaryActivationDeactivation", r::activation);
        r.route(backend, "DMT/ValidateBeneficiaryWithBank", r::validate);
        r.route(backend, "DMT/FundTransfer", r::fundTransfer);
        r.route(backend, "DMT/TransactionHistory", r::history);
        r.route(backend, "DMT/UpdateTransactionStatus", r::updateStatus);
        r.route(backend, "DMT/GenerateRefundOTP", r::refundOtp);
        r.route(backend, "DMT/RefundVerifyOTP", r::refund);
        r.route(backend, "Kyc/GetOtpForSorSenderEkyc", r::kycOtp);
        r.route(backend, "Kyc/SubmitOtpForSorSenderEkyc", r::kycSubmitOtp);
        r.route(backend, "Kyc/SenderEkyc", r::senderEkyc);
    }

    interface Call {
        String answer(BackendServer.Agent agent, Map<String, String> p);
    }

    /** A route that needs the agent's session and this module's token. */
    private void route(BackendServer backend, String path, Call call) {
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = bank.agent(p);
            return a == null ? fail("Session expired. Please open the service again.") : call.answer(a, p);
        });
    }

    static String ok(String message, Object... more) {
        List<Object> kv = new ArrayList<>(List.of("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", message));
        for (int i = 0; i + 1 < more.length; i += 2) {
            int at = kv.indexOf(more[i]);
            if (at >= 0) {
                kv.set(at + 1, more[i + 1]);
            } else {
                kv.add(more[i]);
                kv.add(more[i + 1]);
            }
        }
        return BackendServer.json(kv.toArray());
    }

    static String fail(String message) {
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", message);
    }

    private String token(Map<String, String> p) {
        String token = bank.newToken(p);
        return BackendServer.json("Response", List.of(token == null
                ? BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Session expired. Please log in again.")
                : BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", token)));
    }

    private String login(BackendServer.Agent a, Map<String, String> p) {
        if (!EkycRoutes.sorEkycDone(backend, a.kCode)) {
            return fail("Agent eKYC is not done.");   // the SOR service serves senders after the agent's own eKYC
        }
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        return ok("Login successful.", "SenderName", s.name, "MonthlyAvailLimit", DmtBank.money(bank.monthlyAvailable(s)),
                "DailyAvailLimit", DmtBank.money(bank.dailyAvailable(s)));
    }

    private String agentDetail(BackendServer.Agent a, Map<String, String> p) {
        String[] shop = DmtBank.postOffice(DmtBank.SHOP_PINCODES.get(a.loginId));
        return shop == null ? fail("The agent's shop address is not on record.") : ok("Agent details", "Pincode", shop[0], "State", shop[3], "City", shop[1]);
    }

    private String registerSender(BackendServer.Agent a, Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", "");
        if (!DmtBank.validMobile(mobile)) {
            return fail("Please enter a valid mobile number.");
        }
        if (bank.sender(mobile) != null) {
            return fail("The customer is already registered.");
        }
        if (p.getOrDefault("Name", "").trim().isEmpty() || DmtBank.postOffice(p.get("PinCode")) == null) {
            return fail("Please enter the name and a valid pincode.");
        }
        DmtBank.Sender s = bank.register(mobile, p.get("Name").trim());
        s.title = p.getOrDefault("Title", "");
        s.address = p.getOrDefault("Address", "");
        s.pinCode = p.get("PinCode");
        s.city = p.getOrDefault("City", "");
        s.state = p.getOrDefault("State", "");
        s.district = p.getOrDefault("District", "");
        s.dob = p.getOrDefault("DOB", "");
        s.gender = p.getOrDefault("Gender", "");
        return ok("Customer registered successfully.");
    }

    private String beneficiaries(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        List<Object> list = new ArrayList<>();
        for (DmtBank.Beneficiary b : s.beneficiaries) {
            list.add(BackendServer.map("BeneficiaryID", b.id, "BeneficiaryName", b.name, "BankName", b.bankName, "AccountNumber", b.accountNo,
                    "IFSCCode", b.ifsc, "IsBeneficiaryActive", b.active ? "1" : "0", "IsBeneficiaryVerifiedFromBank", b.verified ? "1" : "0"));
        }
        return ok("Beneficiary list", "BeneficiaryList", list, "MonthlyAvailLimit", DmtBank.money(bank.monthlyAvailable(s)),
                "DailyAvailLimit", DmtBank.money(bank.dailyAvailable(s)));
    }

    private String addBeneficiaryOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        if (DmtBank.beneficiaryByAccount(s, p.getOrDefault("AccountNo", "")) != null) {
            return fail("This account is already a beneficiary of the sender.");
        }
        bank.sendOtp(a, "addbene:" + s.mobile + ":" + p.get("AccountNo"), s.mobile);
        return ok("OTP sent to the sender's mobile number.");
    }

    private String addBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        if (!bank.checkOtp("addbene:" + s.mobile + ":" + p.get("AccountNo"), p.get("OTP"))) {
            return fail("Invalid OTP. Please try again.");
        }
        String error = bank.addBeneficiary(s, p.get("BeneTitle"), p.get("BeneName"), "", p.get("AccountNo"), p.get("IFSC"));
        return error == null ? ok("Beneficiary added successfully.") : fail(error);
    }

    private String activation(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiaryByAccount(s, p.getOrDefault("AccountNo", ""));
        if (b == null || !b.ifsc.equals(p.get("IFSC"))) {
            return fail("Beneficiary not found.");
        }
        b.active = "activate".equalsIgnoreCase(p.get("Action"));
        return ok(b.active ? "Beneficiary activated." : "Beneficiary deactivated.");
    }

    private String validate(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        if (b == null) {
            return fail("Beneficiary not found.");
        }
        String error = bank.verifyWithBank(b);
        return error == null ? ok("Account verified: " + b.name + ", " + b.bankName + ".") : fail(error);
    }

    private String fundTransfer(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        DmtBank.Transfer t = bank.transfer(a, s, DmtBank.beneficiary(s, p.getOrDefault("BeneId", "")), p.getOrDefault("Amount", ""), p.get("PaymentMode"));
        if (t.status == null) {
            return fail(t.message);
        }
        return BackendServer.json("ResponseCode", "Failed".equals(t.status) ? BackendServer.RESPONSE_FAIL : BackendServer.RESPONSE_OK,
                "ResponseMessage", t.message, "TransactionDetail", bank.transferDetail(t));
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("SearchType", "");
        List<DmtBank.Transfer> list = bank.history(a, t -> "1".equals(type) ? t.clientTransId.equalsIgnoreCase(p.getOrDefault("TransId", "").trim())
                : "2".equals(type) ? t.senderMobile.equals(p.get("MobileNo"))
                : "3".equals(type) && DmtBank.between(t, p.get("FromDate"), p.get("ToDate")));
        List<Object> data = new ArrayList<>();
        for (DmtBank.Transfer t : list) {
            data.add(DmtBank.info(t));
        }
        return data.isEmpty() ? fail("No transactions found.") : ok("Transaction history", "Data", data);
    }

    private String updateStatus(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        return t == null ? fail("Transaction not found.") : ok(bank.updateStatus(t));
    }

    private String refundOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("ReceiptId"))) {
            return fail("Transaction not found.");
        }
        if (!"Failed".equals(t.status)) {
            return fail("Only a failed transaction can be refunded.");
        }
        bank.sendOtp(a, "refund:" + t.clientTransId, t.senderMobile);
        return ok("OTP sent to the sender's mobile number.");
    }

    private String refund(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("ReceiptId"))) {
            return fail("Transaction not found.");
        }
        String error = bank.refund(t, p.get("OTP"));
        return error == null ? ok("Refund successful: INR " + DmtBank.money(t.amount) + " is back in your wallet.") : fail(error);
    }

    private String kycOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return fail("Customer Does not exist.");
        }
        if (s.kyc) {
            return fail("The sender's KYC is already done.");
        }
        if (!DmtBank.validPan(p.get("PanNo"))) {
            return fail("Invalid PAN number.");
        }
        String otpToken = UUID.randomUUID().toString();
        kyc.put(s.mobile, new String[]{otpToken, null, null, p.get("PanNo")});
        bank.sendOtp(a, "kyc:" + otpToken, s.mobile);
        return ok("OTP sent to the sender's mobile number.", "OtpToken", otpToken);
    }

    private String kycSubmitOtp(BackendServer.Agent a, Map<String, String> p) {
        String[] state = kyc.get(p.getOrDefault("MobileNo", ""));
        if (state == null || !state[0].equals(p.get("OTPToken")) || !bank.checkOtp("kyc:" + state[0], p.get("OTP"))) {
            return fail("Invalid OTP. Please try again.");
        }
        state[1] = Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        state[2] = UUID.randomUUID().toString();
        return ok("OTP verified. Capture the sender's fingerprint.", "Wadh", state[1], "KycToken", state[2]);
    }

    private String senderEkyc(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        String[] state = kyc.get(p.getOrDefault("MobileNo", ""));
        if (s == null || state == null || state[2] == null || !state[2].equals(p.get("KycToken")) || !state[1].equals(p.get("Wadh"))) {
            return fail("The KYC session is not valid. Please start the KYC again.");
        }
        if (!p.getOrDefault("AadharNo", "").matches("[2-9][0-9]{11}")) {
            return fail("Invalid Aadhaar number.");
        }
        String pid;
        try {
            pid = new String(Base64.getMimeDecoder().decode(p.getOrDefault("PidData", "")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pid = "";
        }
        if (!pid.contains("<PidData>") || !pid.contains("errCode=\"0\"") || !pid.contains("<Data")) {
            return fail("Biometric data is not valid. Please capture the fingerprint again.");
        }
        kyc.remove(s.mobile);
        s.kyc = true;
        s.pan = state[3];
        return ok("Sender eKYC completed. The monthly limit is now INR " + DmtBank.money(bank.monthlyLimit(s)) + ".");
    }
}
