package com.newland.device;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The byte link to the K21 secure processor. */
public interface Transport {

    /** Opens the link: -1 the device failed, -2 a security attack was detected, else success. */
    int open(Context context) throws IOException;

    void write(byte[] data) throws IOException;

    /** Fills {@code buffer} completely, waiting at most {@code timeout} for the bytes. */
    void read(byte[] buffer, int timeout, TimeUnit unit) throws IOException, TimeoutException;

    void close() throws IOException;

    void release() throws IOException;
}
