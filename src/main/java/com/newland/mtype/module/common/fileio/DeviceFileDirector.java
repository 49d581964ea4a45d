package com.newland.mtype.module.common.fileio;

/** Reads and writes one file on the device directly. */
public interface DeviceFileDirector {

    byte[] read(int offset, int length);

    void write(int offset, byte[] data);
}
