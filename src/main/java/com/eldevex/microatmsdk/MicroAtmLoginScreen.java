/*
 * Validates the caller's extras in onCreate, posts the login form on a single background thread
 * and returns to the main thread through handler. A successful login sets up the Bluetooth reader
 * link, then starts ReadCardActivity with every caller extra plus SESSION_TOKEN. onActivityResult
 * passes that screen's result straight back to the caller; every other outcome shows an error
 * instead.
 */
package com.eldevex.microatmsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eldevex.microatmsdk.custom.CustomAlertDialog;
import com.eldevex.microatmsdk.utils.HostApi;
import com.eldevex.microatmsdk.utils.Utils;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the micro-ATM SDK. Extras in: MERCHANT_USERID, MERCHANT_PASSWORD, SUPER_MERCHANTID,
 * IMEI, LATITUDE, LONGITUDE, MOBILE_NUMBER, AMOUNT, TXN_ID, TYPE (2 cash withdrawal, 4 balance
 * enquiry), MICROATM_MANUFACTURER (2 = DorvaFen reader). It logs the merchant in at the host, then
 * ReadCardActivity finds the reader, reads the card and PIN and has the host authorise it; that
 * result (TRANS_STATUS, MESSAGE, TRANS_AMOUNT, BALANCE_AMOUNT, RRN, CARD_NAME, BANK_NAME,
 * CARD_TYPE, TERMINAL_ID, TXN_ID) is handed back to the caller. Errors end the screen through
 * CustomAlertDialog and Utils.closeError.
 */
public class MicroAtmLoginScreen extends Activity {

    public static final int TYPE_CASH_WITHDRAWAL = 2;
    public static final int TYPE_BALANCE_ENQUIRY = 4;
    public static final int MANUFACTURER_DORVAFEN = 2;
    /**
     * Matched in onActivityResult; the same value as ReadCardActivity's requestType.
     */
    private static final int REQUEST_READ_CARD = 13;

    /**
     * Runs only the blocking login call, one task at a time, off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int type = in.getIntExtra("TYPE", 0);
        String amount = in.getStringExtra("AMOUNT");
        // The checks run in this order and the first failure wins: reader maker, then TYPE (0 when
        // absent), then TXN_ID and MERCHANT_USERID, then the amount.
        if (in.getIntExtra("MICROATM_MANUFACTURER", 0) != MANUFACTURER_DORVAFEN) {
            showError("Micro ATM device not supported");
        } else if (type != TYPE_CASH_WITHDRAWAL && type != TYPE_BALANCE_ENQUIRY) {
            showError("Invalid transaction type");
        } else if (isEmpty(in.getStringExtra("TXN_ID")) || isEmpty(in.getStringExtra("MERCHANT_USERID"))) {
            showError("Invalid request");
        } else if (type == TYPE_CASH_WITHDRAWAL && !isAmount(amount)) {
            showError("Invalid amount");
        } else {
            login();
        }
    }

    private static boolean isEmpty(String s) {
        // Null, empty and whitespace-only text all count as empty.
        return s == null || s.trim().isEmpty();
    }

    private static boolean isAmount(String s) {
        try {
            // Any parse failure, including a null string, gives false, as do zero and negative
            // values: "0" and "-5" fail, while "10.5" passes.
            return Double.parseDouble(s) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void login() {
        final Intent in = getIntent();
        final Map<String, String> p = new LinkedHashMap<>();
        p.put("MerchantUserId", in.getStringExtra("MERCHANT_USERID"));
        p.put("MerchantPassword", in.getStringExtra("MERCHANT_PASSWORD"));
        p.put("SuperMerchantId", in.getStringExtra("SUPER_MERCHANTID"));
        p.put("Imei", in.getStringExtra("IMEI"));
        p.put("Latitude", String.valueOf(in.getDoubleExtra("LATITUDE", 0)));
        p.put("Longitude", String.valueOf(in.getDoubleExtra("LONGITUDE", 0)));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                String token = null;
                try {
                    JSONObject r = HostApi.post(HostApi.LOGIN, p);
                    // Only a ResponseCode of exactly "00" clears the error; otherwise the host's
                    // Message is shown, or "Login failed" when the reply has no Message.
                    error = "00".equals(r.optString("ResponseCode")) ? null : r.optString("Message", "Login failed");
                    // A missing token reads as the empty string; the token is used only after a
                    // successful login.
                    token = r.optString("SessionToken");
                } catch (Exception e) {
                    // Any exception, including a reply that is not JSON, is reported as the server
                    // being unreachable.
                    error = "Micro ATM server not reachable";
                }
                final String failure = error;
                final String session = token;
                // The dialog and the next activity must start on the main thread, so the outcome
                // is posted there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            showError(failure);
                        } else {
                            readCard(session);
                        }
                    }
                });
            }
        });
    }

    private void readCard(String session) {
        // The reader link is set up before ReadCardActivity starts looking for the reader.
        Controler.Init(this, CommEnum.CONNECTMODE.BLUETOOTH, MANUFACTURER_DORVAFEN);
        // Copying the incoming intent carries TYPE, AMOUNT, TXN_ID and the merchant extras through
        // to ReadCardActivity.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ReadCardActivity.class);
        intent.putExtra("SESSION_TOKEN", session);
        startActivityForResult(intent, REQUEST_READ_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_READ_CARD) {
            return;
        }
        // ReadCardActivity's intent is forwarded unchanged, so a declined transaction
        // (TRANS_STATUS false) still returns RESULT_OK.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Reached when the screen returns no data or a result code other than RESULT_OK.
            showError("Transaction cancelled");
        }
    }

    private void showError(String msg) {
        Utils.logE(msg);
        if (isFinishing()) {
            return;
        }
        new CustomAlertDialog(this, msg, true).show();
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new work but lets a running login call finish.
        executor.shutdown();
        super.onDestroy();
    }
}
