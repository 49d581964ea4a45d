package com.pax.mposapi.model;

/**
 * Identifies a certification authority public key (RID and index) in EmvCallback.onCapksReady.
 */
public class CapkInfo {

    /**
     * Five-byte RID; together with keyID it identifies one key.
     */
    public byte[] rid = new byte[5];
    public byte keyID;
}
