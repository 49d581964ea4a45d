/*
 * Wraps a connected Bluetooth socket. The constructor takes its streams, run reads up to 1024
 * bytes per call and passes them to a DataListener, and write sends a hex string as raw bytes.
 * Clearing running makes the loop close the streams and socket on its next pass. A read failure
 * dispatches CONNECTED_FAIL both through BluetoothState and to the listener, then ends the loop.
 */
package unnamed;

import android.bluetooth.BluetoothSocket;

import com.gardazo.xnpos.bluetoothUtil.BluetoothState;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SocketIoThread extends Thread {
    private BluetoothSocket socket;
    private DataListener listener;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Checked only between reads. A blocked read keeps the thread waiting until data arrives or
     * closeStreams from another thread makes the read throw.
     */
    public volatile boolean running = true;

    public SocketIoThread(BluetoothSocket socket, DataListener listener) {

        this.socket = socket;
        this.listener = listener;

        try {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            BluetoothState.dispatch(BluetoothState.Status.CONNECTED_FAIL);
            e.printStackTrace();

        }


    }

    /**
     * Each resource is closed separately and then nulled, so calling this twice does nothing the
     * second time.
     */
    public void closeStreams() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }


    public void write(String hex) {
        // The hex text is turned into bytes before sending. An IOException on write is dropped,
        // and the caller is not told.
        byte[] msg = ByteUtils.hexToBytes(hex.toString());
        try {
            outputStream.write(msg);
        } catch (IOException e) {

        }

    }

    @Override
    public void run() {

        while (true) {
            int len = 0;
            byte[] buffer = new byte[1024];
            if (!running) {
                closeStreams();
                return;
            }

            try {
                // read returns -1 at end of stream, and that value is passed to the listener
                // unchanged.
                len = inputStream.read(buffer);
                 listener.onDataReceived(buffer, len);
            } catch (Exception e) {
                BluetoothState.dispatch(BluetoothState.Status.CONNECTED_FAIL);
                listener.onStatusChanged(BluetoothState.Status.CONNECTED_FAIL);
                break;
            }
        }
    }

    /**
     * Receives each chunk read together with its length, and receives CONNECTED_FAIL when reading
     * fails.
     */
    public interface DataListener {
        void onDataReceived(byte[] buffer, int len);

        void onStatusChanged(BluetoothState.Status status);
    }

}
