/*
 * Holds one beneficiary from the beneficiary list reply, bound by Gson to the JSON keys named in
 * the annotations and read through getters only. All values, the account number included, are
 * text.
 */
package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One beneficiary. IsBeneficiaryActive and IsBeneficiaryVerifiedFromBank are "0" or "1".
 */
public class DMTYBSORBeneficiaryListInfo implements Serializable {

    @SerializedName("BeneficiaryID")
    @Expose
    private String beneficiaryID;
    @SerializedName("BeneficiaryName")
    @Expose
    private String beneficiaryName;
    @SerializedName("BankName")
    @Expose
    private String bankName;
    @SerializedName("AccountNumber")
    @Expose
    private String accountNumber;
    @SerializedName("IFSCCode")
    @Expose
    private String iFSCCode;
    /**
     * Both flags are Strings rather than booleans, so callers compare text, e.g.
     * "1".equals(value). A missing key gives null, which that test treats as inactive or
     * unverified.
     */
    @SerializedName("IsBeneficiaryActive")
    @Expose
    private String isBeneficiaryActive;
    @SerializedName("IsBeneficiaryVerifiedFromBank")
    @Expose
    private String isBeneficiaryVerifiedFromBank;

    public String getBeneficiaryID() {
        return beneficiaryID;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getIFSCCode() {
        return iFSCCode;
    }

    public String getIsBeneficiaryActive() {
        return isBeneficiaryActive;
    }

    public String getIsBeneficiaryVerifiedFromBank() {
        return isBeneficiaryVerifiedFromBank;
    }
}
