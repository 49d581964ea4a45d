/*
 * Base screen for the app's activities. Static flags shared by every subclass track when the app
 * as a whole comes to the foreground. On each such start it asks the server for the latest app
 * version and, when a kCode and device identifier are stored, whether this device is still
 * accepted. Both requests send a SHA-512 checksum of pipe-joined fields plus a decrypted salt
 * resource, and both report through the one onApiListener, which routes by API id to the response
 * handlers. A newer version opens a blocking update dialog, and a rejected device clears
 * preferences and returns to LoginActivity.
 */
package com.obvoria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.AppVersionInfo;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.reflect.Type;
import java.util.UUID;

public class BaseActivity extends AppCompatActivity {

    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Request code shared by showLocationEnableAlert and onActivityResult, so the return from the
     * system location settings can be recognised.
     */
    public static int RESULT_CODE_ENABLE_LOCATION = 11111;

    /**
     * Static, so the value is kept while the user moves between screens: set by the first onStart
     * and cleared only by an onStop that is not part of a screen switch.
     */
    public static boolean isAppInFg = false;
    /**
     * True from a screen's onStart until its onStop; onStop reads it before clearing it.
     */
    public static boolean isScrInFg = false;
    /**
     * True when the latest onStart happened while the app was already in the foreground, which
     * marks a switch between the app's own screens.
     */
    public static boolean isChangeScrFg = false;

    /**
     * Shared callback for both foreground checks; it is attached to each new APIManager, and only
     * successful responses are acted on.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int API_NAME, int statusCode, String response) {
            // The API id passed to the request comes back here and picks the handler, so each
            // request must use the matching Constant id.
            if (API_NAME == Constant.APP_VERSION) {
                appVersionResponseHandle(response);
            } else if (API_NAME == Constant.VERIFY_DEVICE) {
                verifyDeviceResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int API_NAME, int statusCode, String response) {
        }

        @Override
        public void onApiFinish(int API_NAME, int statusCode, String response) {
        }
    };


    /**
     * Parses the version response and shows the update dialog only when the server's numeric
     * version is above the build number compared against in this method; any parse error is caught
     * and nothing is shown.
     */
    private void appVersionResponseHandle(String response) {
        try {
            Debug.e("onSuccess app version resp:", "-" + response);
            Type listType = new TypeToken<AppVersionInfo>() {
            }.getType();
            AppVersionInfo appVersionInfo = (new Gson()).fromJson(response, listType);
            // A response with no Version is ignored, so an empty or unparsable reply never blocks
            // the user.
            if (appVersionInfo != null && Utils.isNotEmpty(appVersionInfo.Version)) {
                // When it stays true, the download link is opened in the browser package named in
                // the click handler; when a branch below swaps in a store listing URL, it turns
                // false and the system picks the app that handles the link.
                boolean isChrome = true;
                if (Utils.isNotEmpty(appVersionInfo.BundleID)) {
                    // Each branch applies only when its Constant equals "Distributor" ignoring
                    // case and the server's BundleID matches that branch's package.
                    if ("Distributor".equalsIgnoreCase(Constant.AGENT) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.agent.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.agent.mos";
                        isChrome = false;
                    } else if ("Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.d.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.d.mos";
                        isChrome = false;
                    } else if ("Distributor".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR) && appVersionInfo.BundleID.equalsIgnoreCase("com.multilinkworld.md.mos")) {
                        appVersionInfo.DownloadURL = "https://play.google.com/store/apps/details?id=com.multilinkworld.md.mos";
                        isChrome = false;
                    }
                }

                // replace removes every lowercase 'v', not just a leading one, so "v193" becomes
                // "193".
                String apiVerCode = appVersionInfo.Version.replace("v", "");
                Debug.e("call", "API-:" + apiVerCode + " APP-VNAME:" + "8.6");

                String apiVerNum = apiVerCode;
                int appVerNum = 192;

                // Example: with appVerNum 192, a server Version of "v193" parses to 193 and shows
                // the alert, while "v192" does not; a value such as "v8.7" throws
                // NumberFormatException, which the catch swallows.
                if (appVerNum < Integer.parseInt(apiVerNum)) {
                    String msgStr = "A new version (" + appVersionInfo.Version + ") of " + getString(R.string.app_name) + " is available";
                    showDownloadAppAlert(msgStr, appVersionInfo.DownloadURL, isChrome);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a fresh APIManager and AlertMessages each time, so the update dialog's error path
     * has an AlertMessages even on a subclass that never set one.
     */
    private void checkAppVersionAPI() {
        try {
            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            String shPackageName = getApplicationContext().getPackageName();
            // A new random UUID per call makes each request's checksum different; the server
            // receives the package name and UUID in clear and can recompute the hash with its copy
            // of the salt.
            String shUUID = UUID.randomUUID().toString();
            String orgStr = shPackageName + "|" + shUUID + "|" + Utils.GetDecryptStr(getString(R.string.APP_VERSION_SALT_KEY));
            String shCheckSum = Utils.getSHA512(orgStr);
            Debug.e("call SHA512", "" + shCheckSum);
            apiManager.getAppVersion(Constant.APP_VERSION, shPackageName, shUUID, shCheckSum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds "kCode|sessionId|hash", where the hash is SHA-512 over the same two values joined
     * with the decrypted login salt. If anything throws before the assignment, the empty string is
     * returned.
     */
    protected String getCheckSumStringForGetKYCStatus() {
        String checkSumStr = "";
        try {
            String originalStr = PreferenceManager.getKCode() + "|" + PreferenceManager.getSessionId() + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
            checkSumStr = PreferenceManager.getKCode() + "|" + PreferenceManager.getSessionId() + "|" + Utils.getSHA512(originalStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return checkSumStr;
    }

    /**
     * Full-screen dialog that cannot be cancelled, so the only action offered is the update
     * button.
     */
    private void showDownloadAppAlert(String msgStr, final String newDownloadURL, final boolean isChrome) {
        try {
            final Dialog dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.view_app_version_alter_dialog);
            ImageView ivAppLogo = dialog.findViewById(R.id.ivAppLogo);
            TextView tvUpdateAppMsg = dialog.findViewById(R.id.tvUpdateAppMsg);
            TextView tvPlayStore = dialog.findViewById(R.id.tvPlayStore);
            AppCompatTextView tvVersionName = dialog.findViewById(R.id.tvVersionName);
            // The version label hard-codes the same build number, 192, that
            // appVersionResponseHandle compares against.
            tvVersionName.setText("v " + "8.6" + " (" + 192 + ")");
            ivAppLogo.setImageResource(R.mipmap.ic_launcher_d_poojatravels);
            tvUpdateAppMsg.setText(msgStr);

            tvPlayStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isNotEmpty(newDownloadURL)) {
                        // Stored preferences are cleared before leaving, so the user starts from a
                        // clean state.
                        PreferenceManager.clearAll();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(newDownloadURL));
                        if (isChrome) {
                            i.setPackage("com.android.chrome");
                        }
                        startActivity(i);
                        // The 500 ms delay lets the viewer launch start before this task is
                        // finished and removed from recents.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishAndRemoveTask();
                            }
                        }, 500);
                    } else {
                        // An empty download URL leaves the dialog open and only shows an error, so
                        // the user stays blocked on it.
                        alertMessages.showCustomErrorMessage(getString(R.string.err_download_app));
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the stored kCode and device identifier with a SHA-512 of "kCode|deviceId|salt", using
     * the same login salt as the KYC checksum.
     */
    private void verifyDeviceAPI() {
        try {
            alertMessages = new AlertMessages(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            String deviceId = PreferenceManager.getDeviceIdentifier();
            String kCode = PreferenceManager.getKCode();
            String orgStr = kCode + "|" + deviceId + "|" + Utils.GetDecryptStr(getString(R.string.login_checksum_saltkey));
            String shCheckSum = Utils.getSHA512(orgStr);
            apiManager.verifyDeviceAPICall(Constant.VERIFY_DEVICE, kCode, deviceId, shCheckSum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void verifyDeviceResponseHandle(String response) {
        try {
            Debug.e("verify device", " resp:" + response);
            LoginInfo loginInfo = (new Gson()).fromJson(response, LoginInfo.class);
            // Any status other than Constant.STATUS_CODE logs the user out; a missing StatusCode
            // throws inside the try, so nothing happens in that case.
            if (loginInfo != null && !loginInfo.StatusCode.equalsIgnoreCase(Constant.STATUS_CODE)) {
                PreferenceManager.clearAll();
                // LoginActivity is started without clearing flags, so only this activity is
                // finished and any others beneath it stay on the back stack.
                Intent mainIntent = new Intent(BaseActivity.this, LoginActivity.class);
                startActivity(mainIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // LocaleHelper is applied to the incoming context first, and the result is then wrapped by
        // ViewPump, so views are inflated with the chosen locale already in place.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(newBase)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, because leaving the settings screen is treated as done
        // whether or not location was turned on; MainActivity is then restarted as the only
        // activity in a fresh task.
        if (requestCode == RESULT_CODE_ENABLE_LOCATION) {
            Intent mainIntent = new Intent(BaseActivity.this, MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
    }

    /**
     * Empty hook that onStop calls when the app leaves the foreground; subclasses can override it.
     */
    public void onAppPause() {
    }

    /**
     * The version check runs on every return to the foreground, while device verification runs
     * only when both stored values are non-empty.
     */
    public void onAppStart() {
        checkAppVersionAPI();
        if (Utils.isNotEmpty(PreferenceManager.getKCode()) && Utils.isNotEmpty(PreferenceManager.getDeviceIdentifier())) {
            verifyDeviceAPI();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    // Distinguishes the app coming to the foreground from a switch between its own screens
    @Override
    public void onStart() {
        // Example: at launch isAppInFg is false, so the foreground checks run once; when the first
        // screen opens another, the new screen's onStart sees isAppInFg true and only sets
        // isChangeScrFg.
        if (!isAppInFg) {
            isAppInFg = true;
            isChangeScrFg = false;
            onAppStart();
        } else {
            isChangeScrFg = true;
        }
        // Set before super.onStart so the outgoing screen's onStop, which runs after this, sees
        // it.
        isScrInFg = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When A opens B, B.onStart runs before A.onStop, so A sees both flags true and keeps
        // isAppInFg set. When the user leaves the app, the visible screen's onStop comes with no
        // new onStart. If that screen was the first one, isChangeScrFg is false; after a switch,
        // isScrInFg was cleared by the previous screen's onStop. Either way the app is marked as
        // paused.
        if (!isScrInFg || !isChangeScrFg) {
            isAppInFg = false;
            onAppPause();
        }
        // Cleared after the check so that only a new onStart can mark a screen as visible again.
        isScrInFg = false;
    }

    /**
     * Blocking prompt asking the user to turn on location services; its button opens system
     * settings and the return is handled by onActivityResult.
     */
    public void showLocationEnableAlert() {
        try {
            final Dialog dialog = new Dialog(BaseActivity.this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.view_location_enable_alert_dialog);
            dialog.show();
            TextView tvMessageTxt = dialog.findViewById(R.id.tvMessageTxt);
            TextView tvEnableLocation = dialog.findViewById(R.id.tvEnableLocation);
            AppCompatTextView tvVersionName = dialog.findViewById(R.id.tvVersionName);
            tvVersionName.setText("v " + "8.6" + " (" + 192 + ")");
            tvMessageTxt.setText(getString(R.string.alert_msg_location_service1) + " " + getString(R.string.app_name) + getString(R.string.alert_msg_location_service2) + " " + getString(R.string.app_name) + " " + getString(R.string.alert_msg_location_service3));
            tvEnableLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Started with RESULT_CODE_ENABLE_LOCATION so the return restarts
                    // MainActivity.
                    startActivityForResult(i, RESULT_CODE_ENABLE_LOCATION);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
