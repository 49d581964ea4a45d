/*
 * Shows one notification fetched from the server. onCreate inflates and binds the layout, reads
 * the isFromNotification extra, registers onApiListener with a new APIManager, sets up the toolbar
 * and then requests GET_NOTIFICATION. When that request succeeds, the listener passes the JSON to
 * getNotificationResponseHandle, which fills the title, description and image views and saves the
 * image URL through PreferenceManager. The failure and finish callbacks do nothing, so the views
 * keep their layout content if the call does not succeed. Exceptions thrown during setup or
 * parsing are shown through alertMessages.
 */
package com.obvoria.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obvoria.R;
import com.obvoria.apicall.APIManager;
import com.obvoria.gson.resp.NotificationInfo;
import com.obvoria.utils.AlertMessages;
import com.obvoria.utils.Constant;
import com.obvoria.utils.Debug;
import com.obvoria.utils.LocaleHelper;
import com.obvoria.utils.PreferenceManager;
import com.obvoria.utils.Utils;
import com.squareup.picasso.Picasso;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.ivNotification)
    ImageView ivNotification;

    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;

    @BindView(R.id.tvDescription)
    AppCompatTextView tvDescription;

    public APIManager apiManager;
    /**
     * Read from the launching intent; together with an empty KCode it hides the toolbar's up
     * button.
     */
    public boolean fromNotification;
    public AlertMessages alertMessages;

    /**
     * Only onApiSuccess does any work, and only for the GET_NOTIFICATION request code; any other
     * code reaching this listener is dropped.
     */
    public APIManager.onApiListener onApiListener = new APIManager.onApiListener() {
        @Override
        public void onApiFailure(int requestCode, int statusCode, String data) {

        }

        @Override
        public void onApiSuccess(int requestCode, int statusCode, String data) {
            if (requestCode == Constant.GET_NOTIFICATION) {
                getNotificationResponseHandle(data);
            }
        }

        @Override
        public void onApiFinish(int requestCode, int statusCode, String data) {

        }
    };

    private void getNotificationResponseHandle(String response) {
        try {
            // A null result, which Gson returns for empty input, leaves every view untouched.
            NotificationInfo notificationInfo = new Gson().fromJson(response, NotificationInfo.class);
            if (notificationInfo != null) {
                Debug.e("call", "Title:" + notificationInfo.Title);
                // Empty or missing fields become "" so setText never receives null.
                tvTitle.setText((Utils.isNotEmpty(notificationInfo.Title)) ? notificationInfo.Title : "");
                tvDescription.setText((Utils.isNotEmpty(notificationInfo.Description)) ? notificationInfo.Description : "");
                // An empty or missing ImageURL is passed to Picasso as null, which loads nothing and
                // leaves the view without an image.
                Picasso.get().load(Utils.isNotEmpty(notificationInfo.ImageURL) ? notificationInfo.ImageURL : null).into(ivNotification);
                // The stored URL is overwritten on every successful parse, and an empty ImageURL
                // stores "" rather than keeping the earlier value.
                PreferenceManager.putLastNotificationURL((Utils.isNotEmpty(notificationInfo.ImageURL)) ? notificationInfo.ImageURL : "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating with "" turns a null exception message into the text "null" rather
            // than passing null to the alert.
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    private void initToolbar() {
        mToolbar.setTitle(getString(R.string.notification));
        setSupportActionBar(mToolbar);
        // No way back when opened from a notification without a logged-in user
        boolean showHome = !(fromNotification && Utils.isEmpty(PreferenceManager.getKCode()));
        getSupportActionBar().setDisplayHomeAsUpEnabled(showHome);
        getSupportActionBar().setDisplayShowHomeEnabled(showHome);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        try {
            // Disabling autofill is only attempted on API 26 and above, where the autofill
            // framework exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.disableAutoFill(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper returns, so getString and other
        // resource lookups in this activity resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is created before the try block so that the catch below can use it even when
        // inflation or binding fails.
        alertMessages = new AlertMessages(this);
        try {
            setContentView(R.layout.activity_notification);
            ButterKnife.bind(this);
            // This defaults to false when the extra is absent, so the up button stays visible
            // unless the launcher set the flag.
            fromNotification = getIntent().getBooleanExtra("isFromNotification", false);
            apiManager = new APIManager(NotificationActivity.this);
            apiManager.setListner(onApiListener);
            // initToolbar reads fromNotification and the bound mToolbar, so the extra read and
            // ButterKnife.bind must come first.
            initToolbar();
            initView();
            // The request is issued last, after the views are bound, because the success handler
            // writes straight into them.
            apiManager.getNotification(Constant.GET_NOTIFICATION);
        } catch (Exception e) {
            e.printStackTrace();
            alertMessages.showCustomErrorMessage("" + e.getMessage());
        }
    }
}
