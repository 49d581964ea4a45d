package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.DeviceEvent;

/** Outcome of a keyboard input: the value when confirmed, the partial input otherwise. */
public class KeyBoardReadingEvent<T> extends DeviceEvent {

    private boolean confirmed;
    private T inputValue;

    public KeyBoardReadingEvent() {
        super(State.USER_CANCELED, null);
    }

    public KeyBoardReadingEvent(boolean confirmed, T inputValue) {
        super(State.SUCCESS, null);
        this.confirmed = confirmed;
        this.inputValue = inputValue;
    }

    public KeyBoardReadingEvent(Exception e) {
        super(State.FAILED, e);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public T getInputValue() {
        return inputValue;
    }
}
