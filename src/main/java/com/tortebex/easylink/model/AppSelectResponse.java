package com.tortebex.easylink.model;

/**
 * The host's answer to the terminal's application selection: status "OK" with the index chosen,
 * or "NO_APP" when none was chosen (nothing is then sent back).
 */
public class AppSelectResponse {

    private String status;
    /**
     * Index into the offered app labels; not used when status is NO_APP.
     */
    private int selectIndex;

    public AppSelectResponse(String status, int selectIndex) {
        this.status = status;
        this.selectIndex = selectIndex;
    }

    public String getStatus() {
        return status;
    }

    public int getSelectIndex() {
        return selectIndex;
    }
}
