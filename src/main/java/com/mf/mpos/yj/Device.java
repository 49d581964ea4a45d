package com.mf.mpos.yj;

public class Device {
    public int batteryPercentage;
    public String psamNo;
    public String softVersion;
    public String terminalId;
    public String uid;
}
