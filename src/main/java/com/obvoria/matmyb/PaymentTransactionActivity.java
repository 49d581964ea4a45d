/*
 * Runs a card-reader payment: it reads the transaction parameters from the launching intent, makes
 * sure Bluetooth is on, asks the user to confirm the reader is available, then starts the
 * transaction through PaymentInitialization with handler as the callback. Results arrive as
 * Messages on handler, which shows them in an OK alert. For some codes it also pretty-prints the
 * ICCTransactionResponse with Jackson and requests the transaction details. Those details come
 * back on handlerResp, which returns the JSON to the caller through setResult and finishes.
 * checkFlag stops onStart and onResume from prompting again once a transaction has begun.
 */
package com.obvoria.matmyb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.obvoria.R;
import com.obvoria.utils.Debug;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.payment.PaymentInitialization;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;
import com.raltevan.sdk.vo.response.Response;

import java.io.IOException;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class PaymentTransactionActivity extends Activity implements PaymentTransactionConstants {
    /**
     * Keys of the intent extras that onCreate reads.
     */
    private static String DEVICE_COMMUNICATION_MODE = "transactionmode";
    private static String DEVICE_NAME = "devicename";
    @SuppressWarnings("unused")
    private static String DEVICE_TYPE = "devicetype";
    private static String MAC_ADDRESS = "macAddress";
    /**
     * Request code passed to startActivityForResult in onStart and matched in onActivityResult.
     */
    public static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBtAdapter;
    private String deviceMACAddress;
    /**
     * Set by deviceConnection and by every message on handler. Once it is true, onStart and
     * onResume skip the Bluetooth check and the reader prompt, so coming back to the screen does
     * not start a second transaction.
     */
    private boolean checkFlag;
    /**
     * True only when onStart found Bluetooth enabled or onActivityResult saw the enable request
     * accepted; onResume prompts only while it is true.
     */
    private boolean bluetoothOnFlag;
    public AppCompatTextView statusText;
    private String deviceSerial;
    private String deviceName;
    /**
     * Replaced in onCreate by the "amount" extra, which becomes null if the extra is absent.
     */
    private String amount = "11.00";
    private String paymentType;
    private String cashBackAmount = null;
    public ImageView processingImage;
    private String merchantRefNo;
    private PaymentInitialization initialization;
    private EMI emivo;
    private String paymentoptioncode;
    public AppCompatTextView yesNoTitle;
    public LinearLayout yesNoContainer;
    public AppCompatButton noButton;
    private TextView response_txn;

    public AppCompatButton yesButton;

    public AppCompatTextView okTitle;
    public LinearLayout okContainer;
    public AppCompatButton okButton;

    public boolean busyFlag = false;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            checkFlag = true;
            // The switch has no case for 1008, so this check is the only handling that code gets.
            if (msg.what == 1008) {
                showAlertOKContainer((String) msg.obj);
            }

            switch (msg.what) {
                case 2050:
                    showAlertOKContainer((String) msg.obj);
                    break;
                case 1001:
                case 1003:
                    ICCTransactionResponse responseVO1 = ((ICCTransactionResponse) msg.obj);
                    // When a signature is required the handler returns without showing anything,
                    // so the spinner and status line stay as they were.
                    if (responseVO1.isSignatureRequired()) {
                        return;
                    } else {
                        showResponse(responseVO1);
                    }
                    break;
                case 1002:
                case 1004:
                    ICCTransactionResponse responseVO2 = ((ICCTransactionResponse) msg.obj);
                    // Shows the response code and message joined by colons, then shows the full
                    // response and requests the transaction details.
                    showAlertOKContainer("Transaction Status : " + responseVO2.getResponseCode() + ":"
                            + responseVO2.getResponseMessage());
                    showResponse(responseVO2);
                    break;
                case 1033:
                    showAlertOKContainer((String) msg.obj);
                    break;
                case -1:
                    // Code -1 can carry either a plain String error or a response object, so the
                    // type is checked before casting.
                    if (!(msg.obj instanceof ICCTransactionResponse)) {
                        String errorMsg = (String) msg.obj;
                        showAlertOKContainer(errorMsg);
                        return;
                    }
                    Response reVO = ((ICCTransactionResponse) msg.obj);
                    showAlertOKContainer("Transaction Status : " + reVO.getResponseCode() + ":" + reVO.getResponseMessage());
                    break;
                case -2:
                    // The empty-string concatenation shows "null" rather than throwing when obj is
                    // null.
                    statusText.setText("" + msg.obj);
                    break;

                case 1018:
                    // The activity is finished before the dashboard is started, so the dashboard
                    // replaces this screen instead of stacking above it.
                    final String txnDetails = (String) msg.obj;
                    Toast.makeText(PaymentTransactionActivity.this, txnDetails, Toast.LENGTH_SHORT).show();
                    // Exit Activity
                    Intent intent = new Intent(PaymentTransactionActivity.this, MATMDashActivity.class);
                    PaymentTransactionActivity.this.finish();
                    startActivity(intent);
                    break;

                case 1032:
                    Response rVO = null;
                    if (msg.obj instanceof ICCTransactionResponse) {
                        rVO = (ICCTransactionResponse) msg.obj;
                    }
                    // Requires paymentType to be non-null. For EMI the message is ignored
                    // entirely, even when it carries an error text.
                    if (paymentType.equalsIgnoreCase("EMI")) {
                        return;
                    }
                    if (rVO == null) {
                        showAlertOKContainer(String.valueOf(msg.obj));
                        break;
                    }
                    showAlertOKContainer("Transaction Status : " + rVO.getResponseCode() + ":" + rVO.getResponseMessage());
                    break;
                case 1012:
                    showAlertOKContainer((String) msg.obj);
                    break;
                case 1034:
                    // The suffix is appended with no separator.
                    showAlertOKContainer((String) msg.obj + "Pending status");
                    break;
            }
        }

    };

    /**
     * Shows the confirmation prompt with both buttons; pressing Yes is what starts the
     * transaction.
     */
    private void initiateConnection() {
        String msg = getString(R.string.pls_chk_cardreader_availble);
        showAlertYesNoContainer(msg, true, true);
    }

    /**
     * Hides the spinner and clears the status line before showing the alert. Any exception, such
     * as views not yet bound, is only logged.
     */
    private void showAlertOKContainer(final String msg) {
        try {
            processingImage.setVisibility(View.GONE);
            statusText.setText("");
            okContainer.setVisibility(View.VISIBLE);
            okTitle.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A hidden button is set INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void showAlertYesNoContainer (final String msg, final boolean yesFlag, final boolean noFlag) {
        try {
            processingImage.setVisibility(View.GONE);
            statusText.setText("");
            yesNoContainer.setVisibility(View.VISIBLE);
            yesNoTitle.setText(msg);
            yesButton.setVisibility(yesFlag ? View.VISIBLE: View.INVISIBLE);
            noButton.setVisibility(noFlag ? View.VISIBLE: View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the response as indented JSON, then asks a new PaymentInitialization for the details
     * of the same reference number. Those details are delivered to handlerResp, not handler.
     */
    private void showResponse (ICCTransactionResponse response){
        try {
            ObjectMapper mapper = new ObjectMapper();
            String prettyStaff1 = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(response);
            response_txn.setText(prettyStaff1);
            PaymentInitialization initialization=new PaymentInitialization(this);
            initialization.initiateTransactionDetails(handlerResp,response.getReferenceNumber(),null,paymentType,null,null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean backBlocked = false;

    @SuppressLint("HandlerLeak")
    private final Handler handlerResp = new Handler() {
        @Override
        public void handleMessage (Message msg){
            // The details reply is a list; only its first entry is serialised. On an IOException
            // listString stays empty and is still appended and returned.
            if (msg.what == 1018) {
                List<ICCTransactionResponse> responses = (List<ICCTransactionResponse>)msg.obj;
                String listString = "";
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    listString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(responses.get(0));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                response_txn.setText(response_txn.getText().toString() + "\n\n" + listString);
                Intent ii = new Intent();
                ii.putExtra("responseStr", listString);
                // setResult must come before finish so the caller receives the JSON under
                // "responseStr" with RESULT_OK.
                setResult(RESULT_OK, ii);
                finish();
            }

            // Code 1019 or -1 carries a String error, which is shown in the OK alert; the activity
            // stays open until OK is pressed.
            if(msg.what==1019 || msg.what == -1){
                showAlertOKContainer((String) msg.obj);
            }
        }
    };

    /**
     * Starts the SDK transaction with handler as the callback and merchantRefNo in two argument
     * positions. The MICROATM branch passes the type literally and nulls as the last two
     * arguments. The other branch passes paymentType and empty strings, and only that branch
     * catches RuntimeException.
     */
    public void deviceConnection(String address) {
        checkFlag = true;
        if (paymentType.equalsIgnoreCase("MICROATM")) {
            Debug.e("call", "===============>8");
            Debug.e("call","deviceName: "+deviceName);
            Debug.e("call","address: "+address);
            Debug.e("call","amount: "+amount);
            Debug.e("call","merchantRefNo: "+merchantRefNo);
            Debug.e("call","deviceCommMode: "+deviceCommMode);

            initialization = new PaymentInitialization(this);
            initialization.initiateTransaction(handler, deviceName, address, amount, "MICROATM","POS", null, null, 71.000001,
                    17.000001, merchantRefNo, null, deviceCommMode, merchantRefNo, null,null);
        } else {
            try {
                Debug.e("call", "===============>9");
                Debug.e("call 2","deviceName: "+deviceName);
                Debug.e("call 2","address: "+address);
                Debug.e("call 2","amount: "+amount);
                Debug.e("call 2","paymentType: "+paymentType);
                Debug.e("call 2","merchantRefNo: "+merchantRefNo);
                Debug.e("call 2","deviceCommMode: "+deviceCommMode);

                initialization = new PaymentInitialization(this);
                initialization.initiateTransaction(handler, deviceName, address, amount, paymentType, "POS",
                        null, null, 71.000001, 17.000001,
                        merchantRefNo, null, deviceCommMode, merchantRefNo, "","");
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Communication mode from the intent, 0 when the extra is absent.
     */
    private int deviceCommMode;

    @Override
    public void onBackPressed() {
        // While backBlocked is true the back key does nothing.
        if (!backBlocked){
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yb_matm_payment);
        // All transaction inputs come from the launching intent; paymentType must be present,
        // because it is dereferenced below and in the handlers.
        deviceCommMode = getIntent().getIntExtra(DEVICE_COMMUNICATION_MODE, 0);
        deviceMACAddress = getIntent().getStringExtra(MAC_ADDRESS);
        paymentType = getIntent().getStringExtra("paymentType");
        deviceName = getIntent().getStringExtra(DEVICE_NAME);
        amount = getIntent().getStringExtra("amount");
        cashBackAmount = getIntent().getStringExtra("cashBackAmount");
        merchantRefNo = getIntent().getStringExtra("referanceno");

        processingImage = findViewById(R.id.ivProcessing);
        response_txn = (TextView) findViewById(R.id.response_txn);
        statusText = findViewById(R.id.tvDisplayStatus);
        response_txn.setVisibility(View.GONE);

        yesNoTitle = findViewById(R.id.tvAlertTitle);
        yesNoContainer = findViewById(R.id.llAlertYesNoContainer);
        noButton = findViewById(R.id.btnAlertNo);
        yesButton = findViewById(R.id.btnAlertYes);

        okTitle = findViewById(R.id.tvAlertOkTitle);
        okContainer = findViewById(R.id.llAlertOkContainer);
        okButton = findViewById(R.id.btnAlertOk);

        Debug.e("call","onCreate PaymentTransactionActivity");
        Debug.e("call","onCreate deviceCommMode: "+deviceCommMode);
        Debug.e("call","onCreate deviceMACAddress: "+deviceMACAddress);
        Debug.e("call","onCreate paymentType: "+paymentType);
        Debug.e("call","onCreate deviceName: "+deviceName);
        Debug.e("call","onCreate amount: "+amount);
        Debug.e("call","onCreate cashBackAmount: "+cashBackAmount);
        Debug.e("call","onCreate merchantRefNo: "+merchantRefNo);

        Glide.with(this).asGif()
                .load(R.drawable.ic_waiting_processing)
                .into(processingImage);

        // A missing, empty or literal "null" reference is replaced by the current time in
        // milliseconds, so the SDK always receives a reference.
        if (merchantRefNo == null || merchantRefNo.equalsIgnoreCase("null") || merchantRefNo.equalsIgnoreCase("")) {
            merchantRefNo = String.valueOf(System.currentTimeMillis());
        }
        // For EMI the EMI object and the payment option code are also read from the intent.
        if (paymentType.equalsIgnoreCase("EMI")) {
            emivo = (EMI) getIntent().getSerializableExtra("vo");
            paymentoptioncode = getIntent().getStringExtra("paymentcode");
        }
        // This is null on a device without Bluetooth; onStart then skips the check,
        // bluetoothOnFlag stays false and no prompt appears.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Both alert panels start hidden, and the show methods reveal one at a time.
        yesNoContainer.setVisibility(View.GONE);
        okContainer.setVisibility(View.GONE);

        // Shows the spinner and connects to the reader at the MAC address from the intent, then
        // hides the prompt.
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    processingImage.setVisibility(View.VISIBLE);
                    deviceConnection(deviceMACAddress);
                    yesNoContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Finishes without calling setResult, so the caller gets the activity's default
        // RESULT_CANCELED.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    yesNoContainer.setVisibility(View.GONE);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Closes the screen after any alert; a result is set only on the details path in
        // handlerResp.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                    okContainer.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Offers the card reader prompt only when Bluetooth is on and no SDK
     * message has arrived yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!checkFlag) {
            if (bluetoothOnFlag) {
                initiateConnection();
            }
        }
    }

    /**
     * Discovery is cancelled first so it does not slow down the reader connection. If Bluetooth is
     * off, the enable request is shown and bluetoothOnFlag stays false, so onResume does not
     * prompt until onActivityResult reports that the user turned it on.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!checkFlag) {
            if (mBtAdapter != null) {
                mBtAdapter.cancelDiscovery();
                if (!mBtAdapter.isEnabled()) {
                    bluetoothOnFlag = false;
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                } else
                    bluetoothOnFlag = true;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so accepting the enable request lets the
        // following onResume show the reader prompt. A refusal leaves the flag false and no prompt
        // appears.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            bluetoothOnFlag = true;
        }
    }
}
