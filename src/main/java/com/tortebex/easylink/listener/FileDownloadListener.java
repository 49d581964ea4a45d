package com.tortebex.easylink.listener;

/**
 * Follows a file download to the terminal and may stop it.
 */
public interface FileDownloadListener {
    /**
     * current counts progress toward total; both come from the terminal as is.
     */
    void onDownloadProgress(int current, int total);

    /**
     * Return true to stop the download; false lets it go on.
     */
    boolean cancelDownload();
}
