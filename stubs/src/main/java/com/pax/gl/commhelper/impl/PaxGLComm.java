// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.commhelper.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import com.pax.gl.commhelper.IBtScanner;
import com.pax.gl.commhelper.IComm;
import com.pax.gl.commhelper.ICommUsbHost;
import com.pax.gl.commhelper.exception.CommException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Makes the links to a terminal: Bluetooth (serial port profile), TCP, USB host and serial port.
 */
public class PaxGLComm {

    /** USB vendor id of PAX terminals. */
    public static final int PAX_VENDOR_ID = 0x2FB8;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static PaxGLComm instance;
    private final Context context;

    private PaxGLComm(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PaxGLComm getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new PaxGLComm(context);
        }
        return instance;
    }

    public IComm createBt(final String address) {
        return new StreamComm() {
            private BluetoothSocket socket;

            @Override
            void open() throws IOException {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter == null) {
                    throw new IOException("no Bluetooth");
                }
                socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                setStreams(socket.getInputStream(), socket.getOutputStream());
            }

            @Override
            void close() throws IOException {
                if (socket != null) {
                    socket.close();
                }
            }
        };
    }

    public IComm createTcpClient(final String ip, final int port) {
        return new StreamComm() {
            private Socket socket;

            @Override
            void open() throws IOException {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ip, port), connectTimeout);
                setStreams(socket.getInputStream(), socket.getOutputStream());
            }

            @Override
            void close() throws IOException {
                if (socket != null) {
                    socket.close();
                }
            }
        };
    }

    /** attr is "baud,data bits,parity,stop bits", set on the port by its driver. */
    public IComm createSerialPort(final String port, String attr) {
        return new StreamComm() {
            private FileInputStream in;
            private FileOutputStream out;

            @Override
            void open() throws IOException {
                in = new FileInputStream(port);
                out = new FileOutputStream(port);
                setStreams(in, out);
            }

            @Override
            void close() throws IOException {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        };
    }

    public ICommUsbHost createUsbHost() {
        return new UsbHostComm((UsbManager) context.getSystemService(Context.USB_SERVICE));
    }

    public IBtScanner getBtScanner() {
        return new BtScanner(context);
    }

    /** A link over a pair of streams; subclasses open and close the transport. */
    abstract static class StreamComm implements IComm {
        int connectTimeout = 10000;
        int sendTimeout = 10000;
        int recvTimeout = 500;
        private volatile EConnectStatus status = EConnectStatus.DISCONNECTED;
        private volatile boolean cancelled;
        private InputStream in;
        private OutputStream out;

        abstract void open() throws IOException;

        abstract void close() throws IOException;

        void setStreams(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        @Override
        public void connect() throws CommException {
            status = EConnectStatus.CONNECTING;
            try {
                open();
                status = EConnectStatus.CONNECTED;
            } catch (IOException | SecurityException e) {
                status = EConnectStatus.DISCONNECTED;
                throw new CommException(CommException.ERR_CONNECT, "connect failed: " + e.getMessage());
            }
        }

        @Override
        public void disconnect() throws CommException {
            status = EConnectStatus.DISCONNECTED;
            try {
                close();
            } catch (IOException e) {
                throw new CommException(CommException.ERR_DISCONNECT, "disconnect failed: " + e.getMessage());
            }
        }

        @Override
        public void send(byte[] data) throws CommException {
            if (status != EConnectStatus.CONNECTED) {
                throw new CommException(CommException.ERR_SEND, "not connected");
            }
            try {
                out.write(data);
                out.flush();
            } catch (IOException e) {
                status = EConnectStatus.DISCONNECTED;
                throw new CommException(CommException.ERR_SEND, "send failed: " + e.getMessage());
            }
        }

        @Override
        public byte[] recv(int expLen) throws CommException {
            if (status != EConnectStatus.CONNECTED) {
                throw new CommException(CommException.ERR_RECV, "not connected");
            }
            cancelled = false;
            long deadline = System.currentTimeMillis() + recvTimeout;
            try {
                while (in.available() <= 0) {
                    if (cancelled || System.currentTimeMillis() >= deadline) {
                        return new byte[0];
                    }
                    Thread.sleep(5);
                }
                byte[] buf = new byte[Math.min(expLen, in.available())];
                int n = in.read(buf);
                if (n < 0) {
                    status = EConnectStatus.DISCONNECTED;
                    throw new CommException(CommException.ERR_RECV, "link closed");
                }
                if (n < buf.length) {
                    byte[] part = new byte[n];
                    System.arraycopy(buf, 0, part, 0, n);
                    return part;
                }
                return buf;
            } catch (IOException e) {
                status = EConnectStatus.DISCONNECTED;
                throw new CommException(CommException.ERR_RECV, "recv failed: " + e.getMessage());
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return new byte[0];
            }
        }

        @Override
        public void reset() {
            try {
                if (in != null) {
                    while (in.available() > 0) {
                        in.skip(in.available());
                    }
                }
            } catch (IOException e) {
                // nothing left to drop
            }
        }

        @Override
        public void cancelRecv() {
            cancelled = true;
        }

        @Override
        public void setConnectTimeout(int timeoutMs) {
            connectTimeout = timeoutMs;
        }

        @Override
        public void setSendTimeout(int timeoutMs) {
            sendTimeout = timeoutMs;
        }

        @Override
        public void setRecvTimeout(int timeoutMs) {
            recvTimeout = timeoutMs;
        }

        @Override
        public EConnectStatus getConnectStatus() {
            return status;
        }
    }

    /** USB host link over the device's first interface with a bulk IN and a bulk OUT endpoint. */
    static class UsbHostComm implements ICommUsbHost {
        private final UsbManager usbManager;
        private UsbDevice device;
        private UsbDeviceConnection connection;
        private UsbEndpoint endpointIn;
        private UsbEndpoint endpointOut;
        private int sendTimeout = 10000;
        private int recvTimeout = 500;
        private volatile boolean cancelled;

        UsbHostComm(UsbManager usbManager) {
            this.usbManager = usbManager;
        }

        @Override
        public List<IUsbDeviceInfo> getPeerDevice() {
            List<IUsbDeviceInfo> list = new ArrayList<>();
            if (usbManager == null) {
                return list;
            }
            for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
                list.add(new IUsbDeviceInfo() {
                    @Override
                    public UsbDevice getDevice() {
                        return usbDevice;
                    }

                    @Override
                    public boolean isPaxDevice() {
                        return usbDevice.getVendorId() == PAX_VENDOR_ID;
                    }
                });
            }
            return list;
        }

        @Override
        public void setUsbDevice(UsbDevice device, Object interfaceInfo, int mode) {
            this.device = device;
        }

        @Override
        public void connect() throws CommException {
            if (device == null || usbManager == null) {
                throw new CommException(CommException.ERR_CONNECT, "no USB device chosen");
            }
            connection = usbManager.openDevice(device);
            if (connection == null) {
                throw new CommException(CommException.ERR_CONNECT, "USB device cannot be opened (permission?)");
            }
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                UsbEndpoint in = null;
                UsbEndpoint out = null;
                for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                    UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                    if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                            in = endpoint;
                        } else {
                            out = endpoint;
                        }
                    }
                }
                if (in != null && out != null && connection.claimInterface(usbInterface, true)) {
                    endpointIn = in;
                    endpointOut = out;
                    return;
                }
            }
            connection.close();
            connection = null;
            throw new CommException(CommException.ERR_CONNECT, "USB device has no bulk interface");
        }

        @Override
        public void disconnect() throws CommException {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }

        @Override
        public void send(byte[] data) throws CommException {
            if (connection == null || connection.bulkTransfer(endpointOut, data, data.length, sendTimeout) < 0) {
                throw new CommException(CommException.ERR_SEND, "USB send failed");
            }
        }

        @Override
        public byte[] recv(int expLen) throws CommException {
            if (connection == null) {
                throw new CommException(CommException.ERR_RECV, "not connected");
            }
            cancelled = false;
            byte[] buf = new byte[Math.max(expLen, endpointIn.getMaxPacketSize())];
            int n = connection.bulkTransfer(endpointIn, buf, buf.length, recvTimeout);
            if (cancelled || n <= 0) {
                return new byte[0];
            }
            byte[] part = new byte[n];
            System.arraycopy(buf, 0, part, 0, n);
            return part;
        }

        @Override
        public void reset() {
        }

        @Override
        public void cancelRecv() {
            cancelled = true;
        }

        @Override
        public void setConnectTimeout(int timeoutMs) {
        }

        @Override
        public void setSendTimeout(int timeoutMs) {
            sendTimeout = timeoutMs;
        }

        @Override
        public void setRecvTimeout(int timeoutMs) {
            recvTimeout = timeoutMs;
        }

        @Override
        public EConnectStatus getConnectStatus() {
            return connection != null ? EConnectStatus.CONNECTED : EConnectStatus.DISCONNECTED;
        }
    }

    /** Bluetooth discovery through the adapter's ACTION_FOUND broadcasts. */
    static class BtScanner implements IBtScanner {
        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private BroadcastReceiver receiver;
        private IBtScannerListener listener;

        BtScanner(Context context) {
            this.context = context;
        }

        @Override
        public void start(IBtScannerListener scannerListener, int timeoutSec) {
            stop();
            listener = scannerListener;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null || listener == null) {
                        return;
                    }
                    listener.onDiscovered(new IBtDevice() {
                        @Override
                        public String getName() {
                            try {
                                return device.getName();
                            } catch (SecurityException e) {
                                return null;
                            }
                        }

                        @Override
                        public String getIdentifier() {
                            return device.getAddress();
                        }
                    });
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
            try {
                BluetoothAdapter.getDefaultAdapter().startDiscovery();
            } catch (SecurityException e) {
                // discovery not allowed: only devices announced by others are reported
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IBtScannerListener l = listener;
                    stop();
                    if (l != null) {
                        l.onFinished();
                    }
                }
            }, timeoutSec * 1000L);
        }

        @Override
        public void stop() {
            handler.removeCallbacksAndMessages(null);
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
                try {
                    BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                } catch (SecurityException e) {
                    // not discovering
                }
            }
            listener = null;
        }
    }
}
