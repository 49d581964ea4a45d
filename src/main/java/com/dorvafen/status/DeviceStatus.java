/*
 * Holds an integer state plus the model, serial number and bootloader, kernel, firmware and
 * hardware version strings of a device. setState accepts any int; STATE_0 to STATE_2 are the only
 * named values, and nothing here gives them meanings.
 */
package com.dorvafen.status;

/**
 * 设备状态。
 */
public class DeviceStatus {

    /**
     * Named values for state; a new instance starts at 0, equal to STATE_0.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    private int state;

    /**
     * Identity and version strings have independent setters, and any left unset stays null.
     */
    private String model; // 型号
    private String serialNumber; // 序列号
    private String bootloaderVersion; // 启动器版本
    private String kernelVersion; // 内核版本
    private String firmwareVersion; // 固件版本
    private String hardwareVersion; // 硬件版本

    public String getModel() {
        return model;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getKernelVersion() {
        return kernelVersion;
    }

    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    public String getBootloaderVersion() {
        return bootloaderVersion;
    }

    public void setBootloaderVersion(String bootloaderVersion) {
        this.bootloaderVersion = bootloaderVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public int getState() {
        return state;
    }
}
