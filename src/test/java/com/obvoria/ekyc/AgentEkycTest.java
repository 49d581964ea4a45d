/*
 * Tests the agent's own eKYC, started from the dashboard's eKYC row. The flow enters an Aadhaar
 * number and agent id, starts a fingerprint capture answered through CaptureApp, and fills and
 * saves the details screen. The success test hands the details screen's result back to the eKYC
 * screen, then resumes the dashboard so it re-reads the KYC status. The other two tests check that
 * a wrong-length Aadhaar number starts no capture and that a cancelled capture leaves the eKYC
 * screen open.
 */
package com.obvoria.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.EKYCActivity;
import com.obvoria.activity.EKYCDetailActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.EkycRoutes;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agent's eKYC from the side menu's eKYC row: Aadhaar number, fingerprint, details, save. */
@RunWith(RobolectricTestRunner.class)
public class AgentEkycTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        // CaptureApp is installed before each test so the capture that btnScanFinger starts can be
        // answered. Its placeFinger flag is set to false in the cancel test.
        CaptureApp.install();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private EKYCActivity openEkyc(Activity main) {
        Screens.click(main, R.id.tvEKYC);
        Activity ekyc = Screens.next(main);
        assertTrue(ekyc instanceof EKYCActivity);
        // The eKYC screen is ready once btnScanFinger is enabled.
        Screens.waitFor(() -> ekyc.findViewById(R.id.btnScanFinger).isEnabled());
        return (EKYCActivity) ekyc;
    }

    private static String kycShown(Activity main) {
        return ((TextView) main.findViewById(R.id.tvDashUpdateKYC)).getText().toString();
    }

    @Test
    public void fingerprintEkycIsSavedAndTheDashboardShowsTheAgentsKyc() {
        Activity main = AgentSession.login(server);
        // The agent starts out with KYC pending, so the final "Done (eKYC)" text can only come
        // from this flow.
        Screens.waitFor(() -> kycShown(main).contains("KYC: Pending"));
        EKYCActivity ekyc = openEkyc(main);
        Screens.type(ekyc, R.id.tvInEditAadharCardNo, "234567890124");
        Screens.type(ekyc, R.id.tvInEditAgentID, "K10001");
        Screens.click(ekyc, R.id.btnScanFinger);
        // Screens.answer returns the capture's result code, which is RESULT_OK when a finger is
        // placed.
        assertEquals(Activity.RESULT_OK, Screens.answer(ekyc));

        Activity detail = Screens.next(ekyc);
        assertTrue(detail instanceof EKYCDetailActivity);
        // The full name and the first name come from the capture's response, not from typed input.
        assertEquals("Ravi Kumar Sharma", ((TextView) detail.findViewById(R.id.tvInEditAadharFullName)).getText().toString());
        assertEquals("Ravi", ((TextView) detail.findViewById(R.id.tvInEditAadharFirstName)).getText().toString());
        Screens.type(detail, R.id.tvInEditCompanyName, "Ravi Telecom");
        Screens.type(detail, R.id.tvInEditMobileNo, "9876543210");
        Screens.type(detail, R.id.tvInEditAlternateMobileNo, "9876500000");
        Screens.type(detail, R.id.tvInEditEmailID, "ravi.kumar@example.com");
        Screens.type(detail, R.id.tvInEditAddressShop, "Shop 3, Main Bazar");
        Screens.type(detail, R.id.tvInEditAreaShop, "Karol Bagh");
        Screens.type(detail, R.id.tvInEditCityNameShop, "New Delhi");
        Screens.type(detail, R.id.tvInEditDistrictNameShop, "Central Delhi");
        Screens.type(detail, R.id.tvInEditStateNameShop, "Delhi");
        Screens.type(detail, R.id.tvInEditPinCodeShop, "110005");
        Screens.type(detail, R.id.tvInEditPanCardNo, "ABCDE1234F");
        Screens.click(detail, R.id.btnSubmit);
        AgentSession.ok(AgentSession.dialogWith("eKYC of agent K10001 saved"));
        // The saved record on the backend, looked up by agent id K10001, must carry the typed
        // company name.
        assertEquals("Ravi Telecom", EkycRoutes.savedEkyc(server, "K10001").get("CompanyName"));

        // Hands the details screen's result to the eKYC screen, which finishes in response.
        AgentSession.returnResult(ekyc, detail);
        assertTrue(ekyc.isFinishing());
        // Pausing and resuming the dashboard makes it show the updated KYC status.
        AgentSession.resume(main);
        Screens.waitFor(() -> kycShown(main).contains("KYC: Done (eKYC)"));
    }

    @Test
    public void aadhaarNumberOfWrongLengthStartsNoCapture() {
        EKYCActivity ekyc = openEkyc(AgentSession.login(server));
        // The Aadhaar number here is eleven digits, one short of the twelve used in the success
        // test.
        Screens.type(ekyc, R.id.tvInEditAadharCardNo, "23456789012");
        Screens.type(ekyc, R.id.tvInEditAgentID, "K10001");
        Screens.click(ekyc, R.id.btnScanFinger);
        TextInputLayout aadhaar = ekyc.findViewById(R.id.tvInLayAadharCardNo);
        assertEquals(ekyc.getString(R.string.dmt_yb_enter_aadhar_number2), String.valueOf(aadhaar.getError()));
        // started() drains the intents the eKYC screen has launched. The capture action must not
        // be among them.
        assertFalse(AgentSession.started(ekyc).contains(CaptureApp.ACTION));
    }

    @Test
    public void cancelledCaptureSendsNothingAndKeepsTheScreen() {
        EKYCActivity ekyc = openEkyc(AgentSession.login(server));
        Screens.type(ekyc, R.id.tvInEditAadharCardNo, "234567890124");
        Screens.type(ekyc, R.id.tvInEditAgentID, "K10001");
        // With no finger placed, the capture answers RESULT_CANCELED.
        CaptureApp.placeFinger = false;
        Screens.click(ekyc, R.id.btnScanFinger);
        assertEquals(Activity.RESULT_CANCELED, Screens.answer(ekyc));
        Screens.idle();
        // After a cancelled capture, the details screen is not started and the scan button stays
        // visible.
        assertFalse(AgentSession.started(ekyc).contains(EKYCDetailActivity.class.getName()));
        assertFalse(ekyc.isFinishing());
        assertEquals(View.VISIBLE, ekyc.findViewById(R.id.btnScanFinger).getVisibility());
    }
}
