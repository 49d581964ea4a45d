/*
 * Keeps a single serial-port reader for a printer device. connect opens the configured path at
 * 115200 baud through SerialPortHelper and starts a ReadThread, which passes each chunk it reads
 * to the registered DataListener along with flags. disconnect interrupts that thread, closes the
 * streams and clears the connected state, so the next connect reopens the port. Set the path and
 * listener before connecting.
 */
package unnamed;

import android_serialport_newapi.SerialPort;
import com.gardazo.xnpos.PrinterDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;

public class ReaderHub extends PrinterDevice {

    public ReadThread readThread;
    public SerialPort serialPort;
    public OutputStream outputStream;
    private InputStream inputStream;
    public DataListener listener;

    private ReaderHub() {
    }

    private static ReaderHub instance;

    private boolean connectState = false;
    private boolean readyState = true;
    private String devicePath = "/dev/ttyS3";
    /**
     * Passed unchanged to every onData call; nothing in this class changes it from 0.
     */
    private int flags = 0;

    /**
     * Created on the first call, so the path, listener and connection state are shared by every
     * caller.
     */
    public static ReaderHub getInstance() {
        if (instance == null) {
            instance = new ReaderHub();
        }
        return instance;
    }

    public void open(String devicePath, int baudRate) {
        // An open error is printed and the port closed, so serialPort is null and connect reports
        // false; the streams and thread may stay null, which close allows for.
        try {

            this.serialPort = SerialPortHelper.openPort(devicePath, baudRate);
            this.outputStream = this.serialPort.getOutputStream();
            this.inputStream = serialPort.getInputStream();
            readThread = new ReadThread();
            readThread.start();
        }catch (SecurityException | IOException | InvalidParameterException e) {
            e.printStackTrace();
            close();
        }
    }

    /**
     * The reader thread reads this field on each chunk, so it can be set before or after connect;
     * while it is null, chunks are dropped.
     */
    public void setListener(DataListener listener){
        this.listener = listener;
    }

    @Override
    public void write(byte[] data) {

    }


    public interface DataListener{
        /**
         * 串口返回的数据
         * @param data 数据缓冲区
         * @param length 有效数据长度
         * @param flags 当前端口的标志
         */
        void onData(byte[] data, int length, int flags);
    }

    /**
     * The interrupt stops the read loop at its next check; the thread also exits when a read
     * throws IOException.
     */
    public void close() {
        if (readThread != null) {
            readThread.interrupt();
        }
        SerialPortHelper.release();
        serialPort = null;
        try {
            // 打开失败时流可能为空
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
        }
    }

    @Override
    public void setDevicePath(String value){
        this.devicePath = value;
    }

    /**
     * Once connected, later calls return true without reopening the port until disconnect resets
     * connectState.
     */
    @Override
    public boolean connect() {
        if (connectState) {
            return connectState;
        }
        open(devicePath, 115200);
        if (serialPort == null) {
            return false;
        }
        connectState = true;
        return true;
    }

    @Override
    public void disconnect() {
        setStopped(true);
        readyState = true;
        close();
        connectState = false;
    }

    @Override
    public void release() {
        disconnect();
    }

    public class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (!isInterrupted()) {
                try {
                    // A new 64-byte buffer is used on each pass, so a listener may keep the array;
                    // a read returning 40 gives onData(buffer, 40, flags).
                    byte[] buffer = new byte[64];
                    if (inputStream == null){
                        return;
                    }
                    int size = inputStream.read(buffer);
                    // A read of 0 or -1 produces no callback.
                    if (size > 0) {
                        if (listener != null){
                            listener.onData(buffer, size, flags);
                        }
                    }
                } catch (IOException e) {
                    // The thread ends here; a new one starts only on the next open.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public byte[] readData() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
