package com.tortebex.easylink.listener;

/**
 * Gets the terminal's reports as they come (raw JSON bytes) and returns the bytes to send back
 * (empty for none).
 */
public interface IReportListener {
    /**
     * Return an empty array, not a reply, when the report needs no answer.
     */
    byte[] onReport(byte[] report);
}
