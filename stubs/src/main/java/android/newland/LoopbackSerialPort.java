package android.newland;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a Newland terminal's serial port (device ROM): a loopback plug, so what is
 * written is what is read back. Shared by the ROM serial managers below.
 */
class LoopbackSerialPort {

    private final LinkedBlockingQueue<Byte> line = new LinkedBlockingQueue<Byte>();
    private boolean open;
    private int baudRate;

    int open() {
        open = true;
        return 0;
    }

    int close() {
        open = false;
        line.clear();
        return 0;
    }

    int setconfig(int baudRate, int dataBits, byte[] stop) {
        if (baudRate <= 0) {
            return -1;
        }
        this.baudRate = baudRate;
        return 0;
    }

    int write(byte[] data, int length, int timeoutSeconds) {
        if (!open) {
            return -1;
        }
        for (int i = 0; i < length; i++) {
            line.add(data[i]);
        }
        return length;
    }

    /** Reads what is there, waiting up to the timeout for the first byte; the count read. */
    int read(byte[] buffer, int length, int timeoutSeconds) {
        if (!open) {
            return -1;
        }
        int n = 0;
        try {
            Byte first = line.poll(timeoutSeconds, TimeUnit.SECONDS);
            if (first == null) {
                return 0;
            }
            buffer[n++] = first;
            while (n < length && !line.isEmpty()) {
                buffer[n++] = line.poll();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return n;
    }

    /** 21515 (TCFLSH) empties the input; 21531 (TIOCOUTQ-like) answers 0: nothing pending. */
    int ioctl(int cmd, byte[] parameter) {
        if (cmd == 21515) {
            line.clear();
        }
        return 0;
    }

    boolean isEmpty() {
        return line.isEmpty();
    }
}
