/*
 * Holds a device's battery level, firmware version, serial number and integer status; each field
 * has a setter and the class declares no getter.
 */
package com.dorvafen.model;

public class DeviceInfo {
    private float batteryLevel;
    private String firmwareVersion;
    private String serialNumber;
    private int status;

    public void setBatteryLevel(float batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
