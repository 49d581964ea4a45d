/*
 * Holder pairing raw key bytes with an int key type.
 */
package com.dorvafen.api;

public class WorkingKeyParams {
    public byte[] keyData;
    public int keyType;
}
