/*
 * Plain holder that groups a serial, version string, timestamp and count with date-time,
 * electricity, terminal, EMV and PIN block beans. Every field has a getter and a setter that
 * stores the value as given with no checks, so unset objects read as null and unset numbers as 0.
 */
package com.dorvafen.model;

import com.dorvafen.bean.DateTimeInfo;
import com.dorvafen.bean.ElectricityInfo;
import com.dorvafen.bean.EmvData;
import com.dorvafen.bean.PinBlock;
import com.dorvafen.bean.TerminalInfo;

/**
 * 设备信息。
 */
public class DeviceInfo2 {

    private String serial;
    private String version;
    /**
     * Kept as a long with no unit enforced here; the code that sets it decides what it measures.
     */
    private long timestamp;
    private int count;
    
    /**
     * The bean references are kept as passed in, so later changes to those objects show through
     * the getters.
     */
    private DateTimeInfo dateTime;
    private ElectricityInfo electricity;
    private TerminalInfo terminal;
    private EmvData emvData;
    private PinBlock pinBlock;

    public TerminalInfo getTerminal() {
        return terminal;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTerminal(TerminalInfo terminal) {
        this.terminal = terminal;
    }

    public void setDateTime(DateTimeInfo dateTime) {
        this.dateTime = dateTime;
    }

    public void setElectricity(ElectricityInfo electricity) {
        this.electricity = electricity;
    }

    public void setEmvData(EmvData emvData) {
        this.emvData = emvData;
    }
    
    public void setPinBlock(PinBlock pinBlock) {
        this.pinBlock = pinBlock;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public PinBlock getPinBlock() {
        return pinBlock;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public EmvData getEmvData() {
        return emvData;
    }

    public DateTimeInfo getDateTime() {
        return dateTime;
    }

    public String getSerial() {
        return serial;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ElectricityInfo getElectricity() {
        return electricity;
    }

    public String getVersion() {
        return version;
    }

    public int getCount() {
        return count;
    }
}
