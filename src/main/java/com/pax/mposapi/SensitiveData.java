package com.pax.mposapi;

/**
 * Tag data that may come back enciphered: in clear, under DUKPT (with the KSN) or under a
 * master/session key, each with its transaction authentication code.
 */
public class SensitiveData {

    public enum CipherType {
        CLEAR, SENSITIVE_CIPHER_DUKPTDES, SENSITIVE_CIPHER_MSKEY
    }

    public static class FamInfo {
        public final CipherType cipherType;
        public final byte[] data;
        public final byte[] ksn;
        public final byte[] tac;

        /**
         * Stores the arrays as given, without copying, so later writes by the caller show through
         * this record.
         */
        public FamInfo(CipherType cipherType, byte[] data, byte[] ksn, byte[] tac) {
            this.cipherType = cipherType;
            this.data = data;
            this.ksn = ksn;
            this.tac = tac;
        }
    }
}
