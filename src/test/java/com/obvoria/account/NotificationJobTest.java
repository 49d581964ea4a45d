/*
 * Drives the app under Robolectric against a backend started fresh for each test. Two tests log an
 * agent in, open the notification screen from the side menu and wait for the text the backend
 * serves; one of them first stores a non-empty image address, then has the backend send an empty
 * one. The third test hands a data-only message straight to the messaging service and inspects the
 * posted system notification and the pending intent behind it. Every screen is built only after
 * the backend's address is published as a system property in startBackend.
 */
package com.obvoria.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.obvoria.R;
import com.obvoria.activity.NotificationActivity;
import com.obvoria.backend.BackendServer;
import com.obvoria.fcm.MyFirebaseMessagingService;
import com.obvoria.start.Screens;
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

import java.util.List;

/** Notifications: the side menu's screen, and a pushed message whose notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    /**
     * One server per test; start(0) lets the system choose a free port, so the address is read
     * back through url() rather than fixed.
     */
    private BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        // The app reads the backend address from this property, so it must be set before
        // loginToDashboard builds the first activity.
        System.setProperty("obvoria.backend", server.url());
    }

    @After
    public void stopBackend() {
        // Cleared before the server stops, so no later test sees an address whose server is gone.
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    @Test
    public void sideMenuShowsTheBackendsNotification() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvNotification);
        Activity notification = Screens.next(main);
        assertTrue(notification instanceof NotificationActivity);
        // The notification text arrives asynchronously from the backend, so the test polls for it
        // instead of asserting at once.
        Screens.waitFor(() -> Screens.text(notification).contains("All your services are available on the dashboard."));
    }

    @Test
    public void notificationWithoutAnImageIsShownAndStoredWithoutAnError() {
        Activity main = AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        Screens.click(main, R.id.tvNotification);
        Activity first = Screens.next(main);
        // This first visit only has a non-empty image address stored, so the later check that it
        // is empty shows the stored value was overwritten rather than never set.
        Screens.waitFor(() -> !PreferenceManager.getLastNotificationURL().isEmpty());
        first.finish();

        server.setNotificationImage("");
        Screens.click(main, R.id.tvNotification);
        Activity notification = Screens.next(main);
        Screens.waitFor(() -> Screens.text(notification).contains("All your services are available on the dashboard."));
        assertEquals("", PreferenceManager.getLastNotificationURL());
        // Passes when there is no dialog at all or the latest one is hidden, meaning no error
        // dialog was left on screen.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pushedMessageIsNotifiedAndOpensTheNotificationScreen() {
        AccountScreens.loginToDashboard(server, "agent01", "Pass@123");
        // setupService creates the service, so onMessageReceived runs on a service that has gone
        // through its create step.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message carries only data fields; the assertions below expect title and body to
        // become the notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("agent01@fcm.example")
                .addData("title", "Offer").addData("body", "Recharge commission doubled today").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = Shadows.shadowOf(manager).getAllNotifications();
        // The shadow manager records every posted notification, so a count of exactly one shows
        // the message produced a single notification.
        assertEquals(1, posted.size());
        assertEquals("Offer", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Recharge commission doubled today", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        assertTrue(Shadows.shadowOf(posted.get(0).contentIntent).isImmutable());
        // getSavedIntent gives the intent the pending intent would fire, so its target and extras
        // can be checked without sending it.
        Intent opened = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("isFromNotification", false));
        // Building the activity from that same intent plays the part of a tap on the notification,
        // with isFromNotification set to true.
        Activity notification = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        Screens.waitFor(() -> Screens.text(notification).contains("Welcome"));
    }
}
