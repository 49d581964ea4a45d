package com.raltevan.sdk.payment;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.raltevan.sdk.exception.DeviceException;
import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.emv.tlv.ISOUtil;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.util.UtilManager;
import com.raltevan.sdk.vo.request.EMI;
import com.raltevan.sdk.vo.request.Login;
import com.raltevan.sdk.vo.request.Transaction;
import com.raltevan.sdk.vo.response.ICCTransactionResponse;
import com.raltevan.sdk.vo.response.LoginResponse;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import unnamed.BluetoothConnector;
import unnamed.HttpRequestClient;
import unnamed.PaymentService;
import unnamed.TlvItem;
import unnamed.TlvParser2;
import unnamed.UsbDeviceFinder;

/**
 * The payment SDK's entry point. A transaction runs on its own thread: the card reader is joined
 * over Bluetooth (SPP, through BluetoothConnector) or USB (found by UsbDeviceFinder, bulk
 * endpoints), the reader reads the card and the PIN, the
 * reader logs in at the payment host (its serial number is the login id), the transaction
 * goes to the host through PaymentService, the host's answer goes back to the reader, and the
 * caller's handler gets the codes of PaymentTransactionConstants.
 *
 * The reader speaks lines of ASCII hex BER-TLV, one line per message:
 *   SDK -> reader  DF10 01 (read card), 9F02 amount (n12), 9C type (01 cash, 31 balance enquiry)
 *   reader -> SDK  DF11 status ("00" as ASCII, else an error code) and DF12 message on error;
 *                  DF13 serial number, 5A PAN, 57 track 2, 5F20 holder, 5F24 expiry, 99 PIN block
 *   SDK -> reader  DF10 02 (complete), 8A the host's response code
 *   reader -> SDK  DF11 status
 * A micro-ATM request with a zero amount is a balance enquiry.
 */
public class PaymentInitialization implements PaymentTransactionConstants {

    private static final int DEVICE_COMM_MODE_BLUETOOTH = 1;
    private static final int DEVICE_COMM_MODE_USB = 2;
    private static final int USB_TRANSFER_TIMEOUT_MS = 1000;
    private static final int USB_READ_TIMEOUT_MS = 60000;

    private static final String OPERATION_MICRO_ATM = "MICROATM";
    private static final String OPERATION_BALANCE_ENQUIRY = "BalanceEnquiry";
    private static final String READER_OK = "00";
    private static final String HOST_APPROVED = "00";

    private final Context context;

    public PaymentInitialization(Context context) {
        this.context = context;
    }

    /**
     * Returns at once. Every outcome reaches the handler from the worker thread, and each call
     * opens and closes its own reader connection.
     */
    public void initiateTransaction(final Handler handler, final String deviceName, final String macAddress, final String amount,
                                    final String paymentType, final String transactionMode, final String cashBackAmount,
                                    final EMI emi, final double latitude, final double longitude, final String merchantRefNo,
                                    final String invoiceNo, final int deviceCommMode, final String customerRefNo,
                                    final String email, final String mobile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReaderLink reader = null;
                try {
                    // This must come before isMicroAtm, so a zero-amount micro-ATM request still
                    // takes the micro-ATM route but as a balance enquiry.
                    String operation = OPERATION_MICRO_ATM.equalsIgnoreCase(paymentType) && isZero(amount)
                            ? OPERATION_BALANCE_ENQUIRY : paymentType;
                    boolean microAtm = isMicroAtm(operation);
                    handler.obtainMessage(TRANSACTION_STATUS, "Connecting to card reader " + deviceName).sendToTarget();
                    reader = openReader(deviceCommMode, macAddress);
                    handler.obtainMessage(TRANSACTION_STATUS, "Insert or swipe the card and enter the PIN").sendToTarget();
                    // "DF1001" + "01" is tag DF10 with length 1 and value 01, the read card
                    // command. The reader replies only after card and PIN, or with an error
                    // status.
                    Map<String, TlvItem> card = reader.exchange("DF1001" + "01"
                            + tlv("9F02", amountN12(amount))
                            + tlv("9C", OPERATION_BALANCE_ENQUIRY.equals(operation) ? "31" : "01"));

                    handler.obtainMessage(TRANSACTION_STATUS, "Processing").sendToTarget();
                    // Login comes before the transaction request because it stores the token and
                    // ids that PaymentService puts into the envelope.
                    String serialNo = ISOUtil.hexToAscii(value(card, "DF13"));
                    login(serialNo);

                    Transaction transaction = new Transaction();
                    // A blank or null amount is sent as "0". Other amounts are passed on as given.
                    transaction.setAmount(isZero(amount) ? "0" : amount);
                    transaction.setCashBackAmount(cashBackAmount);
                    transaction.setPaymentType(operation);
                    transaction.setTransactionMode(transactionMode);
                    transaction.setMerchantRefNo(merchantRefNo);
                    transaction.setCustomerRefNo(customerRefNo);
                    transaction.setInvoiceNo(invoiceNo);
                    transaction.setEmail(email);
                    transaction.setMobile(mobile);
                    transaction.setLatitude(latitude);
                    transaction.setLongitude(longitude);
                    transaction.setDeviceSerialNo(serialNo);
                    // The PAN is padded with F nibbles to whole bytes, so "1234567890123456789F"
                    // gives 19 digits.
                    transaction.setCardNumber(value(card, "5A").replace("F", ""));
                    transaction.setTrack2Data(value(card, "57"));
                    transaction.setExpiryDate(value(card, "5F24"));
                    // The holder name is optional on the card, so it is null when absent. Trimming
                    // drops the pad spaces.
                    transaction.setCardHolderName(card.containsKey("5F20") ? ISOUtil.hexToAscii(card.get("5F20").getValue()).trim() : null);
                    transaction.setPinBlock(value(card, "99"));
                    // This is the whole raw reply line of the read card exchange, not a single
                    // tag.
                    transaction.setIccData(reader.lastReply);

                    String url = microAtm ? UtilManager.getHostMicroAtmURL(context) + "/payments/microatm"
                            : UtilManager.getHostPaymentURL(context) + "/payments/sale";
                    HttpRequestClient client = PaymentService.buildSaleRequest(context, url, transaction);
                    // A non-200 status or an empty body ends the run as TRANSACTION_FAILED with
                    // the status code in the text.
                    if (client.getStatusCode2() != 200 || client.getResponseBody() == null) {
                        throw new ServiceCallException(client.getStatusCode2() + " : Oops! Something went wrong. Please try again.");
                    }
                    ICCTransactionResponse response = (ICCTransactionResponse) ObjectMapperUtil.convertJSONToObject(
                            client.getResponseBody(), new ICCTransactionResponse());
                    // Completing on the reader is best effort. The host has already decided, so a
                    // reader failure here is only shown as status and the result is still posted.
                    try {
                        reader.exchange("DF1001" + "02" + tlv("8A", ISOUtil.asciiToHex(String.valueOf(response.getResponseCode()))));
                    } catch (DeviceException e) {
                        handler.obtainMessage(TRANSACTION_STATUS, "Card reader: " + e.getMessage()).sendToTarget();
                    }

                    // Only "00" is approval. A null code compares unequal and is declined.
                    boolean approved = HOST_APPROVED.equals(response.getResponseCode());
                    int what = microAtm ? (approved ? MICROATM_TRANSACTION_APPROVED : MICROATM_TRANSACTION_DECLINED)
                            : (approved ? TRANSACTION_APPROVED : TRANSACTION_DECLINED);
                    handler.obtainMessage(what, response).sendToTarget();
                } catch (DeviceException e) {
                    // Every reader failure, including incomplete card data, lands here.
                    handler.obtainMessage(DEVICE_CONNECTION_FAILED, "Card reader: " + e.getMessage()).sendToTarget();
                } catch (ServiceCallException e) {
                    handler.obtainMessage(TRANSACTION_FAILED, e.getMessage()).sendToTarget();
                } catch (NumberFormatException | ArithmeticException e) {
                    // BigDecimal rejects non-numeric text with NumberFormatException, and
                    // longValueExact throws ArithmeticException for more than two decimals or too
                    // large a value.
                    handler.obtainMessage(TRANSACTION_FAILED, "Invalid amount " + amount).sendToTarget();
                } finally {
                    // This closes on every path once the reader was opened, including failures
                    // after the host call.
                    if (reader != null) {
                        reader.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Asks the host for the stored transaction(s) of the reference number; the handler gets
     * TRANSACTION_DETAILS with the list, or TRANSACTION_DETAILS_FAILED with a message.
     */
    public void initiateTransactionDetails(final Handler handler, final String referenceNumber, final String date,
                                           final String paymentType, final String fromDate, final String toDate) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transaction transaction = new Transaction();
                    transaction.setReferenceNumber(referenceNumber);
                    transaction.setTransactionDate(date);
                    HttpRequestClient client = PaymentService.buildMicroAtmStatusRequest(context, transaction, paymentType);
                    // The same check as the sale path; it ends as TRANSACTION_DETAILS_FAILED.
                    if (client.getStatusCode2() != 200 || client.getResponseBody() == null) {
                        throw new ServiceCallException(client.getStatusCode2() + " : Oops! Something went wrong. Please try again.");
                    }
                    List<ICCTransactionResponse> responses = ObjectMapperUtil.convertJSONToList(client.getResponseBody(), ICCTransactionResponse.class);
                    // An empty list is reported as a failure, not as an empty TRANSACTION_DETAILS.
                    if (responses.isEmpty()) {
                        handler.obtainMessage(TRANSACTION_DETAILS_FAILED, "No transaction details for " + referenceNumber).sendToTarget();
                    } else {
                        handler.obtainMessage(TRANSACTION_DETAILS, responses).sendToTarget();
                    }
                } catch (ServiceCallException e) {
                    handler.obtainMessage(TRANSACTION_DETAILS_FAILED, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Logs the reader in at the host for each transaction, so the session token is current; the
     * host's user id, token, merchant id and transaction source are kept for PaymentService's
     * envelope (the details lookup after the transaction uses them too).
     */
    private void login(String serialNo) {
        SharedPreferenceDataUtil prefs = new SharedPreferenceDataUtil(context);
        // The current login id is stored before the request, so it is set even if login fails.
        prefs.setCurrentUserLoginId(serialNo);
        Login login = new Login();
        login.setLoginId(serialNo);
        HttpRequestClient client = PaymentService.buildLoginRequest(context, UtilManager.getHostMicroAtmURL(context) + "/login", login);
        if (client.getStatusCode2() != 200 || client.getResponseBody() == null) {
            throw new ServiceCallException(client.getStatusCode2() + " : Oops! Something went wrong. Please try again.");
        }
        LoginResponse response = (LoginResponse) ObjectMapperUtil.convertJSONToObject(client.getResponseBody(), new LoginResponse());
        // When the host rejects the login, its message becomes the ServiceCallException text.
        if (!HOST_APPROVED.equals(response.getResponseCode())) {
            throw new ServiceCallException(response.getResponseMessage());
        }
        prefs.setUserIdByEmailOrMobileNo(serialNo, response.getUserId());
        // The token key is the user id plus "token"; user id "42" gives key "42token".
        prefs.setToken(response.getUserId() + "token", response.getToken());
        prefs.setMerchantId(response.getMerchantId());
        prefs.setTxnSource(response.getTxnSource());
    }

    private ReaderLink openReader(int deviceCommMode, String macAddress) throws DeviceException {
        // USB ignores macAddress.
        if (deviceCommMode == DEVICE_COMM_MODE_USB) {
            return openUsbReader();
        }
        // Only modes 1 (Bluetooth) and 2 (USB) are accepted.
        if (deviceCommMode != DEVICE_COMM_MODE_BLUETOOTH) {
            throw new DeviceException("communication mode " + deviceCommMode + " is not supported");
        }
        final BluetoothConnector connector = new BluetoothConnector(context, macAddress, true);
        BluetoothSocket socket = connector.createSocket();
        try {
            return new ReaderLink(new Closeable() {
                @Override
                public void close() throws IOException {
                    try {
                        connector.close();
                    } catch (DeviceException e) {
                        throw new IOException(e.getMessage());
                    }
                }
            }, socket.getInputStream(), socket.getOutputStream());
        } catch (IOException e) {
            // A socket without streams is reported as a reader failure.
            throw new DeviceException(e.getMessage());
        }
    }

    /**
     * The reader on the USB port (found by UsbDeviceFinder): its first interface's bulk endpoints
     * carry the same lines as the Bluetooth link.
     */
    private ReaderLink openUsbReader() throws DeviceException {
        UsbDeviceFinder finder = new UsbDeviceFinder();
        List<String> readers = finder.findDevices(context);
        // A null list is taken as USB permission not yet granted, and an empty one as no reader
        // attached.
        if (readers == null) {
            throw new DeviceException("allow the USB card reader and try again");
        }
        if (readers.isEmpty()) {
            throw new DeviceException("no USB card reader attached");
        }
        // When several readers are found, the first one is used.
        UsbDevice device = finder.getDevice(readers.get(0));
        final UsbDeviceConnection connection = ((UsbManager) context.getSystemService(Context.USB_SERVICE)).openDevice(device);
        if (connection == null || device.getInterfaceCount() == 0) {
            throw new DeviceException("the USB card reader could not be opened");
        }
        final UsbInterface usbInterface = device.getInterface(0);
        UsbEndpoint in = null, out = null;
        // Only bulk endpoints count. If several share a direction, the last one wins.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
        }
        // claimInterface with force true detaches a kernel driver. The connection is closed before
        // throwing so it is not left open.
        if (in == null || out == null || !connection.claimInterface(usbInterface, true)) {
            connection.close();
            throw new DeviceException("the USB card reader has no data channel");
        }
        final UsbEndpoint bulkIn = in, bulkOut = out;
        return new ReaderLink(new Closeable() {
            @Override
            public void close() {
                // The interface is released before the connection is closed.
                connection.releaseInterface(usbInterface);
                connection.close();
            }
        }, new InputStream() {
            private final byte[] one = new byte[1];

            @Override
            public int read() throws IOException {
                // The mask keeps byte 0xFF from being read as -1, which means end of stream.
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // The buffer is capped at the endpoint's packet size. One packet is returned per
                // call, so fewer than length bytes is normal.
                byte[] chunk = new byte[Math.min(length, bulkIn.getMaxPacketSize())];
                long end = System.currentTimeMillis() + USB_READ_TIMEOUT_MS;
                // Each 1 s transfer that returns nothing or fails is retried until 60 s have
                // passed.
                while (System.currentTimeMillis() < end) {
                    int count = connection.bulkTransfer(bulkIn, chunk, chunk.length, USB_TRANSFER_TIMEOUT_MS);
                    if (count > 0) {
                        System.arraycopy(chunk, 0, buffer, offset, count);
                        return count;
                    }
                }
                throw new IOException("the USB card reader does not answer");
            }
        }, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                // The data is copied because bulkTransfer here reads from index 0 of the array.
                byte[] chunk = new byte[length];
                System.arraycopy(buffer, offset, chunk, 0, length);
                // A short or failed transfer is an error and is not retried.
                if (connection.bulkTransfer(bulkOut, chunk, length, USB_TRANSFER_TIMEOUT_MS) != length) {
                    throw new IOException("the USB card reader did not take the command");
                }
            }
        });
    }

    /** A tag of the reader's card data; without it the card was not read completely. */
    private static String value(Map<String, TlvItem> card, String tag) throws DeviceException {
        TlvItem item = card.get(tag);
        // A missing tag means the card read did not complete, so it is a reader error, not a host
        // error.
        if (item == null) {
            throw new DeviceException("card data incomplete (no " + tag + ")");
        }
        return item.getValue();
    }

    private static boolean isMicroAtm(String operation) {
        return OPERATION_MICRO_ATM.equalsIgnoreCase(operation) || OPERATION_BALANCE_ENQUIRY.equalsIgnoreCase(operation);
    }

    private static boolean isZero(String amount) {
        // Null or blank counts as zero. Non-numeric text throws NumberFormatException.
        return amount == null || amount.trim().isEmpty() || new BigDecimal(amount.trim()).signum() == 0;
    }

    /** The amount in paise as 12 digits, e.g. "500" -> "000000050000". */
    private static String amountN12(String amount) {
        // For example, "12.5" becomes 1250 and then "000000001250". "1.005" throws
        // ArithmeticException.
        long paise = isZero(amount) ? 0 : new BigDecimal(amount.trim()).movePointRight(2).longValueExact();
        return String.format("%012d", paise);
    }

    private static String tlv(String tag, String valueHex) {
        // The length counts bytes, not hex digits: tlv("9C", "31") gives "9C0131".
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    /** One reader connection: a command line out, a reply line in, parsed by TlvParser2. */
    private static class ReaderLink {
        private final Closeable connection;
        private final BufferedReader in;
        private final OutputStream out;
        String lastReply;

        ReaderLink(Closeable connection, InputStream in, OutputStream out) {
            this.connection = connection;
            this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
            this.out = out;
        }

        Map<String, TlvItem> exchange(String commandHex) throws DeviceException {
            try {
                // The newline ends the command line; the reader answers with one line.
                out.write((commandHex + "\n").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                // The raw reply is kept for the transaction's ICC data.
                lastReply = in.readLine();
            } catch (IOException e) {
                throw new DeviceException(e.getMessage());
            }
            // A null reply means the stream ended before a line arrived.
            if (lastReply == null) {
                throw new DeviceException("no answer");
            }
            Map<String, TlvItem> reply;
            try {
                reply = TlvParser2.parseTagMap(lastReply.trim());
            } catch (RuntimeException e) {
                throw new DeviceException("unreadable answer");
            }
            // A reply without DF11 gets status "", which fails the check, so a missing status is
            // an error.
            String status = reply.containsKey("DF11") ? ISOUtil.hexToAscii(reply.get("DF11").getValue()) : "";
            if (!READER_OK.equals(status)) {
                // The reader's DF12 text is used when present; otherwise the message is "error "
                // plus the status, such as "error 05".
                throw new DeviceException(reply.containsKey("DF12") ? ISOUtil.hexToAscii(reply.get("DF12").getValue()) : "error " + status);
            }
            return reply;
        }

        void close() {
            try {
                // Close errors are only printed, so closing in finally never replaces the real
                // outcome.
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
