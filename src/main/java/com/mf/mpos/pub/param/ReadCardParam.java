/*
 * Holds the settings for one card-read request and writes them into a MessageRequest through
 * setMessageSend. Setters only store values, and setMessageSend reads the current state, so every
 * setter must run before it. Some getters return derived values instead of the raw field.
 * getAuthAmount falls back to amount, getTags falls back to Controler.GetTags(transType), and
 * getTransName picks a label based on the locale. The optional prompt texts are packed by
 * makeTlvTip into one TLV block, which is appended as the last part of the message.
 */
package com.mf.mpos.pub.param;

import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.UpayPub;
import com.mf.mpos.util.Misc;
import com.mf.mpos.util.TlvUtil;
import com.dorvafen.message.MessageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReadCardParam {
    private String insertTapCardTip;
    private String insertCardTip;
    private String swipeCardTip;
    private String swipeInsertTapCardTip;

    private String readCardLine2Tip;

    private String inputPinLine1Tip;

    private String inputPinLine2Tip;

    private String inputPinLine3Tip;

    private String inputPinLine4Tip;


    private byte cardTimeout = 60;
    private String transName = null;
    /**
     * This default is written unchanged as the first byte of the request unless setCardmode
     * replaces it.
     */
    private byte cardmode = 0x07;
    private long amount = 0;
    private long otherAmount = 0;
    private List<byte[]> tags = null;
    private CommEnum.TRANSTYPE transType = CommEnum.TRANSTYPE.FUNC_BALANCE;
    private CommEnum.EMVEXECTYPE emvexectype = CommEnum.EMVEXECTYPE.FULL;
    private CommEnum.ECASHPERMIT ecashpermit = CommEnum.ECASHPERMIT.FORBIT;
    /**
     * This field is public and can also be changed through setForceonline. setMessageSend writes
     * it as the ASCII byte '1' or '0'.
     */
    public boolean forceOnline = true;
    private byte pinInput = 1;
    private byte pinMaxLen = 12;
    private byte pinTimeout = 60;
    private boolean allowfallback = true;
    private String lsh = "";
    private byte requiretype = 0;
    private String orderid = "";
    private int amountTimeout = 60;
    private byte trackEncryptType = 0;
    private onStepListener onSteplistener;
    /**
     * The value -1 means no separate authorisation amount was set, so getAuthAmount returns
     * amount. Setting -1 again restores that fallback.
     */
    private long authAmount = -1;
    /**
     * The value -1 means setMessageSend takes the EMV type from
     * UpayPub.get_emv_trans_type(transType) instead of this field.
     */
    private byte emvTransactionType = -1;

    /**
     * Nothing in this class reads this value except its getter, and setMessageSend does not write
     * it.
     */
    private long pinPassAmt = 0;

    /**
     * Skips the entry when the map or key is null or the value is null or empty, so an unset
     * prompt adds no TLV entry. The stored value is the value's default-charset bytes passed
     * through Misc.hex2asc.
     */
    private void addMap(Map<String, String> map, String key, String value) {
        if (map != null && value != null && !value.isEmpty() && key != null) {
            map.put(key, Misc.hex2asc(value.getBytes()));
        }
    }

    /**
     * Each key is the tag number as two lowercase hex digits, so 10 becomes "0a" and 13 becomes
     * "0d". Because HashMap keeps no insertion order, the order of the entries depends only on
     * TlvUtil.mapToTlv. When no prompt is set, the map passed to TlvUtil.mapToTlv is empty.
     */
    private byte[] makeTlvTip() {
        Map<String, String> map = new HashMap<>();
        addMap(map, String.format("%02x", 1), getSwipeInsertTapCardTip());
        addMap(map, String.format("%02x", 2), getSwipeCardTip());
        addMap(map, String.format("%02x", 3), getInsertCardTip());
        addMap(map, String.format("%02x", 4), getInsertTapCardTip());

        addMap(map, String.format("%02x", 5), getReadCardLine2Tip());

        addMap(map, String.format("%02x", 10), getInputPinLine1Tip());
        addMap(map, String.format("%02x", 11), getInputPinLine2Tip());
        addMap(map, String.format("%02x", 12), getInputPinLine3Tip());
        addMap(map, String.format("%02x", 13), getInputPinLine4Tip());
        String tagTip = TlvUtil.mapToTlv(map);
        Log.d("ReadCardParam", "tlv:" + tagTip);

        // The TLV text is converted back to raw bytes by Misc.asc2hex so that it can be appended
        // directly to the request.
        return Misc.asc2hex(tagTip);
    }

    public long getAmount() {
        return amount;
    }

    public int getAmountTimeout() {
        return amountTimeout;
    }

    /**
     * Example: with authAmount at -1 and amount 1500, this returns 1500. After
     * setAuthAmount(2000), it returns 2000 no matter what amount is.
     */
    public long getAuthAmount() {
        return authAmount == -1 ? amount : authAmount;
    }

    public byte getCardTimeout() {
        return cardTimeout;
    }

    public byte getCardmode() {
        return cardmode;
    }

    public CommEnum.ECASHPERMIT getEcashpermit() {
        return ecashpermit;
    }

    public byte getEmvTransactionType() {
        return emvTransactionType;
    }

    public CommEnum.EMVEXECTYPE getEmvexectype() {
        return emvexectype;
    }

    public String getInputPinLine1Tip() {
        return inputPinLine1Tip;
    }

    public String getInputPinLine2Tip() {
        return inputPinLine2Tip;
    }

    public String getInputPinLine3Tip() {
        return inputPinLine3Tip;
    }

    public String getInputPinLine4Tip() {
        return inputPinLine4Tip;
    }

    public String getInsertCardTip() {
        return insertCardTip;
    }

    public String getInsertTapCardTip() {
        return insertTapCardTip;
    }

    public String getLsh() {
        return lsh;
    }

    public onStepListener getOnSteplistener() {
        return onSteplistener;
    }

    public String getOrderid() {
        return orderid;
    }

    public long getOtherAmount() {
        return otherAmount;
    }

    public byte getPinMaxLen() {
        return pinMaxLen;
    }

    public long getPinPassAmt() {
        return pinPassAmt;
    }

    public byte getPinTimeout() {
        return pinTimeout;
    }

    public String getReadCardLine2Tip() {
        return readCardLine2Tip;
    }

    public byte getRequiretype() {
        return requiretype;
    }

    public String getSwipeCardTip() {
        return swipeCardTip;
    }

    public String getSwipeInsertTapCardTip() {
        return swipeInsertTapCardTip;
    }

    /**
     * The fallback is recomputed on every call while tags is null. An empty list that was set
     * explicitly is returned as is and does not trigger the fallback.
     */
    public List<byte[]> getTags() {
        return tags == null ? Controler.GetTags(transType) : tags;
    }

    public byte getTrackEncryptType() {
        return trackEncryptType;
    }

    /**
     * An explicit transName always wins. Otherwise, the locale string is checked for
     * Locale.CHINA's "zh_CN". Without that match, only SALE and BALANCE get English labels. With
     * it, four types get Chinese labels. Every other type falls through the switch to
     * transType.name(). For example, FUNC_REFUND under an English locale yields "FUNC_REFUND".
     */
    public String getTransName() {
        if (transName == null) {
            if (!Controler.locale.toString().contains(Locale.CHINA.toString())) {
                switch (transType) {
                    case FUNC_SALE:
                        return "Sale";
                    case FUNC_BALANCE:
                        return "Balance";
                }
            } else {
                switch (transType) {
                    case FUNC_SALE:
                        return "消费";
                    case FUNC_BALANCE:
                        return "余额查询";
                    case FUNC_VOID_SALE:
                        return "消费撤销";
                    case FUNC_REFUND:
                        return "退货";
                }
            }
            return transType.name();
        } else {
            return transName;
        }
    }

    public CommEnum.TRANSTYPE getTransType() {
        return transType;
    }

    public boolean isAllowfallback() {
        return allowfallback;
    }

    public boolean isForceonline() {
        return forceOnline;
    }

    public byte isPinInput() {
        return pinInput;
    }

    public void setAllowfallback(boolean allowfallback) {
        this.allowfallback = allowfallback;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setAmountTimeout(int amountTimeout) {
        this.amountTimeout = amountTimeout;
    }

    public void setAuthAmount(long authAmount) {
        this.authAmount = authAmount;
    }

    public void setCardTimeout(byte cardTimeout) {
        this.cardTimeout = cardTimeout;
    }

    public void setCardmode(byte cardmode) {
        this.cardmode = cardmode;
    }

    public void setEcashpermit(CommEnum.ECASHPERMIT ecashpermit) {
        this.ecashpermit = ecashpermit;
    }

    public void setEmvTransactionType(byte emvTransactionType) {
        this.emvTransactionType = emvTransactionType;
    }

    public void setEmvexectype(CommEnum.EMVEXECTYPE emvexectype) {
        this.emvexectype = emvexectype;
    }

    public void setForceonline(boolean forceonline) {
        this.forceOnline = forceonline;
    }

    public void setInputPinLine1Tip(String inputPinLine1Tip) {
        this.inputPinLine1Tip = inputPinLine1Tip;
    }

    public void setInputPinLine2Tip(String inputPinLine2Tip) {
        this.inputPinLine2Tip = inputPinLine2Tip;
    }

    public void setInputPinLine3Tip(String inputPinLine3Tip) {
        this.inputPinLine3Tip = inputPinLine3Tip;
    }

    public void setInputPinLine4Tip(String inputPinLine4Tip) {
        this.inputPinLine4Tip = inputPinLine4Tip;
    }

    public void setInsertCardTip(String insertCardTip) {
        this.insertCardTip = insertCardTip;
    }

    public void setInsertTapCardTip(String insertTapCardTip) {
        this.insertTapCardTip = insertTapCardTip;
    }

    public void setLsh(String lsh) {
        this.lsh = lsh;
    }

    /**
     * The order of the appends defines the message layout. Inserting, removing or moving an append
     * shifts every field after it.
     */
    public void setMessageSend(MessageRequest request) {
        request.appendByte(cardmode);
        request.appendByte(cardTimeout);
        request.appendByte((byte) 0x01);
        request.appendField(getTransName());
        // A zero amount is sent as an empty field rather than "0".
        request.appendField(amount == 0 ? "" : String.valueOf(amount));
        request.appendByte(Controler.s_nManufacturerID);
        // The decimal amount is filled with '0' to 12 characters by Misc.fillstr. Misc.asc2hex
        // then turns those 12 characters into the bytes of a fixed 6-byte field.
        request.appendFixedBytes(Misc.asc2hex(Misc.fillstr(String.valueOf(getAuthAmount()), "0", 12, 0), 0, 12, 0), 6);
        request.appendFixedBytes(Misc.asc2hex(Misc.fillstr(String.valueOf(otherAmount), "0", 12, 0), 0, 12, 0), 6);
        request.appendByte(getEmvTransactionType() != -1 ? getEmvTransactionType() : UpayPub.get_emv_trans_type(transType));
        // getTags() is called twice, once to size the buffer and once to copy. When tags is null,
        // both Controler.GetTags calls must return arrays of the same lengths, or the copy
        // overruns the buffer or leaves it partly unfilled.
        int totalLen = 0;
        for (byte[] tag : getTags()) {
            totalLen += tag.length;
        }
        byte[] tlvArray = new byte[totalLen];
        int k = 0;
        for (byte[] tag : getTags()) {
            System.arraycopy(tag, 0, tlvArray, k, tag.length);
            k += tag.length;
        }
        request.appendBytes(tlvArray);
        request.appendByte(emvexectype.toByte());
        request.appendByte(ecashpermit.toByte());
        request.appendByte(forceOnline ? (byte) 0x31 : (byte) 0x30);
        request.appendByte(pinInput);
        request.appendByte(pinMaxLen);
        request.appendByte(pinTimeout);
        // Unlike forceOnline, this flag is sent as binary 0x01 or 0x00 rather than an ASCII digit.
        request.appendByte(allowfallback ? (byte) 0x01 : (byte) 0x0);
        // String.format with %-6s pads lsh on the right with spaces to six characters. A longer
        // value is sent whole and is not cut.
        request.appendString(String.format("%-6s", lsh));
        request.appendField(orderid);
        request.appendByte(requiretype);
        request.appendByte(getTrackEncryptType());

        // The prompt TLV block is the last part of the request, so any new field appended after it
        // lands beyond the tips.
        request.appendBytes(makeTlvTip());
    }

    /**
     * This sets the same orderid field as setOrderid, so whichever of the two setters is called
     * last decides what is sent.
     */
    public void setMposFourthLineContent(String mposFourthLineContent) {
        this.orderid = mposFourthLineContent;
    }

    public void setOnSteplistener(onStepListener onSteplistener) {
        this.onSteplistener = onSteplistener;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOtherAmount(long otherAmount) {
        this.otherAmount = otherAmount;
    }


    public void setPinInput(byte pinInput) {
        this.pinInput = pinInput;
    }

    public void setPinMaxLen(byte pinMaxLen) {
        this.pinMaxLen = pinMaxLen;
    }

    public void setPinPassAmt(long pinPassAmt) {
        this.pinPassAmt = pinPassAmt;
    }

    public void setPinTimeout(byte pinTimeout) {
        this.pinTimeout = pinTimeout;
    }

    public void setReadCardLine2Tip(String readCardLine2Tip) {
        this.readCardLine2Tip = readCardLine2Tip;
    }

    /**
     * This writes the same requiretype field as setRequiretype, so the later call overwrites the
     * earlier one.
     */
    public void setRequireReturnCardNo(byte requireReturnCardNo) {
        this.requiretype = requireReturnCardNo;
    }

    public void setRequiretype(byte requiretype) {
        this.requiretype = requiretype;
    }

    public void setSwipeCardTip(String swipeCardTip) {
        this.swipeCardTip = swipeCardTip;
    }

    public void setSwipeInsertTapCardTip(String swipeInsertTapCardTip) {
        this.swipeInsertTapCardTip = swipeInsertTapCardTip;
    }

    public void setTags(List<byte[]> tags) {
        this.tags = tags;
    }

    public void setTrackEncryptType(byte trackEncryptType) {
        this.trackEncryptType = trackEncryptType;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public void setTransType(CommEnum.TRANSTYPE transType) {
        this.transType = transType;
    }

    /**
     * Callback for a byte step code. This class only stores the listener and returns it and never
     * invokes it.
     */
    public interface onStepListener {
        void onStep(byte type);
    }
}
