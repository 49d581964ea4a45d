/*
 * Opens an RFCOMM BluetoothSocket to a classic Bluetooth device by trying up to four
 * socket-creation calls in a fixed order and returning the first non-null result. Each connect*
 * method builds its socket through reflection, waits the given delay and calls connect. On any
 * failure it closes the socket and returns null, and connect then moves on to the next method. The
 * shared state is SPP_UUID, used by the two service-record attempts, and the mutable
 * rfcommChannel, used only by the last fallback.
 */
package com.mf.mpos.message.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import com.newwmlab.bluetoothconn.DeviceDependency;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothSocketFactory {
    private static final String LOG_TAG = "BluetoothManagerBase";
    /**
     * The standard Serial Port Profile UUID, passed to both service-record attempts.
     */
    public static final UUID SPP_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Used only by the final insecure-channel fallback; connectRfcommSocket always uses channel 1.
     */
    public static int rfcommChannel = 1;

    /**
     * The order is insecure service record, secure service record, createRfcommSocket on channel
     * 1, then createInsecureRfcommSocket on rfcommChannel. Each step runs only if every earlier
     * one returned null. Each attempt that gets a socket sleeps 3000 ms before connecting, so a
     * full fallback can spend up to 12 seconds in sleeps alone, plus any connect timeouts.
     */
    public static BluetoothSocket connect(BluetoothDevice device) {
        int delay = 3000;
        UUID uuid = SPP_UUID;
        Log.d(LOG_TAG, "connectBluetoothDevice");
        BluetoothSocket socket = null;

        Log.d(LOG_TAG, "connectBluetoothDevice createInsecureRfcommSocketToServiceRecord");
        socket = connectInsecureServiceSocket(device,
                uuid,
                delay);
        if (socket == null) {
            Log.d(LOG_TAG, "connectBluetoothDevice createRfcommSocketToServiceRecord");
            socket = connectServiceSocket(device,
                    uuid,
                    delay);
        }
            if (socket == null) {
                Log.d(LOG_TAG, "connectBluetoothDevice createRfcommSocket");
                socket = connectRfcommSocket(device,
                        delay);

            }
                if (socket == null) {
                    Log.d(LOG_TAG, "connectBluetoothDevice createInsecureRfcommSocket");
                    socket = connectInsecureRfcommSocket(
                            device,
                            rfcommChannel,
                            delay)
                    ;
                }
        return socket;

    }

    /**
     * Builds the socket on fixed channel 1. A creation failure is only printed and leaves socket
     * null. The later connect call then throws, and the outer catch returns null.
     */
    public static BluetoothSocket connectRfcommSocket(BluetoothDevice device,
                                         int sleeptime) {
        Log.d(LOG_TAG, "createRfcommSocket>>>4");
        BluetoothSocket socket = null;
        try {
            socket = createRfcommSocketReflective(device, 1);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DeviceDependency.Print();
            try {
                // Blocks the calling thread for sleeptime milliseconds before the blocking connect
                // call.
                Thread.sleep(sleeptime);
                Log.d(LOG_TAG, "createRfcommSocket socket !=null");
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "createRfcommSocket IOException");
            // Closing a null socket throws NullPointerException, which is caught as well. The
            // finally block sets socket to null, so a failed connect returns null.
            try {
                socket.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            } catch (NullPointerException clEX) {
                clEX.printStackTrace();
            } finally {
                socket = null;
            }
        }
        return socket;
    }

    /**
     * Same flow as connectRfcommSocket, but it uses the insecure (unauthenticated) channel call
     * with the caller's channel number.
     */
    public static BluetoothSocket connectInsecureRfcommSocket(BluetoothDevice device, int channel, int sleeptime) {
        Log.d(LOG_TAG, "createInsecureRfcommSocket>>>3");
        BluetoothSocket socket = null;
        try {
            socket = createInsecureSocketReflective(device, channel);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DeviceDependency.Print();
            try {
                Thread.sleep(sleeptime);
                Log.d(LOG_TAG, "createInsecureRfcommSocket socket !=null");
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "createInsecureRfcommSocket IOException");
            try {
                socket.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            } catch (NullPointerException clEX) {
                clEX.printStackTrace();
            } finally {
                socket = null;
            }
        }


        return socket;
    }

    /**
     * Looks up createInsecureRfcommSocketToServiceRecord(UUID) by reflection. Lookup and
     * invocation failures propagate to the caller as checked exceptions.
     */
    private static BluetoothSocket createInsecureServiceSocketReflective(BluetoothDevice device, UUID uuid) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord...");
        Method method = device.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", UUID.class);
        BluetoothSocket socket = (BluetoothSocket) method.invoke(device, uuid);
        Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord:" + socket);
        return socket;
    }

    /**
     * Unlike the other connect* methods, this one skips the sleep and connect when creation gave
     * no socket. A failed creation therefore returns null at once, without the delay.
     */
    public static BluetoothSocket connectInsecureServiceSocket(BluetoothDevice device, UUID uuid, int sleeptime) {
        Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord>>>1");
        BluetoothSocket socket = null;
        try {
            socket = createInsecureServiceSocketReflective(device, uuid);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            DeviceDependency.Print();

            if (socket != null) {
                Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord socket !=null");
                try {
                    Thread.sleep(sleeptime);
                    socket.connect();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "createInsecureRfcommSocketToServiceRecord IOException");
            try {
                socket.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            } catch (NullPointerException clEX) {
                clEX.printStackTrace();
            } finally {
                socket = null;
            }
        }

        return socket;
    }

    /**
     * Reflects on createInsecureRfcommSocket(int), which targets the given RFCOMM channel number
     * instead of looking up a service record by UUID.
     */
    private static BluetoothSocket createInsecureSocketReflective(
            BluetoothDevice device, int channel) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Log.i(LOG_TAG, "createInsecureRfcommSocket...");
        Method method = device.getClass().getMethod("createInsecureRfcommSocket",
                new Class[]{int.class});
        BluetoothSocket socket = (BluetoothSocket) method.invoke(device, channel);
        Log.i(LOG_TAG, "createInsecureRfcommSocketMethod:" + socket);
        return socket;
    }

    /**
     * The secure counterpart of the insecure service-record lookup, also invoked through
     * reflection.
     */
    private static BluetoothSocket createServiceSocketReflective(BluetoothDevice device, UUID uuid) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Log.i(LOG_TAG, "createRfcommSocketToServiceRecord...");
        Method method = device.getClass().getMethod("createRfcommSocketToServiceRecord", UUID.class);
        BluetoothSocket socket = (BluetoothSocket) method.invoke(device, uuid);
        Log.i(LOG_TAG, "createRfcommSocketToServiceRecord:" + socket);
        return socket;
    }

    /**
     * If creation fails, the null socket reaches connect after the full sleep. The outer catch
     * then turns the failure into a null return.
     */
    public static BluetoothSocket connectServiceSocket(BluetoothDevice device,
                                                       UUID uuid, int sleeptime) {
        Log.d(LOG_TAG, "createRfcommSocketToServiceRecord>>>2");
        BluetoothSocket socket = null;

        try {
            socket = createServiceSocketReflective(device, uuid);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            DeviceDependency.Print();
            try {
                Thread.sleep(sleeptime);
                socket.connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(LOG_TAG, "createRfcommSocketToServiceRecord IOException");
            try {
                socket.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            } catch (NullPointerException clEX) {
                clEX.printStackTrace();
            } finally {
                socket = null;
            }

        }
        return socket;
    }


    /**
     * Reads the device's service UUIDs through reflection; any failure is printed and yields null.
     */
    private ParcelUuid[] getDeviceUuids(BluetoothDevice device) {
        ParcelUuid[] uuids = null;
        try {
            Method method = device.getClass().getMethod("getUuids");
            uuids = (ParcelUuid[]) method.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuids;
    }

    /**
     * Reflects on createRfcommSocket(int) with the given channel. Exceptions propagate to
     * connectRfcommSocket, which catches them.
     */
    private static BluetoothSocket createRfcommSocketReflective(
            BluetoothDevice device, int channel) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Log.i(LOG_TAG, "createRfcommSocket...");
        Method method = device.getClass().getMethod("createRfcommSocket",
                new Class[]{int.class});
        BluetoothSocket socket = (BluetoothSocket) method.invoke(device, channel);
        Log.i(LOG_TAG, "createRfcommSocketMethod:" + socket);
        return socket;
    }
}
