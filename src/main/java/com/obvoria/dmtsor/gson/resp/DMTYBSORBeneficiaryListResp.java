/*
 * Wraps the response code, the beneficiaries (each decoded into a DMTYBSORBeneficiaryListInfo) and
 * the sender's limits, so one reply carries both the list and the current limits. A reply without
 * BeneficiaryList leaves the list null rather than empty.
 */
package com.obvoria.dmtsor.gson.resp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Beneficiary list reply, with the sender's current monthly and daily available limits as numeric text.
 */
public class DMTYBSORBeneficiaryListResp implements Serializable {

    @SerializedName("ResponseCode")
    @Expose
    private String responseCode;
    @SerializedName("BeneficiaryList")
    @Expose
    private List<DMTYBSORBeneficiaryListInfo> beneficiaryList;
    /**
     * These limits need parsing before any arithmetic, and a missing key leaves null, which
     * parsing rejects.
     */
    @SerializedName("MonthlyAvailLimit")
    @Expose
    private String monthlyAvailLimit;
    @SerializedName("DailyAvailLimit")
    @Expose
    private String dailyAvailLimit;

    public String getResponseCode() {
        return responseCode;
    }

    public List<DMTYBSORBeneficiaryListInfo> getBeneficiaryList() {
        return beneficiaryList;
    }

    public String getMonthlyAvailLimit() {
        return monthlyAvailLimit;
    }

    public String getDailyAvailLimit() {
        return dailyAvailLimit;
    }
}
