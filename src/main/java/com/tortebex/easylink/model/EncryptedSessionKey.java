package com.tortebex.easylink.model;

/**
 * A session key the terminal made up, encrypted under the key exchange key, with its check value
 * and (for DUKPT) the KSN.
 */
public class EncryptedSessionKey {

    private byte[] sessionKey;
    /**
     * Lets the caller confirm the decrypted key is the one the terminal made.
     */
    private byte[] kcv;
    /**
     * Used for DUKPT keys; for other keys it may stay null.
     */
    private byte[] ksn;

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public byte[] getKcv() {
        return kcv;
    }

    public void setKcv(byte[] kcv) {
        this.kcv = kcv;
    }

    public byte[] getKsn() {
        return ksn;
    }

    public void setKsn(byte[] ksn) {
        this.ksn = ksn;
    }
}
