/*
 * Defines what a USB serial port offers: it is opened on an Android UsbDeviceConnection, set up
 * with baud rate, data bits, stop bits and parity, read and written, and closed. It can also drive
 * DTR and RTS, report the modem status lines and purge its buffers.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    int DATA_BITS_5 = 5;
    int DATA_BITS_6 = 6;
    int DATA_BITS_7 = 7;
    int DATA_BITS_8 = 8;
    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;
    int PARITY_MARK = 4;
    int FLAG_8 = 8;

    void close() throws IOException;

    void open(UsbDeviceConnection connection) throws IOException;

    int read(byte[] buffer, int length) throws IOException;

    void setDtr(boolean value) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    boolean purgeBuffers(boolean purgeWriteBuffer, boolean purgeReadBuffer) throws IOException;

    void setRts(boolean value) throws IOException;

    int getPortNumber();

    String getSerial();

    UsbSerialDriver getDriver();

    boolean isCts();

    boolean isDsr();

    boolean isDtr();

    boolean isRts();

    boolean isRi();

    boolean isCd();

    int CONTROL_0 = 0x0000;
    int CONTROL_1 = 0x0001;
    int CONTROL_2 = 0x0002;
    int CONTROL_3 = 0x0003;
    int CONTROL_4 = 0x0004;

    /**
     * PURGE_ALL is the bitwise OR of PURGE_WRITE and PURGE_READ, so 1 | 2 gives 3.
     */
    int PURGE_WRITE = 1;
    int PURGE_ALL = 3;
    int PURGE_READ = 2;

    /**
     * Unlike read, whose second argument is a length, this second argument is a timeout in
     * milliseconds.
     */
    int write(byte[] src, int timeoutMillis) throws IOException;
}
