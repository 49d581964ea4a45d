/*
 * Stand-in for the web portal pages that the app opens in its web views (a part of BackendServer,
 * which registers them). https://host/path?query is served at <backend>/host/path?query, the way
 * APIManager maps the app's calls. Each page names its service, the agent of the Kcode sent (name
 * and balance, or "Unknown agent") and lists the parameters the app sent (Kcode, ddt, ip, checksum;
 * checksums are not checked, their salts are encrypted in the app).
 *
 * Pages: portal.example/AppLogin/Agent/<service>.aspx for the dashboard's web services
 * (CommonWebViewServiceActivity: BalanceTransfer, EPanCard, BBPS, CreditCardBill, IRCTC, AirtelCMS,
 * FlightBooking, BillPay) and KYCUpdate.aspx; the make-payment, collect-payment (ConfirmPaymentnew)
 * and pay-online-report pages of the three app types; ivr.example/API/IVR.aspx (auto-call).
 */
package com.obvoria.backend;

import java.util.Map;
import java.util.TreeMap;

public class WebPagesRoutes {

    private final BackendServer backend;

    private WebPagesRoutes(BackendServer backend) {
        this.backend = backend;
    }

    /** Registers the pages with the server. */
    public static void register(BackendServer backend) {
        WebPagesRoutes pages = new WebPagesRoutes(backend);
        String[][] services = {{"BalanceTransfer", "Balance Transfer"}, {"EPanCard", "e-PAN Card"}, {"BBPS", "BBPS"},
                {"CreditCardBill", "Credit Card Bill"}, {"IRCTC", "IRCTC"}, {"AirtelCMS", "Airtel CMS"}, {"FlightBooking", "Flight Booking"},
                {"BillPay", "Bill Pay"}, {"KYCUpdate", "KYC Update"}, {"MakePayment", "Make Payment"}};
        for (String[] service : services) {
            backend.route("/portal.example/AppLogin/Agent/" + service[0] + ".aspx", p -> pages.page(service[1], p));
        }
        for (String type : new String[]{"Distributor", "MD"}) {
            backend.route("/portal.example/" + type + "/MakePaymentNew.aspx", p -> pages.page("Make Payment", p));
            backend.route("/portal.example/" + type + "/ConfirmPaymentnew.aspx", p -> pages.page("Collect Payment", p));
        }
        for (String type : new String[]{"Agent", "Distributor", "MD"}) {
            backend.route("/portal.example/" + type + "/PayOnlineReport.aspx", p -> pages.page("Pay Online Report", p));
        }
        backend.route("/ivr.example/API/IVR.aspx", p -> pages.page("Auto Call", p));
    }

    private String page(String title, Map<String, String> p) {
        BackendServer.Agent a = backend.byKCode(p.get("Kcode"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        html.append(a == null ? "<p class=\"error\">Unknown agent.</p>"
                : "<p>Agent: " + escape(a.name) + " (" + escape(a.kCode) + "), balance " + escape(a.balance) + "</p>");
        html.append("<table>");
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            html.append("<tr><th>").append(escape(e.getKey())).append("</th><td>").append(escape(e.getValue())).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
