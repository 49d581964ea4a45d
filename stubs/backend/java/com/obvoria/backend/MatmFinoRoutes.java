/*
 * Stand-in for the mATM (Fino) part of the app's backend (mosmicroatmapi.retailhub.example): the
 * module token, the header and transaction requests the SDK's transaction screen is started with,
 * and the transaction history. It also starts the payment host stand-in (FinoPaymentHost) and points
 * the SDK at it (system property finosdk.host); the history reads each transaction's outcome from
 * that host, which is where the card was debited.
 *
 * Every call sends KCode and SessionId (APIManager.session()); all but the token send Token.
 * Replies: ResponseCode "0" (Constant.RESPONSE_CODE) or "1", ResponseMessage.
 *   /mosmicroatmapi.retailhub.example/GenerateToken.svc/GenerateToken
 *       -> {"Response": [{ResponseCode, ResponseMessage = the token}]}
 *   /mosmicroatmapi.retailhub.example/MicroService.svc/CreateHeaderRequest  -> ResponseMessage = HeaderData
 *   /mosmicroatmapi.retailhub.example/MicroService.svc/CreateTransactionRequest
 *       RequestType ("1" withdrawal, "2" balance enquiry), MobileNo, Amount, ServiceURL, IsRetry
 *       -> ResponseMessage = RequestData (the client request for the payment host: AES under the
 *          merchant key of {MerchantId, SERVICEID "152" withdrawal / "151" balance enquiry, RETURNURL,
 *          Version, Amount, ClientRefID, ClientInitiatorId, MobileNo}), TransactionID (= ClientRefID)
 *   /mosmicroatmapi.retailhub.example/MicroService.svc/TransactionHistory
 *       TransId, MobileNo, FromDate, ToDate (MM/dd/yyyy), SearchType ("1" id, "2" mobile, "3" dates)
 *       -> ResponseMessage = [{CardNumber, Amount, Type, BCName, BankName, ClientTransactionID, TerminalID,
 *          SenderMobileNumber, CreatedDate, RRN, Status, Bank, ResponseDescription, AccountBalance, Stan}]
 *          (newest first); Status is the payment host's: SUCCESS, FAILED, REVERSED, or PENDING when the
 *          card never reached it
 */
package com.obvoria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MatmFinoRoutes {

    private static final String HOST = "/mosmicroatmapi.retailhub.example/";
    private static final String OK = "0", FAIL = "1";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy");

    /** The payment host of the backend started last (the one finosdk.host points at). */
    private static volatile FinoPaymentHost paymentHost;

    /** One transaction request an agent created. */
    private static final class Request {
        final String id, kCode, type, mobile, amount;
        final LocalDateTime created = LocalDateTime.now();

        Request(String id, String kCode, String type, String mobile, String amount) {
            this.id = id;
            this.kCode = kCode;
            this.type = type;
            this.mobile = mobile;
            this.amount = amount;
        }
    }

    private final BackendServer backend;
    private final FinoPaymentHost host;
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private int counter;

    private MatmFinoRoutes(BackendServer backend, FinoPaymentHost host) {
        this.backend = backend;
        this.host = host;
    }

    static void register(BackendServer backend) {
        FinoPaymentHost host;
        try {
            host = new FinoPaymentHost();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        paymentHost = host;
        System.setProperty("finosdk.host", host.url());
        MatmFinoRoutes r = new MatmFinoRoutes(backend, host);
        backend.route(HOST + "GenerateToken.svc/GenerateToken", r::token);
        backend.route(HOST + "MicroService.svc/CreateHeaderRequest", r::header);
        backend.route(HOST + "MicroService.svc/CreateTransactionRequest", r::createRequest);
        backend.route(HOST + "MicroService.svc/TransactionHistory", r::history);
    }

    public static FinoPaymentHost paymentHost() {
        return paymentHost;
    }

    private String token(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return BackendServer.json("Response", List.of(BackendServer.map("ResponseCode", FAIL, "ResponseMessage", "Session expired. Please log in again.")));
        }
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, agent.kCode);
        return BackendServer.json("Response", List.of(BackendServer.map("ResponseCode", OK, "ResponseMessage", token)));
    }

    /** The agent of a valid session and module token, or null. */
    private BackendServer.Agent agent(Map<String, String> p) {
        BackendServer.Agent agent = backend.session(p);
        return agent != null && agent.kCode.equals(tokens.get(p.get("Token"))) ? agent : null;
    }

    private String header(Map<String, String> p) {
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid token");
        }
        String header = BackendServer.json("MerchantId", agent.kCode, "ClientInitiatorId", agent.loginId,
                "Timestamp", LocalDateTime.now().toString());
        return BackendServer.json("ResponseCode", OK, "ResponseMessage", FinoPaymentHost.encrypt(header, FinoPaymentHost.MERCHANT_KEY));
    }

    private String createRequest(Map<String, String> p) {
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid token");
        }
        String type = p.getOrDefault("RequestType", "");
        String mobile = p.getOrDefault("MobileNo", "");
        String amount = p.getOrDefault("Amount", "0");
        if (!type.equals("1") && !type.equals("2")) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid request type");
        }
        if (!mobile.matches("\\d{10}")) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid mobile number");
        }
        if (type.equals("1") && !amount.matches("\\d+")) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid amount");
        }
        String id = "MATM" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%05d", ++counter);
        requests.add(new Request(id, agent.kCode, type, mobile, type.equals("1") ? amount : "0"));
        String clientReq = BackendServer.json("MerchantId", agent.kCode, "SERVICEID", type.equals("1") ? "152" : "151",
                "RETURNURL", "https:/" + HOST + "MicroService.svc/TransactionResponse", "Version", "1.0",
                "Amount", type.equals("1") ? amount : "0", "ClientRefID", id, "ClientInitiatorId", agent.loginId,
                "MobileNo", mobile, "ServiceURL", p.getOrDefault("ServiceURL", ""));
        return BackendServer.json("ResponseCode", OK, "ResponseMessage", FinoPaymentHost.encrypt(clientReq, FinoPaymentHost.MERCHANT_KEY),
                "TransactionID", id);
    }

    private String history(Map<String, String> p) {
        BackendServer.Agent agent = agent(p);
        if (agent == null) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "Invalid token");
        }
        String searchType = p.getOrDefault("SearchType", "1");
        List<Object> rows = new ArrayList<>();
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (!r.kCode.equals(agent.kCode) || !matches(r, searchType, p)) {
                continue;
            }
            FinoPaymentHost.Txn txn = host.txn(r.id);
            FinoPaymentHost.Card card = txn == null ? null : host.card(txn.pan);
            String rrn = txn == null ? "" : txn.rrn;
            rows.add(BackendServer.map(
                    "CardNumber", txn == null ? "" : FinoPaymentHost.mask(txn.pan),
                    "Amount", r.amount,
                    "Type", r.type.equals("1") ? "Cash Withdrawal" : "Balance Enquiry",
                    "BCName", agent.name,
                    "BankName", card == null ? "" : card.bank,
                    "ClientTransactionID", r.id,
                    "TerminalID", "FINO" + agent.kCode,
                    "SenderMobileNumber", r.mobile,
                    "CreatedDate", r.created.format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")),
                    "RRN", rrn,
                    "Status", txn == null ? "PENDING" : txn.status,
                    "Bank", card == null ? "" : card.bank,
                    "ResponseDescription", txn == null ? "Card not read" : txn.message,
                    "AccountBalance", txn == null || txn.balanceAfter == null ? "" : txn.balanceAfter,
                    "Stan", rrn.length() > 6 ? rrn.substring(rrn.length() - 6) : rrn));
        }
        if (rows.isEmpty()) {
            return BackendServer.json("ResponseCode", FAIL, "ResponseMessage", "No transaction found");
        }
        return BackendServer.json("ResponseCode", OK, "ResponseMessage", rows);
    }

    private static boolean matches(Request r, String searchType, Map<String, String> p) {
        switch (searchType) {
            case "1":
                return r.id.equals(p.get("TransId"));
            case "2":
                return r.mobile.equals(p.get("MobileNo"));
            case "3":
                try {
                    LocalDate day = r.created.toLocalDate();
                    return !day.isBefore(LocalDate.parse(p.get("FromDate"), DAY)) && !day.isAfter(LocalDate.parse(p.get("ToDate"), DAY));
                } catch (RuntimeException e) {
                    return false;
                }
            default:
                return false;
        }
    }
}
