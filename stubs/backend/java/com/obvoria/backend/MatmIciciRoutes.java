/*
 * Stand-in for the mATM ICICI (EldeVex) service and for the micro-ATM host that authorises the
 * card, with card accounts and their balances held here.
 *
 * App side, /icicimicroatmapi.retailhub.example/api/ (KCode, SessionId, and Token after the first):
 *   GenerateToken/GenerateToken              -> Response[{ResponseCode "0", ResponseMessage = token}]
 *   Transaction/GetReferenceNumber           IsWithdrawal, Amount, MobileNo
 *       -> Response[{ResponseCode, ResponseMessage, TransactionID}] (the transaction is Pending)
 *   Transaction/UpdateTransactionData        TransId, TransAmount, IsStatus, Message, BalAmount, BankName,
 *       CardNum, CardType, BankRRN, TransDate, TerminalId -> Response[{ResponseCode, ResponseMessage}];
 *       the status comes from the host's record of the card transaction (Success, Fail, or Pending
 *       while the host has none); a successful withdrawal credits the agent's balance once
 *   Transaction/TransactionHistory           TransId, MobileNo, FromDate, ToDate (MM/dd/yyyy), SearchType 1/2/3
 *       -> ResponseCode "0", ResponseMessage[{AccountBalance, Amount, Bank, CardNumber, ClientTransactionID,
 *          CreatedDate, RRN, ResponseDescription, SenderMobileNumber, Status, Type}] or ResponseCode "1" + text
 *   Transaction/StatusCheckFromBank          TransId -> Response[{ResponseCode, ResponseMessage}]; a Pending
 *       transaction takes the host's result (Fail when the host never saw it)
 * Host side (the SDK's calls), /microatm.eldevex.example/api/:
 *   MerchantLogin    MerchantUserId (the agent's KCode), MerchantPassword, SuperMerchantId -> ResponseCode "00", SessionToken
 *   CardTransaction  SessionToken, TxnId, Type (2 withdrawal, 4 balance), Amount, Pan, ExpiryDate (YYMM), Track2,
 *       PinBlock, TerminalId, ... -> ResponseCode ("00" approved; 14 unknown card, 54 expired, 55 wrong PIN,
 *       51 insufficient funds, 94 duplicate), Message, Balance, Rrn, BankName, CardType
 *   The PIN block (ISO 9564 format 0) is decrypted with the PIN key the host gave the terminal (the
 *   reader's serial number) for its key loading (terminalKeys) and checked against the card's PIN.
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import javax.crypto.Cipher;

public class MatmIciciRoutes {

    private static final String APP = "/icicimicroatmapi.retailhub.example/api/";
    private static final String HOST = "/microatm.eldevex.example/api/";
    static final String SUPER_MERCHANT_ID = "243";
    private static final Map<BackendServer, MatmIciciRoutes> BY_SERVER = new WeakHashMap<>();

    /** A card account at the host. */
    static class Card {
        final String pan, pin, bank, type, expiry;
        BigDecimal balance;

        Card(String pan, String pin, String bank, String type, String expiry, String balance) {
            this.pan = pan;
            this.pin = pin;
            this.bank = bank;
            this.type = type;
            this.expiry = expiry;
            this.balance = new BigDecimal(balance);
        }
    }

    /** The host's record of one card transaction. */
    static class HostTxn {
        boolean approved;
        String code, message, amount, balance, rrn, bank, cardType, cardNumber;
    }

    /** One mATM transaction of an agent, from its reference number on. */
    static class Txn {
        final String id, type, amount, mobile, created;
        final BackendServer.Agent agent;
        String status = "Pending", description = "", rrn = "", bank = "", cardNumber = "", balance = "";

        Txn(String id, BackendServer.Agent agent, String type, String amount, String mobile, String created) {
            this.id = id;
            this.agent = agent;
            this.type = type;
            this.amount = amount;
            this.mobile = mobile;
            this.created = created;
        }
    }

    private final BackendServer backend;
    private final Map<String, BackendServer.Agent> tokens = new HashMap<>();
    private final Map<String, BackendServer.Agent> hostSessions = new HashMap<>();
    private final Map<String, String> merchantPasswords = new HashMap<>();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, HostTxn> hostTxns = new HashMap<>();
    /** The PIN keys of the terminals, by terminal id. */
    private final Map<String, byte[]> pinKeys = new HashMap<>();
    private final Map<String, Txn> txns = new LinkedHashMap<>();
    private long nextTxn = 100001;

    private MatmIciciRoutes(BackendServer backend) {
        this.backend = backend;
        addCard("6521000000000012", "1234", "ICICI Bank", "RuPay", "2912", "25000.00");
        addCard("4111111111111111", "4321", "State Bank of India", "Visa", "2812", "800.00");
    }

    public static void register(BackendServer backend) {
        MatmIciciRoutes r = new MatmIciciRoutes(backend);
        BY_SERVER.put(backend, r);
        backend.route(APP + "GenerateToken/GenerateToken", r::token);
        backend.route(APP + "Transaction/GetReferenceNumber", r::referenceNumber);
        backend.route(APP + "Transaction/UpdateTransactionData", r::update);
        backend.route(APP + "Transaction/TransactionHistory", r::history);
        backend.route(APP + "Transaction/StatusCheckFromBank", r::statusCheck);
        backend.route(HOST + "MerchantLogin", r::merchantLogin);
        backend.route(HOST + "CardTransaction", r::cardTransaction);
    }

    /** The routes of this backend, for tests. */
    public static MatmIciciRoutes of(BackendServer backend) {
        return BY_SERVER.get(backend);
    }

    public synchronized void addCard(String pan, String pin, String bank, String type, String expiry, String balance) {
        cards.put(pan, new Card(pan, pin, bank, type, expiry, balance));
    }

    /**
     * New keys for a terminal, as the bank gives them to its key loading: the master key (clear),
     * the PIN key under the master key and the PIN key's check value (hex).
     */
    public synchronized String[] terminalKeys(String terminalId) {
        byte[] master = new byte[16], pinKey = new byte[16];
        backend.random.nextBytes(master);
        backend.random.nextBytes(pinKey);
        pinKeys.put(terminalId, pinKey);
        return new String[]{FinoPaymentHost.hex(master), FinoPaymentHost.hex(FinoPaymentHost.des(master, pinKey, Cipher.ENCRYPT_MODE)),
                FinoPaymentHost.hex(FinoPaymentHost.des(pinKey, new byte[8], Cipher.ENCRYPT_MODE)).substring(0, 8)};
    }

    public synchronized String cardBalance(String pan) {
        return cards.get(pan).balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The status of the agent's transaction, or null. */
    public synchronized String status(String txnId) {
        Txn t = txns.get(txnId);
        return t == null ? null : t.status;
    }

    private static String response(String code, String message, Object... more) {
        Map<String, Object> item = BackendServer.map("ResponseCode", code, "ResponseMessage", message);
        item.putAll(BackendServer.map(more));
        List<Object> list = new ArrayList<>();
        list.add(item);
        return BackendServer.json("Response", list);
    }

    private BackendServer.Agent byToken(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        return a != null && a == tokens.get(p.get("Token")) ? a : null;
    }

    private synchronized String token(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.");
        }
        String token = String.format("%032x", new java.math.BigInteger(128, backend.random));
        tokens.put(token, a);
        return response(BackendServer.RESPONSE_OK, token);
    }

    private synchronized String referenceNumber(Map<String, String> p) {
        BackendServer.Agent a = byToken(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Invalid token");
        }
        boolean withdrawal = "true".equals(p.get("IsWithdrawal"));
        String amount = withdrawal ? p.get("Amount") : "0";
        try {
            if (withdrawal && new BigDecimal(amount).signum() <= 0) {
                return response(BackendServer.RESPONSE_FAIL, "Invalid amount");
            }
        } catch (NumberFormatException | NullPointerException e) {
            return response(BackendServer.RESPONSE_FAIL, "Invalid amount");
        }
        String id = "MI" + (nextTxn++);
        txns.put(id, new Txn(id, a, withdrawal ? "Withdraw" : "BalanceEnquiry", amount, p.get("MobileNo"),
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date())));
        return response(BackendServer.RESPONSE_OK, "Success", "TransactionID", id);
    }

    /** Takes the host's result into the transaction; a first success of a withdrawal credits the agent. */
    private void settle(Txn t) {
        HostTxn h = hostTxns.get(t.id);
        if (h == null || !"Pending".equals(t.status)) {
            return;
        }
        t.status = h.approved ? "Success" : "Fail";
        t.description = h.message;
        t.rrn = h.rrn;
        t.bank = h.bank;
        t.cardNumber = h.cardNumber;
        t.balance = h.balance;
        if (h.approved && "Withdraw".equals(t.type)) {
            backend.credit(t.agent, "MATM ICICI", t.id, t.amount);
        }
    }

    private synchronized String update(Map<String, String> p) {
        BackendServer.Agent a = byToken(p);
        Txn t = txns.get(p.get("TransId"));
        if (a == null || t == null || t.agent != a) {
            return response(BackendServer.RESPONSE_FAIL, "Transaction not found");
        }
        if (hostTxns.containsKey(t.id)) {
            settle(t);
        } else if (!"true".equals(p.get("IsStatus")) && "Pending".equals(t.status)) {
            t.status = "Fail";
            t.description = p.get("Message");
        }
        return response(BackendServer.RESPONSE_OK, "Transaction " + t.status);
    }

    private synchronized String history(Map<String, String> p) {
        BackendServer.Agent a = byToken(p);
        if (a == null) {
            return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Invalid token");
        }
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        SimpleDateFormat created = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        List<Object> rows = new ArrayList<>();
        for (Txn t : txns.values()) {
            boolean match;
            try {
                switch (String.valueOf(p.get("SearchType"))) {
                    case "1":
                        match = t.id.equalsIgnoreCase(p.get("TransId"));
                        break;
                    case "2":
                        match = t.mobile != null && t.mobile.equals(p.get("MobileNo"));
                        break;
                    case "3":
                        long at = created.parse(t.created).getTime();
                        match = at >= day.parse(p.get("FromDate")).getTime() && at < day.parse(p.get("ToDate")).getTime() + 86400000L;
                        break;
                    default:
                        match = false;
                }
            } catch (Exception e) {
                match = false;
            }
            if (match && t.agent == a) {
                rows.add(BackendServer.map("AccountBalance", t.balance, "Amount", t.amount, "Bank", t.bank,
                        "CardNumber", t.cardNumber, "ClientTransactionID", t.id, "CreatedDate", t.created, "RRN", t.rrn,
                        "ResponseDescription", t.description, "SenderMobileNumber", t.mobile == null ? "" : t.mobile,
                        "Status", t.status, "Type", t.type));
            }
        }
        if (rows.isEmpty()) {
            return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "No transactions found");
        }
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", rows);
    }

    private synchronized String statusCheck(Map<String, String> p) {
        BackendServer.Agent a = byToken(p);
        Txn t = txns.get(p.get("TransId"));
        if (a == null || t == null || t.agent != a) {
            return response(BackendServer.RESPONSE_FAIL, "Transaction not found");
        }
        if (hostTxns.containsKey(t.id)) {
            settle(t);
        } else if ("Pending".equals(t.status)) {
            t.status = "Fail";
            t.description = "Transaction not found at bank";
        }
        return response(BackendServer.RESPONSE_OK, "Transaction status: " + t.status);
    }

    // ---- the micro-ATM host -----------------------------------------------------------------

    private static String host(String code, String message, Object... more) {
        Object[] kv = new Object[4 + more.length];
        kv[0] = "ResponseCode";
        kv[1] = code;
        kv[2] = "Message";
        kv[3] = message;
        System.arraycopy(more, 0, kv, 4, more.length);
        return BackendServer.json(kv);
    }

    private synchronized String merchantLogin(Map<String, String> p) {
        BackendServer.Agent a = backend.byKCode(p.get("MerchantUserId"));
        if (a == null || !SUPER_MERCHANT_ID.equals(p.get("SuperMerchantId"))
                || !merchantPasswords.getOrDefault(a.kCode, "1234").equals(p.get("MerchantPassword"))) {
            return host("01", "Invalid merchant credentials");
        }
        String session = String.format("%032x", new java.math.BigInteger(128, backend.random));
        hostSessions.put(session, a);
        return host("00", "Login successful", "SessionToken", session);
    }

    private synchronized String cardTransaction(Map<String, String> p) {
        BackendServer.Agent a = hostSessions.get(p.get("SessionToken"));
        if (a == null) {
            return host("03", "Invalid merchant session");
        }
        String txnId = p.get("TxnId");
        if (txnId == null || hostTxns.containsKey(txnId)) {
            return host("94", "Duplicate transaction");
        }
        boolean withdrawal = "2".equals(p.get("Type"));
        Card card = cards.get(p.get("Pan"));
        HostTxn h = new HostTxn();
        h.amount = withdrawal ? p.get("Amount") : "0";
        String yymm = new SimpleDateFormat("yyMM", Locale.ENGLISH).format(new Date());
        if (card == null) {
            h.code = "14";
            h.message = "Invalid card number";
        } else if (card.expiry.compareTo(yymm) < 0 || !card.expiry.equals(p.get("ExpiryDate"))) {
            h.code = "54";
            h.message = "Expired card";
        } else if (!pinKeys.containsKey(p.get("TerminalId"))
                || !card.pin.equals(FinoPaymentHost.pin(pinKeys.get(p.get("TerminalId")), p.get("PinBlock"), card.pan))) {
            h.code = "55";
            h.message = "Incorrect PIN";
        } else if (withdrawal && (new BigDecimal(h.amount).signum() <= 0 || new BigDecimal(h.amount).compareTo(card.balance) > 0)) {
            h.code = "51";
            h.message = "Insufficient funds";
        } else {
            if (withdrawal) {
                card.balance = card.balance.subtract(new BigDecimal(h.amount));
            }
            h.code = "00";
            h.approved = true;
            h.message = withdrawal ? "Cash withdrawal successful" : "Balance enquiry successful";
        }
        h.rrn = String.format("%012d", Math.abs(backend.random.nextLong()) % 1000000000000L);
        if (card != null) {
            h.balance = card.balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
            h.bank = card.bank;
            h.cardType = card.type;
            h.cardNumber = card.pan.substring(0, 6) + "XXXXXX" + card.pan.substring(card.pan.length() - 4);
        }
        hostTxns.put(txnId, h);
        return host(h.code, h.message, "Balance", h.balance == null ? "0" : h.balance, "Rrn", h.rrn,
                "BankName", h.bank == null ? "" : h.bank, "CardType", h.cardType == null ? "" : h.cardType);
    }
}
