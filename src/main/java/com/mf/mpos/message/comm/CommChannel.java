package com.mf.mpos.message.comm;

import android.content.Context;

/**
 * A link to the reader (Bluetooth SPP, BLE, audio jack, USB-HID), as MessageComm drives it.
 */
public interface CommChannel {

    /**
     * Binds the channel to the app before the first open.
     */
    void attach(Context context);

    /**
     * Opens the link described by a connect-info string (see ModelConnectInfo).
     */
    boolean open(String address);

    boolean isOpen();

    int available();

    /**
     * Takes buffer, start index and byte count in the same order as writeData.
     */
    int readData(byte[] data, int index, int len);

    int writeData(byte[] data, int index, int len);

    void clearQueue();

    /**
     * Releases what attach took.
     */
    void flush();

    void close();
}
