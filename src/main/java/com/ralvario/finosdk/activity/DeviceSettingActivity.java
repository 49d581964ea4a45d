/*
 * Lists the Bluetooth devices already bonded to the phone, lets the user pick one, saves its name
 * and address, and ends with a result. Every path ends through finishWith, which sets RESULT_OK
 * even on failure. A caller must therefore read the status part of the extra rather than the
 * result code.
 */
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the Bluetooth card reader among the bonded devices and stores it in the "BTConnection"
 * preferences (BT_NONPIN_NAME, BT_NONPIN_ADDRESS). The result extra DeviceConnectionDtls is
 * "status|details".
 */
public class DeviceSettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<BluetoothDevice> devices = new ArrayList<>();
        try {
            // getDefaultAdapter returns null on a phone without Bluetooth. A disabled adapter is
            // treated the same way, so both leave the list empty.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                devices.addAll(adapter.getBondedDevices());
            }
        } catch (SecurityException e) {
            // A missing Bluetooth permission lands here and also leads to the empty-list failure
            // below.
            e.printStackTrace();
        }
        if (devices.isEmpty()) {
            finishWith("Failed", "No paired Bluetooth device found");
            // Returning here stops onCreate from going on to build a dialog after the activity has
            // finished.
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            // Each row shows the name over the address. names[i] matches devices.get(i), which
            // onClick relies on.
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle("Select device")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped row, so it picks the device at that
                        // same index.
                        BluetoothDevice device = devices.get(which);
                        // apply writes to disk in the background, but the new values are readable
                        // in this process at once.
                        getSharedPreferences("BTConnection", MODE_PRIVATE).edit()
                                .putString("BT_NONPIN_NAME", device.getName())
                                .putString("BT_NONPIN_ADDRESS", device.getAddress())
                                .apply();
                        finishWith("Success", device.getName() + " (" + device.getAddress() + ")");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the dialog ends the activity with a Failed status instead
                        // of leaving it open.
                        finishWith("Failed", "No device selected");
                    }
                })
                .show();
    }

    private void finishWith(String status, String details) {
        // For example, picking a reader returns "Success|<name> (<address>)", and an empty list
        // returns "Failed|No paired Bluetooth device found".
        setResult(RESULT_OK, new Intent().putExtra("DeviceConnectionDtls", status + "|" + details));
        finish();
    }
}
