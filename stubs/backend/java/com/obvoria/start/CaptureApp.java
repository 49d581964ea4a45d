/*
 * Stand-in for the outside fingerprint capture app (an RD service, a device host). The app starts it
 * through an implicit Intent (action R.string.aeps_intent_action / dmt_yb_intent_action) with the
 * request in PID_OPTIONS; it answers RESULT_OK with PID_DATA, a PidData XML built from that request
 * (its fCount and fType, a random session key and data block), or RESULT_CANCELED when the
 * person cancels. It is registered for the action only by install(), in the tests and the start command,
 * under the app's package and under the RD service package the AEPS screens name.
 */
package com.obvoria.start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureApp extends Activity {
    public static final String ACTION = "in.gov.uidai.rdservice.fp.CAPTURE";
    /** What the person does at the next capture: false cancels it. */
    public static boolean placeFinger = true;

    /**
     * Registers the stand-in for the capture action, also as the RD service app that the AEPS screens
     * can ask for by package (their Mantra device choice).
     */
    public static void install() {
        placeFinger = true;
        String[] packages = {RuntimeEnvironment.getApplication().getPackageName(),
                RuntimeEnvironment.getApplication().getString(com.obvoria.R.string.aeps_rd_package_mantra)};
        for (String pkg : packages) {
            ComponentName component = new ComponentName(pkg, CaptureApp.class.getName());
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(ACTION));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String options = getIntent().getStringExtra("PID_OPTIONS");
        if (!placeFinger || options == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("PID_DATA", pidData(options)));
        }
        finish();
    }

    static String pidData(String options) {
        // Skey, Hmac and Data are random bytes rather than the encrypted capture a real RD service
        // returns, so nothing can decrypt or verify them; only fCount and fType follow the
        // request.
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[256], data = new byte[512];
        random.nextBytes(key);
        random.nextBytes(data);
        return "<?xml version=\"1.0\"?><PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + option(options, "fCount", "1") + "\" fType=\"" + option(options, "fType", "2")
                + "\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" nmPoints=\"42\" qScore=\"80\"/>"
                + "<DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"STANDIN.WIN.001\" rdsVer=\"1.0.0\" mi=\"STANDIN100\" mc=\"" + Base64.encodeToString(key, 0, 32, Base64.NO_WRAP) + "\" dc=\"" + java.util.UUID.randomUUID() + "\"/>"
                + "<Skey ci=\"20301231\">" + Base64.encodeToString(key, Base64.NO_WRAP) + "</Skey>"
                + "<Hmac>" + Base64.encodeToString(data, 0, 48, Base64.NO_WRAP) + "</Hmac>"
                + "<Data type=\"X\">" + Base64.encodeToString(data, Base64.NO_WRAP) + "</Data>"
                + "</PidData>";
    }

    private static String option(String options, String name, String otherwise) {
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(options);
        return m.find() ? m.group(1) : otherwise;
    }
}
