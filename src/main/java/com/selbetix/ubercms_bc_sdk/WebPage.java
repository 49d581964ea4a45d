/*
 * Shows the page named by the "URL" extra in a WebView, with the view hidden behind a progress bar
 * while loading. showWebView installs the clients and settings and then calls loadURL, which shows
 * the bar and starts the load. CustomWebChromeClient swaps back to the page when progress reaches
 * 100. Links are loaded inside the same view.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebPage extends Activity {
	private Context context;
	private WebView webView;
	private String url;
	private ProgressBar progressBar;
	private WebSettings webSettings;

	public class CustomWebChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int progress) {
			// A progress of exactly 100 is the only thing that hides the bar again.
			if (progress == 100) {
				setProgressBarVisible(WebPage.this, false);
			}
		}
	}

	public class CustomWebClient extends WebViewClient {
		private CustomWebClient() {
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadUrl("");
		}

		/**
		 * Every navigation is loaded in this view and true is returned so the system does not
		 * handle it; the scale is reset to 100 percent each time.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String str) {
			view.loadUrl(str);
			webView.setInitialScale(100);
			return true;
		}
	}

	private void loadURL() {
		progressBarVisible(true);
		// The back/forward history is cleared before each load.
		webView.clearHistory();
		webView.loadUrl(url);
	}

	private void progressBarVisible(boolean boo) {
		if (boo) {
			webView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		}
	}

	public static void setProgressBarVisible(WebPage webPage, boolean boo) {
		webPage.progressBarVisible(boo);
	}

	private void showWebView() {
		webView.setWebViewClient(new CustomWebClient());
		webView.setInitialScale(100);
		webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(true);
		// JavaScript is on, while saved passwords and form data are off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebChromeClient(new CustomWebChromeClient());
		loadURL();
	}

	/**
	 * Only the default behaviour runs, so Back finishes the activity instead of going back in the
	 * web history.
	 */
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		context = WebPage.this;
		webView = (WebView) findViewById(R.id.wv_page);
		progressBar = (ProgressBar) findViewById(R.id.pb_page);
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("URL");
		}

		showWebView();

	}

	public static WebView getWebView(WebPage webPage) {
		return webPage.webView;
	}

}
