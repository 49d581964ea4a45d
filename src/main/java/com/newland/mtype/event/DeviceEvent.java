/*
 * Immutable outcome of an asynchronous call: a state fixed at construction plus an optional
 * exception, both chosen by the subclasses' constructors.
 */
package com.newland.mtype.event;

/** Outcome of an asynchronous device call: done, cancelled by the user, or failed. */
public class DeviceEvent {

    public enum State { SUCCESS, USER_CANCELED, FAILED }

    private final State state;
    /**
     * May be null even on FAILED, as when K21CardReaderEvent reports an int error code instead.
     */
    private final Throwable exception;

    protected DeviceEvent(State state, Throwable exception) {
        this.state = state;
        this.exception = exception;
    }

    public State getState() {
        return state;
    }

    public boolean isSuccess() {
        return state == State.SUCCESS;
    }

    public boolean isUserCanceled() {
        return state == State.USER_CANCELED;
    }

    public boolean isFailed() {
        return state == State.FAILED;
    }

    public Throwable getException() {
        return exception;
    }
}
