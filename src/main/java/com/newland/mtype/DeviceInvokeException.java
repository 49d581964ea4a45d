package com.newland.mtype;

/** A command that could not be built. */
public class DeviceInvokeException extends DeviceRTException {

    public DeviceInvokeException(String message) {
        // -100 marks an SDK-side failure, not a device result code.
        super(-100, message);
    }
}
