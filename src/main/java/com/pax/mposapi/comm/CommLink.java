package com.pax.mposapi.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.pax.mposapi.CommException2;
import com.pax.mposapi.ConfigManager;
import com.pax.mposapi.EmvManager;
import com.pax.mposapi.util.PosApiLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.UUID;

/**
 * The link to the PIN pad shared by EmvManager, ClssManager and PedController. It opens the
 * transport named by ConfigManager on first use (Bluetooth serial port profile or TCP), frames each
 * command and reads the device's reply.
 *
 * <pre>
 * request:  STX(0x02) | command (2, BE) | length (2, BE) | data | LRC
 * reply:    STX(0x02) | command (2, BE) | code (4, BE)  | length (2, BE) | data | LRC
 * callback: CB(0x03)  | callback id (1) | length (2, BE) | data | LRC   (device asks the host)
 * answer:   CB(0x03)  | callback id (1) | 0x00 0x04      | result (4, BE) | LRC
 * </pre>
 * The LRC is the XOR of every byte after the first. While waiting for a reply the device may send
 * callbacks (card holder PIN, application selection...), which go to the EmvCallback set with
 * setCallback and are answered before the wait goes on.
 */
public class CommLink {
    private static final String TAG = "CommLink";

    private static final byte STX = 0x02;
    private static final byte CB = 0x03;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /** Callback ids the device sends during a transaction. */
    public static final int CB_APP_SELECT_PROMPT = 1;
    public static final int CB_CARDHOLDER_PIN = 2;
    public static final int CB_AUTH_RESULT = 3;
    public static final int CB_CARD_EVENT = 4;
    public static final int CB_ONLINE_ABORT = 5;

    private static CommLink instance;

    private final ConfigManager config;
    private EmvManager.EmvCallback callback;
    private Socket socket;
    private BluetoothSocket bluetoothSocket;
    private InputStream in;
    private OutputStream out;

    private CommLink(Context context) {
        config = ConfigManager.getInstance(context);
    }

    public static synchronized CommLink getInstance(Context context) {
        if (instance == null) {
            instance = new CommLink(context);
        }
        return instance;
    }

    public void setCallback(EmvManager.EmvCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends one command and waits for its reply. The reply's data is copied to the start of
     * response and its status to commResponse.code.
     *
     * @return the length of the reply's data
     */
    public synchronized int send(int cmd, byte[] request, CommResponse commResponse, byte[] response)
            throws CommException2, IOException {
        // The whole exchange, callbacks included, holds this lock, so the requests and replies of
        // concurrent callers cannot interleave.
        open();
        // The frame is STX, two command bytes, two length bytes, the data, then the LRC. For
        // example, a 38-byte request gives a 44-byte frame with length bytes 0x00 0x26; only 16
        // bits of length are sent.
        byte[] frame = new byte[5 + request.length + 1];
        frame[0] = STX;
        frame[1] = (byte) (cmd >> 8);
        frame[2] = (byte) cmd;
        frame[3] = (byte) (request.length >> 8);
        frame[4] = (byte) request.length;
        System.arraycopy(request, 0, frame, 5, request.length);
        // XOR over indices 1 to length-2, leaving out STX and the LRC slot itself.
        frame[frame.length - 1] = lrc(frame, 1, frame.length - 1);
        try {
            out.write(frame);
            out.flush();
            while (true) {
                int head = readByte();
                if (head == CB) {
                    // The device may send any number of callbacks before the reply; each is
                    // answered, then reading goes on.
                    answerCallback();
                    continue;
                }
                if (head != STX) {
                    throw new CommException2(-4);
                }
                byte[] header = readFully(8);
                int replyCmd = ((header[0] & 0xFF) << 8) | (header[1] & 0xFF);
                int code = ((header[2] & 0xFF) << 24) | ((header[3] & 0xFF) << 16)
                        | ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
                int length = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                byte[] data = readFully(length + 1);
                // header starts after STX, so the XOR of header and data gives the frame's LRC;
                // data[length] is the received LRC.
                byte check = (byte) (lrc(header, 0, header.length) ^ lrc(data, 0, length));
                if (replyCmd != (cmd & 0xFFFF) || check != data[length]) {
                    throw new CommException2(-4);
                }
                // An oversized reply is reported as a malformed reply, and response and
                // commResponse are left untouched.
                if (length > response.length) {
                    throw new CommException2(-4);
                }
                System.arraycopy(data, 0, response, 0, length);
                commResponse.code = code;
                return length;
            }
        } catch (SocketTimeoutException e) {
            // Closing drops any late reply, which would otherwise be read as the answer to the
            // next command.
            close();
            throw new CommException2(-3);
        } catch (IOException e) {
            // Other I/O failures also close the link, but they reach the caller as IOException,
            // not CommException2.
            close();
            throw e;
        }
    }

    /** Closes the transport; the next send opens it again. */
    public synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (IOException e) {
            PosApiLogger.e(TAG, "close: " + e);
        }
        socket = null;
        bluetoothSocket = null;
        in = null;
        out = null;
    }

    private void open() throws CommException2 {
        try {
            if (ConfigManager.COMM_TCP.equals(config.commType)) {
                // config.timeout is reapplied on every send, so a changed timeout takes effect on
                // the next exchange over TCP.
                if (socket != null && socket.isConnected() && !socket.isClosed()) {
                    socket.setSoTimeout(config.timeout);
                    return;
                }
                if (config.host == null) {
                    throw new CommException2(-1);
                }
                socket = new Socket();
                socket.connect(new InetSocketAddress(config.host, config.port), config.connectTimeout);
                socket.setSoTimeout(config.timeout);
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } else {
                if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                    return;
                }
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null || config.bluetoothAddress == null) {
                    throw new CommException2(-1);
                }
                bluetoothSocket = adapter.getRemoteDevice(config.bluetoothAddress)
                        .createRfcommSocketToServiceRecord(SPP_UUID);
                bluetoothSocket.connect();
                in = bluetoothSocket.getInputStream();
                out = bluetoothSocket.getOutputStream();
            }
            PosApiLogger.i(TAG, "link open (" + config.commType + ")");
        } catch (IOException | SecurityException e) {
            PosApiLogger.e(TAG, "open: " + e);
            close();
            throw new CommException2(-1);
        }
    }

    private void answerCallback() throws IOException, CommException2 {
        byte[] header = readFully(3);
        int length = ((header[1] & 0xFF) << 8) | (header[2] & 0xFF);
        byte[] data = readFully(length + 1);
        // Same LRC rule as a reply: the id and length bytes plus the data, without the CB byte.
        if ((byte) (lrc(header, 0, 3) ^ lrc(data, 0, length)) != data[length]) {
            throw new CommException2(-4);
        }
        // Ids are signed bytes: values above 127 become negative, match no case, and are still
        // echoed in the answer.
        int id = header[0];
        // With no callback set, or with an unknown id, the device is answered -1; card event and
        // online abort always answer 0.
        int result = -1;
        if (callback != null) {
            switch (id) {
                case CB_APP_SELECT_PROMPT:
                    result = callback.onAppSelectPrompt();
                    break;
                case CB_CARDHOLDER_PIN:
                    result = callback.onCardholderPin();
                    break;
                case CB_AUTH_RESULT:
                    result = callback.onAuthResult();
                    break;
                case CB_CARD_EVENT:
                    callback.onCardEvent();
                    result = 0;
                    break;
                case CB_ONLINE_ABORT:
                    callback.onOnlineAbort();
                    result = 0;
                    break;
                default:
                    break;
            }
        }
        byte[] answer = new byte[]{CB, (byte) id, 0, 4, (byte) (result >> 24), (byte) (result >> 16),
                (byte) (result >> 8), (byte) result, 0};
        // LRC over bytes 1 to 7. For example, a result of -1 goes out as FF FF FF FF.
        answer[8] = lrc(answer, 1, 8);
        out.write(answer);
        out.flush();
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("link closed by the device");
        }
        return b;
    }

    private byte[] readFully(int length) throws IOException {
        byte[] buf = new byte[length];
        int read = 0;
        while (read < length) {
            // read may return fewer bytes than asked, so the loop runs until the buffer is full.
            int n = in.read(buf, read, length - read);
            if (n < 0) {
                throw new IOException("link closed by the device");
            }
            read += n;
        }
        return buf;
    }

    /**
     * from is inclusive, to is exclusive.
     */
    private static byte lrc(byte[] data, int from, int to) {
        byte lrc = 0;
        for (int i = from; i < to; i++) {
            lrc ^= data[i];
        }
        return lrc;
    }
}
