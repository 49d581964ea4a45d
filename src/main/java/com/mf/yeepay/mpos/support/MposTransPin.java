/*
 * One-method interface that maps two byte arrays to a byte array.
 */
package com.mf.yeepay.mpos.support;

public interface MposTransPin {
    byte[] transPin(byte[] data, byte[] atEnd);
}
