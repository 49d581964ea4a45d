package com.tortebex.easylink.model.report;

/**
 * The terminal's implementation conformance statement settings it reports ("setICSParam").
 */
public class ICSParam {

    private String terminalType;
    private String terminalCapability;
    private String additionalCapability;

    /**
     * Only the terminal type has a getter; the other fields are kept as reported.
     */
    public String getTerminalType() {
        return terminalType;
    }
}
