package com.tortebex.easylink.model;

/**
 * The host's answer to "setParamByClient": configuration and EMV tags (hex TLV text) for the
 * terminal to use in the running transaction.
 */
public class ProcessParamResponse {

    /**
     * Configuration items use two-byte tags, EMV items BER tags.
     */
    private String configTlv;
    private String emvTlv;

    public void setConfigTlv(String configTlv) {
        this.configTlv = configTlv;
    }

    public void setEmvTlv(String emvTlv) {
        this.emvTlv = emvTlv;
    }
}
