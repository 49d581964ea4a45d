/*
 * Stand-in for the older eDMT backend (URLs.BASE_URL_DMT_SERVICE, *.svc), on a DmtBank. Calls carry
 * KCode/SessionId; replies are the wrapped {"Response":[{ResponseCode, ResponseMessage, ...}]} of
 * com.obvoria.dmt.gson.resp, ResponseMessage often an object {response_status_id (0 = done), message, data}.
 *   Login.svc/GetUserDetails MobileNo   -> data {name, customer_id, mobile, state ("2" registered without KYC, "4" KYC; "1" a sender
 *                                          whose OTP verification is pending), state_desc,
 *                                          available_limit, total_limit, used_limit}; response_status_id 1 when not registered
 *   Login.svc/GetRecipients MobileNo    -> data {recipient_list [{recipient_id, recipient_name, recipient_mobile, bank,
 *                                          account, ifsc, is_verified}], pan_required}
 *   Registration.svc/ResendOTP, VerifyOTP OTPType "CUSTVERIFICATION", MobileNo[, OTP] -> the sender's OTP (3 digits, as the
 *                                          app's pad takes it) by SMS, an unknown number becoming a sender with state "1";
 *                                          the right OTP verifies the sender (registers a new one, state "2")
 *   Login.svc/GetIfscDetails IFSC; Registration.svc/GetMasterIFSCBankList; CheckIsBankVerificationAvailable;
 *   VerifyBeneficiary MobileNo, IFSC or BankCode (an IFSC's first four letters), AccountNo -> the bank's account check,
 *                                          naming the holder; AddBeneficiaryDetailsWithIFSC / WithoutIFSC (a checked account
 *                                          is added verified, under its holder's name); DeleteBeneficiaryDetails MobileNo, RecipientId
 *   Pay.svc/PayNow Amount, PaymentMode, RecipientId, MobileNo, ...  -> TransactionDetail [transfer]
 *   TransactionHistory.svc/GetTransactionHistory TransId, MobileNo, FromDate, ToDate (MM/dd/yyyy), SearchType 1/2/3
 *       -> {"Response":[{"Response":[{ResponseCode, ResponseMessage: [transfer, BankCode "4" = failed (refund)]}]}]}
 *   TransactionHistory.svc/GetBankTransactionStatus MobileNo, ClientTransId
 *   KYC.aspx MobileNo, AadhaarNo, ShareCode, ProofTypeId, ProofNo, AadhaarZip, ProofFront, ProofBack, Form60 (files as Base64);
 *   ManualKYC.aspx Name, MobileNo, AadhaarNo, ProofTypeId, ProofNo, CustomerPhoto, ProofFront, ProofBack, AadhaarFront, AadhaarBack,
 *       Form60 -> the sender's KYC (Form 60 is needed unless the proof is the PAN, type "4")
 *   Registration.svc/SendOTPRefund ClientTransId, RecipientId (the ReceiptID); TransactionHistory.svc/Refund MobileNo, ClientTransId, OTP
 */
package com.obvoria.backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DmtRoutes {
    static final String BASE = "/edmtapi.retailhub.example/";
    private static final Map<BackendServer, DmtBank> BANKS = new java.util.WeakHashMap<>();

    private final DmtBank bank;
    /** The accounts the bank check passed, by sender: mobile + ":" + account number. */
    private final java.util.Set<String> checked = new java.util.HashSet<>();

    private DmtRoutes(BackendServer backend) {
        bank = new DmtBank(backend, "DMT", "ED");
    }

    /** The bank behind the backend's eDMT routes (for the tests: addSender, closeAccount ...). */
    public static synchronized DmtBank bank(BackendServer backend) {
        return BANKS.get(backend);
    }

    public static void register(BackendServer backend) {
        DmtRoutes r = new DmtRoutes(backend);
        synchronized (DmtRoutes.class) {
            BANKS.put(backend, r.bank);
        }
        r.route(backend, "Login.svc/GetUserDetails", r::login);
        r.route(backend, "Login.svc/GetRecipients", r::recipients);
        r.route(backend, "Registration.svc/ResendOTP", r::senderOtp);
        r.route(backend, "Registration.svc/VerifyOTP", r::verifySender);
        r.route(backend, "Login.svc/GetIfscDetails", (a, p) -> {
            String bankName = DmtBank.bankOf(p.getOrDefault("IFSC", "").toUpperCase());
            return bankName == null ? reply(BackendServer.RESPONSE_FAIL, "Invalid IFSC code.")
                    : reply(BackendServer.RESPONSE_OK, bankName + ", " + p.get("IFSC").toUpperCase(), "BankCode", bankId(bankName));
        });
        r.route(backend, "Registration.svc/GetMasterIFSCBankList", (a, p) -> {
            List<Object> list = new ArrayList<>();
            for (String[] b : DmtBank.BANKS) {
                list.add(BackendServer.map("BankCode", b[1].substring(0, 4) + "$" + b[1], "BankName", b[0], "BankID", bankId(b[0])));
            }
            return reply(BackendServer.RESPONSE_OK, list);
        });
        r.route(backend, "Registration.svc/CheckIsBankVerificationAvailable", (a, p) -> reply(BackendServer.RESPONSE_OK,
                BackendServer.map("response_status_id", "0", "message", "Verification is available.", "data",
                        BackendServer.map("isverificationavailable", "1", "ifsc", p.getOrDefault("IFSC", "")))));
        r.route(backend, "Registration.svc/VerifyBeneficiary", r::verify);
        r.route(backend, "Registration.svc/AddBeneficiaryDetailsWithIFSC", r::addBeneficiary);
        r.route(backend, "Registration.svc/AddBeneficiaryDetailsWithoutIFSC", r::addBeneficiary);
        r.route(backend, "Registration.svc/DeleteBeneficiaryDetails", r::delete);
        r.route(backend, "Pay.svc/PayNow", r::pay);
        r.route(backend, "TransactionHistory.svc/GetTransactionHistory", r::history);
        r.route(backend, "TransactionHistory.svc/GetBankTransactionStatus", r::status);
        r.route(backend, "Registration.svc/SendOTPRefund", r::refundOtp);
        r.route(backend, "TransactionHistory.svc/Refund", r::refund);
        r.route(backend, "KYC.aspx", (a, p) -> r.kyc(p, "AadhaarZip", "ProofFront", "ProofBack"));
        r.route(backend, "ManualKYC.aspx", (a, p) -> r.kyc(p, "CustomerPhoto", "ProofFront", "ProofBack", "AadhaarFront", "AadhaarBack"));
    }

    private void route(BackendServer backend, String path, DmtSorRoutes.Call call) {
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = backend.session(p);
            return a == null ? reply(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.") : call.answer(a, p);
        });
    }

    private static String bankId(String bankName) {
        for (int i = 0; i < DmtBank.BANKS.length; i++) {
            if (DmtBank.BANKS[i][0].equals(bankName)) {
                return String.valueOf(i + 1);
            }
        }
        return "0";
    }

    /** {"Response":[{ResponseCode, ResponseMessage: message, ...more}]}. */
    private static String reply(String code, Object message, Object... more) {
        Map<String, Object> info = BackendServer.map("ResponseCode", code, "ResponseMessage", message);
        for (int i = 0; i + 1 < more.length; i += 2) {
            info.put((String) more[i], more[i + 1]);
        }
        return BackendServer.json("Response", List.of(info));
    }

    /** A done/failed answer in the object form {response_status_id, message, data}. */
    private static String status(boolean done, String message, Object data) {
        return reply(BackendServer.RESPONSE_OK, BackendServer.map("response_status_id", done ? "0" : "1", "message", message, "data", data));
    }

    private String login(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return status(false, "The customer is not registered.", BackendServer.map());
        }
        return status(true, "Success", BackendServer.map("name", s.name, "customer_id", s.senderId, "mobile", s.mobile, "state", s.otpPending ? "1" : s.kyc ? "4" : "2",
                "state_desc", s.otpPending ? "OTP verification pending" : s.kyc ? "KYC" : "Non-KYC", "available_limit", DmtBank.money(bank.monthlyAvailable(s)),
                "total_limit", DmtBank.money(bank.monthlyLimit(s)), "used_limit", DmtBank.money(bank.monthlyLimit(s).subtract(bank.monthlyAvailable(s)))));
    }

    /** CUSTVERIFICATION: the sender's OTP by SMS; an unknown number becomes a sender whose verification is pending. */
    private String senderOtp(BackendServer.Agent a, Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", "");
        if (!"CUSTVERIFICATION".equals(p.get("OTPType")) || !DmtBank.validMobile(mobile)) {
            return status(false, "Please enter a valid mobile number.", BackendServer.map());
        }
        if (bank.sender(mobile) == null) {
            bank.register(mobile, "").otpPending = true;
        }
        bank.sendOtp(a, "sender:" + mobile, mobile, 3);
        return status(true, "OTP sent to the sender's mobile number.", BackendServer.map());
    }

    private String verifySender(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null || !bank.checkOtp("sender:" + s.mobile, p.get("OTP"))) {
            return status(false, s == null ? "The customer is not registered." : "Invalid OTP. Please try again.", BackendServer.map());
        }
        String message = s.otpPending ? "The sender is registered." : "The sender's mobile number is verified.";
        s.otpPending = false;
        return status(true, message, BackendServer.map());
    }

    private String recipients(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return status(false, "The customer is not registered.", BackendServer.map());
        }
        List<Object> list = new ArrayList<>();
        for (DmtBank.Beneficiary b : s.beneficiaries) {
            list.add(BackendServer.map("recipient_id", b.id, "recipient_name", b.name, "recipient_mobile", b.mobile, "bank", b.bankName,
                    "account", b.accountNo, "ifsc", b.ifsc, "is_verified", b.verified ? "1" : "0"));
        }
        return status(true, "Success", BackendServer.map("recipient_list", list, "pan_required", "0"));
    }

    private String verify(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        String ifsc = p.getOrDefault("IFSC", "").isEmpty() ? p.getOrDefault("BankCode", "") : p.get("IFSC"), accountNo = p.getOrDefault("AccountNo", "");
        String error = s == null ? "The customer is not registered." : bank.checkAccount(ifsc.toUpperCase(), accountNo);
        if (error != null) {
            return reply(BackendServer.RESPONSE_FAIL, error);
        }
        checked.add(s.mobile + ":" + accountNo);
        return reply(BackendServer.RESPONSE_OK, "Account verified: " + bank.holder(accountNo) + ".");
    }

    private String addBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return status(false, "The customer is not registered.", BackendServer.map());
        }
        String ifsc = p.getOrDefault("IFSC", "").isEmpty() ? DmtBank.ifscOf(p.getOrDefault("BankCode", "").toUpperCase()) : p.get("IFSC");
        String holder = checked.remove(s.mobile + ":" + p.get("AccountNo")) ? bank.holder(p.get("AccountNo")) : null;
        String error = bank.addBeneficiary(s, "", holder == null ? p.get("BeneName") : holder, p.get("BeneMobileNo"), p.get("AccountNo"), ifsc.toUpperCase());
        if (error == null && holder != null) {
            DmtBank.beneficiaryByAccount(s, p.get("AccountNo")).verified = true;
        }
        return status(error == null, error == null ? "Beneficiary added successfully." : error, BackendServer.map());
    }

    private String delete(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("RecipientId", ""));
        if (b != null) {
            s.beneficiaries.remove(b);
        }
        return status(b != null, b != null ? "Beneficiary deleted." : "Beneficiary not found.", BackendServer.map());
    }

    private static Map<String, Object> info(DmtBank.Transfer t) {
        Map<String, Object> info = DmtBank.info(t);
        info.put("BankCode", "Failed".equals(t.status) ? "4" : "1");
        return info;
    }

    private String pay(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return reply(BackendServer.RESPONSE_FAIL, "The customer is not registered.");
        }
        DmtBank.Transfer t = bank.transfer(a, s, DmtBank.beneficiary(s, p.getOrDefault("RecipientId", "")), p.getOrDefault("Amount", ""), p.get("PaymentMode"));
        if (t.status == null) {
            return reply(BackendServer.RESPONSE_FAIL, t.message);
        }
        return reply("Failed".equals(t.status) ? BackendServer.RESPONSE_FAIL : BackendServer.RESPONSE_OK, t.message, "TransactionDetail", List.of(info(t)));
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("SearchType", "");
        List<Object> data = new ArrayList<>();
        for (DmtBank.Transfer t : bank.history(a, t -> "1".equals(type) ? t.clientTransId.equalsIgnoreCase(p.getOrDefault("TransId", "").trim())
                : "2".equals(type) ? t.senderMobile.equals(p.get("MobileNo"))
                : "3".equals(type) && DmtBank.between(t, iso(p.get("FromDate")), iso(p.get("ToDate"))))) {
            data.add(info(t));
        }
        Object inner = data.isEmpty() ? BackendServer.map("Response", List.of(BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "No transactions found.")))
                : BackendServer.map("Response", List.of(BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", data)));
        return BackendServer.json("Response", List.of(inner));
    }

    /** MM/dd/yyyy (Utils.convertMMDDYYYYDateFormat) as yyyy-MM-dd. */
    private static String iso(String date) {
        try {
            return LocalDate.parse(date, DateTimeFormatter.ofPattern("MM/dd/yyyy")).toString();
        } catch (RuntimeException e) {
            return date;
        }
    }

    private String status(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null) {
            return reply(BackendServer.RESPONSE_FAIL, "Transaction not found.");
        }
        String message = bank.updateStatus(t);
        return reply(BackendServer.RESPONSE_OK, BackendServer.map("response_status_id", "0", "message", message, "data",
                BackendServer.map("client_ref_id", t.clientTransId, "amount", DmtBank.money(t.amount), "recipient_id", t.beneId, "tx_status", t.status, "tid", t.receiptId)),
                "ResponseMsgForAgent", message);
    }

    /** A KYC upload: every named document and, unless the proof is the PAN, the Form 60 must hold a file. */
    private String kyc(Map<String, String> p, String... documents) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return status(false, "The customer is not registered.", BackendServer.map());
        }
        if (!p.getOrDefault("AadhaarNo", "").matches("[2-9][0-9]{11}") || p.getOrDefault("ProofNo", "").trim().isEmpty()) {
            return status(false, "Please enter a valid Aadhaar number and the ID proof number.", BackendServer.map());
        }
        for (String document : documents) {
            if (!decodes(p.get(document))) {
                return status(false, "The document " + document + " is missing.", BackendServer.map());
            }
        }
        if (!"4".equals(p.get("ProofTypeId")) && !decodes(p.get("Form60"))) {
            return status(false, "The Form 60 is missing.", BackendServer.map());
        }
        s.kyc = true;
        return status(true, "KYC documents received. The sender's KYC is updated.", BackendServer.map());
    }

    private static boolean decodes(String base64) {
        try {
            return base64 != null && java.util.Base64.getDecoder().decode(base64).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String refundOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !"Failed".equals(t.status)) {
            return status(false, t == null ? "Transaction not found." : "Only a failed transaction can be refunded.", BackendServer.map());
        }
        bank.sendOtp(a, "refund:" + t.clientTransId, t.senderMobile, 10);   // the bank's refund OTPs are 10 digits
        return status(true, "OTP sent to the sender's mobile number.", BackendServer.map());
    }

    private String refund(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        String error = t == null ? "Transaction not found." : bank.refund(t, p.get("OTP"));
        return status(error == null, error == null ? "Refund successful." : error, BackendServer.map());
    }
}
