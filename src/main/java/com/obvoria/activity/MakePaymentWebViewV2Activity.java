/*
 * Shows a payment page inside a WebView and signs the user in through a URL that carries the
 * stored code, the current time, the device IP and a SHA-512 checksum of those values plus a salt.
 * onCreate binds the views and sets up the toolbar, then initView builds and loads the URL while a
 * progress dialog is shown. Client keeps navigation inside the WebView, except for URLs containing
 * mailto:, and shows or hides the dialog as pages start and finish. ChromeClient answers the
 * page's file inputs by launching an image picker, and onActivityResult hands the chosen image
 * back through the stored callback.
 */
package com.obvoria.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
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
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MakePaymentWebViewV2Activity extends BaseActivity {

    /**
     * Shared by initView and Client: it is created at start, dismissed and set to null when a page
     * finishes, and recreated by onPageStarted only while it is null.
     */
    public ProgressDialog progressDialog;
    private WebSettings webSettings;
    /**
     * Used as the result when the picker returns no intent data; a null value skips that fallback.
     */
    private String mCameraPhotoPath;
    /**
     * Both request codes are 1, so a result from either chooser reaches the same branch in
     * onActivityResult, which delivers it only when mFilePathCallback is set.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private ValueCallback<Uri> mUploadMessage;
    private Uri mCapturedImageURI = null;
    /**
     * Pending callback from onShowFileChooser; it is cleared after onActivityResult delivers a
     * value, so each request gets a single answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;


    /**
     * Objects
     */
    public APIManager apiManager;
    public AlertMessages alertMessages;
    /**
     * Layout
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView webView;

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Creates a uniquely named JPEG in the public Pictures directory: JPEG_ plus the current time
     * in yyyyMMdd_HHmmss form, then a random suffix added by createTempFile. Throws IOException if
     * the file cannot be created.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

    /**
     * These static accessors let the inner client classes read and replace the activity's callback
     * and image URI through an explicit instance; each setter returns the value it stored.
     */
    public static ValueCallback getFilePathCallback(MakePaymentWebViewV2Activity instance) {
        return instance.mFilePathCallback;
    }

    public static ValueCallback setFilePathCallback(MakePaymentWebViewV2Activity instance, ValueCallback filePathCallback) {
        instance.mFilePathCallback = filePathCallback;
        return filePathCallback;
    }

    public static ValueCallback setUploadMessage(MakePaymentWebViewV2Activity instance, ValueCallback uploadMessage) {
        instance.mUploadMessage = uploadMessage;
        return uploadMessage;
    }

    public static Uri getCapturedImageURI(MakePaymentWebViewV2Activity instance) {
        return instance.mCapturedImageURI;
    }

    public static Uri setCapturedImageURI(MakePaymentWebViewV2Activity instance, Uri capturedImageURI) {
        instance.mCapturedImageURI = capturedImageURI;
        return capturedImageURI;
    }

    /**
     * Toolbar
     */
    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.make_paymt_tbar_make_payment));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The navigation icon calls onBackPressed, so it acts like the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // The dialog shown here is the one that onPageFinished dismisses after the first page
            // load.
            progressDialog = new ProgressDialog(this, R.style.MyProgressDialogStyle);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // Disabling autofill applies only from API 26 (O) onward, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the 14-digit ddMMyyyyHHmmss timestamp in Western digits in any
            // locale. The same string feeds both the checksum and the ddt parameter, so both must
            // come from this single call.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.US);
            String currDateTime = simpleDateFormat.format(calendar.getTime());
            String ip = Utils.GetIPAddress(true);
            Debug.e("call", "currDateTime:" + currDateTime);
            Debug.e("call", "IPAddress:" + ip);

            // The checksum input joins the code, timestamp, IP and decrypted salt with '|'. The
            // salt appears only inside the hash, so the other three parts must match the URL
            // parameters exactly.
            String originalStr = PreferenceManager.getKCode() + "|" + currDateTime + "|" + ip + "|" + Utils.GetDecryptStr(getString(R.string.AUTO_LOGIN_MAKE_PAYMENT_SALT_KEY));
            String encryptedStr = Utils.getSHA512(originalStr);


            // The first matching branch picks the page path; every branch appends the same Kcode,
            // ddt, ip and checksum parameters.
            String loadURL = "";
            if ("Distributor".equalsIgnoreCase(Constant.AGENT)) {
                loadURL = "https://portal.example/AppLogin/Agent/MakePayment.aspx?Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + ip + "&checksum=" + encryptedStr;
            } else if ("Distributor".equalsIgnoreCase(Constant.DISTRIBUTOR)) {
                loadURL = "https://portal.example/Distributor/MakePaymentNew.aspx?MR=T&Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + ip + "&checksum=" + encryptedStr;
            } else if ("Distributor".equalsIgnoreCase(Constant.MASTER_DISTRIBUTOR)) {
                loadURL = "https://portal.example/MD/MakePaymentNew.aspx?MR=T&Kcode=" + PreferenceManager.getKCode() + "&ddt=" + currDateTime + "&ip=" + ip + "&checksum=" + encryptedStr;
            }

            Debug.e("call", "loadURL:" + loadURL);

            webSettings = webView.getSettings();
            // JavaScript and file access are enabled for the page, wide viewport with overview
            // mode fits the page to the screen width, and zoom controls are shown.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            // The clients are set before loadUrl so that the first page's start and finish events
            // reach Client.
            webView.setWebViewClient(new Client());
            webView.setWebChromeClient (new ChromeClient());
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.loadUrl(loadURL );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class ChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser (WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // A request that is still waiting is answered with null before the new callback
            // replaces it, so no earlier callback is left without a value.
            if (getFilePathCallback(MakePaymentWebViewV2Activity.this) != null) {
                getFilePathCallback(MakePaymentWebViewV2Activity.this).onReceiveValue(null);
            }
            setFilePathCallback(MakePaymentWebViewV2Activity.this, filePathCallback);
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            // Initialize list of intents
            Intent[] intentArray = new Intent[0];

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);      // Combines list of intents in chooser intent
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");          // Adds custom title for the chooser intent
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);        // Adds initial intents to it
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);        // Start the activity to fetch result
            // Returning true tells the WebView that this method now owns the callback and will
            // deliver the result.
            return true;
        }

        // Legacy file chooser callback without an accept type
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "");
        }

        // Legacy file chooser callback with accept type and capture hint
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooser(uploadMsg, acceptType);
        }

        /**
         * Stores the callback and prepares a file under Pictures/AndroidExampleFolder named IMG_
         * plus the current milliseconds. It then offers a chooser whose extra entry is a camera
         * capture that writes to that file; acceptType does not change the intents.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            setUploadMessage(MakePaymentWebViewV2Activity.this, uploadMsg);
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
            // mkdirs also creates any missing parent directories.
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }

            File file = new File(
                    imageStorageDir + File.separator + "IMG_"
                            + String.valueOf(System.currentTimeMillis())
                            + ".jpg");

            setCapturedImageURI(MakePaymentWebViewV2Activity.this, Uri.fromFile(file));

            Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCapturedImageURI(MakePaymentWebViewV2Activity.this));

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            // The camera intent appears alongside the content picker as an initial intent.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the array-callback path is handled here; any other result, or a result with no
        // pending callback, goes to the superclass.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {

            Uri[] result = null;

            // A cancelled or failed pick leaves result null, which still completes the page's
            // pending request.
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    // No intent data: fall back to the camera photo path
                    if (mCameraPhotoPath != null) {
                        result = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    // getDataString gives the picked item's URI as text, and that text is wrapped
                    // in a one-element array.
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }

            }

            mFilePathCallback.onReceiveValue(result);
            // Cleared so that a later chooser cannot answer a request that has already completed.
            mFilePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    public class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            // Any URL containing mailto: goes to an external app. If no app can handle it, the
            // exception is printed and the WebView stays on its current page.
            if (url.contains("mailto:")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    view.getContext().startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                return true;
            } else {
                // All other URLs load in this WebView; returning true stops the WebView from also
                // handling the navigation itself.
                view.loadUrl(url);
                return true;
            }

        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon) {
            try {
                // Skips creating a dialog while the activity is finishing, so no dialog is shown
                // on a closing window.
                if (!isFinishing()) {
                    // A page that starts while a dialog is already showing reuses it, so several
                    // starts in one load do not stack dialogs.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(MakePaymentWebViewV2Activity.this, R.style.MyProgressDialogStyle);
                        progressDialog.setMessage("Loading...");
                        progressDialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished (WebView view, String url) {
            try {
                // If no dialog exists, this call throws and the catch prints the stack trace.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Every key, back included, is handled by the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertMessages is created before the try block, so it exists even if inflation or binding
        // fails.
        alertMessages = new AlertMessages(MakePaymentWebViewV2Activity.this);
        try {
            setContentView(R.layout.activity_common_webview);
            // bind must follow setContentView so that mToolbar and webView can be found, and
            // initToolbar and initView both rely on those fields.
            ButterKnife.bind(this);
            apiManager = new APIManager(MakePaymentWebViewV2Activity.this);
            apiManager.setListner(onApiListener);


            initToolbar();
            initView();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
