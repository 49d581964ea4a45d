/*
 * An immutable row of the bank master. CacheDatabase.insertRecords writes each field to the
 * bank_master column of the matching name and stores the three booleans as 1 or 0.
 */
package com.ralvario.finosdk.models.sqlite;

/**
 * One bank of the host's bank master (IFSC, name, IMPS/AEPS support, NBIN).
 */
public class BankMasterRecord {
    public final String ifsc;
    public final int impsStatus;
    public final int defaultIfscStatus;
    public final String bankName;
    public final boolean active;
    public final int verifyStatus;
    public final String defaultIfscCode;
    public final boolean aepsStatus;
    public final int nbin;
    public final boolean nbinStatus;
    public final int impsNbin;

    /**
     * Arguments follow the column order of bank_master. Several neighbouring arguments share a
     * type, so swapping two of them still compiles.
     */
    public BankMasterRecord(String ifsc, int impsStatus, int defaultIfscStatus, String bankName, boolean active, int verifyStatus,
                            String defaultIfscCode, boolean aepsStatus, int nbin, boolean nbinStatus, int impsNbin) {
        this.ifsc = ifsc;
        this.impsStatus = impsStatus;
        this.defaultIfscStatus = defaultIfscStatus;
        this.bankName = bankName;
        this.active = active;
        this.verifyStatus = verifyStatus;
        this.defaultIfscCode = defaultIfscCode;
        this.aepsStatus = aepsStatus;
        this.nbin = nbin;
        this.nbinStatus = nbinStatus;
        this.impsNbin = impsNbin;
    }
}
