/*
 * Acts as the client side of a bound Android service link. It launches the server's activity,
 * binds to its service, then sends a connect command and reports the outcome as an int code. Each
 * command is serialized, framed by CommUtils and sent through the binder by transmit. The reply's
 * length and LRC are checked before it is parsed into a Frame. sendCommand runs every transmit on
 * one shared single-thread executor, so commands go out one at a time, each with a bounded wait.
 * The connection callbacks set and clear the service reference, and every command path checks that
 * reference first. Service reports reach whichever of the two listeners was set last.
 */
package com.tortebex.easylink.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.aidl.ClientInfo;
import com.tortebex.easylink.aidl.IEasyService;
import com.tortebex.easylink.aidl.IReportCallback;
import com.tortebex.easylink.protocol.CommandTable;
import com.tortebex.easylink.protocol.Frame;
import com.tortebex.easylink.common.CommUtils;
import com.tortebex.easylink.common.Logger;
import com.tortebex.easylink.common.ReportHandler;
import com.tortebex.easylink.listener.IReportListener;
import com.tortebex.easylink.listener.IReportStatusListener;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class EasyServiceClient {
    /**
     * This is a lazily created singleton, so the Context passed on the first getInstance call is
     * the one kept for binding and activity launches.
     */
    private static EasyServiceClient instance;
    /**
     * Being static and single-threaded, it runs all transmit calls in the process one after
     * another.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context context;
    /**
     * onServiceConnected sets this field, and disconnection or unbindService clears it. Null means
     * no service is available.
     */
    private IEasyService service;
    private ServiceConnection serviceConnection;
    private ClientInfo clientInfo;

    private IReportListener reportListener;
    private IReportStatusListener reportStatusListener;

    private EasyServiceClient(Context context) {
        this.context = context;
        this.clientInfo = new ClientInfo();
        this.clientInfo.setPackageName(context.getPackageName());
        this.clientInfo.setAppName(context.getPackageName());
    }

    /**
     * The check here is unsynchronized, then createInstance checks again under the class lock, so
     * only one instance is ever created.
     */
    public static EasyServiceClient getInstance(Context context) {
        if (instance == null) {
            createInstance(context);
        }
        return instance;
    }

    public class ServiceConnectionImpl implements ServiceConnection {

        private ServiceConnectionImpl() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // bindAndConnect polls this field to learn that the binding has completed.
            EasyServiceClient.this.service = IEasyService.ServiceStub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EasyServiceClient.this.service = null;
        }
    }

    private static synchronized void createInstance(Context context) {
        if (instance == null) {
            instance = new EasyServiceClient(context);
        }
    }

    /**
     * Returns an empty Frame instead of null when the packet is empty, the remote call throws, or
     * the reply fails its checks.
     */
    private Frame transmit(Frame frameCmd) {
        byte[] res = null;
        Frame fr = new Frame();
        byte[] cmdPkt = frameCmd.toBytes();
        if (cmdPkt != null && cmdPkt.length > 0) {
            Logger.logInfo(Convert.bcdToStr(cmdPkt));
            byte[] pkt = CommUtils.packFrame(cmdPkt);
            try {
                res = service.sendData(clientInfo, pkt);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // response layout: 2-byte big-endian length, frame, 1-byte LRC
            if (res != null && res.length > 3) {
                byte[] frmSize = new byte[2];
                System.arraycopy(res, 0, frmSize, 0, frmSize.length);
                short size = Convert.shortFromByteArray(frmSize, 0, Convert.EEndian.BIG_ENDIAN);
                byte[] frm = new byte[res.length - 3];
                System.arraycopy(res, 2, frm, 0, res.length - 3);
                // The LRC is the XOR of the two length bytes and every frame byte, and it must
                // equal the last byte. For reply 00 02 AA BB 13, size is 2, the frame is AA BB,
                // and 00^02^AA^BB = 0x13, which matches.
                byte lrc = (byte) (frmSize[0] ^ frmSize[1]);
                for (int i = 0; i < frm.length; i++) {
                    lrc ^= frm[i];
                }
                byte recvLrc = res[res.length - 1];
                if (size == frm.length && lrc == recvLrc) {
                    Logger.logInfo(Convert.bcdToStr(frm));
                    fr.parseRaw(frm);
                }
            }
        }
        return fr;
    }

    private void unbindService() {
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
                Logger.logException(e);
            }
            // The connection is dropped even if unbinding threw, so a repeated call skips the
            // unbind step.
            serviceConnection = null;
        }
        this.service = null;
    }

    /**
     * Returns 9002 when the service intent is not found or the time budget runs out. Otherwise it
     * returns the code from the connect command.
     */
    public int bindAndConnect(int timeoutMs) {
        Intent intent = CommUtils.findServiceIntent(this.context, "com.pax.easylinkserver.EasyService");
        if (intent == null) {
            return 9002;
        }

        Intent lanchService = new Intent();
        lanchService.setClassName("com.pax.easylinkserver", "com.pax.easylinkserver.service.ServiceActivity");
        lanchService.setFlags(0x10000000);
        this.context.startActivity(lanchService);

        this.serviceConnection = new ServiceConnectionImpl();

        long bt = System.currentTimeMillis();

        boolean ret;
        long et;
        // bindService is retried once a second until it succeeds or timeoutMs elapses. If time
        // runs out first, ret stays false.
        while (true) {
            ret = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            et = System.currentTimeMillis();
            if (ret || et - bt > timeoutMs) {
                break;
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.logErrorWithCause("", e);
            }
        }

        // Time spent binding comes out of the budget. For example, 10000 ms with 3000 ms spent
        // binding leaves 7000 ms.
        timeoutMs -= (et - bt);

        bt = System.currentTimeMillis();
        int errorCode = 9002;
        // Polls every 500 ms until onServiceConnected has set the service, or the remaining budget
        // runs out.
        while (true) {
            et = System.currentTimeMillis();
            if (et - bt > timeoutMs) {
                return 9002;
            }
            if (this.service != null) {
                // The waiting time is subtracted again, so the connect command gets only what
                // remains of the caller's timeout.
                timeoutMs -= (et - bt);
                if (timeoutMs < 0) {
                    return 9002;
                }
                // If binding never reported success, the default 9002 is returned even when a
                // service reference exists.
                if (ret) {
                    final CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_COMM_CONNECT);
                    Frame frC = sendCommand(new Frame(ct.getMainCode(), ct.getSubCode()), timeoutMs);
                    if (frC == null) {
                        errorCode = 9006;
                    } else {
                        // The status code is read from the frame's length field. Code 1005 tears
                        // the link down again through disconnect.
                        errorCode = frC.getLength();
                        if (errorCode == 1005) {
                            disconnect();
                        }
                    }
                }
                return errorCode;
            }

            try {
                Thread.sleep(500);
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
    }

    /**
     * Never returns null, and each failure comes back as a Frame whose length holds the code: 9004
     * when no live service exists, 9001 for a null frame, 3007 when the wait fails.
     */
    public Frame sendCommand(final Frame frame, final long timeout) {
        final Frame frRe = new Frame();
        int failCode = 0;
        if (this.service == null || !this.service.asBinder().isBinderAlive()) {
            failCode = 9004;
            frRe.setLength(failCode);
            return frRe;
        }
        if (frame == null) {
            failCode = 9001;
            frRe.setLength(failCode);
            return frRe;
        }
        // execute wraps transmit so that the worker thread's result is a Frame, which get below
        // casts back.
        FutureTask ft = new FutureTask(new Callable() {
            public Frame execute() {
                return transmit(frame);
            }

            @Override
            public Object call() {
                return execute();
            }
        });

        executor.execute(ft);
        try {
            // The wait allows 150000 ms beyond the caller's timeout. On any failure, cancel(true)
            // interrupts the executor thread running transmit.
            Frame result = (Frame) ft.get(timeout + 150000L, TimeUnit.MILLISECONDS);
            return result;
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Logger.logError(e.toString());
            ft.cancel(true);
            Frame res = new Frame();
            res.setLength(3007);
            return res;
        }
    }

    /**
     * Setting one listener clears the other, so reports go to just one of them. Registration
     * reaches the service only if it is already bound and alive.
     */
    public void setReportListener(IReportListener listener) {
        this.reportListener = listener;
        this.reportStatusListener = null;
        registerReportCallback();
    }

    public void setReportStatusListener(IReportStatusListener listener) {
        this.reportListener = null;
        this.reportStatusListener = listener;
        registerReportCallback();
    }

    private void registerReportCallback() {
        if (this.service != null && this.service.asBinder().isBinderAlive()) {
            try {
                this.service.registerReportCallback(reportCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterReportCallback() {
        if (this.service != null && this.service.asBinder().isBinderAlive()) {
            try {
                this.service.unregisterReportCallback(reportCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service about this client's package info. An exception, or having no live binder,
     * counts as not connected.
     */
    public boolean isConnected() {
        boolean ret = false;
        if (this.service != null && this.service.asBinder().isBinderAlive()) {
            try {
                ret = this.service.isConnected(this.clientInfo);
            } catch (Exception e) {
                Logger.logErrorWithCause("", e);
            }
        }
        return ret;
    }

    /**
     * If not connected, it only unbinds and returns 9004. Otherwise it sends the disconnect
     * command with a 5000 ms timeout, then unbinds whatever the result.
     */
    public int disconnect() {
        if (!isConnected()) {
            unbindService();
            return 9004;
        }
        final CommandTable ct = CommandTable.getCommandMap().get(CommandTable.CommandType.CMD_COMM_DISCONNECT);
        Frame frC = sendCommand(new Frame(ct.getMainCode(), ct.getSubCode()), 5000L);
        unbindService();
        return frC.getLength();
    }

    /**
     * The service calls this for each report. The general listener is tried before the status
     * listener, and with neither set the reply is an empty array.
     */
    public IReportCallback reportCallback = new IReportCallback.ReportCallbackStub() {
        @Override
        public byte[] onReport(byte[] data) {
            if (data != null) {
                Logger.logInfo("pos reported:" + new String(data));
            }
            if (EasyServiceClient.this.reportListener != null) {
                return EasyServiceClient.this.reportListener.onReport(data);
            }
            if (EasyServiceClient.this.reportStatusListener != null) {
                return ReportHandler.handleReport(EasyServiceClient.this.reportStatusListener, data);
            }
            return new byte[0];
        }
    };
}
