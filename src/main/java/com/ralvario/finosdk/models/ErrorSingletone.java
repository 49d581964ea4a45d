package com.ralvario.finosdk.models;

/**
 * The last error of the SDK (message and details) returned to the calling app in ErrorDtls.
 */
public class ErrorSingletone {

    private static ErrorSingletone instance;
    /**
     * Both messages start empty and, through their setters, never become null.
     */
    private String errorMessage = "";
    private String errorDtlsMessage = "";
    private boolean encryptFlag;

    public static synchronized ErrorSingletone getInstance() {
        if (instance == null) {
            instance = new ErrorSingletone();
        }
        return instance;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    public String getErrorDtlsMessage() {
        return errorDtlsMessage;
    }

    public void setErrorDtlsMessage(String errorDtlsMessage) {
        this.errorDtlsMessage = errorDtlsMessage == null ? "" : errorDtlsMessage;
    }

    /** Whether the last reply came with the session encryption in force. */
    public boolean isEncryptFlag() {
        return encryptFlag;
    }

    /**
     * Sets the value isEncryptFlag returns. It is false until first set.
     */
    public void setEncryptFag(boolean encryptFlag) {
        this.encryptFlag = encryptFlag;
    }
}
