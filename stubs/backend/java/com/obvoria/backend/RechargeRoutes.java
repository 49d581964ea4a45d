/*
 * Stand-in for the recharge part of the app's backend (recharge.svc on the main web host): the
 * operators and circles, browse plans, the recharge itself (checked against and debited from the
 * agent's balance), the agent's last ten recharges and a complaint raised on one of them.
 *
 * Replies have the shape of the WCF service the app reads: {"<Op>Result": "<JSON array as text>"},
 * whose first element carries Status ("Success" = Constant.SUCCESS, else "Failure"), StatusMsg
 * and the rows under responseData. Every call sends KCode and SessionId (APIManager.session()).
 *
 * Routes (request parameters -> reply key):
 *   /restapi.retailhub.example/recharge.svc/getoperatorlist     ServiceType ("0" mobile, "1" DTH, "2" data card,
 *                                                                 "3" special) -> GetOperatorListResult
 *       rows OperatorId, OperatorName, OperatorImage, OperatorSearch (the code a recharge sends)
 *   /restapi.retailhub.example/recharge.svc/getcirclelist        CircleType -> GetCircleListResult: CircleCode, CircleName
 *   /restapi.retailhub.example/recharge.svc/browserechargeplanv2 Operator, Circle (names), MobileNo, CategoryCode,
 *                                                                 PlanType ("0" mobile, "1" DTH) -> Browse_Recharge_Plan_V2Result
 *       mobile: responseData[{SMS, 2G, 3G/4G, Romaing, frc, FULLTT, combo, TOPUP: [{records_Id, desc,
 *       last_update, validity, rs}]}]; DTH: responseData[{Plan_Name, Desc, PlanDetails "1 Month Rs 299,..."}]
 *   /restapi.retailhub.example/recharge.svc/processrecharge      ServiceType ("0" prepaid, "2" postpaid, "1" DTH,
 *                                                                 "4" data card, "3" special), Amount, CircleCode,
 *                                                                 OperatorCode (OperatorSearch), Number -> Process_RechargeResult
 *   /restapi.retailhub.example/recharge.svc/gettop10transactions -> TOP_10_Transaction_ReportResult (newest first)
 *   (the complaint departments and their problems are AccountRoutes')
 *   /restapi.retailhub.example/recharge.svc/raisecomplainbytop10transactions RechargeDetailId, DepartmentId,
 *                                                                 ProblemId, Comments -> Raise_ComplainResult
 */
package com.obvoria.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RechargeRoutes {

    private static final String HOST = "/restapi.retailhub.example/recharge.svc/";
    private static final String SUCCESS = "Success", FAILURE = "Failure";
    /** The complaint department of recharge transactions (Top10TransInfo.DepartmentId). */
    private static final String RECHARGE_DEPARTMENT = "1";

    /** One operator of a recharge service type. */
    private static final class Operator {
        final String id, name, search, serviceType;

        Operator(String serviceType, String id, String name, String search) {
            this.serviceType = serviceType;
            this.id = id;
            this.name = name;
            this.search = search;
        }
    }

    /** One recharge that went through, with the complaint raised on it, if any. */
    private static final class Recharge {
        final String detailId, orderId, transId, kCode, number, amount, serviceType, date, message;
        final Operator operator;
        final String circle;
        String complainStatus = "", complainComment = "", ticketId = "";

        Recharge(String detailId, String orderId, String transId, String kCode, String number, String amount, String serviceType,
                 Operator operator, String circle, String date, String message) {
            this.detailId = detailId;
            this.orderId = orderId;
            this.transId = transId;
            this.kCode = kCode;
            this.number = number;
            this.amount = amount;
            this.serviceType = serviceType;
            this.operator = operator;
            this.circle = circle;
            this.date = date;
            this.message = message;
        }
    }

    private final BackendServer backend;
    private final List<Operator> operators = new ArrayList<>();
    private final Map<String, String> circles = new LinkedHashMap<>();          // code -> name
    private final Map<String, List<Object>> mobilePlans = new LinkedHashMap<>(); // "operator|circle" -> plans
    private final Map<String, List<Object>> dthPlans = new LinkedHashMap<>();    // operator -> plans
    private final List<Recharge> recharges = new ArrayList<>();
    private int nextDetailId = 5001, nextTicketId = 9001;

    private RechargeRoutes(BackendServer backend) {
        this.backend = backend;
        operators.add(new Operator("0", "1", "Airtel", "AT"));
        operators.add(new Operator("0", "2", "Jio", "RJ"));
        operators.add(new Operator("0", "3", "Vi", "VI"));
        operators.add(new Operator("0", "4", "BSNL", "BS"));
        operators.add(new Operator("1", "21", "Tata Play (10 Digit ID)", "TTS"));
        operators.add(new Operator("1", "22", "Airtel Digital TV (10 Digit ID)", "ATV"));
        operators.add(new Operator("1", "23", "Dish TV (11 Digit ID)", "DTV"));
        operators.add(new Operator("1", "24", "Sun Direct (8 or 9 Digit ID)", "SUN"));
        operators.add(new Operator("2", "31", "JioFi", "JF"));
        operators.add(new Operator("2", "32", "Airtel 4G Dongle", "AD"));
        operators.add(new Operator("3", "41", "BSNL Special Tariff", "BSS"));
        operators.add(new Operator("3", "42", "Vi Special Tariff", "VIS"));

        circles.put("1", "Delhi NCR");
        circles.put("2", "Mumbai");
        circles.put("3", "Gujarat");
        circles.put("4", "Karnataka");
        circles.put("5", "Tamil Nadu");

        // Every mobile operator has its plans in every circle; the two metro circles add a local top-up.
        for (Operator operator : operators) {
            if (!"0".equals(operator.serviceType)) {
                continue;
            }
            int base = Integer.parseInt(operator.id) * 10;
            for (String circle : circles.values()) {
                List<Object> plans = new ArrayList<>();
                plans.add(plan("FULLTT", 100 + base, "NA", "Full talktime of Rs " + (100 + base)));
                plans.add(plan("TOPUP", 50, "NA", "Talktime of Rs 39.37"));
                plans.add(plan("3G/4G", 199 + base, "28 Days", "1.5 GB/day data, unlimited calls, 100 SMS/day"));
                plans.add(plan("3G/4G", 479 + base, "56 Days", "1.5 GB/day data, unlimited calls, 100 SMS/day"));
                plans.add(plan("SMS", 26, "28 Days", "100 local and national SMS"));
                plans.add(plan("Romaing", 129, "30 Days", "Free incoming calls on national roaming"));
                plans.add(plan("combo", 299 + base, "28 Days", "2 GB/day data, unlimited calls, 100 SMS/day, OTT pack"));
                if (circle.equals("Delhi NCR") || circle.equals("Mumbai")) {
                    plans.add(plan("TOPUP", 20, "NA", "Talktime of Rs 14.95 (" + circle + " only)"));
                }
                mobilePlans.put(operator.name + "|" + circle, plans);
            }
        }
        dthPlans.put("Tata Play (10 Digit ID)", dthPlanList("Tata Play", 249));
        dthPlans.put("Airtel Digital TV (10 Digit ID)", dthPlanList("Airtel", 229));
        dthPlans.put("Dish TV (11 Digit ID)", dthPlanList("Dish", 199));
        dthPlans.put("Sun Direct (8 or 9 Digit ID)", dthPlanList("Sun", 179));
    }

    static void register(BackendServer backend) {
        RechargeRoutes r = new RechargeRoutes(backend);
        backend.route(HOST + "getoperatorlist", r::operators);
        backend.route(HOST + "getcirclelist", r::circles);
        backend.route(HOST + "browserechargeplanv2", r::browsePlans);
        backend.route(HOST + "processrecharge", r::processRecharge);
        backend.route(HOST + "gettop10transactions", r::top10);
        backend.route(HOST + "raisecomplainbytop10transactions", r::raiseComplain);
    }

    private static Map<String, Object> plan(String category, int rs, String validity, String desc) {
        return BackendServer.map("category", category, "rs", String.valueOf(rs), "validity", validity, "desc", desc);
    }

    private static List<Object> dthPlanList(String brand, int basePrice) {
        List<Object> plans = new ArrayList<>();
        plans.add(BackendServer.map("Plan_Name", brand + " Hindi Basic", "Desc", "Popular Hindi channels in SD",
                "PlanDetails", durations(basePrice)));
        plans.add(BackendServer.map("Plan_Name", brand + " Family HD", "Desc", "Hindi, regional and kids channels in HD",
                "PlanDetails", durations(basePrice + 150)));
        return plans;
    }

    /** "1 Month Rs 249,3 Months Rs 747,6 Months Rs 1494,12 Months Rs 2739": a month is free on the yearly pack. */
    private static String durations(int monthly) {
        return "1 Month Rs " + monthly + ",3 Months Rs " + monthly * 3 + ",6 Months Rs " + monthly * 6 + ",12 Months Rs " + monthly * 11;
    }

    /** The WCF reply: key -> the text of a one-element array {Status, StatusMsg, responseData?}. */
    private static String result(String key, String status, String message, List<Object> rows) {
        List<Object> body = new ArrayList<>(List.of("Status", status, "StatusMsg", message));
        if (rows != null) {
            body.add("responseData");
            body.add(rows);
        }
        return BackendServer.json(key, "[" + BackendServer.json(body.toArray()) + "]");
    }

    private static String expired(String key) {
        return result(key, FAILURE, "Session expired. Please log in again.", null);
    }

    private String operators(Map<String, String> p) {
        String key = "GetOperatorListResult";
        if (backend.session(p) == null) {
            return expired(key);
        }
        List<Object> rows = new ArrayList<>();
        for (Operator o : operators) {
            if (o.serviceType.equals(p.get("ServiceType"))) {
                rows.add(BackendServer.map("OperatorId", o.id, "OperatorName", o.name,
                        "OperatorImage", backend.url() + "/images/operator_" + o.search + ".png", "OperatorSearch", o.search));
            }
        }
        return rows.isEmpty() ? result(key, FAILURE, "No operators for this service.", null) : result(key, SUCCESS, "Success", rows);
    }

    private String circles(Map<String, String> p) {
        String key = "GetCircleListResult";
        if (backend.session(p) == null) {
            return expired(key);
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, String> c : circles.entrySet()) {
            rows.add(BackendServer.map("CircleCode", c.getKey(), "CircleName", c.getValue()));
        }
        return result(key, SUCCESS, "Success", rows);
    }

    private String browsePlans(Map<String, String> p) {
        String key = "Browse_Recharge_Plan_V2Result";
        if (backend.session(p) == null) {
            return expired(key);
        }
        String operator = p.getOrDefault("Operator", ""), circle = p.getOrDefault("Circle", "");
        if ("1".equals(p.get("PlanType"))) {
            List<Object> plans = dthPlans.get(operator);
            return plans == null ? result(key, FAILURE, "No plans found for " + operator + ".", null) : result(key, SUCCESS, "Success", plans);
        }
        List<Object> plans = mobilePlans.get(operator + "|" + circle);
        if (plans == null) {
            return result(key, FAILURE, "No plans found for " + operator + " in " + circle + ".", null);
        }
        Map<String, Object> byCategory = new LinkedHashMap<>();
        for (String category : new String[]{"SMS", "2G", "3G/4G", "Romaing", "frc", "FULLTT", "combo", "TOPUP"}) {
            byCategory.put(category, new ArrayList<Object>());
        }
        String updated = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH));
        int recordId = 1;
        for (Object o : plans) {
            @SuppressWarnings("unchecked")
            Map<String, Object> plan = (Map<String, Object>) o;
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) byCategory.get((String) plan.get("category"));
            list.add(BackendServer.map("records_Id", String.valueOf(recordId++), "desc", plan.get("desc"), "last_update", updated,
                    "validity", plan.get("validity"), "rs", plan.get("rs")));
        }
        List<Object> rows = new ArrayList<>();
        rows.add(byCategory);
        return result(key, SUCCESS, "Success", rows);
    }

    /** The operator list a recharge's service type draws from. */
    private static String operatorListOf(String rechargeServiceType) {
        switch (rechargeServiceType) {
            case "0":
            case "2":
                return "0";
            case "1":
                return "1";
            case "4":
                return "2";
            case "3":
                return "3";
            default:
                return null;
        }
    }

    private String processRecharge(Map<String, String> p) {
        String key = "Process_RechargeResult";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired(key);
        }
        String serviceType = p.getOrDefault("ServiceType", ""), number = p.getOrDefault("Number", "").trim();
        String listType = operatorListOf(serviceType);
        Operator operator = null;
        for (Operator o : operators) {
            if (o.serviceType.equals(listType) && o.search.equals(p.get("OperatorCode"))) {
                operator = o;
            }
        }
        if (operator == null) {
            return result(key, FAILURE, "Recharge failed: unknown operator.", null);
        }
        if (!number.matches("[0-9]{6,16}")) {
            return result(key, FAILURE, "Recharge failed: invalid number " + number + ".", null);
        }
        String circle = p.getOrDefault("CircleCode", "");
        if ("0".equals(listType)) {
            circle = circles.get(circle);
            if (circle == null) {
                return result(key, FAILURE, "Recharge failed: select a valid circle.", null);
            }
        }
        java.math.BigDecimal amount;
        try {
            amount = new java.math.BigDecimal(p.getOrDefault("Amount", "").trim());
        } catch (NumberFormatException e) {
            return result(key, FAILURE, "Recharge failed: invalid amount.", null);
        }
        if (amount.signum() <= 0) {
            return result(key, FAILURE, "Recharge failed: invalid amount.", null);
        }
        String orderId = "RC" + System.currentTimeMillis() % 100000000L + nextDetailId;
        if (!backend.debit(agent, "Recharge", orderId, amount.toPlainString())) {
            return result(key, FAILURE, "Recharge failed: insufficient balance. Available balance is Rs " + agent.balance + ".", null);
        }
        String transId = String.format("OP%010d", backend.random.nextInt(Integer.MAX_VALUE));
        String message = "Recharge of Rs " + amount.toPlainString() + " to " + number + " is successful.";
        String date = LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", Locale.ENGLISH));
        recharges.add(new Recharge(String.valueOf(nextDetailId++), orderId, transId, agent.kCode, number, amount.toPlainString(), serviceType,
                operator, circle, date, message));
        return result(key, SUCCESS, message + " Operator reference " + transId + ".", null);
    }

    private String top10(Map<String, String> p) {
        String key = "TOP_10_Transaction_ReportResult";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired(key);
        }
        List<Object> rows = new ArrayList<>();
        for (int i = recharges.size() - 1; i >= 0 && rows.size() < 10; i--) {
            Recharge r = recharges.get(i);
            if (!r.kCode.equals(agent.kCode)) {
                continue;
            }
            rows.add(BackendServer.map("Number", r.number, "Amount", r.amount, "RechargeDetailId", r.detailId, "OperatorId", r.operator.id,
                    "CircleId", r.circle, "IsComplainRaised", r.ticketId.isEmpty() ? "0" : "1", "TransactionDone", "1", "TransId", r.transId,
                    "OrderId", r.orderId, "ResponseMsg", r.message, "ProviderCode", r.operator.search, "RechargeLog", "", "ServiceType", r.serviceType,
                    "OperatorName", r.operator.name, "CreatedDateTime", r.date, "DepartmentId", RECHARGE_DEPARTMENT, "KCode", r.kCode,
                    "ComplainStatus", r.complainStatus, "IsComplainResolved", "0", "ComplainComment", r.complainComment,
                    "ComplainResolvedComment", "", "MCommissionEarned", "0"));
        }
        return rows.isEmpty() ? result(key, FAILURE, "No transactions found.", null) : result(key, SUCCESS, "Success", rows);
    }

    private String raiseComplain(Map<String, String> p) {
        String key = "Raise_ComplainResult";
        BackendServer.Agent agent = backend.session(p);
        if (agent == null) {
            return expired(key);
        }
        Recharge recharge = null;
        for (Recharge r : recharges) {
            if (r.detailId.equals(p.get("RechargeDetailId")) && r.kCode.equals(agent.kCode)) {
                recharge = r;
            }
        }
        if (recharge == null) {
            return result(key, FAILURE, "Transaction not found.", null);
        }
        if (!recharge.ticketId.isEmpty()) {
            return result(key, FAILURE, "A complaint is already raised on this transaction (ticket " + recharge.ticketId + ").", null);
        }
        String problem = AccountRoutes.of(backend).problem(p.getOrDefault("DepartmentId", ""), p.getOrDefault("ProblemId", ""));
        if (problem == null) {
            return result(key, FAILURE, "Select a department and a problem.", null);
        }
        String comments = p.getOrDefault("Comments", "").trim();
        recharge.ticketId = "TKT" + nextTicketId++;
        recharge.complainStatus = "Open";
        recharge.complainComment = problem + (comments.isEmpty() ? "" : ": " + comments);
        return result(key, SUCCESS, "Complaint registered. Your ticket ID is " + recharge.ticketId + ".", null);
    }
}
