package com.tortebex.easylink.listener;

import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the terminal's reports during a transaction, decoded (see ReportHandler).
 */
public interface IReportStatusListener {

    /** The terminal asks for parameters; returns the tags to use (TLVObject says which kind). */
    ArrayList<TLVDataObject> onSetParamToPinPad(String prompts, ArrayList<TLVDataObject> configTlvs,
                                                ArrayList<TLVDataObject> emvTlvs, int timeoutSec);

    /** The terminal waits for commands after the reported steps; returns the commands to run. */
    ArrayList<BaseRunCmdModel> onRunCmd(ArrayList<BaseReportedData> reportedData, int timeoutSec);

    /**
     * Only reports PIN entry progress; nothing goes back to the terminal.
     */
    void onEnterPin(String prompts, int pinLen, String pinStatus);

    /**
     * detectType and status are passed on as reported; no answer is sent.
     */
    void onReadCard(String prompts, int detectType, int status);

    /**
     * Return status NO_APP to send nothing back, else OK with an index into appLabels.
     */
    AppSelectResponse onSelectApp(String prompts, int timeoutSec, List<String> appLabels);

    /**
     * Only a notice; searchMode is the terminal's own value.
     */
    void onReportSearchMode(String prompts, int searchMode);
}
