package com.newland.audio;

import java.util.ArrayList;
import java.util.List;

/** Frames decoded from one burst of samples; errorCode non-zero when none could be read (status 1: worth a retry). */
final class DecodedData {

    private final List<byte[]> frames = new ArrayList<byte[]>();
    private int errorCode;
    /**
     * SignalDecoder sets this only along with a non-zero error code: 1 when bits were read, 0 when
     * none were.
     */
    public int status;

    void addFrame(byte[] frame) {
        frames.add(frame);
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCount() {
        return frames.size();
    }

    public byte[] getFrame(int index) {
        // An index past the end gives null; a negative index still throws.
        return index < frames.size() ? frames.get(index) : null;
    }
}
