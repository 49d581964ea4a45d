package com.newland.device;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stand-in for the serial link to a smart POS terminal's K21 secure processor (a device): the
 * far end is the {@link K21Terminal} stand-in. Control bytes are answered with a status byte; a
 * command frame (STX, BCD length, code, '/', STX, body, ETX, LRC) is acknowledged with IDLE (or
 * BUSY while another command runs), run on the terminal, and answered with a reply frame of the
 * same layout whose body starts with the two-character result code.
 */
public class SerialTransport implements Transport {

    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;

    private final LinkedBlockingQueue<Byte> toHost = new LinkedBlockingQueue<Byte>();
    private final K21Terminal terminal = K21Terminal.get();
    private volatile Thread running;
    private volatile boolean open;

    @Override
    public int open(Context context) throws IOException {
        toHost.clear();
        open = true;
        return terminal.isTampered() ? -2 : 0;
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        if (!open) {
            throw new IOException("serial port closed");
        }
        if (data.length == 0 || terminal.isHung()) {
            return;
        }
        if (data[0] == STX && data.length > 1) {
            receiveFrame(data);
            return;
        }
        switch (data[0]) {
            case 0x10: // SET_TIMEOUT, two bytes of seconds
                terminal.holdTransaction(((data[1] & 0xFF) << 8) | (data[2] & 0xFF));
                status(Protocol.IDLE);
                break;
            case 0x12: // QUERY_STATE
                status(running != null ? Protocol.BUSY : Protocol.IDLE);
                break;
            case 0x13: // RELEASE_TRANSACTION
                terminal.holdTransaction(0);
                status(Protocol.TRANSACTION_RELEASED);
                break;
            case 0x18: // CANCEL
                terminal.cancel();
                break;
            default: // CLOSE and unknown bytes need no answer
                break;
        }
    }

    private void receiveFrame(final byte[] frame) {
        if (running != null) {
            status(Protocol.BUSY);
            return;
        }
        int length = bcd(frame[1]) * 100 + bcd(frame[2]);
        byte lrc = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            lrc ^= frame[i];
        }
        final byte[] code = {frame[3], frame[4]};
        if (frame[frame.length - 2] != ETX || lrc != frame[frame.length - 1] || length != frame.length - 5) {
            status(Protocol.IDLE);
            reply(code, "PE", new byte[0]);
            return;
        }
        final byte[] body = new byte[length - 4];
        System.arraycopy(frame, 7, body, 0, body.length);
        status(Protocol.IDLE);
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    K21Terminal.Reply reply = terminal.handle(code, body);
                    if (reply == null) {
                        status(Protocol.USER_CANCELLED);
                    } else {
                        reply(code, reply.resultCode, reply.body);
                    }
                } finally {
                    running = null;
                }
            }
        }, "k21-terminal");
        running.start();
    }

    private void status(byte[] status) {
        synchronized (toHost) {
            toHost.add(status[0]);
        }
    }

    private void reply(byte[] code, String resultCode, byte[] body) {
        int length = 2 + 2 + resultCode.length() + body.length;
        byte[] frame = new byte[length + 5];
        frame[0] = STX;
        frame[1] = (byte) (((length / 1000) % 10) << 4 | (length / 100) % 10);
        frame[2] = (byte) (((length / 10) % 10) << 4 | length % 10);
        frame[3] = code[0];
        frame[4] = code[1];
        frame[5] = 0x2F;
        frame[6] = STX;
        System.arraycopy(resultCode.getBytes(), 0, frame, 7, 2);
        System.arraycopy(body, 0, frame, 9, body.length);
        frame[frame.length - 2] = ETX;
        byte lrc = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            lrc ^= frame[i];
        }
        frame[frame.length - 1] = lrc;
        synchronized (toHost) {
            for (byte b : frame) {
                toHost.add(b);
            }
        }
    }

    private static int bcd(byte b) {
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    @Override
    public void read(byte[] buffer, int timeout, TimeUnit unit) throws IOException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        boolean extended = false;
        for (int i = 0; i < buffer.length; i++) {
            Byte b;
            try {
                b = toHost.poll(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            if (b == null) {
                if (i == 0 || extended) {
                    throw new TimeoutException();
                }
                extended = true;
                // a frame's bytes arrive together: wait for the rest of a started read
                deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
                i--;
                continue;
            }
            buffer[i] = b;
        }
    }

    @Override
    public void close() throws IOException {
        open = false;
        terminal.cancel();
    }

    @Override
    public void release() throws IOException {
        terminal.holdTransaction(0);
    }
}
