/*
 * Shows the auto call web page inside a WebView. onCreate binds the views, gives a new API manager
 * the screen's listener, then builds the toolbar and calls initView, which shows a progress
 * dialog, builds a checksummed URL from the stored kcode and the current time, and loads it. The
 * inner Client shares the progressDialog field with initView: it dismisses and clears the dialog
 * when a page finishes and makes a new one when the next page starts. Setup exceptions are
 * printed, not shown to the user.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class AutoCallWebViewActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView webView;
    public AlertMessages alertMessages;
    public APIManager apiManager;
    private WebSettings webSettings;
    /**
     * Null between page loads; Client treats null as the signal to create a new dialog on the next
     * onPageStarted.
     */
    public ProgressDialog progressDialog;

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.auto_call));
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
            progressDialog = new ProgressDialog(AutoCallWebViewActivity.this, R.style.MyProgressDialogStyle);
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }

            // The pattern gives a 14-digit string: two-digit day and month, four-digit year, then
            // 24-hour hours, minutes and seconds; Locale.US keeps the digits ASCII so the hash and
            // the query see the same text.
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat dataFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US);
            String currDateTime = dataFormat.format(calendar.getTime());

            Debug.e("call", "currDateTime:" + currDateTime);
            // Checksum is SHA-512 of "kcode|datetime|salt"
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_CALL_SALT_KEY));
            // The same currDateTime goes into both the hash and the ddt parameter, so the query
            // carries exactly what was hashed; the salt itself is never put in the URL.
            String encStrSHA512 = Utils.getSHA512(originalStr);
            String url = "https://ivr.example/API/IVR.aspx?Kcode="+PreferenceManager.getKCode()+"&ddt="+currDateTime+"&checksum="+encStrSHA512;

            Debug.e("call", "loadURL:"+url);

            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);

            webView.setWebViewClient(new Client());
            webView.setWebChromeClient(new WebChromeClient());
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(false);

            webView.loadUrl(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class Client extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            try {
                if (!isFinishing()) {
                    // The dialog from initView is still set during the first load, so only later
                    // loads create one here.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AutoCallWebViewActivity.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Any URL containing mailto: anywhere, not only as its scheme, goes to an outside app
            // through ACTION_VIEW; if no app handles it the error is printed and the WebView still
            // does not load it.
            if(url.contains("mailto:"))
            {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            else
            {
                // Every other link, whatever its scheme, loads in this same WebView, and returning
                // true stops the system from opening it elsewhere.
                view.loadUrl(url);
                return true;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertMessages = new AlertMessages(this);

        try {
            // The layout must be set before ButterKnife.bind, which looks up toolbar and webView
            // in it, and before initToolbar and initView use them.
            setContentView(R.layout.activity_common_webview);
            ButterKnife.bind(this);

            apiManager = new APIManager(this);
            apiManager.setListner(onApiListener);

            initToolbar();
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
