/*
 * Drives the dashboard tiles and side-menu rows that open web pages, in a Robolectric run against
 * a BackendServer whose address goes in the obvoria.backend system property. Each tap goes through
 * opensPage or opensPageByChoice, and both end in checksPage. checksPage reads the URL the new
 * screen's WebView last loaded and checks its Kcode, ddt and checksum parameters. It then fetches
 * that same URL from the server and checks the page echoes the title, the agent and those
 * parameters. All taps in a test land on one logged-in dashboard, so each check closes its web
 * screen before the next tap.
 */
package com.obvoria.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web-view services: each dashboard tile and side-menu row loads its portal page with the
 * agent's Kcode, date-time and checksum, and the stand-in serves that page for the agent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServicesJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        // Each test starts its own server; its address is put in the property before login and
        // removed in stopBackend.
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // The property is cleared before the server stops, so nothing reads the address of a
        // stopped server.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** Taps the row or tile once, then checks the page that the screen it opens loads. */
    private void opensPage(Activity main, int id, String path, String title) throws Exception {
        Screens.tapTile(main, id);
        checksPage(main, path, title);
    }

    /** Taps the tile once, waits for its choices, picks the one at position, then checks the page it loads. */
    private void opensPageByChoice(Activity main, int id, int position, String path, String title) throws Exception {
        Screens.tapTile(main, id);
        // The tile answers with a dialog of choices rather than a new screen, so the test waits
        // until that dialog exists and is showing.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the row at position with no view, using the position as its id too; position 1 in
        // the dashboard test is the second choice.
        choices.performItemClick(null, position, position);
        // Idling lets the click start its screen before checksPage looks for it.
        Screens.idle();
        checksPage(main, path, title);
    }

    private void checksPage(Activity main, String path, String title) throws Exception {
        Activity screen = Screens.next(main);
        String url = Shadows.shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        // Accepts the page path followed either by a normal "?" query or by Kcode placed straight
        // after it. The URL itself is the failure message.
        assertTrue(url, url.contains(path + "?") || url.contains(path + "Kcode"));
        Uri uri = Uri.parse(url);
        // Kcode must be the logged-in agent's K10001, ddt exactly fourteen digits and checksum 128
        // lowercase hex digits.
        assertTrue(url, "K10001".equals(uri.getQueryParameter("Kcode")) && uri.getQueryParameter("ddt").matches("\\d{14}")
                && uri.getQueryParameter("checksum").matches("[0-9a-f]{128}"));

        // Fetches the exact URL the app loaded, so the page reflects the parameters the app really
        // sent.
        String page = AccountScreens.page(server, url);
        // The page must carry the expected heading, the agent's name and code, and table rows that
        // echo back the same checksum and ddt.
        assertTrue(page, page.contains("<h1>" + title + "</h1>") && page.contains("Agent: Ravi Kumar (K10001)")
                && page.contains("<th>checksum</th><td>" + uri.getQueryParameter("checksum") + "</td>")
                && page.contains("<th>ddt</th><td>" + uri.getQueryParameter("ddt") + "</td>"));
        // Closing the web screen leaves the dashboard as the screen the next tap and Screens.next
        // work from.
        screen.finish();
    }

    @Test
    public void dashboardTilesOpenTheirPortalPages() throws Exception {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        // Balance Transfer opens a list of choices first; its second entry (position 1) leads to
        // the page.
        opensPageByChoice(main, R.id.llDashBalTransfer, 1, "portal.example/AppLogin/Agent/BalanceTransfer.aspx", "Balance Transfer");
        opensPage(main, R.id.llEPanCard, "portal.example/AppLogin/Agent/EPanCard.aspx", "e-PAN Card");
        opensPage(main, R.id.llDashBBPSWebView, "portal.example/AppLogin/Agent/BBPS.aspx", "BBPS");
        opensPage(main, R.id.llDashCreditCardBill, "portal.example/AppLogin/Agent/CreditCardBill.aspx", "Credit Card Bill");
        opensPage(main, R.id.llDashIRCTC, "portal.example/AppLogin/Agent/IRCTC.aspx", "IRCTC");
        opensPage(main, R.id.llDashAirtelCMS, "portal.example/AppLogin/Agent/AirtelCMS.aspx", "Airtel CMS");
        opensPage(main, R.id.llDashBillPay, "portal.example/AppLogin/Agent/BillPay.aspx", "Bill Pay");
        opensPage(main, R.id.tvDashUpdateKYC, "portal.example/AppLogin/Agent/KYCUpdate.aspx", "KYC Update");
    }

    @Test
    public void sideMenuRowsOpenTheirPortalPages() throws Exception {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        opensPage(main, R.id.tvMakePayment, "portal.example/Distributor/MakePaymentNew.aspx", "Make Payment");
        opensPage(main, R.id.tvCollectPaymtList, "portal.example/Distributor/ConfirmPaymentnew.aspx", "Collect Payment");
        // Payment Queue is expected to open the same Collect Payment page and title as the row
        // above.
        opensPage(main, R.id.tvPaymentQueue, "portal.example/Distributor/ConfirmPaymentnew.aspx", "Collect Payment");
        opensPage(main, R.id.tvPayOnlineReport, "portal.example/Distributor/PayOnlineReport.aspx", "Pay Online Report");
        // Auto Call is the one row whose page is on a host other than the portal.
        opensPage(main, R.id.tvAutoCall, "ivr.example/API/IVR.aspx", "Auto Call");
    }
}
