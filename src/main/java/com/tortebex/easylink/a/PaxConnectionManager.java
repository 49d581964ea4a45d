/*
 * Connects an Android host to a card terminal over TCP, Bluetooth, USB host or a local serial
 * device, or through an in-process service link (IPC). It exposes the terminal's functions as
 * blocking methods that return int result codes. connect picks a transport, opens the physical
 * channel through PaxGLComm, then sends a connect command frame through an EcrProtocolHost. On
 * success it records the DeviceInfo and registers broadcast receivers, which tear the session down
 * when the Bluetooth ACL link or the USB device goes away. Each command method checks isConnected,
 * packs its arguments into a byte payload, wraps it in a Frame whose codes come from CommandTable,
 * and hands it to sendFrame. The reply Frame's getLength value is returned as the result code,
 * with 0 meaning success, and its data is parsed into caller-supplied outputs.
 */
package com.tortebex.easylink.a;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pax.gl.commhelper.IBtScanner;
import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;
import com.pax.gl.commhelper.impl.PaxGLComm;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.api.ResponseCode;
import com.tortebex.easylink.client.BftManager;
import com.tortebex.easylink.client.EasyServiceClient;
import com.tortebex.easylink.protocol.CommandTable;
import com.tortebex.easylink.protocol.Frame;
import com.tortebex.easylink.common.CommUtils;
import com.tortebex.easylink.common.Logger;
import com.tortebex.easylink.common.PayloadCodec;
import com.tortebex.easylink.common.ReportHandler;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.listener.IDeviceStateChangeListener;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.listener.SearchDeviceListener;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.EncryptedSessionKey;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.ShowPageInfo;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.UIRespInfo;
import com.tortebex.easylink.model.icc.ApduReq;
import com.tortebex.easylink.model.icc.ApduResp;
import com.tortebex.easylink.model.mag.TrackData;
import com.tortebex.easylink.model.picc.EDetectMode;
import com.tortebex.easylink.model.picc.ELedStatus;
import com.tortebex.easylink.model.picc.EM1KeyType;
import com.tortebex.easylink.model.picc.EM1OperateType;
import com.tortebex.easylink.model.picc.EPiccRemoveMode;
import com.tortebex.easylink.model.picc.PiccApduRecv;
import com.tortebex.easylink.model.picc.PiccApduSend;
import com.tortebex.easylink.model.picc.PiccCardInfo;
import com.tortebex.easylink.util.tlv.TLVUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pax.ecr.protocol.api.EcrProtocolHost;
import pax.ecr.protocol.api.IReport;
import pax.ecr.protocol.exception.EcrProtocolException;
import pax.ecr.protocol.icomm.IProtoComm;

/**
 * Most command methods are synchronized on the instance, so exchanges with the terminal run one at
 * a time. cancel is not synchronized, so another thread can call it while a synchronized method is
 * blocked waiting for a reply.
 */
public class PaxConnectionManager
{
    /**
     * Used to obtain the PaxGLComm and EasyServiceClient instances and to register the broadcast
     * receivers.
     */
    private Context                   context;
    /**
     * Device of the current link. It is set only after connect gets 0 or ALREADY_CONNECTED and is
     * cleared by resetSession. While it is null, isConnected and every command guard report not
     * connected.
     */
    private DeviceInfo                deviceInfo;
    /**
     * Kept so that stopScan, and searchDevices through it, can stop a scan that is still running
     * before another one starts.
     */
    private IBtScanner                btScanner;
    /**
     * Physical channel for non-IPC links. It is replaced on each connect and set to null by
     * resetSession and resetConnection. The IProtoComm adapter reads this field on every call, so
     * the protocol host always talks to the current channel.
     */
    private IComm                     comm;
    /**
     * Receives onDisconnect from connectionReceiver after the session has already been reset.
     */
    private IDeviceStateChangeListener stateChangeListener;
    /**
     * Framing layer over comm, also used for getPackSize and cancel. initProtocolHost builds it in
     * the constructor and rebuilds it before each connect command.
     */
    private EcrProtocolHost            protocolHost;
    /**
     * Only one of the two report listeners is non-null at a time, because each setter clears the
     * other.
     */
    private IReportListener            reportListener;
    private IReportStatusListener      reportStatusListener;
    
    /**
     * CommandTable and the response-code table must be filled before any Frame is built, because
     * every command looks up CommandTable.getCommandMap. Building protocolHost here means
     * getPackSize and cancel have a host even before the first connect.
     */
    public PaxConnectionManager(Context context)
    {
        this.context = context;
        CommandTable.init();
        ResponseCode.initRespCodeTable();
        
        initProtocolHost();
    }
    
    /**
     * Reuses the current channel when the stored device is the same Bluetooth identifier and still
     * reports connected, and only resends the connect command. Otherwise it creates a new
     * Bluetooth IComm for the identifier. After a physical connect, a non-zero connect-command
     * code gets one more try through retryConnectCommand. A CommException from the physical
     * connect gets one full retry through connect; reentrancy works because connect's lock is
     * reentrant.
     */
    private int connectBluetooth(DeviceInfo deviceInfo, int timeout)
    {
        if (TextUtils.isEmpty(deviceInfo.getIdentifier()))
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        Logger.logInfo("BT sdk isConnected =" + isConnected() + ",connectedDevice=" + this.deviceInfo + ",getIdentifier=" + deviceInfo.getIdentifier());
        // All three must match: an already-live link, the same transport type and the same
        // identifier. Connecting to a different Bluetooth address falls through and opens a fresh
        // channel.
        if (isConnected() && this.deviceInfo != null && deviceInfo.getCommType() == this.deviceInfo.getCommType()
                && TextUtils.equals(deviceInfo.getIdentifier(), this.deviceInfo.getIdentifier()))
        {
            Logger.logInfo("BT sdk isConnected but pos may not connect, so send connect cmd as well,use the original mIComm");
            return sendConnectCommand();
        }
        else
        {
            // The new channel is stored in the shared field at once, so the protocol adapter uses
            // it for the connect command sent below.
            comm = PaxGLComm.getInstance(context).createBt(deviceInfo.getIdentifier());
            comm.setConnectTimeout(timeout);
        }
        
        try
        {
            comm.connect();
            int retCode = sendConnectCommand();
            // A non-zero code here means the terminal answered the connect frame with an error
            // over a live physical link, so only the command is repeated and the link is not
            // reopened.
            if (retCode != 0)
            {
                return retryConnectCommand();
            }
            return retCode;
        }
        catch (CommException e)
        {
            Logger.logError("bt physical connect error:" + e.getErrMsg());
            Logger.logInfo(" physical bt connection failed,retry");
            // Example: the first CommException clears the flag and recurses into connect. If that
            // attempt also throws, the else branch re-arms the flag and returns CONNECT_FAILED, so
            // every later connect call again gets exactly one retry.
            if (btRetryAllowed)
            {
                btRetryAllowed = false;
                return connect(deviceInfo, timeout);
            }
            else
            {
                //bt retry has been used up, reset
                btRetryAllowed = true;
                //and return failed.
                return ResponseCode.CONNECT_FAILED;
            }
        }
    }
    
    /**
     * The identifier must be non-empty even though the address actually comes from getIp and
     * getPort. Ports are accepted from 1024 to 65535, so 80 or 70000 give PARAM_ERROR before
     * anything is opened. Unlike Bluetooth, a non-zero connect-command code is returned as is.
     * Only a physical CommException leads to one recursive retry, guarded by the public
     * tcpRetryAllowed flag.
     */
    private int connectTcp(DeviceInfo deviceInfo, int timeout)
    {
        if (TextUtils.isEmpty(deviceInfo.getIdentifier()))
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        String ip = deviceInfo.getIp();
        int port = deviceInfo.getPort();
        if (port < 1024 || port > 65535) // verify port
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        // Closes any previous channel before the field is overwritten; deviceInfo and BftManager
        // state are left alone.
        resetConnection();
        
        comm = PaxGLComm.getInstance(context).createTcpClient(ip, port);
        comm.setConnectTimeout(timeout);
        
        try
        {
            comm.connect();
            Logger.logDebug("tcp physical connect success");
            int retCode = sendConnectCommand();
            return retCode;
        }
        catch (CommException e)
        {
            Logger.logError("wifi physical connect error:" + e.getErrMsg());
            if (tcpRetryAllowed)
            {
                tcpRetryAllowed = false;
                return connect(deviceInfo, timeout);
            }
            else
            {
                //wifi retry has been used up, reset
                tcpRetryAllowed = true;
                //and return failed.
                return ResponseCode.CONNECT_FAILED;
            }
        }
    }
    
    
    /**
     * Chooses the channel from which device nodes exist. If the A0 node is missing, it runs in USB
     * host mode and picks the attached device that isPaxDevice flags and whose numeric device id,
     * as a string, equals the identifier. That is the same string listUsbDevices stores. Otherwise
     * it opens a local serial port. A CommException during connect leads to one recursive retry,
     * guarded by usbRetryAllowed.
     */
    private int connectUsb(DeviceInfo deviceInfo, int timeout)
    {
        if (TextUtils.isEmpty(deviceInfo.getIdentifier()))
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        Logger.logDebug("type:" + deviceInfo.getCommType() + ", id:" + deviceInfo.getIdentifier() + ",name:" + deviceInfo.getDeviceName());
        
        File isSysFile = new File("/dev/ttyUSB_A0");
        File isAppFile = new File("/dev/ttyUSB_A1");
        Logger.logDebug("is sysfile:" + isSysFile.getName() + ", isExist :" + isSysFile.exists());
        Logger.logDebug("is appfile:" + isAppFile.getName() + ", isExist :" + isAppFile.exists());
        // The A0 node's absence is the sole test for host mode; whether the A1 node exists matters
        // only in the serial branch.
        if (isSysFile.exists() == false)
        {
            Logger.logDebug("usb host");
            ICommUsbHost commUsbHost = PaxGLComm.getInstance(context.getApplicationContext()).createUsbHost();
            List<ICommUsbHost.IUsbDeviceInfo> deviceInfos = commUsbHost.getPeerDevice();
            // With nothing attached it returns at once, leaving comm as it was.
            if (deviceInfos == null || deviceInfos.isEmpty())
                return ResponseCode.CONNECT_FAILED;
            UsbDevice paxDevice = null;
            
            for (ICommUsbHost.IUsbDeviceInfo usbDeviceInfo : deviceInfos)
            {
                UsbDevice device = usbDeviceInfo.getDevice();
                if (device == null)
                    continue;
                
                // Example: identifier "1003" matches only a flagged device whose getDeviceId() is
                // 1003. Unflagged devices with that id are skipped, and the first match wins.
                if(usbDeviceInfo.isPaxDevice() && TextUtils.equals(deviceInfo.getIdentifier(), String.valueOf(device.getDeviceId())))
                {
                    paxDevice = device;
                    break;
                }

            }
            
            if (paxDevice != null)
            {
                // The null and 0 arguments are passed to the library as they stand, and the
                // host-mode object itself becomes the channel.
                commUsbHost.setUsbDevice(paxDevice, null, 0);
                Logger.logDebug("connectUSB: start paxDevice = ");
                comm = commUsbHost;
            }
            else
            {
                return ResponseCode.CONNECT_FAILED;
            }
        }
        else
        {
            Logger.logDebug("is Serial Port, Build.Model:" + Build.MODEL);
            // When both nodes exist A1 is used; when only A0 exists A0 is used. Both branches pass
            // the same fixed settings string.
            if (isAppFile.exists() == true)
            {

                comm = PaxGLComm.getInstance(context).createSerialPort("/dev/ttyUSB_A1", "115200,8,e,1");
                Logger.logDebug("is multi channel");

            }
            else
            {
                Logger.logDebug("not multi channel");
                comm = PaxGLComm.getInstance(context).createSerialPort("/dev/ttyUSB_A0", "115200,8,e,1");
            }
            
            Logger.logDebug("serial Port");

        }
        
        // Applied after either branch, so host mode and serial port share the caller's timeout.
        comm.setConnectTimeout(timeout);
        
        try
        {

            Logger.logDebug("connectUSB: connect = ");
            comm.connect();
            int retCode = sendConnectCommand();
            return retCode;
        }
        catch (CommException e)
        {
            Logger.logError("usb physical connect error:" + e.getErrMsg());
            // Same one-shot pattern as Bluetooth: the flag is cleared for the recursive attempt
            // and re-armed when that attempt fails too.
            if (usbRetryAllowed)
            {
                usbRetryAllowed = false;
                return connect(deviceInfo, timeout);
            }
            else
            {
                //usb retry has been used up, reset
                usbRetryAllowed = true;
                //and return failed.
                return ResponseCode.CONNECT_FAILED;
            }
        }
    }
    
    /**
     * Only releases the service binding when the current link is IPC and still connected. It
     * neither clears deviceInfo nor sends a disconnect command. connect calls it before opening a
     * TCP, Bluetooth or USB link, so a service binding does not stay open alongside a physical
     * channel.
     */
    private void disconnectIpc() {
        if(isConnected() == false){
            Logger.logDebug("disconnectIPC, not connect");
            return;
        }
        //Release the ipc connection
        if(deviceInfo != null && deviceInfo.getCommType() == DeviceInfo.CommType.IPC)
        {
            EasyServiceClient.getInstance(context).disconnect();
        }
    }
    
    /**
     * Calls the public disconnect first. For a physical link that sends the disconnect command and
     * resets the session; for an existing IPC link it releases the service. If nothing is
     * connected it just returns NOT_CONNECTED, which is ignored. The bindAndConnect code becomes
     * connect's result.
     */
    private int connectIpc(DeviceInfo deviceInfo, int timeout) {
        //first disconnect
        disconnect();

        return EasyServiceClient.getInstance(context).bindAndConnect(timeout);

    }

    //connect device
    public synchronized int connect(DeviceInfo deviceInfo, int timeout)
    {
        // Placeholder only; every switch branch assigns a real code before the check below.
        int init = -1;
        if (deviceInfo == null || timeout <= 0 )
            return ResponseCode.PARAM_ERROR ;
        
        switch (deviceInfo.getCommType())
        {
            case TCP:
                disconnectIpc();
                init = connectTcp(deviceInfo, timeout);
                break;
                
            case BLUETOOTH:
                disconnectIpc();
                init = connectBluetooth(deviceInfo, timeout);
                break;
                
            case USB:
                disconnectIpc();
                init = connectUsb(deviceInfo, timeout);
                break;
            case SERIAL_PORT:
                init = ResponseCode.SERIAL_PORT_NOT_SUPPORTED;
                break;
            case IPC:
                // Compares the type only, not the identifier, and returns before the bookkeeping
                // below. The stored device and its receivers therefore stay as they are.
                if (isConnected() && this.deviceInfo != null && deviceInfo.getCommType() == this.deviceInfo.getCommType())
                {
                    //Already in the connected state and don't need to reconnect
                    return ResponseCode.ALREADY_CONNECTED;
                }
                init = connectIpc(deviceInfo, timeout);
                break;
            default:
                init = ResponseCode.PARAM_ERROR;
                break;
        }
        
        // Receivers are registered after each successful connect, on the instance just stored;
        // registerReceivers then picks them by transport type.
        if (init == 0 || init == ResponseCode.ALREADY_CONNECTED)
        {
            this.deviceInfo = deviceInfo;
            registerReceivers();
        }
        
        return init;
    }
    
    /**
     * Gates the single resend in retryConnectCommand. sendConnectCommand sets it back to true
     * after every exchange, so each connect attempt starts with the resend available.
     */
    public boolean sendRetryAllowed = true;
    /**
     * Each of these three flags allows one recursive reconnect after a physical CommException on
     * its transport. Only the TCP flag is public.
     */
    public boolean tcpRetryAllowed = true;
    private boolean btRetryAllowed = true;
    private boolean usbRetryAllowed = true;
    /**
     * One receiver serves both Bluetooth and USB. It acts only when the event matches the stored
     * device. The session is reset before the listener is called, so the listener already sees
     * isConnected return false.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            Logger.logInfo(" state changed,action: >>> " + action);
            // ACL-connected events fall into an empty branch. registerBtReceiver's filter lists
            // only the disconnect action.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) // connect
            {
            }
            else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) // disconnect
            {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Logger.logWarning("device:" + device.getName() + ", addr:" + device.getAddress() + " has disconnected");
                
                // With no recorded device, for example after disconnect has already reset the
                // session, the event is ignored.
                if (deviceInfo == null || deviceInfo.getIdentifier() == null)
                    return;
                
                // The identifier used to create the Bluetooth channel is compared with the
                // disconnecting device's address, so other devices dropping off do not end this
                // session.
                if (deviceInfo.getIdentifier().equals(device.getAddress()))
                {
                    resetSession();
                    if (stateChangeListener == null)
                        return;
                    stateChangeListener.onDisconnect();
                }
            }
            else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
            {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null)
                    Logger.logWarning("vid=" + device.getVendorId() + ", pid=" + device.getProductId());
            }
            else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
            {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device == null)
                    return;
                Logger.logWarning("vid=" + device.getVendorId() + ", pid=" + device.getProductId());
                
                // Uses the same fallback as listUsbDevices, product name and else device name, so
                // it compares equal to the deviceName that method stored.
                String productName = !TextUtils.isEmpty(device.getProductName())?device.getProductName():device.getDeviceName();
                if (deviceInfo != null)
                {
                    Logger.logWarning("connectedDevice, name=" + productName + ",vid:" + deviceInfo.getVendorId() + ", pid:" + deviceInfo.getProductId());
                }
                
                // Name, vendor id and product id must all match; the device id is not compared.
                // Example: a device with the same name but a different product id is ignored.
                if (deviceInfo == null || !productName.equals(deviceInfo.getDeviceName()))
                    return;
                if (device.getVendorId() != deviceInfo.getVendorId() || device.getProductId() != deviceInfo.getProductId())
                    return;
                
                Logger.logWarning(">>>usb disconnect");
                resetSession();
                if (stateChangeListener == null)
                    return;

                stateChangeListener.onDisconnect();
            }
        }
    };
    
    /**
     * Filters only ACL disconnects. It reads deviceInfo in the log call, which is safe because
     * registerReceivers returns early when deviceInfo is null.
     */
    private void registerBtReceiver()
    {
        IntentFilter connFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (context != null)
        {
            Logger.logInfo("start register:" + deviceInfo.getIdentifier());
            context.registerReceiver(connectionReceiver, connFilter);
        }
    }
    
    /**
     * Only USB and Bluetooth get receivers. A dropped TCP link is noticed through
     * isCommConnected's status check on the next call, and an IPC link through the service client.
     */
    private void registerReceivers()
    {
        if (deviceInfo == null)
            return;
        
        switch (deviceInfo.getCommType())
        {
            case USB:
                registerUsbReceiver();
                break;
            case BLUETOOTH:
                registerBtReceiver();
                break;
            default:
                break;
        }
    }
    
    /**
     * Only detach events are registered for USB links.
     */
    private void registerUsbReceiver()
    {
        IntentFilter connFilter = new IntentFilter();
        connFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (context != null)
        {
            context.registerReceiver(connectionReceiver, connFilter);
        }
    }

    /*
       Reset all sessions:
       1. Reset connection
       2. Forget the connected device
       3. Abort the pending exchange
    */
    private void resetSession()
    {
        Logger.logInfo("finally reset connection");
        if (this.comm != null)
        {
            try
            {
                this.comm.reset();
                this.comm.cancelRecv();
                this.comm.disconnect();
            }
            catch (CommException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        this.comm = null;
        this.deviceInfo = null;
        BftManager.abort();
    }

    /**
     * Lighter than resetSession: it closes and drops the channel, disconnecting first, but keeps
     * deviceInfo and does not abort BftManager. connectTcp uses it just before opening a new
     * client.
     */
    private void resetConnection()
    {
        Logger.logInfo("resetConnection");
        if (this.comm != null)
        {
            try
            {
                this.comm.disconnect();
                this.comm.cancelRecv();
                this.comm.reset();
            }
            catch (CommException e)
            {
                Logger.logError("resetConnection error:" + e);
            }
        }
        this.comm = null;
    }
    
    /**
     * Returns false unless a device is stored and its type equals the one asked for. For physical
     * links the channel must exist and report CONNECTED, and for Bluetooth the adapter must also
     * be enabled. Example: switching Bluetooth off makes this false even if the channel status was
     * not updated. IPC links defer to the service client.
     */
    public boolean isCommConnected(DeviceInfo.CommType commType)
    {
        if (commType == null || this.deviceInfo == null || this.deviceInfo.getCommType() != commType)
        {
            return false;
        }
        
        switch (commType)
        {
            case TCP:
            case BLUETOOTH:
            case USB:
            case SERIAL_PORT:
                // The adapter is consulted only for the Bluetooth type, because the short-circuit
                // skips isEnabled for TCP, USB and serial. getDefaultAdapter returns null on
                // hardware without Bluetooth.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                return comm != null && (commType != DeviceInfo.CommType.BLUETOOTH || bluetoothAdapter.isEnabled())
                        && comm.getConnectStatus() == IComm.EConnectStatus.CONNECTED;
            case IPC:
                return EasyServiceClient.getInstance(context).isConnected();
            default:
                return false;
        }
        
    }
    
    /**
     * Every command method calls this first. It depends on the stored deviceInfo, so it stays
     * false until a connect has succeeded.
     */
    public boolean isConnected()
    {
        if (this.deviceInfo == null)
            return false;
        return isCommConnected(this.deviceInfo.getCommType());
    }
    
    public void setStateChangeListener(IDeviceStateChangeListener l)
    {
        this.stateChangeListener = l;
    }
    
    /**
     * Clearing the other listener keeps handleReport and startTransaction from seeing both set at
     * once.
     */
    public void setReportListener(IReportListener l)
    {
        this.reportListener = l;
        this.reportStatusListener = null;
    }
    
    public void setReportStatusListener(IReportStatusListener l)
    {
        this.reportListener = null;
        this.reportStatusListener = l;
    }
    
    /**
     * Rebuilds the protocol host, then sends the connect frame with a 20 s timeout. It calls
     * BftManager directly instead of sendFrame, because sendFrame reads deviceInfo's type and on a
     * first connect the field is still null until connect stores it. The retry flag is re-armed
     * whatever the outcome.
     */
    private int sendConnectCommand()
    {
        initProtocolHost();
        Frame sendFrame = buildConnectCommand();
        Frame recvFrame = BftManager.transceive(comm, protocolHost, sendFrame, 20 * 1000);
        sendRetryAllowed = true;
        return recvFrame.getLength();
    }

    /**
     * Does nothing when no scan has been started.
     */
    public void stopScan()
    {
        if (btScanner != null)
        {
            btScanner.stop();
        }
    }
    
    /**
     * Returns null when the link is down, even if a device is still stored.
     */
    public DeviceInfo getConnectedDevice()
    {
        if (!isConnected())
            return null;
        return this.deviceInfo;
    }
    
    @SuppressLint("NewApi")
    public List<DeviceInfo> listUsbDevices()
    {
        ICommUsbHost commUsbHost = PaxGLComm.getInstance(context.getApplicationContext()).createUsbHost();
        List<ICommUsbHost.IUsbDeviceInfo> deviceInfos = commUsbHost.getPeerDevice();
        List<DeviceInfo> result = new ArrayList<DeviceInfo>();
        if (deviceInfos != null)
        {
            for (ICommUsbHost.IUsbDeviceInfo usbDeviceInfo : deviceInfos)
            {
                UsbDevice device = usbDeviceInfo.getDevice();
                if (device == null)
                {
                    continue;
                }
                
                if (usbDeviceInfo.isPaxDevice())
                {
                    DeviceInfo deviceInfo = new DeviceInfo(DeviceInfo.CommType.USB);
                    deviceInfo.setProductId(device.getProductId());
                    deviceInfo.setVendorId(device.getVendorId());

                    final String productName = device.getProductName();
                    Logger.logInfo("productName:" + productName);
                    
                    // the device id serves as the identifier used when connecting
                    deviceInfo.setDeviceName(!TextUtils.isEmpty(device.getProductName()) ? device.getProductName() : device.getDeviceName());
                    deviceInfo.setIdentifier(String.valueOf(device.getDeviceId()));
                    Logger.logInfo("Device Name:" + deviceInfo.getDeviceName() + ", PID:" + deviceInfo.getProductId() + ", VID:" + deviceInfo.getVendorId());
                    result.add(deviceInfo);
                }
            }
        }
        
        return result;
    }
    
    //search Device for bt
    public int searchDevices(SearchDeviceListener listener, long timeout)
    {
        if (listener == null || timeout <= 0)
            return ResponseCode.PARAM_ERROR;
        
        stopScan();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Logger.logInfo("is bt enabled:" + (bluetoothAdapter != null ? bluetoothAdapter.isEnabled() : "bt not supported"));
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled())
            return ResponseCode.BLUETOOTH_DISABLED;
        
        IBtScanner.IBtScannerListener btListener = new IBtScanner.IBtScannerListener()
        {
            @Override
            public void onDiscovered(IBtScanner.IBtDevice device)
            {
                // Each discovered device becomes a Bluetooth DeviceInfo whose identifier can be
                // passed straight to connect.
                DeviceInfo paxDevice = new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, device.getName(), device.getIdentifier());
                listener.discoverOneDevice(paxDevice);
            }
            
            @Override
            public void onFinished()
            {
                listener.discoverComplete();
            }
        };
        
        btScanner = PaxGLComm.getInstance(context).getBtScanner();
        // The scanner takes whole seconds, so integer division truncates: 2500 ms gives 2 and 999
        // ms gives 0.
        btScanner.start(btListener, (int) (timeout / 1000));
        return 0;
    }
    
    //initialize the Protocol Handler
    private void initProtocolHost()
    {
        // Adapts the shared IComm to the protocol host's interface. Each method copies the comm
        // field into a local once, so a concurrent reset that sets the field to null cannot slip
        // in between the null check and the call. Failures are absorbed: send drops CommException
        // and recv returns an empty array.
        IProtoComm protoComm = new IProtoComm()
        {
            @Override
            public boolean isConnected()
            {
                IComm c = comm;
                return c != null && c.getConnectStatus() == IComm.EConnectStatus.CONNECTED;
            }
            
            @Override
            public void send(byte[] data)
            {
                try
                {
                    IComm c = comm;
                    if (c == null)
                        return;
                    c.send(data);
                }
                catch (CommException e)
                {
                }
            }
            
            @Override
            public byte[] recv(int timeout)
            {
                try
                {
                    IComm c = comm;
                    // An empty array stands for no data, both when there is no channel and when
                    // recv throws.
                    if (c == null)
                        return new byte[0];
                    return c.recv(timeout);
                }
                catch (CommException e)
                {
                    return new byte[0];
                }
            }
            
            @Override
            public void reset()
            {
                IComm c = comm;
                if (c != null)
                    c.reset();
            }
        };
        
        // Routes unsolicited terminal reports. reportListener takes priority, then the status
        // listener through ReportHandler. With neither set, an empty reply goes back to the
        // terminal.
        IReport iReport = new IReport()
        {
            @Override
            public byte[] handleReport(byte[] report)
            {
                if (report != null)
                {
                    // new String uses the platform default charset and is only for the log.
                    Logger.logInfo("pos reported:" + new String(report));
                }
                
                if (reportListener != null)
                {
                    return reportListener.onReport(report);
                }
                else if (reportStatusListener != null)
                {
                    return ReportHandler.handleReport(reportStatusListener, report);
                }
                return new byte[0];
            }
        };
        
        this.protocolHost = new EcrProtocolHost(protoComm, iReport);
    }
    
    //build connect command
    private Frame buildConnectCommand()
    {
        // The connect command carries no payload, only the command's main and sub codes.
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_COMM_CONNECT);
        Frame connectFrame = new Frame(ct.getMainCode(), ct.getSubCode());
        return connectFrame;
    }

    // IPC links go through the service client, the others through the protocol host
    private Frame sendFrame(Frame frame, int timeout)
    {
        if (deviceInfo.getCommType() == DeviceInfo.CommType.IPC)
        {
            return EasyServiceClient.getInstance(context).sendCommand(frame, timeout);
        }
        return BftManager.transceive(comm, protocolHost, frame, timeout);
    }

    /**
     * In the Bluetooth path sendConnectCommand has just re-armed the flag, so this resend is made
     * once per connect attempt. The flag is cleared before sending, and the reply code is returned
     * unchanged.
     */
    private int retryConnectCommand()
    {
        if (sendRetryAllowed)
        {
            sendRetryAllowed = false;
            Frame sendFrame = buildConnectCommand();
            Frame recvFrame = BftManager.transceive(comm, protocolHost, sendFrame, 20 * 1000);
            return recvFrame.getLength();
        }
        else
        {
            return ResponseCode.CONNECT_FAILED;
        }
    }
    
    /**
     * Returns NOT_CONNECTED when there is no live link. An IPC link is released through the
     * service client, and deviceInfo stays set. For physical links it sends the disconnect command
     * with a 10 s timeout. The finally block then runs resetSession whatever happens, so the
     * terminal's reply code or -1 on an exception is returned after comm and deviceInfo are
     * already cleared.
     */
    public synchronized int disconnect()
    {
        if (isConnected() == false)
        {
            Logger.logDebug("disconnect, not connect");
            return ResponseCode.NOT_CONNECTED;
        }
        
        if(deviceInfo != null && deviceInfo.getCommType() == DeviceInfo.CommType.IPC)
        {
            return EasyServiceClient.getInstance(context).disconnect();
        }
        if (this.comm == null)
        {
            return 0;
        }
        
        try
        {
            CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_COMM_DISCONNECT);
            Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode());
            Frame recvFrame = BftManager.transceive(comm, protocolHost, sendFrame, 10000);
            return recvFrame.getLength();
        }
        catch (Exception e)
        {
            Logger.logErrorWithCause("", e);
            return -1;
        }
        finally
        {
            Logger.logInfo("finally reset connection");
            resetSession();
        }
    }
    
    /**
     * Returns NOT_CONNECTED_CANCEL without a live link. Otherwise it asks the protocol host to
     * cancel. An EcrProtocolException is turned into its own exception code, and success gives 0.
     */
    public int cancel()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED_CANCEL;
        
        if (protocolHost != null)
        {
            try
            {
                protocolHost.cancel();
                Logger.logWarning("send cancel cmd");
                return 0;
            }
            catch (EcrProtocolException e)
            {
                Logger.logErrorWithCause("ContentValues", e);
                return e.getExceptionCode();
            }
        }
        return 0;
    }
    
    /*******************************  Common Device Interface   **********************************/
    
    public synchronized int getData(DataModel.DataType dtype, byte[] input, ByteArrayOutputStream os)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (dtype == null || input == null || input.length == 0 || os == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] recvData;
        
        byte[] sendData = new byte[3 + input.length];
        sendData[0] = (byte) dtype.toValue();
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) input.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 1, 2);
        System.arraycopy(input, 0, sendData, 3, input.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PARAM_GET_DATA);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        
        // 20000 ms is the fixed timeout for this and most short commands in this class.
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvData = recvFrame.getData();
        if (recvData != null && recvData.length > 0)
        {
            try
            {
                os.write(recvData);
            }
            catch (IOException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        
        return recvFrame.getLength();
    }
    
    /**
     * Same framing as getData (type byte, 2-byte length, input) but under the set-data command.
     * Reply data is appended to os whenever present, and the result code is logged before it is
     * returned.
     */
    public synchronized int setData(DataModel.DataType dtype, byte[] input, ByteArrayOutputStream os)
    {
        if (!isConnected())
        {
            Log.i("ContentValues", "setData, sdk return not connected ");
            return ResponseCode.NOT_CONNECTED;
        }
        
        if (dtype == null || input == null || input.length == 0 || os == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] recvData;
        
        byte[] sendData = new byte[3 + input.length];
        sendData[0] = (byte) dtype.toValue();
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) input.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 1, 2);
        System.arraycopy(input, 0, sendData, 3, input.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PARAM_SET_DATA);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvData = recvFrame.getData();
        if (recvData != null && recvData.length > 0)
        {
            try
            {
                os.write(recvData);
            }
            catch (IOException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        Log.i("ContentValues", "setData, sdk return : " + recvFrame.getLength());
        return recvFrame.getLength();
    }
    
    
    /*******************************  Terminal Parameter Interface   **********************************/
    
    
    public synchronized int setTlvData(DataModel.DataType dataType, List<TLVDataObject> tlvs, ByteArrayOutputStream responseData)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (dataType == null || tlvs == null || responseData == null)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        int tagsLen = tlvs.size();
        if (tagsLen == 0)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        byte[] recvFrameData;
        
        ///Check the packsize of online transaction, sdk limits packSize between 1K and 4K
        int packSize = protocolHost.getPackSize();
        Logger.logDebug("ecrProtocolHost.getPackSize()=" + packSize);
        // Calculate the length of the required transparent data max is 4K online ,min is 1K
        int transferSize;
        // The staging size follows the host's pack size: a negative value gives 4096, up to 2048
        // gives 1024, and larger gives min(packSize, 4096). Example: 3000 gives 3000, and 10000
        // gives 4096.
        if (packSize < 0)
            transferSize = 4 * 1024;
        else if (packSize <= 2 * 1024)
            transferSize = 1 * 1024;
        else
            transferSize = Math.min(packSize, 4 * 1024);
        
        Logger.logInfo("packSize:" + transferSize);
        
        byte[] sendData = new byte[transferSize];
        int dateLen = 0;
        try
        {
            for (int i = 0; i < tagsLen; i++)
            {
                TLVDataObject tlvDataObject = tlvs.get(i);
                if (tlvDataObject == null || tlvDataObject.getTag() == null || tlvDataObject.getTag().length == 0)
                    continue;
                byte[] tag = tlvDataObject.getTag();
                System.arraycopy(tag, 0, sendData, dateLen, tag.length);
                dateLen += tag.length;
                Logger.logDebug("tag.length=" + tag.length);
                
                byte[] value = tlvDataObject.getValue();
                if (value == null)
                    return ResponseCode.PARAM_ERROR;
                
                // Whatever length encoding TLVUtils returns for the value size is copied as is
                // between the tag and the value.
                byte[] len = TLVUtils.calcLengthLen(value.length);
                Logger.logDebug("len.length=" + len.length);
                
                System.arraycopy(len, 0, sendData, dateLen, len.length);
                dateLen += len.length;
                System.arraycopy(value, 0, sendData, dateLen, value.length);
                dateLen += value.length;
                
                Logger.logDebug("value.length=" + value.length);
            }
        }
        catch (Exception e)
        {
            Logger.logException(e);
            return ResponseCode.PARAM_ERROR;
        }
        
        Logger.logDebug("dateLen=" + dateLen);
        // Trims the staging buffer to the bytes actually written, so the header length covers only
        // real TLV data.
        byte[] inputData = new byte[dateLen];
        System.arraycopy(sendData, 0, inputData, 0, dateLen);
        
        sendData = new byte[3 + inputData.length];
        sendData[0] = (byte) dataType.toValue();
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) inputData.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 1, 2);
        System.arraycopy(inputData, 0, sendData, 3, inputData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PARAM_SET_DATA);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvFrameData = recvFrame.getData();
        if (recvFrameData != null && recvFrameData.length > 0)
        {
            try
            {
                responseData.write(recvFrameData);
            }
            catch (IOException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        
        return recvFrame.getLength();
    }
    
    
    /**
     * Concatenates the requested tags back to back into a 1024-byte staging buffer, with no
     * separators. An empty or null tag aborts with PARAM_ERROR. It sends them under the get-data
     * command with the usual type and 2-byte length header. An empty reply returns the reply code
     * without touching results.
     */
    public synchronized int getTlvData(DataModel.DataType dataType, List<byte[]> tags, List<TLVDataObject> results)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (dataType == null || tags == null || tags.isEmpty() || results == null)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        byte[] sendData = new byte[1024];
        byte[] recvData;
        int dateLen = 0;
        
        for (byte[] tag : tags)
        {
            if (tag == null || tag.length == 0)
                return ResponseCode.PARAM_ERROR;
            
            System.arraycopy(tag, 0, sendData, dateLen, tag.length);
            dateLen += tag.length;
        }
        
        byte[] inputData = new byte[dateLen];
        System.arraycopy(sendData, 0, inputData, 0, dateLen);
        
        sendData = new byte[3 + inputData.length];
        sendData[0] = (byte) dataType.toValue();
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) inputData.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 1, 2);
        System.arraycopy(inputData, 0, sendData, 3, inputData.length);
        
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PARAM_GET_DATA);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvData = recvFrame.getData();
        if (recvData == null || recvData.length == 0)
            return recvFrame.getLength();
        
        Logger.logInfo("getData rsp:" + Convert.bcdToStr(recvData));
        // The first two reply bytes are dropped and the remainder is unpacked as TLVs for the data
        // type. Example: a 12-byte reply gives 10 bytes of TLV data. Parsed objects are appended
        // to results, so earlier contents are kept.
        if (recvData.length < 2)
            return ResponseCode.DATA_ERROR;
        byte[] tlvData = new byte[recvData.length - 2];
        System.arraycopy(recvData, 2, tlvData, 0, recvData.length - 2);
        
        List<TLVDataObject> tlvDataObjectList = TLVUtils.unpackTLVs(dataType, tlvData);
        results.addAll(tlvDataObjectList);
        
        return recvFrame.getLength();
    }
    
    /*******************************    Protocol Switching Interface  **********************************/
    
    public synchronized int switchCommMode(DataModel.ProtocolType protocolType)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        if (protocolType == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] sendData = new byte[1];
        sendData[0] = (byte) protocolType.toValue();
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_SWITCH_COMM_MODE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    
    /*******************************   On Transaction UI Interface  **********************************/
    
    public synchronized int startTransaction()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_TRANS_START);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);

        DeviceInfo.CommType commType = deviceInfo.getCommType();
        if (commType == DeviceInfo.CommType.IPC) {
            // if EasyService,register the callback monitoring service status
            if (reportStatusListener != null)
            {
                EasyServiceClient.getInstance(context).setReportStatusListener(reportStatusListener);
            }
            else if (reportListener != null)
            {
                EasyServiceClient.getInstance(context).setReportListener(reportListener);
            }
        }

        // Blocks until the terminal finishes the transaction or the 132 s timeout expires.
        Frame recvFrame = sendFrame(sendFrame, 132000);

        if (commType == DeviceInfo.CommType.IPC) {
            //turn off monitoring
            EasyServiceClient.getInstance(context).unregisterReportCallback();

        }
        return recvFrame.getLength();
    }
    
    /**
     * No payload; the 130 s timeout covers the terminal finishing the transaction.
     */
    public synchronized int completeTransaction()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_TRANS_COMPLETE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 130000);
        return recvFrame.getLength();
    }
    
    /**
     * Layout is a 4-byte big-endian length of everything after that field, a 1-byte uiId length,
     * the uiId, then a 2-byte timeout. Each widget follows as a name-length byte, the name, a
     * text-length byte, the text. An empty list instead adds two zero bytes. Example: uiId "P1"
     * with no widgets gives dataLength 2+4+1+2+2 = 11, starting 00 00 00 07 02. pageInfoList must
     * be non-null.
     */
    public synchronized int showPage(String uiId, int timeoutInSec, List<ShowPageInfo> pageInfoList)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (TextUtils.isEmpty(uiId) || timeoutInSec <= 0)
            return ResponseCode.PARAM_ERROR;
        
        // The fixed parts are the uiId bytes, the 4-byte length field, the 1-byte uiId length and
        // the 2-byte timeout.
        int dataLength = uiId.getBytes().length + 4 + 1 + 2;
        
        int resultCodeLen = 2;
        int size = pageInfoList.size();
        if (size == 0)
            dataLength += resultCodeLen;
        
        for (int i = 0; i < size; i++)
        {
            ShowPageInfo eachPage = pageInfoList.get(i);
            int widgetNameLen = TextUtils.isEmpty(eachPage.getWidgetName()) ? 0 : eachPage.getWidgetName().getBytes().length;
            int textLen = TextUtils.isEmpty(eachPage.getText()) ? 0 : eachPage.getText().getBytes().length;
            
            // Each widget adds its two length bytes; the sizing pass and the writing loop below
            // compute the same getBytes lengths, so the two stay in step.
            dataLength += widgetNameLen + textLen + 1 + 1;
        }
        
        byte[] sendData = new byte[dataLength];
        int offset = 0, k = 0;
        byte[] uiIdLen = new byte[4];
        // The length written excludes the 4-byte field itself, hence dataLength - 4.
        Convert.intToByteArray(dataLength - 4, uiIdLen, offset, Convert.EEndian.BIG_ENDIAN);
        
        System.arraycopy(uiIdLen, offset, sendData, k, 4);
        k += 4;
        
        // The uiId byte length must fit in one byte for the terminal to read it back correctly.
        sendData[k] = (byte) uiId.getBytes().length;
        k++;
        
        System.arraycopy(uiId.getBytes(), offset, sendData, k, uiId.getBytes().length);
        k += uiId.getBytes().length;
        
        byte[] timeout = new byte[4];
        Convert.intToByteArray(timeoutInSec, timeout, offset, Convert.EEndian.BIG_ENDIAN);
        // Copies bytes 2 and 3 of the big-endian int, its low 16 bits. Example: 90 seconds is sent
        // as 00 5A.
        System.arraycopy(timeout, 2, sendData, k, 2);
        k += 2;
        
        if (size == 0)
        {
            sendData[k++] = 0; //no touch point
            sendData[k++] = 0; // no scan code
        }
        
        for (int i = 0; i < size; i++)
        {
            ShowPageInfo eachPage = pageInfoList.get(i);
            int widgetNameLen = TextUtils.isEmpty(eachPage.getWidgetName()) ? 0 : eachPage.getWidgetName().getBytes().length;
            int textLen = TextUtils.isEmpty(eachPage.getText()) ? 0 : eachPage.getText().getBytes().length;
            
            // Widget name and text lengths are single bytes, so each must stay below 256 bytes.
            sendData[k] = (byte) widgetNameLen;
            k++;
            
            if (widgetNameLen > 0)
            {
                System.arraycopy(eachPage.getWidgetName().getBytes(), 0, sendData, k, widgetNameLen);
                k += widgetNameLen;
            }
            
            sendData[k] = (byte) textLen;
            k++;
            
            if (textLen > 0)
            {
                System.arraycopy(eachPage.getText().getBytes(), 0, sendData, k, textLen);
                k += textLen;
            }
        }
        
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_UI_SHOW_PAGE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        // The frame waits five seconds longer than the page timeout, so 30 s becomes 35000 ms. The
        // terminal can then close the page and answer before the host gives up.
        Frame recvFrame = sendFrame(sendFrame, (timeoutInSec + 5) * 1000);
        return recvFrame.getLength();
    }

    /**
     * Builds the same payload as showPage but also accepts a timeout of zero, which waits 5000 ms
     * for the frame, and requires uiRespInfo. A non-zero reply code is returned untouched. On
     * success the first reply byte becomes the UI action type and everything after the third byte
     * becomes the action data. Example: reply t 00 02 a b gives type t and data [a, b].
     */
    public synchronized int showPageWithResponse(String uiId,
                                     int timeoutInSec,
                                     List<ShowPageInfo> pageInfoList, UIRespInfo uiRespInfo)
    {
        Logger.logDebug("showPage: isConnected:" + isConnected());
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (TextUtils.isEmpty(uiId) || timeoutInSec < 0 || uiRespInfo == null)
            return ResponseCode.PARAM_ERROR;
        
        int dataLength = uiId.getBytes().length + 4 + 1 + 2;
        
        int resultCodeLen = 2;
        int size = pageInfoList.size();
        if (size == 0)
            dataLength += resultCodeLen;
        
        for (int i = 0; i < size; i++)
        {
            ShowPageInfo eachPage = pageInfoList.get(i);
            int widgetNameLen = TextUtils.isEmpty(eachPage.getWidgetName()) ? 0 : eachPage.getWidgetName().getBytes().length;
            int textLen = TextUtils.isEmpty(eachPage.getText()) ? 0 : eachPage.getText().getBytes().length;
            
            dataLength += widgetNameLen + textLen + 1 + 1;
        }
        
        byte[] sendData = new byte[dataLength];
        int offset = 0, k = 0;
        byte[] uiIdLen = new byte[4];
        Convert.intToByteArray(dataLength - 4, uiIdLen, offset, Convert.EEndian.BIG_ENDIAN);
        
        System.arraycopy(uiIdLen, offset, sendData, k, 4);
        k += 4;
        
        sendData[k] = (byte) uiId.getBytes().length;
        k++;
        
        System.arraycopy(uiId.getBytes(), offset, sendData, k, uiId.getBytes().length);
        k += uiId.getBytes().length;
        
        byte[] timeout = new byte[4];
        Convert.intToByteArray(timeoutInSec, timeout, offset, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(timeout, 2, sendData, k, 2);
        k += 2;
        
        if (size == 0)
        {
            sendData[k++] = 0; //no touch point
            sendData[k++] = 0; // no scan code
        }
        
        for (int i = 0; i < size; i++)
        {
            ShowPageInfo eachPage = pageInfoList.get(i);
            int widgetNameLen = TextUtils.isEmpty(eachPage.getWidgetName()) ? 0 : eachPage.getWidgetName().getBytes().length;
            int textLen = TextUtils.isEmpty(eachPage.getText()) ? 0 : eachPage.getText().getBytes().length;
            
            sendData[k] = (byte) widgetNameLen;
            k++;
            
            if (widgetNameLen > 0)
            {
                System.arraycopy(eachPage.getWidgetName().getBytes(), 0, sendData, k, widgetNameLen);
                k += widgetNameLen;
            }
            
            sendData[k] = (byte) textLen;
            k++;
            
            if (textLen > 0)
            {
                System.arraycopy(eachPage.getText().getBytes(), 0, sendData, k, textLen);
                k += textLen;
            }
        }
        
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_UI_SHOW_PAGE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, (timeoutInSec + 5) * 1000);

        Logger.logDebug("showPage: dataRecv:" + recvFrame.getLength());
        if (recvFrame.getLength() != 0)
        {
            // Terminal response to error
            return recvFrame.getLength();
        }
        byte[] recvData = recvFrame.getData();
        // Parse the data: UI type, 2 length bytes, then the action data
        if(recvData == null || recvData.length < 3)
        {
            // A reply shorter than three bytes still counts as success but leaves uiRespInfo
            // unchanged.
            return 0;
        }
        else
        {
            uiRespInfo.setType(CommUtils.toUiActionType(recvData[0]));

            byte[] userActData = new byte[recvData.length - 3];
            System.arraycopy(recvData, 3, userActData, 0, recvData.length-3);
            uiRespInfo.setActionData(userActData);

            return 0;
        }
    }

    /*******************************   File Download Interface  **********************************/

    public synchronized int downloadFile(String fileName, FileDownloadListener listener)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (TextUtils.isEmpty(fileName) || listener == null)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        File file = new File(fileName);
        if (!file.exists())
            return ResponseCode.PARAM_ERROR;

        String realFileName = fileName;
        // A bare name with no separator is rejected even when such a file exists in the working
        // directory.
        int pos = fileName.lastIndexOf(File.separator);
        if (pos < 0)
        {
            return ResponseCode.PARAM_ERROR;
        }
        else
        {
            realFileName = fileName.substring(pos + 1);
        }

        if (realFileName.length() > 32)
        {
            // Keeps the tail: a 40-character name loses its first 8 characters.
            realFileName = realFileName.substring(realFileName.length() - 32);
        }

        byte[] srcFileData = CommUtils.readFile(fileName);
        if (srcFileData.length == 0)
            return 9007;

        // Take the initial value of dataSlice as maxTransferDataLen
        // Check the packsize during online transactions, and the sdk has a minimum limit of 1K and a maximum of 16K
        int packSize = protocolHost.getPackSize();
        Logger.logDebug("ecrProtocolHost.getPackSize()=" + packSize);
        int dataSlice = 4 * 1024;
        // Slice size follows the pack size: up to 2048 gives 1024, up to 8192 gives min(pack,
        // 4096). Larger values give min(pack, 16384) minus the per-chunk header of 2 + name length
        // + 12. Example: pack 20000 and a 10-character name give 16384 - 24 = 16360.
        if (packSize <= 2 * 1024)
            dataSlice = 1 * 1024;
        else if (packSize <= 8 * 1024)
            dataSlice = Math.min(packSize, 4 * 1024);
        else
            dataSlice = Math.min(packSize, 16 * 1024) - 2 - 2 - realFileName.length() - 4 - 4 - 4;

        byte[] sendData;
        
        int totalLen = srcFileData.length;
        int sendLen;
        boolean isLastPacket = false;
        int total = 0;
        
        while (true)
        {
            // Marks the chunk as last once it reaches the end. Example: a 2048-byte file with
            // 1024-byte slices sends one chunk at offset 0 that is not last, then one at offset
            // 1024 where 1024 + 1024 >= 2048 and the loop stops after sending it.
            if (total + dataSlice >= totalLen)
            {
                // last packet len
                isLastPacket = true;
            }
            // sendLen is the smaller of the remaining bytes and the slice size.
            sendLen = srcFileData.length - total;
            if (dataSlice <= sendLen)
                sendLen = dataSlice;
            
            // Chunk header is a 2-byte big-endian name length, the name, then three 4-byte
            // big-endian fields: total file size, bytes already sent and this chunk's length,
            // followed by the chunk data.
            sendData = new byte[2 + realFileName.length() + 4 + 4 + 4 + sendLen];
            
            byte[] lenByte = new byte[2];
            short np = (short) realFileName.length();
            Convert.shortToByteArray(np, lenByte, 0, Convert.EEndian.BIG_ENDIAN);
            
            int offset = 0;
            System.arraycopy(lenByte, offset, sendData, offset, lenByte.length);
            offset += lenByte.length;
            
            System.arraycopy(realFileName.getBytes(), 0, sendData, offset, realFileName.length());
            offset += realFileName.length();
            
            byte[] totalLength = new byte[4];
            Convert.intToByteArray(totalLen, totalLength, 0, Convert.EEndian.BIG_ENDIAN);
            System.arraycopy(totalLength, 0, sendData, offset, totalLength.length);
            offset += totalLength.length;
            
            
            byte[] alreadySendLength = new byte[4];
            Convert.intToByteArray(total, alreadySendLength, 0, Convert.EEndian.BIG_ENDIAN);
            System.arraycopy(alreadySendLength, 0, sendData, offset, alreadySendLength.length);
            offset += alreadySendLength.length;
            
            byte[] dataLen = new byte[4];
            Convert.intToByteArray(sendLen, dataLen, 0, Convert.EEndian.BIG_ENDIAN);
            
            System.arraycopy(dataLen, 0, sendData, offset, dataLen.length);
            offset += dataLen.length;
            
            System.arraycopy(srcFileData, total, sendData, offset, sendLen);
            
            // Progress is reported before each chunk with the bytes already sent, so the first
            // call reports 0.
            listener.onDownloadProgress(total, totalLen);
            CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_TMS_DOWNLOAD_FILE);
            Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
            Frame recvFrame = sendFrame(sendFrame, 65 * 1000);
            if (recvFrame.getLength() != 0)
                return recvFrame.getLength();
            
            total += sendLen;
            if (isLastPacket)
                break;
            
            // The cancel check runs only between chunks, after a chunk succeeds and when more
            // remain; it never runs after the last chunk.
            if (listener.cancelDownload())
                return 2008;                                       //cancel download
        }

        return 0;
    }
    
    /*******************************   get pin interface *******************************/
    public synchronized int getPinBlock(String panBlock, ByteArrayOutputStream recvPinData, ByteArrayOutputStream recvKsnData)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        int inputLength = 0;
        byte[] sendData;
        if (TextUtils.isEmpty(panBlock))
        {
            sendData = new byte[1];
        }
        else
        {
            inputLength = panBlock.length();
            sendData = new byte[1 + inputLength];
            sendData[0] = (byte) inputLength;
            System.arraycopy(panBlock.getBytes(), 0, sendData, 1, inputLength);
        }
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_GET_PIN_BLOCK);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, 65 * 4000);
        
        if (recvFrame.getLength() != 0)
            return recvFrame.getLength();
        
        byte[] recvData = recvFrame.getData();
        if (recvData == null || recvData.length < 8 + 0)
        {
            return ResponseCode.DATA_ERROR;
        }
        byte[] pinBlock = new byte[8];
        byte[] ksnBlock = new byte[10];
        System.arraycopy(recvData, 0, pinBlock, 0, 8);
        
        if (recvData.length == 18)
            System.arraycopy(recvData, 8, ksnBlock, 0, 10);
        
        try
        {
            recvPinData.write(pinBlock);
        }
        catch (Exception e)
        {
            Logger.logErrorWithCause("", e);
        }
        
        try
        {
            recvKsnData.write(ksnBlock);
        }
        catch (Exception e)
        {
            Logger.logErrorWithCause("", e);
        }
        
        return 0;
    }
    
    /*******************************   run third app interface  **********************************/
    
    public synchronized int runThirdPartyApp(String packageName, String intentFilter, int timeoutInSec, ByteArrayOutputStream data)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (TextUtils.isEmpty(packageName))
            return ResponseCode.PARAM_ERROR;
        
        if (TextUtils.isEmpty(intentFilter))
            return ResponseCode.PARAM_ERROR;
        
        byte[] packageNameLen = new byte[2];
        short np = (short) packageName.length();
        Convert.shortToByteArray(np, packageNameLen, 0, Convert.EEndian.BIG_ENDIAN);
        byte[] packageNameData = packageName.getBytes();
        
        byte[] intentFilterLen = new byte[4];
        Convert.intToByteArray(intentFilter.length(), intentFilterLen, 0, Convert.EEndian.BIG_ENDIAN);
        byte[] intentFilterData = intentFilter.getBytes();
        
        
        byte[] sendData = new byte[packageNameLen.length + packageNameData.length + intentFilterLen.length + intentFilterData.length];
        System.arraycopy(packageNameLen, 0, sendData, 0, packageNameLen.length);
        System.arraycopy(packageNameData, 0, sendData, packageNameLen.length, packageNameData.length);
        System.arraycopy(intentFilterLen, 0, sendData, packageNameLen.length + packageNameData.length, intentFilterLen.length);
        System.arraycopy(intentFilterData, 0, sendData, packageNameLen.length + packageNameData.length + intentFilterLen.length, intentFilterData.length);
        
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_RUN_THIRD_PARTY_APP_EVENT);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, timeoutInSec * 1000);
        
        try
        {
            // The reply data is written even on error.
            data.write(recvFrame.getData());
        }
        catch (Exception e)
        {
            Logger.logException(e);
        }
        
        return recvFrame.getLength();
    }
    
    
    /***********************************  File interface  *****************************************/
    @Deprecated
    public synchronized int downloadFileByName(String sourceFileName, String realFileName,
                                               FileDownloadListener listener)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (TextUtils.isEmpty(sourceFileName) || TextUtils.isEmpty(realFileName) || listener == null)
            return ResponseCode.PARAM_ERROR;
        
        return downloadFile(realFileName, listener);
    }
    
    
    /***********************************  Cryptographic Interface *****************************************/
    
    public synchronized int calculateMac(byte[] content, ByteArrayOutputStream mac)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (content == null || mac == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] recvData;
        
        byte[] sendData = new byte[2 + content.length];
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) content.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 0, 2);
        System.arraycopy(content, 0, sendData, 2, content.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_CALCULATE_MAC);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvData = recvFrame.getData();
        if (recvData != null && recvData.length > 0)
        {
            try
            {
                mac.write(recvData);
            }
            catch (IOException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        return recvFrame.getLength();
    }
    
    /**
     * Same 2-byte length and data layout as calculateMac, sent under the encrypt command. The
     * reply bytes are appended to cipherData.
     */
    public synchronized int encryptData(byte[] plainData, ByteArrayOutputStream cipherData)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (plainData == null || cipherData == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] recvData;
        
        byte[] sendData = new byte[2 + plainData.length];
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray((short) plainData.length, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(lenBytes, 0, sendData, 0, 2);
        System.arraycopy(plainData, 0, sendData, 2, plainData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ENCRYPT_DATA);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        recvData = recvFrame.getData();
        if (recvData != null && recvData.length > 0)
        {
            try
            {
                cipherData.write(recvData);
            }
            catch (IOException e)
            {
                Logger.logErrorWithCause("", e);
            }
        }
        return recvFrame.getLength();
    }
    
    
    /*******************************  Key managerment Interface   **********************************/
    
    public synchronized int writeKey(KeyInfo keyInfo, KcvInfo kcvInfo, int timeoutInSeconds)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (keyInfo == null || kcvInfo == null || timeoutInSeconds < 0)
            return ResponseCode.PARAM_ERROR;
        
        byte[] keyData = PayloadCodec.buildKeyBuffer(keyInfo);
        
        byte[] kcvData = PayloadCodec.buildKcvBuffer(kcvInfo);
        
        byte[] finalData = new byte[keyData.length + kcvData.length];
        
        System.arraycopy(keyData, 0, finalData, 0, keyData.length);
        System.arraycopy(kcvData, 0, finalData, keyData.length, kcvData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_WRITE_KEY);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), finalData);
        Frame recvFrame = sendFrame(sendFrame, timeoutInSeconds * 1000);
        return recvFrame.getLength();
    }
    
    /**
     * Rejects algorithm values above 4 or equal to 3, indices of zero or less, a non-positive
     * timeout and a null output. It sends a 5-byte request: algorithm, key type, ZMK index, TIK
     * index, and key length as a byte. The reply holds a 2-byte big-endian key length and the key,
     * then optionally a 1-byte KCV length and KCV, then optionally a 1-byte KSN length and KSN.
     */
    public synchronized int getSessionKey(int algorithm, byte keyType, byte zmkIndex, byte tikIndex, int keyLen, int timeoutInSeconds, EncryptedSessionKey encryptedSessionKey)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (algorithm > 4 || algorithm == 3 || zmkIndex <= 0 || tikIndex <= 0 || timeoutInSeconds <= 0 || encryptedSessionKey == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] data = new byte[5];
        data[0] = (byte) algorithm;
        data[1] = keyType;
        data[2] = zmkIndex;
        data[3] = tikIndex;
        data[4] = (byte) keyLen;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_GET_RANDOM_SESSION_KEY);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), data);
        Logger.logDebug("get session key:" + Convert.bcdToStr(data));
        Frame recvFrame = sendFrame(sendFrame, timeoutInSeconds * 1000);
        if (recvFrame.getLength() != 0)
            return recvFrame.getLength();
        
        byte[] recvData = recvFrame.getData();
        if (recvData == null || recvData.length < 2)
        {
            // Fewer than two reply bytes count as success with nothing set on encryptedSessionKey.
            return 0;
        }
        byte[] sessionKeyLen = new byte[2];
        System.arraycopy(recvData, 0, sessionKeyLen, 0, 2);
        short sessionKeyLength = Convert.shortFromByteArray(sessionKeyLen, 0, Convert.EEndian.BIG_ENDIAN);
        
        // Example: reply 00 10 followed by 16 key bytes, then 04 and 4 KCV bytes, sets a 16-byte
        // key and a 4-byte KCV and leaves the KSN unset.
        if (sessionKeyLength < 0 || recvData.length < 2 + sessionKeyLength)
            return ResponseCode.DATA_ERROR;
        byte[] sessionKey = new byte[sessionKeyLength];
        
        System.arraycopy(recvData, 2, sessionKey, 0, sessionKeyLength);
        encryptedSessionKey.setSessionKey(sessionKey);
        
        if (recvData.length > 2 + sessionKeyLength)
        {
            // The length byte is read as a signed Java byte, so values from 0x80 up become
            // negative and are rejected as DATA_ERROR.
            int kcvLen = recvData[2 + sessionKeyLength];
            if (kcvLen < 0 || recvData.length < 2 + sessionKeyLength + 1 + kcvLen)
                return ResponseCode.DATA_ERROR;
            byte[] kcv = new byte[kcvLen];
            System.arraycopy(recvData, 2 + sessionKeyLength + 1, kcv, 0, kcvLen);
            encryptedSessionKey.setKcv(kcv);
            
            if (recvData.length > 2 + sessionKeyLength + 1 + kcvLen)
            {
                // 1 byte ksn len
                int ksnLen = recvData[2 + sessionKeyLength + 1 + kcvLen];
                if (ksnLen < 0 || recvData.length < 2 + sessionKeyLength + 1 + kcvLen + 1 + ksnLen)
                    return ResponseCode.DATA_ERROR;
                byte[] ksn = new byte[ksnLen];
                System.arraycopy(recvData, 2 + sessionKeyLength + 1 + kcvLen + 1, ksn, 0, ksnLen);
                encryptedSessionKey.setKsn(ksn);
            }
        }
        
        return 0;
    }
    
    /**
     * Sends the PED key type as a single byte; the terminal's code is returned as is.
     */
    public synchronized int increaseKsn(byte pedKeyType)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        byte[] sendData = new byte[1];
        sendData[0] = pedKeyType;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_INCREASE_KSN);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), sendData);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    
    /**
     * Requires check mode 0 or 1, a TIK of exactly 10 bytes, an index from 1 to 40 (0x28) and a
     * non-negative timeout. The payload is index, mode, check-value length byte, check value, TIK,
     * then the KCV buffer. The payload is logged as hex before sending.
     */
    public synchronized int writeEncryptedTik(byte pedTikIndex,
                                              byte checkMode,
                                              byte[] checkInValue,
                                              byte[] encryptTik,
                                              KcvInfo kcvInfo,
                                              int timeoutInSeconds)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if ((checkMode != 0x00 && checkMode != 0x01) ||
                checkInValue == null ||
                encryptTik == null ||
                encryptTik.length != 10 ||
                pedTikIndex < 0x01 ||
                pedTikIndex > 0x28 ||
                timeoutInSeconds < 0)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        byte[] kcvData = PayloadCodec.buildKcvBuffer(kcvInfo);
        byte[] finalData = new byte[3 + checkInValue.length + encryptTik.length + kcvData.length];
        finalData[0] = pedTikIndex;
        finalData[1] = checkMode;
        finalData[2] = (byte) checkInValue.length;
        
        System.arraycopy(checkInValue, 0, finalData, 3, checkInValue.length);
        System.arraycopy(encryptTik, 0, finalData, 3 + checkInValue.length, encryptTik.length);
        System.arraycopy(kcvData, 0, finalData, 3 + checkInValue.length + encryptTik.length, kcvData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_WRITE_ENCRYPTED_TIK);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), finalData);
        Logger.logDebug("write enc tik:" + Convert.bcdToStr(finalData));
        Frame recvFrame = sendFrame(sendFrame, timeoutInSeconds * 1000);
        return recvFrame.getLength();
    }
    
    /**
     * Same checks and payload layout as writeEncryptedTik, sent under the plain write-TIK command
     * and without the debug log.
     */
    public synchronized int writeTik(byte pedTikKeyIndex, byte checkMode, byte[] checkInValue, byte[] encryptTik, KcvInfo kcvInfo, int timeoutInSeconds)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if ((checkMode != 0x00 && checkMode != 0x01) ||
                checkInValue == null ||
                encryptTik == null ||
                encryptTik.length != 10 ||
                pedTikKeyIndex < 0x01 ||
                pedTikKeyIndex > 0x28 ||
                timeoutInSeconds < 0)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        byte[] kcvData = PayloadCodec.buildKcvBuffer(kcvInfo);
        byte[] finalData = new byte[3 + checkInValue.length + encryptTik.length + kcvData.length];
        finalData[0] = pedTikKeyIndex;
        finalData[1] = checkMode;
        finalData[2] = (byte) checkInValue.length;
        
        System.arraycopy(checkInValue, 0, finalData, 3, checkInValue.length);
        System.arraycopy(encryptTik, 0, finalData, 3 + checkInValue.length, encryptTik.length);
        System.arraycopy(kcvData, 0, finalData, 3 + checkInValue.length + encryptTik.length, kcvData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_WRITE_TIK);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), finalData);
        Frame recvFrame = sendFrame(sendFrame, timeoutInSeconds * 1000);
        return recvFrame.getLength();
    }
    
    
    /*******************************    ICC interface  *************************************/
    
    public int detectIcc(byte slot)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (slot > 7)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1];
        input[0] = slot;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ICC_DETECT);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int openIcc(byte slot)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (slot > 7)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1];
        input[0] = slot;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ICC_OPEN);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int closeIcc(byte slot)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (slot > 7)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1];
        input[0] = slot;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ICC_CLOSE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    
    /**
     * icFlag must be 0 to 2 and the three voltage and frequency flags 0 or 1. atr must hold at
     * least 34 bytes. On success the first reply byte gives the ATR length and that many following
     * bytes are copied into atr. A length beyond the reply gives DATA_ERROR, and one beyond the
     * buffer gives BUFFER_TOO_SMALL.
     */
    public int initIcc(byte slot, byte icFlag, byte workVoltage, byte detectVoltage, byte detectFrequency, byte[] atr)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (slot > 7)
            return ResponseCode.PARAM_ERROR;
        
        if (icFlag < 0 || icFlag > 0x02 ||
                workVoltage < 0 || workVoltage > 0x01 ||
                detectFrequency < 0 || detectFrequency > 0x01 ||
                detectVoltage < 0 || detectVoltage > 0x01 ||
                atr == null || atr.length < 34)
        {
            return ResponseCode.PARAM_ERROR;
        }
        
        byte[] input = new byte[5];
        input[0] = slot;
        input[1] = icFlag;
        input[2] = workVoltage;
        input[3] = detectVoltage;
        input[4] = detectFrequency;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ICC_INIT);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        if (recvFrame.getData() != null && recvFrame.getLength() == 0)
        {
            if (recvFrame.getData().length < 1)
                return ResponseCode.DATA_ERROR;
            int atrLen = recvFrame.getData()[0];
            if (atrLen < 0 || atrLen > recvFrame.getData().length - 1)
                return ResponseCode.DATA_ERROR;
            if (atrLen > atr.length)
                return ResponseCode.BUFFER_TOO_SMALL;
            System.arraycopy(recvFrame.getData(), 1, atr, 0, atrLen);
        }
        
        return recvFrame.getLength();
    }
    
    /**
     * Payload is slot, protocol, the 4-byte command header, a 4-byte big-endian Lc from getLc, the
     * data, and a 4-byte big-endian data length. Example: 3 data bytes give 2+4+4+3+4 = 17 bytes.
     * commandApdu must be non-null, and its command header must have at least 4 bytes.
     */
    public int exchangeIccApdu(byte slot, byte protocol, ApduReq commandApdu, ApduResp responseApdu)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (slot > 7)
            return ResponseCode.PARAM_ERROR;
        
        byte[] inputMsg = new byte[2 + 4 + 4 + commandApdu.getData().length + 4];
        inputMsg[0] = slot;
        inputMsg[1] = protocol;
        System.arraycopy(commandApdu.getCmd(), 0, inputMsg, 2, 4);
        
        int lc = commandApdu.getLc();
        Convert.intToByteArray(lc, inputMsg, 6, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(commandApdu.getData(), 0, inputMsg, 10, commandApdu.getData().length);
        
        lc = commandApdu.getData().length;
        Convert.intToByteArray(lc, inputMsg, 10 + commandApdu.getData().length, Convert.EEndian.BIG_ENDIAN);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_ICC_EXCHANGE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), inputMsg);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        if (recvFrame.getData() != null && recvFrame.getLength() == 0)
        {
            String tag = Convert.bcdToStr(recvFrame.getData());
            Logger.logDebug("iccCmdExchange resp data:" + tag);
            
            Logger.logDebug("iccCmdExchange resp data len :" + recvFrame.getData().length);
            
            int recvDataLen;
            if (recvFrame.getData().length < 4)
                return ResponseCode.DATA_ERROR;
            byte[] len = new byte[4];
            System.arraycopy(recvFrame.getData(), 0, len, 0, 4);
            recvDataLen = Convert.intFromByteArray(len, 0, Convert.EEndian.BIG_ENDIAN);
            Logger.logInfo("recvDataLen:" + recvDataLen);
            
            // The reply is a 4-byte big-endian data length, the data, then SW1 and SW2. The check
            // requires both status bytes to be present before they are read below.
            if (recvDataLen < 0 || recvFrame.getData().length < 4 + recvDataLen + 2)
                return ResponseCode.DATA_ERROR;
            responseApdu.setLen(recvDataLen);
            
            byte[] recvData = new byte[recvDataLen];
            System.arraycopy(recvFrame.getData(), 4, recvData, 0, recvDataLen);
            responseApdu.setData(recvData);
            
            int swa = 4 + recvDataLen;
            byte[] tagA = recvFrame.getData();
            responseApdu.setSwa(tagA[swa]);
            
            int swb = swa + 1;
            byte[] tagB = recvFrame.getData();
            responseApdu.setSwb(tagB[swb]);
        }
        
        return recvFrame.getLength();
    }
    
    /*******************************   PICC interface  **********************************/
    
    public int setPiccLight(byte index, ELedStatus status)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (status == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[2];
        input[0] = index;
        input[1] = status.getLedStatus();
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_LIGHT);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    /**
     * Layout is key type, block index, key length, key, card-id length, card id. Example: a 6-byte
     * key and a 4-byte id give 14 bytes.
     */
    public int authenticateM1(EM1KeyType em1KeyType, byte blockIndex, byte[] authKey, byte[] cardId)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (em1KeyType == null || authKey == null || authKey.length == 0 || cardId == null || cardId.length == 0)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1 + 1 + 1 + authKey.length + 1 + cardId.length];
        input[0] = em1KeyType.getM1KeyType();
        input[1] = blockIndex;
        input[2] = (byte) authKey.length;
        System.arraycopy(authKey, 0, input, 3, authKey.length);
        input[3 + authKey.length] = (byte) cardId.length;
        System.arraycopy(cardId, 0, input, 1 + 1 + 1 + authKey.length + 1, cardId.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_M1_AUTHORITY);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    /**
     * readData must hold at least 16 bytes. A reply of 16 bytes or more is read as a length byte
     * followed by block data. The buffer check compares the whole reply minus the length byte, so
     * a 17-byte reply fits a 16-byte buffer. Shorter replies leave readData untouched.
     */
    public int readM1Block(byte index, byte[] readData)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (readData == null || readData.length < 16)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1];
        input[0] = index;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_M1_READBLOCK);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        if (recvFrame.getData() != null && recvFrame.getData().length >= 16)
        {
            if (recvFrame.getData().length - 1 > readData.length)
                return ResponseCode.BUFFER_TOO_SMALL;
            
            Logger.logInfo("piccM1ReadBlock, recv len:" + recvFrame.getData()[0]);
            int blockLen = recvFrame.getData()[0];
            if (blockLen < 0 || blockLen > recvFrame.getData().length - 1)
                return ResponseCode.DATA_ERROR;
            System.arraycopy(recvFrame.getData(), 1, readData, 0, blockLen);
        }
        
        return recvFrame.getLength();
    }
    
    /**
     * Block index must be 0 to 63 and the data at least 16 bytes. The payload is index, length
     * byte, data.
     */
    public int writeM1Block(byte index, byte[] writeData)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (index < 0 || index > 63 || writeData == null || writeData.length < 16)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[2 + writeData.length];
        input[0] = index;
        input[1] = (byte) writeData.length;
        System.arraycopy(writeData, 0, input, 2, writeData.length);
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_M1_WRITEBLOCK);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    /**
     * Layout is operation type, block index, content length byte, content, then the auto-store
     * byte.
     */
    public int operateM1(EM1OperateType em1OperateType, byte blockIndex, byte[] content, byte autoStoreBym1)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (em1OperateType == null || content == null || content.length == 0)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[1 + 1 + 1 + content.length + 1];
        input[0] = em1OperateType.getOperateType();
        input[1] = blockIndex;
        input[2] = (byte) content.length;
        System.arraycopy(content, 0, input, 3, content.length);
        input[3 + content.length] = autoStoreBym1;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_M1_OPERATE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    
    /**
     * Payload is a 4-byte big-endian send length followed by the first sendLen bytes of the send
     * data. A reply of 4 bytes or more is read as a 4-byte length and data. The data is copied
     * into the caller's preallocated receive buffer and the receive length is set. An oversized
     * length gives BUFFER_TOO_SMALL rather than growing the buffer.
     */
    public int runApdu(PiccApduSend piccApduSend, PiccApduRecv piccApduRecv)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (piccApduSend == null || piccApduSend.getSendLen() == 0 || piccApduRecv == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[4 + piccApduSend.getSendLen()];
        int sendLen = piccApduSend.getSendLen();
        byte[] len = Convert.intToByteArray(sendLen, Convert.EEndian.BIG_ENDIAN);
        System.arraycopy(len, 0, input, 0, 4);
        System.arraycopy(piccApduSend.getSendData(), 0, input, 4, piccApduSend.getSendLen());
        
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_CMD_EXCHANGE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        if (recvFrame.getData() != null && recvFrame.getData().length >= 4)
        {
            byte[] dataLen = new byte[4];
            System.arraycopy(recvFrame.getData(), 0, dataLen, 0, 4);
            int recvDataLen = Convert.intFromByteArray(dataLen, 0, Convert.EEndian.BIG_ENDIAN);
            Logger.logInfo("recvDataLen:" + recvDataLen);
            
            
            if (recvDataLen < 0 || recvDataLen > recvFrame.getData().length - 4)
                return ResponseCode.DATA_ERROR;
            
            if (recvDataLen > piccApduRecv.getRecvData().length)
                return ResponseCode.BUFFER_TOO_SMALL;
            
            piccApduRecv.setRecvLen(recvDataLen);
            System.arraycopy(recvFrame.getData(), 4, piccApduRecv.getRecvData(), 0, recvDataLen);
        }
        
        return recvFrame.getLength();
    }
    
    
    /**
     * Sends the detect mode byte. Only a reply longer than 3 bytes is parsed into piccCardInfo;
     * shorter replies leave it unchanged.
     */
    public int detectPicc(EDetectMode detectMode, PiccCardInfo piccCardInfo)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (detectMode == null || piccCardInfo == null)
            return ResponseCode.PARAM_ERROR;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_DETECT);
        byte[] inputMode = new byte[1];
        inputMode[0] = detectMode.getDetectMode();
        
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), inputMode);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        if (recvFrame.getData() != null && recvFrame.getData().length > 3)
        {
            PayloadCodec.parsePiccInfo(recvFrame.getData(), piccCardInfo);
        }
        
        return recvFrame.getLength();
    }
    
    /**
     * Sends the removal mode and its argument byte.
     */
    public int removePicc(EPiccRemoveMode piccRemoveMode, byte arg)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (piccRemoveMode == null)
            return ResponseCode.PARAM_ERROR;
        
        byte[] input = new byte[2];
        input[0] = piccRemoveMode.getRemoveMode();
        input[1] = arg;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_REMOVE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), input);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    /**
     * Commands from here to isMagSwiped send no payload and return only the terminal's result
     * code.
     */
    public int closePicc()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_CLOSE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int openPicc()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_PICC_OPEN);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    
    /*********************************** MAG interface *****************************************/
    
    public int closeMag()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_MAG_CLOSE);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int openMag()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_MAG_OPEN);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int resetMag()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_MAG_RESET);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    public int isMagSwiped()
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_MAG_SWIPED);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        return recvFrame.getLength();
    }
    
    /**
     * Parses three consecutive track records. Each length byte is checked so that the next
     * record's two header bytes exist before they are read. Example: reply 00 02 a b 00 01 c 00 00
     * gives track1 [a, b], track2 [c] and an empty track3. A missing reply or non-zero code
     * returns the code with the tracks untouched.
     */
    public int readMagTracks(TrackData track1, TrackData track2, TrackData track3)
    {
        if (!isConnected())
            return ResponseCode.NOT_CONNECTED;
        
        if (track1 == null || track2 == null || track3 == null)
            return ResponseCode.PARAM_ERROR;
        
        CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_MAG_READ);
        Frame sendFrame = new Frame(ct.getMainCode(), ct.getSubCode(), null);
        Frame recvFrame = sendFrame(sendFrame, 20000);
        
        if (recvFrame.getData() == null || recvFrame.getLength() != 0)
            return recvFrame.getLength();
        
        // each track: 1 byte status, 1 byte length, then the track data
        if (recvFrame.getData().length < 2)
            return ResponseCode.DATA_ERROR;
        track1.setStatus(recvFrame.getData()[0]);
        // Length bytes are signed, so a value of 0x80 or more is negative and gives DATA_ERROR.
        int len1 = recvFrame.getData()[1];
        if (len1 < 0 || recvFrame.getData().length < 2 + len1 + 2)
            return ResponseCode.DATA_ERROR;
        byte[] trackData = new byte[len1];
        System.arraycopy(recvFrame.getData(), 2, trackData, 0, len1);
        track1.setTrackData(trackData);
        int offset = len1 + 2;
        
        track2.setStatus(recvFrame.getData()[offset]);
        int len2 = recvFrame.getData()[offset + 1];
        if (len2 < 0 || recvFrame.getData().length < offset + 2 + len2 + 2)
            return ResponseCode.DATA_ERROR;
        
        Logger.logInfo("track2Len:" + len2);
        trackData = new byte[len2];
        System.arraycopy(recvFrame.getData(), offset + 2, trackData, 0, len2);
        track2.setTrackData(trackData);
        offset += 2 + len2;
        
        track3.setStatus(recvFrame.getData()[offset]);
        int len3 = recvFrame.getData()[offset + 1];
        if (len3 < 0 || recvFrame.getData().length < offset + 2 + len3)
            return ResponseCode.DATA_ERROR;
        trackData = new byte[len3];
        System.arraycopy(recvFrame.getData(), offset + 2, trackData, 0, len3);
        track3.setTrackData(trackData);
        
        return recvFrame.getLength();
    }
    

}
