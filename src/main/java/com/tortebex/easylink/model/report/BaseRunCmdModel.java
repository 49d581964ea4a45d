package com.tortebex.easylink.model.report;

/**
 * A command the host asks the waiting terminal to run next (sent back as JSON).
 */
public class BaseRunCmdModel {

    /**
     * The command name as the terminal expects it, sent unchanged in the JSON.
     */
    private String cmd;

    public BaseRunCmdModel(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }
}
