/*
 * Opens an RFCOMM socket to a paired Bluetooth device on its own thread and reports the result
 * through BluetoothState. A connected socket is stored in the public static socket field for other
 * code to use. On any exception the socket is closed, the field and the device are nulled, and
 * CONNECTED_FAIL is dispatched. Otherwise CONNECTED is dispatched.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.gardazo.xnpos.bluetoothUtil.BluetoothState;

import java.io.IOException;
import java.util.UUID;

/**
 * This thread runs while attempting to make an outgoing connection with a
 * device. It runs straight through; the connection either succeeds or fails.
 */
public class ConnectThread extends Thread {
    private static final UUID sppUuid = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so each new connection replaces the socket of the last one.
     */
    public static BluetoothSocket socket;
    private BluetoothDevice device;
    private SocketIoThread ioThread;
    /**
     * Read once, when the thread object is created.
     */
    private boolean useSecure = AutoBondSupport.isAndroidDevice();

    public ConnectThread(BluetoothDevice pairedDevice) {

        device = pairedDevice;
    }

    @Override
    public void run() {
        boolean success = false;
        // Discovery is cancelled here and again just before connect, because an ongoing scan slows
        // a connection attempt.
        if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
        try {
            // A secure socket is used when it is preferred or when useSecure is set. Otherwise an
            // insecure socket is made for the same service record.
            if(AutoBondSupport.preferSecureSocket()) {
                socket = device.createRfcommSocketToServiceRecord(sppUuid);
            }else{
                if(useSecure) {
                    DebugLog.info("+++++++++++++++++++android  ---");
                    socket = device.createRfcommSocketToServiceRecord(sppUuid);

                }else{
                    DebugLog.info("+++++++++++++++++++other device  ---");
                    socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
                }
            }
            if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }
            socket.connect();
            success = true;
        } catch (Exception e) {
            Log.w("POS_SDK", e.toString());
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e2) {
                Log.w("POS_SDK", e2.toString());
                e2.printStackTrace();
            }
            socket = null;
            device = null;
        }

        if (!success) {
            BluetoothState.dispatch(BluetoothState.Status.CONNECTED_FAIL);
            return;
        } else {
            BluetoothState.dispatch(BluetoothState.Status.CONNECTED);
        }
    }
}
