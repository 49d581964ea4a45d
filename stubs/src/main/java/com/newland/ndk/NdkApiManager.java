package com.newland.ndk;

/** Stand-in for the Newland NDK entry point (device native library). */
public class NdkApiManager {

    private static final NdkApiManager INSTANCE = new NdkApiManager();
    private final NdkSerialPort serialPort = new NdkSerialPort();

    public static NdkApiManager getNdkApiManager() {
        return INSTANCE;
    }

    public NdkSerialPort getSerialPort() {
        return serialPort;
    }
}
