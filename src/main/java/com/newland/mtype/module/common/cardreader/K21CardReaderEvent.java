/*
 * Card-read event whose constructor picks the state: none gives USER_CANCELED, a result gives
 * SUCCESS, and an int code or an exception gives FAILED.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.DeviceEvent;

/** Outcome of an asynchronous K21 card read: the card, the reader's error code, or an exception. */
public class K21CardReaderEvent extends DeviceEvent {

    private OpenCardReaderResult openCardReaderResult;
    /**
     * Stays 0 unless the int constructor set it; a FAILED event whose getException() is null is
     * the case that holds a code.
     */
    private int error;

    public K21CardReaderEvent() {
        super(State.USER_CANCELED, null);
    }

    public K21CardReaderEvent(OpenCardReaderResult result) {
        super(State.SUCCESS, null);
        this.openCardReaderResult = result;
    }

    public K21CardReaderEvent(int error) {
        super(State.FAILED, null);
        this.error = error;
    }

    public K21CardReaderEvent(Exception e) {
        super(State.FAILED, e);
    }

    public OpenCardReaderResult getOpenCardReaderResult() {
        return openCardReaderResult;
    }

    public int getError() {
        return error;
    }
}
