/*
 * Checks the side menu's sales report, ledger and manual debit/credit ledger against a backend
 * server started for each test. Setup records a manual credit, a recharge sale and a manual debit
 * for the agent directly on the backend, in that order and before any login. Each test logs in,
 * opens one report, waits for its adapter to fill, then checks the row count and the rows' text or
 * items.
 */
package com.obvoria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obvoria.R;
import com.obvoria.activity.LedgerReportActivity;
import com.obvoria.activity.SalesReportActivity;
import com.obvoria.backend.AccountRoutes;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The side menu's sales report, ledger and manual debit/credit ledger list the agent's recorded moves. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        AccountRoutes routes = AccountRoutes.of(server);
        // Each setup call must succeed, so a failed seed fails the test here and not later in a
        // report check.
        assertTrue(routes.manualDebitCredit("agent01", true, "500.00", "Cash deposit"));
        assertTrue(routes.sell("agent01", "Mobile Recharge", "RC1001", "199.00"));
        assertTrue(routes.manualDebitCredit("agent01", false, "100.00", "Charges"));
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** The texts of the list's row, as the adapter binds it. */
    private static String row(ListView listView, int position) {
        // A null convertView makes the adapter build a fresh row, so the text comes from binding
        // alone and not from what the list has drawn.
        View row = listView.getAdapter().getView(position, null, listView);
        return Screens.text(row);
    }

    @Test
    public void salesReportListsTheAgentsServiceSales() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvSalesReport);
        SalesReportActivity report = (SalesReportActivity) Screens.next(main);
        Screens.waitFor(() -> report.saleReportAdapter.getCount() > 0);

        // Only the recharge sale counts as a sale; the two manual entries are left out.
        assertEquals(1, report.saleReportAdapter.getCount());
        String sale = row(report.findViewById(R.id.lvReport), 0);
        assertTrue(sale, sale.contains("Order ID: RC1001") && sale.contains("KCode: K10001 Mobile Recharge")
                && sale.contains("Offer Price: ₹199.00") && sale.contains("SUCCESS"));
    }

    @Test
    public void ledgerListsEveryMoveWithTheRunningBalanceNewestFirst() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvLedgerReport);
        LedgerReportActivity ledger = (LedgerReportActivity) Screens.next(main);
        Screens.waitFor(() -> ledger.ledgerReportAdapter.getCount() > 0);

        ListView listView = ledger.findViewById(R.id.lvReport);
        // Newest first, with running balances: the debit leaves 12701.00, which is 13000.00 minus
        // 199.00 and 100.00. The 13000.00 after the credit implies a 12500.00 starting balance.
        assertEquals(3, ledger.ledgerReportAdapter.getCount());
        assertTrue(row(listView, 0), row(listView, 0).contains("De: ₹100.00") && row(listView, 0).contains("Balance : ₹12701.00"));
        assertTrue(row(listView, 1), row(listView, 1).contains("Mobile Recharge - RC1001") && row(listView, 1).contains("De: ₹199.00"));
        assertTrue(row(listView, 2), row(listView, 2).contains("Cr: ₹500.00") && row(listView, 2).contains("Balance : ₹13000.00"));
    }

    @Test
    public void manualDebitCreditLedgerListsOnlyTheBackOfficesEntries() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvManualDebitCreditLedger);
        LedgerReportActivity ledger = (LedgerReportActivity) Screens.next(main);
        Screens.waitFor(() -> ledger.ledgerReportAdapter.getCount() > 0);

        // Only the two manual entries are listed, newest first; the sale is left out.
        assertEquals(2, ledger.ledgerReportAdapter.getCount());
        assertEquals("Manual Debit - Charges", ledger.ledgerReportAdapter.getItem(0).Particulars);
        assertEquals("Manual Credit - Cash deposit", ledger.ledgerReportAdapter.getItem(1).Particulars);
    }
}
