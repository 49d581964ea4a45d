/*
 * Shows the result of the confirmation step, plays a sound for it, and returns the payment result
 * to the caller. onCreate calls showData, which reads Globals.confirmresponse: status code 10000
 * counts as success, and any other code shows the server's message. Sound plays only when
 * notification-policy access is granted. Without it the settings screen opens, and
 * onActivityResult retries with the stored audio id. The print button closes the screen using
 * Globals.paymentResponse, which ReferenceScreen's confirmationTask stores.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponse;
import com.selbetix.ubercms_bc_sdk.cmsdata.PaymentResponseModel;
import com.selbetix.ubercms_bc_sdk.data.GeneralResponse;
import com.selbetix.ubercms_bc_sdk.utils.Globals;
import com.selbetix.ubercms_bc_sdk.utils.Utils;

public class Successscreen extends Activity {

    private TextView headingTv;
    private TextView statusTv;
    private TextView transIdTv;
    private TextView balanceTv;
    private TextView balanceETv;
    private ImageView statusIv;
    private Button printBtn;
    private long status;
    /**
     * Request code for the notification-policy settings screen, matched in onActivityResult.
     */
    public static final int DND_REQUEST = 1;
    private LinearLayout mainLayout;
    private LinearLayout miniStatementLayout;
    private ListView miniStatementLv;
    private Context context;
    private TextView versionTv;
    private int audioId;
    private int type;
    private boolean isSuccess = true;
    private View.OnClickListener listener = new View.OnClickListener() {

        public void onClick(View view) {
            if (view.getId() == R.id.btn_print_receipt) {
                close(Globals.paymentResponse);
            }
        }

    };

    /**
     * TRANS_STATUS comes from response.isStatus(), but the activity result is RESULT_OK whatever
     * the status. TXN_ID and TRANS_TIMESTAMP are added only when the response has data and the
     * values pass Utils.isValidString.
     */
    public void close(PaymentResponse response) {
        Utils.logD("close : " + response.toString());
        String message = response.getMessage();
        Toast.makeText(context, "message :" + message, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("TRANS_STATUS", response.isStatus());
        Utils.logD("TRANS_STATUS : true");
        intent.putExtra("MESSAGE", message);
        Utils.logD("MESSAGE : " + message);
        PaymentResponseModel paymentResponseModel = response.getData();
        if (paymentResponseModel != null) {
            String txnid = paymentResponseModel.getMerchantTxnId();
            if (Utils.isValidString(txnid)) {
                intent.putExtra("TXN_ID", txnid);
                Utils.logD("TX_ID : " + txnid);
            }
            String tim = paymentResponseModel.getTransactionTimestamp();
            if (Utils.isValidString(tim)) {
                intent.putExtra("TRANS_TIMESTAMP", tim);
                Utils.logD("TRANS_TIMESTAMP : " + tim);
            }
        }
        Utils.logD("Result ok");
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * The access check calls a NotificationManager method that exists only from API 23. Any
     * exception, including a missing settings activity, is logged and the sound is skipped.
     */
    private void play(int rawid) {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                Utils.playAudioList(context, rawid);
            } else {
                try {
                    // DND_REQUEST ties the settings screen's return to onActivityResult, which
                    // replays the sound.
                    startActivityForResult(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"), DND_REQUEST);
                } catch (Exception e) {
                    Utils.logE(e.toString());
                }
            }
        } catch (Exception e) {
            Utils.logE(e.toString());
        }
    }

    private void showData() {
        // With no confirmation response nothing is shown or played, and the print button keeps its
        // layout visibility.
        if (Globals.confirmresponse != null) {
            mainLayout.setVisibility(View.VISIBLE);
            GeneralResponse generalResponse = Globals.confirmresponse;
            if (generalResponse != null) {
                status = generalResponse.getStatusCode();
                // Only the exact code 10000 sets isSuccess; any other code takes the failure
                // branch.
                isSuccess = status == 10000;
            }
            if (isSuccess) {
                statusTv.setText(getString(R.string.success));
                if (statusIv != null) {
                    statusIv.setImageResource(R.drawable.right_icon);
                }
                // audioId is kept in a field so onActivityResult can play the same sound after
                // access is granted.
                audioId = R.raw.msgs;
            } else {
                statusTv.setText(Globals.confirmresponse.getMessage());
                audioId = R.raw.beep;
            }
            play(audioId);
            printBtn.setVisibility(View.VISIBLE);
        }

    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_screen);
        context = Successscreen.this;
        versionTv = (TextView) findViewById(R.id.tv_version);
        String aVersion = Utils.getVersion(context);
        if (Utils.isValidString(aVersion)) {
            versionTv.setText("Version : " + aVersion);
        }
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        statusTv = (TextView) findViewById(R.id.tv_status_msg);
        printBtn = (Button) findViewById(R.id.btn_print_receipt);
        printBtn.setOnClickListener(listener);
        showData();

    }

    /**
     * The sound is retried only when the settings screen returns RESULT_OK for DND_REQUEST.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DND_REQUEST) {
            if (resultCode == RESULT_OK) {
                play(audioId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
