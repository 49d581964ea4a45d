/*
 * Stand-in for a money-transfer (DMT) bank behind one of the app's DMT modules: its senders
 * (walk-in customers known by their mobile number), their beneficiaries, the monthly and daily
 * limits, the transfers the agents make for them and the OTPs the bank sends by SMS (the
 * backend's smsOtp line). Each *Routes class of a DMT module keeps one and turns its own wire
 * format into these calls.
 *
 * Rules: a sender without KYC may send 25000.00 a month, a KYC sender 100000.00; both 25000.00 a
 * day. A transfer debits the agent, counts against the sender's limits and is in the history;
 * IMPS settles at once ("Success"), NEFT is "Pending" until its status is asked for. A transfer to
 * an account the beneficiary bank has closed (closeAccount) fails ("Failed"): the money stays
 * debited until the sender confirms the refund with an OTP; the refund credits the agent back and
 * frees the limit ("Refunded"). The banks' account check (checkAccount) knows the accounts they hold
 * and their holders' names (50100123456789 at HDFC Bank, Ravi Kumar; 3123456789014 at State Bank of
 * India, Sunita Devi). Its public methods (for the tests and the start command) lock the backend,
 * as the request handling does.
 */
package com.obvoria.backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class DmtBank {

    static final BigDecimal NON_KYC_MONTHLY_LIMIT = new BigDecimal("25000.00"), KYC_MONTHLY_LIMIT = new BigDecimal("100000.00"),
            DAILY_LIMIT = new BigDecimal("25000.00");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    /** The banks a beneficiary may bank with: name and the bank's IFSC (its first four letters name it). */
    static final String[][] BANKS = {{"State Bank of India", "SBIN0000691"}, {"HDFC Bank", "HDFC0000001"}, {"ICICI Bank", "ICIC0000001"},
            {"Punjab National Bank", "PUNB0015200"}, {"Axis Bank", "UTIB0000004"}, {"Bank of Baroda", "BARB0PARLIA"}, {"Yes Bank", "YESB0000001"}};
    /** Post offices: pincode, city, district, state. */
    static final String[][] PINCODES = {{"110001", "New Delhi", "New Delhi", "Delhi"}, {"110002", "Daryaganj", "Central Delhi", "Delhi"},
            {"400001", "Mumbai", "Mumbai", "Maharashtra"}, {"411001", "Pune", "Pune", "Maharashtra"}, {"560001", "Bengaluru", "Bengaluru Urban", "Karnataka"},
            {"600001", "Chennai", "Chennai", "Tamil Nadu"}, {"700001", "Kolkata", "Kolkata", "West Bengal"}, {"302001", "Jaipur", "Jaipur", "Rajasthan"},
            {"226001", "Lucknow", "Lucknow", "Uttar Pradesh"}, {"800001", "Patna", "Patna", "Bihar"}, {"380001", "Ahmedabad", "Ahmedabad", "Gujarat"}};

    /** The pincode of each seeded agent's shop (the seeded agent01's shop is in New Delhi). */
    static final Map<String, String> SHOP_PINCODES = Map.of("agent01", "110001");

    public static class Sender {
        String mobile, senderId, title = "", name, address = "", pinCode = "", city = "", district = "", state = "", dob = "", gender = "", pan = "";
        boolean kyc, otpPending;
        final List<Beneficiary> beneficiaries = new ArrayList<>();
    }

    public static class Beneficiary {
        String id, title = "", name, mobile = "", bankName, accountNo, ifsc;
        boolean active = true, verified;
    }

    public static class Transfer {
        String clientTransId, receiptId, rrn = "", senderMobile, senderName, beneId, beneName, beneMobile, bankName, accountNo, ifsc, mode, status, message;
        BigDecimal amount;
        LocalDateTime created;
        BackendServer.Agent agent;
    }

    final BackendServer backend;
    private final String service, prefix;
    final Map<String, Sender> senders = new LinkedHashMap<>();
    final List<Transfer> transfers = new ArrayList<>();
    private final Map<String, BackendServer.Agent> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> closedAccounts = new HashSet<>();
    /** The accounts the beneficiary banks hold, for their account check: account number -> {IFSC, holder's name}. */
    private final Map<String, String[]> accounts = new HashMap<>(Map.of("50100123456789", new String[]{"HDFC0000001", "Ravi Kumar"},
            "3123456789014", new String[]{"SBIN0000691", "Sunita Devi"}));
    private int counter;
    /** Replies to transfers leave out their detail entry (leaveOutTransferDetail). */
    private boolean detailLeftOut;

    /** A bank for the module named service (the agent's balance moves); ids start with prefix. */
    DmtBank(BackendServer backend, String service, String prefix) {
        this.backend = backend;
        this.service = service;
        this.prefix = prefix;
    }

    /** The beneficiary bank closes this account: transfers to it fail and a verification reports it. */
    public void closeAccount(String accountNo) {
        synchronized (backend) {
            closedAccounts.add(accountNo);
        }
    }

    /** Registers a sender as the bank's own sign-up would (for the tests and the start command). */
    public Sender addSender(String mobile, String name) {
        synchronized (backend) {
            return register(mobile, name);
        }
    }

    /** Adds a beneficiary to a sender; returns its id. */
    public String addBeneficiary(String mobile, String name, String accountNo, String ifsc) {
        synchronized (backend) {
            Sender s = senders.get(mobile);
            addBeneficiary(s, "Mr", name, "9000000001", accountNo, ifsc);
            return beneficiaryByAccount(s, accountNo).id;
        }
    }

    /** A transfer the agent makes for the sender, as the app's pay-now does; returns its client transaction id or the error. */
    public String send(String agentLogin, String mobile, String beneId, String amount, String mode) {
        synchronized (backend) {
            Sender s = senders.get(mobile);
            Transfer t = transfer(backend.agents.get(agentLogin), s, beneficiary(s, beneId), amount, mode);
            return t.status == null ? t.message : t.clientTransId;
        }
    }

    /** The status of a transfer ("Success", "Pending", "Failed", "Refunded"). */
    public String status(String clientTransId) {
        synchronized (backend) {
            for (Transfer t : transfers) {
                if (t.clientTransId.equals(clientTransId)) {
                    return t.status;
                }
            }
            return null;
        }
    }

    /** The agent's wallet balance. */
    public String agentBalance(String agentLogin) {
        synchronized (backend) {
            return backend.agents.get(agentLogin).balance;
        }
    }

    /** A beneficiary's state: null when the sender has none with that account, else "active"/"inactive" and "verified"/"unverified". */
    public String beneficiaryState(String mobile, String accountNo) {
        synchronized (backend) {
            Beneficiary b = beneficiaryByAccount(senders.get(mobile), accountNo);
            return b == null ? null : (b.active ? "active " : "inactive ") + (b.verified ? "verified" : "unverified");
        }
    }

    /** Whether the sender's KYC is done. */
    public boolean isKyc(String mobile) {
        synchronized (backend) {
            return senders.get(mobile).kyc;
        }
    }

    /** The bank answers the next transfers without their detail entry: the reply says only whether each went through. */
    public void leaveOutTransferDetail() {
        synchronized (backend) {
            detailLeftOut = true;
        }
    }

    /** The sender with this mobile number, or null. */
    public Sender sender(String mobile) {
        synchronized (backend) {
            return senders.get(mobile);
        }
    }

    // ---- tokens and agents ------------------------------------------------------------------------

    /** A token for the logged-in agent of the request, or null when the session is not valid. */
    String newToken(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        if (a == null) {
            return null;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** The agent whose session and module token were sent, or null. */
    BackendServer.Agent agent(Map<String, String> p) {
        BackendServer.Agent a = backend.session(p);
        return a != null && a == tokens.get(p.getOrDefault("Token", "")) ? a : null;
    }

    // ---- senders and beneficiaries -------------------------------------------------------------

    Sender register(String mobile, String name) {
        Sender s = new Sender();
        s.mobile = mobile;
        s.name = name;
        s.senderId = prefix + "S" + (1001 + senders.size());
        senders.put(mobile, s);
        return s;
    }

    Sender senderById(String senderId) {
        for (Sender s : senders.values()) {
            if (s.senderId.equals(senderId)) {
                return s;
            }
        }
        return null;
    }

    static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("[6-9][0-9]{9}");
    }

    static boolean validIfsc(String ifsc) {
        return ifsc != null && ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}");
    }

    static boolean validPan(String pan) {
        return pan != null && pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /** The bank of an IFSC, by its first four letters, or null. */
    static String bankOf(String ifsc) {
        for (String[] bank : BANKS) {
            if (ifsc != null && ifsc.length() >= 4 && bank[1].startsWith(ifsc.substring(0, 4))) {
                return bank[0];
            }
        }
        return null;
    }

    /** The IFSC of the bank of a bank code (the first four letters of its IFSC), or the code when no bank has it. */
    static String ifscOf(String bankCode) {
        for (String[] bank : BANKS) {
            if (bankCode.length() == 4 && bank[1].startsWith(bankCode)) {
                return bank[1];
            }
        }
        return bankCode;
    }

    /** The check of an account with the bank of bankCode (an IFSC or its first four letters); returns the error, or null when that bank holds it open. */
    String checkAccount(String bankCode, String accountNo) {
        String bankName = bankOf(bankCode);
        String[] account = accounts.get(accountNo);
        if (bankName == null || bankCode.length() != 4 && !validIfsc(bankCode)) {
            return "Invalid bank code.";
        }
        if (account == null || !bankName.equals(bankOf(account[0]))) {
            return "Account verification failed: " + bankName + " has no account " + accountNo + ".";
        }
        return closedAccounts.contains(accountNo) ? "Account verification failed: the account " + accountNo + " is closed at " + bankName + "." : null;
    }

    /** The name of the holder of an account the banks hold, or null. */
    String holder(String accountNo) {
        return accounts.containsKey(accountNo) ? accounts.get(accountNo)[1] : null;
    }

    /** Adds a beneficiary; returns the error, or null when added. */
    String addBeneficiary(Sender s, String title, String name, String mobile, String accountNo, String ifsc) {
        if (name == null || name.trim().isEmpty() || accountNo == null || !accountNo.matches("[0-9]{9,18}")) {
            return "Please enter the beneficiary name and a valid account number.";
        }
        if (!validIfsc(ifsc) || bankOf(ifsc) == null) {
            return "Invalid IFSC code.";
        }
        if (beneficiaryByAccount(s, accountNo) != null) {
            return "This account is already a beneficiary of the sender.";
        }
        Beneficiary b = new Beneficiary();
        b.id = prefix + "B" + (++counter);
        b.title = title == null ? "" : title;
        b.name = name.trim();
        b.mobile = mobile == null ? "" : mobile;
        b.accountNo = accountNo;
        b.ifsc = ifsc;
        b.bankName = bankOf(ifsc);
        s.beneficiaries.add(b);
        return null;
    }

    static Beneficiary beneficiaryByAccount(Sender s, String accountNo) {
        for (Beneficiary b : s.beneficiaries) {
            if (b.accountNo.equals(accountNo)) {
                return b;
            }
        }
        return null;
    }

    static Beneficiary beneficiary(Sender s, String beneId) {
        for (Beneficiary b : s.beneficiaries) {
            if (b.id.equals(beneId)) {
                return b;
            }
        }
        return null;
    }

    /** Penny-drop check with the beneficiary's bank; returns the error, or null when the account is open (then verified). */
    String verifyWithBank(Beneficiary b) {
        if (closedAccounts.contains(b.accountNo)) {
            return "Account verification failed: the account " + b.accountNo + " is closed at " + b.bankName + ".";
        }
        b.verified = true;
        return null;
    }

    // ---- limits --------------------------------------------------------------------------------

    BigDecimal monthlyLimit(Sender s) {
        return s.kyc ? KYC_MONTHLY_LIMIT : NON_KYC_MONTHLY_LIMIT;
    }

    /** What the sender may still send this month. */
    BigDecimal monthlyAvailable(Sender s) {
        return monthlyLimit(s).subtract(used(s, false));
    }

    /** What the sender may still send today. */
    BigDecimal dailyAvailable(Sender s) {
        return DAILY_LIMIT.subtract(used(s, true)).min(monthlyAvailable(s)).max(BigDecimal.ZERO);
    }

    private BigDecimal used(Sender s, boolean today) {
        BigDecimal sum = BigDecimal.ZERO;
        LocalDate now = LocalDate.now();
        for (Transfer t : transfers) {
            boolean inPeriod = today ? t.created.toLocalDate().equals(now)
                    : t.created.getYear() == now.getYear() && t.created.getMonth() == now.getMonth();
            if (t.senderMobile.equals(s.mobile) && inPeriod && !"Refunded".equals(t.status)) {
                sum = sum.add(t.amount);
            }
        }
        return sum;
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- transfers -----------------------------------------------------------------------------

    /** Sends money; the error text is in the returned transfer's message when its status is null. */
    Transfer transfer(BackendServer.Agent agent, Sender s, Beneficiary b, String amountText, String mode) {
        Transfer t = new Transfer();
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (b == null || !b.active) {
            t.message = "The beneficiary is not active.";
        } else if (amount.signum() <= 0) {
            t.message = "Please enter a valid amount.";
        } else if (amount.compareTo(monthlyAvailable(s)) > 0) {
            t.message = "The amount is over the sender's monthly limit: " + money(monthlyAvailable(s)) + " is available.";
        } else if (amount.compareTo(dailyAvailable(s)) > 0) {
            t.message = "The amount is over the sender's daily limit: " + money(dailyAvailable(s)) + " is available today.";
        } else {
            String id = prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss")) + String.format("%03d", ++counter % 1000);
            if (!backend.debit(agent, service, id, money(amount))) {
                t.message = "Insufficient balance in your wallet.";
                return t;
            }
            t.clientTransId = id;
            t.receiptId = String.format("%010d", backend.random.nextInt(1000000000));
            t.agent = agent;
            t.senderMobile = s.mobile;
            t.senderName = s.name;
            t.beneId = b.id;
            t.beneName = b.name;
            t.beneMobile = b.mobile;
            t.bankName = b.bankName;
            t.accountNo = b.accountNo;
            t.ifsc = b.ifsc;
            t.mode = mode == null || mode.isEmpty() ? "IMPS" : mode.toUpperCase();
            t.amount = amount.setScale(2, RoundingMode.HALF_UP);
            t.created = LocalDateTime.now();
            settle(t, !"NEFT".equals(t.mode));
            transfers.add(t);
        }
        return t;
    }

    /** The bank's answer for a transfer: settled at once (IMPS) or when its status is asked for (NEFT). */
    private void settle(Transfer t, boolean now) {
        if (closedAccounts.contains(t.accountNo)) {
            t.status = "Failed";
            t.message = "Transaction failed: the beneficiary account is closed. The sender can take a refund.";
        } else if (now) {
            t.status = "Success";
            t.rrn = String.format("%012d", Math.abs(backend.random.nextLong()) % 1000000000000L);
            t.message = "Transaction successful.";
        } else {
            t.status = "Pending";
            t.message = "Transaction accepted: NEFT is pending with the bank.";
        }
    }

    Transfer transferOf(BackendServer.Agent agent, String clientTransId) {
        for (Transfer t : transfers) {
            if (t.agent == agent && t.clientTransId.equals(clientTransId)) {
                return t;
            }
        }
        return null;
    }

    /** Asks the bank for a pending transfer's result. */
    String updateStatus(Transfer t) {
        if ("Pending".equals(t.status)) {
            settle(t, true);
        }
        return "Transaction " + t.clientTransId + ": " + t.status + ".";
    }

    /** The agent's transfers, newest first, that the filter keeps. */
    List<Transfer> history(BackendServer.Agent agent, java.util.function.Predicate<Transfer> filter) {
        List<Transfer> list = new ArrayList<>();
        for (Transfer t : transfers) {
            if (t.agent == agent && filter.test(t)) {
                list.add(0, t);
            }
        }
        return list;
    }

    /** Whether the transfer was made on a day from..to (yyyy-MM-dd, either may be empty). */
    static boolean between(Transfer t, String from, String to) {
        LocalDate day = t.created.toLocalDate();
        try {
            return (from == null || from.isEmpty() || !day.isBefore(LocalDate.parse(from))) && (to == null || to.isEmpty() || !day.isAfter(LocalDate.parse(to)));
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- OTPs ----------------------------------------------------------------------------------

    /** Sends an OTP by SMS to mobile for purpose (for example "refund:" + id). */
    void sendOtp(BackendServer.Agent agent, String purpose, String mobile) {
        otps.put(purpose, backend.smsOtp(agent, mobile));
    }

    /** Sends an OTP of so many digits (where the bank's OTPs are not the SMS line's six) by SMS to mobile for purpose. */
    void sendOtp(BackendServer.Agent agent, String purpose, String mobile, int digits) {
        otps.put(purpose, backend.smsOtp(agent, mobile, digits));
    }

    /** Whether otp is the one sent for purpose; a right OTP is used up. */
    boolean checkOtp(String purpose, String otp) {
        if (otp != null && otp.equals(otps.get(purpose))) {
            otps.remove(purpose);
            return true;
        }
        return false;
    }

    /** The refund of a failed transfer after the sender's OTP: credits the agent and frees the limit; returns the error or null. */
    String refund(Transfer t, String otp) {
        if (!"Failed".equals(t.status)) {
            return "Only a failed transaction can be refunded.";
        }
        if (!checkOtp("refund:" + t.clientTransId, otp)) {
            return "Invalid OTP. Please try again.";
        }
        return refundConfirmed(t);
    }

    /** The refund of a failed transfer whose OTP the caller checked. */
    String refundConfirmed(Transfer t) {
        if (!"Failed".equals(t.status)) {
            return "Only a failed transaction can be refunded.";
        }
        backend.credit(t.agent, service + " refund", t.clientTransId, money(t.amount));
        t.status = "Refunded";
        t.message = "Refunded to the agent's wallet.";
        return null;
    }

    // ---- reply pieces --------------------------------------------------------------------------

    /** The TransactionDetail of a transfer's reply: the transfer's info, or none after leaveOutTransferDetail. */
    List<Map<String, Object>> transferDetail(Transfer t) {
        return detailLeftOut ? List.of() : List.of(info(t));
    }

    /** One transfer as the app's *TransHistoryInfo classes read it. */
    static Map<String, Object> info(Transfer t) {
        return BackendServer.map("SenderMobileNumber", t.senderMobile, "BankTransactionStatus", t.status, "ClientTransactionID", t.clientTransId,
                "ReceiptID", t.receiptId, "RRN", t.rrn, "Message", t.message, "Mode", t.mode, "BeneficiaryName", t.beneName, "BankName", t.bankName,
                "AccountNumber", t.accountNo, "BeneficiaryMobileNumber", t.beneMobile, "CreatedDate", t.created.format(SHOWN),
                "Amount", money(t.amount), "AgentName", t.agent.name, "AgentContactNumber", t.agent.mobile);
    }

    static List<Object> pincodes(String prefix) {
        List<Object> list = new ArrayList<>();
        for (String[] pin : PINCODES) {
            if (prefix != null && !prefix.isEmpty() && pin[0].startsWith(prefix)) {
                list.add(BackendServer.map("Pincode", pin[0], "City", pin[1], "District", pin[2], "State", pin[3]));
            }
        }
        return list;
    }

    /** The post office of a pincode (pincode, city, district, state), or null. */
    static String[] postOffice(String pincode) {
        for (String[] pin : PINCODES) {
            if (pin[0].equals(pincode)) {
                return pin;
            }
        }
        return null;
    }

    static List<Object> banks() {
        List<Object> list = new ArrayList<>();
        for (String[] bank : BANKS) {
            list.add(BackendServer.map("BankName", bank[0], "IFSC", bank[1]));
        }
        return list;
    }
}
