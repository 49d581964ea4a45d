/*
 * Entry activity of the SDK. It takes merchant, device and location data from the launching
 * intent, logs the merchant in, registers the device for push messages and then hands off to the
 * next screen. onCreate validates the IMEI and coordinates, starts an FCM token fetch and checks
 * runtime permissions. Once permissions are granted, LoginTask posts the login request. A
 * successful login calls goNext, which registers the token through RegTask, and a successful
 * registration opens ReferenceScreen or CmsScreen and finishes. The tasks report failure only
 * through Globals.lastErrMsg, which showErrorDialog reads and clears to decide whether the chain
 * goes on.
 */
package com.selbetix.ubercms_bc_sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.selbetix.ubercms_bc_sdk.custom.CustomDialog;
import com.selbetix.ubercms_bc_sdk.data.CmsUberDeviceRegReqModel;
import com.selbetix.ubercms_bc_sdk.data.EldeVexUtils;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.data.LoginRequestData;
import com.selbetix.ubercms_bc_sdk.data.LoginResponse;
import com.selbetix.ubercms_bc_sdk.data.MerchantLoginData;
import com.selbetix.ubercms_bc_sdk.datacache.DataSource;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.HttpRequest;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginScreen extends Activity
{
    private Button Button;
    private TextView versionTv;
    private Context context;
    private CustomDialog errDlg;
    private EditText ed1, ed2, ed3;
    private Gson gson = new Gson();
    private String merchantid, secretkey, imei, name, mobileNumber, amount,
            txnId, superMerchId;
    private double latitude, longitude;
    private boolean amountEditable = false;
    /**
     * Optional string map copied into the login request; it stays null when the ADDITIONAL_PARAMS
     * extra is absent.
     */
    private Map<String, String> additionalParams;
    /**
     * Preferences file "uber_sdk", where checkPermissions records, under the first required
     * permission's name, that a permission request was made.
     */
    private SharedPreferences permissionStatus;
    /**
     * Request code used for every runtime permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    /**
     * Request code matched in onActivityResult; on that result only the first required permission
     * is rechecked.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Order matters: index 0 serves as a preference key and is the only permission rechecked in
     * onActivityResult.
     */
    public String[] requiredPermissions = {Manifest.permission.ACCESS_WIFI_STATE,Manifest.permission.CAMERA};
    private int type,device,cashtype,typeref;
    private boolean sentToSettings = false;
    /**
     * Its shardPreferences hold the merchant id, super merchant id and FCM token so that later
     * screens and callbacks can read them.
     */
    private DataSource dataSource;
    private String referenceId;
    private String uniqueid;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blank_screen);

        Utils.logD("in the login");

        context = this;

        dataSource = new DataSource(this);
        permissionStatus = this.getSharedPreferences("uber_sdk", Context.MODE_PRIVATE);

        versionTv = (TextView) findViewById(R.id.tv_version);

        // The version label is filled only when Utils reports a valid string; otherwise the
        // layout's own text stays.
        String version = Utils.getVersion(context);
        if(Utils.isValidString(version)) {
            versionTv.setText("Version : " + version);
        }

        boolean isValidData = false;

        Intent intent = getIntent();

        if (intent != null)
        {
            // String extras come back null when absent; only mobile number and amount are turned
            // into empty strings below.
            superMerchId = intent.getStringExtra("SUPER_MERCHANTID");

            merchantid = intent.getStringExtra("MERCHANT_ID");
            Utils.logD("merchant id:" +merchantid);
            secretkey = intent.getStringExtra("SECRET KEY");
            Utils.logD("secret key received");
            uniqueid = intent.getStringExtra("UNIQUE_ID");
            name = intent.getStringExtra("NAME");

            mobileNumber = intent.getStringExtra("MOBILE_NUMBER");
            name = intent.getStringExtra("NAME");

            if (!Utils.isValidString(mobileNumber))
                mobileNumber = "";

            amount = intent.getStringExtra("AMOUNT");
            if (!Utils.isValidString(amount))
                amount = "";

            imei = intent.getStringExtra("IMEI");
            amountEditable =
                intent.getBooleanExtra("AMOUNT_EDITABLE", false);

            // Missing coordinates default to 0, which the checks below reject, so a caller must
            // pass both.
            latitude = intent.getDoubleExtra("LATITUDE", 0);
            longitude = intent.getDoubleExtra("LONGITUDE", 0);
            if (intent.hasExtra("ADDITIONAL_PARAMS"))
            {
                // The extra must have been put as a Serializable map of strings; the generic cast
                // is not checked at this point.
                additionalParams = (Map<String, String>) intent.getSerializableExtra(
                        "ADDITIONAL_PARAMS");
            }
            // Defaults when an extra is missing: TYPE 3, CASHTYPE 2 and TYPE_REF 100, the last of
            // which routes to ReferenceScreen in goNextScreen.
            type = intent.getIntExtra("TYPE",3);

            cashtype = intent.getIntExtra("CASHTYPE",2);

            typeref = intent.getIntExtra("TYPE_REF",100);

            referenceId = intent.getStringExtra("REFERENCE_ID");



        }

        // Checks stop at the first failure. For example, a valid IMEI with latitude 0 shows
        // "Invalid Latitude" and never tests longitude. finish() does not return from onCreate, so
        // the preference writes at the end still run.
        if (!Utils.isValidString(imei))
        {
            Utils.showToast(context, "Invalid IMEI " + imei);
            finish();
        }
        else if (latitude == 0)
        {
            Utils.showToast(context, "Invalid Latitude");
            finish();
        }
        else if (longitude == 0)
        {
            Utils.showToast(context, "Invalid Longitude");
            finish();
        }
        else
        {
            isValidData = true;
        }

        // The token fetch and the permission check start only for valid input; the token fetched
        // here is cached for registerFcm to use later.
        if (isValidData)
        {
            registerFCMToken();
            checkPermissions();
        }

        // Runs whether or not the input was valid, so the stored ids always reflect the latest
        // launch.
        dataSource.shardPreferences.set("USERNAME_PREF", merchantid);
        dataSource.shardPreferences.set("SUPER_MERCHANTID", superMerchId);

    }

    private void checkPermissions()
    {
        Utils.logD("check permissions");
        List<String> ungrantedPremission = getUngrantedPermissions();

        // Only missing permissions are requested; when all are already held, login starts at once
        // without a dialog.
        if (!ungrantedPremission.isEmpty())
        {
            ActivityCompat.requestPermissions(this,
                    ungrantedPremission.toArray(new String[ungrantedPremission.size()]),
                    PERMISSION_CALLBACK_CONSTANT);

            // commit writes synchronously; the flag is stored under the first permission's name
            // even when only another permission was missing.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(requiredPermissions[0],true);
            editor.commit();
        }
        else
        {
            Utils.logD("proceed after permission");
            proceedAfterPermission();
        }
    }

    private List<String> getUngrantedPermissions() {
        List<String> ungrantedPermissions = new ArrayList<>();

        // Builds a fresh list on each call, in requiredPermissions order; an empty list means
        // every permission is held.
        for (String permission : requiredPermissions) {
            // check for permission
            if (ContextCompat.checkSelfPermission(context,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                // add to the list
                ungrantedPermissions.add(permission);
            }
        }

        Utils.logD("permissions ungranted :" +ungrantedPermissions.toString());
        return ungrantedPermissions;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {

            // Starts false so that an empty result array, as for an interrupted request, counts as
            // not granted; the first denial ends the loop.
            boolean allgranted = false;

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allgranted = true;
                } else {
                    allgranted = false;
                    break;
                }
            }

            if (allgranted) {
                Utils.logD("allgranted");
                proceedAfterPermission();
            } else if (Utils.isValidArrayList((ArrayList) getUngrantedPermissions())) {
                Utils.logD("list ungrantedpermissions :" +getUngrantedPermissions().toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.need_permissions));
                builder.setMessage(getString(R.string.device_permission));
                // Re-requests the whole required list with the same code, so the answer comes back
                // to this method again.
                builder.setPositiveButton(getString(R.string.grant), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(LoginScreen.this, requiredPermissions, PERMISSION_CALLBACK_CONSTANT);
                    }
                });
                // Cancel only closes the dialog; the activity stays on the blank screen and no
                // login is started.
                builder.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                // Reached when a result was denied yet a fresh check finds every permission
                // granted.
                Utils.logD("else allgranted");
                Toast.makeText(getBaseContext(), getString(R.string.unable_toget_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first required permission decides whether login proceeds after returning with
        // this code.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ContextCompat.checkSelfPermission(this,
                    requiredPermissions[0]) == PackageManager.PERMISSION_GRANTED)
            {
                proceedAfterPermission();
            }
            else
            {
               Utils.logD("permission");
            }
        }
    }

    private void goNext()
    {
        // Runs after a successful login; the next screen opens only after RegTask completes
        // without an error message.
        registerFcm();

    }

    private void goNextScreen(){
        Intent intent;

        // TYPE_REF 100, the default, opens ReferenceScreen and passes the reference id; any other
        // value opens CmsScreen without it.
        if(typeref == 100) {
            Utils.logD("ref id");
            intent = new Intent(context, ReferenceScreen.class);
            // This flag passes the next screen's result to this activity's caller, which matters
            // because this activity finishes right after starting it.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            intent.putExtra("MERCHANT_ID", merchantid);
            intent.putExtra("IMEI", imei);
            intent.putExtra("SUPER_MERCHANTID", superMerchId);
            intent.putExtra("REFERENCE_ID", referenceId);

        }

        else {
            Utils.logD("cms screen");
            intent = new Intent(context, CmsScreen.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            intent.putExtra("LATITUDE", latitude);
            intent.putExtra("LONGITUDE", longitude);
            intent.putExtra("MERCHANT_ID", merchantid);
            intent.putExtra("IMEI", imei);
            intent.putExtra("SUPER_MERCHANTID", superMerchId);
        }

        // Added on both paths; it is an empty string when the AMOUNT extra was missing.
        intent.putExtra("AMOUNT", amount);
        startActivity(intent);
        finish();

    }

    private void proceedAfterPermission()
    {
        Utils.logD("proceedAfterPermission method");

        LoginRequestData loginRequestData=new LoginRequestData();

        Utils.logD("type :" +type);

           // The login type is sent as 2 whatever the TYPE extra holds; type is only logged.
           loginRequestData.setLoginType(2);


        loginRequestData.setSuperMerchantId(superMerchId);
        loginRequestData.setMerchantId(merchantid);
        loginRequestData.setSuperMerchantSkey(secretkey);
        loginRequestData.setLatitude(latitude);
        loginRequestData.setLongitude(longitude);

        if (additionalParams != null)
            loginRequestData.setAdditionalParams(additionalParams);

            // LoginTask runs the network call off the UI thread, and its onPostExecute continues
            // the flow.
            new LoginTask().execute(loginRequestData);

    }

    private void registerFCMToken() {
        // Asynchronous, so the callback may arrive after login has begun. It only caches the
        // token, and a failed fetch is just logged, leaving registerFcm to fetch again if nothing
        // is cached yet.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    Utils.logD("Fetching FCM registration token failed" + task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();
                Utils.logD("Token Login Response "+ token);
                getDataSource(LoginScreen.this).shardPreferences.set("FCM_TOKEN",token);
            }
        });
    }

    private void registerFcm() {

        Utils.logD("register fcm");

        // A token cached by registerFCMToken avoids a second fetch.
        if(dataSource.shardPreferences.getValue("FCM_TOKEN")!=null)
        {
            registerFcmToken(dataSource.shardPreferences.getValue("FCM_TOKEN"));
        }
        else
            {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A successful fetch with a valid token is cached and registered. An empty
                        // token returns silently, and a failed fetch shows a toast; in neither
                        // case does the next screen open.
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            if (Utils.isValidString(token)) {
                                Utils.logD("FCM TOKEN : " + token);
                                getDataSource(LoginScreen.this).shardPreferences.set("FCM_TOKEN",token);
                                callRegisterFcmToken(LoginScreen.this, token);
                            }
                        } else {
                            Utils.showToast(getLoginContext(LoginScreen.this), "Task Incomplete");
                        }
                    }
                });
            }



    }


    private void registerFcmToken(String fcmToken){
        // superMerchId must parse as a decimal integer, since Integer.valueOf throws on null or
        // other text before the task starts. The unique device id goes in the MAC address field,
        // and the app version is fixed at "1".
        CmsUberDeviceRegReqModel cmsUberDeviceRegReqModel= new
                CmsUberDeviceRegReqModel();
        cmsUberDeviceRegReqModel.setFcmToken(fcmToken);
        cmsUberDeviceRegReqModel.setMacAddress(Utils
                .getUniqueDeviceId(getApplicationContext()));
        cmsUberDeviceRegReqModel.setAppVersion("1");
        cmsUberDeviceRegReqModel.setMerchantLoginId(merchantid);
        cmsUberDeviceRegReqModel.setSuperMerchantId(Integer.valueOf(superMerchId));
        cmsUberDeviceRegReqModel.setSdkType(2);
        new RegTask().execute(cmsUberDeviceRegReqModel);

    }


    // Returns true when no error dialog had to be shown
    private boolean showErrorDialog()
    {
        try
        {
            if (!isFinishing())
            {
                // The message is consumed: resetting it to "" keeps the same error from being
                // shown twice.
                if (Globals.lastErrMsg != null && Globals.lastErrMsg.length() > 0)
                {
                    errDlg = new CustomDialog(this,
                            Globals.lastErrMsg, true, false, false, false, false, false);
                    errDlg.setTitle(getString(R.string.alert_dialog_title));


                    // Not cancelable, so the user has to dismiss it through the dialog's own
                    // button.
                    errDlg.setCancelable(false);
                    Globals.lastErrMsg = "";
                    Utils.dismissProgressDialog();
                    // If showing the dialog fails, the failure is logged and the method still
                    // reports that an error was pending.
                    try
                    {
                        errDlg.show();
                    }
                    catch (Exception e)
                    {
                        Utils.logE(e);
                    }
                    return false;
                }
            }
        }
        catch (Exception e)
        {
            Utils.logE(e);
        }
        return true;
    }


    /**
     * Posts the device registration in the background; errors reach the UI only through
     * Globals.lastErrMsg.
     */
    public class RegTask extends AsyncTask<CmsUberDeviceRegReqModel, Object, Object> {

        @Override
        public void onPreExecute() {
            // Clears any leftover message so that an earlier failure does not stop this run.
            Globals.lastErrMsg = "";

            try {
                {
                    // Dismisses any open progress dialog first so that only one is visible.
                    Utils.dismissProgressDialog();
                    Utils.getProgressDialog(getLoginContext(LoginScreen
                            .this));
                }
            }
            catch (Exception e) {
                Utils.logE(e.toString());
            }
        }

        @Override
        public Object doInBackground(CmsUberDeviceRegReqModel... objects) {
            try
            {
                // Sends only when both the URL and the model are valid; postDataLogin also
                // receives the IMEI and the super merchant id.
                String url = EldeVexUtils.getdevUrl();
                CmsUberDeviceRegReqModel deviceReq = objects[0];

                if (Utils.isValidString(url) && deviceReq != null)
                {
                    String request = getGson(LoginScreen.this).toJson(deviceReq);
                    if (Utils.isValidString(request)) {
                        InputStream is;

                        is = HttpRequest.postDataLogin(
                                url, request, getLoginContext(LoginScreen.this), getImei(LoginScreen.this),getSuperMerchId(LoginScreen.this));
                        if (is != null) {
                            GeneralResponse deviceResponse =
                                    (GeneralResponse) Utils.parseResponse(is, GeneralResponse.class,
                                            getApplicationContext());
                            Utils.logD(deviceResponse.toString());
                            // A false status is only logged and sets no message, so a registration
                            // refused by the server does not block navigation.
                            if (deviceResponse.isStatus()) {
                                Utils.logD(deviceResponse.toString());
                            } else
                                Utils.logD(deviceResponse.getMessage());

                        }

                    }
                }


            } catch (Exception e)
            {
                // Keeps a message that is already set and otherwise uses the exception text, so
                // any exception stops the flow in onPostExecute.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            try
            {
                // The dialog is dismissed only while the activity is not finishing.
                if (!isFinishing())
                    Utils.dismissProgressDialog();
            } catch (Exception e)
            {
                Utils.logE(e.toString());
            }

            // true means no error was pending, so the next screen opens; otherwise the dialog is
            // shown and the flow stops here.
            boolean errMsgShown = isErrorDialogShown(LoginScreen.this);
            if (errMsgShown)
            {
                callGoNextScreen(LoginScreen.this);
            }
            super.onPostExecute(o);
        }
    }

    /**
     * These static accessors let the tasks and listeners reach the activity's private fields
     * through an explicit instance.
     */
    public static DataSource getDataSource(LoginScreen loginScreen)
    {
        return loginScreen.dataSource;
    }

    public static Context getLoginContext(LoginScreen loginScreen)
    {
        return loginScreen.context;
    }



    public static String getImei(LoginScreen loginScreen) {
        return loginScreen.imei;
    }

    public static Gson getGson(LoginScreen loginScreen) {
        return loginScreen.gson;
    }

    public static String getSuperMerchId(LoginScreen loginScreen){
        return loginScreen.superMerchId;
    }

    @Override
    public void onDestroy()
    {
        try
        {
            // Dismisses the progress dialog only when the activity is not finishing, for example
            // when it is destroyed for a configuration change.
            if (!isFinishing())
                Utils.dismissProgressDialog();
        }
        catch (Exception e)
        {
            Utils.logE(e.toString());
        }

        super.onDestroy();
    }


    /**
     * Returns true when nothing was pending, that is, when no dialog was shown.
     */
    public static boolean isErrorDialogShown(LoginScreen loginScreen)
    {
        return loginScreen.showErrorDialog();
    }


    /**
     * LoginTask calls this to go on to FCM registration.
     */
    public static void goNextForTask(LoginScreen parent)
    {
        parent.goNext();
    }


    /**
     * Returns a failed result to the caller with TRANS_STATUS false, the message and TXN_ID. A
     * non-empty error gives RESULT_OK, and an empty or null one gives RESULT_CANCELED.
     */
    public void closeError(String error)
    {
        Utils.logD("closeError");

        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", false);
        Utils.logD("TRANS_STATUS : false");
        intent.putExtra("MESSAGE", error);
        Utils.logD("MESSAGE : " +error);
        intent.putExtra("TXN_ID", txnId);
        Utils.logD("TXN ID :" +txnId);

        if(Utils.isValidString(error)) {
            setResult(RESULT_OK, intent);
        }
        else
        {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * Posts the login request in the background and stores the merchant data in Globals on
     * success.
     */
    public class LoginTask extends AsyncTask<LoginRequestData, Object, Object> {
        @Override
        public void onPreExecute()
        {
            Globals.lastErrMsg = "";

            try {
                {
                    Utils.dismissProgressDialog();
                    Utils.getProgressDialog(getLoginContext(LoginScreen
                            .this));
                }
            }
            catch (Exception e)
            {
                Utils.logE(e.toString());
            }
        }

        @Override
        public Object doInBackground(LoginRequestData... params)
        {
            try
            {
                // Nothing is sent when the URL or the serialized request is invalid.
                String loginrl = EldeVexUtils.getLoginUrl();
                LoginRequestData loginRequest = params[0];

                if (Utils.isValidString(loginrl) && loginRequest != null)
                {
                    String request = getGson(LoginScreen.this).toJson(loginRequest);
                    if (Utils.isValidString(request))
                    {

                        InputStream is;

                        is = HttpRequest.postDataLogin(
                                loginrl, request, getLoginContext(LoginScreen.this), getImei(LoginScreen.this),getSuperMerchId(LoginScreen.this));
                        if (is != null)
                        {
                            // Parsing follows the gzip setting read from the activity's context.
                            LoginResponse loginResponse =
                                    (LoginResponse) Utils.parseResponseLogin(is,
                                            LoginResponse.class,
                                            Utils.isGzipEnabled(getLoginContext(LoginScreen.this)),
                                            getLoginContext(LoginScreen.this));
                            if (loginResponse != null)
                            {
                                Utils.logD(loginResponse.toString());
                                // Success needs both a true status and non-null data. The early
                                // return leaves lastErrMsg empty, and that is what lets
                                // onPostExecute continue.
                                if (loginResponse.isStatus())
                                {
                                    if (loginResponse.getData() != null)
                                    {
                                        MerchantLoginData loginData = loginResponse.getData();
                                        if (loginData != null)
                                        {
                                            Globals.merchantLoginData = loginData;
                                        }

                                        return null;
                                    }
                                }
                                // Any other parsed response, including a true status with no data,
                                // uses the server's message as the error.
                                Globals.lastErrMsg = loginResponse.getMessage();
                            }
                            else
                            {
                                // A body that parses to null gets a fixed resource message.
                                Globals.lastErrMsg = getString(R.string.response_null);
                            }
                        }

                    }
                }
            } catch (Exception e)
            {
                // As in RegTask, a message set earlier wins over the exception text.
                if (!Utils.isValidString(Globals.lastErrMsg))
                    Globals.lastErrMsg = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(Object result)
        {
            try
            {
                if (!isFinishing())
                    Utils.dismissProgressDialog();
            } catch (Exception e)
            {
                Utils.logE(e.toString());
            }

            // With no pending error the flow moves on to goNext; a shown dialog ends it here.
            boolean errMsgShown = isErrorDialogShown(LoginScreen.this);
            if (errMsgShown)
            {
                goNextForTask(LoginScreen.this);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Static bridge so that the token callback can start registration on this instance.
     */
    public static void callRegisterFcmToken(LoginScreen parent, String token) {
        parent.registerFcmToken(token);
    }

    /**
     * Static bridge that RegTask uses to open the next screen.
     */
    public static void callGoNextScreen(LoginScreen loginScreen) {
        loginScreen.goNextScreen();
    }
}
