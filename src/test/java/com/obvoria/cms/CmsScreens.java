package com.obvoria.cms;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.bus.TravelScreens;
import com.obvoria.cmsuber.CMSUberDashActivity;
import com.obvoria.cmsuber.CMSUberSelectActivity;
import com.obvoria.start.Screens;
import com.selbetix.ubercms_bc_sdk.CmsScreen;
import com.selbetix.ubercms_bc_sdk.LoginScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Test helper for the CMS jobs: the device as the SDK needs it, and the way from the app's start to the lender list. */
final class CmsScreens {
    private CmsScreens() {
    }

    /**
     * Starts Firebase as the platform does at app start (Robolectric does not run the manifest's
     * providers), grants the SDK's permissions and gives the device a location fix.
     */
    static void prepareDevice() {
        // Must run before deliverPushes, because FirebaseMessaging.getInstance needs the default
        // Firebase app that this provider starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.obvoria.firebaseinitprovider");
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        // The fix is stamped with the current time; with a zero time it would look as old as the
        // epoch to any check on its age.
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** From the app's start: login, the CMS tile, then the SDK's select screen. */
    static CMSUberSelectActivity selectScreen(BackendServer server) {
        Activity main = TravelScreens.login(server);
        Activity select = Screens.openTile(main, R.id.llDashCMSUber);
        // The screen is checked before the cast, so a wrong screen fails as an assertion and not
        // as a ClassCastException.
        assertTrue(select instanceof CMSUberSelectActivity);
        return (CMSUberSelectActivity) select;
    }

    /** Initiate: the location step and the SDK's login and device registration, up to its lender list. */
    static CmsScreen lenderList(CMSUberSelectActivity select) {
        Screens.click(select, R.id.btnInitiateTransaction);
        // Each screen is taken as the one started from the screen before it, so the order dash,
        // login, lenders must match the order the app starts them in.
        CMSUberDashActivity dash = (CMSUberDashActivity) Screens.next(select);
        Activity login = Screens.next(dash);
        assertTrue(login instanceof LoginScreen);
        CmsScreen lenders = (CmsScreen) Screens.next(login);
        ListView list = lenders.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_corporates);
        // The list fills after the screen is shown, and openLender reads the adapter, so this
        // waits until it has at least one row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return lenders;
    }

    /** Clicks the lender of that name in the list; returns its first screen. */
    static Activity openLender(CmsScreen lenders, String name) {
        ListView list = lenders.findViewById(com.selbetix.ubercms_bc_sdk.R.id.lv_corporates);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view makes the adapter build every row, so rows not laid out on
            // screen are matched as well.
            View row = list.getAdapter().getView(i, null, list);
            // The first row whose text contains the name wins, so a name that is part of an
            // earlier lender's name picks that lender.
            if (Screens.text(row).contains(name)) {
                Shadows.shadowOf(list).performItemClick(i);
                return Screens.next(lenders);
            }
        }
        throw new AssertionError("no lender " + name + " in " + Screens.text(lenders));
    }

    /** Clicks the view of that id in the dialog shown last, once it shows one. */
    static void clickInDialog(int id) {
        // Only the latest dialog is searched; an older dialog that is still showing and holds the
        // id is not clicked.
        Screens.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.idle();
    }

    /** The text of the dialog shown last, once one is showing that contains the part. */
    static String dialogWith(String part) {
        // One-element array, so the lambda can keep the text it read last and return it after the
        // wait.
        String[] text = new String[1];
        Screens.waitFor(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // With no showing dialog the text is empty, so the check fails and the wait goes on.
            text[0] = d != null && d.isShowing() ? Screens.text(d.getWindow().getDecorView()) : "";
            return text[0].contains(part);
        });
        return text[0];
    }

    /** Posts a JSON body to a route of the SDK server stand-in (as the customers' side does); returns the reply. */
    static com.google.gson.JsonObject post(BackendServer server, String route, String json) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + "/cms.selbetix.example/ubercms/" + route).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The body is written before the reply is read. Reading the input stream sends the
        // request, and a reply with an error status throws an IOException there.
        c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        // The reply must be a JSON object; deliverPushes reads its "data" array.
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject();
    }

    /**
     * Hands the pushes sent to this device's FCM token to the SDK's messaging service, as Google
     * Play services would; returns the screen that the last notification opens.
     */
    static android.content.Intent deliverPushes(BackendServer server) throws Exception {
        com.google.android.gms.tasks.Task<String> token = com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken();
        Screens.waitFor(token::isComplete);
        // The server is asked only for the pushes addressed to this device's token.
        com.google.gson.JsonArray pushes = post(server, "pushes", "{\"fcmToken\":\"" + token.getResult() + "\"}").getAsJsonArray("data");
        assertTrue("no push for this device", pushes.size() > 0);
        com.selbetix.ubercms_bc_sdk.MyFirebaseMessagingService service = Robolectric.setupService(com.selbetix.ubercms_bc_sdk.MyFirebaseMessagingService.class);
        for (com.google.gson.JsonElement push : pushes) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("from", "100000000001");
            for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : push.getAsJsonObject().entrySet()) {
                // Every field of a push must be a JSON primitive; getAsString throws on a nested
                // object or array.
                bundle.putString(e.getKey(), e.getValue().getAsString());
            }
            service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(bundle));
        }
        Screens.idle();
        android.app.NotificationManager notifications = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        java.util.List<android.app.Notification> shown = Shadows.shadowOf(notifications).getAllNotifications();
        assertTrue("no notification shown", !shown.isEmpty());
        // The last notification's PendingIntent is read without being sent, so no screen is
        // started here.
        return Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** The texts of all rows of a list. */
    static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // A list with no adapter yields an empty string.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(Screens.text(list.getAdapter().getView(i, null, (ViewGroup) list))).append('\n');
        }
        return sb.toString();
    }
}
