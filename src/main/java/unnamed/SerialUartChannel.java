/*
 * Drives a printer over a UART serial port chosen by the static portIndex, exposing it through
 * PrinterDevice as one shared instance. Callers power the hardware with powerOn, which writes to
 * sysfs switch files and then waits. They then call open to get the port's streams, and then write
 * commands and read replies. read assembles one frame by scanning for an 'M' header byte and a
 * two-byte length, blocking byte by byte in readByte until data arrives or the device is canceled.
 * release closes the streams and then cuts power, and the close step also sets the canceled flag
 * so a pending read stops.
 */
package unnamed;

import android.content.Context;

import android_serialport_newapi.SerialPort;

import com.gardazo.xnpos.PrinterDevice;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialUartChannel extends PrinterDevice {

    /**
     * Holds the single object that getInstance creates on its first call and returns on every
     * later call.
     */
    private static SerialUartChannel instance = null;
    private SerialPort serialPort = null;
    private boolean opened = false;
    /**
     * Selects both the device node in openPort and the sysfs power file. The default 3 maps to
     * /dev/s3c2410_serial0, the pos power file and the UART switch.
     */
    private static int portIndex = 3;
    private OutputStream outputStream;
    private InputStream inputStream;

    private SerialUartChannel() {
        serialPort = null;
        inputStream = null;
        outputStream = null;
    }

    private int disablePowerSwitch() {
        int iPort = portIndex;
        // Ports 0 and 1 use the vbus_acc power file and all others use pos. A write failure is
        // only printed, and the method returns 0 either way.
        String device = (iPort == 1 || iPort == 0) ? "/sys/power/vbus_acc" : "/sys/power/pos";

        FileWriter fileWriter;
        BufferedWriter writer;
        try {
            fileWriter = new FileWriter(device);
            writer = new BufferedWriter(fileWriter);
            writer.write("disable");
            writer.close();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    private int enablePowerSwitch() {
        int iPort = portIndex;
        FileWriter fileWriter;
        String device = (iPort == 1 || iPort == 0) ? "/sys/power/vbus_acc" : "/sys/power/pos";

        BufferedWriter writer;
        try {
            fileWriter = new FileWriter(device);
            writer = new BufferedWriter(fileWriter);
            writer.write("enable");
            writer.close();
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    private boolean openPort() {
        try {
            // Port 1 creates no SerialPort and reuses whatever serialPort already holds. Every
            // other index opens its own device node at 115200 baud through su.
            if (portIndex == 1) {
                // port 1 keeps the serial port that is already set
            } else if (portIndex == 0) {
                serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial2"), 115200, 0);
            } else if (portIndex == 2) {
                serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial1"), 115200, 0);
            } else if (portIndex == 3) {
                serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/s3c2410_serial0"), 115200, 0);
            } else {
                serialPort = new SerialPort(true, "/system/bin/su", new File("/dev/ttyS2"), 115200, 0);
            }

            // A SecurityException or IOException from the constructor skips these lines and makes
            // openPort return false.
            inputStream = serialPort.getInputStream();
            outputStream = serialPort.getOutputStream();
            return true;
        } catch (SecurityException e) {
            Logger.debug("UART SerialPort SecurityException");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.debug("UART SerialPort IOException");
            return false;
        }
    }

    private byte readByte(InputStream ins) throws IOException {
        byte b;
        int r;
        // A -1 from read is not treated as end of stream; the loop polls again and logs each miss.
        r = ins.read();
        if (r == -1) {
            do {
                // Cancellation is the only way out of the polling loop. It returns 0, and
                // readFrame checks isCanceled before it reads any further byte.
                if (isCanceled())
                    return (byte) 0;
                r = ins.read();
                Logger.debug("UART readInputStream read -1 -1 -1");
            } while (r == -1);
        }
        b = (byte) r;
        Logger.debug("r:" + ByteUtils.toHexString(new byte[]{b}));

        return b;
    }

    // A frame starts with 'M' and a two-byte length; length + 1 bytes follow.
    private byte[] readFrame() throws IOException {
        byte[] byLen = new byte[3];
        int i = 0;
        int nLen = 0;
        // While i is 0, each new byte overwrites byLen[0], so bytes are discarded until an 'M'
        // (0x4D) arrives. After that every byte advances i, so bytes 1 and 2 become the high and
        // low length bytes.
        while (i < 3) {
            if (isCanceled())
                return new byte[0];
            byLen[i] = readByte(inputStream);
            if (byLen[0] == 0x4D)
                ++i;
        }
        // Both length bytes are made unsigned. With bytes 0x01 0x05 the
        // payload is 5 + 1*256 + 1 = 262 bytes.
        int hexLength = (byLen[2] < 0) ? (byLen[2] + 256) : byLen[2];
        nLen = hexLength + (byLen[1] & 0xFF) * 256 + 1;
        // The three header bytes stay at the front, copied in at the end, so the 262-byte example
        // gives a 265-byte array.
        byte[] frame = new byte[nLen + 3];
        for (i = 0; i < nLen; ++i) {
            if (isCanceled())
                return new byte[0];
            frame[i + 3] = readByte(inputStream);
        }
        System.arraycopy(byLen, 0, frame, 0, 3);
        return frame;
    }

    public static SerialUartChannel getInstance() {
        if (instance == null) {
            instance = new SerialUartChannel();
        }
        return instance;
    }

    private void switchUartToPos() {
        try {
            FileWriter fileWriter = new FileWriter("/sys/power/uart-switch");
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("POS");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void disableUartSwitch() {
        try {
            FileWriter fileWriter = new FileWriter("/sys/power/uart-switch");
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write("DISABLE");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean open() {
        // A second call returns true without reopening the port.
        if (opened)
            return opened;
        opened = openPort();
        try {
            // The 200 ms pause happens even when openPort failed.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return opened;
    }

    public void powerOn() {
        // Port 3 routes the UART to POS before power is enabled. The 2 s wait gives the device
        // time to start before open is called.
        if (portIndex == 3)
            switchUartToPos();
        enablePowerSwitch();
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void powerOff() {
        // Undoes powerOn in reverse order: power is removed first, then the UART switch is
        // disabled.
        disablePowerSwitch();
        if (portIndex == 3) {
            disableUartSwitch();
        }
    }

    @Override
    public void write(byte[] sendData) {
        try {
            outputStream.write(sendData);
            outputStream.flush();
            Logger.info("WRITE: " + ByteUtils.toHexString(sendData));
        } catch (IOException e) {
            Logger.debug("write IOException");
        }
    }

    @Override
    public void close() {
        opened = false;
        // Setting the canceled flag makes the readByte and readFrame loops return. Each stream is
        // nulled only if its close succeeded.
        setCanceled(true);
        if (serialPort != null) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException ignored) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException ignored) {
                }
            }
            serialPort.close();
            serialPort = null;
        }

    }

    @Override
    public byte[] read() {
        // An empty array is returned on cancel or IOException, so length 0 is the failure signal.
        byte[] read = new byte[0];
        try {
            read = readFrame();

            if (read.length > 0) {
                Logger.info("READ: " + ByteUtils.toHexString(read));
            } else {
                Logger.info("UART read frame failed");
            }
        } catch (IOException e) {

            Logger.debug("read IOException");
            e.printStackTrace();
        }
        return read;
    }

    @Override
    public boolean init(Context ctx) {
        return true;
    }

    @Override
    public void setAddress(String data) {
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @Override
    public String getAddress() {
        return null;
    }

    @Override
    public void release() {
        // The streams are closed before power is removed.
        close();
        powerOff();
    }

}
