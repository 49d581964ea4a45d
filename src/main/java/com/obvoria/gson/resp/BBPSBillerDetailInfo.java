/*
 * Holds the full detail record for one biller as parsed by Gson, including nested lists of
 * accepted payment modes and of customer parameters, which reuse BBPSBillerPaymentModesInfo and
 * BBPSBillerCustomerParamsInfo.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBPSBillerDetailInfo implements Serializable{

    @SerializedName("billerId")
    public String billerId;

    @SerializedName("billerName")
    public String billerName;

    @SerializedName("billerCategoryName")
    public String billerCategoryName;

    @SerializedName("billerCoverage")
    public String billerCoverage;


    @SerializedName("billerEffctvFrom")
    public String billerEffctvFrom;

    /**
     * Primitive boolean: an absent key leaves it false rather than null, so a missing value reads
     * the same as an explicit false.
     */
    @SerializedName("billerAcceptsAdhoc")
    public boolean billerAcceptsAdhoc;

    @SerializedName("billerEffctvTo")
    public String billerEffctvTo;

    @SerializedName("billerMode")
    public String billerMode;

    @SerializedName("billerOwnerShp")
    public String billerOwnerShp;

    @SerializedName("parentBiller")
    public boolean parentBiller;

    @SerializedName("parentBillerId")
    public String parentBillerId;

    /**
     * Null, not empty, when the key is absent; check before iterating.
     */
    @SerializedName("billerPaymentModes")
    public List<BBPSBillerPaymentModesInfo> listBillerPaymentModesInfo;

    @SerializedName("billerCustomerParams")
    public List<BBPSBillerCustomerParamsInfo> listBillerCustomerParamsInfo;

    @SerializedName("supportBillValidation")
    public String supportBillValidation;
}
