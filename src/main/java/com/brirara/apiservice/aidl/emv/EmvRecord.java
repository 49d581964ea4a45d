/*
 * Carries one card file record across a Binder call: a short file identifier, a record number and
 * the record's bytes. The two ints go first and the array last. The Parcel constructor used by
 * CREATOR reads through readFromParcel, so there is a single read path to keep matched with
 * writeToParcel.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record of a card file, as EmvService.parseRecords reads it: short file identifier, record
 * number and the record's data.
 */
public class EmvRecord implements Parcelable {

    private int sfi;
    private int recordNumber;
    /**
     * Held and returned by reference without a copy; null is allowed and comes back null after
     * parceling.
     */
    private byte[] data;

    public EmvRecord() {
    }

    public EmvRecord(int sfi, int recordNumber, byte[] data) {
        this.sfi = sfi;
        this.recordNumber = recordNumber;
        this.data = data;
    }

    protected EmvRecord(Parcel in) {
        readFromParcel(in);
    }

    public int getSfi() {
        return sfi;
    }

    public int getRecordNumber() {
        return recordNumber;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public void readFromParcel(Parcel in) {
        sfi = in.readInt();
        recordNumber = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sfi);
        dest.writeInt(recordNumber);
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EmvRecord> CREATOR = new Creator<EmvRecord>() {
        @Override
        public EmvRecord createFromParcel(Parcel source) {
            return new EmvRecord(source);
        }

        @Override
        public EmvRecord[] newArray(int size) {
            return new EmvRecord[size];
        }
    };
}
