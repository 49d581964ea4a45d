/*
 * Stand-in for the backend's account endpoints of the side menu (a part of BackendServer, which
 * registers them): complaint tickets, the sales and ledger reports, the agent's PIN and the agent
 * registration. State is in memory, per server.
 *
 * Routes (request parameters -> reply fields; field names as the app's gson classes read them).
 * All but the registration need the agent's KCode and current SessionId.
 *   /restapi.retailhub.example/recharge.svc/getdepartment
 *       -> Department_GetResult: "[{Status, StatusMsg, responseData[{DepartmentId, DepartmentName}]}]"
 *   /restapi.retailhub.example/recharge.svc/getproblembydepartment   DepartmentId
 *       -> Problem_Via_Department_GetResult: "[{Status, StatusMsg, responseData[{ProblemId, Problem}]}]"
 *   /restapi.retailhub.example/recharge.svc/raisecomplain            DepartmentId, ProblemId, Comments
 *       -> Raise_ComplainResult: "[{Status, StatusMsg}]" (a new ticket, its comments the first message)
 *   /restapi.retailhub.example/recharge.svc/raisecomplainlist
 *       -> Raise_Ticket_ListResult: "[{Status, StatusMsg, responseData[{TicketId, Problem, Comments, Createddatetime, KCode, KCodeType}]}]"
 *   /restapi.retailhub.example/recharge.svc/raisecomplainconversationbyticketid   TicketId
 *       -> Raise_Ticket_ConversationResult: "[{Status, StatusMsg, responseData[{TicketId, Query, Createddatetime, IsRequest, IsResponse, UserId}]}]"
 *   /mobileappapi.retailhub.example/api/GetSalesReport
 *       -> StatusCode, StatusMessage, Data[{OrderID, Details, Product, OfferPrice, PublishedPrice, TDS, PNR, createddatetime, Status, Kcode}]
 *          (the agent's service debits, newest first)
 *   /mobileappapi.retailhub.example/api/GetLedger                    LedgerType ("Manual": manual debit/credit only)
 *       -> StatusCode, StatusMessage, Data[{Particulars, createddatetime, Credit, Debit, RunningBalance, PNR, UID}]
 *          (the agent's balance moves, newest first; the side of a move that did not happen is "0.0")
 *   /mobileappapi.retailhub.example/api/ManagePin                    Pin (4 digits) -> StatusCode, StatusMessage
 *   /mobileappapi.retailhub.example/api/AgentRegistration            Name, MobileNo, Email, Password
 *       -> StatusCode, StatusMessage, KCode (the new agent logs in with the mobile number as user id)
 * Status values: "Success"/"Failed" in the .svc replies (Constant.SUCCESS), StatusCode "1"/"0" in the others.
 *
 * The back office and the support desk act through the public methods of of(server): a new complaint
 * department, manual debit and credit of an agent's balance, a reply to a ticket, a sale as a service module records it; modules
 * that ask for the agent's PIN use pinMatches.
 */
package com.obvoria.backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AccountRoutes {

    static final String SVC_SUCCESS = "Success", SVC_FAILED = "Failed";
    static final String MANUAL_CREDIT = "Manual Credit", MANUAL_DEBIT = "Manual Debit";
    private static final String SVC = "/restapi.retailhub.example/recharge.svc/";
    private static final String API = "/mobileappapi.retailhub.example/api/";
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final Map<BackendServer, AccountRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** A complaint ticket and its messages. */
    static class Ticket {
        final String id, kCode, department, problem, comments, created;
        final List<Map<String, Object>> messages = new ArrayList<>();

        Ticket(String id, String kCode, String department, String problem, String comments, String created) {
            this.id = id;
            this.kCode = kCode;
            this.department = department;
            this.problem = problem;
            this.comments = comments;
            this.created = created;
        }
    }

    private final BackendServer backend;
    private final Map<String, String> departments = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> problems = new HashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    private final Map<String, String> pins = new HashMap<>();   // by K-code

    private AccountRoutes(BackendServer backend) {
        this.backend = backend;
        department("1", "Recharge", "Recharge successful but not received", "Recharge failed but amount debited", "Wrong operator or plan");
        department("2", "Bill Payment", "Bill paid but not updated", "Bill payment failed but amount debited");
        department("3", "Money Transfer", "Transfer pending", "Beneficiary not credited", "Refund not received");
        department("4", "AEPS / Micro ATM", "Withdrawal failed but account debited", "Device not working");
        department("5", "Travel", "Ticket not generated", "Cancellation refund not received");
        department("6", "Account", "Balance not updated", "Commission not received", "Login or device problem");
    }

    /** Registers the routes of this part with the server. */
    public static void register(BackendServer backend) {
        AccountRoutes routes = new AccountRoutes(backend);
        BY_SERVER.put(backend, routes);
        backend.route(SVC + "getdepartment", routes::departments);
        backend.route(SVC + "getproblembydepartment", routes::problems);
        backend.route(SVC + "raisecomplain", routes::raiseComplain);
        backend.route(SVC + "raisecomplainlist", routes::ticketList);
        backend.route(SVC + "raisecomplainconversationbyticketid", routes::conversation);
        backend.route(API + "GetSalesReport", routes::salesReport);
        backend.route(API + "GetLedger", routes::ledger);
        backend.route(API + "ManagePin", routes::managePin);
        backend.route(API + "AgentRegistration", routes::registration);
    }

    /** The account part of a running server. */
    public static AccountRoutes of(BackendServer backend) {
        return BY_SERVER.get(backend);
    }

    /** The problem of the department, or null. */
    String problem(String departmentId, String problemId) {
        Map<String, String> list = problems.get(departmentId);
        return list == null ? null : list.get(problemId);
    }

    private void department(String id, String name, String... problemNames) {
        departments.put(id, name);
        Map<String, String> list = new LinkedHashMap<>();
        for (int i = 0; i < problemNames.length; i++) {
            list.put(id + String.format("%02d", i + 1), problemNames[i]);
        }
        problems.put(id, list);
    }

    // ---- back office and support desk ---------------------------------------------------------

    /** The back office adds a department with its problems (ids departmentId + "01", "02", ...). */
    public void addDepartment(String departmentId, String name, String... problemNames) {
        synchronized (backend) {
            department(departmentId, name, problemNames);
        }
    }

    /** The back office credits (credit true) or debits the agent's balance; false when a debit exceeds the balance. */
    public boolean manualDebitCredit(String loginId, boolean credit, String amount, String remarks) {
        synchronized (backend) {
            BackendServer.Agent a = backend.agents.get(loginId);
            if (credit) {
                backend.credit(a, MANUAL_CREDIT, remarks, amount);
                return true;
            }
            return backend.debit(a, MANUAL_DEBIT, remarks, amount);
        }
    }

    /**
     * What a service module does when it sells: takes amount off the agent's balance as a sale of
     * service with that reference (for the start command and tests); false when the balance is short.
     */
    public boolean sell(String loginId, String service, String reference, String amount) {
        synchronized (backend) {
            return backend.debit(backend.agents.get(loginId), service, reference, amount);
        }
    }

    /** The support desk answers a ticket; false for an unknown ticket. */
    public boolean replyToTicket(String ticketId, String text) {
        synchronized (backend) {
            Ticket t = tickets.get(ticketId);
            if (t == null) {
                return false;
            }
            t.messages.add(message(t.id, text, false, "Support"));
            return true;
        }
    }

    /** Whether pin is the agent's current PIN (for the modules that ask for it). */
    public boolean pinMatches(String loginId, String pin) {
        synchronized (backend) {
            BackendServer.Agent a = backend.agents.get(loginId);
            return a != null && pin != null && pin.equals(pins.get(a.kCode));
        }
    }

    // ---- complaint tickets (.svc replies: a JSON string holding an array of one object) ----------

    private static String svc(String result, String status, String message, List<Object> data) {
        String body = data == null ? BackendServer.json("Status", status, "StatusMsg", message)
                : BackendServer.json("Status", status, "StatusMsg", message, "responseData", data);
        return BackendServer.json(result, "[" + body + "]");
    }

    private static String svcSessionExpired(String result) {
        return svc(result, SVC_FAILED, "Session expired. Please log in again.", null);
    }

    private String departments(Map<String, String> p) {
        if (backend.session(p) == null) {
            return svcSessionExpired("Department_GetResult");
        }
        List<Object> data = new ArrayList<>();
        departments.forEach((id, name) -> data.add(BackendServer.map("DepartmentId", id, "DepartmentName", name)));
        return svc("Department_GetResult", SVC_SUCCESS, "Success", data);
    }

    private String problems(Map<String, String> p) {
        if (backend.session(p) == null) {
            return svcSessionExpired("Problem_Via_Department_GetResult");
        }
        Map<String, String> list = problems.get(p.getOrDefault("DepartmentId", ""));
        if (list == null) {
            return svc("Problem_Via_Department_GetResult", SVC_FAILED, "Unknown department.", null);
        }
        List<Object> data = new ArrayList<>();
        list.forEach((id, name) -> data.add(BackendServer.map("ProblemId", id, "Problem", name)));
        return svc("Problem_Via_Department_GetResult", SVC_SUCCESS, "Success", data);
    }

    private String raiseComplain(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return svcSessionExpired("Raise_ComplainResult");
        }
        String departmentId = p.getOrDefault("DepartmentId", "");
        Map<String, String> list = problems.get(departmentId);
        String problem = list == null ? null : list.get(p.getOrDefault("ProblemId", ""));
        if (problem == null) {
            return svc("Raise_ComplainResult", SVC_FAILED, "Please select the department and the problem.", null);
        }
        String comments = p.getOrDefault("Comments", "").trim();
        Ticket t = new Ticket(String.valueOf(1001 + tickets.size()), a.kCode, departments.get(departmentId), problem, comments, now());
        t.messages.add(message(t.id, comments.isEmpty() ? problem : comments, true, a.loginId));
        tickets.put(t.id, t);
        return svc("Raise_ComplainResult", SVC_SUCCESS, "Your complaint is registered. Ticket ID: " + t.id, null);
    }

    private String ticketList(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return svcSessionExpired("Raise_Ticket_ListResult");
        }
        List<Object> data = new ArrayList<>();
        for (Ticket t : tickets.values()) {
            if (t.kCode.equals(a.kCode)) {
                data.add(0, BackendServer.map("TicketId", t.id, "Problem", t.problem, "Comments", t.comments, "Createddatetime", t.created,
                        "KCode", t.kCode, "KCodeType", "Distributor"));
            }
        }
        return data.isEmpty() ? svc("Raise_Ticket_ListResult", SVC_FAILED, "No tickets found.", data)
                : svc("Raise_Ticket_ListResult", SVC_SUCCESS, "Success", data);
    }

    private String conversation(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return svcSessionExpired("Raise_Ticket_ConversationResult");
        }
        Ticket t = tickets.get(p.getOrDefault("TicketId", ""));
        if (t == null || !t.kCode.equals(a.kCode)) {
            return svc("Raise_Ticket_ConversationResult", SVC_FAILED, "Ticket not found.", null);
        }
        return svc("Raise_Ticket_ConversationResult", SVC_SUCCESS, "Success", new ArrayList<>(t.messages));
    }

    private Map<String, Object> message(String ticketId, String text, boolean request, String userId) {
        return BackendServer.map("TicketId", ticketId, "Query", text, "Createddatetime", now(), "IsRequest", String.valueOf(request),
                "IsResponse", String.valueOf(!request), "UserId", userId);
    }

    private static String now() {
        return LocalDateTime.now().format(SHOWN);
    }

    // ---- reports: the agent's balance moves ----------------------------------------------------

    private static String shown(String date) {
        try {
            return LocalDateTime.parse(date).format(SHOWN);
        } catch (RuntimeException e) {
            return date;
        }
    }

    private static boolean manual(BackendServer.Move m) {
        return MANUAL_CREDIT.equals(m.service) || MANUAL_DEBIT.equals(m.service);
    }

    private String salesReport(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return BackendServer.sessionExpired();
        }
        List<Object> data = new ArrayList<>();
        for (BackendServer.Move m : a.moves) {
            if (m.debit && !manual(m)) {
                data.add(0, BackendServer.map("OrderID", m.reference, "Details", m.service + " " + m.reference, "Product", m.service,
                        "OfferPrice", m.amount, "PublishedPrice", m.amount, "TDS", "0.00", "PNR", "", "createddatetime", shown(m.date),
                        "Status", "SUCCESS", "Kcode", a.kCode));
            }
        }
        return BackendServer.json("StatusCode", BackendServer.STATUS_OK, "StatusMessage", data.isEmpty() ? "No sales found." : "Success", "Data", data);
    }

    private String ledger(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return BackendServer.sessionExpired();
        }
        boolean manualOnly = "Manual".equalsIgnoreCase(p.get("LedgerType"));
        List<Object> data = new ArrayList<>();
        for (BackendServer.Move m : a.moves) {
            if (!manualOnly || manual(m)) {
                data.add(0, BackendServer.map("Particulars", m.service + " - " + m.reference, "createddatetime", shown(m.date),
                        "Credit", m.debit ? "0.0" : m.amount, "Debit", m.debit ? m.amount : "0.0", "RunningBalance", m.balance, "PNR", "", "UID", a.loginId));
            }
        }
        return BackendServer.json("StatusCode", BackendServer.STATUS_OK, "StatusMessage", data.isEmpty() ? "No entries found." : "Success", "Data", data);
    }

    // ---- PIN and registration -----------------------------------------------------------------

    private String managePin(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return BackendServer.sessionExpired();
        }
        String pin = p.getOrDefault("Pin", "");
        if (!pin.matches("\\d{4}")) {
            return BackendServer.json("StatusCode", BackendServer.STATUS_FAIL, "StatusMessage", "The PIN must have 4 digits.");
        }
        boolean changed = pins.containsKey(a.kCode);
        pins.put(a.kCode, pin);
        return BackendServer.json("StatusCode", BackendServer.STATUS_OK, "StatusMessage", changed ? "Your PIN has been changed." : "Your PIN has been set.");
    }

    private String registration(Map<String, String> p) {
        String name = p.getOrDefault("Name", "").trim(), mobile = p.getOrDefault("MobileNo", "").trim();
        String email = p.getOrDefault("Email", "").trim(), password = p.getOrDefault("Password", "");
        if (name.isEmpty() || !mobile.matches("\\d{10}") || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || password.isEmpty()) {
            return BackendServer.json("StatusCode", BackendServer.STATUS_FAIL, "StatusMessage", "Please fill in a name, a 10-digit mobile number, an e-mail address and a password.");
        }
        for (BackendServer.Agent a : backend.agents.values()) {
            if (a.loginId.equals(mobile) || a.mobile.equals(mobile)) {
                return BackendServer.json("StatusCode", BackendServer.STATUS_FAIL, "StatusMessage", "This mobile number is already registered.");
            }
        }
        String kCode = backend.addAgent(mobile, password, name, mobile, email, "0.00");
        return BackendServer.json("StatusCode", BackendServer.STATUS_OK, "StatusMessage",
                "Registration successful. Your agent code is " + kCode + ". Log in with your mobile number " + mobile + " as the user ID.", "KCode", kCode);
    }
}
