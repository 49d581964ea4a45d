/*
 * Carries six values (a transaction id, an optional amount, a mobile number, an agent code, a date
 * string and a login id) and lets them pass between Android components as a Parcelable. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must handle the fields in the
 * same order. The framework rebuilds instances through CREATOR, which calls that constructor.
 */
package com.selbetix.ubercms_bc_sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ReSendOtpModel implements Parcelable{
    private String eldeVexTransactionId;
    private Double dropAmount;
    private String mobileNumber;
    private String agentCode;
    private String date;
    private String bcLoginId;

    /**
     * Leaves every field null, so values must be set through the setters before use.
     */
    public ReSendOtpModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
     * shift every later field, for example putting the mobile number into agentCode.
     */
    public ReSendOtpModel(Parcel in) {
        eldeVexTransactionId = in.readString();
        // A presence byte comes before the amount: 0 means null and no double follows, and any
        // other value means a double comes next.
        if (in.readByte() == 0) {
            dropAmount = null;
        } else {
            dropAmount = in.readDouble();
        }
        mobileNumber = in.readString();
        agentCode = in.readString();
        date = in.readString();
        bcLoginId = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR field, which the framework looks up by name
     * when unparcelling.
     */
    public static final Creator<ReSendOtpModel> CREATOR = new Creator<ReSendOtpModel>() {
        @Override
        public ReSendOtpModel createFromParcel(Parcel in) {
            return new ReSendOtpModel(in);
        }

        @Override
        public ReSendOtpModel[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; the framework fills the
            // slots later.
            return new ReSendOtpModel[size];
        }
    };

    public ReSendOtpModel(String eldeVexTransactionId, Double dropAmount, String mobileNumber, String agentCode, String date, String bcLoginId) {
        this.eldeVexTransactionId = eldeVexTransactionId;
        this.dropAmount = dropAmount;
        this.mobileNumber = mobileNumber;
        this.agentCode = agentCode;
        this.date = date;
        this.bcLoginId = bcLoginId;
    }



    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getBcLoginId() {
        return bcLoginId;
    }

    public void setBcLoginId(String bcLoginId) {
        this.bcLoginId = bcLoginId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Double getDropAmount() {
        return dropAmount;
    }

    public void setDropAmount(Double dropAmount) {
        this.dropAmount = dropAmount;
    }

    public String getEldeVexTransactionId() {
        return eldeVexTransactionId;
    }

    public void setEldeVexTransactionId(String eldeVexTransactionId) {
        this.eldeVexTransactionId = eldeVexTransactionId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes but the amount is not, so a null amount prints as
        // dropAmount=null.
        return "ReSendOtpModel{" +
                "eldeVexTransactionId='" + eldeVexTransactionId + '\'' +
                ", dropAmount=" + dropAmount +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", agentCode='" + agentCode + '\'' +
                ", date='" + date + '\'' +
                ", bcLoginId='" + bcLoginId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eldeVexTransactionId);
        // For an amount of 250.0 this writes byte 1 and then 250.0. For null it writes only byte
        // 0, which keeps the reader in step without a placeholder double.
        if (dropAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(dropAmount);
        }
        dest.writeString(mobileNumber);
        dest.writeString(agentCode);
        dest.writeString(date);
        dest.writeString(bcLoginId);
    }
}
