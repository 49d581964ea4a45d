/*
 * Keeps one process-wide device connection and moves it through the states NOT_INIT,
 * DISCONNCECTED, CONNECTING, CONNECTED and DISCONNECTING. init stores the driver, parameters,
 * context and close listener, after first tearing down any earlier session. connect asks the
 * driver for a Device and hands it an inner listener that drops the state when the link closes and
 * forwards the close event to the caller's listener. disconnect and destroy both go through
 * disconnectWith, which releases the device on a DisconnectThread. init must come before connect,
 * and most state checks and changes are made while holding the static logger's monitor.
 */
package com.newland.mpos.payswiff.me.b;

import android.content.Context;
import android.os.Handler;

import com.newland.mpos.payswiff.me.DeviceManager;
import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceDriver;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.conn.DeviceConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;

public class DeviceManagerImpl implements DeviceManager {

	/**
	 * Besides logging, this object's monitor guards the singleton and the connection state.
	 */
	private static DeviceLogger logger = DeviceLoggerFactory
			.getLogger(DeviceManagerImpl.class);

	private static DeviceManagerImpl instance;

	private DeviceEventListener<ConnectionCloseEvent> listener;
	private DeviceDriver driver;

	private DeviceConnParams params;

	private Context context;

	private DeviceConnState state = DeviceConnState.NOT_INIT;

	private Device device;

	private DisconnectThread disconnectThread;

	private DeviceManagerImpl() {
	}

	/**
	 * Creating the instance under the lock means concurrent first calls all receive the same
	 * object.
	 */
	public static final DeviceManager getInstance() {
		synchronized (logger) {
			if (null == instance) {
				instance = new DeviceManagerImpl();
			}
		}
		return instance;
	}

	@Override
	public Device getDevice() {
		return this.device;
	}

	@Override
	public DeviceConnState getDeviceConnState() {
		return this.state;
	}

	/**
	 * Returns 0 while no driver is set, that is before init or after destroy.
	 */
	@Override
	public int getDriverMajorVersion() {
		if (this.driver != null) {
			return this.driver.getMajorVersion();
		}
		return 0;
	}

	@Override
	public int getDriverMinorVersion() {
		if (this.driver != null) {
			return this.driver.getMinorVersion();
		}
		return 0;
	}

	@Override
	public void init(Context context,DeviceDriver driver, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		// destroy resets any earlier session to NOT_INIT, so a repeated init starts clean; the
		// check below then refuses to init if another thread changed the state in the meantime.
		this.destroy();
		synchronized (logger) {
			if (this.state != DeviceConnState.NOT_INIT) {
				logger.info("not expected state to init!" + this.state);
				return;
			}
			this.driver = driver;
			this.params = params;
			this.context = context;
			this.listener = listener;
			this.state = DeviceConnState.DISCONNCECTED;
		}
	}

	@Override
	public void init(Context context, String driverClassName, DeviceConnParams params,
			DeviceEventListener<ConnectionCloseEvent> listener) {
		DeviceDriver driver = null;
		try {
			// The class needs a public no-argument constructor; a missing class, a failed
			// construction or a type that is not a DeviceDriver all surface as DeviceRTException
			// with code -100.
			driver = (DeviceDriver) Class.forName(driverClassName).newInstance();
		} catch (Exception e) {
			throw new DeviceRTException(-100, "create driver failed!" + driverClassName, e);
		}
		this.init(context,driver, params, listener);
	}

	@Override
	public void connect() {
		synchronized (logger) {
			// Connecting is allowed only from DISCONNCECTED; any other state is logged and the
			// call returns quietly, and marking CONNECTING under the lock turns away a second
			// concurrent connect.
			if (DeviceConnState.DISCONNCECTED != this.state) {
				logger.info("not expected state to connect!"+this.state);
				return ;
			}
			this.state = DeviceConnState.CONNECTING;
		}
		try {
			// driver.connect runs outside the lock, so disconnect can change the state while it is
			// in progress.
			final Device connected = this.driver.connect(context,this.params, new DeviceEventListener() {
				@Override
				public Handler getUIHandler() {
					return DeviceManagerImpl.this.listener.getUIHandler();
				}

				@Override
				public void onEvent(DeviceEvent event, Handler handler) {
					handleClose((ConnectionCloseEvent) event, handler);
				}

				// Only a close that arrives while CONNECTED clears the device, but the caller's
				// listener is told in every case, on a new thread, with its exceptions logged
				// rather than thrown back to the driver.
				public void handleClose(final ConnectionCloseEvent event, final Handler handler) {
					if (event.isSuccess()) {
						logger.info("user to disconnect device!");
					} else {
						logger.error(
								"device try to disconnect!meeting error!", event.getException());
					}
					synchronized (logger) {
						if (DeviceManagerImpl.this.state == DeviceConnState.CONNECTED) {
							DeviceManagerImpl.this.state = DeviceConnState.DISCONNCECTED;
							device = null;
						}
					}
					Thread processThread = new Thread(new Runnable() {
						public void run() {
							try {
								DeviceManagerImpl.this.listener.onEvent(event, handler);
							} catch (Exception e1) {
								logger.error("failed to process disconnect event!",e1);
							}
						}});
					processThread.start();
				}
			});
			// Set under the lock and only while still CONNECTING, so a disconnect that ran during
			// driver.connect is kept and the device just returned is released.
			synchronized (logger) {
				if (this.state == DeviceConnState.CONNECTING) {
					this.device = connected;
					this.state = DeviceConnState.CONNECTED;
				} else if (connected != null) {
					try {
						connected.destroy();
					} catch (Exception e1) {
						logger.error("failed to disconnect!", e1);
					}
				}
			}
		} catch (Exception e) {
			// The state is still CONNECTING here, so disconnectWith moves it to DISCONNECTING and
			// releases any device before the exception is rethrown.
			disconnectWith(e);
			throw e;
		}
	}

	@Override
	public void disconnect() {
		disconnectWith(null);
	}

	@Override
	public void destroy() {
		disconnectWith(null);
		// Unlike disconnectWith, this waits with no time limit for the release thread; if
		// interrupted, the finally block still clears all fields.
		try {
			if (null != this.disconnectThread) {
				this.disconnectThread.join();
				this.disconnectThread = null;
			}
		} catch (InterruptedException e) {
		}finally{
			this.device = null;
			this.driver = null;
			this.params = null;
			this.context = null;
			this.state = DeviceConnState.NOT_INIT;
		}
	}

	/**
	 * Only CONNECTED or CONNECTING can start a disconnect; in any other state it is logged and
	 * ignored.
	 */
	private void disconnectWith(Throwable throwable) {
		synchronized (logger) {
			if (this.state == DeviceConnState.CONNECTED
					|| this.state == DeviceConnState.CONNECTING) {
				this.state = DeviceConnState.DISCONNECTING;
			} else {
				logger.info("not expected state to disconnect!" + this.state);
				return;
			}
		}
		// Because the join is capped at 300 ms, the caller can return while the device is still
		// being released; destroy later waits for this thread.
		this.disconnectThread = new DisconnectThread();
		this.disconnectThread.start();
		try {
			// wait at most 300 ms for the device to be released
			this.disconnectThread.join(300);
		} catch (InterruptedException e) {
		}
	}

	public class DisconnectThread extends Thread {

		private DisconnectThread() {
		}

		@Override
		public void run() {
			try {
				// Destroying the device under the lock keeps it from overlapping the step in
				// connect that publishes the new device.
				synchronized (logger) {
					if (DeviceManagerImpl.this.state != DeviceConnState.DISCONNECTING)
						return;
					if (DeviceManagerImpl.this.device != null) {
						DeviceManagerImpl.this.device.destroy();
						DeviceManagerImpl.this.device = null;
					}
				}
			} catch (Exception e) {
				logger.error("failed to disconnect!",e);
			} finally {
				DeviceManagerImpl.this.state = DeviceConnState.DISCONNCECTED;
			}
		}
	}
}
