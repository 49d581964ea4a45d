/*
 * Tests the PIN screen opened from the dashboard's side menu and the registration screen opened
 * from login, against a backend server started for each test. PIN outcomes are checked both
 * through the dialogs shown and directly on the backend through AccountRoutes. Field validation is
 * checked through the error texts left on the input views.
 */
package com.obvoria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;
import com.obvoria.activity.LoginActivity;
import com.obvoria.activity.PINManageActivity;
import com.obvoria.activity.RegistrationActivity;
import com.obvoria.backend.AccountRoutes;
import com.obvoria.backend.BackendServer;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agent's PIN from the side menu, and a new agent's registration from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PinAndRegistrationJobTest {
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // Set before any screen is launched, so all the screens in the test talk to this server.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /**
     * Both fields are filled before the submit click, so validation always sees the pair.
     */
    private static void submitPin(Activity screen, String pin, String confirmPin) {
        Screens.type(screen, R.id.pinView, pin);
        Screens.type(screen, R.id.pinViewConfirm, confirmPin);
        Screens.click(screen, R.id.tvSubmit);
    }

    /**
     * Gives null when the view shows no error.
     */
    private static CharSequence error(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getError();
    }

    @Test
    public void changedPinIsTheOneCheckedNext() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvManagePin);
        Activity pinScreen = Screens.next(main);
        assertTrue(pinScreen instanceof PINManageActivity);

        // The first submission sets the PIN and the second changes it, each checked by its dialog
        // text and then on the backend. After the change the old PIN no longer matches.
        submitPin(pinScreen, "1234", "1234");
        AccountScreens.clickOk(AccountScreens.waitForDialog("Your PIN has been set."));
        assertTrue(AccountRoutes.of(server).pinMatches("agent01", "1234"));

        submitPin(pinScreen, "5678", "5678");
        AccountScreens.clickOk(AccountScreens.waitForDialog("Your PIN has been changed."));
        assertTrue(AccountRoutes.of(server).pinMatches("agent01", "5678"));
        assertFalse(AccountRoutes.of(server).pinMatches("agent01", "1234"));
    }

    @Test
    public void pinNeedsFourDigitsAndTheSameConfirmation() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvManagePin);
        Activity pinScreen = Screens.next(main);

        // Empty and three-digit PINs fail the length rule on the first field. A four-digit
        // mismatch clears that error and puts the mismatch error on the confirmation field.
        submitPin(pinScreen, "", "");
        assertEquals(pinScreen.getString(R.string.pin_err_length), String.valueOf(error(pinScreen, R.id.pinView)));
        submitPin(pinScreen, "123", "123");
        assertEquals(pinScreen.getString(R.string.pin_err_length), String.valueOf(error(pinScreen, R.id.pinView)));
        submitPin(pinScreen, "1234", "4321");
        assertNull(error(pinScreen, R.id.pinView));
        assertEquals(pinScreen.getString(R.string.pin_err_mismatch), String.valueOf(error(pinScreen, R.id.pinViewConfirm)));
        // Lets pending work run, so any request that had been sent would have reached the backend
        // before it is checked.
        Screens.idle();
        assertFalse(AccountRoutes.of(server).pinMatches("agent01", "1234"));
    }

    private static RegistrationActivity openRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.tvRegister);
        return (RegistrationActivity) Screens.next(login);
    }

    private static void fill(Activity screen, String name, String mobileNo, String email, String password) {
        Screens.type(screen, R.id.etName, name);
        Screens.type(screen, R.id.etMobileNo, mobileNo);
        Screens.type(screen, R.id.etEmail, email);
        Screens.type(screen, R.id.etRegPassword, password);
        Screens.click(screen, R.id.btnRegister);
    }

    @Test
    public void registeredAgentLogsInWithTheMobileNumber() {
        RegistrationActivity registration = openRegistration();
        // After OK the registration screen finishes. The new agent then logs in with the mobile
        // number as the ID and sees a 0.00 balance.
        fill(registration, "Anil Sharma", "9811122233", "anil@example.com", "Anil@2026");
        AccountScreens.clickOk(AccountScreens.waitForDialog("Registration successful"));
        assertTrue(registration.isFinishing());

        Activity main = AccountScreens.loginToDashboard(server, "9811122233", "Anil@2026");
        Screens.waitFor(() -> Screens.text(main).contains("Anil Sharma") && Screens.text(main).contains("0.00"));
    }

    @Test
    public void registrationChecksEachFieldAndAKnownMobileNumber() {
        RegistrationActivity registration = openRegistration();
        // Every field here is invalid, so each of the four input layouts must show an error.
        fill(registration, "", "98111", "anil@", "");
        for (int id : new int[]{R.id.tilName, R.id.tilMobileNo, R.id.tilEmail, R.id.tilRegPassword}) {
            assertTrue(registration.getResources().getResourceEntryName(id), ((TextInputLayout) registration.findViewById(id)).getError() != null);
        }

        // A valid form using a mobile number the backend already has gets the backend's refusal,
        // and the screen stays open.
        fill(registration, "Ravi Again", "9876543210", "ravi2@example.com", "Pass@999");
        AccountScreens.waitForDialog("This mobile number is already registered.");
        assertFalse(registration.isFinishing());
    }
}
