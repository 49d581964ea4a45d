/*
 * Runs one card transaction as a chain of steps, each started from the previous step's result.
 * Host steps are tasks given a handler from stepHandler, which calls the next method on the main
 * thread with a Message whose arg1 and obj carry the outcome; the reader work in readCard runs on
 * readerThread and posts its code back. The single CardTransaction in card is filled by readCard
 * and handed to the authorisation, completion, acknowledgement and reversal tasks. Each branch
 * ends in finishWithSuccess or finishWithError, and the finished flag lets only the first result
 * through.
 */
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.emv.ClientValidationController;
import com.ralvario.finosdk.emv.EMVAcknowledgmentController;
import com.ralvario.finosdk.emv.EMVBalanceEnquiryController;
import com.ralvario.finosdk.emv.EmvCompleteTransactionTask;
import com.ralvario.finosdk.emv.EmvCreditDebitTransactionTask;
import com.ralvario.finosdk.emv.EmvReversalTask;
import com.ralvario.finosdk.emv.EmvTransactionStatusTask;
import com.ralvario.finosdk.emv.LogOnTask;
import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.ByteUtils;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.HexUtils;
import com.ralvario.finosdk.helpers.TlvDataProvider;
import com.ralvario.finosdk.models.AppConfig;
import com.ralvario.finosdk.models.CardTransaction;
import com.ralvario.finosdk.models.ResponseDetails;
import com.ralvario.finosdk.models.SessionKeys;
import com.ralvario.finosdk.transaction.TransactionDetails;
import com.tortebex.easylink.a.PaxConnectionManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's card transaction screen (extras RequestData: the client request the caller's server
 * created; HeaderData: its header; ReturnTime: seconds the result stays on screen). It validates
 * the request with the payment host, logs the terminal on (loading the session PIN key into the
 * reader paired in the "BTConnection" preferences), reads the card and PIN on the reader, sends a
 * balance enquiry or a withdrawal to the host, completes the transaction on the card with the
 * issuer's answer, and acknowledges it (or reverses it when the card declines after the host
 * approved). It returns RESULT_OK with ClientResponse and TransactionStatus, or with ErrorDtls.
 */
public class MainTransactionActivity extends Activity {

    /** Services of the client request (SERVICEID). */
    public static final String SERVICE_ID_CASH_WITHDRAWAL = "152";
    public static final String SERVICE_ID_BALANCE_ENQUIRY = "151";

    /** Method ids of the acknowledgement and the reversal requests. */
    public static final int METHOD_ID_ACKNOWLEDGEMENT = 6;
    public static final int METHOD_ID_REVERSAL = 7;
    /** Reversal reason: the card declined the transaction the host approved. */
    public static final String REVERSAL_CODE_CARD_DECLINED = "E1";

    /** Key types and slot of the reader's key loading key and PIN key. */
    private static final byte KEY_TYPE_TLK = 0x02;
    private static final byte KEY_TYPE_TPK = 0x03;
    private static final byte KEY_INDEX = 0x01;

    /** The card's data sent to the host as chip data. */
    private static final String[] ICC_TAGS = {"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02",
            "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "9F35", "84"};

    /** The request the last credit/debit sent; a reversal repeats it. */
    public TransactionDetails transactionDetails;

    /**
     * One thread keeps the reader calls in order and off the main thread; onDestroy shuts it down.
     */
    private final ExecutorService readerThread = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by all later steps: readCard sets the card number, track 2, sequence number, PIN
     * block and chip data, and onAuthorised reads the return code the host task left in it.
     */
    private final CardTransaction card = new CardTransaction();
    private TextView statusView;
    private String readerName;
    private String readerAddress;
    private int returnTime;
    /**
     * Set by the first finishLater call; after that, step messages and further results are
     * dropped.
     */
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(32, 32, 32, 32);
        setContentView(statusView);

        String requestData = getIntent().getStringExtra("RequestData");
        String headerData = getIntent().getStringExtra("HeaderData");
        // Seconds the result stays on screen, 5 when the caller gives no ReturnTime.
        returnTime = getIntent().getIntExtra("ReturnTime", 5);
        SharedPreferences pref = getSharedPreferences("BTConnection", MODE_PRIVATE);
        // A null address means no reader was stored; it is checked before the request itself.
        readerAddress = pref.getString("BT_NONPIN_ADDRESS", null);
        readerName = pref.getString("BT_NONPIN_NAME", "");

        if (readerAddress == null) {
            finishWithError("No card reader is paired. Pair the card reader first.");
            return;
        }
        if (requestData == null || requestData.isEmpty() || headerData == null || headerData.isEmpty()) {
            finishWithError("Transaction request not found. Please try again.");
            return;
        }
        // The reader's address is kept in shared static state from here on.
        AppConstants.deviceName = readerAddress;
        show("Validating the request…");
        new ClientValidationController(this, stepHandler(this::onValidated), requestData).execute();
    }

    private void onValidated(Message msg) {
        // This and most later steps treat arg1 == 1 as success and read obj as the failure text
        // otherwise; here obj is shown as it comes, without failText.
        if (msg.arg1 != 1) {
            finishWithError(String.valueOf(msg.obj));
            return;
        }
        show("Logging on…");
        new LogOnTask(this, stepHandler(this::onLoggedOn), readerName).execute();
    }

    private void onLoggedOn(Message msg) {
        if (msg.arg1 != 1) {
            finishWithError(failText(msg.obj));
            return;
        }
        // On success obj is the SessionKeys; the TPK goes into AppConfig before the same keys are
        // loaded into the reader.
        final SessionKeys keys = (SessionKeys) msg.obj;
        AppConfig.getInstance().setSessionKey(keys.getTpk());
        show(getString(R.string.str_connecting_with_bluetooth_device) + getString(R.string.STR_PLEASE_WAIT));
        readerThread.execute(new Runnable() {
            @Override
            public void run() {
                // readCard waits on the reader off the main thread; its code goes back through
                // mainHandler so onCardRead runs on the main thread.
                final int result = readCard(keys);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCardRead(result);
                    }
                });
            }
        });
    }

    /**
     * On the reader thread: connects the reader, loads the session PIN key, starts the transaction
     * (the holder inserts the card and types the PIN) and reads the card's data. Returns the
     * reader's result code, 0 when the card was read.
     */
    private int readCard(SessionKeys keys) {
        PaxConnectionManager reader = FinoApplication.getEasyLinkSdkManager();
        // Besides 0, a connect result of 1001 is let through; any other code ends the read and
        // reaches onCardRead.
        int result = reader.connect(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, readerName, readerAddress), 20000);
        if (result != 0 && result != 1001) {
            return result;
        }
        // The TLK goes into slot KEY_INDEX first; the TPK's KeyInfo then names the TLK's type and
        // slot as its first two fields, so the TLK has to be in place already.
        result = reader.writeKey(new KeyInfo((byte) 0, (byte) 0, KEY_TYPE_TLK, KEY_INDEX, HexUtils.hexToBytes(keys.getTlk())),
                new KcvInfo((byte) 0, new byte[0]), 30);
        if (result != 0) {
            return result;
        }
        result = reader.writeKey(new KeyInfo(KEY_TYPE_TLK, KEY_INDEX, KEY_TYPE_TPK, KEY_INDEX, HexUtils.hexToBytes(keys.getTpk())),
                new KcvInfo((byte) 0, new byte[0]), 30);
        if (result != 0) {
            return result;
        }

        boolean withdrawal = SERVICE_ID_CASH_WITHDRAWAL.equals(AppConfig.getInstance().getServiceId());
        // Only a withdrawal uses the request's amount; a balance enquiry sends 0, and a null or
        // empty amount also counts as 0.
        String amount = withdrawal ? AppConfig.getInstance().getAmount() : "0";
        // Rupees become whole paise, rounding half up: "100.5" gives 10050 and "12.345" gives
        // 1235.
        String paise = new BigDecimal(amount == null || amount.isEmpty() ? "0" : amount).movePointRight(2)
                .setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        // Hex TLV: 9F02 with 6 bytes of the 12-digit zero-padded amount, then 9C with one byte, 01
        // for withdrawal and 31 for enquiry; 10050 paise gives 9F02060000000100509C0101.
        String amountTlv = "9F0206" + String.format("%12s", paise).replace(' ', '0') + "9C01" + (withdrawal ? "01" : "31");
        result = reader.setData(DataModel.DataType.TRANSACTION_DATA, HexUtils.hexToBytes(amountTlv), new ByteArrayOutputStream());
        if (result != 0) {
            return result;
        }

        // The insert-card prompt is posted before startTransaction, since that call covers the
        // card insertion and PIN entry.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                show(getString(R.string.str_insert_card));
            }
        });
        // The listener is set before the start so the reader's prompts during the transaction
        // reach the screen.
        reader.setReportStatusListener(new ReaderReports());
        result = reader.startTransaction();
        if (result != 0) {
            return result;
        }

        // One request reads all tags: the first four fill card fields, the ICC_TAGS become chip
        // data.
        List<byte[]> tags = new ArrayList<>();
        for (String tag : new String[]{"5A", "57", "5F34", "99"}) {
            tags.add(HexUtils.hexToBytes(tag));
        }
        for (String tag : ICC_TAGS) {
            tags.add(HexUtils.hexToBytes(tag));
        }
        List<TLVDataObject> values = new ArrayList<>();
        result = reader.getTlvData(DataModel.DataType.TRANSACTION_DATA, tags, values);
        if (result != 0) {
            return result;
        }
        StringBuilder chipData = new StringBuilder();
        for (TLVDataObject value : values) {
            String tag = ByteUtils.bytesToHex(value.getTag());
            String hex = ByteUtils.bytesToHex(value.getValue());
            // Tags are matched as ByteUtils.bytesToHex renders them, against the upper-case
            // constants.
            switch (tag) {
                case "5A":
                    // PAN and track 2 lose a trailing padding nibble; the sequence number and tag
                    // 99 are stored unchanged.
                    card.setCardNumber(stripPadding(hex));
                    break;
                case "57":
                    card.setTrack2Data(stripPadding(hex));
                    break;
                case "5F34":
                    card.setCardSequenceNumber(hex);
                    break;
                case "99":
                    card.setPinData(hex);
                    break;
                default:
                    if (Arrays.asList(ICC_TAGS).contains(tag)) {
                        // Rebuilt as tag, one-byte hex length, value: an 8-byte 9F26 gives 9F2608
                        // followed by 16 hex digits. Tags in neither list are dropped.
                        chipData.append(tag).append(String.format("%02X", value.getValue().length)).append(hex);
                    }
                    break;
            }
        }
        card.setChipData(chipData.toString());
        card.setIsEmv("Y");
        // Without a card number or PIN block the read counts as failed, and 9006 is returned as
        // this method's own code although the reader answered 0.
        if (card.getCardNumber() == null || card.getPinData() == null) {
            return 9006;
        }
        return 0;
    }

    private void onCardRead(int result) {
        if (result != 0) {
            finishWithError("The card reader could not read the card (code " + result + ").");
            return;
        }
        show(getString(R.string.STR_PLEASE_WAIT));
        // Both branches continue in onAuthorised; the service id only picks withdrawal or enquiry.
        if (SERVICE_ID_CASH_WITHDRAWAL.equals(AppConfig.getInstance().getServiceId())) {
            new EmvCreditDebitTransactionTask(this, stepHandler(this::onAuthorised), card).execute();
        } else {
            new EMVBalanceEnquiryController(this, stepHandler(this::onAuthorised), card).execute();
        }
    }

    /** The host's answer: complete the transaction on the card with the issuer's data. */
    private void onAuthorised(Message msg) {
        final boolean approved = msg.arg1 == 1;
        final String hostMessage = approved ? null : failText(msg.obj);
        // The card is completed only when the host task left a return code in card; otherwise the
        // run ends with the host's text, which is null when approved and then becomes the generic
        // message.
        if (card.getReturnCode() == null || card.getReturnCode().isEmpty()) {
            // no issuer answer to give the card
            finishWithError(hostMessage);
            return;
        }
        // The host verdict reaches the card as 1 or 0, and approved and hostMessage travel into
        // onCompleted through the anonymous Step.
        new EmvCompleteTransactionTask(this, card, approved ? 1 : 0, new TlvDataProvider("9F27", "95", "9B"),
                stepHandler(new Step() {
                    @Override
                    public void on(Message completed) {
                        onCompleted(completed, approved, hostMessage);
                    }
                })).execute();
    }

    private void onCompleted(Message msg, boolean approved, String hostMessage) {
        // A host decline ends with its message whatever the card did. After approval, arg1 0 (not
        // 1) from the completion leads to the acknowledgement with status S; any other value
        // reverses with reason E1 and the chip data as issuer tag.
        if (!approved) {
            finishWithError(hostMessage);
        } else if (msg.arg1 == 0) {
            new EMVAcknowledgmentController(this, card, stepHandler(this::onAcknowledged), "S", METHOD_ID_ACKNOWLEDGEMENT).execute();
        } else {
            EmvReversalTask reversal = new EmvReversalTask(this, stepHandler(this::onReversed), REVERSAL_CODE_CARD_DECLINED,
                    METHOD_ID_REVERSAL, card);
            reversal.setIssuerTag(card.getChipData());
            reversal.execute();
        }
    }

    /**
     * When the acknowledgement fails, the host's transaction status decides between success and
     * failure instead.
     */
    private void onAcknowledged(Message msg) {
        if (msg.arg1 == 1) {
            finishWithSuccess();
        } else {
            // the acknowledgement did not go through: the host's status of the transaction decides
            new EmvTransactionStatusTask(this, stepHandler(this::onStatus), true).execute();
        }
    }

    private void onStatus(Message msg) {
        if (msg.arg1 == 1) {
            finishWithSuccess();
        } else {
            finishWithError(failText(msg.obj));
        }
    }

    private void onReversed(Message msg) {
        // Always a failure result; arg1 1 only switches the wording between reversed and reversal
        // failed.
        finishWithError("The card declined the transaction" + (msg.arg1 == 1 ? "; it was reversed." : " and the reversal failed: " + failText(msg.obj)));
    }

    private void finishWithSuccess() {
        boolean withdrawal = SERVICE_ID_CASH_WITHDRAWAL.equals(AppConfig.getInstance().getServiceId());
        // Amount, balance and RRN are read from card as the host tasks left them.
        show((withdrawal ? "Withdrawal of INR " + card.getTxnAmount() + " successful" : "Balance enquiry successful")
                + "\nBalance : INR " + card.getAvailableBalance() + "\nRRN : " + card.getRrn());
        final Intent data = new Intent();
        data.putExtra("TransactionStatus", "SUCCESS");
        data.putExtra("ClientResponse", ResponseDetails.getInstance().getClientResponse());
        data.putExtra("RRN", card.getRrn());
        data.putExtra("AvailableBalance", card.getAvailableBalance());
        finishLater(data);
    }

    private void finishWithError(String message) {
        // Null or empty text falls back to the generic message, so ErrorDtls is never empty.
        String text = message == null || message.isEmpty() ? AppConstants.GENERIC_ERROR_MESSAGE : message;
        show(text);
        Intent data = new Intent();
        data.putExtra("TransactionStatus", "FAILED");
        data.putExtra("ErrorDtls", text);
        finishLater(data);
    }

    /** Shows the result for ReturnTime seconds, then returns it to the caller. */
    private void finishLater(final Intent data) {
        // Only the first result counts; a later call neither changes it nor schedules a second
        // finish.
        if (finished) {
            return;
        }
        finished = true;
        // RESULT_OK is set for failures too; the caller tells them apart by TransactionStatus.
        setResult(RESULT_OK, data);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, returnTime * 1000L);
    }

    @Override
    protected void onDestroy() {
        // Stops the thread taking new work; a readCard already running is not interrupted by
        // shutdown.
        readerThread.shutdown();
        super.onDestroy();
    }

    private void show(String text) {
        statusView.setText(text);
    }

    /** The message of a task's failure, without the "fail" prefix the tasks put on it. */
    private static String failText(Object result) {
        String text = result == null ? "" : String.valueOf(result);
        // Drops exactly four letters: "failTimeout" gives "Timeout", "Fail: no reply" gives ": no
        // reply", and null gives an empty text.
        return text.startsWith("fail") || text.startsWith("Fail") ? text.substring(4) : text;
    }

    /** Track 2 and PAN come padded with F to whole bytes. */
    private static String stripPadding(String hex) {
        // Only one trailing F is removed, e.g. "123F" gives "123".
        return hex.endsWith("F") ? hex.substring(0, hex.length() - 1) : hex;
    }

    private interface Step {
        void on(Message msg);
    }

    /**
     * Each step gets a main-looper handler that drops its message once the activity is finishing
     * or a result is set, so late task replies cannot start further steps.
     */
    private Handler stepHandler(final Step step) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (!isFinishing() && !finished) {
                    step.on(msg);
                }
            }
        };
    }

    /** Shows the reader's progress while the card is read. */
    private class ReaderReports implements IReportStatusListener {
        @Override
        public ArrayList<TLVDataObject> onSetParamToPinPad(String prompts, ArrayList<TLVDataObject> configTlvs,
                                                           ArrayList<TLVDataObject> emvTlvs, int timeoutSec) {
            // No parameters or commands are handed back to the reader; both callbacks answer with
            // empty lists.
            return new ArrayList<>();
        }

        @Override
        public ArrayList<BaseRunCmdModel> onRunCmd(ArrayList<BaseReportedData> reportedData, int timeoutSec) {
            return new ArrayList<>();
        }

        @Override
        public void onEnterPin(final String prompts, int pinLen, String pinStatus) {
            post(prompts);
        }

        @Override
        public void onReadCard(String prompts, int detectType, int status) {
            post(prompts);
        }

        @Override
        public AppSelectResponse onSelectApp(String prompts, int timeoutSec, List<String> appLabels) {
            // Answers NO_APP when no label is offered, else OK with index 0, the first listed
            // application.
            return new AppSelectResponse(appLabels == null || appLabels.isEmpty() ? "NO_APP" : "OK", 0);
        }

        @Override
        public void onReportSearchMode(String prompts, int searchMode) {
            post(prompts);
        }

        /**
         * Prompts are shown on the main thread; a null or empty prompt leaves the current text in
         * place.
         */
        private void post(final String text) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (text != null && !text.isEmpty()) {
                        show(text);
                    }
                }
            });
        }
    }
}
