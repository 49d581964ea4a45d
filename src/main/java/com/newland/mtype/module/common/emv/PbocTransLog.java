package com.newland.mtype.module.common.emv;

import com.newland.mtype.util.ISOUtils;

/**
 * One PBOC transaction log record of the card (43 bytes): date (3, BCD), time (3), amount (6),
 * other amount (6), country (2), currency (2), merchant name (20, GBK), type (1).
 */
public class PbocTransLog {

    private final String transDate;
    private final String transTime;
    private final String amount;
    private final String otherAmount;
    private final String countryCode;
    private final String currencyCode;
    private final String merchantName;
    private final int transType;

    public PbocTransLog(byte[] data, int length) {
        if (data == null || length < 43 || data.length < 43) {
            throw new IllegalArgumentException("a PBOC log record takes 43 bytes");
        }
        transDate = ISOUtils.hexString(data, 0, 3);
        transTime = ISOUtils.hexString(data, 3, 3);
        amount = ISOUtils.hexString(data, 6, 6);
        otherAmount = ISOUtils.hexString(data, 12, 6);
        countryCode = ISOUtils.hexString(data, 18, 2).substring(1);
        currencyCode = ISOUtils.hexString(data, 20, 2).substring(1);
        int end = 42;
        while (end > 22 && data[end - 1] == 0) {
            end--;
        }
        merchantName = new String(data, 22, end - 22, java.nio.charset.Charset.forName("GBK"));
        transType = data[42] & 0xFF;
    }

    public String getTransDate() { return transDate; }
    public String getTransTime() { return transTime; }
    public String getAmount() { return amount; }
    public String getOtherAmount() { return otherAmount; }
    public String getCountryCode() { return countryCode; }
    public String getCurrencyCode() { return currencyCode; }
    public String getMerchantName() { return merchantName; }
    public int getTransType() { return transType; }
}
