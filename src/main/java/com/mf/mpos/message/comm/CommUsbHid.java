/*
 * Implements CommChannel over a USB HID device through UsbHidManager and UsbHidChannel. open
 * obtains the manager, connects it and blocks until the listener reports success or failure; on
 * success a fresh UsbHidChannel is started, and its queue feeds readData, available and
 * clearQueue. writeData splits outgoing bytes into zero-padded 64-byte packets. The manager handle
 * is static, so all instances share it and getHandle exposes it; close stops the channel,
 * disconnects the manager and clears the handle.
 */
package com.mf.mpos.message.comm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dorvafen.usbhid.UsbHidChannel;
import com.dorvafen.usbhid.UsbHidListener;
import com.dorvafen.usbhid.UsbHidManager;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

public class CommUsbHid  implements CommChannel{
    //android usb hid设备句柄
    static private UsbHidManager device ;
    private boolean connected = false;
    private Context context;
    private UsbHidChannel hidDevice;
    /**
     * Size of every packet sent and of the padding unit.
     */
    private final  int packetSize = 64;
    private final String logTag = "CommUsbHid";

    @Override
    public void attach(Context context) {
        this.context = context;
    }

    @Override
    public boolean open(String url) {
        // An already open channel returns true without reconnecting.
        if(isOpen() == true)return  true;
        device  = null;
        // The manager is obtained with the fixed id pair passed here; a null result skips
        // connecting and returns the current flag.
        device = UsbHidManager.obtain(context,0x15B0, 0xa500);
        if (device != null) {

            // Either listener callback releases this one-count latch, and await has no time limit,
            // so open blocks until one of them fires.
            CountDownLatch count = new CountDownLatch(1);
            device.connect(context, new UsbHidListener() {
                @Override
                public void onConnected(UsbHidManager instance) {
                    Log.d(logTag, "onUsbHidDeviceConnected");
                    // Stops any channel from an earlier connection before starting the new one.
                    if (hidDevice != null) {
                        hidDevice.stop();
                        hidDevice = null;
                    }
                    hidDevice = new UsbHidChannel();
                    hidDevice.start();
                    connected = true;
                    count.countDown();
                }

                @Override
                public void onConnectFailed(UsbHidManager instance) {
                    Log.d(logTag, "onUsbHidDeviceConnectFailed");
                    connected = false;
                    count.countDown();
                }
            });

            try {
                // On interruption the trace is printed and the current connected value is
                // returned.
                count.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        return connected;
    }

    @Override
    public int writeData(byte[] data, int index, int len) {
        //按64字节分包发送，不足64字节整数倍的部分补0
        if (device != null) {
            // Worked case: len 100 gives 100 / 64 = 1 plus one for the remainder, so two packets
            // in a 128-byte buffer whose last 28 bytes are zero; len 0 sends nothing.
            int packetCount = len / packetSize;
            if (len % packetSize != 0) {
                packetCount++;
            }
            byte writeData[] = new byte[packetCount*packetSize];
            Arrays.fill(writeData,(byte) 0);
            System.arraycopy(data,index,writeData,0,len);

            Log.d(logTag,"CommUsbHid packetSize:"+packetCount);
            Log.d(logTag,"CommUsbHid index:"+index);
            Log.d(logTag,"CommUsbHid len:"+len);

            for (int count = 0; count < packetCount; count++) {
                    byte buf[] =  Arrays.copyOfRange(writeData,count*packetSize,(count+1)*packetSize);
                    device.sendData(buf, packetSize);
            }

            // Returns the caller's length, not the padded byte count; without a manager 0 is
            // returned.
            return len;
        }
        return 0;
    }

    /**
     * Copies queued bytes in order into data starting at index until len bytes are taken or the
     * queue empties, without waiting; the return value is the number copied.
     */
    @Override
    public int readData(byte[] data, int index, int len) {
        int count = 0;
        if (device != null) {
            while (count < len && !hidDevice.queue.isEmpty()) {
                synchronized(hidDevice.queue)
                {
                    data[count + index] = hidDevice.queue.poll();
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public boolean isOpen() {
        // Open requires both a manager handle and a successful connect callback.
        return device != null && connected == true;
    }

    @Override
    public int available() {
        // Before open or after close there is no hidDevice, so zero is returned.
        if(hidDevice != null && hidDevice.queue !=null)
        {
            return hidDevice.queue.size();
        }
        return 0;
    }

    @Override
    public void flush() {

    }

    /**
     * Clears the flag first, then stops the channel and disconnects the manager; a
     * NullPointerException along the way is caught and printed.
     */
    @Override
    public void close() {
        try {
            connected = false;
            if (hidDevice != null) {
                hidDevice.stop();
                hidDevice = null;
            }
            if (device != null) {
                device.disconnect();
            }
            device = null;
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void clearQueue() {
        // Like available, this does nothing when hidDevice does not exist.
        if(hidDevice != null && hidDevice.queue !=null)
        {
            hidDevice.queue.clear();;
        }
    }

    /**
     * Static accessor for the manager handle shared by all instances.
     */
    static public UsbHidManager  getHandle()
    {
        return device;
    }
    private BroadcastReceiver usbReceiver;
    /**
     * Exceptions from unregistering are logged, and the field is cleared either way.
     */
    private void unregisterUsbReceiver() {
        Log.d(logTag, "unregisterReceiver");
        if (usbReceiver != null) {
            try {
                this.context.unregisterReceiver(usbReceiver);
            }
            catch(Exception e)
            {
                Log.e(logTag, e.getMessage());
            }
        }
        usbReceiver = null;
    }
    /**
     * Listens for USB attach and detach broadcasts; a registration failure is only logged as a
     * warning.
     */
    private void registerUsbReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            usbReceiver = new USBReceiver();
            this.context.registerReceiver(usbReceiver, filter);
        } catch (Exception e) {
            Log.w(logTag, e.getMessage());
        }
    }
    /**
     * Only logs the attach or detach action; the channel state is not changed.
     */
    public class USBReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            switch(intent.getAction()) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                    Log.d(logTag, "USBReceiver:android.hardware.usb.action.USB_DEVICE_ATTACHED");
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    Log.d(logTag, "USBReceiver:android.hardware.usb.action.USB_DEVICE_DETACHED");
                    break;
            }
        }
    }
}
