/*
 * Tests the agent's eKYC for the DMT YB SOR module, reached when the SOR tile's sender login finds
 * the agent's eKYC not done. The agent fills in details on EKYCSORActivity and confirms with the
 * OTP the backend issued to agent01. The test then scans a fingerprint on EKYCSORDetailActivity.
 * The details screen's result is handed back to the SOR screen, and the resumed dashboard must
 * show the SOR eKYC as done.
 */
package com.obvoria.ekyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obvoria.R;
import com.obvoria.activity.EKYCSORActivity;
import com.obvoria.activity.EKYCSORDetailActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmtsor.LoginDMTYBSORActivity;
import com.obvoria.backend.EkycRoutes;
import com.obvoria.start.CaptureApp;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The agent's eKYC of the DMT YB SOR module: details and OTP (EKYCSORActivity), then the fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class AgentSorEkycTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        CaptureApp.install();
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void otpThenFingerprintCompletesTheAgentsSorEkycShownOnTheDashboard() {
        Activity main = AgentSession.login(server);
        TextView kyc = main.findViewById(R.id.tvDashUpdateKYC);
        // The dashboard shows KYC as pending before the SOR eKYC starts.
        Screens.waitFor(() -> kyc.getText().toString().contains("KYC: Pending"));

        // the SOR module's sender login opens this screen while the agent's eKYC is not done
        Activity login = DmtTestSteps.openTile(main, R.id.llDashYBSORDMT);
        assertTrue(login instanceof LoginDMTYBSORActivity);
        Screens.type(login, R.id.tvInEditMobileNo, "9811122233");
        Activity sor = Screens.next(login);
        assertTrue(sor instanceof EKYCSORActivity);
        Screens.type(sor, R.id.tvInEditAgentID, "K10001");
        Screens.type(sor, R.id.tvInEditName, "Ravi Kumar Sharma");
        Screens.type(sor, R.id.tvInEditPanCardNo, "ABCDE1234F");
        Screens.type(sor, R.id.tvInEditMobileNo, "9876543210");
        Screens.type(sor, R.id.tvInEditEmailID, "ravi.kumar@example.com");
        Screens.type(sor, R.id.tvInEditBirthDate, "12/05/1988");
        Screens.type(sor, R.id.tvInEditShopName, "Ravi Telecom");
        Screens.click(sor, R.id.btnSendOTP);
        // The OTP field appears only after the OTP has been sent, so the test waits for its
        // container to be visible.
        Screens.waitFor(() -> sor.findViewById(R.id.llOTPContainer).getVisibility() == View.VISIBLE);
        // Reads the OTP straight from the backend, since no device receives it.
        Screens.type(sor, R.id.etOTP, server.lastOtp("agent01"));
        Screens.click(sor, R.id.btnSubmitOTP);

        Activity detail = Screens.next(sor);
        assertTrue(detail instanceof EKYCSORDetailActivity);
        Screens.type(detail, R.id.tvInEditAadharCardNoDMTYB, "234567890124");
        Screens.click(detail, R.id.btnScanFinger);
        assertEquals(Activity.RESULT_OK, Screens.answer(detail));
        AgentSession.ok(AgentSession.dialogWith("Agent eKYC completed for Ravi Kumar Sharma"));
        // The backend records the SOR eKYC as done for agent K10001.
        assertTrue(EkycRoutes.sorEkycDone(server, "K10001"));

        AgentSession.returnResult(sor, detail);
        assertTrue(sor.isFinishing());
        AgentSession.resume(main);
        // After the result is handed back and the dashboard resumes, its KYC text names the DMT
        // SOR eKYC.
        Screens.waitFor(() -> kyc.getText().toString().contains("KYC: Done (DMT SOR eKYC)"));
    }
}
