/*
 * Builds a signed address for one portal page chosen by the serviceType extra and loads it in a
 * WebView that keeps page links inside the screen. onCreate reads the extra, sets the toolbar
 * title from it and calls initView, which shows a progress dialog, computes the checksum and
 * starts the load. The inner Client shares the activity's progressDialog field: it opens a new
 * dialog when a page starts and none exists, and dismisses and clears it when a page finishes.
 * Back and the toolbar arrow both step through web history before leaving.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.obvoria.R;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Opens one web service of the dashboard tiles inside a WebView, signed in the same way as the
 * make-payment page (Kcode, date-time, IP and a SHA-512 checksum). The int extra serviceType
 * picks the page: 1 balance transfer, 2 e-PAN card, 3 BBPS, 4 credit-card bill, 5 IRCTC,
 * 6 Airtel CMS, 7 flight booking, 8 bill pay.
 */
public class CommonWebViewServiceActivity extends BaseActivity {

    /**
     * Both arrays are indexed directly by serviceType, so serviceType 3 gives the name "BBPS" and
     * the title at index 3. Entry 0 pairs with the extra's default and has title id 0, which
     * getString cannot resolve. A value outside 0..8 throws ArrayIndexOutOfBoundsException. Either
     * case ends in onCreate's catch as an error message.
     */
    private static final String[] SERVICE_PAGES = {"", "BalanceTransfer", "EPanCard", "BBPS", "CreditCardBill", "IRCTC", "AirtelCMS", "FlightBooking", "BillPay"};
    private static final int[] SERVICE_TITLES = {0, R.string.web_tbar_balance_transfer, R.string.web_tbar_epan_card, R.string.web_tbar_bbps, R.string.web_tbar_credit_card_bill,
            R.string.web_tbar_irctc, R.string.web_tbar_airtel_cms, R.string.web_tbar_flight_booking, R.string.web_tbar_bill_pay};

    /**
     * Shared with Client: null means no dialog exists, which is how onPageStarted decides to open
     * one.
     */
    public ProgressDialog progressDialog;
    public AlertMessages alertMessages;
    Toolbar mToolbar;
    WebView webView;
    public int serviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(CommonWebViewServiceActivity.this);
        try {
            setContentView(R.layout.activity_common_webview);
            mToolbar = findViewById(R.id.toolbar);
            webView = findViewById(R.id.webView);
            // Read before initToolbar and initView, since both index the page arrays with it.
            serviceType = getIntent().getIntExtra("serviceType", 0);
            initToolbar();
            initView();
        } catch (Exception e) {
            // Any failure while building the screen, including a bad serviceType index, is shown
            // as a message instead of closing the activity.
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    /** The toolbar title of the page. */
    protected int getPageTitle() {
        return SERVICE_TITLES[serviceType];
    }

    /** The page's name on the portal, as in .../AppLogin/Agent/<name>.aspx. */
    protected String getPageName() {
        return SERVICE_PAGES[serviceType];
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(getPageTitle()));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The arrow routes through onBackPressed, so it too goes back in web history first.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // Shown before the load starts; Client's onPageStarted finds it non-null and does not open
        // a second one.
        progressDialog = new ProgressDialog(this, R.style.MyProgressDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.disableAutoFill(this);
        }
        // Fourteen digits: day, month, four-digit year, then 24-hour hours, minutes and seconds,
        // with no separators. Locale.US keeps the digits ASCII whatever the device locale.
        String currDateTime = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(Calendar.getInstance().getTime());
        String ip = Utils.GetIPAddress(true);
        // The hashed string joins PreferenceManager.getKCode(), the time, the IP and the decrypted
        // salt with '|'. The URL carries the first three and only the SHA-512 of the whole string,
        // so currDateTime and ip must be the same values in both places.
        String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + ip + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));
        String loadURL = "https://portal.example/AppLogin/Agent/" + getPageName() + ".aspx?Kcode=" + PreferenceManager.getKCode()
                + "&ddt=" + currDateTime + "&ip=" + ip + "&checksum=" + Utils.getSHA512(originalStr);
        Debug.e("call", "loadURL:" + loadURL);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Without a WebViewClient the WebView hands link taps to other apps; Client keeps them in
        // this view.
        webView.setWebViewClient(new Client());
        webView.loadUrl(loadURL);
    }

    public class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, tel and upi links go to an outside app; pages stay in this view.
            if (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("upi:")) {
                // A link with no app to handle it throws here; the exception is only printed, and
                // returning true still consumes the link.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Every other URL is loaded into the same view, and returning true tells the WebView
            // the load was handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipped while the activity is finishing, so no dialog opens on a closing window.
            // Also skipped when a dialog already exists, as on the first load from initView.
            if (!isFinishing() && progressDialog == null) {
                progressDialog = new ProgressDialog(CommonWebViewServiceActivity.this, R.style.MyProgressDialogStyle);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when it was not showing, so the next onPageStarted opens a fresh
            // dialog.
            progressDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first, then leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
