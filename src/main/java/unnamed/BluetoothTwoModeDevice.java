/*
 * Keeps one shared Bluetooth link to the device at a stored address and moves bytes over it. b
 * sets the address, c opens the link, a(byte[]) sends a request, f polls for the reply and d ends
 * the session. a(Context) builds the bridge that every call needs, and j releases it. Whether c
 * waits for bonding is set by a_ and defaults to true. Replies gather in a fixed buffer through
 * onDataReceived; m empties it before each write, and f reads a single reply shape: a frame
 * starting with 0x4D whose size comes from its first three bytes.
 */
package unnamed;

import android.content.Context;

import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.bt2mode.dbridge.c_2;

public class BluetoothTwoModeDevice extends bl implements BluetoothBridge.ReceiveListener {

    /**
     * Created on first use by getInstance, which checks and sets it without locking.
     */
    private static BluetoothTwoModeDevice instance = null;
    private Context mContext;
    private BluetoothBridge bridge = null;
    private c_2 mSelectedDevice = null;
    private QPOSService pos;

    private String mAddress = "";
    private boolean isOpen = false;
    private boolean isDebug = true;
    /**
     * Lock for the isOpen and isConnecting changes made in c and d.
     */
    private Object mLock = new Object();
    private static final int BUFFER_SIZE = 10240;
    /**
     * Receive buffer that onDataReceived appends to. A chunk that would pass BUFFER_SIZE is
     * dropped whole rather than cut short.
     */
    private byte[] mNbuf = new byte[BUFFER_SIZE];
    /**
     * Count of valid bytes, volatile so f's unlocked polling sees the callback's updates.
     */
    private volatile int mNLen = 0;
    /**
     * Set only after a write has been handed to the bridge. f returns an empty array while it is
     * false.
     */
    private boolean isWrite = false;
    /**
     * Defaults to true. It is passed to bridge.setBondRequired and decides whether c waits for
     * bonding before waiting for the connection.
     */
    private boolean isBondNeeded = true;
    private boolean isBond;
    private int timeout = 20;
    private boolean isConnecting;

    private BluetoothTwoModeDevice() {
    }

    public static BluetoothTwoModeDevice getInstance() {
        if (instance == null)
            instance = new BluetoothTwoModeDevice();
        return instance;
    }


    @Override
    public void a_(boolean bondNeeded){
        this.isBondNeeded = bondNeeded;
    }

    /**
     * Does nothing without a bridge or a device. Otherwise it pauses 150 ms before
     * bridge.disconnect and 300 ms after it, and clears mSelectedDevice so c resolves it again.
     */
    private void disconnectBt() {
        DebugLog.debug(">>>>>>>>>>>>disconnectbt");
        if (bridge == null)
            return;
        if (mSelectedDevice != null) {
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            bridge.disconnect(mSelectedDevice);
            DebugLog.debug("disconnect bt success ");
            mSelectedDevice = null;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public boolean a(Context context) {
        if (bridge == null){
            try {
                bridge = new BluetoothBridge(context);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        mContext = context;
        return true;
    }


    @Override
    public void b(String address) {
        if (address == null || "".equals(address)) {
            mAddress = "";
            try {
                if (bridge != null) {
                    if (isOpen) {
                        bridge.unregisterDataReceiver(this);
                    }
                    isOpen = false;
                    disconnectBt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            disconnectBt();
            mAddress = address;
        }
        mSelectedDevice = null;
    }


    @Override
    public void a(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean c() {
        h(false);
        DebugLog.info("VPosBluetooth_2mode: open: " + isOpen);
        if(h() == null || "".equals(h())){
            DebugLog.debug("VPosBluetooth_2mode: bluetooth address is null");
            return false;
        }
        if (bridge == null) {
            DebugLog.debug("VPosBluetooth_2mode: mAdapter is null");
            return false;
        }
        if (mSelectedDevice == null) {
            mSelectedDevice = c_2.a(mAddress);
        }
        DebugLog.debug("VPosBluetooth_2mode: open state isOpen : " + isOpen + " ,mSelectedDevice.isConnected(): " + mSelectedDevice.e());
        if (!isOpen)  {
            bridge.registerDataReceiver(this);
        }
        if (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED && mSelectedDevice.e()) {
            DebugLog.debug("VPosBluetooth_2mode: is connet----------------------");
            isOpen = true;
            return true;
        }
        /**
         * 此处有重连操作，所以，连接前要设置正在连接的标识，如果连接不成功要重新连接此值为false
         * flag: is connecting
         */
        synchronized (mLock) {
            isOpen = false;
            isConnecting = true;
        }
        // If the bridge is disabled or connect returns false, isConnecting stays false and the
        // method skips to the cleanup and returns false.
        if (bridge.isEnabled()) {
            bridge.setBondRequired(this.isBondNeeded);//是否进行绑定
            if (!bridge.connect(mSelectedDevice, timeout)) {
                synchronized (mLock) {
                    isConnecting = false;
                }
            }
        }else{
            //到此处说明蓝牙断开
            synchronized (mLock) {
                isConnecting = false;
            }
        }
        if (isConnecting) {
            isBond = false;
            // Polls the bond state without sleeping until it leaves BONDING and reaches a known
            // end state, or until A() is true, which cancels the bond. pos.aH runs at most once
            // while BONDING.
            if (this.isBondNeeded) {
                boolean isFirst = true;
                while (true) {
                    if (mSelectedDevice .i() != c_2.a_2.STATE_BONDING) {
                        if (mSelectedDevice.i() == c_2.a_2.STATE_BONDED) {
                            isBond = true;
                            if (pos != null) pos.aG();
                            break;
                        } else if (mSelectedDevice.i() == c_2.a_2.STATE_BONDFAILED) {
                            if (pos != null) pos.aF();
                            break;
                        } else if(mSelectedDevice.i() == c_2.a_2.STATE_BOND_OVERTIME) {
                            if (pos != null) pos.aE();
                            break;
                        }else if(mSelectedDevice.i() == c_2.a_2.STATE_BONDNONE) {
                            if (pos != null) pos.aF();
                            break;
                        }
                    } else {
                        if (isFirst) {
                            if (pos != null) pos.aH();
                            isFirst = false;
                        }
                    }
                    if (A()) {
                        bridge.cancelBond();
                        break;
                    }
                }
                DebugLog.debug("mSelectedDevice.getBondStatus(): " + mSelectedDevice.i());
                // Only a bonded state lets the connection wait go on. Any other state, a cancel
                // included, tears the link down and returns false.
                if (mSelectedDevice.i() != c_2.a_2.STATE_BONDED) {
                    isOpen = false;
                    bridge.unregisterDataReceiver(this);
                    disconnectBt();
                    return false;
                }
            } else
                isBond = true;

            long startTime = System.currentTimeMillis();
            DebugLog.verbose("VPosBluetooth_IVT: mSelectedDevice.getConnectStatus() = " + mSelectedDevice.g());

            h(false);
            // The wait bound is forced to 30 whatever a(int) set, so k_ returns 30 afterwards.
            timeout = 30;
            int connectAttemptCount = 0;
            for (int i = 0; ; ++i) {
                if (A()) {
                    isOpen = false;
                    break;
                }
                // The first CONNECTFAILED status leads to a 1000 ms pause, one reconnect and a
                // reset of i that restarts the full wait. A second CONNECTFAILED status gives up.
                if (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTFAILED) {
                    DebugLog.verbose("connect status =  "+ mSelectedDevice.g());
                    if (connectAttemptCount == 1) {
                        isOpen = false;
                        break;
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bridge.reconnect(mSelectedDevice);
                        connectAttemptCount++;
                        i = 0;
                    }
                }


                // connected
                if (mSelectedDevice.e() && mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED) {
                    DebugLog.info(">>>>>>>>>>>>>>>>>connected time: " + (System.currentTimeMillis() - startTime));
                    isOpen = true;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }



                // timeout
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // i counts 10 ms sleeps, so with timeout 30 the loop stops after about 3000
                // passes, roughly 30 s.
                if (i >= timeout * 100) {
                    isOpen = false;
                    break;
                }
            }

        }
        // Any path that reaches here without an open link unregisters the receiver and drops the
        // device.
        if(bridge != null && !isOpen){
            bridge.unregisterDataReceiver(this);
            disconnectBt();
        }

        return isOpen;
    }

    @Override
    public void d() {
        DebugLog.info("VPosBluetooth_IVT: close isOpen: " + isOpen);
        h(true);
        if (bridge != null && isOpen) {
            bridge.unregisterDataReceiver(this);
            synchronized (mLock) {
                isOpen = false;
            }
        }
        synchronized (mLock) {
            isOpen = false;
        }
    }

    @Override
    public void onDataReceived(c_2 bluetoothDevice, byte[] buffer, int size) {
        synchronized (mNbuf) {
            if (mNLen + size <= BUFFER_SIZE) {
                System.arraycopy(buffer, 0, mNbuf, mNLen, size);
                mNLen += size;
            }
        }
    }

    @Override
    public void a(byte[] buffer) {
        DebugLog.debug(">>>>>>>>>>>>>>>>.VPosBluetooth_2mode write: " + (mSelectedDevice != null && mSelectedDevice.e()));
        isWrite = false;
        if (!isOpen) return;
        m();
        if (mSelectedDevice == null || bridge == null || mSelectedDevice.g() != c_2.b_2.STATUS_CONNECTED) {
            DebugLog.info("VPosBluetooth_IVT: write error");
            return;
        }
        bridge.write(mSelectedDevice, buffer, buffer.length);
        isWrite = true;
    }

    @Override
    public String h() {
        return mAddress;
    }

    @Override
    public boolean i() {
        return mSelectedDevice != null && mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED && mSelectedDevice.e();
    }

    @Override
    public byte[] f() {
        /**
         * request format: 4D 00 DATA_LENGTH DATA LCR
         * response format:4D 00 DATA_LENGTH DATA LCR
         * if nothing was written, return without reading data
         */
        byte[] ret = new byte[0];
        try {
            if (!isWrite) {
                return ret;
            }

            int nLen = 0;
            while (true) {
                if (bridge != null
                        && mSelectedDevice != null
                        && (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED || mSelectedDevice
                        .e())) {
                    int received = mNLen;
                    if (received > 0 && received != nLen) {
                        byte[] temp = new byte[received];
                        System.arraycopy(mNbuf, 0, temp, 0, received);
                    }
                    if (received > 3) {
                        if (mNbuf[0] != 0x4D) {
                            return ret;
                        }

                        // Size is byte 1 times 256 plus unsigned byte 2 plus 4. For 4D 00 05 that
                        // is 9 bytes, and a byte 2 of 0xFF adds 255 rather than -1.
                        int _len = (mNbuf[1] * 256);
                        if(mNbuf[2] < 0) {
                            _len += (mNbuf[2] + 256 + 4);
                        }else {
                            _len += (mNbuf[2]  + 4);
                        }
                        // A shortfall falls through and the loop keeps polling until more bytes
                        // arrive.
                        if (_len == received) {
                            ret = new byte[received];
                            System.arraycopy(mNbuf, 0, ret, 0, received);
                            return ret;
                        } else {
                            if (_len < received) {
                                return ret;
                            }
                        }
                    }
                    if (A()) {
                        DebugLog.info("VPosBluetooth_IVT: read >> isNeedQuit");
                        return new byte[0];
                    }
                    nLen = received;
                } else {
                    DebugLog.debug("VPosBluetooth_IVT: read >> is not connected");
                    return ret;
                }
            }
        } catch (Exception e) {
            ret = new byte[0];
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void j() {
        if (bridge != null) {
            try {
                bridge.destroy();
            } catch (Exception e) {
            }
        }
        bridge = null;
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int k_() {
        return timeout;
    }

    @Override
    public void m() {
        synchronized (mNbuf) {
            mNLen = 0;
            for (int i = 0; i < 4; i++) {
                mNbuf[i] = 0;
            }
        }
    }
}
