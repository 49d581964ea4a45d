/*
 * Stand-in for the BBPS (bill payment) part of the app's backend (the .svc services on the
 * api host): the module token, categories, billers with their customer input parameters, bills
 * kept per biller and customer number, bill fetch, convenience fee, payment against the agent's
 * balance and the payment history.
 *
 * Replies have the shape the app reads: {"Response":[{"ResponseCode": "0" (Constant.RESPONSE_CODE) or
 * another code, "ResponseMessage": ...}]}. Fetch, fee and payment answers carry their data as one
 * pipe-separated text, ResponseMessage.responseMsg, read by field position:
 *   fetch    0 status, 1 code, 2 reference, 3 message, 4 order number, 5 agent, 6 category, 7 biller name,
 *            8 customer parameters, 9 payer name, 10 payer mobile, 11 payer e-mail, 12 time, 13 payment mode,
 *            14 payment channel, 15 biller id, 16 amount in paise, 17 bill date, 18 due date, 19 bill number,
 *            20 bill period, 21 customer name, 22 currency, 23 extra info one, 24 extra info two
 *   fee      0 status, 1 code, 2 reference, 3 message, 4 biller id, 5 payment mode, 6 channel, 7 fee in rupees,
 *            8 fee in paise, 9 amount in paise
 *   payment  0 status, 1 code, 2 reference, 3 message, 4 order number, 5 agent, 6 biller id, 7 amount in paise,
 *            8 fee, 9 receipt id
 * A refused fetch or payment answers ResponseCode "2" with the same shape (the message in field 3);
 * the list calls and the fee call answer a refusal as ResponseCode "1" with the message as text.
 *
 * Every call sends KCode and SessionId; all but the token also send Token (Constant.BBPS_TOKEN).
 * Routes (under /api.retailhub.example/):
 *   GenerateToken.svc/GenerateToken                 -> the token
 *   BillerDetails.svc/GetCategoryMaster             -> [{CategoryID, CategoryName}]
 *   BillerDetails.svc/GetBillerList                 Category -> [{billerId, billerName, billerCategoryName, billerCoverage}]
 *   BillerDetails.svc/GetBillerDetails              BillerId -> the biller with billerAcceptsAdhoc,
 *                                                   billerCustomerParams[{paramName, optional, dataType, minLength, maxLength}] ...
 *   BillFetch.svc/GetBillFetchDetails               Name, MobileNo, Email, BillerId, CustomerParams (JSON list of
 *                                                   "paramName=value", "NA" for unused) -> the customer's unpaid bill
 *   BillerDetails.svc/GetCCFCharges                 BillerId, Amount -> the fee
 *   BillPayment.svc/BillerPayment                   OrderNo, Adhoc, Name, MobileNo, Email, BillerId, CustomerParams,
 *                                                   Amount, ConvFee, Remarks, ... -> debits amount + fee, records it
 *   TransactionHistory.svc/GetTransactionHistory    ReceiptId, MobileNo, FromDate, ToDate (MM/dd/yyyy),
 *                                                   SearchType ("1" receipt, "2" payer mobile, "3" dates)
 *       -> {"Response":[{"Response":[{ResponseCode, ResponseMessage:[{ReceiptID, BillerID, OrderNo, TransactionDate,
 *          BillDate, TransactionStatus, TotalAmount, PayeeName, PayeeMobileNumber, BillerCategory, BillerName, IsAdhoc}]}]}]}
 * Seeded bills (customer numbers with an unpaid bill): BSES Rajdhani CA Number 100200300 (Rs 1250.50),
 * Tata Power Consumer Number 900100200300 (Rs 845.30), Delhi Jal Board K No 4000500060 (Rs 312.00),
 * Indraprastha Gas BP Number 7000800090 (Rs 640.00). The Fastag biller takes any amount (adhoc).
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class BbpsRoutes {

    private static final String HOST = "/api.retailhub.example/";
    private static final String OK = BackendServer.RESPONSE_OK, REFUSED = BackendServer.RESPONSE_FAIL, DECLINED = "2";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH);
    private static final DateTimeFormatter QUERY_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);

    /** A biller; one customer parameter identifies the customer's bills. */
    private static final class Biller {
        final String id, name, category, coverage, paramName, dataType, minLength, maxLength;
        final boolean adhoc;
        final Map<String, Bill> bills = new HashMap<>();   // customer number -> the bill due

        Biller(String id, String name, String category, String coverage, boolean adhoc, String paramName, String dataType, String minLength, String maxLength) {
            this.id = id;
            this.name = name;
            this.category = category;
            this.coverage = coverage;
            this.adhoc = adhoc;
            this.paramName = paramName;
            this.dataType = dataType;
            this.minLength = minLength;
            this.maxLength = maxLength;
        }
    }

    private static final class Bill {
        final String customerName, amount, billDate, dueDate, number, period;
        boolean paid;

        Bill(String customerName, String amount, String billDate, String dueDate, String number, String period) {
            this.customerName = customerName;
            this.amount = amount;
            this.billDate = billDate;
            this.dueDate = dueDate;
            this.number = number;
            this.period = period;
        }
    }

    /** A bill handed out by a fetch, paid later under its order number. */
    private static final class Fetch {
        final BackendServer.Agent agent;
        final Biller biller;
        final String customer;
        final Bill bill;

        Fetch(BackendServer.Agent agent, Biller biller, String customer, Bill bill) {
            this.agent = agent;
            this.biller = biller;
            this.customer = customer;
            this.bill = bill;
        }
    }

    /** A payment made, as its history row. */
    private static final class Payment {
        final BackendServer.Agent agent;
        final Map<String, Object> row;

        Payment(BackendServer.Agent agent, Map<String, Object> row) {
            this.agent = agent;
            this.row = row;
        }
    }

    private final BackendServer backend;
    private final Map<String, BackendServer.Agent> tokens = new HashMap<>();
    private final Map<String, Biller> billers = new LinkedHashMap<>();
    private final List<String> categories = new ArrayList<>();
    private final Map<String, Fetch> fetches = new HashMap<>();                    // order number -> fetch
    private final List<Payment> payments = new ArrayList<>();
    private int nextReference = 70001;

    private BbpsRoutes(BackendServer backend) {
        this.backend = backend;
        categories.add("Electricity");
        categories.add("Water");
        categories.add("Gas");
        categories.add("Fastag");
        categories.add("Broadband Postpaid");
        String month = LocalDate.now().withDayOfMonth(1).format(DAY), due = LocalDate.now().plusDays(15).format(DAY);
        String period = LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH));
        Biller bses = add(new Biller("BSES00000DEL01", "BSES Rajdhani Power Ltd", "Electricity", "DEL", false, "CA Number", "NUMERIC", "9", "9"));
        bses.bills.put("100200300", new Bill("Anil Sharma", "1250.50", month, due, "BR2311004512", period));
        Biller tata = add(new Biller("TATAPWR00MUM01", "Tata Power - Mumbai", "Electricity", "MAH", false, "Consumer Number", "NUMERIC", "12", "12"));
        tata.bills.put("900100200300", new Bill("Meena Iyer", "845.30", month, due, "TP77120045", period));
        Biller jal = add(new Biller("DLJB00000DEL01", "Delhi Jal Board", "Water", "DEL", false, "K No", "NUMERIC", "10", "10"));
        jal.bills.put("4000500060", new Bill("Ravi Gupta", "312.00", month, due, "DJB5512003", period));
        Biller igl = add(new Biller("IGL000000NAT01", "Indraprastha Gas", "Gas", "IND", false, "BP Number", "NUMERIC", "10", "10"));
        igl.bills.put("7000800090", new Bill("Sunita Verma", "640.00", month, due, "IGL8890123", period));
        add(new Biller("ICIC00000NATFT", "ICICI Bank Fastag", "Fastag", "IND", true, "Vehicle Number", "ALPHANUMERIC", "6", "10"));
    }

    private Biller add(Biller biller) {
        billers.put(biller.id, biller);
        return biller;
    }

    static void register(BackendServer backend) {
        BbpsRoutes r = new BbpsRoutes(backend);
        backend.route(HOST + "GenerateToken.svc/GenerateToken", r::token);
        backend.route(HOST + "BillerDetails.svc/GetCategoryMaster", r::categories);
        backend.route(HOST + "BillerDetails.svc/GetBillerList", r::billers);
        backend.route(HOST + "BillerDetails.svc/GetBillerDetails", r::billerDetails);
        backend.route(HOST + "BillFetch.svc/GetBillFetchDetails", r::fetchBill);
        backend.route(HOST + "BillerDetails.svc/GetCCFCharges", r::fee);
        backend.route(HOST + "BillPayment.svc/BillerPayment", r::pay);
        backend.route(HOST + "TransactionHistory.svc/GetTransactionHistory", r::history);
    }

    // ---- reply shapes ---------------------------------------------------------------------------

    private static String reply(String code, Object message) {
        List<Object> response = new ArrayList<>();
        response.add(BackendServer.map("ResponseCode", code, "ResponseMessage", message));
        return BackendServer.json("Response", response);
    }

    /** The pipe-separated answer of fetch, fee and payment, as ResponseMessage.responseMsg. */
    private String fields(String code, String... fields) {
        return reply(code, BackendServer.map("agentInstitutionId", "OBV01", "responseMsg", String.join("|", fields)));
    }

    private String declined(String message) {
        return fields(DECLINED, "FAILURE", "E001", "", message);
    }

    /** The agent whose session and BBPS token were sent, or null. */
    private BackendServer.Agent agent(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        return a != null && a == tokens.get(p.getOrDefault("Token", "")) ? a : null;
    }

    private static String paise(BigDecimal rupees) {
        return rupees.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The "paramName=value" entries the app sends as a JSON list of texts; "NA" marks an unused slot. */
    private static Map<String, String> customerParams(String json) {
        Map<String, String> params = new LinkedHashMap<>();
        String text = json == null ? "" : json.trim();
        if (text.startsWith("[")) {
            text = text.substring(1, Math.max(1, text.length() - 1));
        }
        StringBuilder item = new StringBuilder();
        boolean quoted = false;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 5 < text.length() && text.charAt(i + 1) == 'u') {
                item.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));   // Gson writes '=' as \u003d
                i += 5;
            } else if (c == '\\' && i + 1 < text.length()) {
                item.append(text.charAt(++i));
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                items.add(item.toString());
                item.setLength(0);
            } else if (quoted) {
                item.append(c);
            }
        }
        items.add(item.toString());
        for (String entry : items) {
            int eq = entry.indexOf('=');
            if (eq > 0) {
                params.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
            }
        }
        return params;
    }

    /** The customer number for the biller's parameter, or an error text. */
    private static String[] customer(Biller biller, Map<String, String> p) {
        String value = customerParams(p.get("CustomerParams")).getOrDefault(biller.paramName, "");
        if (value.isEmpty()) {
            return new String[]{null, biller.paramName + " is required."};
        }
        boolean numeric = value.matches("[0-9]+"), fits = value.length() >= Integer.parseInt(biller.minLength) && value.length() <= Integer.parseInt(biller.maxLength);
        if (!fits || ("NUMERIC".equals(biller.dataType) && !numeric) || !value.matches("[A-Za-z0-9]+")) {
            return new String[]{null, "Invalid " + biller.paramName + " " + value + "."};
        }
        return new String[]{value.toUpperCase(Locale.ENGLISH), null};
    }

    // ---- routes ---------------------------------------------------------------------------------

    private String token(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return reply(REFUSED, "Session expired. Please log in again.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return reply(OK, token);
    }

    private String categories(Map<String, String> p) {
        if (agent(p) == null) {
            return reply(REFUSED, "Invalid BBPS token. Please open BBPS again.");
        }
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            rows.add(BackendServer.map("CategoryID", String.valueOf(i + 1), "CategoryName", categories.get(i)));
        }
        return reply(OK, rows);
    }

    private String billers(Map<String, String> p) {
        if (agent(p) == null) {
            return reply(REFUSED, "Invalid BBPS token. Please open BBPS again.");
        }
        List<Object> rows = new ArrayList<>();
        for (Biller b : billers.values()) {
            if (b.category.equalsIgnoreCase(p.getOrDefault("Category", ""))) {
                rows.add(BackendServer.map("billerId", b.id, "billerName", b.name, "billerCategoryName", b.category, "billerCoverage", b.coverage));
            }
        }
        return rows.isEmpty() ? reply(REFUSED, "No billers are available in " + p.getOrDefault("Category", "") + ".") : reply(OK, rows);
    }

    private String billerDetails(Map<String, String> p) {
        if (agent(p) == null) {
            return reply(REFUSED, "Invalid BBPS token. Please open BBPS again.");
        }
        Biller b = billers.get(p.getOrDefault("BillerId", ""));
        if (b == null) {
            return reply(REFUSED, "Unknown biller.");
        }
        List<Object> modes = new ArrayList<>();
        modes.add(BackendServer.map("paymentMode", "Cash", "maxLimit", "49999"));
        List<Object> params = new ArrayList<>();
        params.add(BackendServer.map("paramName", b.paramName, "optional", "false", "dataType", b.dataType, "maxLength", b.maxLength, "minLength", b.minLength));
        return reply(OK, BackendServer.map("billerId", b.id, "billerName", b.name, "billerCategoryName", b.category, "billerCoverage", b.coverage,
                "billerEffctvFrom", "2019-04-01", "billerAcceptsAdhoc", String.valueOf(b.adhoc), "billerEffctvTo", "", "billerMode", "ONLINE",
                "billerOwnerShp", "Private", "parentBiller", "false", "parentBillerId", "", "billerPaymentModes", modes,
                "billerCustomerParams", params, "supportBillValidation", b.adhoc ? "NOT_SUPPORTED" : "MANDATORY"));
    }

    private String fetchBill(Map<String, String> p) {
        BackendServer.Agent a = agent(p);
        if (a == null) {
            return declined("Invalid BBPS token. Please open BBPS again.");
        }
        Biller b = billers.get(p.getOrDefault("BillerId", ""));
        if (b == null) {
            return declined("Unknown biller.");
        }
        String[] customer = customer(b, p);
        if (customer[0] == null) {
            return declined(customer[1]);
        }
        Bill bill = b.bills.get(customer[0]);
        if (bill == null || bill.paid) {
            return declined("No unpaid bill found for " + b.paramName + " " + customer[0] + ".");
        }
        String orderNo = "BF" + nextReference++;
        fetches.put(orderNo, new Fetch(a, b, customer[0], bill));
        return fields(OK, "SUCCESS", "000", "REF" + orderNo, "Bill fetched successfully", orderNo, a.kCode, b.category, b.name,
                b.paramName + "=" + customer[0], p.getOrDefault("Name", ""), p.getOrDefault("MobileNo", ""), p.getOrDefault("Email", ""),
                LocalDateTime.now().format(TIME), "Cash", "AGT", b.id, paise(new BigDecimal(bill.amount)), bill.billDate, bill.dueDate,
                bill.number, bill.period, bill.customerName, "356", bill.customerName, "NA");
    }

    /** The seeded billers charge no customer convenience fee. */
    private String fee(Map<String, String> p) {
        if (agent(p) == null) {
            return reply(REFUSED, "Invalid BBPS token. Please open BBPS again.");
        }
        Biller b = billers.get(p.getOrDefault("BillerId", ""));
        BigDecimal amount;
        try {
            amount = new BigDecimal(p.getOrDefault("Amount", "").trim());
        } catch (NumberFormatException e) {
            return reply(REFUSED, "Enter a valid amount.");
        }
        if (b == null || amount.signum() <= 0) {
            return reply(REFUSED, b == null ? "Unknown biller." : "Enter a valid amount.");
        }
        return fields(OK, "SUCCESS", "000", "CCF" + nextReference++, "CCF calculated", b.id, "Cash", "AGT", "0", "0", paise(amount));
    }

    private String pay(Map<String, String> p) {
        BackendServer.Agent a = agent(p);
        if (a == null) {
            return declined("Invalid BBPS token. Please open BBPS again.");
        }
        Biller b = billers.get(p.getOrDefault("BillerId", ""));
        if (b == null) {
            return declined("Unknown biller.");
        }
        String orderNo = p.getOrDefault("OrderNo", "").trim();
        BigDecimal amount, fee;
        try {
            amount = new BigDecimal(p.getOrDefault("Amount", "").trim());
            fee = new BigDecimal(p.getOrDefault("ConvFee", "0").trim().isEmpty() ? "0" : p.get("ConvFee").trim());
        } catch (NumberFormatException e) {
            return declined("Payment failed: invalid amount.");
        }
        if (amount.signum() <= 0) {
            return declined("Payment failed: invalid amount.");
        }
        if (fee.signum() != 0) {
            return declined("Payment failed: the convenience fee differs from the biller's fee Rs 0.");
        }
        Fetch fetch = null;
        String customer;
        if (b.adhoc) {
            String[] c = customer(b, p);
            if (c[0] == null) {
                return declined("Payment failed: " + c[1]);
            }
            customer = c[0];
            if (orderNo.isEmpty() || fetches.containsKey(orderNo) || payments.stream().anyMatch(made -> orderNo.equals(made.row.get("OrderNo")))) {
                return declined("Payment failed: duplicate order number.");
            }
        } else {
            fetch = fetches.get(orderNo);
            if (fetch == null || fetch.agent != a || fetch.biller != b) {
                return declined("Payment failed: fetch the bill first.");
            }
            if (fetch.bill.paid) {
                return declined("Payment failed: this bill is already paid.");
            }
            if (new BigDecimal(fetch.bill.amount).compareTo(amount) != 0) {
                return declined("Payment failed: the amount differs from the bill amount Rs " + fetch.bill.amount + ".");
            }
            customer = fetch.customer;
        }
        String receipt = "BR" + nextReference++;
        if (!backend.debit(a, "BBPS", receipt, amount.toPlainString())) {
            return declined("Payment failed: insufficient balance. Available balance is Rs " + a.balance + ".");
        }
        if (fetch != null) {
            fetch.bill.paid = true;
        }
        Map<String, Object> row = BackendServer.map("ReceiptID", receipt, "BillerID", b.id, "OrderNo", orderNo,
                "TransactionDate", LocalDateTime.now().format(TIME), "BillDate", fetch == null ? "NA" : fetch.bill.billDate,
                "TransactionStatus", "Success", "TotalAmount", amount.add(fee).toPlainString(), "PayeeName", p.getOrDefault("Name", ""),
                "PayeeMobileNumber", p.getOrDefault("MobileNo", ""), "BillerCategory", b.category, "BillerName", b.name,
                "IsAdhoc", b.adhoc ? "Y" : "N");
        payments.add(new Payment(a, row));
        String message = "Payment of Rs " + amount.toPlainString() + " to " + b.name + " for " + b.paramName + " " + customer
                + " is successful. Receipt ID " + receipt + ".";
        return fields(OK, "SUCCESS", "000", receipt, message, orderNo, a.kCode, b.id, paise(amount), fee.toPlainString(), receipt);
    }

    private static String history(String code, Object message) {
        List<Object> inner = new ArrayList<>();
        inner.add(BackendServer.map("ResponseCode", code, "ResponseMessage", message));
        List<Object> outer = new ArrayList<>();
        outer.add(BackendServer.map("Response", inner));
        return BackendServer.json("Response", outer);
    }

    private String history(Map<String, String> p) {
        BackendServer.Agent a = agent(p);
        if (a == null) {
            return history(REFUSED, "Invalid BBPS token. Please open BBPS again.");
        }
        String type = p.getOrDefault("SearchType", "");
        LocalDate from = null, to = null;
        if ("3".equals(type)) {
            try {
                from = LocalDate.parse(p.getOrDefault("FromDate", ""), QUERY_DAY);
                to = LocalDate.parse(p.getOrDefault("ToDate", ""), QUERY_DAY);
            } catch (java.time.format.DateTimeParseException e) {
                return history(REFUSED, "Enter valid dates.");
            }
        }
        List<Object> rows = new ArrayList<>();
        for (int i = payments.size() - 1; i >= 0; i--) {
            Map<String, Object> row = payments.get(i).row;
            if (payments.get(i).agent != a) {
                continue;
            }
            boolean match;
            switch (type) {
                case "1":
                    match = p.getOrDefault("ReceiptId", "").trim().equalsIgnoreCase((String) row.get("ReceiptID"));
                    break;
                case "2":
                    match = p.getOrDefault("MobileNo", "").trim().equals(row.get("PayeeMobileNumber"));
                    break;
                case "3":
                    LocalDate day = LocalDate.parse(((String) row.get("TransactionDate")).substring(0, 10), DAY);
                    match = !day.isBefore(from) && !day.isAfter(to);
                    break;
                default:
                    match = false;
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows.isEmpty() ? history(REFUSED, "No transactions found.") : history(OK, rows);
    }
}
