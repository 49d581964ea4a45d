/*
 * Runs the same request/response exchange as the UART device, over the serial node in devicePath
 * (by default /dev/ttyACM0), and reports itself as a USB device. write() sends a command and
 * read() waits for a reply frame. readResponse re-parses the shared buffer after every chunk,
 * choosing the "DP" or "M" format by isUpdate(). Unlike the UART class, it has no power or
 * UART-switch control, adds no delay after opening, and shutdown only closes the port.
 */
package unnamed;

import android_serialport_newapi.SerialPort;

import com.gardazo.xnpos.PrinterDevice;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VPosUsbDevice extends PrinterDevice {
    /**
     * Public, unlike the UART class, so other code can reach the port and streams directly;
     * close() nulls them.
     */
    public SerialPort serialPort = null;
    public InputStream inputStream = null;
    public OutputStream outputStream = null;
    private boolean opened = false;


    /**
     * Default node. openPort always uses devicePath, so setDevicePath must be called before open()
     * to change it.
     */
    private String devicePath = "/dev/ttyACM0";

    private byte[] readBuffer = new byte[2048];
    private int readLength = 0;
    private boolean stopped = true;

    private int lastReadLength = 0;
    private boolean writeDone = false;

    private static VPosUsbDevice instance;

    /**
     * Appends each chunk at readLength and re-parses the whole buffer until a frame completes,
     * need-exit is set, or stopped is set. Unlike the UART version, it leaves readBuffer[0]
     * untouched at the start.
     */
    private byte[] readResponse(InputStream inputs) throws IOException {
        readLength = 0;
        setNeedExit(false);
        byte[] payload = new byte[0];
        stopped = false;
        lastReadLength = 0;
        while (!stopped) {
            int len = inputs.available();
            if (len != 0) {
                byte[] bytes = new byte[1024];
                int readcount = inputs.read(bytes, 0, 1024);
                System.arraycopy(bytes, 0, readBuffer, readLength, readcount);
                readLength += readcount;
                DebugLog.logDebug("len = " + len+", read_buf_len = "+readLength+", isUpdate() = " + isUpdate());
                if (isUpdate() == true) {
                    payload = readDFrame();
                } else {
                    payload = readFrame();
                }
                if (isNeedExit() == true) {
                    return payload;
                }

                if (payload != null && payload.length > 0) {
                    break;
                }
            }
            if (isNeedExit() == true) {
                return payload;
            }

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return payload;
    }
    private VPosUsbDevice() {
    }

    /**
     * Created on the first call and reused afterwards, so all callers share one port and buffer.
     */
    public static VPosUsbDevice getInstance() {
        if (instance == null) {
            instance = new VPosUsbDevice();
        }
        return instance;
    }

    @Override
    public void write(byte[] data) {
        // Flags are cleared before writing, so a write or flush that throws leaves them false and
        // makes the next read() return empty.
        writeDone = false;
        setWriteDone(false);
        try {
            outputStream.write(data);
            outputStream.flush();

            DebugLog.logInfo("[VPosUsb] "+"WRITE: " + ByteUtils.bytesToHex(data));
            writeDone = true;
            setWriteDone(true);
        } catch (IOException e) {
            DebugLog.logDebug("write IOException");
        }

    }

    @Override
    public void setDevicePath(String path) {
        devicePath = path;
    }

    /**
     * No settle delay after opening, unlike the UART device; the result is logged and cached in
     * opened.
     */
    @Override
    public boolean open() {
        if (opened) return opened;

        opened = openPort();

        DebugLog.logDebug("[VPosUsb] open: " + opened);
        return opened;
    }

    @Override
    public void close() {
        DebugLog.logDebug("[VPosUsb] close");
        // Stop flags come first so a running read loop exits. Each stream reference is nulled even
        // if its close throws, and an exception from closing the port is swallowed, so opened is
        // always cleared at the end.
        setNeedExit(true);
        stopped = true;
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {

                }
                outputStream = null;

            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
                inputStream = null;

            }

            try {
                serialPort.close();
            }catch (Exception e){}

            serialPort = null;

        }
        opened = false;
    }

    /**
     * Refuses with an empty array unless the last write completed. Otherwise it blocks in
     * readResponse, and any exception there also becomes an empty array.
     */
    @Override
    public byte[] read() {
        DebugLog.logDebug("[VPosUsb] read");
        if (writeDone == false) {
            DebugLog.logDebug("[VPosUsb] write error");
            return new byte[0];
        }

        byte[] buffer;
        try {
            buffer = readResponse(inputStream);
            return buffer;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Opens devicePath at 115200 baud. A SecurityException or IOException is logged and false is
     * returned, which open() stores in opened.
     */
    private boolean openPort() {
        try {
            serialPort = new SerialPort(true,"/system/xbin/su",new File(devicePath),115200,0);
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            return true;
        } catch (SecurityException e) {
            DebugLog.logDebug("UART SerialPort SecurityException");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            DebugLog.logDebug("UART SerialPort IOException");
        }
        return false;
    }

    // "DP" frame: 12-byte header with the payload size at offset 4, XOR checksum at offset 11
    private byte[] readDFrame() {
        // Completion rule: readLength must equal the size field plus 12. A size of 0 completes at
        // exactly 12 bytes, and with fewer bytes the method returns empty so polling continues.
        byte[] payload = new byte[0];
        try {
            int dSize = 0;
            byte[] sizes = null;
            if (readLength >= 6) {
                if (readBuffer[0] != 'D') {
                    DebugLog.logDebug("head[0] != 'D'");
                    setNeedExit(true);
                    return new byte[0];
                }
                if (readBuffer[1] != 'P') {
                    DebugLog.logDebug("head[1] != 'P'");
                    setNeedExit(true);
                    return new byte[0];
                }

                int index = 4;
                sizes = new byte[2];
                // Unlike the UART version, a need-exit seen here returns empty without setting the
                // flag again, since it is already set.
                for (int i = 0; i < 2; i++) {
                    if (isNeedExit())
                    {
                        DebugLog.logDebug("超时超时超时超时超时6");
                        return new byte[0];
                    }
                    sizes[i] = readBuffer[index++];
                }
                dSize = ByteUtils.bytesToInt(sizes);
            }

            if (readLength >= 13 || dSize == 0) {
                if (readLength == dSize + 12) {
                    payload = new byte[dSize + 12];
                    System.arraycopy(readBuffer, 0, payload, 0, payload.length);
                    DebugLog.logDebug("Read: " + ByteUtils.bytesToHex(payload));

                    // Every byte except index 11 is XORed together and compared with index 11. For
                    // example, other bytes XORing to 0x3C require 0x3C there.
                    byte crc = (byte) (0x00);
                    for (int i = 0; i < payload.length; i++) {
                        if (i != 11) {
                            crc ^= payload[i];
                        }
                    }
                    DebugLog.logDebug("crc: " + crc + ", check: " + payload[11]);
                    if (crc != payload[11]) {
                        DebugLog.logDebug("-------crc error-------------" + " " + crc);
                        setNeedExit(true);

                        payload = new byte[0];
                    }
                } else if (readLength > dSize + 12) {
                    DebugLog.logDebug("frame longer than size field");
                    setNeedExit(true);
                    payload = new byte[0];
                }
            }
        } catch (Exception e) {
            DebugLog.logFailure("Read:" + e.toString());
            setNeedExit(true);

            payload = new byte[0];
            e.printStackTrace();
        }
        return payload;
    }
    private byte[] readFrame() {
        byte[] payload = readMFrame();
        if (isNeedExit() )
        {
            DebugLog.logDebug("[VPosUsb] read need exit");
            payload = new byte[0];
        }
        else
        {
            if (payload.length > 0)
                DebugLog.logInfo("READ: " + ByteUtils.bytesToHex(payload));
            else
                DebugLog.logInfo("[VPosUsb] UART read frame failed");
        }
        return payload;
    }
    // "M" frame: length in bytes 1 (high, signed) and 2 (low); the whole frame is 4 bytes longer
    private byte[] readMFrame() {
        // Checks start only once more than 3 bytes are buffered. A first byte other than 'M', or
        // more bytes than the declared length, ends the read.
        byte[] payload = new byte[0];
        try {
            if (readLength > 0 && readLength != lastReadLength) {
                byte[] payloadTmp = new byte[readLength];
                System.arraycopy(readBuffer, 0, payloadTmp, 0, payloadTmp.length);
            }
            lastReadLength = readLength;
            if (readLength > 3) {
                if (readBuffer[0] != 'M') {
                    setNeedExit(true);
                    return new byte[0];
                }
                // Byte 1 is signed here too. Bytes 0x00 0x05 give 5, so the frame completes at 9
                // bytes.
                int mLen = (readBuffer[2] & 0xFF) + readBuffer[1] * 256;
                mLen = mLen + 4;
                if (mLen == readLength) {
                    payload = new byte[readLength];
                    System.arraycopy(readBuffer, 0, payload, 0, payload.length);
                }
                else if (mLen < readLength)
                {
                    setNeedExit(true);
                    return new byte[0];
                }

            }
        } catch (Exception e) {
            payload = new byte[0];
            setNeedExit(true);
            e.printStackTrace();
        }
        return payload;
    }

    @Override
    public String getDevicePath() {
        return devicePath;
    }

    @Override
    public boolean isUsbDevice() {
        return true;
    }

    /**
     * Only closes the port; this class has no power control.
     */
    @Override
    public void shutdown() {
        close();
    }
}
