/*
 * Stand-in for the balance-transfer backend (URLs.BASE_URL_BALANCE_TRANSFER_SERVICE,
 * Transactions.svc/*): an agent moves wallet balance to another agent, confirmed with an OTP sent
 * by SMS to the sending agent's mobile. Calls carry KCode/SessionId; replies are the wrapped
 * {"Response":[{ResponseCode, ResponseMessage, ...}]} of com.obvoria.baltransfer.gson.resp.
 *   Otp AgentId (the receiving agent's login id), Amount   -> OTPTransactionId
 *   ResendOtp OTPTransactionId
 *   BalanceTransfer TotalAmount, PaymentMode, OTPTransactionId, Transactions (JSON), OTP
 *                                     -> debits the sender and credits the receiving agent
 *   GetBalanceTransferHistory TransId, FromDate, ToDate (yyyy-MM-dd), SearchType 1 (id) / 3 (dates)
 *                                     -> TransactionHistory [{TransactionID, AgentID, Mode, BTStatus,
 *                                        BankRequestNumber, CreatedDate, Status, Amount}]
 *   BalanceTransferStatus TransId
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalTransferRoutes {
    static final String BASE = "/balancetransferapi.retailhub.example/Transactions.svc/";

    /** A transfer waiting for its OTP, then done. */
    private static class Transfer {
        String id, otp;
        BackendServer.Agent from, to;
        BigDecimal amount;
        String mode = "Wallet", status;
        LocalDateTime created;
    }

    private final BackendServer backend;
    private final Map<String, Transfer> transfers = new HashMap<>();
    private final List<Transfer> done = new ArrayList<>();

    private BalTransferRoutes(BackendServer backend) {
        this.backend = backend;
    }

    public static void register(BackendServer backend) {
        BalTransferRoutes r = new BalTransferRoutes(backend);
        r.route("Otp", r::otp);
        r.route("ResendOtp", r::resendOtp);
        r.route("BalanceTransfer", r::transfer);
        r.route("GetBalanceTransferHistory", r::history);
        r.route("BalanceTransferStatus", r::status);
    }

    private void route(String path, DmtSorRoutes.Call call) {
        backend.route(BASE + path, p -> {
            BackendServer.Agent a = backend.session(p);
            return a == null ? reply(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.") : call.answer(a, p);
        });
    }

    private static String reply(String code, String message, Object... more) {
        Map<String, Object> info = BackendServer.map("ResponseCode", code, "ResponseMessage", message);
        for (int i = 0; i + 1 < more.length; i += 2) {
            info.put((String) more[i], more[i + 1]);
        }
        return BackendServer.json("Response", List.of(info));
    }

    private String otp(BackendServer.Agent a, Map<String, String> p) {
        BackendServer.Agent to = backend.agents.get(p.getOrDefault("AgentId", "").trim());
        if (to == null || to == a) {
            return reply(BackendServer.RESPONSE_FAIL, to == null ? "No agent has this login id." : "Please enter another agent's login id.");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("Amount", ""));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0 || amount.compareTo(new BigDecimal(a.balance)) > 0) {
            return reply(BackendServer.RESPONSE_FAIL, amount.signum() <= 0 ? "Please enter a valid amount." : "Insufficient balance in your wallet.");
        }
        Transfer t = new Transfer();
        t.id = "BT" + (100001 + transfers.size());
        t.from = a;
        t.to = to;
        t.amount = amount;
        t.otp = backend.smsOtp(a, a.mobile);
        transfers.put(t.id, t);
        return reply(BackendServer.RESPONSE_OK, "OTP sent to your registered mobile number.", "OTPTransactionId", t.id);
    }

    private String resendOtp(BackendServer.Agent a, Map<String, String> p) {
        Transfer t = transfers.get(p.getOrDefault("OTPTransactionId", ""));
        if (t == null || t.from != a || t.status != null) {
            return reply(BackendServer.RESPONSE_FAIL, "The transfer is not waiting for an OTP.");
        }
        t.otp = backend.smsOtp(a, a.mobile);
        return reply(BackendServer.RESPONSE_OK, "OTP sent again.");
    }

    private String transfer(BackendServer.Agent a, Map<String, String> p) {
        Transfer t = transfers.get(p.getOrDefault("OTPTransactionId", ""));
        if (t == null || t.from != a || t.status != null) {
            return reply(BackendServer.RESPONSE_FAIL, "The transfer is not waiting for an OTP.");
        }
        if (!t.otp.equals(p.get("OTP"))) {
            return reply(BackendServer.RESPONSE_FAIL, "Invalid OTP. Please try again.");
        }
        if (!backend.debit(a, "Balance transfer", t.id, DmtBank.money(t.amount))) {
            return reply(BackendServer.RESPONSE_FAIL, "Insufficient balance in your wallet.");
        }
        backend.credit(t.to, "Balance transfer from " + a.loginId, t.id, DmtBank.money(t.amount));
        t.status = "Success";
        t.mode = p.getOrDefault("PaymentMode", t.mode);
        t.created = LocalDateTime.now();
        done.add(0, t);
        return reply(BackendServer.RESPONSE_OK, "INR " + DmtBank.money(t.amount) + " transferred to " + t.to.name + ". Transaction " + t.id + ".");
    }

    private String history(BackendServer.Agent a, Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Transfer t : done) {
            boolean keep = "1".equals(p.get("SearchType")) ? t.id.equalsIgnoreCase(p.getOrDefault("TransId", "").trim()) : inDates(t, p.get("FromDate"), p.get("ToDate"));
            if (keep && (t.from == a || t.to == a)) {
                list.add(BackendServer.map("TransactionID", t.id, "AgentID", t.from == a ? t.to.loginId : t.from.loginId, "Mode", t.mode, "BTStatus",
                        t.from == a ? "Sent" : "Received", "BankRequestNumber", t.id, "CreatedDate", t.created.format(DmtBank.SHOWN), "Status", t.status,
                        "Amount", DmtBank.money(t.amount)));
            }
        }
        return list.isEmpty() ? reply(BackendServer.RESPONSE_FAIL, "No transactions found.")
                : reply(BackendServer.RESPONSE_OK, "Transaction history", "TransactionHistory", list);
    }

    private static boolean inDates(Transfer t, String from, String to) {
        try {
            LocalDate day = t.created.toLocalDate();
            return !day.isBefore(LocalDate.parse(from)) && !day.isAfter(LocalDate.parse(to));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String status(BackendServer.Agent a, Map<String, String> p) {
        Transfer t = transfers.get(p.getOrDefault("TransId", ""));
        return t == null || t.status == null || (t.from != a && t.to != a) ? reply(BackendServer.RESPONSE_FAIL, "Transaction not found.")
                : reply(BackendServer.RESPONSE_OK, "Transaction " + t.id + ": " + t.status + ".");
    }
}
