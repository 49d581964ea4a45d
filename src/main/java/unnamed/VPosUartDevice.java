/*
 * Talks to a device over a serial port in request/response fashion: open() sets up the port and
 * its streams, write() sends a command, and read() polls the input until a whole response frame
 * has been gathered. readResponse appends incoming chunks to a shared buffer and re-parses it
 * after each chunk. It uses the "DP" checksummed format when isUpdate() is true and the "M"
 * length-prefixed format otherwise. A framing, length or checksum error sets the inherited
 * need-exit flag, which ends the read with an empty array. Separate helpers write to sysfs files
 * to switch the UART and to power the unit on or off, keyed by the static portType.
 */
package unnamed;

import android_serialport_newapi.SerialPort;

import com.gardazo.xnpos.PrinterDevice;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VPosUartDevice extends PrinterDevice {
    /**
     * Set together by openPort and released by close(); write and read use the streams directly,
     * so open() must have succeeded first.
     */
    private SerialPort serialPort = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;



    private boolean opened = false;


    private String devicePath = "/dev/ttyMT3";


    /**
     * Holds one response as it accumulates, and readLength counts its valid bytes. A response past
     * 2048 bytes makes the copy in readResponse throw, and read() turns that into an empty result.
     */
    private byte[] readBuffer = new byte[2048];
    private int readLength = 0;
    /**
     * Cleared when a read starts; close() sets it to end the readResponse loop.
     */
    private boolean stopped = true;

    private int lastReadLength = 0;
    /**
     * True only after the last write flushed without an IOException; read() refuses to run
     * otherwise.
     */
    private boolean writeDone = false;

    public void useSerial0Path()
    {
        devicePath = "/dev/s3c2410_serial0";
    }

    public void useTtyPbPath()
    {
        devicePath = "dev/ttypb";
    }

    private static VPosUartDevice instance;

    /**
     * Created on the first call and reused afterwards, so every caller shares one port and one
     * read buffer.
     */
    public static VPosUartDevice getInstance() {
        if (instance == null) {
            instance = new VPosUartDevice();
        }
        return instance;
    }

    private VPosUartDevice() {

    }


    @Override
    public void write(byte[] data) {
        // Both flags are cleared before writing. If write or flush throws, they stay false and the
        // next read() returns empty at once.
        writeDone = false;
        setWriteDone(false);
        try {
            outputStream.write(data);
            outputStream.flush();
            DebugLog.logInfo("WRITE: " + ByteUtils.bytesToHex(data));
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
     * Returns at once if already open. Otherwise it opens the port, waits 200 ms whatever the
     * outcome, and reports whether opening worked.
     */
    @Override
    public boolean open() {
        if (opened) return opened;
        opened = openPort();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return opened;
    }

    @Override
    public void close() {
        // Stop flags are set before anything is closed, so a readResponse loop on another thread
        // leaves on its next check. Each stream reference is cleared only if its close does not
        // throw.
        opened = false;
        setNeedExit(true);
        stopped = true;
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {

                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {

                }
            }

            serialPort.close();
            serialPort=null;
        }


    }

    /**
     * Returns empty when the last write failed, and otherwise blocks in readResponse; any
     * exception there also yields an empty array.
     */
    @Override
    public byte[] read() {
        byte[] buffer = new byte[0];
        if (writeDone == false) {
            DebugLog.logDebug("[VPosUart_K7] write error");
            return buffer;
        }

        try {
            buffer = readResponse(inputStream);
        } catch (Exception e) {
            buffer = new byte[0];
        }

        return buffer;
    }

    /**
     * With portType set to 3 as declared, this opens getDevicePath(), so the path setters take
     * effect on the next open; the other branches use fixed nodes. All branches use 115200 baud. A
     * SecurityException or IOException is logged and reported as false.
     */
    private boolean openPort() {
        try {

            if (VPosUartDevice.portType != 1)
                if (VPosUartDevice.portType == 0)
                    serialPort = new SerialPort(true,"/system/bin/su",new File("/dev/s3c2410_serial2"), 115200, 0);
                else if (VPosUartDevice.portType == 2)
                    serialPort = new SerialPort(true,"/system/bin/su",new File("/dev/s3c2410_serial1"), 115200, 0);
                else if (VPosUartDevice.portType == 3)
                    serialPort = new SerialPort(false,"/system/bin/su",new File(this.getDevicePath()), 115200, 0);
                else
                    serialPort = new SerialPort(true,"/system/bin/su",new File("/dev/ttyS2"), 115200, 0);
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
        // Called with the whole buffer after each chunk. It returns empty while the frame is
        // incomplete, and sets need-exit on a bad header, an overrun, a checksum mismatch or an
        // exception. The frame is complete when readLength equals size + 12, so a size of 3
        // completes at 15 bytes.
        byte[] payload = new byte[0];
        try {
            int dSize = 0;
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
                byte[] sizes = new byte[2];
                for (int i = 0; i < 2; i++) {
                    if (isNeedExit())
                    {
                        DebugLog.logDebug("超时超时超时超时超时6");
                        setNeedExit(true);
                        return new byte[0];
                    }
                    sizes[i] = readBuffer[index++];
                }
                dSize = ByteUtils.bytesToInt(sizes);
            }

            // Under 6 bytes dSize stays 0, so this branch is entered but neither length test can
            // match, and the method waits for more data.
            if (readLength >= 13 || dSize == 0) {
                if (readLength == dSize + 12) {
                    payload = new byte[dSize + 12];
                    System.arraycopy(readBuffer, 0, payload, 0, payload.length);
                    DebugLog.logDebug("Read: " + ByteUtils.bytesToHex(payload));

                    // The XOR of every byte except index 11 must equal the byte at index 11. For
                    // example, if the other bytes XOR to 0x5A, index 11 must hold 0x5A.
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
                    DebugLog.logDebug("read length exceeds frame size");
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
    /**
     * Wraps readMFrame and discards any payload once need-exit is set, so the caller gets only a
     * frame that parsed without error.
     */
    private byte[] readFrame() {
        byte[] payload = readMFrame();
        if (isNeedExit() )
        {
            DebugLog.logDebug("[VPosUart] read need exit");
            payload = new byte[0];
        }
        else
        {
            if (payload.length > 0)
                DebugLog.logInfo("READ: " + ByteUtils.bytesToHex(payload));
            else
                DebugLog.logInfo("[VPosUart] UART read frame failed");
        }
        return payload;
    }
    // "M" frame: length in bytes 1 (high, signed) and 2 (low); the whole frame is 4 bytes longer
    private byte[] readMFrame() {
        // Returns empty while fewer bytes than the declared length are buffered, so readResponse
        // keeps polling.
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
                // Byte 1 is not masked, so values from 0x80 up count as negative. Bytes 0x01 0x02
                // give 258, and with 4 added the frame is complete at 262 bytes.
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
            e.printStackTrace();
            setNeedExit(true);
        }
        return payload;
    }
    /**
     * Polls available() every 10 ms with no timeout of its own. It returns on a complete frame,
     * when need-exit is set by a parser or by close(), or when stopped is set.
     */
    private byte[] readResponse(InputStream inputs) throws IOException {
        // Per-read state is reset, so parsing of this response starts again at offset 0.
        readLength = 0;
        setNeedExit(false);
        byte[] payload = new byte[0];
        stopped = false;
        lastReadLength = 0;
        readBuffer[0] = 0;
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
    /**
     * Only assigned here. openPort and the power helpers branch on it, and 3 selects the
     * configurable path and the UART switch steps.
     */
    private static int portType = 3;

    @Override
    public String getDevicePath() {
        return devicePath;
    }

    @Override
    public boolean isUsbDevice() {
        return false;
    }

    /**
     * close() runs first so that any read loop is told to stop before power is removed.
     */
    @Override
    public void shutdown() {
        close();
        // power off VPOS
        powerOff();
    }

    private void switchToPos()
    {
        try {
            FileWriter fileWriter = new FileWriter("/sys/power/uart-switch");
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("POS");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void disableUartSwitch()
    {
        try {
            FileWriter fileWriter = new FileWriter("/sys/power/uart-switch");
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("DISABLE");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to vbus_acc for portType 0 or 1 and to the pos node otherwise. It returns 0 even when
     * the write fails, since failures are only logged.
     */
    private int enablePower()
    {
        String path = "";
        if (portType == 1 || portType == 0)
            path = "/sys/power/vbus_acc";
        else
            path = "/sys/power/pos";

        try {
            FileWriter fileWriter = new FileWriter(path);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("enable");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    private int disablePower()
    {
        String path = "";
        if (portType == 1 || portType == 0)
            path = "/sys/power/vbus_acc";
        else
            path = "/sys/power/pos";

        try {
            FileWriter fileWriter = new FileWriter(path);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("disable");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public void resetPath()
    {
        devicePath = "/dev/ttyMT3";
    }

    /**
     * With portType 3 the UART is switched to POS before power is enabled; then the calling thread
     * blocks for 2 s.
     */
    public void powerOn()
    {
        // power on VPOS
        if (portType == 3)
            switchToPos();

        enablePower();

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Power is disabled before the UART switch is released, the reverse of powerOn.
     */
    public void powerOff()
    {
        // power off VPOS
        disablePower();

        if (portType == 3)
            disableUartSwitch();
    }
}
