package com.gardazo.xpos.otg;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a USB vendor id and product id to the driver class that serves the device.
 */
public class ProbeTable {
    /**
     * Keys pack the vendor id and product id into one long. LinkedHashMap keeps the order in which
     * entries were added.
     */
    private final Map<Long, Class<? extends UsbSerialDriver>> probeTable = new LinkedHashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        // Adding a pair again replaces its earlier driver class, so the last add wins.
        probeTable.put(key(vendorId, productId), driverClass);
        return this;
    }

    /**
     * Adds every vendor/product id pair that the driver class lists in its static
     * getSupportedDevices() (Map of vendor id to product ids).
     */
    @SuppressWarnings("unchecked")
    public ProbeTable addDriver(Class<? extends UsbSerialDriver> driverClass) {
        Map<Integer, int[]> devices;
        try {
            // getMethod finds only public methods, and the method must be static because
            // invoke(null) passes no instance.
            Method method = driverClass.getMethod("getSupportedDevices");
            // This cast is unchecked: a map of the wrong type fails only when its entries are read
            // below.
            devices = (Map<Integer, int[]>) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(driverClass.getName() + " lists no supported devices", e);
        }
        // If the driver returns a null map, this loop throws NullPointerException.
        for (Map.Entry<Integer, int[]> entry : devices.entrySet()) {
            for (int productId : entry.getValue()) {
                addProduct(entry.getKey(), productId, driverClass);
            }
        }
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriverClass(int vendorId, int productId) {
        // Returns null for a pair that was never added.
        return probeTable.get(key(vendorId, productId));
    }

    private static long key(int vendorId, int productId) {
        // The product id is masked so a negative id cannot sign-extend over the vendor bits.
        // Vendor 0x0403 with product 0x6001 gives 0x0000040300006001.
        return ((long) vendorId << 32) | (productId & 0xFFFFFFFFL);
    }
}
