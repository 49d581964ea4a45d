package com.newland.mtype.module.common.emv;

/** How the terminal asks for an online PIN during an EMV transaction. */
public class OnlinePinConfig {

    private byte[] workingKey;
    private int pinManageType;
    private int inputMaxLen = 12;
    private byte[] pinPadding;
    private boolean enterEnabled = true;
    private int timeout = 60;
    private String displayContent;

    public byte[] getWorkingKey() { return workingKey; }
    public void setWorkingKey(byte[] workingKey) { this.workingKey = workingKey; }
    public int getPinManageType() { return pinManageType; }
    public void setPinManageType(int pinManageType) { this.pinManageType = pinManageType; }
    public int getInputMaxLen() { return inputMaxLen; }
    public void setInputMaxLen(int inputMaxLen) { this.inputMaxLen = inputMaxLen; }
    public byte[] getPinPadding() { return pinPadding; }
    public void setPinPadding(byte[] pinPadding) { this.pinPadding = pinPadding; }
    public boolean isEnterEnabled() { return enterEnabled; }
    public void setEnterEnabled(boolean enterEnabled) { this.enterEnabled = enterEnabled; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public String getDisplayContent() { return displayContent; }
    public void setDisplayContent(String displayContent) { this.displayContent = displayContent; }
}
