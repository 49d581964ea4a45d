package com.raltevan.sdk.payment;

import android.content.Context;
import android.os.Handler;

import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.vo.request.EMI;

/**
 * Stand-in for the payment SDK's entry point. The card reader (Bluetooth or USB) is a device that
 * is not driven here: each request is answered on the caller's handler with a failure message.
 */
public class PaymentInitialization implements PaymentTransactionConstants {

    public PaymentInitialization(Context context) {
    }

    public void initiateTransaction(Handler handler, String deviceName, String macAddress, String amount,
                                    String paymentType, String transactionMode, String cashBackAmount,
                                    EMI emi, double latitude, double longitude, String merchantRefNo,
                                    String invoiceNo, int deviceCommMode, String customerRefNo,
                                    String email, String mobile) {
        handler.obtainMessage(TRANSACTION_FAILED, "Card reader " + deviceName + " not connected").sendToTarget();
    }

    public void initiateTransactionDetails(Handler handler, String referenceNumber, String date,
                                           String paymentType, String fromDate, String toDate) {
        handler.obtainMessage(TRANSACTION_DETAILS_FAILED, "No transaction details for " + referenceNumber).sendToTarget();
    }
}
