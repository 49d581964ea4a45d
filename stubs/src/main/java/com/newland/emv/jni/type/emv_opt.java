package com.newland.emv.jni.type;

/** Stand-in for the smart POS EMV kernel's JNI structure emv_opt (device native library); carried, not read, here. */
public class emv_opt {
}
