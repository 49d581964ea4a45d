/*
 * Carries one contactless transaction's values, each field bound by its annotation to an EMV tag:
 * 9C transaction type, 9F02 amount and 9F66 TTQ, plus DF71 and DF76. The boxed and array fields
 * stay null until their setters run, which is how prepareQpboc leaves the TTQ or the amount unset.
 */
package com.newland.me.emv2;

import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTagDefined;

/** Tag data of a contactless quick payment: transaction type, card activation, TTQ, amount, the tags wanted back. */
public class TagDataPayload extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x9c)
    private Integer processType;

    @EmvTagDefined(tag = 0xdf71)
    private Integer cardActive;

    @EmvTagDefined(tag = 0x9f66)
    private byte[] transQualifiers;

    @EmvTagDefined(tag = 0x9f02)
    private String amount;

    @EmvTagDefined(tag = 0xdf76)
    private byte[] requiredTags;

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    public void setCardActive(int cardActive) {
        this.cardActive = cardActive;
    }

    public void setTransQualifiers(byte[] transQualifiers) {
        this.transQualifiers = transQualifiers;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRequiredTags(byte[] requiredTags) {
        this.requiredTags = requiredTags;
    }
}
