package com.pax.mposapi;

/**
 * A contactless tag value as read from the kernel: in clear, under DUKPT (with the KSN) or under a
 * master/session key, each with its transaction authentication code.
 */
public class ClssTlv {

    public enum Encryption {
        CLEAR, SENSITIVE_CIPHER_DUKPTDES, SENSITIVE_CIPHER_MSKEY
    }

    public static class Result {
        public final Encryption encryption;
        public final byte[] data;
        public final byte[] ksn;
        public final byte[] tac;

        /**
         * Stores the arrays as given, without copying, so later writes by the caller show through
         * this result.
         */
        public Result(Encryption encryption, byte[] data, byte[] ksn, byte[] tac) {
            this.encryption = encryption;
            this.data = data;
            this.ksn = ksn;
            this.tac = tac;
        }
    }
}
