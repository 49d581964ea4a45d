/*
 * Plain holder of six public device strings, null until assigned.
 */
package com.dorvafen.api;

public class DeviceInfo {
    public String deviceName;
    public String firmwareVersion;
    public String mac;
    public String model;
    public String productName;
    public String serialNo;
}
