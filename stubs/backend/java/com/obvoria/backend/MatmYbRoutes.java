/*
 * Stand-in for the Yes Bank micro-ATM: the backend's mATM YB endpoints (a part of BackendServer,
 * which registers them) and the raltevan SDK's payment host, which authorises withdrawals and
 * balance enquiries against the card accounts it holds. State is in memory, per server.
 *
 * Backend routes (form parameters -> reply fields as the app's gson classes read them); all need the
 * agent's KCode and current SessionId, the Transaction ones also the Token of GenerateToken:
 *   /yesbankmicroatmapi.retailhub.example/api/GenerateToken/GenerateToken
 *       -> Response[{ResponseCode, ResponseMessage = the token}]
 *   /mobileappapi.retailhub.example/api/GetMappingKeys   -> Response[{ResponseCode, ResponseMessage = the merchant key}]
 *   /yesbankmicroatmapi.retailhub.example/api/Transaction/GetReferenceNumber   IsWithdrawal, Amount
 *       -> Response[{ResponseCode, ResponseMessage, TransactionID}]
 *   /yesbankmicroatmapi.retailhub.example/api/Transaction/UpdateTransactionData   TransId, ResponseData (the SDK's reply as JSON)
 *       -> Response[{ResponseCode, ResponseMessage}]; the transaction enters the history as the host settled it,
 *          and an approved withdrawal credits the agent (the agent pays the cash out)
 *   /yesbankmicroatmapi.retailhub.example/api/Transaction/TransactionHistory   TransId, MobileNo, FromDate, ToDate
 *       (MM/dd/yyyy), SearchType ("1" id, "2" mobile, "3" dates)
 *       -> ResponseCode, ResponseMessage[{ClientTransactionID, Type (Withdraw/BalanceEnquiry), Status (Success/Fail),
 *          Amount, AccountBalance, Bank, CardNumber, RRN, ResponseDescription, SenderMobileNumber, CreatedDate}]
 *   Codes are Constant.RESPONSE_CODE "0" and "1".
 *
 * Payment host (JSON bodies, the SDK's envelope {token, userRefNo, data}), under
 * /microatm.raltevan.example/paymentservice:
 *   /login                    {loginId = reader serial} -> {responseCode, responseMessage, userId, merchantId, token, txnSource}
 *   /payments/microatm        envelope of a Transaction -> ICCTransactionResponse fields; codes 00 approved,
 *                             14 unknown card, 54 expired, 55 wrong PIN (ISO 9564 format 0 block), 51 insufficient
 *                             funds, 94 duplicate merchant reference; 401 for a bad token
 *   /payments/mircoatmstatus  envelope of {referenceNumber} -> [ICCTransactionResponse] ([] when unknown)
 * The host reads JSON, which BackendServer's form parsing does not keep, so its paths are a context of their own
 * on the backend's HTTP server.
 * Seeded: reader YBR0001 for agent01; cards 4214920000001234 (PIN 1234, Rs 25,000.00) and 4214920000005678
 * (PIN 4321, Rs 300.00), both of Yes Bank.
 */
package com.obvoria.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class MatmYbRoutes {

    private static final String API = "/yesbankmicroatmapi.retailhub.example/api/";
    static final String HOST = "/microatm.raltevan.example/paymentservice";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final DateTimeFormatter ASKED = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final Map<BackendServer, MatmYbRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** A card account at the host. */
    static class Card {
        final String pan, pin, holder, bank, expiry;
        BigDecimal balance;

        Card(String pan, String pin, String holder, String bank, String expiry, String balance) {
            this.pan = pan;
            this.pin = pin;
            this.holder = holder;
            this.bank = bank;
            this.expiry = expiry;
            this.balance = new BigDecimal(balance);
        }
    }

    /** A reader (terminal) registered to an agent; its session after login. */
    static class Terminal {
        final String serial, kCode, userId;
        String token;

        Terminal(String serial, String kCode, String userId) {
            this.serial = serial;
            this.kCode = kCode;
            this.userId = userId;
        }
    }

    /** A transaction as the host settled it. */
    static class HostTxn {
        final Map<String, Object> reply;
        final String kCode, merchantRefNo, code, type;
        final BigDecimal amount;

        HostTxn(Map<String, Object> reply, String kCode, String merchantRefNo, String code, String type, BigDecimal amount) {
            this.reply = reply;
            this.kCode = kCode;
            this.merchantRefNo = merchantRefNo;
            this.code = code;
            this.type = type;
            this.amount = amount;
        }
    }

    /** A reference number the backend gave out, and what the app reported for it. */
    static class AppTxn {
        final String id, kCode;
        final boolean withdrawal;
        final String amount;
        final LocalDateTime created = LocalDateTime.now();
        Map<String, Object> row;

        AppTxn(String id, String kCode, boolean withdrawal, String amount) {
            this.id = id;
            this.kCode = kCode;
            this.withdrawal = withdrawal;
            this.amount = amount;
        }
    }

    private final BackendServer backend;
    private final Map<String, Card> cards = new LinkedHashMap<>();
    private final Map<String, Terminal> terminals = new LinkedHashMap<>();
    private final Map<String, HostTxn> hostTxns = new LinkedHashMap<>();
    private final Map<String, AppTxn> appTxns = new LinkedHashMap<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();   // KCode -> module token
    private int nextReference = 1, nextRrn = 1;

    private MatmYbRoutes(BackendServer backend) {
        this.backend = backend;
        addCard("4214920000001234", "1234", "ASHA VERMA", "Yes Bank", "2912", "25000.00");
        addCard("4214920000005678", "4321", "MOHAN LAL", "Yes Bank", "2912", "300.00");
        addTerminal("YBR0001", backend.agents.get("agent01").kCode);
    }

    public static MatmYbRoutes of(BackendServer backend) {
        return BY_SERVER.get(backend);
    }

    static void register(BackendServer backend) {
        MatmYbRoutes routes = new MatmYbRoutes(backend);
        BY_SERVER.put(backend, routes);
        backend.route(API + "GenerateToken/GenerateToken", routes::token);
        backend.route("/mobileappapi.retailhub.example/api/GetMappingKeys", routes::mappingKeys);
        backend.route(API + "Transaction/GetReferenceNumber", routes::referenceNumber);
        backend.route(API + "Transaction/UpdateTransactionData", routes::update);
        backend.route(API + "Transaction/TransactionHistory", routes::history);
        backend.context(HOST + "/", routes::host);
    }

    // ---- back office of the bank (tests and the start command) ---------------------------------

    public synchronized void addCard(String pan, String pin, String holder, String bank, String expiryYYMM, String balance) {
        cards.put(pan, new Card(pan, pin, holder, bank, expiryYYMM, balance));
    }

    public synchronized void addTerminal(String serial, String kCode) {
        terminals.put(serial, new Terminal(serial, kCode, "U" + (100 + terminals.size() + 1)));
    }

    public synchronized String cardBalance(String pan) {
        return cards.get(pan).balance.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- backend routes -------------------------------------------------------------------------

    private static String response(String code, String message, Object... more) {
        Map<String, Object> entry = BackendServer.map("ResponseCode", code, "ResponseMessage", message);
        entry.putAll(BackendServer.map(more));
        List<Object> list = new ArrayList<>();
        list.add(entry);
        return BackendServer.json("Response", list);
    }

    private String token(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(a.kCode, token);
        return response(BackendServer.RESPONSE_OK, token);
    }

    private String mappingKeys(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        return a == null ? response(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.")
                : response(BackendServer.RESPONSE_OK, "YBM" + a.kCode.substring(1));
    }

    /** The agent of a Transaction call: a current session and the module token. */
    private BackendServer.Agent tokenAgent(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        return a != null && p.get("Token") != null && p.get("Token").equals(tokens.get(a.kCode)) ? a : null;
    }

    private synchronized String referenceNumber(Map<String, String> p) {
        BackendServer.Agent a = tokenAgent(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Token expired. Please open the service again.");
        }
        boolean withdrawal = "true".equalsIgnoreCase(p.get("IsWithdrawal"));
        String amount = withdrawal ? p.getOrDefault("Amount", "") : "0";
        if (withdrawal && !amount.matches("\\d+(\\.\\d{1,2})?")) {
            return response(BackendServer.RESPONSE_FAIL, "Invalid amount.");
        }
        String id = String.format("YBM%08d", nextReference++);
        appTxns.put(id, new AppTxn(id, a.kCode, withdrawal, amount));
        return response(BackendServer.RESPONSE_OK, "Success", "TransactionID", id);
    }

    /** The app reports the SDK's reply; the history takes the host's own record of that reference. */
    private synchronized String update(Map<String, String> p) {
        BackendServer.Agent a = tokenAgent(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Token expired. Please open the service again.");
        }
        AppTxn txn = appTxns.get(p.getOrDefault("TransId", ""));
        if (txn == null || !txn.kCode.equals(a.kCode)) {
            return response(BackendServer.RESPONSE_FAIL, "Unknown transaction.");
        }
        Object reported = Json.parse(p.getOrDefault("ResponseData", ""));
        HostTxn host = hostTxns.values().stream().filter(h -> h.merchantRefNo.equals(txn.id)).findFirst().orElse(null);
        if (!(reported instanceof Map) || host == null
                || !host.reply.get("referenceNumber").equals(((Map<?, ?>) reported).get("referenceNumber"))) {
            return response(BackendServer.RESPONSE_FAIL, "The bank has no such transaction.");
        }
        if (txn.row != null) {
            return response(BackendServer.RESPONSE_OK, "Transaction already updated.");
        }
        boolean approved = "00".equals(host.code);
        Map<String, Object> r = host.reply;
        txn.row = BackendServer.map("ClientTransactionID", txn.id, "Type", txn.withdrawal ? "Withdraw" : "BalanceEnquiry",
                "Status", approved ? "Success" : "Fail", "Amount", host.amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "AccountBalance", r.getOrDefault("balanceAmount", ""), "Bank", r.getOrDefault("bankName", ""), "CardNumber", r.get("cardNumber"),
                "RRN", r.get("rrn"), "ResponseDescription", r.get("responseMessage"), "SenderMobileNumber", a.mobile,
                "CreatedDate", txn.created.format(SHOWN));
        if (approved && txn.withdrawal) {
            backend.credit(a, "MATM YB Withdrawal", txn.id, host.amount.toPlainString());
        }
        return response(BackendServer.RESPONSE_OK, "Transaction updated.");
    }

    private synchronized String history(Map<String, String> p) {
        BackendServer.Agent a = tokenAgent(p);
        if (a == null) {
            return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Token expired. Please open the service again.");
        }
        String type = p.getOrDefault("SearchType", "");
        LocalDate from = null, to = null;
        if ("3".equals(type)) {
            try {
                from = LocalDate.parse(p.getOrDefault("FromDate", ""), ASKED);
                to = LocalDate.parse(p.getOrDefault("ToDate", ""), ASKED);
            } catch (RuntimeException e) {
                return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Invalid date.");
            }
        }
        List<Object> rows = new ArrayList<>();
        List<AppTxn> newestFirst = new ArrayList<>(appTxns.values());
        Collections.reverse(newestFirst);
        for (AppTxn txn : newestFirst) {
            if (txn.row == null || !txn.kCode.equals(a.kCode)) {
                continue;
            }
            LocalDate day = txn.created.toLocalDate();
            boolean match = "1".equals(type) ? txn.id.equalsIgnoreCase(p.getOrDefault("TransId", ""))
                    : "2".equals(type) ? a.mobile.equals(p.get("MobileNo"))
                    : "3".equals(type) && !day.isBefore(from) && !day.isAfter(to);
            if (match) {
                rows.add(txn.row);
            }
        }
        return rows.isEmpty() ? BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "No transactions found.")
                : BackendServer.json("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", rows);
    }

    // ---- payment host ---------------------------------------------------------------------------

    private void host(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        synchronized (backend) {
            synchronized (this) {
                Object body = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Map<?, ?> request = body instanceof Map ? (Map<?, ?>) body : Collections.emptyMap();
                String path = ex.getRequestURI().getPath().substring(HOST.length());
                if (path.equals("/login")) {
                    reply = login(request);
                } else {
                    Terminal terminal = null;
                    for (Terminal t : terminals.values()) {
                        if (t.token != null && t.token.equals(request.get("token")) && t.userId.equals(request.get("userRefNo"))) {
                            terminal = t;
                        }
                    }
                    Map<?, ?> data = request.get("data") instanceof Map ? (Map<?, ?>) request.get("data") : Collections.emptyMap();
                    if (terminal == null) {
                        status = 401;
                        reply = BackendServer.json("responseCode", "U1", "responseMessage", "Session token not valid.");
                    } else if (path.equals("/payments/microatm")) {
                        reply = microAtm(terminal, data);
                    } else if (path.equals("/payments/mircoatmstatus")) {
                        List<Object> found = new ArrayList<>();
                        HostTxn txn = hostTxns.get(String.valueOf(data.get("referenceNumber")));
                        if (txn != null && txn.kCode.equals(terminal.kCode)) {
                            found.add(txn.reply);
                        }
                        reply = Json.write(found);
                    } else {
                        status = 404;
                        reply = BackendServer.json("responseCode", "U2", "responseMessage", "Not served: " + path);
                    }
                }
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String login(Map<?, ?> request) {
        Terminal t = terminals.get(String.valueOf(request.get("loginId")));
        if (t == null) {
            return BackendServer.json("responseCode", "L1", "responseMessage", "Card reader not registered with the bank.");
        }
        t.token = UUID.randomUUID().toString();
        return BackendServer.json("responseCode", "00", "responseMessage", "Login successful", "userId", t.userId,
                "merchantId", "YBM" + t.kCode.substring(1), "token", t.token, "txnSource", "MICROATM_SDK");
    }

    private String microAtm(Terminal terminal, Map<?, ?> data) {
        String pan = String.valueOf(data.get("cardNumber"));
        String type = String.valueOf(data.get("paymentType"));
        boolean enquiry = "BalanceEnquiry".equalsIgnoreCase(type);
        String merchantRefNo = String.valueOf(data.get("merchantRefNo"));
        BigDecimal amount = enquiry ? BigDecimal.ZERO : new BigDecimal(String.valueOf(data.get("amount")));
        Card card = cards.get(pan);
        String track2 = String.valueOf(data.get("track2Data"));
        String code, message;
        if (hostTxns.values().stream().anyMatch(h -> h.merchantRefNo.equals(merchantRefNo))) {
            code = "94";
            message = "Duplicate transaction";
        } else if (card == null || !track2.startsWith(pan + "D")) {
            code = "14";
            message = "Invalid card number";
        } else if (YearMonth.parse("20" + card.expiry, DateTimeFormatter.ofPattern("yyyyMM")).isBefore(YearMonth.now())
                || !String.valueOf(data.get("expiryDate")).startsWith(card.expiry)) {
            code = "54";
            message = "Expired card";
        } else if (!card.pin.equals(pinFromBlock(String.valueOf(data.get("pinBlock")), pan))) {
            code = "55";
            message = "Incorrect PIN";
        } else if (!enquiry && (amount.signum() <= 0 || amount.compareTo(card.balance) > 0)) {
            code = "51";
            message = "Insufficient funds";
        } else {
            code = "00";
            message = enquiry ? "Balance enquiry successful" : "Withdrawal successful";
            card.balance = card.balance.subtract(amount);
        }
        String reference = String.format("RT%010d", nextRrn);
        String rrn = String.format("%012d", 634800000000L + nextRrn++);
        Map<String, Object> reply = BackendServer.map("responseCode", code, "responseMessage", message,
                "referenceNumber", reference, "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "cardNumber", pan.length() > 4 ? "XXXXXXXXXXXX" + pan.substring(pan.length() - 4) : pan,
                "rrn", rrn, "transactionDate", LocalDateTime.now().format(SHOWN), "paymentType", type,
                "merchantRefNo", merchantRefNo, "terminalId", terminal.serial);
        if (card != null) {
            reply.put("cardHolderName", card.holder);
            reply.put("bankName", card.bank);
        }
        if ("00".equals(code)) {
            reply.put("balanceAmount", card.balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
            reply.put("authCode", String.format("%06d", backend.random.nextInt(1000000)));
        }
        hostTxns.put(reference, new HostTxn(reply, terminal.kCode, merchantRefNo, code, type, amount));
        return Json.write(reply);
    }

    /** The PIN of an ISO 9564 format 0 block: block XOR (0000 + the 12 PAN digits before the check digit). */
    static String pinFromBlock(String blockHex, String pan) {
        if (blockHex == null || blockHex.length() != 16 || pan.length() < 13) {
            return null;
        }
        String panField = "0000" + pan.substring(pan.length() - 13, pan.length() - 1);
        StringBuilder clear = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            clear.append(Integer.toHexString(Character.digit(blockHex.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16)).toUpperCase());
        }
        int length = Character.digit(clear.charAt(1), 16);
        return clear.charAt(0) == '0' && length >= 4 && length <= 12 ? clear.substring(2, 2 + length) : null;
    }

    /** The little JSON the host reads and writes: objects, arrays, strings, numbers, true/false/null. */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            try {
                Json json = new Json(text);
                Object value = json.value();
                json.space();
                return json.i == text.length() ? value : null;
            } catch (RuntimeException e) {
                return null;
            }
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    space();
                    String key = (String) value();
                    space();
                    expect(':');
                    map.put(key, value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') {
                    throw new IllegalArgumentException("} expected at " + i);
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(value());
                    space();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') {
                    throw new IllegalArgumentException("] expected at " + i);
                }
                return list;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        char e = s.charAt(i++);
                        sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f'
                                : e == 'u' ? (char) Integer.parseInt(s.substring(i, i += 4), 16) : e);
                    } else {
                        sb.append(ch);
                    }
                }
                i++;
                return sb.toString();
            }
            int start = i;
            while (i < s.length() && "{}[],: \t\r\n".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("null")) {
                return null;
            }
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            return new BigDecimal(word).toPlainString();
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException(c + " expected at " + i);
            }
        }

        /** Strings as BackendServer.json writes them, a list as an array. */
        static String write(Object value) {
            if (value instanceof List) {
                StringBuilder sb = new StringBuilder("[");
                for (Object o : (List<?>) value) {
                    sb.append(sb.length() > 1 ? "," : "").append(write(o));
                }
                return sb.append(']').toString();
            }
            List<Object> kv = new ArrayList<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                kv.add(e.getKey());
                kv.add(e.getValue());
            }
            return BackendServer.json(kv.toArray());
        }
    }
}
