/*
 * Finishes an EMV chip transaction on the card reader on a background thread. It loads the chip
 * data (tag 91), return code (tag 8A) and auth code (tag 89) from a CardTransaction into the
 * reader as TLV bytes, then sets a configuration item chosen by transactionMode, then asks the
 * reader to complete. onPreExecute shows a wait dialog, doInBackground runs callCompleteTxn, and
 * onPostExecute dismisses the dialog and passes the reader's result code to the handler in
 * Message.arg1. The CardTransaction is only read through getters, never changed.
 */
package com.ralvario.finosdk.emv;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.ByteUtils;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.HexUtils;
import com.ralvario.finosdk.helpers.TlvDataProvider;
import com.ralvario.finosdk.customviews.progressbar.LoadingDialog;
import com.ralvario.finosdk.models.CardTransaction;
import com.ralvario.finosdk.models.prefs.AppPreferences;
import com.tortebex.easylink.model.DataModel;

import java.io.ByteArrayOutputStream;

/**
 * Extends the raw AsyncTask type, so doInBackground returns a plain Object that onPostExecute
 * casts back to Integer.
 */
public class EmvCompleteTransactionTask extends AsyncTask {

    /**
     * Supplies the tag list read back from the reader after completion, used only for logging.
     */
    private TlvDataProvider dataProvider;
    private CardTransaction transaction;
    private Context           context;
    private AppPreferences    session;
    private LoadingDialog     progressDialog;

    private Handler handler;

    /**
     * A value of 1 selects configuration bytes 03080100; any other value selects 03080101.
     */
    private int transactionMode;


    public EmvCompleteTransactionTask(Context context, CardTransaction transaction, int transactionMode, TlvDataProvider dataProvider, Handler handler)
    {
        this.context            = context;
        this.transactionMode    = transactionMode;

        this.transaction        = transaction;
        this.dataProvider       = dataProvider;
        this.handler            = handler;
    }

    /**
     * Maps one hex digit of either case to its value 0 to 15. Any other character becomes 0, so
     * 'c' gives 12 and 'g' gives 0.
     */
    public byte CharToByte(char c) {
        byte b;
        if (c >= '0' && c <= '9') {
            b = (byte) (c - '0');
        } else if (c >= 'a' && c <= 'f') {
            b = (byte) (c - 'a' + 10);
        } else if (c >= 'A' && c <= 'F') {
            b = (byte) (c - 'A' + 10);
        } else {
            b = 0;
        }
        return b;
    }


    // Passes the 91, 8A and 89 tag data and the 0308 configuration to the reader, then completes the transaction.
    public int callCompleteTxn(CardTransaction transactionData, int transactionMode) {
        // Each setData call must return 0 for the next step to run, and the first nonzero code is
        // returned at once. The reader therefore reaches completeTransaction only after all four
        // items (91, 8A, 89, configuration) were accepted in that order.
        int result;
        byte[] tlv_data;
        String TAG_DATA = "91";
        String transactionData2;
        // Chip data is used only if it is non-null, non-blank, not the text "null" and starts with
        // "91"; dots are stripped before hex conversion. Otherwise a fixed default TLV string is
        // sent.
        if (transactionData.getChipData() != null && !transactionData.getChipData().trim().isEmpty() && !transactionData.getChipData().equalsIgnoreCase("null") && transactionData.getChipData().startsWith(TAG_DATA)) {
            transactionData2 = transactionData.getChipData().replace(".", "");
        } else {
            transactionData2 = "91050000000000";
        }
        tlv_data = HexUtils.hexToBytes(transactionData2);

        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tlv_data, msg);
        DebugLog.log("EMVCompleteTransectionController callCompleteTxn: result91->" + result);
        if (result != 0) {
            return result;
        }

        transactionData2 = transactionData.getReturnCode();
        String tag8A = "8A";
        String hexLen = "02";
        // The 8A element is tag plus a length byte fixed at 02, followed by the hex of the return
        // code text, whatever that text's length.
        String responseCode = HexUtils.stringToHex(transactionData2);
        responseCode = responseCode.replace(".", "");
        String tlvData = tag8A + hexLen + responseCode;

        tlv_data = HexUtils.hexToBytes(tlvData);
        ByteArrayOutputStream msg8A = new ByteArrayOutputStream();

        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tlv_data, msg8A);
        DebugLog.log("EMVCompleteTransectionController callCompleteTxn: result8A->" + result);
        if (result != 0) {
            return result;
        }

        String scriptData;
        // The auth code is taken when present and not "null", and is hex-encoded with the local
        // stringToHex, not HexUtils.
        if (transactionData.getAuthCode() != null && !transactionData.getAuthCode().trim().isEmpty() && !transactionData.getAuthCode().trim().equalsIgnoreCase("null")) {
            String bankpdata = transactionData.getAuthCode().replace(".", "");
            String hexaDecimalData = stringToHex(bankpdata);
            // Lengths below 10 get a leading "0" so the length takes two characters. For example,
            // "123456" becomes "8906313233343536", which is the bytes 89 06 31 32 33 34 35 36.
            if (bankpdata.length() < 10) {
                scriptData = "890" + bankpdata.length() + hexaDecimalData;
            } else {
                scriptData = "89" + bankpdata.length() + hexaDecimalData;
            }

            tlv_data = hexToBytes(scriptData);
        } else {

            tlv_data = HexUtils.hexToBytes("89050000000000");
        }

        ByteArrayOutputStream msg89 = new ByteArrayOutputStream();
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.TRANSACTION_DATA, tlv_data, msg89);
        DebugLog.log("EMVCompleteTransectionController callCompleteTxn: result89->" + result);
        if (result != 0) {
            return result;
        }
        byte transFlag;
        // Mode 1 maps to flag 0x00 and every other mode to 0x01; the flag only picks which
        // configuration string is sent.
        if (transactionMode == 1) {
            transFlag = 0x00;
        } else {

            transFlag = 0x01;
        }

        String IssuerData;
        if (transFlag == 0x00) {
            IssuerData = "03080100";
        } else {
            IssuerData = "03080101";
        }

        tlv_data = HexUtils.hexToBytes(IssuerData);

        ByteArrayOutputStream msg0308 = new ByteArrayOutputStream();
        // Unlike the three tags above, this item goes in as CONFIGURATION_DATA.
        result = FinoApplication.getEasyLinkSdkManager().setData(DataModel.DataType.CONFIGURATION_DATA, tlv_data, msg0308);
        DebugLog.log("EMVCompleteTransectionController callCompleteTxn: result0308->" + result);
        if (result != 0) {
            return result;
        }
        // This return value becomes the method's result; the getData call below does not change it
        // or get checked.
        result = FinoApplication.getEasyLinkSdkManager().completeTransaction();
        DebugLog.log("EMVCompleteTransectionController complete trans: ret = " + result);


        ByteArrayOutputStream TrashLog = new ByteArrayOutputStream();
        // Reads back the tags listed by dataProvider purely for logging; the first 5 bytes of the
        // output are skipped when it is turned into text.
        FinoApplication.getEasyLinkSdkManager().getData(DataModel.DataType.TRANSACTION_DATA, dataProvider.getTags(), TrashLog);
        DebugLog.log("EMVCompleteTransectionController TrashLog: " + result + " TrashLog->>" + ByteUtils.bytesToString(TrashLog.toByteArray(), 5, TrashLog.toByteArray().length - 5));
        String trashLogText = ByteUtils.bytesToString(TrashLog.toByteArray(), 5, TrashLog.toByteArray().length - 5);
        DebugLog.log("EMVCompleteTransectionController TrashLog2: " + trashLogText);
        return result;

    }

    /**
     * Called from doInBackground, so the reader calls run off the UI thread.
     */
    public Integer runInBackground(Object... params)
    {
        Integer result = callCompleteTxn(transaction,transactionMode);
        return result;
    }

    /**
     * Encodes each byte of s, in the platform default charset, as two uppercase hex digits. For
     * example, "AB" gives "4142" and an empty string gives "".
     */
    public String stringToHex(String s)
    {
        String result;

        char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

        StringBuilder stringBuilder = new StringBuilder();
        byte[] bytes = s.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            stringBuilder.append(HEX_CHARS[(bytes[i] & 0xFF) >> 4]);
            stringBuilder.append(HEX_CHARS[bytes[i] & 0x0f]);
        }

        result = stringBuilder.toString().trim();

        return result;
    }

    /**
     * Runs on the UI thread through onPostExecute. It dismisses the wait dialog only if it is
     * still showing, then sends the reader result as arg1 with no obj.
     */
    public void finishWithResult(Integer integer)
    {
        super.onPostExecute(integer);

        if (progressDialog!=null &&  progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        Message msg             = new Message();
        msg.arg1                = integer;
        handler.sendMessage(msg);
    }

    /**
     * Reads two characters per byte, the first as the high nibble. An odd-length string gets a
     * trailing "0", so "ABC" gives 0xAB, 0xC0, and null returns null.
     */
    public byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else {
            byte[] bytes = new byte[(str.length() + 1) / 2];
            if ((str.length() & 1) == 1)
                str += "0";

            for (int i = 0; i < bytes.length; i++)
            {
                byte b1 = CharToByte(str.charAt(2 * i + 1));
                byte b2 = CharToByte(str.charAt(2 * i));
                bytes[i] = (byte) (b1 | (b2 << 4));
            }
            return bytes;
        }
    }

    @Override
    public Object doInBackground(Object... params) {
        return runInBackground(params);
    }

    @Override
    public void onPostExecute(Object param) {
        finishWithResult((Integer) param);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        session = AppPreferences.getInstance(context);
        progressDialog = new LoadingDialog(context,context.getString(R.string.STR_PLEASE_WAIT));
        progressDialog.show();
    }
}
