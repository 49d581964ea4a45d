/*
 * Loan demand row for one customer. It holds branch, employee, group, sub-village and customer
 * codes, loan numbers, amounts, dates, upload metadata, display names and ids. Getters and setters
 * simply store and return each field, with no checks and no derived values. SamastaPaymentReqModel
 * carries these rows, once as customerLoanData and as the elements of its customerData list.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaDemandData implements Serializable {

    /**
     * The five codes are plain strings; nothing here checks their format or that they are
     * non-empty.
     */
    private String branchCode;
    private String employeeCode;
    private String groupCode;
    private String subVillageCode;
    private String customerCode;
    /**
     * The account number and the application number are separate fields; neither is derived from
     * the other.
     */
    private String loanAccountNo;
    private String loanApplicationNo;
    /**
     * Every amount is a boxed Double, so it can be null when absent. Unboxing a null one into a
     * double, for example in arithmetic, throws NullPointerException.
     */
    private Double overdueAmount;
    private Double emiAmount;
    /**
     * Stored as given and never derived. An overdueAmount of 100.0 and an emiAmount of 250.0 need
     * not leave 350.0 here.
     */
    private Double totalDemandAmount;
    /**
     * The instalment number is kept as a String, so it is never parsed or range-checked here.
     */
    private String emiNo;
    /**
     * The due date, the expiry date and the upload timestamp are raw strings with no parsing. Any
     * ordering or validity check has to happen in the caller.
     */
    private String dueDate;
    private String expiryDate;
    /**
     * A boxed Integer, so an unset flag is null rather than 0. Nothing limits it to particular
     * values.
     */
    private Integer activeFlag;
    private String targetUserType;
    /**
     * The batch and upload fields are stored and returned unchanged; nothing here fills them in.
     */
    private String batchId;
    private String uploadedBy;
    private String uploadedTimestamp;
    private String uploadedVia;
    private String uploadedRemarks;
    /**
     * The display names are kept apart from their codes, and nothing keeps a name in step with its
     * code.
     */
    private String branchName;
    private String groupName;
    private String customerName;
    private String subVillageName;
    private String remarks;
    /**
     * Boxed and null until set.
     */
    private Integer primaryId;
    /**
     * Nothing checks that paidAmount stays within amountToBePaid or totalDemandAmount; each is
     * independent.
     */
    private Double amountToBePaid;
    private Double paidAmount;

    /**
     * Leaves every field null, since all the fields are reference types.
     */
    public SamastaDemandData() {
    }

    /**
     * Takes all 28 values by position, in the same order as the field declarations. Many
     * neighbouring parameters share a type, so swapping two of them still compiles and silently
     * stores values in the wrong fields.
     */
    public SamastaDemandData(String branchCode, String employeeCode, String groupCode, String subVillageCode, String customerCode, String loanAccountNo, String loanApplicationNo, Double overdueAmount, Double emiAmount, Double totalDemandAmount, String emiNo, String dueDate, String expiryDate, Integer activeFlag, String targetUserType, String batchId, String uploadedBy, String uploadedTimestamp, String uploadedVia, String uploadedRemarks, String branchName, String groupName, String customerName, String subVillageName, String remarks, Integer primaryId, Double amountToBePaid, Double paidAmount) {
        this.branchCode = branchCode;
        this.employeeCode = employeeCode;
        this.groupCode = groupCode;
        this.subVillageCode = subVillageCode;
        this.customerCode = customerCode;
        this.loanAccountNo = loanAccountNo;
        this.loanApplicationNo = loanApplicationNo;
        this.overdueAmount = overdueAmount;
        this.emiAmount = emiAmount;
        this.totalDemandAmount = totalDemandAmount;
        this.emiNo = emiNo;
        this.dueDate = dueDate;
        this.expiryDate = expiryDate;
        this.activeFlag = activeFlag;
        this.targetUserType = targetUserType;
        this.batchId = batchId;
        this.uploadedBy = uploadedBy;
        this.uploadedTimestamp = uploadedTimestamp;
        this.uploadedVia = uploadedVia;
        this.uploadedRemarks = uploadedRemarks;
        this.branchName = branchName;
        this.groupName = groupName;
        this.customerName = customerName;
        this.subVillageName = subVillageName;
        this.remarks = remarks;
        this.primaryId = primaryId;
        this.amountToBePaid = amountToBePaid;
        this.paidAmount = paidAmount;
    }

    /**
     * The getters return the stored value as is, and may return null for any field never set.
     */
    public String getBranchCode() {
        return branchCode;
    }

    /**
     * The setters assign without validation, so null and empty strings are accepted.
     */
    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getSubVillageCode() {
        return subVillageCode;
    }

    public void setSubVillageCode(String subVillageCode) {
        this.subVillageCode = subVillageCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getLoanAccountNo() {
        return loanAccountNo;
    }

    public void setLoanAccountNo(String loanAccountNo) {
        this.loanAccountNo = loanAccountNo;
    }

    public String getLoanApplicationNo() {
        return loanApplicationNo;
    }

    public void setLoanApplicationNo(String loanApplicationNo) {
        this.loanApplicationNo = loanApplicationNo;
    }

    /**
     * Returns null when no overdue amount was set; unboxing it then throws.
     */
    public Double getOverdueAmount() {
        return overdueAmount;
    }

    public void setOverdueAmount(Double overdueAmount) {
        this.overdueAmount = overdueAmount;
    }

    public Double getEmiAmount() {
        return emiAmount;
    }

    public void setEmiAmount(Double emiAmount) {
        this.emiAmount = emiAmount;
    }

    public Double getTotalDemandAmount() {
        return totalDemandAmount;
    }

    public void setTotalDemandAmount(Double totalDemandAmount) {
        this.totalDemandAmount = totalDemandAmount;
    }

    public String getEmiNo() {
        return emiNo;
    }

    public void setEmiNo(String emiNo) {
        this.emiNo = emiNo;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * Returns null, not 0, when the flag was never set.
     */
    public Integer getActiveFlag() {
        return activeFlag;
    }

    public void setActiveFlag(Integer activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getTargetUserType() {
        return targetUserType;
    }

    public void setTargetUserType(String targetUserType) {
        this.targetUserType = targetUserType;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getUploadedBy() {
        return uploadedBy;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public String getUploadedTimestamp() {
        return uploadedTimestamp;
    }

    public void setUploadedTimestamp(String uploadedTimestamp) {
        this.uploadedTimestamp = uploadedTimestamp;
    }

    public String getUploadedVia() {
        return uploadedVia;
    }

    public void setUploadedVia(String uploadedVia) {
        this.uploadedVia = uploadedVia;
    }

    public String getUploadedRemarks() {
        return uploadedRemarks;
    }

    public void setUploadedRemarks(String uploadedRemarks) {
        this.uploadedRemarks = uploadedRemarks;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSubVillageName() {
        return subVillageName;
    }

    public void setSubVillageName(String subVillageName) {
        this.subVillageName = subVillageName;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns null when the row has no id assigned.
     */
    public Integer getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
    }

    public Double getAmountToBePaid() {
        return amountToBePaid;
    }

    /**
     * Stores the value with no comparison against the other amounts.
     */
    public void setAmountToBePaid(Double amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public Double getPaidAmount() {
        return paidAmount;
    }

    /**
     * Overwrites the previous paid amount rather than adding to it.
     */
    public void setPaidAmount(Double paidAmount) {
        this.paidAmount = paidAmount;
    }
}
