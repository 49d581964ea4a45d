/*
 * Moves a byte array, a single byte and two more byte arrays through a Parcel as one Parcelable.
 * writeToParcel writes header, type, body and footer, and createFromParcel reads them back through
 * the setters in that order. The order is the whole format, so the two lists must change together.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionData implements Parcelable {

    public byte[] header;
    public byte type;
    public byte[] body;
    public byte[] footer;

    public byte[] getHeader() {
        return header;
    }

    public byte getType() {
        return type;
    }

    public byte[] getFooter() {
        return footer;
    }

    public byte[] getBody() {
        return body;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * The setters keep the passed array by reference and may store null, which comes through the
     * parcel trip as null.
     */
    public void setHeader(byte[] header) {
        this.header = header;
    }

    public void setFooter(byte[] footer) {
        this.footer = footer;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(header);
        dest.writeByte(type);
        dest.writeByteArray(body);
        dest.writeByteArray(footer);
    }

    /**
     * The framework looks up this field by name to rebuild instances.
     */
    public static final Parcelable.Creator<TransactionData> CREATOR = new Parcelable.Creator<TransactionData>() {

        @Override
        public TransactionData[] newArray(int size) {
            return new TransactionData[size];
        }

        @Override
        public TransactionData createFromParcel(Parcel source) {
            TransactionData info = new TransactionData();
            info.setHeader(source.createByteArray());
            info.setType(source.readByte());
            info.setBody(source.createByteArray());
            info.setFooter(source.createByteArray());
            return info;
        }
    };
}
