/*
 * Finds a card reader over Bluetooth, connects to it, stores its serial number and firmware
 * version, and then calls back into the screen that created this object. The constructor casts the
 * context to one of fifteen screen types chosen by requestType, starts discovery, and registers a
 * receiver for found-device and discovery-finished broadcasts. When a device with the expected
 * address prefix turns up, the receiver stops discovery, unregisters itself and connects on a
 * worker thread. If the connection succeeds, returnResult runs on the main thread and calls the
 * matching screen method. The bluetoothReceiver field is shared by these paths and set to null at
 * each unregister.
 */
package com.eldevex.microatmsdk.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.eldevex.microatmsdk.ClearCapkActivity;
import com.eldevex.microatmsdk.DecryptAndLoadKekActivity;
import com.eldevex.microatmsdk.DownloadAidActivity;
import com.eldevex.microatmsdk.DownloadPukActivity;
import com.eldevex.microatmsdk.EmvAidParamsActivity;
import com.eldevex.microatmsdk.GetKeysActivity;
import com.eldevex.microatmsdk.InputPinActivity;
import com.eldevex.microatmsdk.LoadDukptActivity;
import com.eldevex.microatmsdk.LoadMainKeyActivity;
import com.eldevex.microatmsdk.MosambeeStartProcessActivity;
import com.eldevex.microatmsdk.ReadCardActivity;
import com.eldevex.microatmsdk.SavePosTxnActivity;
import com.eldevex.microatmsdk.SetEmvTagActivity;
import com.eldevex.microatmsdk.SwipeCardActivity;
import com.eldevex.microatmsdk.VendorVerifyActivity;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;

import java.util.Set;

public class ConnectPos {
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth. startDiscovery would then
     * throw inside registerReceiver's try, so the receiver is never registered and no callback
     * follows.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Non-null only while the receiver is registered. Every unregister checks this field first and
     * clears it afterwards.
     */
    private BluetoothReceiver bluetoothReceiver;

    /**
     * Only the field that matches requestType is assigned and the rest stay null. That is why
     * returnResult checks both requestType and null before each call.
     */
    private SwipeCardActivity swipeCardActivity;
    private ClearCapkActivity clearCapkActivity;
    private DecryptAndLoadKekActivity decryptAndLoadKekActivity;
    private DownloadAidActivity downloadAidActivity;
    private DownloadPukActivity downloadPukActivity;
    private GetKeysActivity getKeysActivity;
    private InputPinActivity inputPinActivity;
    private LoadDukptActivity loadDukptActivity;
    private LoadMainKeyActivity loadMainKeyActivity;
    private MosambeeStartProcessActivity mosambeeStartProcessActivity;
    private SetEmvTagActivity setEmvTagActivity;
    private VendorVerifyActivity vendorVerifyActivity;
    private ReadCardActivity readCardActivity;
    private SavePosTxnActivity savePosTxnActivity;
    private EmvAidParamsActivity emvAidParamsActivity;

    public Context context;
    /**
     * Expected range is 1 to 15. Any other value leaves every screen field null, so discovery
     * still runs, but returnResult only unregisters and calls nothing.
     */
    public int requestType;

    /**
     * The context must be an instance of the screen class for requestType. For example, 6 needs a
     * GetKeysActivity, which later gets getKeys(). A mismatched type throws ClassCastException,
     * which registerReceiver catches before discovery starts.
     */
    public ConnectPos(Context context, int requestType) {
        this.context = context;
        this.requestType  = requestType;
        registerReceiver(context, requestType);
    }

    /**
     * The cast comes first, so a wrong context stops everything before any Bluetooth work begins.
     * Any failure here is only logged and is not reported to the caller.
     */
    private void registerReceiver(Context context, int requestType){
        try {
            if(requestType == 1) swipeCardActivity = ((SwipeCardActivity) context);
            else if(requestType == 2) clearCapkActivity = ((ClearCapkActivity) context);
            else if(requestType == 3) decryptAndLoadKekActivity = ((DecryptAndLoadKekActivity) context);
            else if(requestType == 4) downloadAidActivity = ((DownloadAidActivity) context);
            else if(requestType == 5) downloadPukActivity = ((DownloadPukActivity) context);
            else if(requestType == 6) getKeysActivity = ((GetKeysActivity) context);
            else if(requestType == 7) inputPinActivity = ((InputPinActivity) context);
            else if(requestType == 8) loadDukptActivity = ((LoadDukptActivity) context);
            else if(requestType == 9) loadMainKeyActivity = ((LoadMainKeyActivity) context);
            else if(requestType == 10) mosambeeStartProcessActivity = ((MosambeeStartProcessActivity) context);
            else if(requestType == 11) setEmvTagActivity = ((SetEmvTagActivity) context);
            else if(requestType == 12) vendorVerifyActivity = ((VendorVerifyActivity) context);
            else if(requestType == 13) readCardActivity = ((ReadCardActivity) context);
            else if(requestType == 14) savePosTxnActivity = ((SavePosTxnActivity) context);
            else if(requestType == 15) emvAidParamsActivity = ((EmvAidParamsActivity) context);
            // Discovery starts before the receiver is registered. Broadcasts sent in that short
            // gap are not delivered to this object.
            startDiscovery();
            Utils.logD("registerReceiver method called in getkeys");
            bluetoothReceiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            Utils.logD("before registerReceiver(br, filter)");
            // Registers on the context passed in, which is the same object later used through the
            // context field to unregister.
            context.registerReceiver(bluetoothReceiver, filter);
            Utils.logD("After registerReceiver(br, filter)");
        } catch (Exception e) {
            e.printStackTrace();
            Utils.logE(String.valueOf(e));
        }
    }

    /**
     * On the connection path the receiver is already cleared, so the unregister here usually does
     * nothing. It then calls exactly one screen method, or none if the field for requestType was
     * never set.
     */
    private void returnResult() {
        Utils.logD("returnResult method called");
        if (bluetoothReceiver != null) {
            context.unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
        if(requestType == 1 && swipeCardActivity != null) swipeCardActivity.callSwipeTask1();
        if(requestType == 2 && clearCapkActivity != null) clearCapkActivity.callSwipeTask2();
        if(requestType == 3 && decryptAndLoadKekActivity != null) decryptAndLoadKekActivity.callSwipeTask3();
        if(requestType == 4 && downloadAidActivity != null) downloadAidActivity.callSwipeTask4();
        if(requestType == 5 && downloadPukActivity != null) downloadPukActivity.callSwipeTask5();
        // Type 6 calls getKeys() rather than a callSwipeTask method like the other types.
        if(requestType == 6 && getKeysActivity != null) getKeysActivity.getKeys();
        if(requestType == 7 && inputPinActivity != null) inputPinActivity.callSwipeTask7();
        if(requestType == 8 && loadDukptActivity != null) loadDukptActivity.callSwipeTask8();
        if(requestType == 9 && loadMainKeyActivity != null) loadMainKeyActivity.callSwipeTask9();
        if(requestType == 10 && mosambeeStartProcessActivity != null) mosambeeStartProcessActivity.callSwipeTask10();
        if(requestType == 11 && setEmvTagActivity != null) setEmvTagActivity.callSwipeTask11();
        if(requestType == 12 && vendorVerifyActivity != null) vendorVerifyActivity.callSwipeTask12();
        if(requestType == 13 && readCardActivity != null) readCardActivity.callSwipeTask13();
        if(requestType == 14 && savePosTxnActivity != null) savePosTxnActivity.callSwipeTask14();
        if(requestType == 15 && emvAidParamsActivity != null) emvAidParamsActivity.callSwipeTask15();
    }

    /**
     * An inner, non-static class, so it can read and clear the outer bluetoothReceiver field, use
     * btAdapter and call returnResult.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            try {
                Utils.logD("Scanning Devices... in getkeys");
                Utils.logD("in BluetoothReceiver");
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    Utils.logD("BluetoothDevice.ACTION_FOUND.equals(intent.getAction()) :" + BluetoothDevice.ACTION_FOUND.equals(intent.getAction()));
                    // The found device comes from the broadcast extra. A null device skips the
                    // match but still reaches the end-of-discovery check below.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        // Without BLUETOOTH_CONNECT, each found device is ignored. The early
                        // return also skips the unregister check below, but that check only
                        // applies to non-found actions anyway.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
                            return;
                        Utils.logD(device.getAddress() + " - " + device.getName());
                        // Only the first device whose address has this prefix is used, because the
                        // receiver unregisters right after a match and gets no further broadcasts.
                        if (device.getAddress().startsWith("04:23")) {
                            Utils.logD("Dorvafen device found in getkeys");
                            btAdapter.cancelDiscovery();
                            // Later scan results are no longer received, so they cannot start a
                            // second connection while this one runs.
                            if (bluetoothReceiver != null) {
                                context.unregisterReceiver(bluetoothReceiver);
                                bluetoothReceiver = null;
                            }
                            // The connect blocks, so it runs on its own thread and the screen's
                            // callback is posted back to the main thread. If bConnected is
                            // false, the reader info and the screen callback are both skipped.
                            final Handler mainHandler = new Handler(Looper.getMainLooper());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // connectPos blocks until it reports a result. The device
                                        // local is captured by the anonymous Runnable, so it must
                                        // stay effectively final.
                                        ConnectPosResult ret = Controler.connectPos(device.getAddress());
                                        Utils.logD("ret.bConnected = " + ret.bConnected);
                                        Utils.logD("ret.errmsg = " + ret.errmsg);

                                        if (ret.bConnected) {
                                            Utils.logD("Device Connected in getkeys");
                                            // The serial number and firmware version are written
                                            // to Globals before returnResult is posted, so the
                                            // screen callback can read them.
                                            ReadPosInfoResult result = Controler.ReadPosInfo2();
                                            Globals.posSerialNum = result.sn;
                                            Globals.fwVersion = result.posVer;
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    returnResult();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }
                }
                // Runs when discovery ends, whether or not a reader matched, so devices found
                // before the reader do not stop the scan. If the reader was matched, the field
                // is already cleared and this step does nothing.
                if (!BluetoothDevice.ACTION_FOUND.equals(intent.getAction()) && bluetoothReceiver != null) {
                    context.unregisterReceiver(bluetoothReceiver);
                    bluetoothReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts bonded devices that have the reader prefix, only for logging. The count never changes
     * what happens next, and discovery starts even when it is zero.
     */
    private void startDiscovery() {
        Utils.logD("startDiscovery in getkeysActivity");
        // Without the permission, discovery is not started, yet registerReceiver still registers
        // the receiver. Without a scan it may receive neither kind of broadcast and so stay
        // registered.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED)
            return;
        int pairedCount = 0;
        Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();
        for (BluetoothDevice device : bondedDevices) {
            String deviceName = device.getName();
            String deviceToken = device.getAddress();
            if (device.getAddress().startsWith("04:23")) {
                pairedCount++;
                Utils.logD("Dorvafen Device - device.getName() : " + deviceName + ", device.getAddress() : " + deviceToken);
            } else {
                Utils.logD("NOT Dorvafen Device - device.getName() : " + deviceName + ", device.getAddress() : " + deviceToken);
            }
        }
        Utils.logD("Count of Dorvafen devices found in search is " + pairedCount);
        // Discovery runs asynchronously. Results arrive later as broadcasts to the receiver that
        // registerReceiver sets up once this method returns.
        btAdapter.startDiscovery();
    }
}
