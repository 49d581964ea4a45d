/*
 * Carries request frames to a POS terminal over one of four static channels and hands back its
 * replies. init picks the channel and starts one background thread that reassembles "MF"-prefixed
 * frames. Frames whose id byte follows MessageRequest.sendId go into messageQueue; any other frame
 * is dispatched at once to Controler listeners. transact encodes a request, writes it in chunks
 * and polls that queue until a matching reply, a cancel, a disconnect or the timeout, while send
 * writes without waiting. All state is static, and replies are only queued once init has started
 * the receive thread.
 */
package com.dorvafen.message;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.audio.AudioRecordHelper;
import com.mf.mpos.message.comm.AudioComm;
import com.mf.mpos.message.comm.BleComm;
import com.mf.mpos.message.comm.CommBluetooth;
import com.mf.mpos.message.comm.CommChannel;
import com.mf.mpos.message.comm.CommUsbHid;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.util.Misc;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 通信：发送消息，接收回复，提供给上层接口。
 */
public class MessageComm {

    /**
     * Largest chunk sendAndReceive writes at once; a 600-byte frame goes out as 256, 256 and 88
     * bytes, with a 100 ms pause after each full chunk.
     */
    private static final int MAX_SEGMENT = 256; // 控制消息分片大小。

    public static String TAG = "MessageComm";

    /**
     * One instance per transport lives for the whole process; init only changes which one
     * currentComm points to.
     */
    public static CommChannel bluetoothComm = new CommBluetooth();
    public static CommChannel audioComm = new AudioComm();
    public static CommChannel bleComm = new BleComm();
    public static CommChannel hidComm = new CommUsbHid();
    /**
     * Channel used by every read, write, open and close in this class; it stays on Bluetooth until
     * init is called with another mode.
     */
    public static CommChannel currentComm = bluetoothComm;

    /**
     * Set once currentComm has been attached to a context; destroy clears it so the next init
     * attaches again.
     */
    public static boolean initialized = false;
    public static Context context = null;
    /**
     * Application context of the last context passed to init.
     */
    public static Context appContext = null;

    /**
     * Background receive thread; init only starts a new one while this is null, and destroy sets
     * it back to null after joining.
     */
    private static Thread worker = null;

    /**
     * Loop condition of the receive thread; destroy sets it and init clears it just before
     * starting a new thread.
     */
    private static boolean stopped = false;

    /**
     * A runnable to receive data from the current comm channel in order to decode
     * and save into queue.
     */
    private static Runnable receiveRunnable = new Runnable() {

        // Reassembles frames across loop passes: recvOffset counts the bytes of the current frame
        // already in readBuffer and recvLen is the full frame size once the length field is known,
        // so a frame split over several reads is completed on later passes.
        @Override
        public void run() {

            // Holds one frame at a time; a frame claiming more than 4096 bytes is dropped by the
            // length check below.
            byte[] readBuffer = new byte[4096];

            Log.w(TAG, "recv runnable ");
            int recvOffset = 0;
            int recvLen = 0;
            // Runs until destroy; while the channel is closed each pass only sleeps 10 ms.
            while (!isStopped()) {
                if (currentComm.isOpen()) {
                    try {
                        if (currentComm.available() > 0) {
                            boolean isid = true;
                            // 帧头 "MF"
                            if (recvOffset == 0) {
                                // Hunts for the 'M','F' header one byte at a time; any other byte,
                                // or an 'M' not followed by 'F', is consumed and lost, so the
                                // stream resynchronises on the next header.
                                if (currentComm.readData(readBuffer, 0, 1) == 1
                                        && readBuffer[0] == 'M') {
                                    if (currentComm.readData(readBuffer, 1, 1) == 1
                                            && readBuffer[1] == 'F') {
                                        recvLen = 0;
                                        recvOffset = 2;
                                    }
                                }
                            }
                            if (recvOffset >= 2 && recvOffset < 4) {
                                // Reads whatever is still missing of the two length bytes; a short
                                // read leaves recvOffset at 2 or 3 and the rest is read on a later
                                // pass.
                                int nlen = 4 - recvOffset; // 长度域 2个字节
                                nlen = currentComm.readData(readBuffer, recvOffset, nlen);
                                recvOffset += nlen;

                                if (recvOffset == 4) {
                                    // The length is two BCD bytes forming a four-digit decimal
                                    // count: 0x01 0x23 reads as 1*100+23 = 123 data bytes, so the
                                    // whole frame is 123+6 = 129 bytes with header, length and the
                                    // two trailing bytes.
                                    if (isBcdByte(readBuffer[2]) && isBcdByte(readBuffer[3])) {
                                        String hl = String.format("%02X", readBuffer[2] & 0xFF);
                                        String ll = String.format("%02X", readBuffer[3] & 0xFF);
                                        int hInt = Integer.parseInt(hl);
                                        int lInt = Integer.parseInt(ll);

                                        recvLen = 100 * hInt + lInt;
                                        recvLen = recvLen + 2 + 2 + 1 + 1; // 数据域长度加起始长度域，结尾校验位
                                    }
                                    // A non-BCD length leaves recvLen at the 0 set when the header
                                    // was found, so it also lands here and the header search
                                    // starts over.
                                    if (recvLen <= 4 || recvLen > readBuffer.length) {
                                        // 长度域无效，丢弃该帧并重新寻找帧头
                                        recvOffset = 0;
                                        recvLen = 0;
                                    }
                                }
                            }
                            if (recvOffset >= 4) {
                                // Asks only for the bytes still missing from this frame, so bytes
                                // of the next frame stay in the channel.
                                recvOffset += currentComm.readData(readBuffer, recvOffset, recvLen - recvOffset);
                                if (recvOffset == recvLen) {
                                    // Byte 7 must equal MessageRequest.sendId+1 for the frame to
                                    // be the reply to the last request; for sendId 127 that would
                                    // be 128, which no byte can hold, so the id wraps and 0 is
                                    // accepted instead.
                                    isid = MessageRequest.sendId + 1 == readBuffer[7];
                                    if (MessageRequest.sendId == 127 && readBuffer[7] == 0) {
                                        isid = true;
                                    }
                                    Log.w(TAG, "MessageSend.ID:" + MessageRequest.sendId);
                                    Log.w(TAG, "isid:" + isid);
                                    if (isid) {
                                        // The frame is copied out because readBuffer is reused for
                                        // the next frame.
                                        MessageComm.QueuedMessage msg = new MessageComm.QueuedMessage();
                                        msg.data = new byte[recvOffset];
                                        msg.length = recvOffset;
                                        Misc.memcpy(msg.data, readBuffer, recvOffset);
                                        Log.w(TAG, "queueMessage data:" + msg.length);
                                        getMessageQueue().add(msg);
                                    } else {
                                        // Frames with any other id are not replies to the pending
                                        // request; they are handled here on the receive thread and
                                        // never queued.
                                        handleResponse(readBuffer, recvOffset);
                                    }
                                    // Reset only after a complete frame, ready to look for the
                                    // next header.
                                    recvOffset = 0;
                                    recvLen = 0;
                                }
                            }

                        } else {
                            // Nothing to read: waits 10 ms here and another 10 ms at the end of
                            // the pass before polling again.
                            Thread.sleep(10);
                        }
                    } catch (Exception ee) {
                        // A read failure keeps recvOffset, so a partly received frame resumes
                        // after the 300 ms pause.
                        Log.e(TAG, "socket read fail." + ee.getMessage());
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                Misc.Sleep(10);
            } // end while()
        }

        // Dispatches by command code: 0x1DAB carries text decoded as GBK that is only logged and
        // never hex-traced, 0x800A passes one level byte to Controler.onstep, 0x9015 passes two
        // bytes to Controler.waitEvnet, and any other code is dropped.
        public void handleResponse(byte[] recvBuf, int recvLen) {
            MessageResponse messageResponse = new MessageResponse(recvBuf, recvLen);
            int cmdCode = messageResponse.getCommand();
            if (cmdCode != 0x1DAB) {
                Misc.traceHex(TAG, "handlerecv:", recvBuf, recvLen);
            }
            switch (cmdCode) {
                case 0x1DAB: {
                    byte[] output = messageResponse.getData();
                    Log.v("Terminal", new String(output, Charset.forName("GBK")));
                    break;
                }
                case 0x800A: {
                    byte level = messageResponse.readByte();
                    ReadCardParam.onStepListener onstep = Controler.onstep;
                    if (onstep != null)
                        onstep.onStep(level);
                    break;
                }
                case 0x9015:
                    if (Controler.waitEvnet != null) {
                        // Parsed again and read from its start: the first byte is the event and
                        // the second its parameter, both passed on as 0 to 255.
                        MessageResponse eventResponse = new MessageResponse(recvBuf, recvLen);
                        byte cmd = eventResponse.readByte();
                        byte param = eventResponse.readByte();
                        Controler.waitEvnet.onEvent(cmd & 0xff, param & 0xff);
                    }
                    break;
            }
        }

    };

    /**
     * True when both nibbles are 0 to 9, e.g. 0x23 passes and 0x2A fails; used to reject length
     * fields that are not BCD.
     */
    private static boolean isBcdByte(byte value) {
        return ((value >> 4) & 0x0F) <= 9 && (value & 0x0F) <= 9;
    }

    /**
     * Writes a frame without waiting for a reply, in 128-byte chunks with a 100 ms pause after
     * each full chunk, giving up after 10 s; returns the length written, SENDERROR (-2) if not all
     * bytes went out, or OTHERERROR (-7) on an exception. It shares the class lock with
     * sendAndReceive, so two frames never interleave on the channel.
     */
    public static synchronized int sendData(byte[] sendBuf, int sendLen) {
        int nlen = 0;
        try {
            currentComm.clearQueue();
            long starttime = System.currentTimeMillis();

            while (nlen < sendLen
                    && (System.currentTimeMillis() - starttime) < 10000) {
                int l = sendLen - nlen;
                if (l > 128) {
                    l = currentComm.writeData(sendBuf, nlen, 128);
                    Misc.Sleep(100);
                } else
                    l = currentComm.writeData(sendBuf, nlen, l);
                nlen += l;
            }
            if (nlen == sendLen) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                if (Controler.openlog)
                    Misc.traceHex(TAG, "MFM60SEND(" + formatter.format(new Date())
                            + "):", sendBuf, sendLen);
                return nlen;
            }
            return CommError.SENDERROR.toInt();
        } catch (Exception e) {
            e.printStackTrace();
            return CommError.OTHERERROR.toInt();
        }
    }

    /**
     * 发送并接收回复。
     */
    public static synchronized int sendAndReceive(byte[] sendBuf, int sendLen, byte[] recvBuf,
                                                  int timeout) {
        int nlen = 0;

        // Clears any earlier cancel so only a cancel raised during this exchange ends the wait.
        setCancelled(false);
        try {
            currentComm.clearQueue();
            long starttime = System.currentTimeMillis();
            long blockstarttime = System.currentTimeMillis();
            // blockstarttime is never reset, so the 10 s limit covers the whole write rather than
            // each chunk; a write that returns 0 is retried until then.
            while (nlen < sendLen
                    && ((System.currentTimeMillis() - blockstarttime) < 10000)) {
                // 分多次写入
                int l = sendLen - nlen;
                if (l > MAX_SEGMENT) {
                    l = currentComm.writeData(sendBuf, nlen, MAX_SEGMENT);
                    Misc.Sleep(100);
                } else
                    l = currentComm.writeData(sendBuf, nlen, l);
                nlen += l;
            }
            // Only a fully written frame is followed by waiting for the reply.
            if (nlen == sendLen) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                if (Controler.openlog)
                    Misc.traceHex(TAG, "MFM60SEND(" + formatter.format(new Date())
                            + "):", sendBuf, sendLen);
                // 等待对方回复
                nlen = waitForResponse(timeout, recvBuf);
                // nlen now holds either the reply length or a negative CommError code from
                // waitForResponse; only a positive length is traced.
                if (nlen > 0) {
                    if (Controler.openlog)
                        Misc.traceHex(TAG, "MFM60RECV("
                                + formatter.format(new Date()) + "):", recvBuf,
                                nlen);
                }
                long tce = System.currentTimeMillis() - starttime;
                // Logs elapsed ms and bytes per second over both directions: 20 bytes sent and 30
                // received in 100 ms give d=500; Math.max keeps the divisor at least 1 when less
                // than 1 ms has passed.
                String ss = String.format("t=%d sendlen=%d recvlen=%d  d= %d ", tce, sendLen, nlen, (sendLen + nlen) * 1000 / Math.max(1, tce));
                ss += " mRecvHeaderData=" + AudioRecordHelper.frameReady;
                Log.w(TAG, ss);
                // Returned unchanged, so callers get either the reply length or the negative code.
                return nlen;
            }
            return CommError.SENDERROR.toInt();
        } catch (Exception e) {
            e.printStackTrace();
            return CommError.OTHERERROR.toInt();
        }
    }

    /**
     * SENDERROR and DISCONNECTERROR both become CONNDISCONNECT, and every other value, including
     * OTHERERROR and positive lengths, becomes OTHERERR.
     */
    public static CommEnum.COMMRET toCommEnum(int code) {

        if (code == CommError.CONNECTERROR.toInt()) {
            return CommEnum.COMMRET.CONNFAIL;
        } else if (code == CommError.SENDERROR.toInt()) {
            return CommEnum.COMMRET.CONNDISCONNECT;
        } else if (code == CommError.RECVTIMEOUTERROR.toInt()) {
            return CommEnum.COMMRET.TIMEOUT;
        } else if (code == CommError.USERCANCELERROR.toInt()) {
            return CommEnum.COMMRET.CANCEL;
        } else if (code == CommError.DISCONNECTERROR.toInt()) {
            return CommEnum.COMMRET.CONNDISCONNECT;
        } else
            return CommEnum.COMMRET.OTHERERR;
    }

    /**
     * 等待对方回复。
     */
    private static int waitForResponse(int waitingTime, byte[] recvBuf) {
        // Polls messageQueue every 10 ms until a reply with the expected id arrives, waitingTime
        // milliseconds pass, cancelled is set or the channel closes.
        long starttime = System.currentTimeMillis(); // 超时时间

        while (((System.currentTimeMillis() - starttime) < waitingTime) && !cancelled && currentComm.isOpen()) {
            if (!getMessageQueue().isEmpty()) {
                MessageComm.QueuedMessage msg = (MessageComm.QueuedMessage) getMessageQueue().poll();

                // The id is checked again because the queue can still hold replies to earlier
                // requests; such a message is copied into recvBuf but discarded, and polling goes
                // on.
                boolean isid = (MessageRequest.sendId + 1 == msg.data[7]);
                Misc.memcpy(recvBuf, msg.data, msg.length);
                if (MessageRequest.sendId == 127 && msg.data[7] == 0) {
                    isid = true;
                }
                if (isid) {
                    return msg.length;
                }
            }
            Misc.Sleep(10);
        }

        Log.d(TAG, "ReceiveData_wait isCancel:" + cancelled);
        // When several end conditions hold, cancel wins over disconnect and disconnect over
        // timeout, giving -4, then -5, then -3.
        if (cancelled)
            return CommError.USERCANCELERROR.toInt();
        else if (!currentComm.isOpen()) {
            return CommError.DISCONNECTERROR.toInt();
        }
        return CommError.RECVTIMEOUTERROR.toInt();
    }

    /**
     * Negative codes returned by the send and receive methods, so they never collide with a
     * positive byte count.
     */
    public enum CommError {
        CONNECTERROR(-1), SENDERROR(-2), RECVTIMEOUTERROR(-3), USERCANCELERROR(
                -4), DISCONNECTERROR(-5), OTHERERROR(-7);

        private int code;

        CommError(int i) {
            this.code = i;
        }

        public int toInt() {
            return code;
        }

    }

    /**
     * volatile so a change made by another thread is seen by the loop in waitForResponse; connect
     * and sendAndReceive clear it.
     */
    public static volatile boolean cancelled = false;

    /**
     * 绑定context，设置收发通道，开启工作线程（接收）。
     */
    public static void init(Context ctx, CommEnum.CONNECTMODE connectMode) {
        // Calling it again with the same context and mode only refreshes appContext; a new context
        // or a new mode first calls destroy, which stops the receive thread and flushes the old
        // channel.
        Log.w(TAG, "init " + ctx.toString() + " " + connectMode.name());
        if (context != ctx) {
            destroy();
            context = ctx;
        }

        if (context != null)
            appContext = context.getApplicationContext();
        // The switch comes after destroy so the flush goes to the channel being left.
        if (getConnectMode() != connectMode) {
            destroy();
            // BLUETOOTH, AUDIO and HID select their own channels; any other mode falls back to
            // BLE.
            currentComm = connectMode == CommEnum.CONNECTMODE.BLUETOOTH ? bluetoothComm
                    : (connectMode == CommEnum.CONNECTMODE.AUDIO ? audioComm : (connectMode == CommEnum.CONNECTMODE.HID?hidComm:bleComm));
        }
        // Only the first init after a destroy attaches the channel to the context.
        if (!initialized) {
            Log.w(TAG, "comm.init " + ctx.toString() + " " + connectMode.name());
            currentComm.attach(ctx);
            initialized = true;
        }

        // destroy nulls worker, so a fresh thread is started here after any reset.
        if (worker == null) {
            worker = new Thread(receiveRunnable);
            stopped = false;
            worker.start();
        }
    }

    public static CommEnum.CONNECTMODE getConnectMode() {
        // Derived from the channel's class rather than stored: a channel that is not BLE, audio or
        // HID reports BLUETOOTH.
        CommEnum.CONNECTMODE connectMode = (currentComm instanceof BleComm) ? CommEnum.CONNECTMODE.BLE
                : ((currentComm instanceof AudioComm?CommEnum.CONNECTMODE.AUDIO: ((currentComm instanceof CommUsbHid)?CommEnum.CONNECTMODE.HID:CommEnum.CONNECTMODE.BLUETOOTH)));
        return connectMode;
    }

    public static void setCancelled(boolean isCancel) {
        cancelled = isCancel;
    }

    /**
     * 连接设备。
     */
    public static boolean connect(String address) {
        boolean started;

        cancelled = false;
        long start = System.currentTimeMillis();
        // open runs on the calling thread; only its result and the time it took are logged.
        started = currentComm.open(address);
        Log.d(TAG, "comm.connect(address) = ret:" + started);
        long spend = System.currentTimeMillis() - start;
        Log.d(TAG, "comm.connect(address) = " + spend);
        return started;
    }

    /**
     * Stops the receive thread and blocks until it leaves its loop, which it checks once per pass,
     * then flushes the channel; the channel is not closed and the context and mode are kept.
     */
    public static void destroy() {
        Log.w(TAG, "destory " + getConnectMode().name());
        try {
            stopped = true;
            if (worker != null) {
                worker.join();
                worker = null;
            }
            currentComm.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Forces the next init to attach the channel again.
        initialized = false;
    }

    /**
     * Single attempt with a 5000 ms reply timeout.
     */
    public static MessageResponse transact(MessageRequest messageRequest) {
        return transact(messageRequest, 5000);
    }

    /**
     * Repeats the exchange only while it ends in TIMEOUT, for at most tryCount attempts, and
     * returns the last response; any other result ends the loop at once. With tryCount 0 or less
     * nothing is sent and null is returned.
     */
    public static MessageResponse transact(MessageRequest messageRequest, int timeout, int tryCount) {
        MessageResponse messageResponse = null;
        while (tryCount > 0) {
            messageResponse = transact(messageRequest, timeout);
            if (messageResponse.getCommRet() == CommEnum.COMMRET.TIMEOUT) {
                tryCount--;
                Log.w(TAG, "blue_comm_prc TIMEOUT trycount " + tryCount);
            } else {
                break;
            }
        }
        return messageResponse;
    }

    /**
     * Encodes the request, sends it, waits up to timeout ms and wraps either the reply bytes or
     * the negative code in a MessageResponse.
     */
    public static MessageResponse transact(MessageRequest messageRequest, int timeout) {

        Log.d(TAG, "blue_comm_prc timeout:" + timeout);
        // Without an open channel nothing is sent and a response built from -2, the SENDERROR
        // code, is returned.
        if (!isConnected()) {
            return new MessageResponse(null, -2);
        }
        byte sendBuf[] = new byte[4096];
        byte recvBuf[] = new byte[4096];
        int sendLen = 0;

        // A null request sends zero bytes, so the call only waits for whatever reply arrives.
        if (messageRequest != null) {
            sendLen = messageRequest.encode(sendBuf);
        }

        Log.d(TAG, "blue_comm_prc sendandrecv start");
        int nRet = sendAndReceive(sendBuf, sendLen, recvBuf, timeout);
        Log.d(TAG, "sendandrecv len:" + nRet);
        // A channel found closed while waiting also tears down the POS connection through
        // Controler.
        if (nRet == CommError.DISCONNECTERROR.toInt()) {
            Log.w(TAG, "TRANSERROR.DISCONNECTERROR disconnectPos");
            Controler.disconnectPos();
        }
        Log.d(TAG, "blue_comm_prc sendandrecv end");
        MessageResponse messageResponse = new MessageResponse(recvBuf, nRet);
        Log.d(TAG, "MessageRecv ret.getCommRet():" + messageResponse.getCommRet());
        Log.d(TAG, "blue_comm_prc MessageRecv end");
        // 主动取消时复位设备
        if (messageResponse.getCommRet() == CommEnum.COMMRET.CANCEL) {
            Controler.ResetPos();
        }
        return messageResponse;
    }

    /**
     * Fire-and-forget: encodes and writes the request with no wait for a reply; a closed channel
     * makes it return silently.
     */
    public static void send(MessageRequest messageReponse) {
        if (!isConnected()) {
            return;
        }
        byte sendBuf[] = new byte[4096];
        int sendLen = 0;
        if (messageReponse != null)
            sendLen = messageReponse.encode(sendBuf);
        Log.d(TAG, "messageSend");
        int nRet = sendData(sendBuf, sendLen);
        if (nRet == CommError.DISCONNECTERROR.toInt()) {
            Log.w(TAG, "TRANSERROR.DISCONNECTERROR disconnectPos");
            Controler.disconnectPos();
        }
    }

    /**
     * Connected here means only that the current channel reports itself open.
     */
    public static boolean isConnected() {
        return currentComm.isOpen();
    }

    public static void disconnect() {
        currentComm.close();
    }

    public static boolean isStopped() {
        return stopped;
    }

    /**
     * The queue the receive thread fills and waitForResponse drains.
     */
    public static ConcurrentLinkedQueue getMessageQueue() {
        return messageQueue;
    }

    // 收到的数据放到一个队列中
    private static ConcurrentLinkedQueue<QueuedMessage> messageQueue = new ConcurrentLinkedQueue<>();

    /**
     * One received frame: data is an exact-size copy of it and length equals data.length.
     */
    public static class QueuedMessage {
        public byte[] data;
        public int length;
    }

}
