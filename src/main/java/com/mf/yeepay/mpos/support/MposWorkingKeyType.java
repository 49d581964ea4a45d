/*
 * Enum whose only constant is MAC_KEY; no other value exists.
 */
package com.mf.yeepay.mpos.support;

public enum MposWorkingKeyType {
    MAC_KEY
}
