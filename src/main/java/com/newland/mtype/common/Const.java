package com.newland.mtype.common;

/** Constants of the SDK. */
public final class Const {

    private Const() {
    }

    /** Product ids (PID) of the device models, as the device-info reply carries them. */
    public static final class PidLists {
        /**
         * Each entry is two bytes and has a DeviceType of the same name; compare with
         * Arrays.equals, since == tests identity.
         */
        public static final byte[] ME30 = {0x00, 0x01};
        public static final byte[] ME31 = {0x00, 0x02};
        public static final byte[] ME11 = {0x00, 0x03};
        public static final byte[] IM81 = {0x00, 0x04};
        public static final byte[] ME30C = {0x00, 0x05};
        public static final byte[] ME30S = {0x00, 0x06};
        public static final byte[] ME31_NEW = {0x00, 0x07};

        private PidLists() {
        }
    }
}
