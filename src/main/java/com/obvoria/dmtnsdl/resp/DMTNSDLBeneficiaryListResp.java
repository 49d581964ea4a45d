/*
 * Wraps a response code and the beneficiaries, each decoded into a DMTNSDLBeneficiaryListInfo. A
 * reply without BeneficiaryList leaves the list null rather than empty, so callers check for null
 * before iterating.
 */
package com.obvoria.dmtnsdl.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Beneficiary list reply.
 */
public class DMTNSDLBeneficiaryListResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("BeneficiaryList")
    @Expose
    private List<DMTNSDLBeneficiaryListInfo> beneficiaryList;

    public String getResponseCode() {
        return responseCode;
    }

    public List<DMTNSDLBeneficiaryListInfo> getBeneficiaryList() {
        return beneficiaryList;
    }
}
