/*
 * Start parameters: amounts as strings, force-online flag, transaction type byte.
 */
package com.mf.mpos.lefu;

public class StartPBOCParam {
    public String authorizedAmount;
    public boolean forceOnline;
    public String otherAmount;
    public byte transactionType;
}
