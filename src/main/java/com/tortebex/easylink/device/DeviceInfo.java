package com.tortebex.easylink.device;

/**
 * A terminal the SDK can connect to. The identifier is the Bluetooth address, "ip:port" for TCP,
 * or the USB device id.
 */
public class DeviceInfo {

    public enum CommType {
        TCP, BLUETOOTH, USB, SERIAL_PORT, IPC
    }

    private CommType commType;
    private String deviceName;
    private String identifier;
    /**
     * The vendor id and product id stay 0 unless set.
     */
    private int vendorId;
    private int productId;

    public DeviceInfo() {
    }

    public DeviceInfo(CommType commType) {
        this.commType = commType;
    }

    public DeviceInfo(CommType commType, String deviceName, String identifier) {
        this.commType = commType;
        this.deviceName = deviceName;
        this.identifier = identifier;
    }

    public CommType getCommType() {
        return commType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** The host part of a TCP identifier "ip:port". */
    public String getIp() {
        if (identifier == null) {
            return null;
        }
        int colon = identifier.lastIndexOf(':');
        // Splits at the last colon. "term:8080" gives "term", and an identifier with no colon is
        // returned whole. A Bluetooth address also contains colons, so only its last group is cut
        // off.
        return colon < 0 ? identifier : identifier.substring(0, colon);
    }

    /** The port of a TCP identifier "ip:port", or -1 when it has none. */
    public int getPort() {
        if (identifier == null || identifier.lastIndexOf(':') < 0) {
            return -1;
        }
        try {
            // A tail that is not a number, as in "term:" or a Bluetooth address, gives -1. The
            // port range is not checked.
            return Integer.parseInt(identifier.substring(identifier.lastIndexOf(':') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Unset fields print as "null".
        return commType + " " + deviceName + " (" + identifier + ")";
    }
}
