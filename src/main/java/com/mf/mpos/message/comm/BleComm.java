/*
 * Carries the byte stream over a BLE GATT link through a BluetoothDeviceHelper. open connects to
 * an address, retries service discovery, picks the first known UART-style service that has both
 * its characteristics, and enables notifications on txCharacteristic. writeData writes outgoing
 * data to rxCharacteristic in pieces of up to 17 bytes. Incoming bytes collect in the helper's
 * queueData, which readData, available and clearQueue drain. attach must run before any other
 * method, because it creates the helper that all of them dereference.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.mf.mpos.util.Misc;

import java.util.List;
import java.util.UUID;

public class BleComm implements CommChannel {
    public String tag = "CommBlE";
    private Context context;
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothDevice device = null;
    private BluetoothGatt gatt = null;
    private BluetoothGattCharacteristic txCharacteristic = null;
    private BluetoothGattCharacteristic rxCharacteristic = null;

    /**
     * Expands a four-character short UUID into the Bluetooth base UUID, so "FFF1" becomes
     * 0000FFF1-0000-1000-8000-00805F9B34FB. Longer strings are parsed as they are.
     */
    private static UUID toUuid(String id) {
        if (id.length() == 4) id = String.format("0000%s-0000-1000-8000-00805F9B34FB", id);
        return UUID.fromString(id);
    }

    /**
     * Searched in order; the first entry whose service and both characteristics the device
     * exposes fixes the index used for both characteristics.
     */
    public UUID[] serviceUuids = {
            toUuid("FFF0"),
            toUuid("49535343-FE7D-4AE5-8FA9-9FAFD205E455"),
            toUuid("18F0"),
            toUuid("FF00"),
            toUuid("0000FFF0-0000-1000-8000-00805F9B34FB")};

    /**
     * Runs parallel to serviceUuids: the entry at the matching index is the characteristic whose
     * notifications open enables.
     */
    public String[] txCharacteristicUuids = {
            "FFF1",
            "49535343-1E4D-4BD9-BA61-23C647249616",
            "2AF0",
            "FF01",
            "0000FFF4-0000-1000-8000-00805F9B34FB"};

    /**
     * Also indexed in step with serviceUuids; this characteristic receives every writeData chunk.
     */
    public String[] rxCharacteristicUuids = {
            "FFF2",
            "49535343-8841-43F4-A8D4-ECBE34729BB3",
            "2AF1",
            "FF02",
            "0000FFF1-0000-1000-8000-00805F9B34FB"};

    /**
     * Set only after a matching service and both characteristics are found. isOpen also requires
     * the helper's own connected flag.
     */
    public boolean connected = false;

    private BluetoothDeviceHelper gattManager;

    @Override
    public int writeData(byte[] b, int off, int len) {
        int n = 0;
        int l;
        // Example: 40 bytes go out as 17, 17 and 6. The loop stops at the first write the helper
        // rejects, so the return value counts only bytes in accepted chunks. rxCharacteristic is
        // set only by a successful open.
        while (n < len) {
            l = len - n;
            if (l > 17) l = 17;
            rxCharacteristic.setValue(Misc.getByteArray(b, off + n, l));
            if (!gattManager.writeCharacteristic(rxCharacteristic)) break;
            n += l;
        }

        return n;
    }

    @Override
    public void close() {
        gattManager.disconnect();
        connected = false;
    }

    @Override
    public void attach(Context context) {
        this.context = context;
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Asks the adapter to turn on, then creates the helper that open, writeData and the queue
        // methods use.
        bluetoothAdapter.enable();
        gattManager = new BluetoothDeviceHelper(this.context);
    }

    @Override
    public int available() {
        return gattManager.queueData.size();
    }

    @Override
    public int readData(byte[] b, int off, int len) {
        int n = 0;
        while (n < len) {
            // Copies queued bytes until len is reached or the queue is empty. Each poll happens
            // under a lock on the queue object.
            if (!gattManager.queueData.isEmpty()) {
                synchronized (gattManager.queueData) {
                    b[n + off] = gattManager.queueData.poll();
                    n++;
                }
            } else break;
        }

        return n;
    }

    @Override
    public boolean open(String addr) {
        if (addr == null) return false;
        if (addr.length() == 0) return false;
        // Drops any previous link before targeting the new address. Discovery runs only if connect
        // succeeded, at most three times, and stops at the first success.
        connected = false;
        gattManager.disconnect();
        gattManager.setDeviceAddress(addr);
        if (gattManager.connect()) {
            int ntry = 3;
            while (ntry > 0) {
                Log.w(tag, "connect: discoverServices ntry = " + ntry);
                if (gattManager.discoverServices()) {
                    break;
                }
                ntry--;
            }
        }

        if (gattManager.isConnected()) {
            BluetoothGattService uartsvc = null;
            int index = 0;
            // Walks the candidate table in order. The first service exposing both its tx and rx
            // characteristics fixes index and ends the search.
            for (int i = 0; i < serviceUuids.length; i++) {
                uartsvc = gattManager.getGatt().getService(serviceUuids[i]);
                if (uartsvc != null && uartsvc.getCharacteristic(toUuid(txCharacteristicUuids[i])) != null
                        && uartsvc.getCharacteristic(toUuid(rxCharacteristicUuids[i])) != null) {
                    index = i;
                    break;
                }
            }
            if (uartsvc == null) {
                Log.w(tag, "uartsvc == null ");
            } else {

                txCharacteristic = uartsvc.getCharacteristic(toUuid(txCharacteristicUuids[index]));
                rxCharacteristic = uartsvc.getCharacteristic(toUuid(rxCharacteristicUuids[index]));
                // connected becomes true as soon as both characteristics exist, whether or not the
                // notification setup below succeeds.
                if ((txCharacteristic != null) && (rxCharacteristic != null)) {
                    connected = true;
                    Log.w(tag, "connected");

                    Log.w(tag, "tx.getProperties()=" + txCharacteristic.getProperties());
                    // Only a notify-capable characteristic gets local notifications turned on, one
                    // initial read and its descriptors written.
                    if ((txCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY)) != 0) {
                        boolean b = gattManager.setCharacteristicNotification2(txCharacteristic, true);
                        Log.w(tag, "setCharacteristicNotification:  " + b);
                        gattManager.readCharacteristic(txCharacteristic);

                        List<BluetoothGattDescriptor> descs = txCharacteristic.getDescriptors();
                        // Every descriptor of the characteristic is given the enable value and
                        // written; each result is only logged.
                        for (BluetoothGattDescriptor desc : descs) {
                            //writeDescriptor
                            if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                                desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            } else if ((txCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                                desc.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                            }

                            b = gattManager.writeDescriptor(desc);
                            Log.w(tag, "writeDescriptor :  " + desc.getUuid() + " " + b);
                        }

                    } else {
                        Log.w(tag, "getCharacteristic : tx == null  || rx != null ) ");
                    }
                }


            }
        }

        return connected;
    }

    @Override
    public void flush() {

    }

    @Override
    public boolean isOpen() {
        return connected && gattManager.connected;
    }

    @Override
    public void clearQueue() {
        // Discards received bytes that have not been read, without touching the connection.
        gattManager.queueData.clear();
    }


}
