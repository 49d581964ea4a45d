/*
 * Backend stand-in's endpoints for AEPS and Aadhaar Pay: the Yes Bank AEPS host (aepsapi, token in the
 * call), the ICICI AEPS host (fingpayapi) and the Aadhaar Pay host (Aadharpayapi; it takes the fingpay
 * token). The banks behind them are an in-memory ledger: customer accounts per Aadhaar number and bank
 * (the holders are EkycRoutes.RESIDENTS) with their statement lines. Per agent and host it keeps the
 * onboarding, eKYC (OTP, then fingerprint) and the day of the last two-factor check, and the
 * transactions. A withdrawal (or an Aadhaar Pay payment) lowers the customer's balance, credits the
 * agent's balance and shows in the history and the mini statement.
 *
 * Routes, under /<host>/ (fingpayapi.retailhub.example and Aadharpayapi.retailhub.example the same):
 *   GenerateToken.svc/GenerateToken         KCode, SessionId -> Response[{ResponseCode, ResponseMessage = token}]
 *   GenerateToken.svc/AgentAutoOnboarding   -> Response[{ResponseCode, ResponseMessage, IsOnboardingDone, IsEkycDone}]
 *   Transactions.svc/EkycStatus             -> the same
 *   Transactions.svc/GetOtpForEkyc          AadharNo, MobileNo, PanNo -> an OTP by SMS; Response[{.., PrimaryKeyId, EncodeFPTxnId}]
 *   Transactions.svc/ResendOtpEkyc          PrimaryKeyId, EncodeFPTxnId -> a new OTP
 *   Transactions.svc/VerifyOtpEkyc          PrimaryKeyId, EncodeFPTxnId, OTP
 *   Transactions.svc/Ekyc                   AadharNo, PrimaryKeyId, EncodeFPTxnId, PidData (XML) -> eKYC done
 *   Transactions.svc/StatusTwoFactorAuthentication -> Response[{ResponseCode, IsTwoFactorAuthenticationForTodayisDone}]
 *   Transactions.svc/TwoFactorAuthentication       AadharNo (the agent's eKYC Aadhaar), MobileNo, PidData
 *   Transactions.svc/GetMasterBankList      -> Response[{ResponseCode, ResponseMessage[{DataTextField, DataValueField}]}]
 *   Transactions.svc/BalanceEnquiry, Withdrawal, MiniStatement
 *                                           AadharNo, MobileNo, BankName, BankCode, PidData, Amount (withdrawal)
 *   Transactions.svc/GetTransactionHistory  TransId, MobileNo, FromDate, ToDate, SearchType 1/2/3, IsMobile
 *   aepsapi.retailhub.example: GenerateToken.svc/GenerateToken and Transaction.svc/GetMasterBankList,
 *   BalanceEnquiry, TwoFAWithdrawal, StatusTwoFactorAuthentication, TwoFactorAuthentication (it keeps no
 *   agent eKYC: any Aadhaar number of the register) and GetTransactionHistory (its history nests Response twice).
 * Module calls carry KCode, SessionId and Token; all need the agent's session and the host's token.
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AepsRoutes {

    static final String YB = "/aepsapi.retailhub.example/", FINGPAY = "/fingpayapi.retailhub.example/", AADHARPAY = "/Aadharpayapi.retailhub.example/";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    /** A bank the hosts serve: IIN and name. */
    static final String[][] BANKS = {{"607094", "State Bank of India"}, {"607027", "Punjab National Bank"}, {"606985", "Bank of Baroda"},
            {"607152", "HDFC Bank"}};

    /** One customer account at a bank. */
    static final class Account {
        final String aadhaar, bankCode, accountType;
        BigDecimal balance;
        final List<String[]> statement = new ArrayList<>();   // date, narration, Dr/Cr, amount

        Account(String aadhaar, String bankCode, String accountType, String balance) {
            this.aadhaar = aadhaar;
            this.bankCode = bankCode;
            this.accountType = accountType;
            this.balance = new BigDecimal(balance);
        }
    }

    /** An agent's state at one host. */
    static final class AgentState {
        String token;
        boolean onboarded, ekycDone;
        String ekycAadhaar, primaryKeyId, encodeFPTxnId, otp, otpAadhaar, otpMobile;
        boolean otpVerified;
        LocalDate twoFactorDay;
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    private final BackendServer backend;
    private final Map<String, Account> accounts = new LinkedHashMap<>();   // aadhaar|bankCode
    private final Map<String, AgentState> states = new HashMap<>();        // host|kCode
    private int stan = 100000;
    private BackendServer.Agent current;   // the agent of the call being answered (the server answers one call at a time)

    private AepsRoutes(BackendServer backend) {
        this.backend = backend;
        account("234567890124", "607094", "SAVINGS", "15250.00", "01-12-2026", "SALARY CREDIT", "Cr", "25000.00");
        account("234567890124", "607027", "SAVINGS", "3100.50", "28-11-2026", "UPI/P2P/ANIL", "Dr", "450.00");
        account("345678901235", "607027", "SAVINGS", "8400.00", "30-11-2026", "NEFT/PENSION", "Cr", "9000.00");
        account("456789012346", "606985", "CURRENT", "50000.00", "02-12-2026", "CHQ DEP 000123", "Cr", "20000.00");
    }

    private void account(String aadhaar, String bankCode, String type, String balance, String date, String narration, String drCr, String amount) {
        Account a = new Account(aadhaar, bankCode, type, balance);
        a.statement.add(new String[]{date, narration, drCr, amount});
        accounts.put(aadhaar + "|" + bankCode, a);
    }

    public static void register(BackendServer backend) {
        AepsRoutes r = new AepsRoutes(backend);
        r.routes(YB, "Transaction.svc/", true);
        r.routes(FINGPAY, "Transactions.svc/", false);
        r.routes(AADHARPAY, "Transactions.svc/", false);
    }

    private void routes(String host, String svc, boolean yesBank) {
        backend.route(host + "GenerateToken.svc/GenerateToken", p -> token(host, p));
        backend.route(host + svc + "GetMasterBankList", p -> withAgent(host, p, a -> bankList()));
        backend.route(host + svc + "BalanceEnquiry", p -> withAgent(host, p, a -> transaction(host, a, p, false)));
        backend.route(host + svc + (yesBank ? "TwoFAWithdrawal" : "Withdrawal"), p -> withAgent(host, p, a -> transaction(host, a, p, true)));
        backend.route(host + svc + "GetTransactionHistory", p -> withAgent(host, p, a -> history(a, p, yesBank)));
        backend.route(host + svc + "StatusTwoFactorAuthentication", p -> withAgent(host, p, a -> response(map(BackendServer.RESPONSE_OK, "Success",
                "IsTwoFactorAuthenticationForTodayisDone", String.valueOf(LocalDate.now().equals(a.twoFactorDay))))));
        backend.route(host + svc + "TwoFactorAuthentication", p -> withAgent(host, p, a -> twoFactor(host, a, p)));
        if (yesBank) {
            return;
        }
        backend.route(host + "GenerateToken.svc/AgentAutoOnboarding", p -> withAgent(host, p, this::onboard));
        backend.route(host + svc + "EkycStatus", p -> withAgent(host, p, a -> ekycStatus(a, "Success")));
        backend.route(host + svc + "GetOtpForEkyc", p -> withAgent(host, p, a -> ekycOtp(a, p)));
        backend.route(host + svc + "ResendOtpEkyc", p -> withAgent(host, p, a -> ekycResendOtp(a, p)));
        backend.route(host + svc + "VerifyOtpEkyc", p -> withAgent(host, p, a -> ekycVerifyOtp(a, p)));
        backend.route(host + svc + "Ekyc", p -> withAgent(host, p, a -> ekyc(a, p)));
        backend.route(host + svc + "MiniStatement", p -> withAgent(host, p, a -> miniStatement(host, a, p)));
    }

    private interface AgentCall {
        String answer(AgentState a);
    }

    private static Map<String, Object> map(String code, String message, Object... more) {
        Map<String, Object> m = BackendServer.map("ResponseCode", code, "ResponseMessage", message);
        m.putAll(BackendServer.map(more));
        return m;
    }

    private static String response(Map<String, Object> entry) {
        List<Object> list = new ArrayList<>();
        list.add(entry);
        return BackendServer.json("Response", list);
    }

    private static String fail(String message) {
        return response(map(BackendServer.RESPONSE_FAIL, message));
    }

    private AgentState state(String host, BackendServer.Agent agent) {
        return states.computeIfAbsent(host + "|" + agent.kCode, k -> new AgentState());
    }

    private String token(String host, Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return fail("Session expired. Please log in again.");
        }
        AgentState s = state(host, agent);
        s.token = UUID.randomUUID().toString();
        // Aadhaar Pay runs on the ICICI AEPS token
        if (FINGPAY.equals(host)) {
            state(AADHARPAY, agent).token = s.token;
        }
        return response(map(BackendServer.RESPONSE_OK, s.token));
    }

    private String withAgent(String host, Map<String, String> p, AgentCall call) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return fail("Session expired. Please log in again.");
        }
        AgentState s = state(host, agent);
        if (s.token == null || !s.token.equals(p.get("Token"))) {
            return fail("Invalid token.");
        }
        current = agent;
        return call.answer(s);
    }

    // ---- onboarding and eKYC ----------------------------------------------------------------------

    private String ekycStatus(AgentState a, String message) {
        return response(map(BackendServer.RESPONSE_OK, message, "IsOnboardingDone", String.valueOf(a.onboarded), "IsEkycDone", String.valueOf(a.ekycDone)));
    }

    private String onboard(AgentState a) {
        a.onboarded = true;
        return ekycStatus(a, "Agent onboarded. Please complete the eKYC.");
    }

    private String ekycOtp(AgentState a, Map<String, String> p) {
        if (!a.onboarded) {
            return fail("Agent is not onboarded.");
        }
        String aadhaar = p.getOrDefault("AadharNo", "");
        if (!EkycRoutes.RESIDENTS.containsKey(aadhaar)) {
            return fail("Invalid Aadhaar number.");
        }
        if (!p.getOrDefault("MobileNo", "").matches("[6-9][0-9]{9}") || !p.getOrDefault("PanNo", "").toUpperCase().matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            return fail("Invalid mobile or PAN number.");
        }
        a.primaryKeyId = String.valueOf(100000 + backend.random.nextInt(900000));
        a.encodeFPTxnId = UUID.randomUUID().toString().replace("-", "");
        a.otpAadhaar = aadhaar;
        a.otpVerified = false;
        a.otpMobile = p.get("MobileNo");
        a.otp = backend.smsOtp(current, a.otpMobile);
        return response(map(BackendServer.RESPONSE_OK, "OTP sent to " + p.get("MobileNo") + ".", "PrimaryKeyId", a.primaryKeyId, "EncodeFPTxnId", a.encodeFPTxnId));
    }

    private boolean sameEkycSession(AgentState a, Map<String, String> p) {
        return a.primaryKeyId != null && a.primaryKeyId.equals(p.get("PrimaryKeyId")) && a.encodeFPTxnId.equals(p.get("EncodeFPTxnId"));
    }

    private String ekycResendOtp(AgentState a, Map<String, String> p) {
        if (!sameEkycSession(a, p)) {
            return fail("eKYC session not found.");
        }
        a.otp = backend.smsOtp(current, a.otpMobile);
        return response(map(BackendServer.RESPONSE_OK, "OTP sent again.", "PrimaryKeyId", a.primaryKeyId, "EncodeFPTxnId", a.encodeFPTxnId));
    }

    private String ekycVerifyOtp(AgentState a, Map<String, String> p) {
        if (!sameEkycSession(a, p)) {
            return fail("eKYC session not found.");
        }
        if (a.otp == null || !a.otp.equals(p.get("OTP"))) {
            return fail("Invalid OTP.");
        }
        a.otpVerified = true;
        a.otp = null;
        return response(map(BackendServer.RESPONSE_OK, "OTP verified. Please scan the fingerprint.", "PrimaryKeyId", a.primaryKeyId, "EncodeFPTxnId", a.encodeFPTxnId));
    }

    private String ekyc(AgentState a, Map<String, String> p) {
        if (!sameEkycSession(a, p) || !a.otpVerified || !a.otpAadhaar.equals(p.get("AadharNo"))) {
            return fail("eKYC session not found.");
        }
        String capture = EkycRoutes.captureError(p.get("PidData"));
        if (capture != null) {
            return fail(capture);
        }
        a.ekycDone = true;
        a.ekycAadhaar = a.otpAadhaar;
        a.primaryKeyId = null;
        return response(map(BackendServer.RESPONSE_OK, "eKYC completed successfully."));
    }

    private String twoFactor(String host, AgentState a, Map<String, String> p) {
        if (YB.equals(host)) {
            if (!EkycRoutes.RESIDENTS.containsKey(p.getOrDefault("AadharNo", ""))) {
                return fail("Invalid Aadhaar number.");
            }
        } else if (!a.ekycDone) {
            return fail("Please complete the eKYC first.");
        } else if (!a.ekycAadhaar.equals(p.get("AadharNo"))) {
            return fail("Aadhaar number does not match the agent's eKYC.");
        }
        String capture = EkycRoutes.captureError(p.get("PidData"));
        if (capture != null) {
            return fail(capture);
        }
        a.twoFactorDay = LocalDate.now();
        return response(map(BackendServer.RESPONSE_OK, "Two factor authentication done for today."));
    }

    // ---- banking --------------------------------------------------------------------------------

    private static String bankList() {
        List<Object> banks = new ArrayList<>();
        for (String[] b : BANKS) {
            banks.add(BackendServer.map("DataTextField", b[1], "DataValueField", b[0]));
        }
        return response(map(BackendServer.RESPONSE_OK, banks));
    }

    private static Map<String, Object> map(String code, List<Object> list) {
        return BackendServer.map("ResponseCode", code, "ResponseMessage", list);
    }

    private static String bankName(String code) {
        for (String[] b : BANKS) {
            if (b[0].equals(code)) {
                return b[1];
            }
        }
        return null;
    }

    /** The customer's account the request names, after checking the host's rules and the capture; or a failure text. */
    private Object customerAccount(String host, AgentState a, Map<String, String> p) {
        if (!YB.equals(host) && !a.ekycDone) {
            return "Please complete the agent eKYC first.";
        }
        String aadhaar = p.getOrDefault("AadharNo", "");
        if (!EkycRoutes.RESIDENTS.containsKey(aadhaar)) {
            return "Invalid Aadhaar number.";
        }
        if (bankName(p.getOrDefault("BankCode", "")) == null) {
            return "Invalid bank.";
        }
        String capture = EkycRoutes.captureError(p.get("PidData"));
        if (capture != null) {
            return "Biometric authentication failed: " + capture;
        }
        Account account = accounts.get(aadhaar + "|" + p.get("BankCode"));
        return account != null ? account : "No account linked with this Aadhaar number at " + bankName(p.get("BankCode")) + ".";
    }

    private String transaction(String host, AgentState a, Map<String, String> p, boolean withdrawal) {
        String type = withdrawal ? (AADHARPAY.equals(host) ? "Aadhaar Pay" : "Cash Withdrawal") : "Balance Enquiry";
        Object found = customerAccount(host, a, p);
        BigDecimal amount = BigDecimal.ZERO;
        String failure = found instanceof String ? (String) found : null;
        if (failure == null && withdrawal) {
            try {
                amount = new BigDecimal(p.getOrDefault("Amount", "")).setScale(2, RoundingMode.HALF_UP);
            } catch (NumberFormatException e) {
                failure = "Invalid amount.";
            }
            if (failure == null && !LocalDate.now().equals(a.twoFactorDay)) {
                failure = "Daily two factor authentication of the agent is pending.";
            } else if (failure == null && (amount.compareTo(new BigDecimal("100")) < 0 || amount.compareTo(new BigDecimal("10000")) > 0)) {
                failure = "Amount must be between 100 and 10000.";
            } else if (failure == null && amount.compareTo(((Account) found).balance) > 0) {
                failure = "Insufficient balance in the customer's account.";
            }
        }
        String id = "AE" + System.currentTimeMillis() % 100000000L + backend.random.nextInt(10);
        String rrn = String.valueOf(600000000000L + backend.random.nextInt(999999999));
        String now = LocalDateTime.now().format(SHOWN);
        Account account = failure == null ? (Account) found : null;
        if (account != null && withdrawal) {
            account.balance = account.balance.subtract(amount);
            account.statement.add(new String[]{LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                    (AADHARPAY.equals(host) ? "AADHAAR PAY/" : "AEPS CW/") + current.name.toUpperCase() + "/" + rrn, "Dr", amount.toPlainString()});
            backend.credit(current, type, id, amount.toPlainString());
        }
        String stanNo = String.valueOf(++stan);
        Map<String, Object> record = BackendServer.map("ClientTransactionID", id, "Type", type, "Amount", amount.toPlainString(),
                "Status", failure == null ? "Success" : "Fail", "RRN", failure == null ? rrn : "", "Stan", stanNo, "AadharNumber", mask(p.get("AadharNo")),
                "SenderMobileNumber", p.getOrDefault("MobileNo", ""), "Bank", String.valueOf(bankName(p.getOrDefault("BankCode", ""))),
                "CreatedDate", now, "ResponseDescription", failure == null ? "Transaction successful" : failure,
                "UIDAIAuthenticationCode", failure == null ? UUID.randomUUID().toString().replace("-", "").substring(0, 20) : "");
        record.put("_date", LocalDate.now());
        a.transactions.add(record);
        return response(BackendServer.map("ResponseCode", failure == null ? BackendServer.RESPONSE_OK : BackendServer.RESPONSE_FAIL,
                "Responsedescription", failure == null ? "Success" : failure, "Message", failure == null ? "Transaction successful" : failure,
                "BalanceAmount", account == null ? "" : account.balance.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "AccountType", account == null ? "" : account.accountType, "BCName", current.name, "BankName", String.valueOf(bankName(p.getOrDefault("BankCode", ""))),
                "MobileNumber", p.getOrDefault("MobileNo", ""), "Aadharnumber", mask(p.get("AadharNo")), "ClientTransactionID", id,
                "transactionrefrencenumber", failure == null ? rrn : "", "Stan", stanNo, "TerminalID", "TS" + current.kCode,
                "TransactionStatus", failure == null ? "Success" : "Fail", "TransactionDate", now,
                "UIDAIAuthenticationCode", record.get("UIDAIAuthenticationCode")));
    }

    private String miniStatement(String host, AgentState a, Map<String, String> p) {
        Object found = customerAccount(host, a, p);
        if (found instanceof String) {
            return response(BackendServer.map("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", (String) found, "TransactionStatus", "Fail",
                    "MiniStatement", new ArrayList<>()));
        }
        Account account = (Account) found;
        List<Object> lines = new ArrayList<>();
        for (int i = account.statement.size() - 1; i >= 0 && lines.size() < 10; i--) {
            String[] l = account.statement.get(i);
            lines.add(BackendServer.map("Date", l[0], "Narration", l[1], "TxnType", l[2], "Amount", l[3]));
        }
        String id = "MS" + System.currentTimeMillis() % 100000000L;
        return response(BackendServer.map("ResponseCode", BackendServer.RESPONSE_OK, "TransactionStatus", "Success",
                "BalanceAmount", account.balance.setScale(2, RoundingMode.HALF_UP).toPlainString(), "Aadharnumber", mask(account.aadhaar),
                "MobileNumber", p.getOrDefault("MobileNo", ""), "ClientTransactionID", id, "Stan", String.valueOf(++stan),
                "TerminalID", "TS" + current.kCode, "TransactionDate", LocalDateTime.now().format(SHOWN),
                "transactionrefrencenumber", String.valueOf(600000000000L + backend.random.nextInt(999999999)), "MiniStatement", lines));
    }

    private static String mask(String aadhaar) {
        return aadhaar == null || aadhaar.length() != 12 ? String.valueOf(aadhaar) : "XXXXXXXX" + aadhaar.substring(8);
    }

    // ---- history --------------------------------------------------------------------------------

    private static LocalDate date(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy", "dd-MM-yyyy"}) {
            try {
                return LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }

    private String history(AgentState a, Map<String, String> p, boolean nested) {
        String searchType = p.getOrDefault("SearchType", "3");
        LocalDate from = date(p.getOrDefault("FromDate", "")), to = date(p.getOrDefault("ToDate", ""));
        // every transaction here came from the app, the Mobile channel; the Web channel has none
        boolean mobileChannel = !"false".equalsIgnoreCase(p.getOrDefault("IsMobile", "true"));
        List<Object> rows = new ArrayList<>();
        for (int i = a.transactions.size() - 1; i >= 0; i--) {
            Map<String, Object> t = a.transactions.get(i);
            LocalDate day = (LocalDate) t.get("_date");
            boolean match;
            if ("1".equals(searchType)) {
                match = String.valueOf(t.get("ClientTransactionID")).equalsIgnoreCase(p.getOrDefault("TransId", ""));
            } else if ("2".equals(searchType)) {
                match = String.valueOf(t.get("SenderMobileNumber")).equals(p.getOrDefault("MobileNo", ""));
            } else {
                match = from != null && to != null && !day.isBefore(from) && !day.isAfter(to);
            }
            if (match && mobileChannel) {
                Map<String, Object> row = new LinkedHashMap<>(t);
                row.remove("_date");
                rows.add(row);
            }
        }
        Map<String, Object> entry = rows.isEmpty() ? map(BackendServer.RESPONSE_FAIL, "No transactions found.") : map(BackendServer.RESPONSE_OK, rows);
        if (!nested) {
            return response(entry);
        }
        List<Object> inner = new ArrayList<>();
        inner.add(entry);
        return response(BackendServer.map("Response", inner));
    }
}
