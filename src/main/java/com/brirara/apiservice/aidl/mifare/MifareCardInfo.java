/*
 * Carries card identification between processes: a long serial number, an int card type and a card
 * name. readFromParcel, which the Parcel constructor uses, reads the fields in the order
 * writeToParcel writes them: long, then int, then String.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Parcel;
import android.os.Parcelable;

public class MifareCardInfo implements Parcelable {
    /**
     * Stored as a signed long with no conversion. Any bytes behind it are not kept here.
     */
    private long serialNumber;
    private int cardType;
    private String cardName;

    public MifareCardInfo() {

    }

    public MifareCardInfo(Parcel source) {
        readFromParcel(source);
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardName() {
        return cardName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setSerialNumber(long serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void readFromParcel(Parcel source) {
        serialNumber = source.readLong();
        cardType = source.readInt();
        // readString returns null when a null cardName was written, so getCardName can return
        // null.
        cardName = source.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(serialNumber);
        dest.writeInt(cardType);
        dest.writeString(cardName);
    }

    /**
     * The extra create and newArrayOf methods are what createFromParcel and newArray call.
     */
    public static final Creator<MifareCardInfo> CREATOR = new Creator<MifareCardInfo>() {
        public MifareCardInfo create(Parcel source) {
            return new MifareCardInfo(source);
        }

        @Override
        public MifareCardInfo createFromParcel(Parcel source) {
            return create(source);
        }

        public MifareCardInfo[] newArrayOf(int size) {
            return new MifareCardInfo[size];
        }

        @Override
        public MifareCardInfo[] newArray(int size) {
            return newArrayOf(size);
        }
    };
}
