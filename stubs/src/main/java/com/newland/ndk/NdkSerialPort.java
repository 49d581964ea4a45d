package com.newland.ndk;

import com.newland.ndk.enums.EM_PORT_NUM;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Newland NDK's serial port calls (device native library): each port is a
 * loopback plug; 0 is success, negative an error, as the NDK returns.
 */
public class NdkSerialPort {

    private final Map<EM_PORT_NUM, LinkedBlockingQueue<Byte>> open = new EnumMap<EM_PORT_NUM, LinkedBlockingQueue<Byte>>(EM_PORT_NUM.class);

    /** Opens a port with its attributes, e.g. "115200,8,N,1". */
    public synchronized int NDK_PortOpen(EM_PORT_NUM port, byte[] attributes) {
        String attr = new String(attributes);
        if (!attr.matches("\\d+(,.)*")) {
            return -6;
        }
        open.put(port, new LinkedBlockingQueue<Byte>());
        return 0;
    }

    public synchronized int NDK_PortWrite(EM_PORT_NUM port, int length, byte[] data) {
        LinkedBlockingQueue<Byte> line = open.get(port);
        if (line == null) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            line.add(data[i]);
        }
        return 0;
    }

    public int NDK_PortRead(EM_PORT_NUM port, int length, byte[] buffer, int timeoutMillis, int[] readLength) {
        LinkedBlockingQueue<Byte> line;
        synchronized (this) {
            line = open.get(port);
        }
        if (line == null) {
            return -1;
        }
        int n = 0;
        try {
            Byte first = line.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            if (first == null) {
                readLength[0] = 0;
                return -10;
            }
            buffer[n++] = first;
            while (n < length && !line.isEmpty()) {
                buffer[n++] = line.poll();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        readLength[0] = n;
        return 0;
    }

    public synchronized int NDK_PortClrBuf(EM_PORT_NUM port) {
        LinkedBlockingQueue<Byte> line = open.get(port);
        if (line == null) {
            return -1;
        }
        line.clear();
        return 0;
    }

    /** 0 when everything written has gone out (always, on a loopback). */
    public synchronized int NDK_PortTxSendOver(EM_PORT_NUM port) {
        return open.containsKey(port) ? 0 : -1;
    }
}
