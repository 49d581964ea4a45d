/*
 * Carries a contactless tag's card type and UID over a Parcel. Its fields are set only by the
 * constructors, and it has no setters or readFromParcel, so it cannot be refilled from a reply.
 * CREATOR makes a new instance from each parcel.
 */
package com.brirara.apiservice.aidl.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contactless tag as IRFReader.decodeTag reads it from the card's answer: its card type and
 * its UID.
 */
public class TagInfo implements Parcelable {

    private int cardType;
    private byte[] uid;

    public TagInfo(int cardType, byte[] uid) {
        this.cardType = cardType;
        this.uid = uid;
    }

    /**
     * Reads cardType before uid, matching writeToParcel; a null UID written there comes back null.
     */
    protected TagInfo(Parcel in) {
        cardType = in.readInt();
        uid = in.createByteArray();
    }

    public int getCardType() {
        return cardType;
    }

    public byte[] getUid() {
        return uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cardType);
        dest.writeByteArray(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel source) {
            return new TagInfo(source);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return new TagInfo[size];
        }
    };
}
