package com.newland.device;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SerialTransport implements Transport {
    public int open(Context context) throws IOException { return 0; }
    public void write(byte[] data) throws IOException { }
    public void read(byte[] buffer, int timeout, TimeUnit unit) throws IOException, TimeoutException { throw new TimeoutException(); }
    public void close() throws IOException { }
    public void release() throws IOException { }
}
