/*
 * Bundles one reply from the K21 channel into a plain holder. It carries the channel state, the
 * result code, the raw reply frame and any error. The no-argument constructor leaves all four
 * fields null. The throwable has no setter, so only the four-argument constructor can set it.
 */
package com.newland.device;

/** A reply of the K21 channel: the channel state, the outcome, the reply frame and any error. */
public class DeviceResult {

    private ConnectionState state;
    private ResultCode resultCode;
    private byte[] data;
    private Throwable throwable;

    public DeviceResult() {
    }

    public DeviceResult(ConnectionState state, ResultCode resultCode, byte[] data, Throwable throwable) {
        this.state = state;
        this.resultCode = resultCode;
        this.data = data;
        this.throwable = throwable;
    }

    public ConnectionState getState() { return state; }
    public void setState(ConnectionState state) { this.state = state; }
    public ResultCode getResultCode() { return resultCode; }
    public void setResultCode(ResultCode resultCode) { this.resultCode = resultCode; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public Throwable getThrowable() { return throwable; }
}
