package com.ralvario.finosdk.helpers;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's settings and the reader link's shared state.
 */
public class AppConstants {

    /** Channel the SDK identifies itself with at the payment host (ChannelID). */
    public static final String CHANNEL_ID = "5";
    /**
     * Same value as CHANNEL_ID under a second name.
     */
    public static final String channelId = CHANNEL_ID;

    /**
     * Requests carry RequestData AES-encrypted under requestKey and replies carry ResponseData
     * encrypted under responseKey. The session-key scheme of PbsCommon (pbsEnabled) and the
     * payload encryption of the client validation (USE_PAYLOAD_ENCRYPTION) are the host's choice
     * and are off for this host.
     */
    public static final boolean pbsEnabled = false;
    public static final boolean USE_PAYLOAD_ENCRYPTION = false;
    public static final boolean isEncrypt = true;
    public static final boolean IS_ENCRYPT = isEncrypt;
    public static final String requestKey = "FinoMicroAtmRequestKey";
    public static final String responseKey = "FinoMicroAtmResponseKey";
    /**
     * Replies are decrypted under the response key, not the request key.
     */
    public static final String DECRYPTION_KEY = responseKey;
    /** Key the session's unique id is sent under when payload encryption is on. */
    public static final String serviceKey = "FinoMicroAtmServiceKey";

    /** Product type of the card transactions, used in the transaction hash. */
    public static final String productType = "MATM";
    /**
     * These three names all hold the product type.
     */
    public static final String REQUEST_KEY = productType;
    public static final String REQUEST_MODE = productType;
    public static final String SECRET_KEY = productType;

    public static final String GENERIC_ERROR_MESSAGE = "Unable to process the request, please try again.";
    public static final String GENERIC_ERROR = GENERIC_ERROR_MESSAGE;
    public static final String DEFAULT_ERROR_MESSAGE = GENERIC_ERROR_MESSAGE;
    public static final String genericErrorMessage = GENERIC_ERROR_MESSAGE;

    /** Reader link results: 0 connected, 1 not connected, 2 Bluetooth off, 3 no such device. */
    public static final int bluetoothDisabled = 2;
    /**
     * Shared mutable link state set by the reader link. Nothing here locks it. It starts at 3 (no
     * such device) until a link attempt sets it.
     */
    public static int errorCode = 3;
    public static int connectStatus = 1;
    public static int commandState = -1;
    /** Bluetooth address of the paired reader. */
    public static String deviceName = "";
    /**
     * Streams of the open reader link. They are null before a connection is made.
     */
    public static InputStream inputStream;
    public static OutputStream outputStream;
}
