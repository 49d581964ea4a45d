/*
 * Shows a payment page in a WebView for the logged-in account and hands file downloads from that
 * page to the system DownloadManager. onCreate inflates the layout, binds the views, registers the
 * APIManager listener, then calls initToolbar and initView in that order, because both use the
 * bound views. initView hashes the account code, a timestamp, the device IP and a decrypted salt
 * with SHA-512, and puts the first three plus the hash into the page's query string. It then
 * configures and loads the WebView. The inner Client keeps navigation inside the WebView, sends
 * mailto links to other apps, and shares the progressDialog field with initView to show a loading
 * dialog for each page load.
 */
package com.obvoria.activity;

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

public class CollectPaymentWebViewActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    public AlertMessages alertMessages;
    public APIManager apiManager;
    /**
     * Shared by initView and Client: non-null while a loading dialog exists, and set back to null
     * when a page finishes so the next page start creates a fresh dialog.
     */
    public ProgressDialog progressDialog;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private WebSettings webSettings;
    @BindView(R.id.webView)
    WebView webView;

    /**
     * Both the Up arrow and the toolbar's navigation click are routed to onBackPressed.
     */
    private void initToolbar() {
        this.mToolbar.setTitle(getString(R.string.collect_payment));
        setSupportActionBar(this.mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CollectPaymentWebViewActivity.this.onBackPressed();
            }
        });
    }

    private void initView() {
        String loadURL;
        // Any exception during setup is printed and swallowed, so onCreate carries on.
        try {
            // Autofill is turned off only on API 26 and newer, where the autofill framework
            // exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            // Because this dialog is already set when the first load starts, Client.onPageStarted
            // does not create a second one for that load.
            this.progressDialog = new ProgressDialog(this, R.style.MyProgressDialogStyle);
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.show();
            Calendar cal = Calendar.getInstance();
            // Gives a 14-digit stamp: day, month, four-digit year, 24-hour hour, minutes, seconds.
            // Locale.US keeps the digits ASCII whatever the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US);
            String currDateTime = simpleDateFormat.format(cal.getTime());
            String IPAddress = Utils.GetIPAddress(true);
            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + IPAddress);
            // Fields are joined with "|". The salt goes only into the hashed string, while the
            // code, timestamp and IP appear both in the hash input and in the URL.
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + IPAddress + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));
            String checkSum = Utils.getSHA512(originalStr);
            // Picks the Distributor or the MD page path by comparing the constants with
            // "Distributor"; when neither matches, an empty URL is loaded.
            if ("Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                loadURL = "https://portal.example/Distributor/ConfirmPaymentnew.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;
            } else if ("Distributor".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                loadURL = "https://portal.example/MD/ConfirmPaymentnew.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + IPAddress + "&checksum=" + checkSum;
            } else {
                loadURL = "";
            }
            Debug.e("call", "loadURL:" + loadURL);
            this.webSettings = this.webView.getSettings();
            // JavaScript and file access are enabled, and the wide viewport with overview mode
            // scales the page to the screen width.
            this.webSettings.setJavaScriptEnabled(true);
            this.webSettings.setLoadWithOverviewMode(true);
            this.webSettings.setAllowFileAccess(true);
            this.webSettings.setUseWideViewPort(true);
            this.webSettings.setDisplayZoomControls(true);
            // Client is installed before loadUrl, so the start and finish callbacks of the first
            // load reach it.
            this.webView.setWebViewClient(new Client());
            this.webView.setWebChromeClient(new WebChromeClient());
            this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            this.webView.setScrollbarFadingEnabled(false);
            this.webView.loadUrl(loadURL);
            // The download listener is attached after loadUrl and applies to downloads the page
            // starts later.
            this.webView.setDownloadListener(new DownloadListener() {
                @Override // android.webkit.DownloadListener
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    try {
                        Debug.e("call", "onDownloadStart:" + url);
                        Debug.e("call", "mimeType:" + mimetype);
                        Debug.e("call", "userAgent:" + userAgent);
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                        request.setMimeType(mimetype);
                        // The WebView's cookies for the URL and its user agent are copied onto the
                        // request, so DownloadManager fetches the file in the same session.
                        String cookies = CookieManager.getInstance().getCookie(url);
                        request.addRequestHeader("cookie", cookies);
                        request.addRequestHeader("User-Agent", userAgent);
                        request.setDescription("Downloading File...");
                        // The name is guessed from the URL, Content-Disposition and MIME type, and
                        // is used as both the notification title and the file name in the public
                        // Downloads folder.
                        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
                        request.allowScanningByMediaScanner();
                        // The notification stays shown after the download finishes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));
                        // "download" is the value of Context.DOWNLOAD_SERVICE.
                        DownloadManager dm = (DownloadManager) CollectPaymentWebViewActivity.this.getSystemService("download");
                        dm.enqueue(request);
                        Toast.makeText(CollectPaymentWebViewActivity.this.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (ContextCompat.checkSelfPermission(CollectPaymentWebViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(CollectPaymentWebViewActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                Toast.makeText(CollectPaymentWebViewActivity.this.getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                                ActivityCompat.requestPermissions(CollectPaymentWebViewActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
                                return;
                            }
                            Toast.makeText(CollectPaymentWebViewActivity.this.getBaseContext(), "Please allow storage permission.", Toast.LENGTH_LONG).show();
                            ActivityCompat.requestPermissions(CollectPaymentWebViewActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 110);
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
        this.alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_common_webview);
            ButterKnife.bind(this);
            this.apiManager = new APIManager(this);
            this.apiManager.setListner(this.onApiListener);
            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class Client extends WebViewClient {
        public Client() {
        }

        @Override // android.webkit.WebViewClient
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("mailto:")) {
                Intent emailIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    view.getContext().startActivity(emailIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override // android.webkit.WebViewClient
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                // A dialog is created only when none exists and the activity is not finishing, so
                // redirects do not stack dialogs and none is shown on a closing window.
                if (!CollectPaymentWebViewActivity.this.isFinishing() && CollectPaymentWebViewActivity.this.progressDialog == null) {
                    CollectPaymentWebViewActivity.this.progressDialog = new ProgressDialog(CollectPaymentWebViewActivity.this, R.style.MyProgressDialogStyle);
                    CollectPaymentWebViewActivity.this.progressDialog.setMessage("Loading...");
                    CollectPaymentWebViewActivity.this.progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override // android.webkit.WebViewClient
        public void onPageFinished(WebView view, String url) {
            try {
                if (CollectPaymentWebViewActivity.this.progressDialog.isShowing()) {
                    CollectPaymentWebViewActivity.this.progressDialog.dismiss();
                    CollectPaymentWebViewActivity.this.progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
