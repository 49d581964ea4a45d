/*
 * Holds one application entry of an EMV configuration as a hex string of concatenated TLV records,
 * built by EmvConfigParser from the lines between app markers. The parser sets tagValue to the
 * value of the 9F06 record. getPaddedData turns the hex into a fixed 384-byte block whose unused
 * tail stays zero. The nested TerminalParams only declares fixed-size public byte buffers, and
 * this class never fills them.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvEntry;

public class EmvApp implements EmvEntry {
    /**
     * Value taken from the 9F06 record, or an empty string when the entry has none; null until
     * setTagValue is called.
     */
    private String tagValue;

    @Override
    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getTagValue() {
        return tagValue;
    }

    private String datas;

    public EmvApp(String datas) {
        this.datas = datas;
    }

    public String getDatas() {
        return datas;
    }

    @Override
    public byte[] getPaddedData() {
        // Decoded bytes are copied to the start of a zeroed 384-byte array: a 5-byte input returns
        // those 5 bytes then 379 zeros, and more than 384 decoded bytes makes arraycopy throw
        // IndexOutOfBoundsException.
        byte[] data = new byte[384];
        byte[] bytes = HexUtil.hexToBytes(datas);
        System.arraycopy(bytes, 0, data, 0, bytes.length);
        return data;
    }

    @Override
    public byte[] getTrailer() {
        // No trailer bytes follow an app entry.
        return new byte[0];
    }

    @Override
    public String toString() {
        return "EmvApp{" +
                "datas='" + datas + '\'' +
                '}';
    }

    /**
     * Each array is allocated zero-filled at its declared size.
     */
    public static class TerminalParams {
        private static final int CERT_LENGTH = 128;
        private static final int SIGNATURE_LENGTH = 128;

        public byte[] tacDenial = new byte[5];
        public byte[] tacOnline = new byte[5];
        public byte[] tacDefault = new byte[5];
        public byte[] floorLimit = new byte[4];
        public byte[] thresholdValue = new byte[4];
        public byte[] targetPercentage = new byte[8];
        public byte[] acquirerId = new byte[6];
        public byte[] merchantId = new byte[6];
        public byte[] terminalId = new byte[6];
        public byte[] transactionCurrencyCode = new byte[6];
        public byte[] refCurrencyCode = new byte[4];
        public byte[] refCurrencyExponent = new byte[4];
        public byte[] countryCode = new byte[3];
        public byte[] maxTargetPercentage = new byte[5];
        public byte[] defaultDdol = new byte[16];
        public byte[] serviceCode = new byte[2];
        public byte[] merchantName = new byte[6];
        public byte[] transactionType = new byte[2];
        public byte[] merchantNameLocation = new byte[15];
        public byte[] additionalInfo = new byte[15];
        public byte[] appVersion = new byte[2];
        public byte[] tmcc = new byte[2];
        public byte[] reserved = new byte[2];
        public byte[] startDate = new byte[8];
        public byte[] expiryDate = new byte[8];
        public byte[] certificate = new byte[128];
        public byte[] kernelId = new byte[3];
        public byte[] tvr = new byte[5];
        public byte[] cvmCode = new byte[6];
        public byte[] iccData = new byte[8];
        public byte[] tsi = new byte[5];
        public byte[] tdol = new byte[5];
        public byte[] pdol = new byte[5];
        public byte[] issuerData = new byte[82];
        public byte[] signedData = new byte[128];
        public byte[] extraData = new byte[123];
        public byte[] checksum = new byte[3];
    }


}
