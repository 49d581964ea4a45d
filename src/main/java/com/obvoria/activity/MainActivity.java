/*
 * Hosts the drawer menu and the agent dashboard fragment, and sends every API reply through one
 * listener that picks a handler by request tag. onCreate binds the views, creates the APIManager
 * with that listener, wires the menu rows, loads the dashboard, then asks for the balance and the
 * popup image and saves the current location. onResume asks for the KYC status each time the
 * screen returns. The balance and location replies write into the dashboard fragment held in a
 * field, so that fragment must be loaded before those requests are sent. A successful logout reply
 * clears the stored preferences and reopens login on a fresh task.
 */
package com.obvoria.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.fragment.DashBoardAgentFragmentNew;
import com.obvoria.gson.resp.DashPopupImageInfo;
import com.obvoria.gson.resp.LoginInfo;
import com.obvoria.gson.resp.LogoutResp;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.GPSTracker;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Main screen: the side menu in a drawer, and the agent dashboard as its only page. It fetches
 * the balance for the dashboard, shows the dashboard popup image once, and logs out.
 */
public class MainActivity extends BaseActivity {
    /**
     * The two arrays are read in parallel: the index chosen in the language dialog picks both the
     * shown name and the code, so they must keep the same length and order.
     */
    private static final String[] LANGUAGE_CODES = {"en", "hi"};
    private static final String[] LANGUAGE_NAMES = {"English", "हिन्दी"};

    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvAppType)
    AppCompatTextView tvAppType;
    @BindView(R.id.tvEmail)
    AppCompatTextView tvEmail;
    @BindView(R.id.tvSideMenuAppName)
    AppCompatTextView tvSideMenuAppName;
    @BindView(R.id.ivSideMenuAppLogo)
    AppCompatImageView ivSideMenuAppLogo;
    @BindView(R.id.ivDashNotification)
    AppCompatImageView ivDashNotification;
    @BindView(R.id.tvDashboard)
    LinearLayout tvDashboard;
    @BindView(R.id.tvLogout)
    LinearLayout tvLogout;
    @BindView(R.id.tvSalesReport)
    LinearLayout tvSalesReport;
    @BindView(R.id.tvLedgerReport)
    LinearLayout tvLedgerReport;
    @BindView(R.id.tvAutoCall)
    LinearLayout tvAutoCall;
    @BindView(R.id.tvManualDebitCredit)
    LinearLayout tvManualDebitCredit;
    @BindView(R.id.tvManualDebitCreditLedger)
    LinearLayout tvManualDebitCreditLedger;
    @BindView(R.id.tvPayOnlineReport)
    LinearLayout tvPayOnlineReport;
    @BindView(R.id.tvCreateAgent)
    LinearLayout tvCreateAgent;
    @BindView(R.id.tvMakePayment)
    LinearLayout tvMakePayment;
    @BindView(R.id.tvPaymentQueue)
    LinearLayout tvPaymentQueue;
    @BindView(R.id.tvEKYC)
    LinearLayout tvEKYC;
    @BindView(R.id.tvAvailableBalance)
    LinearLayout tvAvailableBalance;
    @BindView(R.id.tvComplain)
    LinearLayout tvComplain;
    @BindView(R.id.tvComplainList)
    LinearLayout tvComplainList;
    @BindView(R.id.tvCollectPaymtList)
    LinearLayout tvCollectPaymtList;
    @BindView(R.id.tvNotification)
    LinearLayout tvNotification;
    @BindView(R.id.tvLanguage)
    LinearLayout tvLanguage;
    @BindView(R.id.tvManagePin)
    LinearLayout tvManagePin;
    @BindView(R.id.tvVersionName)
    AppCompatTextView tvVersionName;
    @BindView(R.id.ivHeaderLogo)
    AppCompatImageView ivHeaderLogo;
    @BindView(R.id.framePopupImageContainer)
    LinearLayout framePopupImageContainer;
    @BindView(R.id.ivPopupImage)
    ImageView ivPopupImage;
    @BindView(R.id.ivPopupImageClose)
    ImageView ivPopupImageClose;

    public APIManager apiManager;
    public AlertMessages alertMessages;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both must
     * use this same value.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 33333;

    /**
     * Set again by every loadDashboard call, so the reply handlers always write into the fragment
     * most recently put in the frame.
     */
    private DashBoardAgentFragmentNew dashBoardAgentFragment;

    /**
     * Replies are routed only by tag; failures and finish events do nothing here, so a failed
     * request shows no message on this screen.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiSuccess(int tag, int httpStatus, String response) {
            if (tag == Constant.AVAILABLE_BAL) {
                availableBalResponseHandle(response);
            } else if (tag == Constant.LOGOUT) {
                logoutResponseHandle(response);
            } else if (tag == Constant.GET_DASHBOARD_POPUP_IMAGE) {
                popupImageResponseHandle(response);
            } else if (tag == Constant.USER_LOCATION_SAVE) {
                userLocationResponseHandle(response);
            } else if (tag == Constant.GET_KYC_STATUS) {
                kycStatusResponseHandle(response);
            }
        }

        @Override
        public void onApiFailure(int tag, int httpStatus, String response) {
        }

        @Override
        public void onApiFinish(int tag, int httpStatus, String response) {
        }
    };

    /**
     * Only one side-menu row is handled per click; rows without a screen get no listener.
     */
    private final View.OnClickListener sideMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The drawer closes on every routed click, including the toolbar notification icon,
            // before the chosen action starts.
            drawer.closeDrawer(GravityCompat.START);
            if (view == tvMakePayment) {
                startMakePaymentActivity();
            } else if (view == tvAutoCall) {
                startActivity(new Intent(MainActivity.this, AutoCallWebViewActivity.class));
            } else if (view == tvPaymentQueue || view == tvCollectPaymtList) {
                startActivity(new Intent(MainActivity.this, CollectPaymentWebViewActivity.class));
            } else if (view == tvEKYC) {
                startActivity(new Intent(MainActivity.this, EKYCActivity.class));
            } else if (view == tvComplain) {
                startActivity(new Intent(MainActivity.this, RaiseTicketActivity.class));
            } else if (view == tvComplainList) {
                startActivity(new Intent(MainActivity.this, RaiseTicketListActivity.class));
            } else if (view == tvNotification || view == ivDashNotification) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
            } else if (view == tvManagePin) {
                startActivity(new Intent(MainActivity.this, PINManageActivity.class));
            } else if (view == tvSalesReport) {
                startActivity(new Intent(MainActivity.this, SalesReportActivity.class));
            } else if (view == tvLedgerReport) {
                startActivity(new Intent(MainActivity.this, LedgerReportActivity.class));
            } else if (view == tvAvailableBalance) {
                // This row opens no screen; it only refreshes the balance shown on the dashboard.
                callAPIGetAvailableBal();
            } else if (view == tvLanguage) {
                showLanguageDialog();
            } else if (view == tvLogout) {
                // Only sends the request; the session is cleared later, and only when the reply
                // carries the success status.
                apiManager.logout(Constant.LOGOUT);
            }
        }
    };

    /**
     * The reply carries the balance and the agent name; the sync time is the time of the reply.
     */
    private void availableBalResponseHandle(String response) {
        try {
            Debug.e("onSuccess available bal resp:", "-" + response);
            LoginInfo balInfo = new Gson().fromJson(response, LoginInfo.class);
            if (balInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(balInfo.StatusCode)) {
                // The sync time shows day, short month, year and 12-hour time with AM/PM;
                // Locale.ENGLISH keeps the month name and AM/PM in English even when Hindi is
                // chosen.
                String lastSync = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                dashBoardAgentFragment.setBalanceDashBoard(getString(R.string.balance_amount, balInfo.Balance),
                        getString(R.string.last_sync, lastSync), balInfo.AgentName);
            } else {
                // A reply that parses to null also reaches this branch, and the exception it
                // raises is reported by the catch below.
                alertMessages.showCustomMessage(balInfo.StatusMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void logoutResponseHandle(String response) {
        try {
            Debug.e("onSuccess logout resp:", "-" + response);
            LogoutResp logoutResp = new Gson().fromJson(response, LogoutResp.class);
            if (logoutResp != null && Constant.STATUS_CODE.equalsIgnoreCase(logoutResp.getStatusCode())) {
                // Preferences are cleared before login starts; the new-task and clear-task flags
                // empty the back stack, so Back cannot return to this screen.
                PreferenceManager.clearAll();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                alertMessages.showCustomMessage(logoutResp.getStatusMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /**
     * This build is the Distributor app, so the distributor image and status apply; status "1"
     * (Constant.STATUS_CODE) shows the image.
     */
    /**
     * Stores where the agent is now and sends it; with location off, asks to turn it on
     * (BaseActivity restarts this screen when the user comes back from the settings).
     */
    private void saveCurrentLocation() {
        // Without fine location permission, both location permissions are requested and nothing is
        // sent now; onRequestPermissionsResult calls this method again once the permission is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        GPSTracker gpsTracker = new GPSTracker(this);
        // With permission granted but no location available, only the enable alert is shown and
        // nothing is stored or sent.
        if (!gpsTracker.canGetLocation()) {
            showLocationEnableAlert();
            return;
        }
        // Coordinates are stored as strings, then read back from preferences for the request, so
        // the stored values and the sent values are the same.
        PreferenceManager.putCurLatitude(String.valueOf(gpsTracker.getLatitude()));
        PreferenceManager.putCurLongitude(String.valueOf(gpsTracker.getLongitude()));
        apiManager.saveUserLocation(Constant.USER_LOCATION_SAVE, PreferenceManager.getCurLatitude(), PreferenceManager.getCurLongitude());
    }

    /**
     * The reply carries the agent's registered place; the dashboard shows the distance to it.
     */
    private void userLocationResponseHandle(String response) {
        try {
            Debug.e("onSuccess location save resp:", "-" + response);
            LoginInfo locationInfo = new Gson().fromJson(response, LoginInfo.class);
            if (locationInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(locationInfo.StatusCode)) {
                // The server's coordinates are kept apart from the current ones stored in
                // saveCurrentLocation before the dashboard recomputes its distance.
                PreferenceManager.putDatabaseLatitude(locationInfo.Latitude);
                PreferenceManager.putDatabaseLongitude(locationInfo.Longitude);
                dashBoardAgentFragment.setLocationDistance();
            } else {
                alertMessages.showCustomMessage(locationInfo.StatusMessage);
            }
        } catch (Exception e) {
            // Errors here are only logged; no alert is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is fine location, the first entry in the request
        // array; a denial does nothing, so no location is sent until the screen is created again.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCurrentLocation();
        }
    }

    private void popupImageResponseHandle(String response) {
        try {
            Debug.e("onSuccess popup image resp:", "-" + response);
            DashPopupImageInfo popupImageInfo = new Gson().fromJson(response, DashPopupImageInfo.class);
            // The popup is shown only when the status matches and the image URL is not empty; in
            // any other case this handler leaves the container untouched.
            if (popupImageInfo != null && Constant.STATUS_CODE.equalsIgnoreCase(popupImageInfo.getDistStatus())
                    && Utils.isNotEmpty(popupImageInfo.getDistImage())) {
                // Picasso loads the image in the background, so the container may become visible
                // before the image appears.
                Picasso.get().load(popupImageInfo.getDistImage()).into(ivPopupImage);
                framePopupImageContainer.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Agent eKYC: the dashboard shows the agent's KYC state next to its Update KYC link,
    // asked again whenever the dashboard comes back (after an eKYC screen closes).
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after the first onCreate, so the KYC status is asked for at
        // start and again on every return.
        apiManager.getKYCStatus(Constant.GET_KYC_STATUS, getCheckSumStringForGetKYCStatus());
    }

    private void kycStatusResponseHandle(String response) {
        try {
            Debug.e("onSuccess KYC status resp:", "-" + response);
            // The reply is read as a JSONObject; getString throws if StatusCode or KYCStatus is
            // missing, and the catch below only logs it.
            JSONObject kycStatus = new JSONObject(response);
            // The text combines the Update KYC label with the status value from the reply through
            // the dash_kyc_status format string.
            if (Constant.STATUS_CODE.equalsIgnoreCase(kycStatus.getString("StatusCode"))) {
                ((TextView) findViewById(R.id.tvDashUpdateKYC)).setText(getString(R.string.dash_kyc_status, getString(R.string.dash_update_kyc), kycStatus.getString("KYCStatus")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply arrives later through onApiListener and is handled by availableBalResponseHandle.
     */
    public void callAPIGetAvailableBal() {
        apiManager.getAvailableBalance(Constant.AVAILABLE_BAL);
    }

    public void startMakePaymentActivity() {
        startActivity(new Intent(this, MakePaymentWebViewV2Activity.class));
    }

    private void showLanguageDialog() {
        new AlertDialog.Builder(this)
                .setItems(LANGUAGE_NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The chosen index picks the code; the locale is applied and stored, then
                        // recreate rebuilds the activity so the new language takes effect, and
                        // onCreate then sends all of its start-up requests again.
                        LocaleHelper.setLocale(MainActivity.this, LANGUAGE_CODES[which]);
                        PreferenceManager.putLanguage(LANGUAGE_CODES[which]);
                        recreate();
                    }
                })
                .show();
    }

    private void loadDashboard() {
        // A new fragment replaces whatever is in frameContainer each time, so its balance and
        // distance start empty until the replies arrive.
        dashBoardAgentFragment = new DashBoardAgentFragmentNew();
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, dashBoardAgentFragment).commit();
    }

    @OnClick(R.id.tvDashboard)
    public void OnClickSideMenuDashboard() {
        drawer.closeDrawer(GravityCompat.START);
        // Reloading the fragment clears its balance, so a new balance request follows straight
        // away.
        loadDashboard();
        callAPIGetAvailableBal();
    }

    /**
     * The ledger screen with the manual debit/credit entries only.
     */
    @OnClick(R.id.tvManualDebitCreditLedger)
    public void OnClickManualDebitCreditLedger() {
        drawer.closeDrawer(GravityCompat.START);
        // The same ledger screen as tvLedgerReport, told by the isManualDebitCredit extra to list
        // the manual debit/credit entries.
        startActivity(new Intent(this, LedgerReportActivity.class).putExtra("isManualDebitCredit", true));
    }

    @OnClick(R.id.tvPayOnlineReport)
    public void OnClickDashPayOnlineReport() {
        drawer.closeDrawer(GravityCompat.START);
        startActivity(new Intent(this, PayOnlineReportWebViewActivity.class));
    }

    @OnClick(R.id.ivPopupImageClose)
    public void OnClickPopupImageClose() {
        // Only hides the container; the image is not asked for again until the activity is created
        // again.
        framePopupImageContainer.setVisibility(View.GONE);
    }

    private void initView() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toggle ties the toolbar's menu icon to the drawer; syncState sets the icon to the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        tvAppType.setText(Constant.DISTRIBUTOR);
        tvEmail.setText(PreferenceManager.getEmail());
        tvVersionName.setText("v " + "8.6" + " (" + 192 + ")");
        // Every view listed here goes through sideMenuClickListener; tvDashboard,
        // tvManualDebitCreditLedger and tvPayOnlineReport use @OnClick methods instead. A new row
        // needs both an entry here and a branch in the listener.
        View[] rows = {tvMakePayment, tvAutoCall, tvPaymentQueue, tvCollectPaymtList, tvEKYC, tvComplain, tvComplainList,
                tvNotification, ivDashNotification, tvManagePin, tvSalesReport, tvLedgerReport, tvAvailableBalance, tvLanguage, tvLogout};
        for (View row : rows) {
            row.setOnClickListener(sideMenuClickListener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the try block so the catch below can report a failure in any later
        // start-up step.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_main);
            ButterKnife.bind(this);
            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);
            initView();
            // The fragment must be in place before the balance request, because the balance and
            // location handlers write into it.
            loadDashboard();
            callAPIGetAvailableBal();
            apiManager.getDashboardPopupImage(Constant.GET_DASHBOARD_POPUP_IMAGE);
            // Runs last; it may stop at a permission request or the location alert without sending
            // anything.
            saveCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
