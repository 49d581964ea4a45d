/*
 * Keeps one shared Bluetooth link to a device, sending commands as hex strings and rebuilding
 * framed replies from the bytes that arrive. b(String) stores the address and c() bonds if needed,
 * then starts ConnectThread and, on CONNECTED, a ConnectedThread reader. The reader hands each
 * chunk to BluetoothCallback, which appends it to receiveBuffer and advances receivedLength. The
 * frame readers poll those two fields from the calling thread, so the buffer is shared state
 * between threads. The readers accept 'M' frames (length in bytes 1-2 plus 4) or 'DP' frames
 * (length in bytes 4-5 plus 12, XOR check at byte 11). a(byte[]) resets the buffer before writing,
 * so each reply is parsed from offset 0; d(), j() and b(null) tear the link down.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.gardazo.xnpos.bl;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Obtained only through getInstance, since the constructor is private.
 */
public class BluetoothTransport
extends bl {
    /**
     * Capacity of receiveBuffer; onDataReceived drops any chunk that would push the stored length
     * past this.
     */
    private static final int READ_BUFFER_SIZE = 10240;
    /**
     * Writes are split at this size, so a 300-byte payload goes out as 128 + 128 + 44 bytes.
     */
    private static final int CHUNK_SIZE = 128;
    public static final String LOG_TAG = "VPosBluetooth";
    public static final String ACTION_NOTIFY_UI = "NOTIFY_UI";
    public static final String ACTION_INCOMING_MSG = "INCOMING_MSG";
    public static final String ACTION_OUTGOING_MSG = "OUTGOING_MSG";
    public static final String ACTION_ALERT_MSG = "ALERT_MSG";
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_DISCONNECTED_ADDRESS = "disconnected_device_address";
    public static final int MSG_STATE_CHANGED = 1000000001;
    public static final int MSG_DATA_RECEIVED = 1000000002;
    public static final int MSG_CONNECT_FAILED = 1000000003;
    public static final int MSG_TIMEOUT = 1000000004;
    public static final String EXTRA_TOAST = "toast";
    public static final int MSG_ALERT = 1000000005;
    public static final int MSG_DISCONNECTED = 1000000006;
    public static final int MODE_PLAIN = 1;
    public static final int MODE_ENCRYPTED = 2;
    /**
     * Static, so it is shared by every instance; c() returns it, while d() and b(String) clear it.
     */
    private static boolean connectedFlag = false;
    /**
     * Holds the socket that c() recorded once connected; disconnectAll and a_ close every entry
     * and empty the set.
     */
    private Set<BluetoothSocket> openSockets = new HashSet<BluetoothSocket>();
    private ConnectedThread readThread;
    /**
     * An empty string means no target: c() refuses to connect, and disconnectAll does nothing
     * while it is empty.
     */
    private String deviceAddress = "";
    /**
     * Set by writeCommand for any non-empty command; readDpFrame returns nothing unless it is
     * true.
     */
    private boolean writing = false;
    /**
     * Only the clearing of connectedFlag in d() takes this lock.
     */
    private Object stateLock = new Object();
    private boolean autoBondEnabled = BluetoothConfig.isAutoBondEnabled();
    private ConnectThread connectThread = null;
    private boolean resetting = false;
    private boolean closedByUser = false;
    private ConnectedThread.Callback callback = null;
    /**
     * Set at the start of c() and cleared on its early exits and on a failed connection.
     */
    private boolean connecting = false;
    /**
     * Filled from index 0 by onDataReceived; m() rewinds it by zeroing receivedLength.
     */
    private byte[] receiveBuffer = new byte[READ_BUFFER_SIZE];
    /**
     * Volatile because the reader callback writes it on its own thread while the frame readers
     * poll it.
     */
    private volatile int receivedLength = 0;
    /**
     * frameLength, lastReceivedLength and frameData carry readFrame's progress between calls;
     * processTrade clears all three after a frame is taken.
     */
    private int frameLength = 0;
    private int lastReceivedLength = 0;
    private byte[] frameData = new byte[]{};
    /**
     * When true, a(byte[]) splits the payload into CHUNK_SIZE pieces with a pause between them.
     */
    private boolean useChunkedWrite = true;
    private boolean deliveryPending = false;
    public boolean publicFlag = false;
    /**
     * Created lazily by getInstance.
     */
    private static BluetoothTransport instance = null;
    /**
     * Set in c() to the device resolved from deviceAddress.
     */
    private static BluetoothDevice connectedDevice = null;
    /**
     * Handles two broadcast actions: a connect-success action passes CONNECTED to d.a, and a data
     * action is only logged.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_CONNECT_SUCCESS".equals(action)) {
                com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED);
            } else if ("ACTION_DATA_TO_GAME".equals(action)) {
                LogUtil.info("ACTION_DATA_TO_GAME");
            }
        }
    };

    /**
     * Installs the callback that every ConnectedThread created in c() reports to.
     */
    private BluetoothTransport() {
        this.callback = new BluetoothCallback(null);
    }

    /**
     * Does nothing unless an address is set and a reader exists; resetting is true only while this
     * runs. The reader is stopped first, and only then are its streams and the sockets closed,
     * with a 150 ms pause before and a 200 ms pause after.
     */
    private void disconnectAll() {
        this.resetting = true;
        if (this.deviceAddress != null && !"".equals(this.deviceAddress) && this.readThread != null) {
            try {
                Thread.sleep(150L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Clearing running before closing the streams stops the reader before its input goes
            // away.
            this.readThread.running = false;
            this.readThread.closeStreams();
            com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.DISCONNECTED);
            this.readThread = null;
            for (BluetoothSocket s : this.openSockets) {
                if (s == null) continue;
                try {
                    s.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Emptying the set means the next c() starts with no stale socket.
            this.openSockets.clear();
            this.deviceAddress = "";
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Cleared on both paths, including when nothing was torn down.
        this.resetting = false;
    }

    /**
     * Busy-polls the shared buffer until it holds exactly one whole 'DP' frame. It returns an
     * empty array when no command was written, the link drops, the header is wrong, the check byte
     * fails, A() returns true, or an exception occurs.
     */
    private byte[] readDpFrame() {
        byte[] buffer = new byte[]{};
        try {
            if (!this.writing) {
                LogUtil.debug("Read:!isWrite");
                return buffer;
            }
            int length = 0;
            byte[] dpwlen = new byte[2];
            // Leaving this loop because the link dropped falls through to the log and returns the
            // empty buffer.
            while (this.isConnected()) {
                if (this.A()) {
                    return new byte[0];
                }
                // The length field sits in bytes 4-5, so at least 6 bytes are needed before the
                // header is read; it is re-read on every pass.
                if (this.receivedLength >= 6) {
                    // header starts with 'D' 'P', bytes 4-5 hold the payload length
                    if (this.receiveBuffer[0] != 68) {
                        LogUtil.debug("head[0] != 'D'");
                        return new byte[0];
                    }
                    if (this.receiveBuffer[1] != 80) {
                        LogUtil.debug("head[1] != 'P'");
                        return new byte[0];
                    }
                    int index = 4;
                    int i = 0;
                    while (i < 2) {
                        if (this.A()) {
                            LogUtil.debug("\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f6\u8d85\u65f66");
                            return new byte[0];
                        }
                        dpwlen[i] = this.receiveBuffer[index];
                        ++i;
                        ++index;
                    }
                    length = ByteUtils.bytesToInt(dpwlen);
                }
                int received = this.receivedLength;
                // Once a length is known, nothing is compared until at least 13 bytes are present.
                if (received < 13 && length != 0) continue;
                // Twelve bytes of header and check surround the payload, so a declared length of 3
                // needs exactly 15 bytes.
                int FrameLength = length + 12;
                // Only an exact match completes the frame; any other count goes back to polling.
                if (received == FrameLength) {
                    byte[] frame = new byte[FrameLength];
                    System.arraycopy(this.receiveBuffer, 0, frame, 0, FrameLength);
                    LogUtil.debug("Read: " + ByteUtils.toHexString(frame));
                    // byte 11 holds the XOR of all other bytes
                    byte check = 0;
                    // With a 15-byte frame, bytes 0-10 and 12-14 are XORed together, and the
                    // result must equal byte 11.
                    for (int pos = 0; pos < FrameLength; ++pos) {
                        if (pos == 11) continue;
                        check = (byte)(check ^ frame[pos]);
                    }
                    LogUtil.debug("crc: " + check + ", check: " + frame[11]);
                    if (check != frame[11]) {
                        LogUtil.debug("-------crc error------------- " + check);
                        return new byte[0];
                    }
                    return frame;
                }
            }
            LogUtil.debug("[VPosBluetooth_2mode--]read >> is not connected");
        }
        catch (Exception e) {
            LogUtil.error("Read:" + e.toString());
            buffer = new byte[]{};
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Polls until the buffer holds exactly one 'M' frame; it returns empty at once unless x() or
     * writing is true, and on disconnect, A(), or an exception.
     */
    private byte[] readMFrame() {
        byte[] buffer = new byte[]{};
        try {
            if (!this.x() && !this.writing) {
                return buffer;
            }
            int flag = 0;
            while (true) {
                if (!this.isConnected()) {
                    LogUtil.debug("[VPosBluetooth_2mode--]read >> is not connected");
                    return new byte[0];
                }
                int len = this.receivedLength;
                if (len > 0 && len != flag) {
                    byte[] buf = new byte[len];
                    System.arraycopy(this.receiveBuffer, 0, buf, 0, len);
                }
                if (len > 3) {
                    // 'M' frame: bytes 1-2 hold the length, plus 4 bytes of overhead
                    if (this.receiveBuffer[0] != 77) break;
                    // Byte 2 is read as unsigned by adding 256 when negative, so 0xF0 counts as
                    // 240.
                    int frameSize = this.receiveBuffer[2];
                    if (frameSize < 0) {
                        frameSize += 256;
                    }
                    // For a header 4D 00 05 the total is 5 + 0*256 + 4 = 9, so the frame is taken
                    // once exactly 9 bytes have arrived.
                    if ((frameSize = frameSize + this.receiveBuffer[1] * 256 + 4) == len) {
                        buffer = new byte[len];
                        System.arraycopy(this.receiveBuffer, 0, buffer, 0, len);
                        break;
                    }
                    // More bytes than the header declares also ends the wait with an empty result.
                    if (frameSize < len) break;
                }
                if (this.A()) {
                    LogUtil.info("[VPosBluetooth_2mode--]read >> isNeedQuit");
                    return new byte[0];
                }
                // Remembers the length seen on this pass for the comparison at the top of the next
                // one.
                flag = len;
            }
        }
        catch (Exception e) {
            buffer = new byte[]{};
            e.printStackTrace();
        }
        LogUtil.info("Read:" + ByteUtils.toHexString(buffer));
        return buffer;
    }

    /**
     * Return values are told apart by the caller. null means not connected and a one-byte array
     * means more data than declared or no 'M' marker. Otherwise it returns the complete frame,
     * which is empty while no complete frame is waiting.
     */
    private byte[] readFrame() {
        try {
            if (!this.isConnected()) {
                LogUtil.debug("[VPosBluetooth_2mode--]read >> is not connected");
                return null;
            }
            int len = this.receivedLength;
            if (len > 0 && len != this.lastReceivedLength) {
                byte[] buf = new byte[len];
                System.arraycopy(this.receiveBuffer, 0, buf, 0, len);
            }
            // Stored so the next call can tell whether new bytes arrived since this one.
            this.lastReceivedLength = len;
            if (len > 3) {
                if (this.receiveBuffer[0] != 77) {
                    // A buffer not starting with 'M' returns the one-byte marker so it is reset.
                    return new byte[1];
                }
                int frameSize = this.receiveBuffer[2];
                if (frameSize < 0) {
                    frameSize += 256;
                }
                // The computed total is kept in frameLength; on an exact match the bytes are
                // copied into frameData and returned.
                if ((this.frameLength = frameSize = frameSize + this.receiveBuffer[1] * 256 + 4) == len) {
                    this.frameData = new byte[len];
                    System.arraycopy(this.receiveBuffer, 0, this.frameData, 0, len);
                } else if (frameSize < len) {
                    // incomplete or oversized frame marker
                    return new byte[1];
                }
            }
            // When A() returns true, frameData is emptied so the caller sees no frame.
            if (this.A()) {
                LogUtil.info("[VPosBluetooth_2mode--]read >> isNeedQuit");
                this.frameData = new byte[0];
            }
        }
        catch (Exception e) {
            this.frameData = new byte[]{};
            e.printStackTrace();
        }
        // While more bytes are still expected, frameData keeps its earlier value, which
        // processTrade and the error path leave empty.
        return this.frameData;
    }

    /**
     * These static accessors are how BluetoothCallback reads and updates the shared buffer and its
     * length.
     */
    public static int getReceivedLength(BluetoothTransport transport) {
        return transport.receivedLength;
    }

    public static void setReceivedLength(BluetoothTransport transport, int length) {
        transport.receivedLength = length;
    }

    public static byte[] getReceiveBuffer(BluetoothTransport transport) {
        return transport.receiveBuffer;
    }

    /**
     * Runs the frame check and dispatch on the calling thread, which is the reader's callback
     * thread.
     */
    public static void onDataComplete(BluetoothTransport transport) {
        transport.processTrade();
    }

    /**
     * Returns true without bonding on two device models, and for one model drops an existing bond
     * first so it is paired again. It then polls the bond state for at most 120 passes, requesting
     * a bond once. It returns true only once the state reads 12.
     */
    private boolean pairDevice(BluetoothDevice device) {
        try {
            String model = Build.MODEL;
            if (model.equals("HUAWEI D2-6070") || model.equals("Lenovo A798t")) {
                return true;
            }
            LogUtil.debug("VPosBluetoothbondtime====" + this.k_());
            if (model.equals("BL-915441") && Build.BRAND.equals("BL-915441") && device.getBondState() == 12) {
                BondUtils.removeBond(device);
                LogUtil.warn("+++++BluetoothDevice");
            }
            // bond states: 10 = none, 11 = bonding, 12 = bonded
            boolean bonded = false;
            boolean bondRequested = false;
            // A pass in state 11 sleeps 500 ms, so a device stuck bonding is waited on for roughly
            // 60 s.
            for (int attempt = 0; attempt < 120 && !bonded; ++attempt) {
                if (device.getBondState() == 12) {
                    LogUtil.debug("VPosBluetoothdevice bonded.");
                    bonded = true;
                    bondRequested = false;
                    continue;
                }
                if (device.getBondState() == 11) {
                    try {
                        LogUtil.debug("VPosBluetoothbonding ...");
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                // A state outside 10-12 uses up a pass without sleeping.
                if (device.getBondState() != 10) continue;
                try {
                    // Seeing state 10 again after a bond request means the request ended without a
                    // bond, so pairing fails.
                    if (bondRequested) {
                        LogUtil.debug("VPosBluetoothbond failed");
                        break;
                    }
                    LogUtil.debug("VPosBluetoothstart bond device");
                    BondUtils.createBond(device);
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    bondRequested = true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bonded;
        }
        catch (Exception e) {
            // An exception outside the inner handlers counts as paired, letting c() go on to
            // connect.
            return true;
        }
    }

    /**
     * Returns true and sets writing for any non-empty command, whether or not a reader thread
     * exists to send it through.
     */
    private boolean writeCommand(String command) {
        boolean ret;
        // An empty command leaves writing false, which makes readDpFrame return empty.
        ret = this.writing = false;
        if (command.length() > 0) {
            if (this.readThread != null) {
                this.readThread.write(command);
            }
            ret = this.writing = true;
        }
        return ret;
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static BluetoothTransport getInstance() {
        if (instance == null) {
            instance = new BluetoothTransport();
        }
        return instance;
    }

    /**
     * Called from the receive callback each time data arrives. One-byte and null results only
     * reset the buffer; an empty result keeps it and waits for the next chunk.
     */
    private void processTrade() {
        String cmd;
        byte[] b = this.readFrame();
        if (b == null) {
            LogUtil.debug("\u6ca1\u6709\u8fde\u63a5");
            // m() rewinds the buffer, so the next chunk is read from offset 0.
            this.m();
            return;
        }
        if (b.length == 0) {
            LogUtil.debug("b.length == 0");
            return;
        }
        if (b.length == 1) {
            LogUtil.debug("b.length ==1");
            this.m();
            return;
        }
        this.f(false);
        LogUtil.error("doTrade()setReceiver(false);");
        // The frame tracking and buffer are reset before parsing, so bytes arriving during
        // dispatch start a fresh frame.
        this.frameLength = 0;
        this.lastReceivedLength = 0;
        this.frameData = new byte[0];
        this.m();
        Packet msg = this.y(b);
        if (msg != null && !msg.isInvalid()) {
            // The layout is mod at byte 2, command length at byte 3, command text from byte 4,
            // then one data-length byte and the data. With a command length of 2, the data length
            // sits at byte 6 and the data starts at byte 7.
            int mod = ByteUtils.bytesToInt(msg.getBytes(2, 1));
            int cmdLen = ByteUtils.bytesToInt(msg.getBytes(3, 1));
            cmd = new String(msg.getBytes(4, cmdLen));
            int dataLen = ByteUtils.bytesToInt(msg.getBytes(4 + cmdLen, 1));
            String data = ByteUtils.toHexString(msg.getBytes(4 + cmdLen + 1, dataLen));
            LogUtil.debug("mod:" + mod);
            // The parsed fields are passed to s.b only when s is set; the data is passed as a hex
            // string.
            if (this.s != null) {
                this.s.b(mod, cmd, data);
            }
            LogUtil.debug("MESSAGE_READ:" + ByteUtils.toHexString(b));
            this.f(true);
        }
    }

    /**
     * Stops the reader, closes and forgets every socket, clears the address and reports
     * DISCONNECTED to d.a; it does nothing when no reader exists.
     */
    @Override
    public void a_(String deviceName) {
        if (this.readThread != null) {
            this.readThread.running = false;
            this.readThread.closeStreams();
            for (BluetoothSocket s : this.openSockets) {
                if (s == null) continue;
                try {
                    s.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.openSockets.clear();
            this.deviceAddress = "";
            com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.DISCONNECTED);
            if (this.deviceAddress != null && !"".equals(this.deviceAddress) && this.deviceAddress.equals(deviceName)) {
                this.deviceAddress = "";
            }
        }
    }

    /**
     * Clears the receive buffer before sending, so the reply is parsed from offset 0. Payloads
     * that are empty or longer than 1024 bytes return at once, without calling b(ok).
     */
    @Override
    public void a(byte[] b) {
        int i;
        this.m();
        this.f(false);
        this.b(false);
        LogUtil.error("Write:" + ByteUtils.toHexString(b));
        boolean ok = false;
        if (this.useChunkedWrite) {
            int remaining = b.length;
            if (remaining == 0 || remaining > 1024) {
                return;
            }
            // send in 128-byte chunks, then the rest
            int chunks = remaining / CHUNK_SIZE;
            i = 0;
            int j = 0;
            while (i < chunks) {
                byte[] buffer = new byte[CHUNK_SIZE];
                System.arraycopy(b, j, buffer, 0, buffer.length);
                ok = this.writeCommand(ByteUtils.toHexString(buffer));
                // A failed chunk stops the send and reports false through b.
                if (!ok) {
                    this.b(false);
                    return;
                }
                remaining -= CHUNK_SIZE;
                j += CHUNK_SIZE;
                try {
                    Thread.sleep(20L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ++i;
            }
            // The 44-byte remainder in the 300-byte case is sent here; a 256-byte payload has
            // none, so ok keeps the last chunk's result.
            if (remaining != 0) {
                byte[] buffer = new byte[remaining];
                System.arraycopy(b, j, buffer, 0, buffer.length);
                ok = this.writeCommand(ByteUtils.toHexString(buffer));
            }
            this.b(ok);
            return;
        }
        ok = this.writeCommand(ByteUtils.toHexString(b));
        this.b(ok);
    }

    @Override
    public void b(String deviceName) {
        LogUtil.debug("[VPosBluetooth_2mode--]" + deviceName);
        if (deviceName != null && !"".equals(deviceName)) {
            LogUtil.info("[VPosBluetooth]------address is" + deviceName);
            this.deviceAddress = deviceName;
            return;
        } else {
            this.closedByUser = true;
            LogUtil.info("[VPosBluetooth-]------address is null");
            this.d();
            BluetoothTransport.connectedFlag = false;
            this.disconnectAll();
            this.deviceAddress = "";
            return;
        }
    }

    @Override
    public boolean c() {
        this.connecting = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            this.connecting = false;
            return false;
        }
        if (this.deviceAddress == null || "".equals(this.deviceAddress)) {
            this.connecting = false;
            return false;
        }
        if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED) {
            this.connecting = false;
            BluetoothTransport.connectedFlag = true;
            return true;
        }
        // Emptying the set first leaves at most the socket recorded below.
        this.openSockets.clear();
        this.h(false);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(this.deviceAddress);
        connectedDevice = device;
        boolean isAutoBondBeforeConnect = this.Q();
        if (isAutoBondBeforeConnect) {
            LogUtil.debug("isAutoBondBeforeConnect");
            // When N() is above 1 and O() is non-zero, an existing bond is removed and the code
            // waits 2 s before pairing again.
            if (this.N() > 1 && this.O() != 0) {
                LogUtil.debug("conect bluetooth: " + this.N() + " ,: " + this.O());
                if (device.getBondState() == 12) {
                    BondUtils.removeBond(device);
                    LogUtil.debug("removebond+++++BluetoothDevice");
                }
                try {
                    Thread.sleep(2000L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A failed pairing aborts only when N() is not 1.
            if (!this.pairDevice(device) && this.N() != 1) {
                LogUtil.warn("pair fail");
                return false;
            }
        }
        // Reporting CONNECTING before the thread starts keeps the poll below from reading an older
        // state.
        com.gardazo.xnpos.bluetoothUtil.d.a(com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTING);
        this.connectThread = new ConnectThread(device);
        this.connectThread.start();
        // Polls about every millisecond; i counts passes, so the limit is k_() * 10000 passes, for
        // example 30000 when k_() is 3, taking at least that many milliseconds.
        int i = 0;
        while (true) {
            // NOCONNECT matches neither check, so polling goes on.
            if (com.gardazo.xnpos.bluetoothUtil.d.d() != com.gardazo.xnpos.bluetoothUtil.d.a_2.NOCONNECT) {
                if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED) {
                    try {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The reader is started on ConnectThread's socket after a 100 ms wait, and
                    // that socket is then recorded for later closing.
                    this.readThread = new ConnectedThread(ConnectThread.socket, this.callback);
                    this.readThread.running = true;
                    this.readThread.start();
                    BluetoothTransport.connectedFlag = true;
                    this.openSockets.add(ConnectThread.socket);
                    break;
                }
                if (com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED_FAIL) {
                    LogUtil.debug("open false+++");
                    BluetoothTransport.connectedFlag = false;
                    break;
                }
            }
            if (this.A()) {
                BluetoothTransport.connectedFlag = false;
                break;
            }
            try {
                Thread.sleep(1L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (i >= this.k_() * 10 * 1000) {
                BluetoothTransport.connectedFlag = false;
                LogUtil.warn("\u65f6\u95f4\u8d85\u51fa\u8fde\u63a5");
                break;
            }
            ++i;
        }
        // Any failure tears down what was set up and drops the connect thread; disconnectAll acts
        // only if a reader and address exist.
        if (!BluetoothTransport.connectedFlag) {
            this.disconnectAll();
            this.connectThread = null;
        }
        if (!BluetoothTransport.connectedFlag) {
            this.connecting = false;
        }
        return BluetoothTransport.connectedFlag;
    }

    @Override
    public void d(boolean pending) {
        this.deliveryPending = pending;
    }

    @Override
    public void d() {
        LogUtil.info("[VPosBluetooth] close()");
        this.h(true);
        if (BluetoothTransport.connectedFlag) {
            synchronized (this.stateLock) {
                BluetoothTransport.connectedFlag = false;
            }
        }
    }

    @Override
    public byte[] f() {
        try {
            if (this.D()) {
                LogUtil.debug("Read:readUpdateResponse");
                return this.readDpFrame();
            }
            return this.readMFrame();
        }
        catch (Exception e) {
            return new byte[]{};
        }
    }

    @Override
    public String h() {
        return this.deviceAddress;
    }

    @Override
    public boolean i() {
        return com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED;
    }

    @Override
    public void j() {
        this.d();
        this.disconnectAll();
    }

    public boolean isConnected() {
        return com.gardazo.xnpos.bluetoothUtil.d.d() == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED;
    }

    @Override
    public void m() {
        this.receivedLength = 0;
        for (int i = 0; i < 4; ++i) {
            this.receiveBuffer[i] = 0;
        }
    }

    @Override
    public Set<BluetoothSocket> n() {
        return this.openSockets;
    }

    /**
     * Receives ConnectedThread's events on the reader thread and feeds them into the enclosing
     * transport.
     */
    public class BluetoothCallback
    implements ConnectedThread.Callback {
        private BluetoothCallback() {
        }

        public BluetoothCallback(BluetoothCallback ignored) {
            this();
        }

        @Override
        public void onStatusChanged(com.gardazo.xnpos.bluetoothUtil.d.a_2 newState) {
            if (newState == com.gardazo.xnpos.bluetoothUtil.d.a_2.CONNECTED_FAIL) {
                if (BluetoothTransport.this.s != null) {
                    BluetoothTransport.this.s.aO();
                }
                if (BluetoothTransport.this.t != null) {
                    BluetoothTransport.this.t.r();
                }
            }
        }

        @Override
        public void onDataReceived(byte[] data, int numRead) {
            if (BluetoothTransport.getReceivedLength(BluetoothTransport.this) + numRead <= READ_BUFFER_SIZE) {
                System.arraycopy(data, 0, BluetoothTransport.getReceiveBuffer(BluetoothTransport.this), BluetoothTransport.getReceivedLength(BluetoothTransport.this), numRead);
                BluetoothTransport.setReceivedLength(BluetoothTransport.this, BluetoothTransport.getReceivedLength(BluetoothTransport.this) + numRead);
                byte[] buf = new byte[numRead];
                System.arraycopy(data, 0, buf, 0, numRead);
                LogUtil.debug("MESSAGE_READ>>" + numRead + ", " + ByteUtils.toHexString(buf));
                // When x() returns true, h(false) is called before processTrade runs on this same
                // thread.
                if (BluetoothTransport.this.x()) {
                    BluetoothTransport.this.h(false);
                    BluetoothTransport.onDataComplete(BluetoothTransport.this);
                }
            }
        }
    }

}
