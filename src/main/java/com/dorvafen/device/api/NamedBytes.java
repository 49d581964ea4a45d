/*
 * Pairs a name with a byte array, keeping the caller's array reference, so later writes to that
 * array show through getData.
 */
package com.dorvafen.device.api;

public class NamedBytes {

    private String name;
    private byte[] data;

    public NamedBytes(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

}
