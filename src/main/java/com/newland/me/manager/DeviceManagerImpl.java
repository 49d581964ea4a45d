/*
 * Keeps one process-wide device connection and moves it through a state machine. init stores the
 * driver, parameters, context and close listener and enters DISCONNCECTED. connect passes through
 * CONNECTING to CONNECTED. disconnect enters DISCONNECTING and starts a DisconnectThread, which
 * destroys the device and ends in DISCONNCECTED. destroy additionally clears everything back to
 * NOT_INIT, and init must come before connect because connect only proceeds from DISCONNCECTED.
 * State checks synchronize on the static logger as their shared lock, and driver-reported closes
 * are mirrored into the state and forwarded to the caller's listener.
 */
package com.newland.me.manager;

import android.content.Context;
import android.os.Handler;

import com.newland.me.DeviceManager;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceDriver;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;

/**
 * 设备管理类，设备连接
 * 
 */
public class DeviceManagerImpl implements DeviceManager {
    private DeviceDriver driver;
    private DeviceConnParams connParams;
    private Context context;

    private Device device;

    /**
     * Lazily created singleton, guarded by the logger lock in getInstance.
     */
    private static DeviceManagerImpl instance;

    /**
     * Caller's close listener. The inner listener built in connect forwards driver close events to
     * it and takes its UI handler.
     */
    private DeviceEventListener<ConnectionCloseEvent> eventListener;

    /**
     * Current connection state, starting at NOT_INIT.
     */
    private DeviceConnState connState;

    /**
     * Static logger that also serves as the monitor for getInstance and the state checks.
     */
    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceManagerImpl.class);
    /**
     * Thread started by the latest handleDisconnect. destroy joins it to completion.
     */
    private DisconnectThread disconnectThread;

    /**
     * 构造
     */
    private DeviceManagerImpl() {
        connState = DeviceConnState.NOT_INIT;
    }

    /**
     * 获取实例
     * 
     * @return 实例
     */
    public final static DeviceManager getInstance() {
        // Locks the same monitor the state machine uses, so creating the instance cannot
        // interleave with a guarded state change.
        synchronized (logger) {
            if (instance == null) {
                instance = new DeviceManagerImpl();
            }
        }
        return instance;
    }

    /**
     * 初始化设备信息
     * 
     * @param context
     *            Android上下文，当需要调用Android相关系统服务时使用
     * @param driver
     *            设备驱动
     * @param connParams
     *            设备连接信息，具体定义根据具体设备而定
     * @param eventListener
     *            连接关闭事件监听器
     */
    @Override
    public void init(Context context, DeviceDriver driver, DeviceConnParams connParams,
            DeviceEventListener<ConnectionCloseEvent> eventListener) {
        // Disconnects any previous device and resets the state to NOT_INIT, the only state the
        // guard below accepts, so init can be repeated to replace the driver.
        this.destroy();
        synchronized (logger) {
            if (this.connState != DeviceConnState.NOT_INIT) {
                logger.info("not expected state to init!" + connState);
                return;
            }
            this.driver = driver;
            this.connParams = connParams;
            this.context = context;
            this.eventListener = eventListener;
            this.connState = DeviceConnState.DISCONNCECTED;
        }
    }

    /**
     * 获取设备当前状态
     */
    @Override
    public DeviceConnState getDeviceConnState() {
        return connState;
    }

    /**
     * 获取设备当前驱动主版本号
     * 
     * @return 版本号
     */
    @Override
    public int getDriverMajorVersion() {
        // Without a driver, before init or after destroy, the version reads as 0.
        if (this.driver != null) {
            return this.driver.getMajorVersion();
        }
        return 0;
    }

    /**
     * 获取设备当前驱动版本号
     * 
     * @return 版本号
     */
    @Override
    public int getDriverMinorVersion() {
        if (this.driver != null) {
            return this.driver.getMinorVersion();
        }
        return 0;
    }

    /**
     * 连接设备
     * 
     */
    @Override
    public void connect() {
        synchronized (logger) {
            // Only a DISCONNCECTED manager connects. Marking CONNECTING under the lock makes a
            // concurrent second connect log and return.
            if (DeviceConnState.DISCONNCECTED != connState) {
                logger.info("not expected state to connect!" + connState);
                return;
            }
            connState = DeviceConnState.CONNECTING;
        }
        try {
            // The driver call runs outside the lock, so the monitor is not held while the
            // connection is being made.
            this.device = this.driver.connect(this.context, this.connParams,
                    new DeviceEventListener<ConnectionCloseEvent>() {

                        @Override
                        public void onEvent(ConnectionCloseEvent event, Handler handler) {
                            if (event.isSuccess()) {
                                logger.info("user to disconnect device!");
                            } else {
                                logger.error("device try to disconnect!meeting error!", event.getException());
                            }
                            synchronized (logger) {
                                // Only a CONNECTED manager is downgraded here. During a
                                // manager-started disconnect the state is DISCONNECTING, and
                                // DisconnectThread finishes the transition.
                                if (connState == DeviceConnState.CONNECTED) {
                                    connState = DeviceConnState.DISCONNCECTED;
                                    device = null;
                                }
                            }
                            // The caller's listener runs on a new thread, so its work does not
                            // block the driver's callback, and any exception it throws is logged.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        eventListener.onEvent(event, handler);
                                    } catch (Exception e) {
                                        logger.error("failed to process disconnect event!", e);
                                    }
                                }
                            }).start();

                        }

                        @Override
                        public Handler getUIHandler() {
                            return eventListener.getUIHandler();
                        }

                    });
            // Reached only when driver.connect returns without throwing.
            connState = DeviceConnState.CONNECTED;
        } catch (Exception e) {
            // A failed connect moves CONNECTING to DISCONNECTING and starts the cleanup thread,
            // then the exception is rethrown to the caller.
            handleDisconnect(e);
            throw e;
        }

    }

    private void handleDisconnect(final Throwable e) {
        synchronized (logger) {
            // Only CONNECTED or CONNECTING can disconnect. In any other state, for example destroy
            // on a manager that never connected, the call only logs.
            if (connState != DeviceConnState.CONNECTED && connState != DeviceConnState.CONNECTING) {
                logger.info("not expected state to disconnect!" + connState);
                return;
            }
            connState = DeviceConnState.DISCONNECTING;
        }
        disconnectThread = new DisconnectThread();
        disconnectThread.start();
        try {
            // Waits at most 300 ms. If the device takes longer, the thread keeps running and the
            // caller returns while the state is still DISCONNECTING.
            disconnectThread.join(300);
        } catch (InterruptedException e1) {
            // ignored
        }
    }

    /**
     * 获取已经连接的设备
     * 
     * @return 已连接的设备
     */
    @Override
    public Device getDevice() {
        return device;
    }

    /**
     * 释放对象，断开设备
     */
    @Override
    public void destroy() {
        handleDisconnect(null);
        try {
            if (this.disconnectThread != null) {
                // Unbounded join, so destroy returns only after the cleanup thread has finished.
                this.disconnectThread.join();
                this.disconnectThread = null;
            }
        } catch (InterruptedException e1) {
            // ignore
        } finally {
            // Runs even when the join is interrupted, so the device, driver, parameters and
            // context are cleared and the state ends at NOT_INIT.
            device = null;
            driver = null;
            connParams = null;
            context = null;
            connState = DeviceConnState.NOT_INIT;
        }
    }

    /**
     * 关闭设备，断开设备
     */
    @Override
    public void disconnect() {
        handleDisconnect(null);
    }

    public class DisconnectThread extends Thread {
        private DisconnectThread() {
        }

        @Override
        public void run() {
            try {

                synchronized (logger) {
                    // The device is destroyed only if the state is still DISCONNECTING, the state
                    // handleDisconnect set.
                    if (connState == DeviceConnState.DISCONNECTING) {
                        if (device != null) {
                            device.destroy();
                            device = null;
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("failed to disconnect!", e);
            } finally {
                // Reached whether or not device.destroy threw, so the thread leaves the state at
                // DISCONNCECTED.
                connState = DeviceConnState.DISCONNCECTED;
            }
        }
    }

    @Override
    public void init(Context context, String driverClassName, DeviceConnParams connParams,
            DeviceEventListener<ConnectionCloseEvent> eventListener) {
        DeviceDriver driver;
        try {
            // The named class must be loadable and have an accessible no-argument constructor. Any
            // failure is wrapped in a DeviceRTException with code -100.
            Class<?> driverClass = Class.forName(driverClassName);
            driver = (DeviceDriver) driverClass.newInstance();
        } catch (Exception e) {
            throw new DeviceRTException(-100, "create driver failed!" + driverClassName, e);
        }
        // From here on it proceeds exactly like init given a driver instance, including the
        // initial destroy.
        init(context, driver, connParams, eventListener);
    }

}
