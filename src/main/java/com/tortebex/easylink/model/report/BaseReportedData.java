package com.tortebex.easylink.model.report;

import com.tortebex.easylink.model.TLVDataObject;

import java.util.ArrayList;

/**
 * One step the terminal reports while it waits for commands ("readCardOK"...), with the
 * configuration and EMV tags it sent along.
 */
public class BaseReportedData {

    /**
     * The step name as the terminal reports it, e.g. readCardOK.
     */
    private String status;
    /**
     * Configuration items use two-byte tags, EMV items BER tags; either list is null until set.
     */
    private ArrayList<TLVDataObject> configTlvList;
    private ArrayList<TLVDataObject> emvTlvList;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<TLVDataObject> getConfigTlvList() {
        return configTlvList;
    }

    public void setConfigTlvList(ArrayList<TLVDataObject> configTlvList) {
        this.configTlvList = configTlvList;
    }

    public ArrayList<TLVDataObject> getEmvTlvList() {
        return emvTlvList;
    }

    public void setEmvTlvList(ArrayList<TLVDataObject> emvTlvList) {
        this.emvTlvList = emvTlvList;
    }
}
