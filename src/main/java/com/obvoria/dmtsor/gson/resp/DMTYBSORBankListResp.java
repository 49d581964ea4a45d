/*
 * Gson maps the reply's ResponseMessage array to a list of bank name and IFSC pairs, and the bank
 * picker adapter shows only BankName.
 */
package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DMTYBSORBankListResp implements Serializable {
    @SerializedName("ResponseMessage")
    public List<BankInfo> listBankInfo;

    public class BankInfo implements Serializable {
        @SerializedName("BankName")
        public String BankName;

        @SerializedName("IFSC")
        public String IFSC;
    }
}
