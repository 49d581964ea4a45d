// Stand-in for the unserved library com.shaz.library.erp (easy runtime permissions).
package com.shaz.library.erp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class RuntimePermissionUtils {

    /**
     * Opens this app's page in the system settings, where permissions can be granted by hand.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
