/*
 * Shows the KYC update page through CommonWebViewServiceActivity, which gets only the title and
 * page name from here, and adds document upload. While the system chooser is open, the
 * WebChromeClient keeps the WebView's file callback in mFilePathCallback. onActivityResult then
 * answers that callback with the chosen Uri, or null, and clears it.
 */
package com.obvoria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obvoria.R;

/**
 * The agent's KYC update page, signed in like the other portal pages. The page asks for
 * documents, so file inputs open the system chooser.
 */
public class KYCUpdateWebViewActivity extends CommonWebViewServiceActivity {

    /**
     * Marks results that come from the chooser; results with other codes go to the parent class.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Not null only while a chooser is open and still waiting for its answer.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    protected int getPageTitle() {
        return R.string.web_tbar_update_kyc;
    }

    @Override
    protected String getPageName() {
        return "KYCUpdate";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which is where webView must already exist.
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A request still pending is answered first; WebView takes one answer per callback.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any file type is accepted, and only the single returned Uri is read from the
                // result.
                contentSelectionIntent.setType("*/*");
                startActivityForResult(Intent.createChooser(contentSelectionIntent, "Document Chooser"), INPUT_FILE_REQUEST_CODE);
                // Returning true tells the WebView that this code will answer the callback.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] result = null;
            // A cancelled or empty result is answered with null, meaning no file; because the
            // callback is still answered and cleared, the page's file input works again on the
            // next tap.
            if (resultCode == RESULT_OK && data != null && data.getDataString() != null) {
                result = new Uri[]{Uri.parse(data.getDataString())};
            }
            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
