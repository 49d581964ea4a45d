/*
 * Card-read event whose constructor picks the state: none gives USER_CANCELED, a result gives
 * SUCCESS, an exception gives FAILED.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.event.DeviceEvent;

/** Outcome of an asynchronous card read. */
public class OpenCardReaderEvent extends DeviceEvent {

    /**
     * Set only by the result constructor, so it is null on cancelled and failed events.
     */
    private OpenCardReaderResult openCardReaderResult;

    /** Cancelled, or ended without a card. */
    public OpenCardReaderEvent() {
        super(State.USER_CANCELED, null);
    }

    public OpenCardReaderEvent(OpenCardReaderResult openCardReaderResult) {
        super(State.SUCCESS, null);
        this.openCardReaderResult = openCardReaderResult;
    }

    public OpenCardReaderEvent(Exception e) {
        super(State.FAILED, e);
    }

    public OpenCardReaderResult getOpenCardReaderResult() {
        return openCardReaderResult;
    }
}
