/*
 * Stand-in for the DMT NSDL kiosk-banking backend (URLs.BASE_URL_DMT_NSDL_SERVICE, REST "api/DMT/*"),
 * on a DmtBank, with the one-time registration of the agent as a business correspondent. Every
 * call but the token carries the agent's KCode/SessionId and the module Token; replies are the flat
 * {ResponseCode, ResponseMessage, ...} of com.obvoria.dmtnsdl.resp (ResponseCode "0" = success;
 * Login answers "1" for a mobile number that is not registered).
 *   GenerateAuthenticationToken                  -> {"Response":[{ResponseCode, ResponseMessage: token}]}
 *   AgentRegistrationStatus                      -> IsAgentRegistrationDone
 *   GetAgentDetailForAutoFill                    -> FirstName ... Pancard (what is on record)
 *   SearchPincodes PinCode                       -> ResponseMessage [{Pincode, City, State}]
 *   AgentRegistration FirstName, MiddleName, LastName, CompanyName, Address, PinCode, State, City, District,
 *       SubDistrict, MobileNo, AlternateMobileNo, Email, DOB, AddressShop, PinCodeShop, StateShop, CityShop,
 *       DistrictShop, SubDistrictShop, PanNo
 *   Login MobileNo                               -> SenderId, SenderName, MonthlyAvailLimit, DailyAvailLimit
 *   Register Name, MobileNo, Address, PinCode, City, State, District, DOB, Gender
 *   BeneficieryList MobileNo                     -> BeneficiaryList (IsBeneficiaryVerifiedFromBank "true"/"false")
 *   BankList; AddBeneficiary SenderId, MobileNo, BeneMobileNo, AccountNo, BeneName, IFSC; DeleteBeneficiary SenderId, BeneId
 *   ValidateBeneficiaryWithBank SenderId, MobileNo, SenderName, BeneId, BeneName, AccountNo, BankName
 *   FundTransfer Amount, MobileNo, SenderId, SenderName, AccountNo, BankName, IFSC, BeneName, BeneMobileNo, BeneId, PaymentMode
 *                                                -> TransactionDetail [transfer]
 *   TransactionHistory TransId (an account number), MobileNo, FromDate, ToDate, SearchType 1/2/3 -> Data [transfer]
 *   UpdateTransactionStatus MobileNo, ClientTransId; GenerateRefundOTP / RefundVerifyOTP MobileNo, ClientTransId,
 *       BankTransId (the transfer's ReceiptID) (, OTP); RelatedTransactions TransId -> Data [the sender's
 *       transfers to the same account]
 */
package com.obvoria.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DmtNsdlRoutes {
    static final String BASE = "/ndmtapi.retailhub.example/api/DMT/";
    private static final Map<BackendServer, DmtNsdlRoutes> ROUTES = new java.util.WeakHashMap<>();
    private static final String[] AGENT_FIELDS = {"FirstName", "MiddleName", "LastName", "CompanyName", "Address", "PinCode", "State", "City",
            "District", "SubDistrict", "MobileNo", "AlternateMobileNo", "Email", "DOB", "AddressShop", "PinCodeShop", "StateShop", "CityShop",
            "DistrictShop", "SubDistrictShop", "PanNo"};

    private final DmtBank bank;
    /** The agents registered as business correspondents: login id -> the registration form. */
    private final Map<String, Map<String, String>> agentRegistrations = new HashMap<>();

    private DmtNsdlRoutes(BackendServer backend) {
        bank = new DmtBank(backend, "DMT NSDL", "NS");
    }

    /** The bank behind the backend's NSDL routes (for the tests: closeAccount, sender). */
    public static synchronized DmtBank bank(BackendServer backend) {
        return ROUTES.get(backend).bank;
    }

    /** Records the agent as registered with NSDL, as its registration form would (for the tests and the start command). */
    public static synchronized void registerAgent(BackendServer backend, String loginId) {
        synchronized (backend) {
            ROUTES.get(backend).agentRegistrations.put(loginId, new HashMap<>());
        }
    }

    public static void register(BackendServer backend) {
        DmtNsdlRoutes r = new DmtNsdlRoutes(backend);
        synchronized (DmtNsdlRoutes.class) {
            ROUTES.put(backend, r);
        }
        backend.route(BASE + "GenerateAuthenticationToken", r::token);
        r.route(backend, "AgentRegistrationStatus", (a, p) -> DmtSorRoutes.ok("Registration status",
                "IsAgentRegistrationDone", String.valueOf(r.agentRegistrations.containsKey(a.loginId))));
        r.route(backend, "GetAgentDetailForAutoFill", r::agentDetail);
        r.route(backend, "SearchPincodes", (a, p) -> DmtSorRoutes.ok("Pincodes", "ResponseMessage", DmtBank.pincodes(p.get("PinCode"))));
        r.route(backend, "AgentRegistration", r::agentRegistration);
        r.route(backend, "Login", r::login);
        r.route(backend, "Register", r::registerSender);
        r.route(backend, "BeneficieryList", r::beneficiaries);
        r.route(backend, "BankList", (a, p) -> DmtSorRoutes.ok("Banks", "ResponseMessage", DmtBank.banks()));
        r.route(backend, "AddBeneficiary", r::addBeneficiary);
        r.route(backend, "DeleteBeneficiary", r::deleteBeneficiary);
        r.route(backend, "ValidateBeneficiaryWithBank", r::validate);
        r.route(backend, "FundTransfer", r::fundTransfer);
        r.route(backend, "TransactionHistory", r::history);
        r.route(backend, "UpdateTransactionStatus", r::updateStatus);
        r.route(backend, "GenerateRefundOTP", r::refundOtp);
        r.route(backend, "RefundVerifyOTP", r::refund);
        r.route(backend, "RelatedTransactions", r::related);
    }

    /** A route that needs the agent's session and this module's token; all but the registration calls also a registered agent. */
    private void route(BackendServer backend, String path, DmtSorRoutes.Call call) {
        boolean beforeRegistration = path.startsWith("Agent") || path.equals("GetAgentDetailForAutoFill") || path.equals("SearchPincodes");
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = bank.agent(p);
            if (a == null) {
                return DmtSorRoutes.fail("Session expired. Please open the service again.");
            }
            return beforeRegistration || agentRegistrations.containsKey(a.loginId) ? call.answer(a, p)
                    : DmtSorRoutes.fail("Please complete the agent registration first.");
        });
    }

    private String token(Map<String, String> p) {
        String token = bank.newToken(p);
        return BackendServer.json("Response", List.of(token == null
                ? BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Session expired. Please log in again.")
                : BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", token)));
    }

    private String agentDetail(BackendServer.Agent a, Map<String, String> p) {
        Map<String, String> form = agentRegistrations.get(a.loginId);
        if (form == null) {
            int space = a.name.lastIndexOf(' ');
            form = new HashMap<>();
            form.put("FirstName", space < 0 ? a.name : a.name.substring(0, space));
            form.put("LastName", space < 0 ? "" : a.name.substring(space + 1));
            form.put("MobileNo", a.mobile);
            form.put("Email", a.email);
        }
        return DmtSorRoutes.ok("Agent details", "FirstName", form.getOrDefault("FirstName", ""), "MiddleName", form.getOrDefault("MiddleName", ""),
                "LastName", form.getOrDefault("LastName", ""), "CompanyName", form.getOrDefault("CompanyName", ""), "Address", form.getOrDefault("Address", ""),
                "Pincode", form.getOrDefault("PinCode", ""), "State", form.getOrDefault("State", ""), "City", form.getOrDefault("City", ""),
                "District", form.getOrDefault("District", ""), "SubDistrict", form.getOrDefault("SubDistrict", ""), "MobileNumber", form.getOrDefault("MobileNo", ""),
                "AlternateMobileNumber", form.getOrDefault("AlternateMobileNo", ""), "EmailID", form.getOrDefault("Email", ""), "Pancard", form.getOrDefault("PanNo", ""));
    }

    private String agentRegistration(BackendServer.Agent a, Map<String, String> p) {
        if (agentRegistrations.containsKey(a.loginId)) {
            return DmtSorRoutes.fail("The agent is already registered.");
        }
        if (p.getOrDefault("FirstName", "").trim().isEmpty() || p.getOrDefault("Address", "").trim().isEmpty()) {
            return DmtSorRoutes.fail("Please enter the name and the address.");
        }
        if (DmtBank.postOffice(p.get("PinCode")) == null || DmtBank.postOffice(p.get("PinCodeShop")) == null) {
            return DmtSorRoutes.fail("Invalid pincode.");
        }
        if (!DmtBank.validMobile(p.get("MobileNo"))) {
            return DmtSorRoutes.fail("Invalid mobile number.");
        }
        if (!DmtBank.validPan(p.get("PanNo"))) {
            return DmtSorRoutes.fail("Invalid PAN number.");
        }
        Map<String, String> form = new HashMap<>();
        for (String field : AGENT_FIELDS) {
            form.put(field, p.getOrDefault(field, ""));
        }
        agentRegistrations.put(a.loginId, form);
        return DmtSorRoutes.ok("Agent registered with NSDL Payments Bank. You can now log in senders.");
    }

    private String login(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return BackendServer.json("ResponseCode", "1", "ResponseMessage", "The customer is not registered.");
        }
        return DmtSorRoutes.ok("Login successful.", "SenderId", s.senderId, "SenderName", s.name,
                "MonthlyAvailLimit", DmtBank.money(bank.monthlyAvailable(s)), "DailyAvailLimit", DmtBank.money(bank.dailyAvailable(s)));
    }

    private String registerSender(BackendServer.Agent a, Map<String, String> p) {
        String mobile = p.getOrDefault("MobileNo", "");
        if (!DmtBank.validMobile(mobile)) {
            return DmtSorRoutes.fail("Please enter a valid mobile number.");
        }
        if (bank.sender(mobile) != null) {
            return DmtSorRoutes.fail("The customer is already registered.");
        }
        if (p.getOrDefault("Name", "").trim().isEmpty() || DmtBank.postOffice(p.get("PinCode")) == null) {
            return DmtSorRoutes.fail("Please enter the name and a valid pincode.");
        }
        DmtBank.Sender s = bank.register(mobile, p.get("Name").trim());
        s.address = p.getOrDefault("Address", "");
        s.pinCode = p.get("PinCode");
        s.city = p.getOrDefault("City", "");
        s.state = p.getOrDefault("State", "");
        s.district = p.getOrDefault("District", "");
        s.dob = p.getOrDefault("DOB", "");
        s.gender = p.getOrDefault("Gender", "");
        return DmtSorRoutes.ok("Customer registered successfully.");
    }

    private String beneficiaries(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.sender(p.get("MobileNo"));
        if (s == null) {
            return DmtSorRoutes.fail("The customer is not registered.");
        }
        List<Object> list = new ArrayList<>();
        for (DmtBank.Beneficiary b : s.beneficiaries) {
            list.add(BackendServer.map("BeneficiaryID", b.id, "BeneficiaryName", b.name, "BeneficiaryMobileNumber", b.mobile, "BankName", b.bankName,
                    "AccountNumber", b.accountNo, "IFSCCode", b.ifsc, "IsBeneficiaryVerifiedFromBank", String.valueOf(b.verified)));
        }
        return DmtSorRoutes.ok("Beneficiary list", "BeneficiaryList", list, "MonthlyAvailLimit", DmtBank.money(bank.monthlyAvailable(s)),
                "DailyAvailLimit", DmtBank.money(bank.dailyAvailable(s)));
    }

    private String addBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        if (s == null || !s.mobile.equals(p.get("MobileNo"))) {
            return DmtSorRoutes.fail("The customer is not registered.");
        }
        if (!DmtBank.validMobile(p.get("BeneMobileNo"))) {
            return DmtSorRoutes.fail("Please enter the beneficiary's valid mobile number.");
        }
        String error = bank.addBeneficiary(s, "", p.get("BeneName"), p.get("BeneMobileNo"), p.get("AccountNo"), p.getOrDefault("IFSC", "").toUpperCase());
        return error == null ? DmtSorRoutes.ok("Beneficiary added successfully.") : DmtSorRoutes.fail(error);
    }

    private String deleteBeneficiary(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        if (b == null) {
            return DmtSorRoutes.fail("Beneficiary not found.");
        }
        s.beneficiaries.remove(b);
        return DmtSorRoutes.ok("Beneficiary deleted.");
    }

    private String validate(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        DmtBank.Beneficiary b = s == null ? null : DmtBank.beneficiary(s, p.getOrDefault("BeneId", ""));
        if (b == null) {
            return DmtSorRoutes.fail("Beneficiary not found.");
        }
        String error = bank.verifyWithBank(b);
        return error == null ? DmtSorRoutes.ok("Account verified: " + b.name + ", " + b.bankName + ".") : DmtSorRoutes.fail(error);
    }

    private String fundTransfer(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Sender s = bank.senderById(p.getOrDefault("SenderId", ""));
        if (s == null || !s.mobile.equals(p.get("MobileNo"))) {
            return DmtSorRoutes.fail("The customer is not registered.");
        }
        DmtBank.Transfer t = bank.transfer(a, s, DmtBank.beneficiary(s, p.getOrDefault("BeneId", "")), p.getOrDefault("Amount", ""), p.get("PaymentMode"));
        if (t.status == null) {
            return DmtSorRoutes.fail(t.message);
        }
        return BackendServer.json("ResponseCode", "Failed".equals(t.status) ? BackendServer.RESPONSE_FAIL : BackendServer.RESPONSE_OK,
                "ResponseMessage", t.message, "TransactionDetail", bank.transferDetail(t));
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        String type = p.getOrDefault("SearchType", "");
        return list(bank.history(a, t -> "1".equals(type) ? t.accountNo.equals(p.getOrDefault("TransId", "").trim())
                : "2".equals(type) ? t.senderMobile.equals(p.get("MobileNo"))
                : "3".equals(type) && DmtBank.between(t, p.get("FromDate"), p.get("ToDate"))));
    }

    private String related(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer of = bank.transferOf(a, p.getOrDefault("TransId", ""));
        return of == null ? DmtSorRoutes.fail("Transaction not found.")
                : list(bank.history(a, t -> t.senderMobile.equals(of.senderMobile) && t.accountNo.equals(of.accountNo)));
    }

    private static String list(List<DmtBank.Transfer> transfers) {
        List<Object> data = new ArrayList<>();
        for (DmtBank.Transfer t : transfers) {
            data.add(DmtBank.info(t));
        }
        return data.isEmpty() ? DmtSorRoutes.fail("No transactions found.") : DmtSorRoutes.ok("Transaction history", "Data", data);
    }

    private String updateStatus(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        return t == null ? DmtSorRoutes.fail("Transaction not found.") : DmtSorRoutes.ok(bank.updateStatus(t));
    }

    private String refundOtp(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("BankTransId"))) {
            return DmtSorRoutes.fail("Transaction not found.");
        }
        if (!"Failed".equals(t.status)) {
            return DmtSorRoutes.fail("Only a failed transaction can be refunded.");
        }
        bank.sendOtp(a, "refund:" + t.clientTransId, t.senderMobile);
        return DmtSorRoutes.ok("OTP sent to the sender's mobile number.");
    }

    private String refund(BackendServer.Agent a, Map<String, String> p) {
        DmtBank.Transfer t = bank.transferOf(a, p.getOrDefault("ClientTransId", ""));
        if (t == null || !t.receiptId.equals(p.get("BankTransId"))) {
            return DmtSorRoutes.fail("Transaction not found.");
        }
        String error = bank.refund(t, p.get("OTP"));
        return error == null ? DmtSorRoutes.ok("Refund successful: INR " + DmtBank.money(t.amount) + " is back in your wallet.") : DmtSorRoutes.fail(error);
    }
}
