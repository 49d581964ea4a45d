/*
 * Turns the asynchronous Android BLE GATT API into blocking calls for one remote device. Each
 * request method first calls beginWait, which clears the shared waitResult and records the
 * caller's name, then issues the GATT request and polls until GattCallback posts a matching
 * status, the cancel flag is raised, or a timeout passes. Notification bytes from the device are
 * appended to queueData in arrival order. The gatt handle is created by connect or lazily by
 * getGatt, so setDeviceAddress must come before any GATT call. Waiting polls with sleep, so
 * request methods belong off the main thread, where the wait ends at once with the cancelled
 * value.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BluetoothDeviceHelper {
    private Context context;
    private final String logTag = "BluetoothDeviceHelper";
    private BluetoothDevice device = null;
    private GattCallback gattCallback = new GattCallback();
    private BluetoothGatt gatt = null;
    private Handler mainHandler = null;
    /**
     * Set true only by connect after a STATE_CONNECTED result and cleared by connect and
     * disconnect; the callbacks never change it.
     */
    public boolean connected = false;

    /**
     * Null while a wait is pending; otherwise a GATT status or connection state, or -1 for
     * cancelled, -2 for failed and -3 for timeout.
     */
    public Object waitResult = null;
    /**
     * Name of the method that last called beginWait; a callback delivers its result only when its
     * tag contains this name.
     */
    public String waitFuncName = null;
    /**
     * Zero-length array used only as the monitor that guards waitResult and waitFuncName.
     */
    private byte waitLock[] = new byte[0];
    public ConcurrentLinkedQueue<Byte> queueData = new ConcurrentLinkedQueue<>();

    /**
     * Looper thread started in the constructor and handed out by getWorkerHandler.
     */
    private final android.os.Handler workerHandler;
    private void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Compares the current thread's id with that of the main looper's thread.
     */
    public boolean isMainThread()
    {
        return (Thread.currentThread().getId() ==  context.getMainLooper().getThread().getId());

    }
    private void log(String msg) {
        Log.v(logTag, msg);
    }

    /**
     * Drops results nobody is waiting for: with waitFuncName "connect" or "disconnect", the tag
     * "connect|disconnect" contains the name, so both methods receive state changes, while a
     * mismatched tag is only logged.
     */
    private void setWaitResult(String funcName, int newResult) {
        synchronized (waitLock) {
            log(waitFuncName + " setwaitret " + funcName + " " + Integer.toString(newResult));
            if (waitFuncName != null && funcName.indexOf(waitFuncName) != -1) {
                waitResult = newResult;
            } else
                log("setwaitret2 error !!! newState=" + newResult + " waitfuncname=" + waitFuncName + " flag=" + funcName);
        }
    }

    public void setWaitTimeout() {
        synchronized (waitLock) {
            waitResult = -3;
        }
    }

    /**
     * Always returns non-null: a callback result, -1 on the main thread or on cancel, or -3 on
     * timeout.
     */
    private Object waitForResult(int timeout) {
        if (isMainThread()) {
            log(waitFuncName + " waitret not end (MainThread!!!)");
            // On the main thread there is no wait: the result is marked cancelled at once, so
            // callers there see failure.
            setWaitCancelled();
        } else {
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms, so a 1000 ms timeout allows about ten checks before the timeout
            // value is set.
            while (System.currentTimeMillis() - startTime < timeout && waitResult == null
                    && com.dorvafen.message.MessageComm.cancelled == false) {
                sleep(100);
            }
            if (waitResult != null) {
                log(waitFuncName + " waitret end " + waitResult.toString());
            } else if (com.dorvafen.message.MessageComm.cancelled == true) {
                log(waitFuncName + " waitret end  cancel");
                setWaitCancelled();
            } else {
                log(waitFuncName + " waitret end  timeout");
                setWaitTimeout();
            }
        }
        return waitResult;
    }

    public void setWaitCancelled() {
        synchronized (waitLock) {
            waitResult = -1;
        }
    }

    /**
     * Default one-second wait used by the read and write requests.
     */
    private Object waitDefault() {
        return waitForResult(1000);
    }

    public class GattCallback extends BluetoothGattCallback {

        /**
         * Appends each received byte in order while holding queueData's lock, so one
         * notification's bytes enter the queue as a block.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            log("onCharacteristicChanged:" + toHexString(characteristic.getValue()));

            byte[] data = characteristic.getValue();
            synchronized (queueData) {
                for (int count = 0; count < data.length; count++) {
                    queueData.add(data[count]);
                }
            }
            log("onCharacteristicChanged: queueData size = " + queueData.size());

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            log("onCharacteristicRead status = " + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(toHexString(characteristic.getValue()));
            }
            // The status is delivered even on failure, so the waiting readCharacteristic sees a
            // non-success value and returns false instead of waiting out its timeout.
            setWaitResult("readCharacteristic", status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            log("onCharacteristicWrite status=" + status);
            setWaitResult("writeCharacteristic", status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            log("onConnectionStateChange status=" + status + " newState=" + newState);
            switch (newState) {
                case BluetoothProfile.STATE_CONNECTED:
                    log("STATE_CONNECTED");
                    break;
                case BluetoothProfile.STATE_DISCONNECTED:
                    log("STATE_DISCONNECTED");
                    break;
                case BluetoothProfile.STATE_CONNECTING:
                    log("STATE_CONNECTING");
                    break;
                case BluetoothProfile.STATE_DISCONNECTING:
                    log("STATE_DISCONNECTING");
                    break;
            }
            // A disconnect first marks the wait failed (-2); if connect or disconnect is waiting,
            // the next line overwrites that with the state itself (0), which connect treats as not
            // connected, while any other waiting request keeps -2 and reports failure.
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                setWaitFailed();
            }

            setWaitResult("connect|disconnect", newState);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);

            log("onDescriptorRead status=" + status + ":");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(toHexString(descriptor.getValue()));
            }
            setWaitResult("readDescriptor", status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            log("onDescriptorWrite status=" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                log(toHexString(descriptor.getValue()));
            }
            setWaitResult("writeDescriptor", status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            log("onReadRemoteRssi rssi=" + rssi + " status=" + status);
            setWaitResult("readRemoteRssi", status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
            log("onReliableWriteCompleted status=" + status);
            setWaitResult("executeReliableWrite", status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            log("onServicesDiscovered status=" + status);
            setWaitResult("discoverServices", status);
        }
    }


    public android.os.Handler getWorkerHandler()
    {
        return workerHandler;
    }
    /**
     * Starts the worker thread at once; device stays null until setDeviceAddress resolves an
     * address.
     */
    public BluetoothDeviceHelper(Context context){
        this.device = null;
        this.context = context;
        this.mainHandler = new android.os.Handler(context.getMainLooper());
        HandlerThread  thread = new HandlerThread("BluetoothDeviceHelper");
        thread.start();
        workerHandler = new android.os.Handler(thread.getLooper());
    }
    /**
     * Resolves the MAC string through the system Bluetooth adapter; nothing connects yet.
     */
    public void setDeviceAddress(String address){
        this.device = getRemoteDevice2(address);
    }
    /**
     * Compares the stored device's address string with the given device's address exactly.
     */
    public boolean isSameDevice(BluetoothDevice device){
        return (getDevice2().getAddress().compareTo(device.getAddress()) == 0);
    }
    /**
     * True only if the request was queued and the callback status is GATT_SUCCESS within one
     * second; a timeout (-3) or cancel (-1) yields false.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic chara) {
        beginWait();
        boolean ret = getGatt().readCharacteristic(chara);
        log("readCharacteristic " + ret);
        if (ret == true) {
            ret = (((int) waitDefault()) == BluetoothGatt.GATT_SUCCESS);
        }
        return ret;
    }

    /**
     * Does not wait: it only changes local notification delivery, so enabling notifications on the
     * device itself also needs writeDescriptor.
     */
    public boolean setCharacteristicNotification2(BluetoothGattCharacteristic characteristic, boolean enable) {
        boolean ret = getGatt().setCharacteristicNotification(characteristic, enable);
        log("setCharacteristicNotification enable " + enable + " ret = " + ret);
        return ret;
    }

    /**
     * Waits for the callback but returns only whether the write was queued; the callback status is
     * not checked.
     */
    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        beginWait();
        boolean ret = getGatt().writeDescriptor(descriptor);
        log("writeDescriptor " + ret);
        if (ret == true) {
            waitDefault();
        }
        return ret;
    }
    public BluetoothDevice getDevice2()
    {
        return device;
    }

    public BluetoothDevice getRemoteDevice2(String mac)
    {
        BluetoothDevice ret;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        ret = bluetoothManager.getAdapter().getRemoteDevice(mac);
        return ret;
    }

    /**
     * Null gives "null"; bytes {0x01, 0xAB} give "[01AB]".
     */
    public  String toHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        return formatHex(data, 0, data.length);
    }

    /**
     * The value to send must already be set on chara; true only when the write is queued and
     * acknowledged with GATT_SUCCESS within one second.
     */
    public boolean writeCharacteristic(BluetoothGattCharacteristic chara) {
        beginWait();
        boolean ret = getGatt().writeCharacteristic(chara);
        log("writeCharacteristic value=" + toHexString(chara.getValue()) + " ret=" + ret);
        if (ret == true) {
            return (((int) waitDefault()) == BluetoothGatt.GATT_SUCCESS);
        }
        return ret;
    }

    /**
     * Like writeDescriptor, returns only whether the read was queued, after waiting up to one
     * second for the callback.
     */
    public boolean readDescriptor( BluetoothGattDescriptor descriptor) {
        beginWait();
        boolean ret = getGatt().readDescriptor(descriptor);
        log("readDescriptor " + ret);
        if (ret == true) {
            waitDefault();
        }
        return ret;
    }
    /**
     * Asks the system manager for the GATT state, independent of the local connected flag.
     */
    public int getConnectionState2() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(this.context.BLUETOOTH_SERVICE);
        int ret = bluetoothManager.getConnectionState(getDevice2(),BluetoothProfile.GATT);
        log("getConnectionState " + ret);
        return ret;

    }
    /**
     * Writes two uppercase hex digits per byte between brackets, e.g. buff {0x0F, 0x10} with start
     * 0 and end 2 gives "[0F10]".
     */
    public String formatHex(byte[] buff, int start, int end) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = start; i < (end - start); i++) {
            sb.append(String.format("%02X", buff[i]));
        }
        sb.append("]");
        return sb.toString();
    }
    /**
     * Reports the local flag only, not the live system state.
     */
    public boolean isConnected()
    {
        log("isConnected " + connected);
       return  connected;
    }
    /**
     * Failure marker set when the connection drops during a wait.
     */
    public void setWaitFailed() {
        synchronized (waitLock) {
            waitResult = -2;
        }
    }

    /**
     * Must run before the GATT request so any earlier result is cleared and a fast callback is not
     * lost; stack frame 1 is the caller, or frame 2 when the caller is named "waitret".
     */
    public void beginWait() {
        synchronized (waitLock) {
            waitResult = null;
            // remember the calling method's name; callbacks match their result against it
            StackTraceElement[] st = new Exception().getStackTrace();
            waitFuncName = new Exception().getStackTrace()[1].getMethodName();
            if (waitFuncName.compareTo("waitret") == 0) {
                waitFuncName = st[2].getMethodName();
            }
            log(waitFuncName + " waitret begin");
        }
    }
    /**
     * Closes any earlier handle first, then waits up to five seconds and sets connected only when
     * the reported state equals STATE_CONNECTED.
     */
    public boolean connect()
    {
            beginWait();
            if (gatt != null) {
                gatt.close();
                connected = false;
            }
            // autoConnect is true, so the system keeps trying to reach the device in the
            // background.
            gatt = getDevice2().connectGatt(context, true, gattCallback);
            if (gatt != null) {
                log("connectGatt " + getDevice2().getAddress());
                Object ret = waitForResult(5000);
                if ((ret != null) && ((int) ret == BluetoothGatt.STATE_CONNECTED)) {
                    this.connected = true;
                }
            }

        return isConnected();
    }
    /**
     * Acts only when the flag is set; it waits up to one second for the state change but then
     * closes and clears gatt whatever the result, and an already-disconnected helper simply
     * returns true.
     */
    public boolean disconnect() {
        if (connected == true) {
            beginWait();
            this.getGatt().disconnect();
            log("disconnect " + this.getGatt().getDevice().getAddress());
            waitForResult(1000);
            this.getGatt().close();
            gatt = null;
            connected = false;
        }
        return !isConnected();

    }
    /**
     * Waits up to five seconds and returns true only when the discovery callback reports
     * GATT_SUCCESS.
     */
    public boolean discoverServices() {
        beginWait();
        boolean ret = this.getGatt().discoverServices();
        if (ret == true) {
            ret = ((int) waitForResult(5000) == BluetoothGatt.GATT_SUCCESS);
        }
        log("discoverServices " + ret);
        return ret;
    }

    /**
     * Closes the handle without clearing gatt or the connected flag.
     */
    public void close2() {
        log("close " + this.getGatt().getDevice().getAddress());
        this.getGatt().close();
    }
    /**
     * Returns only whether the request was queued; the RSSI value itself is only logged by the
     * callback.
     */
    public boolean readRemoteRssi() {
        beginWait();
        boolean ret = getGatt().readRemoteRssi();
        log("readRemoteRssi " + ret);
        if (ret == true) {
            waitDefault();
        }
        return ret;
    }
    /**
     * Makes up to three more lookups after the first, running service discovery after each miss,
     * so getService is called at most four times and discovery at most three.
     */
    public BluetoothGattService getService2(UUID suuid) {
        BluetoothGattService service = this.getGatt().getService(suuid);
        int count = 3;
        while ((service == null) && count > 0) {
            service = this.getGatt().getService(suuid);
            if (service == null) {
                discoverServices();
            }
            count--;
        }
        log("getService " + suuid.toString() + " " + (service != null));
        return service;

    }
    /**
     * With no handle, creates one with a fresh callback and autoConnect true; it neither waits for
     * the connection nor sets connected.
     */
    public BluetoothGatt getGatt()
    {
        if(gatt == null)
        {
            gattCallback = new GattCallback();
            gatt = getDevice2().connectGatt(context, true, gattCallback);

        }
        return gatt;
    }
}
