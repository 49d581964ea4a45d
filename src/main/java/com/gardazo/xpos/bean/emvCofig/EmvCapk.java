/*
 * Holds one CA public key entry of the EMV configuration as concatenated TLV hex, created by
 * EmvConfigParser for capk sections and for whatever lines remain at end of input. It pads the
 * same way as EmvApp, to 384 zero-filled bytes, and has no trailer.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvEntry;

public class EmvCapk implements EmvEntry {
    private String tagValue;

    @Override
    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    private String datas;

    public EmvCapk(String datas) {
        this.datas = datas;
    }

    public String getDatas() {
        return datas;
    }

    @Override
    public byte[] getPaddedData() {
        // As in EmvApp, decoded data longer than 384 bytes makes arraycopy throw.
        byte[] data = new byte[384];
        byte[] bytes = HexUtil.hexToBytes(datas);
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        return data;
    }

    @Override
    public byte[] getTrailer() {
        return new byte[0];
    }

    public String getTagValue() {
        return tagValue;
    }

    @Override
    public String toString() {
        return "EmvCapk{" +
                "datas='" + datas + '\'' +
                '}';
    }

    /**
     * Zero-filled fixed-size buffers; nothing in this class writes them.
     */
    public static class TerminalParams {
        private static final int MODULUS_LENGTH = 248;

        public byte[] modulus = new byte[248];
        public byte[] exponent = new byte[3];
        public byte[] checksum = new byte[20];
        public byte[] expiryDate = new byte[4];
        public byte[] serialNumber = new byte[5];
        public byte[] hashAlgorithm = new byte[3];
    }

}
