/*
 * Implements a CommChannel over a classic Bluetooth socket. open() turns the connection parameters
 * into a MAC address, either directly or by looking up a device name among bonded or discovered
 * devices, then connects a socket and starts a ConnectedThread that copies every byte read into a
 * concurrent queue. readData() and available() drain that queue, while writeData() writes straight
 * to the socket. A DeviceReceiver, registered on the main looper by attach(), fills the
 * name-to-address map during discovery and flags the current device as found or disconnected.
 * close() stops the streams and the reader and records the time, which open() uses to delay a
 * quick reconnect.
 */
package com.mf.mpos.message.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.ModelConnectInfo;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageComm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommBluetooth implements CommChannel{

	
	private BluetoothDevice remoteDevice = null;
    private BluetoothSocket socket = null;

	/**
	 * Set by close() and by failed connects; open() sleeps when the previous disconnect was less
	 * than 2000 ms ago.
	 */
	private long lastDisconnectTime = 0;
    /**
     * Filled only by DeviceReceiver on ACTION_FOUND and read by blueNameToMac, so name lookups by
     * discovery need attach() first; a later device with the same name overwrites the earlier
     * address.
     */
    private HashMap<String, String> deviceAddrs = new HashMap();   //name->address

	private final String logTag = "CommBlue";
	/**
	 * Held by the outer object rather than the thread, so every ConnectedThread of this instance
	 * reads the same flag.
	 */
	public boolean running;
	
	public ConnectedThread connectedThread = null;
	/** mark device connect **/
	public boolean deviceFound = false;
	/** mark device plug out **/
	public boolean disconnected = true;

	/** application context */
	public Context context;

	/** device plug state */
	public DeviceReceiver receiver;

	/**
	 * Invokes cancelBondProcess by reflection on the device; btClass must declare that method, and
	 * lookup or invocation errors propagate to the caller.
	 */
	public static boolean cancelBond(Class btClass, BluetoothDevice device) throws IllegalAccessException,
			NoSuchMethodException, InvocationTargetException
	{
	    Method createBondMethod = btClass.getMethod("cancelBondProcess");
	    return (Boolean) createBondMethod.invoke(device);
	}

	/**
	 * Starts pairing through the reflective createBond call; failures are only printed, so the
	 * caller gets no result.
	 */
	public class BondTask implements Runnable {
		public BluetoothDevice device;

		public BondTask(BluetoothDevice device) {
			this.device = device;
		}
		@SuppressLint("NewApi")
		@Override
		public void run() {
			try {
				Method createBondMethod = BluetoothDevice.class
						.getMethod("createBond");
				createBondMethod.invoke(this.device);
				Log.w(logTag, "createBond  \tcreateBondMethod.invoke(btDev); ");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public CommBluetooth() {
		
		
	}
	/**
	 * Tries an exact name match among bonded devices first, then falls back to discovery and
	 * polling deviceAddrs.
	 */
	private String blueNameToMac(String blueName) {
		Log.d(logTag, "bluenametoblueMac");
		final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!btAdapter.isEnabled()) {
			// enable() only requests the adapter to turn on and returns without waiting for it.
			btAdapter.enable();
		}
		Set<BluetoothDevice> pairs = btAdapter.getBondedDevices();
		Iterator iter = pairs.iterator();

		while (iter.hasNext()) {
			BluetoothDevice dev = (BluetoothDevice) iter.next();
			if (blueName.equals(dev.getName())) {
				return dev.getAddress();
			}
		}

		// try found
		btAdapter.startDiscovery(); 
		// Drops earlier results so only devices reported by this discovery can match.
		deviceAddrs.clear();
		int t = 100;
		// Polls every 100 ms up to 100 times, about 10 seconds, and stops early once
		// MessageComm.cancelled is set; on timeout or cancel it returns null.
		while (t > 0 && !MessageComm.cancelled) {
			try {
				if (deviceAddrs.containsKey(blueName)) {
					btAdapter.cancelDiscovery();
					return deviceAddrs.get(blueName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			t--;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Discovery is stopped on every exit because an ongoing scan slows later socket
		// connections.
		btAdapter.cancelDiscovery();
		Log.v(logTag, "blueName to blueMac " + blueName);
		return null;
	}

	/**
	 * Requires an open socket. Writes the whole slice in one blocking call and returns len on
	 * success or 0 on IOException.
	 */
	@Override
	public int writeData(byte[] data, int offset, int len) {
		
		Log.w(logTag, "send data len=" + len);
		try {
			socket.getOutputStream().write(data, offset, len);	
			return len;
		} catch (IOException e) {
			Log.w(logTag, e.getMessage());
		}
		return 0;
	}

	/**
	 * Does nothing when no socket is held, so repeated calls are harmless. Closing the input
	 * stream makes the reader's blocked read throw, which ends its loop so stopThread can finish;
	 * an exception partway skips the remaining steps but the disconnect time is still recorded.
	 */
	@Override
	public void close() {
		if (socket != null) {
			try {
				InputStream inputStream = socket.getInputStream();
				OutputStream outputStream = socket.getOutputStream();
				if (inputStream != null) {
					inputStream.close();
					Log.w(logTag, "[close] Close the input stream");
				}
				if (outputStream != null) {
					outputStream.close();
					Log.w(logTag, "[close] Close the output stream");
				}
				if (socket != null) {
					socket.close();
					Log.w(logTag, "[close] Close bluetooth socket " + socket.toString() + " ; device name is " + socket.getRemoteDevice().getName());
				}

				socket = null;
				if (connectedThread != null) {
					connectedThread.stopThread();
					connectedThread = null;
				}
			} catch (IOException | NullPointerException e) {
				e.printStackTrace();
			}
			lastDisconnectTime = System.currentTimeMillis();
		}
	}




	/**
	 * Registration is posted to the main thread, so it may not be in place when attach returns;
	 * unregistering first avoids a double registration on a repeated attach.
	 */
	@Override
	public void attach(Context _context) {
		Log.w(logTag, "init CommBluetooth ");
		this.context = _context;
		try {
			Log.w(logTag, "init CommBluetooth" + this.context.toString());
			Handler handler = new Handler(context.getMainLooper());

			handler.post(new Runnable() {
				@Override
				public void run() {

					unregisterDeviceReceiver();
					registerDeviceReceiver();
				}
			});

		} catch (Exception ex) {
			Log.w(logTag, "init: " + ex.getMessage());
		}
	}

	/**
	 * Only valid after a successful connect, because connectedThread is null before that and after
	 * close().
	 */
	@Override
	public int available() {
		return connectedThread.getQueueSize();
	}

	/**
	 * Non-blocking: copies at most len queued bytes and may return 0.
	 */
	@Override
	public int readData(byte[] data, int offset, int len) {
		return connectedThread.readFromQueue(data, offset, len);
	}

	@Override
	public boolean open(String typeparams) {
		Log.d(logTag, "connect:" + typeparams);
		long curtime = System.currentTimeMillis();
		long interval = curtime - lastDisconnectTime;
		// Waits a full 2000 ms, not the remainder: closed at 1000 ms and reopened at 2500 ms gives
		// interval 1500, so it sleeps 2000 ms; zero or negative intervals skip the wait.
		if(interval < 2000 && interval > 0){
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
		// Releases any previous socket and reader before the fields are replaced.
		close();
		
		String addrs = null;
		BluetoothAdapter deviceAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!deviceAdapter.isEnabled()) {
			deviceAdapter.enable();
		}

		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		
		Map<String, String> params = ModelConnectInfo.connectparse(typeparams);

		remoteDevice = null;
		try {
			// A missing "mac" entry throws here and is caught below, making open return false.
			addrs = params.get("mac").toString();
			addrs = resolveMac(addrs);
			if(addrs==null) return false;

			// An address the adapter rejects also lands in the catch and returns false.
			remoteDevice = deviceAdapter.getRemoteDevice(addrs);	
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		deviceAdapter.cancelDiscovery();

		return connectBluetoothDevice();
	}

	/**
	 * Treats a 17-character string with colons at indexes 2, 5, 8 and 11, such as
	 * "00:11:22:33:44:55", as a MAC without checking the other characters; anything else is looked
	 * up as a name, which can block about 10 seconds.
	 */
	public String resolveMac(String params){
		String addrs = params;
		// resolve bluename
		boolean isMAC = false;
		if (addrs.length() == 17) {
			if (addrs.charAt(2) == ':' && addrs.charAt(5) == ':' && addrs.charAt(8) == ':' && addrs.charAt(11) == ':') {
				isMAC = true;
			}
		}
		if (!isMAC) {
			addrs = blueNameToMac(addrs);
			if (addrs == null) {
				Log.w(logTag, "bluename not found " + params);
				return null;
			}
		}
		return addrs;
	}

	/**
	 * Only unregisters the receiver on the main thread; the socket and queued data are left
	 * untouched.
	 */
	@Override
	public void flush() {
		if (this.context != null) {
			try {
				Handler handler = new Handler(context.getMainLooper());

				handler.post(new Runnable() {
					@Override
					public void run() {

						unregisterDeviceReceiver();
					}
				});

			} catch (Exception ex) {
				Log.w(logTag, "destory: " + ex.getMessage());
			}
		}
	}


	@Override
	public boolean isOpen() {
		// disconnected is set by the reader on a read error or by the receiver on an ACL
		// disconnect of the current device, so this turns false even while the socket field is
		// still set.
		return socket != null && !disconnected;
	}
	
	@Override
	public void clearQueue() {
		try{
			if(connectedThread!=null) {
				connectedThread.clearQueue();
			}
		}catch(Exception e) {
			
		}
	}

	/**
	 * Connects to remoteDevice set by open(). On success it replaces any reader with one bound to
	 * the new socket; on failure it stamps lastDisconnectTime so the next open waits.
	 */
	public boolean connectBluetoothDevice() {
		try {
			Log.d(logTag, "connectBluetoothDevice");
			socket = BluetoothSocketFactory.connect(remoteDevice);
		} catch (Exception e) {
			Log.d(logTag, "connectBluetoothDevice exception");
			e.printStackTrace();
			socket = null;
		}
		if (socket != null)	{
			Log.d(logTag, "socket !=null");
			disconnected = false;
			if (connectedThread != null) {
				connectedThread.stopThread();
				connectedThread = null;
			}
			connectedThread = new ConnectedThread(socket);
			connectedThread.startThread();
			Log.d(logTag, "ConnectedThread true");
			return true;
		} else {
			lastDisconnectTime = System.currentTimeMillis();
			
			return false;
		}
	}

    /**
     * Static accessors through which the inner receiver reaches the private fields.
     */
    public static HashMap getDeviceAddrs(CommBluetooth commBluetooth) {
        return  commBluetooth.deviceAddrs;
    }

    public static BluetoothDevice getRemoteDevice(CommBluetooth commBluetooth) {
        return commBluetooth.remoteDevice;
    }


    public class DeviceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {

					Log.v(logTag, "### BT BluetoothDevice.ACTION_FOUND ##");
					
					final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (btDevice != null) {
						Log.v(logTag, "Name : " + btDevice.getName() + " Address: " + btDevice.getAddress());
						
						// Every found device is stored, including ones with a null name.
						getDeviceAddrs(CommBluetooth.this).put(btDevice.getName(), btDevice.getAddress());
						
						String addrs = "";
						if(getRemoteDevice(CommBluetooth.this) != null) {
							addrs = getRemoteDevice(CommBluetooth.this).getAddress();
						}
						
						// The address is empty when no remote device is set, so no found device
						// can match then.
						if (btDevice.getAddress().equals(addrs)) {
							deviceFound = true;

							Controler.listener.device_Plugin(btDevice.getAddress());
						}

						// Only devices whose name starts with "MP-" are forwarded to the search
						// callback, and only when one is set.
						if(Controler.searchDev != null && btDevice.getName() != null && btDevice.getName().startsWith("MP-")) {
							/** back the searched device info */
							Controler.searchDev.onSearchDev(btDevice);
						}
					}
				} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
					Log.d(logTag, ">>>BluetoothDevice.ACTION_ACL_DISCONNECTED");
					final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					
					String addrs = "";
					if(getRemoteDevice(CommBluetooth.this) != null) {
						addrs = getRemoteDevice(CommBluetooth.this).getAddress();
					}
					Log.d(logTag, "btDevice.getAddress():" + btDevice.getAddress());
					Log.d(logTag, "addrs:" + addrs);
					// A missing device extra throws here and is caught by the outer handler.
					if (btDevice.getAddress().equals(addrs)) {
						disconnected = true;
						
						Controler.listener.device_Plugout(btDevice.getAddress());
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public void unregisterDeviceReceiver() {
		Log.w(logTag, "unregisterReceiver: ");
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
				Log.w(logTag, e.getMessage());
			}
		}
		// Cleared even when unregistering fails, so the next registration starts with a fresh
		// receiver.
		receiver = null;
	}

	/**
	 * Needs the context stored by attach(); any failure is only logged.
	 */
	public void registerDeviceReceiver() {
		try {
			Log.w(logTag, "registerReceiver: ");
			receiver = new DeviceReceiver();
			IntentFilter filter = new IntentFilter();

			filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filter.addAction(BluetoothDevice.ACTION_FOUND);
			context.registerReceiver(receiver, filter);
		} catch (Exception e) {
			Log.w(logTag, e.getMessage());
		}
	}

	/**
	 * This thread runs during a connection with a remote device.
	 * It is created with the connected socket, takes the socket's input stream,
	 * and once started keeps reading the stream (blocking) into the receive queue.
	 */
	public class ConnectedThread implements Runnable {
		private Thread thread = null;
		private InputStream inputStream;
		public BluetoothSocket socket;
		public ConcurrentLinkedQueue<Byte> receiveQueue = new ConcurrentLinkedQueue<Byte>();
		/**
		 * 0 while the read loop runs and 1 once it has exited; stopThread polls this value.
		 */
		public int status = 0;

		/**
		 * Polls one byte at a time until len bytes are copied or the queue is empty, concurrently
		 * with the reader adding bytes.
		 */
		public int readFromQueue(byte[] data, int offset, int len) {

			int index = 0;
			while (index < len && !receiveQueue.isEmpty()) {
				data[offset + index] = receiveQueue.poll();
				index++;
			}
			return index;
		}

		public void startThread() {
			// Set before start so the loop does not exit at once; a Java Thread can be started
			// only once, so each ConnectedThread runs once.
			running = true;
			thread.start();
		}

		/**
		 * The flag is only checked between reads, so a blocked read keeps this waiting until the
		 * stream closes or the 100 × 100 ms, about 10 second, limit runs out.
		 */
		public void stopThread() {
			running = false;
			int loop = 100;
			while(status != 1 && loop>0) {
				Misc.Sleep(100);
				Log.w(logTag, "ConnectedThread stop wait status " + status);
				loop--;
			}
		}

		public int getQueueSize() {
			return receiveQueue.size();
		}

		public void clearQueue() {
			receiveQueue.clear();
		}

		/**
		 * Constructor. Prepares the socket's input stream for reading
		 *
		 * @param socket  The BluetoothSocket on which the connection was made
		 */
		private ConnectedThread(BluetoothSocket socket) {
			InputStream tmpIn = null;
			thread = new Thread(this, socket.getRemoteDevice().toString());
			this.socket = socket;
			try {
				tmpIn = socket.getInputStream();
				Log.i(logTag,
						"[ConnectedThread] Constructure: Set up bluetooth socket i/o stream");
			} catch (IOException e) {
				Log.e(logTag, "[ConnectedThread] temp sockets not created", e);
			}

			inputStream = tmpIn;
		}

		public void run() {
			Log.d(logTag, "BEGIN ConnectedThread" + this);
			byte[] buffer = new byte[4096];
			int bytes = 0;
			status = 0;
			// Drops bytes left from before this run.
			clearQueue();
			// Keep listening to the InputStream while connected
			while (true && running) {
				
				try {
					Log.i(logTag, "read start");						
					Log.i(logTag, "mmInStream.read queueData.size(): " + receiveQueue.size());
					// Read from the InputStream
					bytes = inputStream.read(buffer,0,buffer.length);
					Log.i(logTag, "[ConnectedThread] mmInStream.read: " + bytes);
					if(bytes > 0) {		
						for (int i = 0; i < bytes; i++) {
							receiveQueue.add(buffer[i]);
						}
						Log.i(logTag, "[ConnectedThread] queueData.add bytes: " + bytes);
					}
					
					Log.i(logTag, "[ConnectedThread] read bytes: " + bytes);
				} catch (IOException e) {
					Log.w(logTag, "[ConnectedThread] connection lost", e);
					Log.w(logTag, "[ConnectedThread] disconnect the socket");
					// A read error marks the channel disconnected, so isOpen() reports false.
					disconnected = true;
					break;
				}
			}
			status = 1;
		}
	}
}
