package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-value holder of a service call that answers a card's or a device's data with a status
 * value (dock info, sector reads, signature data, link state).
 */
public class CardData implements Parcelable {

    private int value;
    private byte[] data;

    /**
     * Lets a caller pass an empty holder for the service to fill in its reply.
     */
    public CardData() {
    }

    protected CardData(Parcel in) {
        readFromParcel(in);
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Refills this holder from a reply, in the order writeToParcel wrote it.
     */
    public void readFromParcel(Parcel in) {
        // Overwrites both fields, so a reused holder keeps nothing from an earlier call. A null
        // data array comes back as null.
        value = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // value must go before data, in the same order readFromParcel reads them.
        dest.writeInt(value);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CardData> CREATOR = new Creator<CardData>() {
        @Override
        public CardData createFromParcel(Parcel source) {
            return new CardData(source);
        }

        @Override
        public CardData[] newArray(int size) {
            return new CardData[size];
        }
    };
}
