/*
 * Keeps one shared Bluetooth link to the device at a stored address and moves bytes over it: b
 * sets the address, c opens the link, a(byte[]) sends a request and f waits for the whole reply. d
 * ends a session and j releases the bridge. The bridge must be built by a(Context) before c can
 * connect, because every connect, read and write goes through it. Incoming bytes reach a fixed
 * buffer through onDataReceived, and m empties that buffer before each write. f then polls it
 * until one reply is complete. A reply is parsed either as a frame starting with 0x4D or as a
 * packet starting with 'D''P' that carries an XOR check byte, and the result of D() picks which.
 */
package unnamed;

import android.content.Context;

import com.gardazo.xnpos.QPOSService;
import com.gardazo.xnpos.bl;
import com.gardazo.xnpos.bt2mode.dbridge.c_2;

public class BluetoothIvtDevice extends bl implements BluetoothBridge.ReceiveListener {

    /**
     * Created on first use by getInstance, which checks and sets it without locking.
     */
    private static BluetoothIvtDevice instance = null;
    private Context mContext;
    private BluetoothBridge bridge = null;
    private c_2 mSelectedDevice = null;
    private QPOSService pos;

    private String mAddress = "";
    private boolean isOpen = false;
    /**
     * Lock for changes to isOpen and isConnecting made in c and d.
     */
    private Object mLock = new Object();
    private static final int BUFFER_SIZE = 10240;
    /**
     * Receive buffer that onDataReceived appends to at offset mNLen. A chunk that would push the
     * total past BUFFER_SIZE is dropped whole, so with 10200 bytes held a 50-byte chunk is
     * discarded.
     */
    private byte[] mNbuf = new byte[BUFFER_SIZE];
    /**
     * Count of valid bytes in mNbuf. It is volatile so the read loops, which run without the mNbuf
     * lock, see the counts set by the receive callback.
     */
    private volatile int mNLen = 0;
    /**
     * Set only after a write has been handed to the bridge. Both readers return an empty array
     * while it is false.
     */
    private boolean isWrite = false;
    private boolean isBond;
    /**
     * Passed to bridge.connect and used as the bound of the wait loop in c, roughly in seconds. c
     * sets it to 30 once a connection attempt starts.
     */
    private int timeout = 20;
    private boolean isDebug = true;
    private boolean isConnecting;

    private BluetoothIvtDevice() {
    }

    /**
     * Returns the single shared instance, so every caller works on the same link and buffer.
     */
    public static BluetoothIvtDevice getInstance() {
        if (instance == null)
            instance = new BluetoothIvtDevice();
        return instance;
    }

    /**
     * Does nothing without a bridge or a selected device. Otherwise it pauses 100 ms before
     * bridge.disconnect and 300 ms after it. Clearing mSelectedDevice makes the next c resolve the
     * device again from mAddress.
     */
    private void disconnectBt() {
        DebugLog.debug(">>>>>>>>>>>>disconnectbt");
        if (bridge == null)
            return;
        if (mSelectedDevice != null) {
            try {
                Thread.sleep(100);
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
            isOpen = false;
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
		DebugLog.info("VPosBluetooth_IVT: open: " + isOpen);
		if(h() == null || "".equals(h())){
			DebugLog.debug("VPosBluetooth_IVT: bluetooth address is null");
			return false;
		}
        if (bridge == null) {
			DebugLog.debug("VPosBluetooth_IVT: mAdapter is null");
            return false;
		}
        if (mSelectedDevice == null) {
            mSelectedDevice = c_2.a(mAddress);
        }
		DebugLog.debug("VPosBluetooth_IVT: open state isOpen : " + isOpen + " ,mSelectedDevice.isConnected(): " + mSelectedDevice.e());
        // The receiver is registered only when the link is not already open, so a repeated c on an
        // open link does not register it twice.
        if (!isOpen)  {
			DebugLog.debug("VPosBluetooth_IVT: ___________registerDataReceiver");
            bridge.registerDataReceiver(this);
        }
        if (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED && mSelectedDevice.e()) {
			DebugLog.debug("VPosBluetooth_IVT: is connet----------------------");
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
        // A connect is tried only while bridge.isEnabled() is true. If the bridge is disabled or
        // connect returns false, isConnecting stays false and the method goes straight to the
        // cleanup at the end and returns false.
        if (bridge.isEnabled()) {
            bridge.setBondRequired(Q());//是否进行绑定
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

        //Bonding
        if (isConnecting) {
            isBond = false;
            // Polls the bond state with no sleep until it leaves BONDING and reaches a known end
            // state, or until A() is true, in which case the bond is cancelled. pos.aH runs at
            // most once while BONDING because isFirst is cleared. Every pos callback is skipped
            // when pos is null.
            if (Q()) {
                boolean isFirst = true;
                while (true) {
                    if (mSelectedDevice
                            .i() != c_2.a_2.STATE_BONDING) {
                        if (mSelectedDevice
                                .i() == c_2.a_2.STATE_BONDED) {
                            isBond = true;
                            if (pos != null) pos.aG();
                            break;
                        } else if (mSelectedDevice
                                .i() == c_2.a_2.STATE_BONDFAILED) {
                            if (pos != null) pos.aF();
                            break;
                        } else if(mSelectedDevice
                                .i() == c_2.a_2.STATE_BOND_OVERTIME) {
                            if (pos != null) pos.aE();
                            break;
                        }else if(mSelectedDevice
                                .i() == c_2.a_2.STATE_BONDNONE) {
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
                // Any state other than bonded after the loop, including a cancel through A(),
                // tears the link down and returns false.
                if (mSelectedDevice.i() != c_2.a_2.STATE_BONDED) {
                    isOpen = false;
                    bridge.unregisterDataReceiver(this);
                    disconnectBt();
                    return false;
                }
            } else
                isBond = true;


            DebugLog.verbose("VPosBluetooth_IVT: mSelectedDevice.getConnectStatus() = " + mSelectedDevice.g());
            long startTime = System.currentTimeMillis();
            h(false);
            // The wait bound is fixed at 30 here, whatever a(int) set, and k_ reports 30 from now
            // on.
            timeout = 30;
            int connectAttemptCount = 0;
            for (int i = 0; ; ++i) {
                if (A()) {
                    isOpen = false;
                    break;
                }
                // On the first CONNECTFAILED status it pauses 1500 ms, reconnects once and resets
                // i so the full wait starts again. A second CONNECTFAILED status ends the attempt.
                if (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTFAILED) {
                    DebugLog.verbose(
                            "connect status =  "
                                    + mSelectedDevice.g());
                    if (connectAttemptCount == 1) {
                        isOpen = false;
                        break;
                    }
                    else {
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        bridge.reconnect(mSelectedDevice);
                        connectAttemptCount++;
                        i = 0;
                    }
                }

                // connected
                if (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED && mSelectedDevice.e()) {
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
                // i counts 10 ms sleeps, so with timeout 30 the loop stops after 3000 passes,
                // about 30 s plus the time spent in the checks.
                if (i >= timeout * 100) {
                    isOpen = false;
                    break;
                }
            }
            DebugLog.verbose(">>>>>connect end status =  "
                    + mSelectedDevice.g());

        }

        // Every path that gets here with isOpen false unregisters the receiver and drops the
        // device, so a failed c leaves no selected device behind.
        if(bridge != null && !isOpen){
            DebugLog.debug("VPosBluetooth_IVT:  is not open");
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

		DebugLog.verbose("VPosBluetooth_IVT: onDataReceived>>len = " + size);
        synchronized (mNbuf) {
            if (mNLen + size <= BUFFER_SIZE) {
                System.arraycopy(buffer, 0, mNbuf, mNLen, size);
                mNLen += size;
            }
        }

    }

    @Override
    public void a(byte[] buffer) {
        DebugLog.debug(">>>>>>>>>>>>>>>>.VPosBluetooth_VER2 write: " + (mSelectedDevice != null && mSelectedDevice.e()));
        isWrite = false;
        if (!isOpen) {
			DebugLog.info("VPosBluetooth_IVT: BluetoothIBridgeDevice connected failed");
            return;
        }
        m();
        if (mSelectedDevice == null || bridge == null || mSelectedDevice.g() != c_2.b_2.STATUS_CONNECTED) {
			DebugLog.info("VPosBluetooth_IVT: write error");
            return;
        }
        bridge.write(mSelectedDevice, buffer, buffer.length);
        isWrite = true;
		DebugLog.debug("[write:" + ByteUtils.toHexString(buffer) + "]");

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
        if(D()) return readPacket();
        else
            return readFrame();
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

    /**
     * Spins without sleeping while the device stays connected, reading mNLen each pass. It stops
     * on a complete frame, a bad first byte, more bytes than the frame length, A() or a
     * disconnect. Any exception gives an empty array.
     */
    private byte[] readFrame() {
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
                        
                        // Expected size is byte 1 times 256, plus byte 2 read as unsigned, plus 4.
                        // For 4D 00 05 that gives 0 + 5 + 4 = 9 bytes. A byte 2 of 0x80 reads as
                        // -128, becomes 128 after adding 256, and gives 132.
                        int _len = (mNbuf[1] * 256);
						if(mNbuf[2] < 0) {
							_len += (mNbuf[2] + 256 + 4);
						}else {
							_len += (mNbuf[2]  + 4);
						}
                        // An exact match returns a copy of the frame and a surplus returns an
                        // empty array. A shortfall falls through and the loop waits for more
                        // bytes.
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
    
    /**
     * False from the moment c starts a bonded connection attempt until bonding succeeds, and true
     * at once when Q() skips bonding.
     */
    public boolean isBonded() {
	    return isBond;
    }

    /**
     * Packet starts with 'D' 'P', carries the data length in bytes 4-5,
     * has 12 bytes of overhead and an XOR check value at byte 11.
     */
    private byte[] readPacket() {
        byte[] ret = new byte[0];
        try {
            if (!isWrite) {
				DebugLog.debug("Read:!isWrite");
                return ret;
            }
            int len = 0;
            byte[] lenBuf = new byte[2];
            // Spins without sleeping while the device stays connected. It returns on A(), a bad
            // 'D''P' header, a disconnect or a complete packet that passes the check. When more
            // than 12+len bytes have arrived no size matches, so only A() or a disconnect ends the
            // loop.
            while (true) {
                if (bridge != null
                        && mSelectedDevice != null
                        && (mSelectedDevice.g() == c_2.b_2.STATUS_CONNECTED || mSelectedDevice
                        .e())) {
                    if (A()) {
                        return new byte[0];
                    }
                    // Until six bytes have arrived, len keeps its last value, which is 0 at first.
                    if (mNLen >= 6) {
                        if (mNbuf[0] != 68) {
							DebugLog.debug("head[0] != 'D'");
                            return new byte[0];
                        }
                        if (mNbuf[1] != 80) {
							DebugLog.debug("head[1] != 'P'");
                            return new byte[0];
                        }
                        int index = 4;
                        int i = 0;
                        while (i < 2) {
                            if (A()) {
								DebugLog.debug("超时超时超时超时超时6");
                                return new byte[0];
                            }
                            lenBuf[i++] = mNbuf[index++];

                        }
                        // len is taken from buffer bytes 4 and 5 and is read again on every pass
                        // once six bytes are present.
                        len = ByteUtils.bytesToInt(lenBuf);
                    }
                    int received = mNLen;
                    // A packet is complete when exactly 12+len bytes are held. With len 3 that is
                    // 15 bytes, and with len 0 a bare 12-byte packet is accepted.
                    if (received >= 13 || len == 0) {
                        if (received == 12 + len) {
                            ret = new byte[12 + len];
                            System.arraycopy(mNbuf, 0, ret, 0, ret.length);
							DebugLog.debug("Read: " + ByteUtils.toHexString(ret));
                            // XORs every byte except index 11. Each byte is sign-extended before
                            // the XOR, so the int result equals the sign-extended XOR of the bytes
                            // and can be compared with the signed ret[11] directly.
                            int checkeLcr = 0;
                            for (int i = 0; i < 12+len; i++) {
                                if(i!=11)
                                    checkeLcr = checkeLcr^ret[i];
                            }
							DebugLog.debug("crc: " + checkeLcr + ", check: " + ret[11]);
                            if(checkeLcr != ret[11]){
								DebugLog.debug("-------crc error------------- " + checkeLcr);
                                return new byte[0];
                            }
                            return ret;
                        }
                    }

                } else {
					DebugLog.debug("VPosBluetooth_IVT: read >> is not connected");
                    return ret;
                }
            }
        } catch (Exception e) {
            DebugLog.error("Read:" + e.toString());
            ret = new byte[0];
            e.printStackTrace();
        }
        return ret;
    }

}
