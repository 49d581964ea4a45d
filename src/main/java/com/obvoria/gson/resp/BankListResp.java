/*
 * Parses a Status/StatusMsg reply whose responseData array becomes a list of bank entries, null if
 * the key is absent.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankListResp implements Serializable{


    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusMsg")
    public String StatusMsg;


    @SerializedName("responseData")
    public List<BankListInfo> listBankInfo;
}
