package com.newland.mtype.module.common.serialport;

import com.newland.mtype.Module;

/** Serial port of the terminal. */
public interface SerialModule extends Module {

    boolean clearInputBuffer(byte[] buffer);

    int close();

    String getVersion();

    int ioctl(int cmd, byte[] parameter);

    boolean isBufferEmpty(boolean transmitter);

    int open();

    int read(byte[] buffer, int offset, int timeout);

    int write(byte[] bytes, int offset, int timeout);

    int setconfig(int baudRate, int databit, byte[] stop);

    void selectSerialPortType(int portType);
}
