/*
 * Drives a serially connected device through one shared channel. connect opens the transport and
 * starts a reader thread, after which callers write requests and poll fields that the reader
 * fills. The reader turns one-byte status reports into the volatile state and the transaction
 * flag, and turns framed replies into a DeviceResult left in pendingResult. sendCommand,
 * setTimeout and queryState each set state to null, write, and then wait for the reader's next
 * report. The busy, transactionPending and cancelRequested flags keep these calls and
 * cancelCommand from overlapping, and disconnect stops the reader before closing the transport.
 */
package com.newland.device;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.newland.device.util.ByteUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DeviceChannel {
    private static final String TAG = "g";
    private static final boolean DEBUG = false;
    private static final long DEFAULT_TIMEOUT_SECONDS = 3;
    /**
     * Only a fallback: setTimeout passes values up to 3600 seconds through unchanged, so this is
     * not an upper bound on what is sent.
     */
    private static final int MAX_TIMEOUT_SECONDS = 15 * 60;// 最大超时15分钟

    private static final int SIZE_FLAG = 1;
    private static final int READ_FLAG = 1 + 1;
    private static final int WRITE_FLAG = 1 + 1;
    private static final int CLOSE_FLAG = 1;
    private static final int RESET_FLAG = READ_FLAG;

    // 代表开始
    private static final byte[] STX_BYTES = new byte[]{2};

    /**
     * Only its length is used here, to size the abort field of a reply frame and to work out the
     * message length.
     */
    private static final byte[] ABORT_BYTES = new byte[]{47};

    // 代表结束
    private static final byte[] ETX_BYTES = new byte[]{3};
    private static final int STX_LENGTH = STX_BYTES.length;
    private static final int ABORT_LENGTH = ABORT_BYTES.length;
    private static final int ETX_LENGTH = ETX_BYTES.length;

    /**
     * A reply whose message starts with these two bytes is an intermediate part; the reader marks
     * it CONTINUE, and sendCommand hands it to the listener instead of returning.
     */
    private static final byte[] CONTINUE_BYTES = new byte[]{0x30, 0x38};
    /**
     * Last status reported by the reader thread; null means a request was just written and its
     * status has not arrived yet. Because isConnected rejects only three specific states, null
     * counts as connected.
     */
    private volatile ConnectionState state = ConnectionState.DIS_CONNECTED;
    /**
     * Single instance for the process; later getInstance calls keep the context of the first call.
     */
    private static DeviceChannel instance = null;

    private Transport transport = null;

    private Context context = null;
    private ReaderThread readerThread;
    private boolean initialized = false;
    /**
     * Handoff slot from the reader thread to sendCommand. The reader stores each parsed frame here
     * and sendCommand takes and clears it; a new frame overwrites one that has not been taken.
     */
    private DeviceResult pendingResult = null;
    /**
     * Called on the reader thread when the device reports that an open transaction timed out.
     */
    private TimeoutListener timeoutListener = null;

    private volatile boolean busy = false;// 表示主机正在发送一条指令或者已经发送指令等待外设响应,直到收到响应或者指令超时断开连接或者主动取消,此次指令完成
    /**
     * Set by cancelCommand. The waiting loops in sendCommand return USER_CANCEL and clear it, and
     * that is how cancelCommand learns the sender saw the request.
     */
    private volatile boolean cancelRequested = false;
    // 指令已写出，正在等待设备返回状态
    private volatile boolean transactionPending = false;
    /**
     * True while the device holds a transaction. setTimeout sets it, and so does the reader on a
     * transaction-started byte; only the reader clears it, on ended, released or timed-out bytes.
     */
    private boolean inTransaction = false;

    /**
     * Private so that instances come only from getInstance; the transport is built here but is not
     * opened until connect.
     */
    private DeviceChannel(Context context) {
        super();
        this.context = context;
        transport = new SerialTransport();
    }

    /**
     * Returns null for a null context instead of creating an instance.
     */
    public static synchronized DeviceChannel getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new DeviceChannel(context);
        }
        return instance;
    }

    private void resetState() {
    }

    /**
     * 同步发送指令，此方法超时等待结果是阻塞的，此方法的调用着需要自己实现超时等待的逻辑<br>
     * 方法返回代表执行完毕，收状态和结果代表执行情况
     *
     * @param command  签名好的数据指令
     * @param timeout  超时时间
     * @param timeUnit 时间单位
     * @param listener 用户等待结果时的消息监听器，用于接收连续发送（parts）时的中间消息
     * @return 包含设备状态和响应的最终结果
     */
    public DeviceResult sendCommand(Command command, long timeout, TimeUnit timeUnit, ResultListener listener) {

        // A timeout that converts to less than one millisecond is rejected; for example, 500
        // microseconds gives toMillis 0.
        if (command == null || timeUnit == null || timeUnit.toMillis(timeout) < 1) {
            return new DeviceResult(state, ResultCode.FAILED, null, new Throwable("Parameter is not currect!"));
        }
        if (!isConnected()) {
            return new DeviceResult(state, ResultCode.FAILED, null, new Throwable("Device not connected to service!"));
        }
        // start is the single deadline base: the busy wait, the status wait and the result wait
        // all share one toMillis budget, not one budget each.
        long start = new Date().getTime();
        DeviceResult result = null;
        long toMillis = timeUnit.toMillis(timeout);

        final int TIME = 10;

        int checkcmdRemove = 20;
        // The lock covers only the write and the status handshake, so a second caller can enter
        // once the first has moved on to waiting for its result; busy then keeps the second caller
        // spinning below.
        synchronized (this) {
            int waitRounds = 0;
            // 等待上一条指令或取消结束，最多等待20次
            while (busy || cancelRequested) {
                SystemClock.sleep(TIME);
                // Rounds of 10 ms, 20 of them, about 200 ms; after that, only busy is waited on
                // here.
                if (--checkcmdRemove <= 0) {
                    break;
                }
            }
            // Waits for the previous command's result phase to finish, checked against this call's
            // own deadline.
            while (busy) {
                if (!isConnected()) {
                    return new DeviceResult(state, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
                }
                if (System.currentTimeMillis() - start >= toMillis) {
                    return new DeviceResult(ConnectionState.CMD_INVOKE, ResultCode.FAILED, null, new Throwable("K21 is busy!"));
                }
                SystemClock.sleep(30);
                if (waitRounds % 30 == 0)
                    Log.d(TAG, "cmd_invoke");
                waitRounds++;
            }

            // 检测 STX和ETX 判断数据是否合法
            byte[] data = command.getData();
            // A command must start with byte 2 and have byte 3 just before its last byte, the same
            // layout the reader expects in replies, which end with ETX and then one LRC byte. For
            // example, {2, 9, 3, 7} passes, and {2, 3} fails because data[0] is not 3.
            if (data == null || data.length < 2
                    || !(data[0] == 2 && data[data.length - 2] == 3)
            ) {
                busy = false;
                return new DeviceResult(state, ResultCode.PACKAGE_ERROR, null, new Throwable("Data is not currect!"));
            }

            while (true) {
                if (!isConnected()) {
                    return new DeviceResult(state, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
                }
                try {

                    // Both are cleared before writing, so only a status and a reply produced after
                    // this write can end the waits below.
                    pendingResult = null;
                    state = null;
                    transport.write(data);
                    // Tells queryState, setTimeout and cancelCommand that a command is on the wire
                    // before busy is set.
                    transactionPending = true;
                    // 等待读线程收到设备状态
                    while (state == null) {
                        if (!isConnected()) {
                            busy = false;
                            transactionPending = false;
                            return new DeviceResult(state, ResultCode.USER_CANCEL, null,
                                    new Throwable("K21 disconnected!"));
                        }
                        if (cancelRequested) {
                            busy = false;
                            transactionPending = false;
                            cancelRequested = false;
                            return new DeviceResult(ConnectionState.CMD_INVOKE, ResultCode.USER_CANCEL, null,
                                    new Throwable("K21 usercancel!"));
                        }
                        if (System.currentTimeMillis() - start >= toMillis) {
                            busy = false;
                            transactionPending = false;
                            return new DeviceResult(ConnectionState.CMD_INVOKE, ResultCode.FAILED, null,
                                    new Throwable("Device is not prepared!"));
                        }
                        SystemClock.sleep(5);
                    }
                    // A busy report leads to a sleep and another turn of the outer loop, which
                    // writes the same command again until the device reports something else or the
                    // deadline passes.
                    if (state == ConnectionState.BUSY || state == ConnectionState.BUSY_IN_TRANSACTION) {
                        if (cancelRequested) {
                            busy = false;
                            transactionPending = false;
                            cancelRequested = false;
                            return new DeviceResult(ConnectionState.CMD_INVOKE, ResultCode.USER_CANCEL, null,
                                    new Throwable("K21 usercancel!"));
                        }
                        if (System.currentTimeMillis() - start >= toMillis) {
                            busy = false;
                            transactionPending = false;
                            return new DeviceResult(state, ResultCode.FAILED, null,
                                    new Throwable("Device is not prepared!"));
                        }
                        SystemClock.sleep(30);
                        if (waitRounds % 30 == 0)
                            Log.d(TAG, "cmd_busy");
                        waitRounds++;
                    } else {
                        // Any other status counts as accepted: busy marks the command as in flight
                        // until its result arrives, and the lock is released at the end of this
                        // block.
                        busy = true;
                        transactionPending = false;
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    busy = false;
                    transactionPending = false;
                    // Reports the last known status, or CMD_INVOKE if none arrived after the
                    // write.
                    return new DeviceResult(
                            state == null ? ConnectionState.CMD_INVOKE : state,
                            ResultCode.FAILED, null, e);
                }
            }
        }


        // Result phase, outside the lock: polls pendingResult every 2 ms until a final frame, a
        // cancel, a disconnect or the deadline.
        while (true) {
            if (!isConnected()) {
                busy = false;
                return new DeviceResult(state, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
            }
            if (cancelRequested) {
                busy = false;
                cancelRequested = false;
                return new DeviceResult(state, ResultCode.USER_CANCEL, null, new Throwable("K21 usercancel!"));
            }

            result = pendingResult;
            if (result != null) {
                // CONTINUE parts are passed to the listener on this thread and the wait goes on;
                // the first other result code ends the loop.
                if (result.getResultCode() != ResultCode.CONTINUE) {
                    pendingResult = null;
                    break;
                }
                pendingResult = null;
                if (listener != null) {
                    listener.onResult(result);
                }
            } else {
                SystemClock.sleep(2);
            }
            // The deadline is checked after taking a result, so a final frame that is already
            // waiting wins over a deadline reached at the same moment.
            if (System.currentTimeMillis() - start >= toMillis) {
                result = null;
                break;
            }
        }
        // On timeout the device is told to cancel. busy is still true here, so cancelCommand waits
        // up to its full loop, about 1.1 s; pendingResult is then cleared so a late reply is not
        // taken by the next command.
        if (result == null) {
            result = new DeviceResult(ConnectionState.PREPARED, ResultCode.FAILED, null, new Throwable("Time out!"));
            cancelCommand();
            SystemClock.sleep(30);
            pendingResult = null;
        }
        busy = false;
        return result;
    }

    /**
     * 同步发送指令，默认的阻塞超时3秒，此方法超时的时候等待结果是阻塞的，此方法的调用着需要自己实现超时等待的逻辑<br>
     * 方法返回代表执行完毕，收状态和结果代表执行情况
     *
     * @param command  签名好的数据指令
     * @param listener 用户等待结果时的消息监听器，用于接收连续发送（parts）时的中间消息
     * @return 包含设备状态和响应的最终结果
     */
    public DeviceResult sendCommand(Command command, ResultListener listener) {

        // The default budget is 3 seconds, shared by every waiting phase.
        return sendCommand(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS, listener);
    }

    /**
     * Sets a transaction timeout on the device and marks the channel as in a transaction. Throws
     * if a command is in flight, if the device answers busy, or if a transaction is already open.
     */
    public void setTimeout(final long timeout, final TimeUnit timeUnit, TimeoutListener listener)
            throws DeviceException2 {

        if (!isConnected()) {
            throw new DeviceException2(state, "Device is not connected ,pleasy check device status！");
        }

        if (busy || transactionPending) {
            throw new DeviceException2(ConnectionState.CMD_INVOKE, "K21 is busy!");
        }

        try {
            // Stored before the write, so a timeout report that the reader receives afterwards
            // reaches the new listener.
            timeoutListener = listener;

            // 这里的时间单位是S
            int interval = (int) timeUnit.toSeconds(timeout);

            Log.d(TAG, "{timeOut}" + interval);

            int flag;
            // 超出1~3600秒时使用默认的最大超时
            if (interval < 1 || interval > 3600) {
                // Sub-second input truncates to 0 and so gets 900 seconds; for example, 500 ms
                // gives interval 0. In-range values up to 3600 are sent as they are.
                flag = MAX_TIMEOUT_SECONDS;
            } else {
                flag = interval;
            }
            // The seconds go out big-endian in two bytes: 900 is 0x0384, so the high byte is 0x03
            // and the low byte is 0x84. The value never exceeds 3600, so it always fits.
            int h = flag & 0xFF00;
            h = h >> 8;
            byte highByte = (byte) h;
            byte lowByte = (byte) (flag & 0xFF);
            byte[] flagBytes = new byte[]{highByte, lowByte};
            // The frame is the first byte of SET_TIMEOUT followed by the two count bytes. It is
            // written raw, without the start and end bytes that sendCommand requires.
            byte[] cmd = new byte[]{Protocol.SET_TIMEOUT[0], flagBytes[0], flagBytes[1]};

            state = null;
            transport.write(cmd);
            // Waits for the reader thread to report a status, as long as sendCommand's default.
            if (!awaitState()) {
                throw new DeviceException2(ConnectionState.CMD_INVOKE, "Device is not prepared!");
            }
            // inTransaction may already be true from a transaction-started report, and that also
            // refuses a second setTimeout until the reader sees the transaction end.
            if (state == ConnectionState.BUSY
                    || state == ConnectionState.BUSY_IN_TRANSACTION
                    || inTransaction) {
                throw new DeviceException2(state, "K21 is busy, try latter！");
            } else {
                inTransaction = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Marking the failure makes isConnected false, so later calls are refused until
            // connect succeeds again.
            state = ConnectionState.CONNECT_FAILED;
            throw new DeviceException2(state,
                    e.getMessage());
        }

    }

    public boolean isConnected() {
        // Only these three states count as disconnected; null, BUSY, CMD_INVOKE and every other
        // state count as connected.
        return !(state == ConnectionState.DIS_CONNECTED || state == ConnectionState.SECURITY_ATTACK || state == ConnectionState.CONNECT_FAILED);
    }

    /**
     * Does nothing when already connected; the reader thread is started only after the transport
     * opens successfully.
     */
    public synchronized void connect() throws DeviceException2 {
        String msg = "Device connect abnoramlity!Try to reboot device!";
        if (!isConnected()) {
            try {
                int result = transport.open(context);
                // open's return code selects the state: -2 gives SECURITY_ATTACK, -1 gives
                // CONNECT_FAILED, and any other value gives PREPARED.
                if (result == -2) {
                    // result==-2 -》检测非法攻击
                    msg = "Device security attack! Need clear security！";
                    state = ConnectionState.SECURITY_ATTACK;
                    throw new DeviceException2(state, msg);
                } else if (result == -1) {
                    // result==-1-》连接时设备异常
                    state = ConnectionState.CONNECT_FAILED;
                    throw new DeviceException2(state, msg);
                } else {
                    state = ConnectionState.PREPARED;
                    readerThread = new ReaderThread();
                    readerThread.setRunning(true);
                    readerThread.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
                state = ConnectionState.CONNECT_FAILED;
                throw new DeviceException2(state, msg);
            }
        }
    }

    /**
     * Teardown order matters: state stays connected until the end, because cancelCommand and
     * closeTransport act only while isConnected is true.
     */
    public synchronized void disconnect() {
        if (isConnected()) {
            try {
                Log.d(TAG, "close start");
                ReaderThread stopping = readerThread;
                // With running false, the reader no longer turns the IOException from the closing
                // transport into CONNECT_FAILED.
                readerThread.setRunning(false);
                readerThread = null;
                cancelCommand();
                try {
                    // A failed close byte is only logged, so the transport is still released and
                    // closed.
                    transport.write(Protocol.CLOSE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                closeTransport();

                SystemClock.sleep(100);
                transport.close();
                // A stopping reader still sets a state as it leaves its loop: wait for it to end.
                stopping.join(1000);
                state = ConnectionState.DIS_CONNECTED;
                inTransaction = false;
                busy = false;
                SystemClock.sleep(100);

            } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                state = ConnectionState.CONNECT_FAILED;
            } finally {
                // Whatever happened above, the channel ends disconnected with its flags reset, so
                // connect can open it again.
                state = ConnectionState.DIS_CONNECTED;
                inTransaction = false;
                busy = false;
                Log.d(TAG, "close end");
            }
        }
    }

    /**
     * Releases the transport only while connected; disconnect calls this before closing the
     * transport.
     */
    public void closeTransport() {
        if (isConnected())
            try {
                transport.release();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
    }

    /**
     * Returns CMD_INVOKE without writing while a command is in flight, because setting state to
     * null here would disturb the status wait in sendCommand.
     */
    public ConnectionState queryState() {
        if (isConnected()) {
            try {
                if (busy || transactionPending) {
                    return ConnectionState.CMD_INVOKE;
                } else {
                    // If no status arrives within 3 s, state is left null and CMD_INVOKE is
                    // returned; isConnected still treats null as connected.
                    state = null;
                    transport.write(Protocol.QUERY_STATE);
                    // Waits for the reader thread to report a status, as long as sendCommand's
                    // default.
                    if (!awaitState()) {
                        return ConnectionState.CMD_INVOKE;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                state = ConnectionState.CONNECT_FAILED;
            }
        }
        // When disconnected, this returns the stored failure state without querying the device.
        return state;
    }

    /** Waits up to DEFAULT_TIMEOUT_SECONDS for the reader thread to set a state; false if none came. */
    private boolean awaitState() {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS);
        while (state == null) {
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            SystemClock.sleep(5);
        }
        return true;
    }

    /**
     * Only sends the release request; inTransaction stays set until the reader receives the
     * device's ended or released byte.
     */
    public void releaseTransaction() {
        if (!isConnected()) {
            return;
        }
        if (!inTransaction) {
            return;
        }
        try {
            transport.write(Protocol.RELEASE_TRANSACTION);
        } catch (Exception e) {
            e.printStackTrace();
            state = ConnectionState.CONNECT_FAILED;
        }
    }

    /**
     * Sets cancelRequested so that the loops in sendCommand return USER_CANCEL, then sends the
     * cancel byte to the device whether or not a command is in flight.
     */
    public void cancelCommand() {
        try {
            if (isConnected()) {
                cancelRequested = true;
                if (busy) {
                    Log.d(TAG, "cancel... wait sendCmd");
                    // Gives a command in flight 10 ms to see the flag before the cancel byte goes
                    // out.
                    SystemClock.sleep(10);
                }
                transport.write(Protocol.CANCEL);

                if (busy || transactionPending) {
                    // 等待发送线程响应取消，最多约1秒
                    int count = 0;
                    // sendCommand clears the flag when it returns USER_CANCEL. The counter must
                    // pass 20 before the loop breaks, so the wait is at most 22 × 50 ms = 1.1 s.
                    while (cancelRequested) {
                        SystemClock.sleep(50);
                        if (count++ > 20) {
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Always cleared on the way out, so a stale request cannot cancel the next command.
            cancelRequested = false;
        }
    }

    /**
     * Runs until running is cleared or the transport throws IOException. It is the only thing that
     * sets state during a handshake and the only producer of pendingResult.
     */
    public class ReaderThread extends Thread {

        private DeviceResult result;
        /**
         * Written by disconnect from another thread and read at each turn of the loop.
         */
        private boolean running = false;
        /**
         * Each read waits 10 ms; a start-byte read that times out is retried, while a frame read
         * that times out drops the frame.
         */
        private int readTimeoutValue = 10;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        private ReaderThread() {
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            super.run();
            try {
                while (running) {

                    int stxLen = STX_BYTES.length;
                    // One byte at a time, so only one-byte markers can ever match the comparisons
                    // below.
                    byte[] read = new byte[stxLen];

                    // Read timeouts are ignored, so the loop keeps polling
                    // until a known start byte arrives or running is false.
                    while (running && !Arrays.equals(read, STX_BYTES)
                            && !Arrays.equals(read, Protocol.HOLD_TRANSACTION)
                            && !Arrays.equals(read, Protocol.TRANSACTION_STARTED)
                            && !Arrays.equals(read, Protocol.TRANSACTION_ENDED)
                            && !Arrays.equals(read, Protocol.TRANSACTION_RELEASED)
                            && !Arrays.equals(read, Protocol.BUSY_IN_TRANSACTION)
                            && !Arrays.equals(read, Protocol.TRANSACTION_TIMEOUT)
                            && !Arrays.equals(read, Protocol.BUSY)
                            && !Arrays.equals(read, Protocol.USER_CANCELLED)
                            && !Arrays.equals(read, Protocol.IDLE)
                            && !Arrays.equals(read, Protocol.CONNECT_FAILED)
                            && !Arrays.equals(read, Protocol.SECURITY_ATTACK)) {// STX

                        // Non-IO exceptions, such as read timeouts, are swallowed here; an
                        // IOException leaves the loop and ends the thread through the outer catch.
                        try {
                            transport.read(read, readTimeoutValue, timeUnit);
                        } catch (IOException e) {
                            throw e;
                        } catch (Exception e) {
                        }
                    }

                    // Status bytes only update state or inTransaction; setting state is what
                    // releases a caller waiting on a null state.
                    if (Arrays.equals(read, Protocol.HOLD_TRANSACTION)) {
                        state = ConnectionState.HOLD_TRANSACTION;
                    } else if (Arrays.equals(read, Protocol.TRANSACTION_STARTED)) {
                        inTransaction = true;
                        state = ConnectionState.HOLD_TRANSACTION;
                    } else if (Arrays.equals(read, Protocol.TRANSACTION_ENDED)) {
                        // Ended and released leave state unchanged, so they do not end a caller's
                        // status wait.
                        inTransaction = false;
                    } else if (Arrays.equals(read, Protocol.TRANSACTION_RELEASED)) {
                        inTransaction = false;
                    } else if (Arrays.equals(read, Protocol.BUSY_IN_TRANSACTION)) {
                        state = ConnectionState.BUSY_IN_TRANSACTION;
                    } else if (Arrays.equals(read, Protocol.TRANSACTION_TIMEOUT)) {
                        inTransaction = false;
                        // The listener runs on the reader thread, so frame reading pauses until it
                        // returns.
                        if (timeoutListener != null)
                            timeoutListener.onTimeout();
                        Log.d(TAG, "transaction time out ................");
                    } else if (Arrays.equals(read, Protocol.IDLE)) {
                        state = ConnectionState.PREPARED;
                    } else if (Arrays.equals(read, Protocol.BUSY)) {
                        state = ConnectionState.BUSY;
                    } else if (Arrays.equals(read, Protocol.CONNECT_FAILED)) {
                        state = ConnectionState.CONNECT_FAILED;
                    } else if (Arrays.equals(read, Protocol.SECURITY_ATTACK)) {
                        state = ConnectionState.SECURITY_ATTACK;
                    } else {

                        // What remains is the frame start or the user-cancelled byte. PREPARED is
                        // set first, so the status wait in sendCommand ends before the reply is
                        // read.
                        state = ConnectionState.PREPARED;

                        // Any result that sendCommand has not yet taken is dropped before the new
                        // one is built.
                        pendingResult = null;

                        result = new DeviceResult();
                        result.setResultCode(ResultCode.SUCCESS);
                        if (Arrays.equals(read, Protocol.USER_CANCELLED)) {
                            result.setResultCode(ResultCode.USER_CANCEL);
                            result.setState(ConnectionState.PREPARED);
                            pendingResult = result;
                        } else {
                            try {
                            // 读取len
                            byte[] b_len = new byte[2];
                            transport.read(b_len, readTimeoutValue, timeUnit);
                            // The length field counts the code, abort and inner start bytes that
                            // come before the message, so 4 is taken off; for example, a field
                            // that decodes to 10 leaves a 6-byte message.
                            int len = ByteUtils.bytesToInt(b_len, 4) - 2
                                    - ABORT_LENGTH
                                    - 1;
                            // A field below 4 gives a negative size; the frame is abandoned and
                            // the loop picks up again at the next start byte.
                            if (len < 0) {
                                Log.d(TAG, "invalid frame length: " + len);
                                continue;
                            }

                            // 读取ResultCode
                            byte[] code = new byte[2];
                            transport.read(code, readTimeoutValue, timeUnit);
                            // 读取ABORT
                            int abtLen = ABORT_LENGTH;
                            byte[] abort = new byte[abtLen];
                            transport.read(abort, readTimeoutValue, timeUnit);
                            // A second start byte sits between the abort byte and the message.
                            byte[] stx = new byte[1];
                            transport.read(stx, readTimeoutValue, timeUnit);
                            // 读取Message
                            byte[] msg = new byte[len];
                            transport.read(msg, readTimeoutValue, timeUnit);

                            // 前两个字节为Continue代码
                            if (msg.length >= 2) {
                                byte[] continueCode = new byte[2];
                                System.arraycopy(msg, 0, continueCode, 0, 2);
                                if (Arrays.equals(continueCode, CONTINUE_BYTES)) {
                                    result.setResultCode(ResultCode.CONTINUE);
                                }
                            }

                            // 读取ETX
                            int etxLen = ETX_BYTES.length;
                            byte[] etx = new byte[etxLen];
                            transport.read(etx, readTimeoutValue, timeUnit);

                            // 读取LRC
                            byte[] lrc = new byte[1];
                            transport.read(lrc, readTimeoutValue, timeUnit);

                            // Whole frame: start 1, length 2, code 2, abort 1, inner start 1,
                            // message len, end 1 and LRC 1, that is len + 9 bytes; a 6-byte
                            // message gives 15.
                            int totalLength = 0
                                    + stxLen
                                    + 2
                                    + 2
                                    + abtLen
                                    + 1
                                    + len
                                    + etxLen
                                    + 1;// LRC.len
                            int offset = 0;
                            byte[] buffer = new byte[totalLength];
                            // STX
                            System.arraycopy(read, 0, buffer, offset, stxLen);
                            offset += stxLen;
                            // Len
                            System.arraycopy(b_len, 0, buffer, offset, 2);
                            offset += 2;
                            // ResultCode
                            System.arraycopy(code, 0, buffer, offset, 2);
                            offset += 2;
                            // ABORT
                            System.arraycopy(abort, 0, buffer, offset, abtLen);
                            offset += abtLen;
                            System.arraycopy(stx, 0, buffer, offset, 1);
                            offset += 1;
                            // Message
                            System.arraycopy(msg, 0, buffer, offset, msg.length);
                            offset += msg.length;
                            // ETX
                            System.arraycopy(etx, 0, buffer, offset, etxLen);
                            offset += etxLen;
                            // LRC
                            System.arraycopy(lrc, 0, buffer, offset, 1);

                            // The rebuilt frame, leading start byte included, becomes the result
                            // data; the end and LRC bytes are copied but not checked here.
                            result.setState(ConnectionState.PREPARED);

                            result.setData(buffer);
                            // Publishing last means sendCommand sees only a fully built result.
                            pendingResult = result;
                            } catch (TimeoutException e) {
                                Log.d(TAG, "frame read timed out");
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // During disconnect, running is already false, so the failure is not recorded and
                // the state that disconnect sets stands.
                if (running) {
                    state = ConnectionState.CONNECT_FAILED;
                }
            }
        }
    }

}
