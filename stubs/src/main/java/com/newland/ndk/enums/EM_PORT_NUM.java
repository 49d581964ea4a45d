package com.newland.ndk.enums;

/** Stand-in for the Newland NDK's port numbers (device native library). */
public enum EM_PORT_NUM {
    PORT_NUM_COM1, PORT_NUM_COM2, PORT_NUM_USB
}
