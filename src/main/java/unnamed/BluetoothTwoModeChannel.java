/*
 * Drives a single printer connection over classic Bluetooth and frames the bytes it exchanges.
 * connect() builds a BluetoothConnModel through openConnection, bonds the device if needed, and
 * then polls the model's shared static connection state until it connects, fails, is told to quit
 * or times out. write() hex-encodes outgoing bytes and sends them in 128-byte pieces through
 * sendData. Incoming bytes collect in one fixed 10 KB buffer through ReceiveBufferListener;
 * read(), readBuffer() and handleResponse() parse that buffer as 'M' frames, or as 'DP' frames in
 * update mode. A BroadcastReceiver watches ACL connect and disconnect events and adapter state,
 * and the needQuit flag set from several places stops the polling loops.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.gardazo.xnpos.PrinterDevice;
import com.gardazo.xnpos.bluetooth2mode.BluetoothStatus.FamInfo;

import java.util.Set;

/**
 * Relies on members it does not declare, such as qposService, startMode, the needQuit, receiver
 * and writeResult flags, and getContext(), so these come from PrinterDevice.
 */
public class BluetoothTwoModeChannel extends PrinterDevice {

    public static final String LOG_TAG = "VPosBluetooth_2mode";
    public static final String ACTION_NOTIFY_UI = "NOTIFY_UI";
    public static final String ACTION_INCOMING_MSG = "INCOMING_MSG";
    public static final String ACTION_OUTGOING_MSG = "OUTGOING_MSG";
    public static final String ACTION_ALERT_MSG = "ALERT_MSG";
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DISCONNECTED_ADDRESS = "disconnected_device_address";
    public static final int MSG_STATE_CHANGE = 1000000001;
    public static final int MSG_READ = 1000000002;
    public static final int MSG_WRITE = 1000000003;
    public static final int MSG_DEVICE_NAME = 1000000004;
    public static final String EXTRA_TOAST = "toast";
    public static final int MSG_CONNECTION_LOST = 1000000005;
    public static final int MSG_CONNECTION_FAILED = 1000000006;
    public static final int STATE_IDLE = 1;
    public static final int STATE_ACTIVE = 2;
    /**
     * Created lazily by the first getInstance() call and reused for the life of the process.
     */
    private static BluetoothTwoModeChannel instance = null;
    /**
     * An empty string means there is no target device: connect() then returns false, and
     * disconnectBt() skips teardown.
     */
    private String address = "";
    /**
     * Holds the outcome of the last sendData(); when it is false, both read paths return an empty
     * array at once instead of waiting.
     */
    private boolean writing = false;
    private BluetoothEventReceiver eventReceiver;
    private Object lock = new Object();
    /**
     * Static, so the flag belongs to the class rather than to the instance; close3() and connect()
     * both write it.
     */
    private static boolean connected = false;
    private boolean secureMode = false;
    private BluetoothConnModel connService = null;
    /**
     * Re-entrancy guard: disconnectBt() returns at once while an earlier call is still tearing
     * down.
     */
    private boolean disconnecting = false;
    /**
     * Set when setAddress() clears the address, so the ACL_DISCONNECTED broadcast that follows is
     * swallowed; that broadcast also resets the flag, so only one event is suppressed.
     */
    private boolean suppressDisconnect = false;
    private BluetoothConnModel.ReceiveCallback listener = null;
    /**
     * True while connect() is in progress. Only then do ACL disconnects reach qposService, and an
     * ACL connect seen while it is false is treated as coming from outside this class.
     */
    private boolean connecting = false;
    private static final int MAX_BUFFER_SIZE = 1024 * 10;
    private byte[] buffer = new byte[MAX_BUFFER_SIZE];
    /**
     * Volatile because the receive callback thread advances it while connect(), read() and
     * readBuffer() poll it from other threads.
     */
    private volatile int bufferCount = 0;

    private static final int CHUNK_SIZE = 128;

    /**
     * lengthCalc, lastLength and responseData are working state for readBuffer(); handleResponse()
     * resets the first two after taking a frame.
     */
    private int lengthCalc = 0;
    private int lastLength = 0;
    private byte[] responseData = new byte[0];

    private boolean useChunkedWrite = true;
    /**
     * Controls both whether openConnection() registers eventReceiver and whether destroy()
     * unregisters it, so it should not change between those calls.
     */
    private boolean receiverRegistered = false;

    /**
     * Only sets up the mode and the receive callback; connService is created later, by
     * openConnection() on the first connect().
     */
    private BluetoothTwoModeChannel() {
        secureMode = AutoBondSupport.isSupported();
        listener = new ReceiveBufferListener();
    }

    public static BluetoothTwoModeChannel getInstance() {
        if (instance == null) {
            instance = new BluetoothTwoModeChannel();
        }
        return instance;
    }

    /**
     * A non-empty value only replaces the stored address. Null or empty tears the link down, and
     * the order matters: suppressDisconnect is set before the ACL event can arrive, and
     * disconnectBt() runs while the old address is still stored, because it skips teardown when
     * the address is empty.
     */
    @Override
    public void setAddress(final String address) {
        Logger.logDebug("[VPosBluetooth_2mode--]blueToothAddress\uff1a " + address);
        if (address != null && !"".equals(address)) {
            Logger.logError("[VPosBluetooth_2mode--]------address is" + address);
            this.address = address;
        } else {
            suppressDisconnect = true;
            Logger.logError("[VPosBluetooth_2mode--]------address is null");
            connected = false;
            close3();
            disconnectBt();
            this.address = "";
        }
    }

    @Override
    public void setRegisterReceiver(boolean isRegister) {
        this.receiverRegistered = isRegister;
    }

    /**
     * Stops the service and drops the given link, but clears the stored address only when it
     * equals the argument exactly; the argument is trimmed for disconnect() and not for that
     * comparison.
     */
    @Override
    public void disconnectAddress(String address) {
        if (connService != null) {
            connService.stop();
            connService.disconnect(address.trim());
            if (null != this.address && !"".equals(this.address) && this.address.equals(address)) {
                this.address = "";
            }
        }
    }

    /**
     * Appends each received chunk to the shared buffer. A chunk that would overflow it is dropped
     * whole: with bufferCount 10200 and len 50, 10250 exceeds 10240, so nothing is copied. When
     * the receiver flag is set, the buffer is parsed at once on the callback thread.
     */
    public class ReceiveBufferListener implements BluetoothConnModel.ReceiveCallback {
        @Override
        public void onDataReceived(final byte[] buffer, final int len) {
            if (bufferCount + len <= MAX_BUFFER_SIZE) {
                System.arraycopy(buffer, 0, BluetoothTwoModeChannel.this.buffer, bufferCount, len);
                bufferCount += len;
                final byte[] data = new byte[len];
                System.arraycopy(buffer, 0, data, 0, len);
                Logger.logDebug("MESSAGE_READ>>" + len + ", " + ByteUtils.bytesToHex(data));
                if (BluetoothTwoModeChannel.this.isReceiver()) {
                    BluetoothTwoModeChannel.this.setNeedQuit(false);
                    handleResponse();
                }
            }
        }
    }

    /**
     * Reads readBuffer()'s result as a code: null means there is no connection, so the buffer is
     * discarded; an empty array means the frame is incomplete, so bytes keep accumulating; a
     * single byte means an invalid frame, so the buffer is cleared. Only a complete frame gets
     * past these checks.
     */
    private void handleResponse() {
        byte[] b = readBuffer();
        if (b == null) {
            Logger.logDebug("\u6ca1\u6709\u8fde\u63a5");
            clearBuffer();
            return;
        }
        if (b.length == 0) {
            Logger.logDebug("b.length == 0");
            return;
        }

        if (b.length == 1) {
            Logger.logDebug("b.length ==1");
            clearBuffer();
            return;
        }
        // Disarms the receiver before parsing, so bytes arriving meanwhile are not parsed again on
        // the callback thread; it is re-armed only after a non-end frame has been delivered.
        this.setReceiver(false);
        Logger.logFailure("doTrade()setReceiver(false);");

        this.lengthCalc = 0;
        this.lastLength = 0;
        clearBuffer();
        FrameParser frameParser = parseFrame(b);
        if (frameParser == null) {
            return;
        }
        // Reads the frame through the offsets given to readBytes: byte 2 is the mode, byte 3 the
        // result length, then the result text, a one-byte data length and the data. For example,
        // result length 2 and data length 3 need b.length of at least 4+2+1+3 = 10.
        if (!frameParser.isEnd()) {
            String mod = ByteUtils.bytesToInt(frameParser.readBytes(2, 1)) + "";
            int resultLen = ByteUtils.bytesToInt(frameParser.readBytes(3, 1));
            if (resultLen < 0 || 4 + resultLen + 1 > b.length) {
                Logger.logDebug("invalid result length: " + resultLen);
                return;
            }
            String result = new String(frameParser.readBytes(4, resultLen));
            int resLen = ByteUtils.bytesToInt(frameParser.readBytes(4 + resultLen, 1));
            if (resLen < 0 || 4 + resultLen + 1 + resLen > b.length) {
                Logger.logDebug("invalid data length: " + resLen);
                return;
            }
            String res = ByteUtils.bytesToHex(frameParser.readBytes(4 + resultLen + 1, resLen));
            Logger.logDebug("mod:" + mod);
            if (qposService != null) {
                qposService.onReturnData(Integer.parseInt(mod), result, res);
            }
            Logger.logDebug("MESSAGE_READ:" + ByteUtils.bytesToHex(b));
            setReceiver(true);
        }
    }

    /**
     * Returns false if the adapter is off or any step throws, and clears connService on an
     * exception. Discovery is cancelled first, because a running scan slows connections. The
     * service object is built only once; after that, only the receiver is re-created.
     */
    private boolean openConnection(boolean isSecureMode) {
        try {
            this.secureMode = isSecureMode;
            if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                return false;
            }
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            if (connService == null) {
                connService = new BluetoothConnModel(getContext(), listener);
                connService.setSecureMode(isSecureMode);
            }
            if (receiverRegistered) {
                if (getContext() == null)
                    return false;
                // Unregisters the previous receiver first, so a repeated connect() does not leave
                // two receivers each reacting to the same broadcasts.
                if (eventReceiver != null) {
                    getContext().unregisterReceiver(eventReceiver);
                    eventReceiver = null;
                }

                eventReceiver = new BluetoothEventReceiver();
                // One receiver instance is registered under three filters; the single
                // unregisterReceiver() call in destroy() removes all three.
                getContext().registerReceiver(eventReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
                getContext().registerReceiver(eventReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                getContext().registerReceiver(eventReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
            }
        } catch (final Exception e) {
            connService = null;
            return false;
        }
        return true;
    }

    /**
     * Reacts to adapter and ACL broadcasts. Any exception inside drops connService, so the next
     * connect() rebuilds it through openConnection().
     */
    public class BluetoothEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                final String action = intent.getAction();
                Logger.logFailure("VPosBluetooth_2mode** ON RECEIVE **" + action);

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    Logger.logInfo("VPosBluetooth_2mode" + "[onReceive] ACTION_STATE_CHANGED");
                    final int i = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    switch (i) {
                        case BluetoothAdapter.STATE_OFF:
                            Logger.logInfo("VPosBluetooth_2mode" + "[onReceive] current state = OFF");
                            // When the adapter turns off, the service is stopped and discarded,
                            // because connect() only calls openConnection() when connService is
                            // null.
                            if (connService != null) {
                                connService.stop();
                            }
                            connService = null;
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Logger.logInfo("VPosBluetooth_2mode" + "[onReceive] current state = ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Logger.logInfo("VPosBluetooth_2mode" + "[onReceive] current state = TURNING_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Logger.logInfo("VPosBluetooth_2mode" + "[onReceive] current state = TURNING_ON");
                            break;
                        default:
                            break;
                    }
                } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
                    final BluetoothDevice item = intent.getExtras().getParcelable(
                            "android.bluetooth.device.extra.DEVICE");
                    // A disconnect is reported to qposService only while connect() is running and
                    // the event was not caused by setAddress(); otherwise it just consumes the
                    // suppress flag.
                    if (!suppressDisconnect && connecting) {
                        BluetoothConnModel.setConnectedState(FamInfo.DISCONNECTED);
                        if (connService != null) {
                            connService.disconnect(item.getAddress());
                        }
                        if (qposService == null) {
                            return;
                        }
                        Logger.logFailure("onRequestQposDisconnected=======================================");
                        qposService.onRequestQposDisconnected();
                    } else {
                        suppressDisconnect = false;
                    }
                    // Setting needQuit makes any loop in connect(), bondDevice() callers or the
                    // readers give up instead of waiting for a link that has gone.
                    BluetoothTwoModeChannel.this.setNeedQuit(true);
                    Logger.logInfo("VPosBluetooth_2mode" + "BT connection was disconnected!"
                            + item.getAddress());
                    return;
                } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                    final BluetoothDevice item = intent.getExtras().getParcelable(
                            "android.bluetooth.device.extra.DEVICE");
                    // A connection this class did not start is refused when nobody is listening;
                    // otherwise its address is adopted and the listener is told after a 500 ms
                    // pause.
                    if (!connecting) {
                        if (qposService == null) {
                            if (connService != null) {
                                connService.disconnect(item.getAddress());
                            }
                            BluetoothTwoModeChannel.this.setNeedQuit(true);
                            return;
                        }
                        setAddress(item.getAddress());
                        Thread.sleep(500);
                        qposService.onRequestQposConnected();
                    }

                    // Once the shared state reports CONNECTED, the attempt is over, so later ACL
                    // disconnects are no longer reported as failures of this attempt.
                    if (BluetoothConnModel.getConnectedState() == FamInfo.CONNECTED) {
                        connecting = false;
                    }
                    Logger.logInfo("VPosBluetooth_2mode" + "BT connection was connected!"
                            + item.getAddress());
                    return;
                } else {
                    Logger.logFailure("VPosBluetooth_2mode" + "another action: " + action);
                    return;
                }

            } catch (Exception e) {
                connService = null;
                return;
            }
        }
    }

    @Override
    public Set<BluetoothSocket> getSockets() {
        return connService.getSockets();
    }

    @Override
    public boolean connect() {
        connecting = true;
        Logger.logDebug("[VPosBluetooth_2mode] start getConnected_state(): " + BluetoothConnModel.getConnectedState());

        if (connService == null) {
            final boolean blueToothEnabled = openConnection(secureMode);
            if (!blueToothEnabled) {
                return blueToothEnabled;
            }
        }
        connService.start(startMode);

        if (!connService.isStarted()) {
            connecting = false;
            return false;
        }
        if (BluetoothConnModel.getConnectedState() == FamInfo.CONNECTED) {
            connecting = false;
            return connected = true;
        }
        if (address == null || "".equals(address)) {
            connecting = false;
            return false;
        }
        // Clears any quit request left from earlier, because the wait loop below stops as soon as
        // needQuit is true.
        setNeedQuit(false);
        connService.setBondTime(getBondTime());
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothDevice device = adapter.getRemoteDevice(address);
        // Bonding runs only for auto-bond on an unbonded device; its result is only logged, and
        // the connection is attempted either way.
        if (isAutoBond() && device.getBondState() != BluetoothDevice.BOND_BONDED) {
            boolean isPaired = bondDevice(device);
            Logger.logError("++++++++isPaired: " + isPaired);
        }
        connService.connect(device);
        // Each pass sleeps 1 ms and counts once, so the timeout is 20000 passes, about 20 seconds
        // or more depending on sleep granularity. A CONNECTED state also waits 100 ms before
        // returning.
        int timeout = 0;
        // NOCONNECT keeps waiting until quit or timeout
        while (true) {
            if (BluetoothConnModel.getConnectedState() != FamInfo.NOCONNECT) {
                if (BluetoothConnModel.getConnectedState() == FamInfo.CONNECTED) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    connected = true;
                    break;
                }
                if (BluetoothConnModel.getConnectedState() == FamInfo.CONNECTED_FAIL) {
                    Logger.logDebug("open false");
                    connected = false;
                    break;
                }
            }
            if (isNeedQuit()) {
                connected = false;
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (timeout++ >= 20000) {
                connected = false;
                break;
            }
        }
        Logger.logError("[VPosBluetooth_2mode] BluetoothConnModel.getConnected_state() end : " + BluetoothConnModel.getConnectedState());
        // A failed attempt is torn down, which leaves connService null, so the next connect()
        // starts again from openConnection().
        if (!connected) {
            disconnectBt();
        }
        if (!connected) {
            connecting = false;
        }
        return connected;
    }

    /**
     * Returns true at once for two listed device models. Otherwise it loops at most 120 times:
     * BONDING waits 500 ms per pass, giving roughly 60 seconds at most; the first BOND_NONE starts
     * createBond, and a second BOND_NONE after that counts as failure.
     */
    private boolean bondDevice(BluetoothDevice device) {
        try {
            String model = Build.MODEL;
            if (model.equals("HUAWEI D2-6070") || model.equals("Lenovo A798t")) {
                return true;
            }

            Logger.logDebug(LOG_TAG + "bondtime====" + getBondTime());
            boolean isPaired = false;
            boolean bondTryed = false;
            int timeout = 0;
            while (timeout++ < 120 && !isPaired) {
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    Logger.logDebug(LOG_TAG + "device bonded.");
                    isPaired = true;
                    bondTryed = false;
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    try {
                        Logger.logDebug(LOG_TAG + "bonding ...");
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    try {
                        if (bondTryed) {
                            Logger.logDebug(LOG_TAG + "bond failed");
                            break;
                        }
                        Logger.logDebug(LOG_TAG + "start bond device");
                        BondHelper.createBond(device);
                        bondTryed = true;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // False only when the bond failed or the 120 passes ran out without BOND_BONDED.
            return isPaired;
        } catch (Exception e) {
            // any failure while bonding is treated as paired
        }
        return true;
    }

    @Override
    public void close3() {
        Logger.logError("[VPosBluetooth_2mode] close()");
        setNeedQuit(true);
        if (connected == true) {
            synchronized (lock) {
                connected = false;
            }
        }

    }

    /**
     * Clears the receive buffer before each send, so the reply is measured from offset 0; writing
     * stays false unless the service is connected and accepts the hex string.
     */
    private boolean sendData(String strCmd) {
        this.clearBuffer();
        writing = false;
        try {
            if (connService != null && connService.isConnected()) {
                writing = connService.write(strCmd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writing = false;
        }
        return writing;
    }

    /**
     * In chunked mode, empty input or more than 1024 bytes is dropped with the write result left
     * false. For 300 bytes, chunkCount is 2: two 128-byte pieces are sent 20 ms apart, then the
     * 44-byte remainder. Input under 128 bytes goes straight to the remainder. Because each
     * sendData() clears the buffer, only bytes arriving after the last piece remain for reading.
     */
    @Override
    public void write(byte[] data) {
        this.setReceiver(false);
        this.setWriteResult(false);
        Logger.logFailure("Write:" + ByteUtils.bytesToHex(data));
        if (useChunkedWrite) {
            int dataLen = data.length;
            if (dataLen == 0 || dataLen > 1024) {
                return;
            }
            int chunkCount = dataLen / CHUNK_SIZE;
            int startPos = 0;
            boolean ret = false;
            while (true) {
                if (chunkCount-- == 0)
                    break;
                byte[] chunk = new byte[CHUNK_SIZE];
                System.arraycopy(data, startPos, chunk, 0, CHUNK_SIZE);
                ret = sendData(ByteUtils.bytesToHex(chunk));
                if (!ret) {
                    setWriteResult(false);
                    return;
                }
                dataLen -= CHUNK_SIZE;
                startPos += CHUNK_SIZE;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (dataLen != 0) {
                byte[] remChunk = new byte[dataLen];
                System.arraycopy(data, startPos, remChunk, 0, dataLen);
                ret = sendData(ByteUtils.bytesToHex(remChunk));
                // For an exact multiple of 128, such as 256 bytes, dataLen ends at 0, and the
                // result of the last full piece is reported.
                setWriteResult(ret);
            } else {
                setWriteResult(ret);
            }
        } else {
            final String str = ByteUtils.bytesToHex(data);
            boolean ret = sendData(str);
            setWriteResult(ret);
        }
    }

    /**
     * Busy-waits without sleeping for a frame that starts with 'D','P', with a payload length in
     * bytes 4-5, a total size of payload length plus 12, and a check byte at index 11. With a
     * length of 20 it waits for exactly 32 bytes; a buffer that grows past that never matches, so
     * only a quit or a disconnect ends the wait.
     */
    private byte[] readUpdateResponse() {
        byte[] retBuf = new byte[0];
        try {
            if (!writing) {//如果不发数据，就马上返回
                Logger.logDebug("Read:!isWrite");
                return retBuf;
            }
            int pos = 0;
            int starLen = 0;
            byte[] bL = new byte[2];

            while (true) {
                if (!connService.isConnected()) {
                    Logger.logDebug("[VPosBluetooth_2mode--]read >> is not connected");
                    return retBuf;
                }

                if (isNeedQuit()) {
                    return new byte[0];
                }

                if (bufferCount >= 6) {
                    if (buffer[0] != 'D') {
                        Logger.logDebug("head[0] != 'D'");
                        return new byte[0];
                    }
                    if (buffer[1] != 'P') {
                        Logger.logDebug("head[1] != 'P'");
                        return new byte[0];
                    }
                    pos = 4;
                    for (int i = 0; i < 2; i++) {
                        if (isNeedQuit()) {
                            Logger.logDebug("\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f66");
                            return new byte[0];
                        }
                        bL[i] = buffer[pos];
                        pos++;
                    }
                    starLen = ByteUtils.bytesToInt(bL);
                }

                // Until six bytes have arrived, starLen stays 0, and a 12-byte buffer then counts
                // as a complete frame with no payload.
                int count = bufferCount;
                if (count >= 13 || starLen == 0) {
                    if (count == starLen + 12) {// data+程序头和命令头的的长度
                        retBuf = new byte[count];
                        System.arraycopy(buffer, 0, retBuf, 0, count);
                        break;
                    }
                }

            }
            Logger.logDebug("Read: " + ByteUtils.bytesToHex(retBuf));
            byte check = 0;
            for (int i = 0; i < retBuf.length; i++) {// xor over all bytes except the check byte at index 11
                if (i != 11) {
                    check ^= retBuf[i];
                }
            }
            Logger.logDebug("crc: " + check + ", check: " + retBuf[11]);
            // A check mismatch returns an empty array, the same value used for a timeout or a bad
            // header, so callers cannot tell these cases apart.
            if (check != retBuf[11]) {
                Logger.logDebug("-------crc error------------- " + check);
                return new byte[0];
            }
            return retBuf;
        } catch (Exception e) {
            Logger.logFailure("Read:" + e.toString());
            retBuf = new byte[0];
            e.printStackTrace();
        }

        return retBuf;
    }


    /**
     * Waits only when the receiver flag is set or the last send succeeded. A full 'M' frame is
     * returned; a buffer that is not 'M', or is longer than its declared length, ends the wait
     * with an empty array.
     */
    private byte[] readNormalResponse() {
        int lens = 0;
        byte[] retBuf = new byte[0];
        try {
            if (!isReceiver() && !writing) {

                Logger.logFailure("readNormalResponse--isReceiver--isWrite" + isReceiver() + " " + writing);
                return retBuf;
            }

            while (true) {
                if (!connService.isConnected()) {
                    Logger.logDebug("[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[0];
                }
                int count = bufferCount;
                if (count > 0 && count != lens) {
                    final byte[] data = new byte[count];
                    System.arraycopy(buffer, 0, data, 0, count);
                }
                lens = count;
                if (count > 3) {
                    if (buffer[0] != 'M') {
                        break;
                    }
                    // 'M' frame: payload length in bytes 1-2 plus 4 header bytes
                    int dataLen = buffer[2] < 0 ? (buffer[2] + 256) : buffer[2];
                    // For example, bytes 'M', 0x01, 0x10 give 16 + 1*256 + 4 = 276, so exactly 276
                    // buffered bytes are returned and fewer keep the loop waiting.
                    int responseLen = dataLen + buffer[1] * 256 + 4;
                    if (responseLen == count) {
                        retBuf = new byte[count];
                        System.arraycopy(buffer, 0, retBuf, 0, count);
                        break;
                    } else if (responseLen < count) {
                        break;
                    }

                }
                if (isNeedQuit()) {
                    Logger.logError("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[0];
                }
            }
        } catch (final Exception e) {
            retBuf = new byte[0];
            e.printStackTrace();
        }
        Logger.logError("Read:" + ByteUtils.bytesToHex(retBuf));
        return retBuf;
    }

    @Override
    public byte[] read() {
        try {
            if (isUpdateMode()) {
                Logger.logDebug("Read:readUpdateResponse");
                return readUpdateResponse();
            } else {
                return readNormalResponse();
            }
        } catch (Exception e) {

        }
        return new byte[0];
    }

    /**
     * Does not block, and returns a code for handleResponse(): null when there is no service or
     * connection, an empty array for an incomplete frame or a quit request, a one-byte array for a
     * non-'M' or overlong buffer, and a copy of the frame when the count matches the length
     * computed as in readNormalResponse.
     */
    private byte[] readBuffer() {
        try {
            if (connService == null) {
                Logger.logDebug("mConnService is null");
                return null;
            }
            if (!connService.isConnected()) {
                Logger.logDebug("[VPosBluetooth_2mode--]read >> is not connected");
                return null;
            }
            int count = bufferCount;
            if (count > 0 && count != lastLength) {
                byte[] data = new byte[count];
                System.arraycopy(buffer, 0, data, 0, count);
            }
            lastLength = count;
            responseData = new byte[0];
            if (count > 3) {
                // A non-'M' first byte returns a one-byte array, so the data is discarded.
                if (buffer[0] != 'M') {
                    return new byte[1];
                }
                lengthCalc = (buffer[2] < 0) ? (buffer[2] + 256) : buffer[2];
                lengthCalc = lengthCalc + buffer[1] * 256 + 4;
                if (lengthCalc == count) {
                    responseData = new byte[count];
                    System.arraycopy(buffer, 0, responseData, 0, count);
                } else if (lengthCalc < count) {
                    return new byte[1];
                }
            }
            if (isNeedQuit()) {
                Logger.logError("[VPosBluetooth_2mode--]read >> isNeedQuit");
                responseData = new byte[0];
            }
        } catch (Exception e) {
            responseData = new byte[0];
            e.printStackTrace();
        }
        return responseData;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public boolean isConnected() {
        if (connService == null) {
            return false;
        }
        return BluetoothConnModel.getConnectedState() == FamInfo.CONNECTED;
    }

    @Override
    public void destroy() {
        Logger.logFailure("vpos 2mode destroy");
        close3();
        disconnectBt();
        if (getContext() != null && eventReceiver != null) {
            if (receiverRegistered) {
                getContext().unregisterReceiver(eventReceiver);
            }
            eventReceiver = null;
        }
    }

    /**
     * Acts only when an address is stored and a service exists. It waits 150 ms before stopping
     * and 200 ms after disconnecting, then clears both the service and the address, so the next
     * connect() rebuilds everything.
     */
    private void disconnectBt() {
        Logger.logDebug("[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>blueToothAddress+ " + address + "isDisconnectFlag: " + disconnecting);
        if (disconnecting) {
            return;
        }
        Logger.logDebug("[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>blueToothAddress+ " + address);
        disconnecting = true;
        if (address != null && !"".equals(address)) {
            Logger.logDebug("[VPosBluetooth_2mode--]disconnectbt>>>>>>>>>>>>mConnService+ " + connService);
            if (connService != null) {
                try {
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                connService.stop();
                connService.disconnect(address.trim());
                connService = null;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                address = "";
            }
        }
        disconnecting = false;
    }

    @Override
    public void clearBuffer() {
        bufferCount = 0;
        for (int i = 0; i < 4; i++) {
            buffer[i] = 0;
        }
    }


}
