/*
 * Gson model of one recipient: name, account number, bank, IFSC, beneficiary id and mobile number,
 * plus channel and verification fields. All values are strings. Verification comes in two fields,
 * IS_BENEVERIFIED and VerifyStatus, which the code does not tie together.
 */
package com.obvoria.dmtyb.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DMTYBRecipientInfo implements Serializable {

    @SerializedName("available_channel")
    public String available_channel;

    @SerializedName("BeneficiaryName")
    public String BeneficiaryName;

    @SerializedName("Recipient_id_type")
    public String Recipient_id_type;

    @SerializedName("AccountNumber")
    public String AccountNumber;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("IFSCCode")
    public String IFSCCode;

    /**
     * BeneficiaryID is the id string that the common reply also returns under the same key.
     */
    @SerializedName("BeneficiaryID")
    public String BeneficiaryID;

    @SerializedName("IS_BENEVERIFIED")
    public String IS_BENEVERIFIED;

    @SerializedName("BeneficiaryMobileNumber")
    public String BeneficiaryMobileNumber;

    @SerializedName("VerifyStatus")
    public String VerifyStatus;
}
