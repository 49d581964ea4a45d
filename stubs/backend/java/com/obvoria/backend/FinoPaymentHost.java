/*
 * Stand-in for the mATM payment host the com.ralvario.finosdk SDK talks to (the Fino BC API on
 * partner.service.example, partner.gateway.example and partner.bcapi.example): a small HTTP server
 * on 127.0.0.1 with JSON bodies. The SDK reaches it when the system property finosdk.host is set to
 * url() (HttpClient2 sends https://host/path to <finosdk.host>/host/path); MatmFinoRoutes starts one
 * with the backend stand-in and sets that property.
 *
 * It holds bank cards (PAN, PIN, account, balance) and authorises against them: the PIN block
 * (ISO 9564 format 0) is decrypted with the PIN key this host gave the terminal at log-on, a
 * withdrawal is refused when the balance is short and otherwise debited, a reversal credits it back.
 *
 * Wire format (as the SDK writes it, AppConstants.pbsEnabled off): a request is the SDK's JSON
 * header (MethodId, ClientRefID, MerchantId, ...) with RequestData = AES of the inner JSON under the
 * SDK's request key; a reply is {ResponseCode, ResponseMessage, DisplayMessage, ClientRefID,
 * RequestId, ResponseData = AES of {"Uires": "...", "ClientRes": "..."} under the response key}.
 * The client validation gets RequestData as the caller's server made it: AES of the client request
 * JSON under the merchant key (MERCHANT_KEY), and answers ResponseData {"ClientReq": {...}}.
 * AES: key SHA-256 of the key text, AES/CBC/PKCS5Padding, Base64 of IV + cipher text.
 *
 * Endpoints:
 *   /partner.service.example/BCAPI/UIService.svc/ClientValidationRequest     -> SessionId, ClientReq
 *   /partner.bcapi.example/UIService.svc/ProcessRequest/CardTransactionLogOn -> TLK (clear), TPK (under TLK)
 *   /partner.service.example/BCAPI/UIService.svc/ProcessRequest/CardBalanceEnquiryEMV
 *   /partner.gateway.example/BCAPI/UIService.svc/ProcessRequest/CreditDebitTransactionEMV
 *       -> Uires {RRN, X_CORRELATION_ID, AvailableBalance, TxnAmt, ChipData (91...), AuthCode, returnCode
 *          "00" approved, "51" insufficient funds, "55" wrong PIN, "14" unknown card}
 *   /partner.service.example/BCAPI/UIService.svc/ProcessRequest/AckEMV       X_CORRELATION_ID, RRN, Status
 *   /partner.bcapi.example/UIService.svc/ProcessRequest/ReversalEMV          RRN, reversalCode -> credits back
 *   /partner.bcapi.example/UIService.svc/ProcessRequest/CardTransactionStatusEMV X_CORRELATION_ID (= ClientRefID)
 */
package com.obvoria.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FinoPaymentHost {

    /** Keys shared with the SDK (its AppConstants) and with the merchant's server (MatmFinoRoutes). */
    static final String REQUEST_KEY = "FinoMicroAtmRequestKey";
    static final String RESPONSE_KEY = "FinoMicroAtmResponseKey";
    static final String MERCHANT_KEY = "ObvoriaMatmMerchantKey";

    /** One bank card. */
    public static final class Card {
        final String pan, pin, accountNo, bank;
        BigDecimal balance;

        Card(String pan, String pin, String accountNo, String bank, BigDecimal balance) {
            this.pan = pan;
            this.pin = pin;
            this.accountNo = accountNo;
            this.bank = bank;
            this.balance = balance;
        }
    }

    /** One card transaction as this host saw it. */
    public static final class Txn {
        final String clientRefId, type, pan, rrn, correlationId, date;
        final BigDecimal amount;
        String status, message, balanceAfter;
        boolean acknowledged;

        Txn(String clientRefId, String type, String pan, BigDecimal amount, String rrn, String correlationId) {
            this.clientRefId = clientRefId;
            this.type = type;
            this.pan = pan;
            this.amount = amount;
            this.rrn = rrn;
            this.correlationId = correlationId;
            this.date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"));
        }
    }

    private static final String SERVICE = "/partner.service.example/BCAPI/UIService.svc/";
    private static final String GATEWAY = "/partner.gateway.example/BCAPI/UIService.svc/ProcessRequest/";
    private static final String BCAPI = "/partner.bcapi.example/UIService.svc/ProcessRequest/";

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Card> cards = new LinkedHashMap<>();
    /** Session PIN keys by client reference. */
    private final Map<String, byte[]> pinKeys = new LinkedHashMap<>();
    private final Map<String, Txn> txns = new LinkedHashMap<>();
    private int rrnCounter = 1000;
    /** While set, acknowledgements are refused as if the acknowledgement service were down. */
    public volatile boolean acknowledgementDown;

    public FinoPaymentHost() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FinoPaymentHost");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        addCard("6521600000000012", "1234", "30012345678", "Fino Payments Bank", "25000.00");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addCard(String pan, String pin, String accountNo, String bank, String balance) {
        cards.put(pan, new Card(pan, pin, accountNo, bank, new BigDecimal(balance)));
    }

    public synchronized String balance(String pan) {
        Card c = cards.get(pan);
        return c == null ? null : c.balance.setScale(2).toPlainString();
    }

    /** The transaction made for this client reference, if any. */
    synchronized Txn txn(String clientRefId) {
        return txns.get(clientRefId);
    }

    synchronized Card card(String pan) {
        return cards.get(pan);
    }

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        try {
            JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            reply = answer(ex.getRequestURI().getPath(), body);
        } catch (RuntimeException e) {
            reply = null;
        }
        if (reply == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String answer(String path, JsonObject request) {
        switch (path) {
            case SERVICE + "ClientValidationRequest":
                return clientValidation(request);
            case BCAPI + "CardTransactionLogOn":
                return logOn(request);
            case SERVICE + "ProcessRequest/CardBalanceEnquiryEMV":
                return authorise(request, false);
            case GATEWAY + "CreditDebitTransactionEMV":
                return authorise(request, true);
            case SERVICE + "ProcessRequest/AckEMV":
                return acknowledge(request);
            case BCAPI + "ReversalEMV":
                return reversal(request);
            case BCAPI + "CardTransactionStatusEMV":
                return status(request);
            default:
                return null;
        }
    }

    private String clientValidation(JsonObject request) {
        String clientReq = decrypt(str(request, "RequestData"), MERCHANT_KEY);
        if (clientReq == null) {
            return reply("1", "Invalid client request", "", null, null);
        }
        JsonObject data = new JsonObject();
        data.add("ClientReq", JsonParser.parseString(clientReq));
        JsonObject reply = replyObject("0", "Success", str(JsonParser.parseString(clientReq).getAsJsonObject(), "ClientRefID"));
        reply.addProperty("SessionId", hex(random(8)));
        reply.addProperty("ResponseData", encrypt(data.toString(), RESPONSE_KEY));
        return reply.toString();
    }

    private String logOn(JsonObject request) {
        String clientRefId = str(request, "ClientRefID");
        if (inner(request) == null) {
            return reply("1", "Invalid request", clientRefId, null, null);
        }
        byte[] tlk = random(16);
        byte[] tpk = random(16);
        pinKeys.put(clientRefId, tpk);
        JsonObject data = new JsonObject();
        data.addProperty("RRN", nextRrn());
        data.addProperty("Response", "Log on successful");
        data.addProperty("TLK", hex(tlk));
        data.addProperty("TPK", hex(des(tlk, tpk, Cipher.ENCRYPT_MODE)));
        return replyWithData("0", "Log on successful", clientRefId, data);
    }

    private String authorise(JsonObject request, boolean withdrawal) {
        String clientRefId = str(request, "ClientRefID");
        JsonObject in = inner(request);
        if (in == null) {
            return reply("1", "Invalid request", clientRefId, null, null);
        }
        String pan = str(in, "card_Num");
        Card card = cards.get(pan);
        JsonObject uires = new JsonObject();
        uires.addProperty("RupayFailed", "n");
        uires.addProperty("AuthCode", "");
        uires.addProperty("ChipData", "910A" + hex(random(8)) + "3035");
        if (card == null) {
            uires.addProperty("returnCode", "14");
            return reply("1", "Invalid card", clientRefId, uires, null);
        }
        BigDecimal amount = withdrawal ? new BigDecimal(str(in, "Amount")) : BigDecimal.ZERO;
        String rrn = nextRrn();
        String correlationId = "XC" + hex(random(6));
        Txn txn = new Txn(clientRefId, withdrawal ? "Cash Withdrawal" : "Balance Enquiry", pan, amount, rrn, correlationId);
        txns.put(clientRefId, txn);
        uires.addProperty("X_CORRELATION_ID", correlationId);
        byte[] pinKey = pinKeys.get(clientRefId);
        if (pinKey == null || !card.pin.equals(pin(pinKey, str(in, "PIN_Data"), pan))) {
            txn.status = "FAILED";
            txn.message = "Incorrect PIN";
            uires.addProperty("returnCode", "55");
            return reply("1", "Incorrect PIN", clientRefId, uires, clientRes(txn));
        }
        if (withdrawal && amount.compareTo(card.balance) > 0) {
            txn.status = "FAILED";
            txn.message = "Insufficient funds";
            txn.balanceAfter = card.balance.setScale(2).toPlainString();
            uires.addProperty("returnCode", "51");
            return reply("1", "Insufficient funds", clientRefId, uires, clientRes(txn));
        }
        card.balance = card.balance.subtract(amount);
        txn.status = "SUCCESS";
        txn.message = withdrawal ? "Cash withdrawal successful" : "Balance enquiry successful";
        txn.balanceAfter = card.balance.setScale(2).toPlainString();
        LocalDateTime now = LocalDateTime.now();
        uires.addProperty("AuthCode", String.format("%06d", random.nextInt(1000000)));
        uires.addProperty("returnCode", "00");
        uires.addProperty("RRN", rrn);
        uires.addProperty("CardNumber", mask(pan));
        uires.addProperty("AccountNo", card.accountNo);
        uires.addProperty("AvailableBalance", txn.balanceAfter);
        uires.addProperty("TransactionDatetime", txn.date);
        uires.addProperty("TransactionDate", now.format(DateTimeFormatter.ofPattern("MMdd")));
        uires.addProperty("TransactionTime", now.format(DateTimeFormatter.ofPattern("HHmmss")));
        uires.addProperty("BalanceEnquiryStatus", "Success");
        uires.addProperty("TxnStatus", "Success");
        uires.addProperty("TxnAmt", amount.setScale(2).toPlainString());
        return reply("0", txn.message, clientRefId, uires, clientRes(txn));
    }

    private String acknowledge(JsonObject request) {
        String clientRefId = str(request, "ClientRefID");
        JsonObject in = inner(request);
        Txn txn = in == null ? null : byRrn(str(in, "RRN"));
        if (acknowledgementDown) {
            return reply("1", "Acknowledgement service unavailable", clientRefId, null, null);
        }
        if (txn == null) {
            return reply("1", "Transaction not found", clientRefId, null, null);
        }
        txn.acknowledged = true;
        JsonObject uires = new JsonObject();
        uires.addProperty("AvailableBalance", txn.balanceAfter);
        return reply("0", "Acknowledged", clientRefId, uires, null);
    }

    private String reversal(JsonObject request) {
        String clientRefId = str(request, "ClientRefID");
        JsonObject in = inner(request);
        Txn txn = in == null ? null : byRrn(str(in, "RRN"));
        if (txn == null || !"SUCCESS".equals(txn.status)) {
            return reply("1", "Transaction not found", clientRefId, null, null);
        }
        Card card = cards.get(txn.pan);
        card.balance = card.balance.add(txn.amount);
        txn.status = "REVERSED";
        txn.message = "Reversed: " + str(in, "reversalCode");
        txn.balanceAfter = card.balance.setScale(2).toPlainString();
        JsonObject uires = new JsonObject();
        uires.addProperty("RRN", txn.rrn);
        return reply("0", "Transaction reversed", clientRefId, uires, clientRes(txn));
    }

    private String status(JsonObject request) {
        String clientRefId = str(request, "ClientRefID");
        JsonObject in = inner(request);
        Txn txn = in == null ? null : txns.get(str(in, "X_CORRELATION_ID"));
        if (txn == null) {
            return reply("1", "Transaction not found", clientRefId, null, null);
        }
        JsonObject uires = new JsonObject();
        uires.addProperty("status", "SUCCESS".equals(txn.status) ? "Success" : "Failed");
        uires.addProperty("Amount", txn.amount.setScale(2).toPlainString());
        uires.addProperty("Localdate", txn.date);
        uires.addProperty("RRN", txn.rrn);
        uires.addProperty("TransactionType", txn.type);
        return reply("0", txn.message, clientRefId, uires, clientRes(txn));
    }

    private Txn byRrn(String rrn) {
        for (Txn t : txns.values()) {
            if (t.rrn.equals(rrn)) {
                return t;
            }
        }
        return null;
    }

    /** The PIN in the format 0 block, or null when the block is not one. */
    static String pin(byte[] pinKey, String pinBlockHex, String pan) {
        if (pinBlockHex == null || pinBlockHex.length() != 16) {
            return null;
        }
        byte[] clear = des(pinKey, unhex(pinBlockHex), Cipher.DECRYPT_MODE);
        byte[] panBlock = unhex("0000" + pan.substring(pan.length() - 13, pan.length() - 1));
        String block = hex(xor(clear, panBlock));
        int len = Integer.parseInt(block.substring(1, 2), 16);
        return block.charAt(0) == '0' && len >= 4 && len <= 12 ? block.substring(2, 2 + len) : null;
    }

    /** What the host tells the merchant's client about the transaction. */
    private static String clientRes(Txn txn) {
        JsonObject o = new JsonObject();
        o.addProperty("ClientRefID", txn.clientRefId);
        o.addProperty("Status", txn.status);
        o.addProperty("RRN", txn.rrn);
        o.addProperty("Amount", txn.amount.setScale(2).toPlainString());
        o.addProperty("AvailableBalance", txn.balanceAfter);
        return o.toString();
    }

    private JsonObject inner(JsonObject request) {
        String inner = decrypt(str(request, "RequestData"), REQUEST_KEY);
        return inner == null ? null : JsonParser.parseString(inner).getAsJsonObject();
    }

    private JsonObject replyObject(String code, String message, String clientRefId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResponseCode", code);
        reply.addProperty("ResponseMessage", message);
        reply.addProperty("DisplayMessage", message);
        reply.addProperty("ClientRefID", clientRefId);
        reply.addProperty("RequestId", hex(random(6)));
        return reply;
    }

    /** A reply whose ResponseData is {"Uires": uires, "ClientRes": clientRes}. */
    private String reply(String code, String message, String clientRefId, JsonObject uires, String clientRes) {
        JsonObject data = null;
        if (uires != null) {
            data = new JsonObject();
            data.addProperty("Uires", uires.toString());
            data.addProperty("ClientRes", clientRes == null ? "" : clientRes);
        }
        return replyWithData(code, message, clientRefId, data);
    }

    private String replyWithData(String code, String message, String clientRefId, JsonObject data) {
        JsonObject reply = replyObject(code, message, clientRefId);
        if (data != null) {
            reply.addProperty("ResponseData", encrypt(data.toString(), RESPONSE_KEY));
        }
        return reply.toString();
    }

    private String nextRrn() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyDDD")) + String.format("%07d", ++rrnCounter);
    }

    static String mask(String pan) {
        return pan.substring(0, 6) + "XXXXXX" + pan.substring(pan.length() - 4);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private byte[] random(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    // ---- AES as the SDK's AES_BC, DES for the PIN keys -----------------------------------------

    static String encrypt(String text, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new IvParameterSpec(iv));
            byte[] ct = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + ct.length);
            System.arraycopy(ct, 0, out, 16, ct.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String encoded, String key) {
        try {
            byte[] in = Base64.getMimeDecoder().decode(encoded);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new IvParameterSpec(Arrays.copyOf(in, 16)));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String key) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    static byte[] des(byte[] key16, byte[] data, int mode) {
        try {
            byte[] k = Arrays.copyOf(key16, 24);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] xor(byte[] a, byte[] b) {
        byte[] o = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            o[i] = (byte) (a[i] ^ b[i]);
        }
        return o;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    private static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
