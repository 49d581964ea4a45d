/*
 * A thread moves bytes from the connected UsbHidManager's input into queue, sleeping 5 ms when
 * none wait, until stop().
 */
package com.dorvafen.usbhid;

import com.mf.mpos.message.comm.CommUsbHid;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the USB-HID input-report reader: a thread that moves the bytes the connected
 * UsbHidManager (CommUsbHid.getHandle()) receives into queue.
 */
public class UsbHidChannel {

    public Queue<Byte> queue = new ConcurrentLinkedQueue<>();
    private volatile boolean running = false;
    private Thread thread;

    public void start() {
        final UsbHidManager manager = CommUsbHid.getHandle();
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    Byte b = manager == null ? null : manager.input.poll();
                    if (b != null) {
                        queue.add(b);
                    } else {
                        try {
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        });
        thread.start();
    }

    public void stop() {
        running = false;
    }
}
