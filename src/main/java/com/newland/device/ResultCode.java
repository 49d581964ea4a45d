package com.newland.device;

/** Outcome of a command on the K21 channel (CONTINUE: an intermediate reply, more follow). */
public enum ResultCode {
    /**
     * After CONTINUE more replies follow; only the other codes end a command.
     */
    SUCCESS, FAILED, USER_CANCEL, CONTINUE, PACKAGE_ERROR
}
