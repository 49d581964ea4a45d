/*
 * Covers the app's start path against a backend server started for each test, whose URL goes into
 * a system property before any screen is built and is cleared after. Tests launch real activities
 * with Robolectric and use the Screens helpers to type, click and follow started activities. They
 * then check the screen reached, visible text, dialogs, loaded URLs or stored preferences.
 * Screens.waitFor covers replies that arrive after the click.
 */
package com.obvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvoria.activity.BaseActivity;
import com.obvoria.activity.BusBookingActivity;
import com.obvoria.activity.EmailMobileVerificationActivity;
import com.obvoria.activity.LoginActivity;
import com.obvoria.activity.LoginVerifyOTPActivity;
import com.obvoria.activity.MainActivity;
import com.obvoria.activity.MakePaymentWebViewV2Activity;
import com.obvoria.activity.RechargeActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;
import com.obvoria.utils.Constant;
import com.obvoria.utils.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: log in against the backend stand-in and reach the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // Set before any activity is built in the test, so every screen launched afterwards finds
        // this server's URL.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // Cleared before stopping, so no later test can pick up this server's URL.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /**
     * Only types and clicks and does not wait for the result; callers follow with Screens.next or
     * a waitFor.
     */
    private LoginActivity loginWith(String userId, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.etUserId, userId);
        Screens.type(login, R.id.etPassword, password);
        Screens.click(login, R.id.btnLogin);
        return login;
    }

    private Activity loginThroughDeviceOtp() {
        return loginThroughDeviceOtp("agent01", "Pass@123");
    }

    private Activity loginThroughDeviceOtp(String loginId, String password) {
        return Screens.loginThroughDeviceOtp(server, loginId, password);
    }

    @Test
    public void newDeviceLogsInWithOtpAndDashboardShowsNameAndBalance() {
        Activity main = loginThroughDeviceOtp();
        // Name and balance may be filled in after the dashboard appears, so the test waits for
        // both texts rather than checking at once.
        Screens.waitFor(() -> Screens.text(main).contains("Ravi Kumar") && Screens.text(main).contains("12500.00"));
    }

    @Test
    public void unverifiedMobileIsVerifiedWithItsOtpBeforeTheLogin() {
        // Marks the agent's mobile as unverified, so the first login opens the verification
        // screen. The OTP is read back from the server, and once it is verified a second login
        // reaches the device OTP screen.
        server.requireVerification("agent01", "Mobile");
        Activity verification = Screens.next(loginWith("agent01", "Pass@123"));
        assertTrue(verification instanceof EmailMobileVerificationActivity);

        Screens.type(verification, R.id.etOTP, server.lastOtp("agent01"));
        Screens.click(verification, R.id.btnVerify);
        assertTrue(Screens.next(verification) instanceof LoginActivity);
        assertTrue(Screens.next(loginWith("agent01", "Pass@123")) instanceof LoginVerifyOTPActivity);
    }

    @Test
    public void dashboardShowsTheDistanceFromTheRegisteredPlace() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The permission, the GPS provider and the last known fix are all set up before login, so
        // the dashboard has a location to measure from. The expected 14.44 km also depends on the
        // agent's place stored on the backend.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.7041);
        here.setLongitude(77.1025);
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity main = loginThroughDeviceOtp();
        Screens.waitFor(() -> Screens.text(main).contains("Distance : 14.44km"));
    }

    @Test
    public void dashboardTilesOpenOnlyTheServicesEnabledForTheAgent() {
        // This agent has only the recharge service enabled, so the recharge tile must open its
        // screen and the bus booking tile must not.
        server.addAgent("agent02", "Pass@456", "Sita Devi", "9123456780", "sita@example.com", "800.00", Constant.RECHARGE_MID);
        Activity main = loginThroughDeviceOtp("agent02", "Pass@456");
        Screens.tapTile(main, R.id.llDashRecharge);
        Screens.waitFor(() -> RechargeActivity.class.getName().equals(startedScreen(main)));
        Screens.click(main, R.id.llDashBusBooking);
        // getNextStartedActivity removes the intent it returns, so the recharge intent taken by
        // the earlier wait is gone and this check sees only what the bus tile started.
        assertNotEquals(BusBookingActivity.class.getName(), startedScreen(main));
    }

    private static String startedScreen(Activity from) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        return started == null || started.getComponent() == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void sideMenuOpensTheMakePaymentPageSignedInWithTheKCode() {
        Activity main = loginThroughDeviceOtp();
        Screens.click(main, R.id.tvMakePayment);
        Activity page = Screens.next(main);
        assertTrue(page instanceof MakePaymentWebViewV2Activity);
        // The page's last loaded URL must carry the stored K code of the default agent.
        String url = Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("MakePayment") && url.contains("Kcode=K10001"));
    }

    @Test
    public void storedLoginOpensTheDashboardAndLogoutReturnsToLogin() {
        // The first login stores the session, so a newly built login screen forwards straight to
        // the dashboard. Logout then clears the K code to an empty string.
        loginThroughDeviceOtp();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Activity main = Screens.next(again);
        assertTrue(main instanceof MainActivity);

        Screens.click(main, R.id.tvLogout);
        assertTrue(Screens.next(main) instanceof LoginActivity);
        assertEquals("", PreferenceManager.getKCode());
    }

    @Test
    public void deviceCheckOfAnUnregisteredDeviceLogsOut() {
        // Seeds a logged-in state with a device identifier the backend does not know. Building
        // MainActivity then has to send the app back to login and clear the K code.
        PreferenceManager.putKCode("K10001");
        PreferenceManager.putSessionId("old-session");
        PreferenceManager.putDeviceIdentifier("device-not-registered");
        // The static foreground flag is set to false before the screen is built.
        BaseActivity.isAppInFg = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.next(main) instanceof LoginActivity);
        assertEquals("", PreferenceManager.getKCode());
    }

    @Test
    public void wrongPasswordShowsTheBackendsErrorAndStaysOnLogin() {
        // The backend's error has to show in a dialog, while no new screen starts and the login
        // screen is not finishing.
        LoginActivity login = loginWith("agent01", "wrong");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("Invalid"));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals(false, login.isFinishing());
    }

    @Test
    public void newerPublishedBuildAsksForTheUpdate() {
        // The published build number has to appear in the update dialog shown when the login
        // screen starts.
        server.publishVersion("193", "https://downloads.example/app.apk");
        BaseActivity.isAppInFg = false;
        Robolectric.buildActivity(LoginActivity.class).setup();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("A new version (193)"));
    }

    @Test
    public void unreachableBackendIsReportedByTheApiLayer() {
        // Stopped before login while the property still holds its URL, so the login request cannot
        // connect.
        server.stop();
        LoginActivity login = loginWith("agent01", "Pass@123");
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains("Could not reach the server"));
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    private static String dialogText(Dialog dialog) {
        // Reads the standard alert message view and gives an empty string when there is none, so a
        // waiting condition stays false instead of throwing.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
