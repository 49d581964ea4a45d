package com.newland.mtype.module.common.emv;

import com.newland.mtype.DeviceRTException;

/** An EMV transaction that could not go on. */
public class EmvTransferException extends DeviceRTException {

    public EmvTransferException(String message) {
        super(-1, message);
    }

    public EmvTransferException(String message, Throwable cause) {
        super(-1, message, cause);
    }
}
