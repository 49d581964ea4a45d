/*
 * Stand-in for the app's CMS (cash collection) endpoints, URLs.GET_CMS_UBER_*: the token that the
 * dashboard's CMS tile asks for, and the agent's CMS transaction history, which lists the
 * collections the agent made through the SDK (CmsSdkRoutes, the SDK server of this backend).
 *
 * Routes (form parameters -> reply; field names as com.obvoria.cmsuber.resp reads them):
 *   /ubercmsapi.retailhub.example/API/Uber/GenerateAuthenticationToken  KCode, SessionId
 *       -> Response[{ResponseCode ("0" = ok), ResponseMessage (the token)}]
 *   /ubercmsapi.retailhub.example/API/Uber/TransactionHistory  KCode, SessionId, Token, TransId,
 *       FromDate, ToDate (yyyy-MM-dd), SearchType ("1" by transaction id, "2" by date), IsMobile
 *       -> ResponseCode, ResponseMessage, Data[{TransactionID, BillerID, BillerName, Amount, Status,
 *          Type, Remarks, CreatedDateTime}], newest first
 */
package com.obvoria.backend;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CmsRoutes {

    private static final String HOST = "/ubercmsapi.retailhub.example/API/Uber/";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private final BackendServer backend;
    private final Map<String, String> tokens = new HashMap<>();   // token -> K-code

    private CmsRoutes(BackendServer backend) {
        this.backend = backend;
    }

    static void register(BackendServer backend) {
        CmsRoutes cms = new CmsRoutes(backend);
        backend.route(HOST + "GenerateAuthenticationToken", cms::token);
        backend.route(HOST + "TransactionHistory", cms::history);
    }

    private static String response(String code, String message) {
        return BackendServer.json("Response", List.of(BackendServer.map("ResponseCode", code, "ResponseMessage", message)));
    }

    private String token(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return response(BackendServer.RESPONSE_FAIL, "Session expired. Please log in again.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.kCode);
        return response(BackendServer.RESPONSE_OK, token);
    }

    private String history(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null || !a.kCode.equals(tokens.get(p.getOrDefault("Token", "")))) {
            return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Invalid token. Please open CMS again.");
        }
        boolean byId = "1".equals(p.get("SearchType"));
        LocalDate from = null, to = null;
        if (!byId) {
            try {
                from = LocalDate.parse(p.getOrDefault("FromDate", ""));
                to = LocalDate.parse(p.getOrDefault("ToDate", ""));
            } catch (RuntimeException e) {
                return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "Please enter valid dates.");
            }
        }
        List<Object> data = new ArrayList<>();
        CmsSdkRoutes sdk = CmsSdkRoutes.of(backend);
        for (CmsSdkRoutes.Collection c : sdk == null ? List.<CmsSdkRoutes.Collection>of() : sdk.collections.values()) {
            LocalDate day = c.created.toLocalDate();
            boolean wanted = byId ? c.txnId.equalsIgnoreCase(p.getOrDefault("TransId", "").trim())
                    : !day.isBefore(from) && !day.isAfter(to);
            if (c.bcLoginId.equals(a.kCode) && !"INITIATED".equals(c.status) && wanted) {
                data.add(0, BackendServer.map("TransactionID", c.txnId, "BillerID", String.valueOf(c.lender.id), "BillerName", c.lender.name,
                        "Amount", c.amount.toPlainString(), "Status", c.status, "Type", "Cash Collection", "Remarks", c.remarks,
                        "CreatedDateTime", c.created.format(SHOWN)));
            }
        }
        if (data.isEmpty()) {
            return BackendServer.json("ResponseCode", BackendServer.RESPONSE_FAIL, "ResponseMessage", "No transactions found.");
        }
        return BackendServer.json("ResponseCode", BackendServer.RESPONSE_OK, "ResponseMessage", "Success", "Data", data);
    }
}
