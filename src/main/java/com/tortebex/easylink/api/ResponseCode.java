/*
 * Maps the SDK's numeric result codes to readable messages through one static table.
 * initRespCodeTable must run before getRespCodeMsg can give these messages; until then every code,
 * OK included, falls through to the generic terminal error text.
 */
package com.tortebex.easylink.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The result codes PaxConnectionManager returns (0 is success; the terminal's own codes come back
 * unchanged) and their messages.
 */
public class ResponseCode {

    public static final int OK = 0;
    public static final int ALREADY_CONNECTED = 1001;
    public static final int NOT_CONNECTED_CANCEL = 1003;
    public static final int CONNECTION_REFUSED = 1005;
    public static final int IPC_TIMEOUT = 3007;
    public static final int SERIAL_PORT_NOT_SUPPORTED = 6007;
    public static final int PARAM_ERROR = 9001;
    public static final int CONNECT_FAILED = 9002;
    public static final int NOT_CONNECTED = 9004;
    public static final int DATA_ERROR = 9006;
    public static final int BLUETOOTH_DISABLED = 9009;
    public static final int BUFFER_TOO_SMALL = 9505;

    /**
     * Empty until initRespCodeTable fills it; getRespCodeMsg only reads it.
     */
    private static final Map<Integer, String> respCodeTable = new HashMap<>();

    public static synchronized void initRespCodeTable() {
        // A non-empty table means it was already filled, so repeated calls do nothing.
        if (!respCodeTable.isEmpty()) {
            return;
        }
        respCodeTable.put(OK, "Success");
        respCodeTable.put(ALREADY_CONNECTED, "Already connected");
        respCodeTable.put(NOT_CONNECTED_CANCEL, "Nothing to cancel: not connected");
        respCodeTable.put(CONNECTION_REFUSED, "The terminal refused the connection");
        respCodeTable.put(IPC_TIMEOUT, "The terminal service did not answer in time");
        respCodeTable.put(SERIAL_PORT_NOT_SUPPORTED, "Serial port connection is not supported");
        respCodeTable.put(PARAM_ERROR, "Invalid parameter");
        respCodeTable.put(CONNECT_FAILED, "Connection failed");
        respCodeTable.put(NOT_CONNECTED, "Not connected");
        respCodeTable.put(DATA_ERROR, "Malformed reply from the terminal");
        respCodeTable.put(BLUETOOTH_DISABLED, "Bluetooth is off or not supported");
        respCodeTable.put(BUFFER_TOO_SMALL, "Reply larger than the buffer given");
    }

    /** The message of a result code; codes not in the table are the terminal's own. */
    public static String getRespCodeMsg(int code) {
        String msg = respCodeTable.get(code);
        // Codes with no entry get a generic text, e.g. 9002 gives "Connection failed" while 42
        // gives "Terminal error 42".
        return msg != null ? msg : "Terminal error " + code;
    }
}
