package com.newland.emv.jni.type;

/** Stand-in for the smart POS EMV kernel's JNI structure rf_transdata (device native library); carried, not read, here. */
public class rf_transdata {
}
