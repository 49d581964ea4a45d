package com.newland.mtype.module.common.security;

/** Outcome of an authentication step of the security chip. */
public class AuthenticationResult {

    public enum ResultCode { SUCCESS, FAILED, KEY_NOT_FOUND, DATA_ERROR, CHECK_FAILED, OTHER_ERROR }

    private final ResultCode resultCode;
    private final byte[] resultData;
    private final byte[] extData;

    public AuthenticationResult(ResultCode resultCode, byte[] resultData) {
        this(resultCode, resultData, null);
    }

    public AuthenticationResult(ResultCode resultCode, byte[] resultData, byte[] extData) {
        this.resultCode = resultCode;
        this.resultData = resultData;
        this.extData = extData;
    }

    public ResultCode getResultCode() { return resultCode; }
    public byte[] getResultData() { return resultData; }
    public byte[] getExtData() { return extData; }
}
