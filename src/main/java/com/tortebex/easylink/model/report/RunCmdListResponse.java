package com.tortebex.easylink.model.report;

import java.util.ArrayList;

/**
 * The commands the host sends back to a "waitCmd" report.
 */
public class RunCmdListResponse {

    /**
     * Sent as the jsonData of the ReportResponse answering waitCmd.
     */
    private ArrayList<BaseRunCmdModel> cmdList;

    public void setCmdList(ArrayList<BaseRunCmdModel> cmdList) {
        this.cmdList = cmdList;
    }
}
