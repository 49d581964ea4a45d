/*
 * Plain holder of four reader status values, each kept as a string.
 */
package com.mf.mpos.flm;

public class Device {
    public String batteryPercentage;
    public String psamNo;
    public String softVersion;
    public String terminalId;
}
