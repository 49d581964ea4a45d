/*
 * Stand-in for the older Yes Bank DMT backend (URLs.BASE_URL_YB_SERVICE, *.svc), on a DmtBank. Calls
 * carry KCode/SessionId and the module Token (GenerateToken); replies are the wrapped
 * {"Response":[{ResponseCode, ResponseMessage: {RESP_CODE (200 = done), RESP_MSG, DATA ...}}]} of
 * com.obvoria.gson.resp.YB*.
 *   GenerateToken.svc/GenerateToken                  -> the token
 *   Login.svc/GetUserDetails MobileNo                -> DATA {SENDER_TITLE, SEDNER_FNAME, ..., SENDER_KYCSTATUS, SENDER_AVAILBAL,
 *                                                       SENDER_MONTHLYBAL, BENEFICIARY_DATA [...]}; RESP_CODE 404 when not registered
 *   Registration.svc/RegisterCustomer Title, Name, PinCode, MobileNo, State, City, BeneName, BeneMobileNo, AccountNo, IFSC
 *       -> RESPONSE_CODE (the OTP's reference), BENE_ID; the sender's OTP (VerifyOTP CUSTVERIFICATION) completes it
 *   Registration.svc/AddBeneficiaryDetails MobileNo, City, BeneName, BeneMobileNo, AccountNo, IFSC -> RESPONSE_CODE, BENE_ID
 *   Registration.svc/ResendOTP OTPType, MobileNo    -> RESPONSE_CODE (OTP by SMS to the sender)
 *   Registration.svc/VerifyOTP OTPType, MobileNo, BeneId, ResponseCode, OTP; DeleteBeneficiaryDetails MobileNo, BeneId, ResponseCode, OTP
 *   Registration.svc/GetPincodeMasterList, GetMasterIFSCBankList, GetBankList, GetStateList, GetCityList, GetBranchIFSClist
 *   Pay.svc/PayNow Amount, PaymentMode, BeneId, SenderMobileNo, TransferMode ("1" = INR 100 IMPS account check) ...
 *   TransactionHistory.svc/GetTransactionHistory (as eDMT's, BankCode "4" = failed), GetBankTransactionStatus, Refund
 *   EKYC.svc/GetWADHValue, GetAAdharData (MobileNo, AadharNo, PidData, Wadh), ConfirmEKYC (MobileNo, ReqRefNum)
 */
package com.obvoria.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class YbRoutes {
    static final String BASE = "/yesbankdmtapi.retailhub.example/";
    private static final Map<BackendServer, DmtBank> BANKS = new java.util.WeakHashMap<>();

    private final DmtBank bank;
    /** Registrations waiting for the sender's OTP: OTP reference -> the form. */
    private final Map<String, Map<String, String>> registrations = new HashMap<>();
    /** Beneficiaries not yet confirmed with the sender's OTP. */
    private final Set<String> unconfirmed = new LinkedHashSet<>();
    /** eKYC in progress: request reference -> sender mobile. */
    private final Map<String, String> ekyc = new HashMap<>();
    private int references;

    private YbRoutes(BackendServer backend) {
        bank = new DmtBank(backend, "Yes Bank DMT", "YO");
    }

    /** The bank behind the backend's Yes Bank DMT routes (for the tests: addSender, closeAccount ...). */
    public static synchronized DmtBank bank(BackendServer backend) {
        return BANKS.get(backend);
    }

    public static void register(BackendServer backend) {
        YbRoutes r = new YbRoutes(backend);
        synchronized (YbRoutes.class) {
            BANKS.put(backend, r.bank);
        }
        backend.route(BASE + "GenerateToken.svc/GenerateToken", p -> {
            String token = r.bank.newToken(p);
            return BackendServer.json("Response", List.of(token == null
                    ? BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Session expired. Please log in again.")
                    : BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", token)));
        });
        r.route(backend, "Login.svc/GetUserDetails", r::login);
        r.route(backend, "Registration.svc/RegisterCustomer", r::registerCustomer);
        r.route(backend, "Registration.svc/AddBeneficiaryDetails", r::addBeneficiary);
        r.route(backend, "Registration.svc/ResendOTP", (a, p) -> r.otp(a, p.getOrDefault("MobileNo", ""), p.getOrDefault("OTPType", ""), ""));
        r.route(backend, "Registration.svc/VerifyOTP", r::verifyOtp);
        r.route(backend, "Registration.svc/DeleteBeneficiaryDetails", r::delete);
        r.route(backend, "Registration.svc/GetPincodeMasterList", (a, p) -> {
            List<Object> list = new ArrayList<>();
            for (Object o : DmtBank.pincodes(p.get("PinCode"))) {
                @SuppressWarnings("unchecked") Map<String, Object> pin = (Map<String, Object>) o;
                list.add(BackendServer.map("PinCode", pin.get("Pincode"), "City", pin.get("City"), "State", pin.get("State")));
            }
            return reply(BackendServer.RESPONSE_OK, list);
        });
        r.route(backend, "Registration.svc/GetMasterIFSCBankList", (a, p) -> {
            List<Object> list = new ArrayList<>();
            for (String[] b : DmtBank.BANKS) {
                list.add(BackendServer.map("DataTextField", b[0], "DataValueField", b[1]));
            }
            return reply(BackendServer.RESPONSE_OK, list);
        });
        r.route(backend, "Registration.svc/GetBankList", (a, p) -> {
            List<Object> list = new ArrayList<>();
            for (String[] b : DmtBank.BANKS) {
                list.add(BackendServer.map("Name", b[0]));
            }
            return reply(BackendServer.RESPONSE_OK, list);
        });
        r.route(backend, "Registration.svc/GetStateList", (a, p) -> names(3, null));
        r.route(backend, "Registration.svc/GetCityList", (a, p) -> names(1, p.get("StateName")));
        r.route(backend, "Registration.svc/GetBranchIFSClist", (a, p) -> {
            for (String[] b : DmtBank.BANKS) {
                if (b[0].equals(p.get("BankName"))) {
                    return reply(BackendServer.RESPONSE_OK, List.of(BackendServer.map("DataTextField", p.getOrDefault("CityName", "") + " branch", "DataValueField", b[1])));
                }
            }
            return reply(BackendServer.RESPONSE_FAIL, "No branches found.");
        });
        r.route(backend, "Pay.svc/PayNow", r::pay);
        r.route(backend, "TransactionHistory.svc/GetTransactionHistory", r::history);
        r.route(backend, "TransactionHistory.svc/GetBankTransactionStatus", r::status);
        r.route(backend, "TransactionHistory.svc/Refund", r::refund);
        r.route(backend, "EKYC.svc/GetWADHValue", (a, p) -> r.bank.sender(p.get("MobileNo")) == null ? done(404, "The sender is not registered.", BackendServer.map())
                : done(200, "Success", BackendServer.map("wadh", Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8)))));
        r.route(backend, "EKYC.svc/GetAAdharData", r::aadharData);
        r.route(backend, "EKYC.svc/ConfirmEKYC", r::confirmEkyc);
    }

    private void route(BackendServer backend, String path, DmtSorRoutes.Call call) {
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = bank.agent(p);
            return a == null ? reply(BackendServer.RESPONSE_FAIL, "Session expired. Please open the service again.") : call.answer(a, p);
        });
    }

    private static String reply(String code, Object message) {
        return BackendServer.json("Response", List.of(BackendServer.map("ResponseCode", code, "ResponseMessage", message)));
    }

    /** ResponseMessage {RESP_CODE, RESP_MSG, DATA, ...more}. */
    private static String done(int respCode, String message, Object data, Object... more) {
        Map<String, Object> msg = BackendServer.map("RESP_CODE", String.valueOf(respCode), "RESP_MSG", message, "RESPONSE", respCode == 200 ? "SUCCESS" : "FAILURE", "DATA", data);
        for (int i = 0; i + 1 < more.length; i += 2) {
            msg.put((String) more[i], more[i + 1]);
        }
        return reply(BackendServer.RESPONSE_OK, msg);
    }

    private static String names(int column, String state) {
        Set<String> names = new LinkedHashSet<>();
        for (String[] pin : DmtBank.PINCODES) {
            if (state == null || pin[3].equals(state)) {
                names.add(pin[column]);
            }
        }
        List<Object> list = new ArrayList<>();
        for (String name : names) {
            list.add(BackendServer.map("Name", name));
        }
        return reply(BackendServer.RESPONSE_OK, list);
    }

    private String login(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return done(404, "The sender is not registered.", BackendServer.map());
        }
        List<Object> list = new ArrayList<>();
        for (DmtBank.Beneficiary b : s.beneficiaries) {
            list.add(BackendServer.map("BENE_ID", b.id, "BENE_BANKNAME", b.bankName, "BENE_NAME", b.name, "BENE_MOBILENO", b.mobile, "BENE_NICKNAME", b.name,
                    "BANKIFSC_CODE", b.ifsc, "BANK_ACCOUNTNO", b.accountNo, "IS_BENEVERIFIED", String.valueOf(b.verified),
                    "BENE_OTP_VERIFIED", String.valueOf(!unconfirmed.contains(b.id))));
        }
        int space = s.name.lastIndexOf(' ');
        return done(200, "Success", BackendServer.map("SENDER_TITLE", s.title, "SEDNER_FNAME", space < 0 ? s.name : s.name.substring(0, space),
                "SENDER_LNAME", space < 0 ? "" : s.name.substring(space + 1), "SENDER_ADDRESS1", s.address, "CITY", s.city, "STATE", s.state,
                "SENDER_MOBILENO", s.mobile, "PINCODE", s.pinCode, "SENDER_KYCSTATUS", s.kyc ? "VERIFIED" : "NOT VERIFIED", "SENDER_CUSTTYPE", s.kyc ? "KYC" : "NONKYC",
                "SENDER_AVAILBAL", DmtBank.money(bank.monthlyAvailable(s)), "SENDER_MONTHLYBAL", DmtBank.money(bank.monthlyLimit(s)), "BENEFICIARY_DATA", list));
    }

    /** Sends the sender a 4-digit OTP (the length the app's OTP pad keeps for this bank) for the purpose; the reply's RESPONSE_CODE is the OTP's reference. */
    private String otp(BackendServer.Agent a, String mobile, String purpose, String beneId) {
        String reference = "YR" + (++references);
        bank.sendOtp(a, reference + ":" + purpose, mobile, 4);
        return done(200, "OTP sent to the sender's mobile number.", BackendServer.map(), "RESPONSE_CODE", reference, "BENE_ID", beneId);
    }

    private String registerCustomer(BackendServer.Agent a, Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", "");
        if (!DmtBank.validMobile(mobile) || bank.sender(mobile) != null) {
            return done(400, bank.sender(mobile) != null ? "The sender is already registered." : "Please enter a valid mobile number.", BackendServer.map());
        }
        if (p.getOrDefault("Name", "").trim().isEmpty() || !DmtBank.validIfsc(p.getOrDefault("IFSC", "").toUpperCase())) {
            return done(400, "Please enter the name and a valid IFSC code.", BackendServer.map());
        }
        String answer = otp(a, mobile, "CUSTVERIFICATION", "");
        registrations.put("YR" + references, new HashMap<>(p));
        return answer;
    }

    private String addBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return done(404, "The sender is not registered.", BackendServer.map());
        }
        String error = bank.addBeneficiary(s, "", p.get("BeneName"), p.get("BeneMobileNo"), p.get("AccountNo"), p.getOrDefault("IFSC", "").toUpperCase());
        if (error != null) {
            return done(400, error, BackendServer.map());
        }
        String beneId = DmtBank.beneficiaryByAccount(s, p.get("AccountNo")).id;
        unconfirmed.add(beneId);
        return otp(a, s.mobile, "BENVERIFICATION", beneId);
    }

    private String verifyOtp(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("OTPType", ""), reference = p.getOrDefault("ResponseCode", "");
        if (!bank.checkOtp(reference + ":" + type, p.get("OTP")) && !bank.checkOtp(reference + ":BENVERIFICATION", p.get("OTP"))) {
            return done(400, "Invalid OTP. Please try again.", BackendServer.map());
        }
        Map<String, String> form = registrations.remove(reference);
        if (form != null) {
            DmtBank.Sender s = bank.register(form.get("MobileNo"), form.get("Name").trim());
            s.title = form.getOrDefault("Title", "");
            s.pinCode = form.getOrDefault("PinCode", "");
            s.state = form.getOrDefault("State", "");
            s.city = form.getOrDefault("City", "");
            bank.addBeneficiary(s, "", form.get("BeneName"), form.get("BeneMobileNo"), form.get("AccountNo"), form.getOrDefault("IFSC", "").toUpperCase());
            return done(200, "Sender registered successfully.", BackendServer.map());
        }
        unconfirmed.remove(p.getOrDefault("BeneId", ""));
        return done(200, "Beneficiary verified.", BackendServer.map());
    }

    private String delete(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        if (b == null) {
            return done(404, "Beneficiary not found.", BackendServer.map());
        }
        if (!bank.checkOtp(p.getOrDefault("ResponseCode", "") + ":BENDELETE", p.get("OTP"))) {
            return done(400, "Invalid OTP. Please try again.", BackendServer.map());
        }
        s.beneficiaries.remove(b);
        return done(200, "Beneficiary deleted.", BackendServer.map());
    }

    private static Map<String, Object> info(DmtBank.Transfer t) {
        Map<String, Object> info = DmtBank.info(t);
        info.put("BankCode", "Failed".equals(t.status) ? "4" : "1");
        info.put("BeneficiaryID", t.beneId);
        info.put("BankActualAccountName", t.beneName);
        return info;
    }

    private String pay(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("SenderMobileNo"));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        if (b == null || unconfirmed.contains(b.id)) {
            return reply(BackendServer.RESPONSE_FAIL, "The beneficiary is not verified.");
        }
        if ("1".equals(p.get("TransferMode"))) {
            String error = bank.verifyWithBank(b);
            if (error != null) {
                return reply(BackendServer.RESPONSE_FAIL, error);
            }
        }
        DmtBank.Transfer t = bank.transfer(a, s, b, p.getOrDefault("Amount", ""), p.get("PaymentMode"));
        return reply(t.status == null || "Failed".equals(t.status) ? BackendServer.RESPONSE_FAIL : BackendServer.RESPONSE_OK,
                t.status == null ? t.message : t.message + " Transaction " + t.clientTransId + ".");
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("SearchType", "");
        List<Object> data = new ArrayList<>();
        for (DmtBank.Transfer t : bank.history(a, t -> "1".equals(type) ? t.clientTransId.equalsIgnoreCase(p.getOrDefault("TransId", "").trim())
                : "2".equals(type) ? t.senderMobile.equals(p.get("MobileNo")) : "3".equals(type))) {
            data.add(info(t));
        }
        Object inner = data.isEmpty() ? BackendServer.map("Response", List.of(BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "No transactions found.")))
                : BackendServer.map("Response", List.of(BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", data)));
        return BackendServer.json("Response", List.of(inner));
    }

    private String status(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null) {
            return done(404, "Transaction not found.", List.of());
        }
        String message = bank.updateStatus(t);
        return done(200, message, List.of(BackendServer.map("TRANSACTION_STATUS", t.status, "TRANSACTION_STATUSMESSAGE", message,
                "REQUEST_REFERENCE_NO", t.clientTransId, "BANK_REFERENCE_NO", t.receiptId, "TRANSFER_AMOUNT", DmtBank.money(t.amount))));
    }

    private String refund(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null) {
            return reply(BackendServer.RESPONSE_FAIL, "Transaction not found.");
        }
        // the refund OTP was sent by ResendOTP (CUSTREFUND) under its reference
        if (!bank.checkOtp(p.getOrDefault("ResponseCode", "") + ":CUSTREFUND", p.get("OTP"))) {
            return reply(BackendServer.RESPONSE_FAIL, "Invalid OTP. Please try again.");
        }
        String error = bank.refundConfirmed(t);
        return reply(error == null ? BackendServer.RESPONSE_OK : BackendServer.RESPONSE_FAIL, error == null ? "Refund successful." : error);
    }

    private String aadharData(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        String pid = new String(Base64.getMimeDecoder().decode(p.getOrDefault("PidData", "")), StandardCharsets.UTF_8);
        // The pattern checks only the first digit and the length, not the Verhoeff check digit
        // that every issued Aadhaar number carries. Of the PID block, only errCode is read. It is
        // not decrypted or matched, so any capture reporting errCode 0 passes here, while real
        // Aadhaar eKYC authenticates it at UIDAI.
        if (s == null || !p.getOrDefault("AadharNo", "").matches("[2-9][0-9]{11}") || !pid.contains("errCode=\"0\"")) {
            return done(400, "Aadhaar authentication failed.", BackendServer.map());
        }
        String reference = UUID.randomUUID().toString();
        ekyc.put(reference, s.mobile);
        return done(200, "Success", BackendServer.map("AadhaarName", s.name, "AadhaarNo", "XXXXXXXX" + p.get("AadharNo").substring(8), "DOB", s.dob,
                "ReqRefNum", reference, "HouseNo", s.address, "Street", "", "City", s.city, "District", s.city, "State", s.state, "PinCode", s.pinCode));
    }

    private String confirmEkyc(BackendServer.Agent a, Map<String, String> p) {
        String mobile = ekyc.remove(p.getOrDefault("ReqRefNum", ""));
        if (mobile == null || !mobile.equals(p.get("MobileNo"))) {
            return done(400, "The eKYC request is not valid.", BackendServer.map());
        }
        bank.sender(mobile).kyc = true;
        return done(200, "Sender eKYC completed.", BackendServer.map());
    }
}
