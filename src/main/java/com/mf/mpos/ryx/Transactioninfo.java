/*
 * Mutable holder for a transaction's type and maximum PIN length; the no-argument constructor
 * keeps the default length of 6 and leaves transType null until it is set.
 */
package com.mf.mpos.ryx;

import com.mf.mpos.pub.CommEnum;

public class Transactioninfo {
    private byte pinMaxLen = 6;
    private CommEnum.TRANSTYPE transType;

    public Transactioninfo() {
    }

    public Transactioninfo(CommEnum.TRANSTYPE transType, byte pinMaxLen) {
        this.transType = transType;
        this.pinMaxLen = pinMaxLen;
    }

    public byte getPinMaxLen() {
        return this.pinMaxLen;
    }

    public CommEnum.TRANSTYPE getTransType() {
        return this.transType;
    }

    public void setPinMaxLen(byte pinMaxLen) {
        this.pinMaxLen = pinMaxLen;
    }

    public void setTransType(CommEnum.TRANSTYPE transType) {
        this.transType = transType;
    }
}
