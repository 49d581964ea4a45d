// Stand-in for the unserved library com.shaz.library.erp (easy runtime permissions).
package com.shaz.library.erp;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions through the Activity and tells the listener the outcome:
 * onAllowed when all are granted, onRationale before asking again for permissions the user has
 * refused once, onDenied after a refusal, onNeverAsk when "don't ask again" was chosen.
 */
public class RuntimePermissionHandler {
    private static final Map<Integer, PermissionListener> listeners = new HashMap<>();

    public enum DENIED_REASON {
        USER
    }

    public interface PermissionListener {
        void onAllowed(int requestCode, String[] permissions);

        void onDenied(PermissionRequest request, Activity activity, int requestCode, String[] deniedPermissions,
                      int[] grantResults, DENIED_REASON reason);

        void onRationale(PermissionRequest request, Activity activity, int requestCode, String[] deniedPermissions);

        void onNeverAsk(int requestCode, String[] deniedPermissions, int[] grantResults);
    }

    /**
     * Lets the listener ask the system dialog again.
     */
    public static class PermissionRequest {
        public void proceed(Activity activity, int requestCode, String[] permissions) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermission(int requestCode, Activity activity, PermissionListener listener, String... permissions) {
        listeners.put(requestCode, listener);
        List<String> denied = new ArrayList<>();
        boolean rationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            listener.onAllowed(requestCode, permissions);
        } else if (rationale) {
            listener.onRationale(new PermissionRequest(), activity, requestCode, deniedArray);
        } else {
            ActivityCompat.requestPermissions(activity, deniedArray, requestCode);
        }
    }

    /**
     * To be called from Activity.onRequestPermissionsResult; results of other request codes are
     * ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean neverAsk = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                neverAsk |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            }
        }
        String[] deniedArray = denied.toArray(new String[0]);
        if (permissions.length == 0) {
            return;
        } else if (denied.isEmpty()) {
            listener.onAllowed(requestCode, permissions);
        } else if (neverAsk) {
            listener.onNeverAsk(requestCode, deniedArray, grantResults);
        } else {
            listener.onDenied(new PermissionRequest(), activity, requestCode, deniedArray, grantResults, DENIED_REASON.USER);
        }
    }
}
