/*
 * Matches attached USB devices to serial driver classes by vendor and product id, then builds one
 * driver for each match. A ProbeTable does the id-to-class lookup. findAllDrivers passes every
 * device from the UsbManager through probeDevice, and probeDevice creates the driver by
 * reflection.
 */
package com.gardazo.xpos.otg;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {
    private final ProbeTable probeTable;

    public UsbSerialProber(ProbeTable probeTable) {
        this.probeTable = probeTable;
    }

    public static UsbSerialProber create() {
        return new UsbSerialProber(createDefaultProbeTable());
    }

    /**
     * Builds the table that create() uses, registering the CdcAcm, Cp21xx, Ftdi, Prolific and
     * Ch34x driver classes in that order.
     */
    public static ProbeTable createDefaultProbeTable() {
        ProbeTable ret = new ProbeTable();
        ret.addDriver(CdcAcmSerialDriver.class);
        ret.addDriver(Cp21xxSerialDriver.class);
        ret.addDriver(FtdiSerialDriver.class);
        ret.addDriver(ProlificSerialDriver.class);
        ret.addDriver(Ch34xSerialDriver.class);
        return ret;
    }
    /**
     * Yields one driver per attached device that the table recognises. Devices with no match are
     * skipped, so the list is empty when nothing matches.
     */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {

        List<UsbSerialDriver> result = new ArrayList<>();

        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            final UsbSerialDriver driver = probeDevice(usbDevice);
            if (driver != null) {
                result.add(driver);
            }
        }
        return result;

    }

    /**
     * Returns null when the device's vendor and product ids map to no driver class.
     */
    public UsbSerialDriver probeDevice(UsbDevice usbDevice) {

        int vendorId = usbDevice.getVendorId();
        int productId = usbDevice.getProductId();

        Class<? extends UsbSerialDriver> driverClass = probeTable.findDriverClass(vendorId, productId);
        if (driverClass != null) {
            UsbSerialDriver driver;
            try {

                // Each driver class needs a public constructor taking a single UsbDevice. Any
                // reflection failure, including an exception thrown inside that constructor, is
                // rethrown as an unchecked RuntimeException.
                Constructor<? extends UsbSerialDriver> constructor = driverClass.getConstructor(UsbDevice.class);
                driver = constructor.newInstance(usbDevice);

                return driver;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        return null;
    }
}
