/*
 * Opens a pay-online report page inside a WebView and authenticates through the query string.
 * initView builds a timestamp, reads the device IP, computes a SHA-512 checksum over those values
 * plus the KCode and a decrypted salt, then loads a role-specific page with KCode, timestamp, IP
 * and checksum as parameters. The nested Client keeps one progress dialog in step with page loads
 * and keeps navigation inside the WebView, except for mailto links. A DownloadListener hands file
 * downloads to the system DownloadManager, which saves them to the public Downloads folder, and
 * asks for storage permission if enqueueing throws.
 */
package com.obvoria.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PayOnlineReportWebViewActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Shared with Client: initView shows the first dialog, onPageFinished dismisses it and sets it
     * to null, and onPageStarted builds a new one only while the field is null.
     */
    public ProgressDialog progressDialog;
    private WebSettings webSettings;
    public APIManager apiManager;
    public AlertMessages alertMessages;

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.pay_online_report));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            progressDialog = new ProgressDialog(this, R.style.MyProgressDialogStyle);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            Calendar calendar = Calendar.getInstance();
            // Produces fourteen digits in day, month, year, hour, minute, second order; Locale.US
            // keeps the digits ASCII whatever the device locale is.
            String currDateTime = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US).format(calendar.getTime());

            String IPAddress = Utils.GetIPAddress(true);

            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + IPAddress);

            // Fields are joined with "|" in the order KCode, timestamp, IP, salt. The same KCode,
            // timestamp and IP are sent in the URL below, so the checksum and the parameters must
            // come from the same values.
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + IPAddress + "|" +
                    Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));

            String checkSum = Utils.getSHA512(originalStr);
            String loadURL = "";

            // The literal "Distributor" is compared against the three role constants in order, and
            // the first equal one picks the base page; if none match, loadURL stays empty before
            // the query is appended.
            if ("Distributor".equalsIgnoreCase(Constant.AGENT)) {
                loadURL = "https://portal.example/Agent/PayOnlineReport.aspx?";
            } else if ("Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                loadURL = "https://portal.example/Distributor/PayOnlineReport.aspx?";
            } else if ("Distributor".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                loadURL = "https://portal.example/MD/PayOnlineReport.aspx?";
            }

            // The salt itself never appears in the URL; only the checksum derived from it does.
            loadURL = loadURL + "Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime +
                    "&ip=" + IPAddress + "&checksum=" + checkSum;

            Debug.e("call", "loadURL:" + loadURL);
            webSettings = webView.getSettings();
            // JavaScript is enabled for the portal page; wide viewport with overview mode opens
            // the page zoomed out to the screen width, and zooming is allowed.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webView.setWebViewClient(new Client());
            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);
            webView.loadUrl(loadURL);
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    try {
                        Debug.e("call", "onDownloadStart:" + url);
                        Debug.e("call", "mimeType:" + mimetype);
                        Debug.e("call", "userAgent:" + userAgent);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimetype);
                        // The WebView's cookies for this URL are copied onto the request so the
                        // DownloadManager fetch carries the same session as the page.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File...");
                        // The file name is guessed from the URL, Content-Disposition and MIME
                        // type, and the same guess is used for the notification title and for the
                        // file in the public Downloads directory.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        request.allowScanningByMediaScanner();
                        // The system notification stays visible while downloading and after
                        // completion.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        dm.enqueue(request);
                        Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                                Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Permission is requested only when enqueueing threw and
                        // WRITE_EXTERNAL_STORAGE is not granted; both branches show the same toast
                        // and use request code 110, and the download is not retried.
                        if (ContextCompat.checkSelfPermission(PayOnlineReportWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(PayOnlineReportWebViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                Toast.makeText(PayOnlineReportWebViewActivity.this.getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(PayOnlineReportWebViewActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                            } else {
                                Toast.makeText(PayOnlineReportWebViewActivity.this.getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(PayOnlineReportWebViewActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 110);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertMessages = new AlertMessages(PayOnlineReportWebViewActivity.this);
        try {
            setContentView(R.layout.activity_common_webview);
            ButterKnife.bind(this);
            apiManager = new APIManager(PayOnlineReportWebViewActivity.this);
            apiManager.setListner(onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads every navigation inside this same WebView and ties the progress dialog to page start
     * and finish.
     */
    public class Client extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                // Setting the field to null after dismissing lets onPageStarted create a fresh
                // dialog for the next page.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // The first page reuses the dialog initView already showed; isFinishing stops a
                // dialog from being shown over a closing activity.
                if (!isFinishing() && progressDialog == null) {
                    progressDialog = new ProgressDialog(PayOnlineReportWebViewActivity.this, R.style.MyProgressDialogStyle);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL that contains "mailto:" anywhere, not only as its scheme, goes to an
            // external app; if no app can handle it, the exception is only logged.
            if (url.contains("mailto:")) {
                try {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true for every URL means the WebView never navigates by itself; non-mailto
            // URLs reach it only through the explicit loadUrl above.
            return true;
        }
    }
}
