/*
 * Holds one beneficiary of a beneficiary list reply, with each field bound by Gson to its JSON key
 * and read through getters only. All values, the account number included, are text, so leading
 * zeros are kept.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One beneficiary. IsBeneficiaryVerifiedFromBank is "true" or "false".
 */
public class DMTNSDLBeneficiaryListInfo implements Serializable {

    @SerializedName("BeneficiaryID")
    @Expose
    private String beneficiaryID;
    @SerializedName("BeneficiaryName")
    @Expose
    private String beneficiaryName;
    @SerializedName("BeneficiaryMobileNumber")
    @Expose
    private String beneficiaryMobileNumber;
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
     * The verified flag is a String rather than a boolean, so callers test it by text comparison,
     * e.g. "true".equals(value), which also treats null from a missing key as not verified.
     */
    @SerializedName("IsBeneficiaryVerifiedFromBank")
    @Expose
    private String isBeneficiaryVerifiedFromBank;

    public String getBeneficiaryID() {
        return beneficiaryID;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public String getBeneficiaryMobileNumber() {
        return beneficiaryMobileNumber;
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

    public String getIsBeneficiaryVerifiedFromBank() {
        return isBeneficiaryVerifiedFromBank;
    }
}
