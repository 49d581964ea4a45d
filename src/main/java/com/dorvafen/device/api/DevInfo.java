/*
 * Describes one device by name, MAC address, KSN, model and numeric type, and treats two instances
 * as the same device when their stored MAC addresses match.
 */
package com.dorvafen.device.api;

import java.util.Locale;

/**
 * 设备信息
 */
public class DevInfo {

    /**
     * 设备名称
     */
    private String name;

    /**
     * 设备mac地址
     */
    private String macAddress;

    /**
     * ksn信息
     */
    private String ksn;

    private String model;
    private int type;

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        // The MAC is kept in upper case using Locale.US, so the result does not depend on the
        // device's locale, and lower- and upper-case forms of one address compare equal in equals;
        // null is stored as null.
        if (macAddress != null) {
            this.macAddress = macAddress.toUpperCase(Locale.US);
        }
    }

    public String getKsn() {
        return ksn;
    }

    public void setKsn(String ksn) {
        this.ksn = ksn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality ignores name, KSN, model and type.
        if (obj == null)
            return false;
        if (obj instanceof DevInfo) {
            // If this object's macAddress is null and obj is a different instance, this
            // returns false.
            if (this == obj || (macAddress != null && macAddress.equals(((DevInfo) obj).getMacAddress()))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Model is not included in this text.
        return "DevInfo [name=" + name + ", macAddress=" + macAddress + ", ksn=" + ksn
                + ", type=" + getType() + "]";
    }

}
