/*
 * Wraps one remote Bluetooth device for an RFCOMM link on the serial-port UUID. The constructor
 * resolves the device from a MAC address. createSocket builds a secure or insecure socket and
 * connects it only when the device is bonded, and close releases the socket. Failures surface as
 * DeviceException carrying an ErrorCodeEnum name.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.DeviceException;

import java.io.IOException;
import java.util.UUID;

public class BluetoothConnector {

	public static final String SPP_UUID = "00001101-0000-1000-8000-00805f9b34fb";
    private BluetoothDevice device;
    private BluetoothSocket socket;
    private BluetoothAdapter adapter;
    public static final String GET_UUIDS_METHOD = "getUuids";
    private Context context;
    
	/**
	 * Chooses between the secure and insecure RFCOMM socket factories in createSocket.
	 */
	private boolean secure;

	/**
	 * 初始化蓝牙连接
	 * @param context
	 * @param macAddress
	 * @param secure
	 * @throws DeviceException 
	 */
    public BluetoothConnector(Context context, String macAddress,boolean secure) throws DeviceException {
    	this.context = context;
    	this.secure = secure;
		// A null default adapter means the phone has no Bluetooth; this is reported before any
		// address is resolved.
		adapter = BluetoothAdapter.getDefaultAdapter();
    	if(adapter == null){
    		throw new DeviceException(ErrorCodeEnum.BLUETOOTH_DOES_NOT_SUPPORT_EXCEPTION.toString());
    	}
		try {
			// getRemoteDevice throws IllegalArgumentException for a malformed MAC address, which
			// is mapped to the invalid-address error code.
			device = adapter.getRemoteDevice(macAddress);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new DeviceException(ErrorCodeEnum.BLUETOOTH_MAC_ADDRESS_INVALID_EXCEPTION.toString());
		}
    }
    
	/**
	 * Creates the socket and connects it if the device is bonded.
	 * @return BluetoothSocket
	 * @throws DeviceException 
	 */	
	@SuppressLint("NewApi")
	public BluetoothSocket createSocket() throws DeviceException{
		if (device != null) {
			try {
				if(secure){
					socket = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
				} else {
					socket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
				}
				
				// The socket was just assigned, so this holds whenever socket creation returned.
				// Discovery is cancelled first because an ongoing scan slows a connection attempt.
				if (this.isConnected()) {
				    adapter.cancelDiscovery();
				    // Only a bonded device is connected. A device still bonding, or not bonded,
				    // gets its own error code, and the socket stays created but unconnected.
				    if(BluetoothDevice.BOND_BONDED == device.getBondState()){
				    	socket.connect();
				    }
				    if(BluetoothDevice.BOND_BONDING == device.getBondState()){
						throw new DeviceException(ErrorCodeEnum.CARD_READER_STATE_BOND_BONDING_EXCEPTION.toString());
				    }
				    if(BluetoothDevice.BOND_NONE == device.getBondState()){
						throw new DeviceException(ErrorCodeEnum.CARD_READER_STATE_BOND_NONE_EXCEPTION.toString());
				    }
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				throw new DeviceException(ErrorCodeEnum.BLUETOOTH_ILLEGAL_STATE_EXCEPTION.toString());
			} catch (IOException e) {
				// An I/O failure while creating or connecting blocks the calling thread for five
				// seconds before it is reported. An interrupt during that wait reports a separate
				// error code.
				e.printStackTrace();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION_AFTER_APPLICATION_SLEEP_INTERRUPTED_EXCEPTION.toString());
				}
				throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
			} 
		}
	    return socket;
	}

	
    /**
     * Return the device
     * @return BluetoothDevice
     */
    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * Returns true if a socket has been created.
     * @return boolean
     */
    public boolean isConnected() {
        // True only means a socket object exists, not that connect() succeeded. close does not
        // clear socket, so this stays true afterwards.
        return (socket != null);
    }

        
    /**
     * Closes connector.
     * @throws DeviceException
     */
    public void close() throws DeviceException {
    	
    	if (socket != null) {
    		try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw new DeviceException(ErrorCodeEnum.BLUETOOTH_IO_EXCEPTION.toString());
            }
    	}
    }
 
}
