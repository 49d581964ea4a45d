package com.tortebex.easylink.model;

/**
 * The JSON the host sends back to a terminal report: the status it answers and its data.
 */
public class ReportResponse<T> {

    private String currentStatus;
    /**
     * Its type depends on the answered status, e.g. RunCmdListResponse for waitCmd.
     */
    private T jsonData;

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setJsonData(T jsonData) {
        this.jsonData = jsonData;
    }
}
