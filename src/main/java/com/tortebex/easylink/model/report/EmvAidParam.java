/*
 * Holds the EMV parameters reported for the selected application; only the AID has a getter, and
 * toString prints every field on one line.
 */
package com.tortebex.easylink.model.report;

/**
 * EMV parameters of the application the terminal selected, as it reports them ("setEmvAidParam").
 */
public class EmvAidParam {

    private String aid;
    private String appName;
    private long floorLimit;
    private long threshold;
    private String tacDenial;
    private String tacOnline;
    private String tacDefault;

    public String getAid() {
        return aid;
    }

    @Override
    public String toString() {
        // String fields that were never set print as "null"; the two limits print as plain
        // numbers.
        return "EmvAidParam{aid=" + aid + ", appName=" + appName + ", floorLimit=" + floorLimit
                + ", threshold=" + threshold + ", tacDenial=" + tacDenial + ", tacOnline=" + tacOnline
                + ", tacDefault=" + tacDefault + "}";
    }
}
