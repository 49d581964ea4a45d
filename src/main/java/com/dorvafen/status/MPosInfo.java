/*
 * Holds a reader's model, POS version, serial number and terminal number; each field has a setter
 * and the class declares no getter.
 */
package com.dorvafen.status;

public class MPosInfo {
    private String model;
    private String posVersion;
    private String serialNumber;
    private String terminalNumber;

    public void setModel(String model) {
        this.model = model;
    }

    public void setPosVersion(String posVersion) {
        this.posVersion = posVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }
}
