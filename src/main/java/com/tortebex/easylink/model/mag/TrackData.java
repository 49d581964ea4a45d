package com.tortebex.easylink.model.mag;

/**
 * One magnetic stripe track as read: its status (0 read, else the reader's error) and its data.
 */
public class TrackData {

    /**
     * Zero means the track was read; other values are the reader's error for it.
     */
    private byte status;
    private byte[] trackData;

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public byte[] getTrackData() {
        return trackData;
    }

    public void setTrackData(byte[] trackData) {
        this.trackData = trackData;
    }
}
