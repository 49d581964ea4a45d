package com.obvoria.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.ekyc.AgentSession;
import com.obvoria.start.Screens;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the agent's shop location, the AEPS forms (bank choice, fingerprint, terms) and the eKYC steps. */
final class AepsScreens {
    /**
     * The agent's number passes eKYC and the daily check. The customer's number is used for the
     * transactions.
     */
    static final String AGENT_AADHAAR = "234567890124", CUSTOMER_AADHAAR = "345678901235";

    private AepsScreens() {
    }

    /** The device knows where it is, so the dashboard stores the agent's location. */
    static void locationOn() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the bank field's list and picks the bank. */
    static void pickBank(Activity screen, String bank) {
        // The click is repeated on every poll because the bank list may still be loading. A dialog
        // counts only once its list has rows.
        Screens.waitFor(() -> {
            Screens.click(screen, R.id.tvInEditBankName);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.listView) != null && ((ListView) d.findViewById(R.id.listView)).getCount() > 0;
        });
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convert view builds a new row on each call. Only text rows are
            // compared with the bank's name.
            if (list.getAdapter().getView(i, null, list) instanceof TextView
                    && bank.equals(((TextView) list.getAdapter().getView(i, null, list)).getText().toString())) {
                // The position doubles as the row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Screens.idle();
                assertEquals(bank, text(screen, R.id.tvInEditBankName));
                return;
            }
        }
        // An unknown bank fails the test with its name rather than leaving the field empty.
        throw new AssertionError("no bank " + bank);
    }

    /** Aadhaar, mobile, bank, fingerprint and terms of a dashboard-like form; returns the capture's result code. */
    static int fillAndScan(Activity screen, String aadhaar, String mobile, String bank) {
        Screens.type(screen, R.id.tvInEditAadharCardNoAEPS, aadhaar);
        Screens.type(screen, R.id.tvInEditMobileNo, mobile);
        pickBank(screen, bank);
        Screens.click(screen, R.id.btnScanFinger);
        // Waits for the capture app's answer and returns its result code, so callers can expect a
        // cancel as well as OK.
        int code = Screens.answer(screen);
        // A click toggles the box. It ends ticked only if it was clear, so a second fill of the
        // same form unticks it.
        Screens.click(screen, R.id.cbIAgree);
        return code;
    }

    /** The module's eKYC screen: Aadhaar, mobile, PAN, OTP, fingerprint; returns the screen opened on success. */
    static Activity ekyc(BackendServer server, Activity ekyc) {
        Screens.type(ekyc, R.id.tvInEditAadharCardNoAEPS, AGENT_AADHAAR);
        Screens.type(ekyc, R.id.tvInEditMobileNo, "9876543210");
        Screens.type(ekyc, R.id.tvInEditPanCardNo, "ABCDE1234F");
        Screens.click(ekyc, R.id.btnSendOTP);
        // Waits until the OTP part is shown before typing into it.
        Screens.waitFor(() -> ekyc.findViewById(R.id.llOTPContainer).getVisibility() == View.VISIBLE);
        // The OTP the backend issued for agent01, read back from the server.
        Screens.type(ekyc, R.id.etOTP, server.lastOtp("agent01"));
        Screens.click(ekyc, R.id.btnSubmitOTP);
        // The fingerprint part shows only after the OTP is accepted.
        Screens.waitFor(() -> ekyc.findViewById(R.id.llScanFingerContainer).getVisibility() == View.VISIBLE);
        Screens.click(ekyc, R.id.btnScanFinger);
        assertEquals(Activity.RESULT_OK, Screens.answer(ekyc));
        Screens.click(ekyc, R.id.cbIAgree);
        Screens.click(ekyc, R.id.btnSubmit);
        // The dialog is confirmed before the next screen is taken.
        AgentSession.ok(AgentSession.dialogWith("eKYC completed"));
        return Screens.next(ekyc);
    }

    /** The daily two-factor screen, with the agent's own Aadhaar; returns the dashboard it opens. */
    static Activity twoFactor(Activity twoFA) {
        assertEquals(Activity.RESULT_OK, fillAndScan(twoFA, AGENT_AADHAAR, "9876543210", "State Bank of India"));
        Screens.click(twoFA, R.id.btnSubmit);
        AgentSession.ok(AgentSession.dialogWith("Two factor authentication done"));
        Activity dashboard = Screens.next(twoFA);
        // The check screen finishes itself once the dashboard opens.
        assertTrue(twoFA.isFinishing());
        return dashboard;
    }

    /** Searches a history screen by the customer's mobile number on the Mobile channel; returns the rows shown. */
    static ListView historyByMobile(Activity history, String mobile) {
        Screens.click(history, R.id.rbtnMobileNo);
        Screens.click(history, R.id.rbtnMobile);
        Screens.type(history, R.id.tvInEditMobileNo, mobile);
        Screens.click(history, R.id.ivSearch);
        ListView rows = history.findViewById(R.id.lvTransHistory);
        // Waits for at least one row, so a search that finds nothing times out here.
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        return rows;
    }

    /** The texts of one list row. */
    static String row(ListView rows, int position) {
        return Screens.text(rows.getAdapter().getView(position, null, rows));
    }
}
