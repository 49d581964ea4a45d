/*
 * Holds the same seventeen fields as IciciQrInfo, without JSON key annotations, and lets them pass
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence,
 * and the Parcel constructor reads them back in that identical sequence. CREATOR is the entry
 * point Android calls to rebuild an instance from a Parcel or to allocate a typed array. The other
 * constructors and the setters fill fields directly, and the getters and toString mirror
 * IciciQrInfo. Parcel data is positional, so the write order and read order form one contract that
 * every added, removed or reordered field must follow in both places.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import android.os.Parcel;
import android.os.Parcelable;

public class IciciQrInfoPostModel implements Parcelable {
    private String bank;
    private int denominationsCoins;
    private int denominations2000;
    private int denominations500;
    private int denominations200;
    private int denominations100;
    private int denominations50;
    private int denominations20;
    private int denominations10;
    private String stopID;
    private String divisionCode;
    private String subCustCode;
    private String depositSlipNumber;
    private double totalAmount;
    private String custCode;
    private String hierarchyCode;
    private String accountNumber;

    /**
     * Leaves Strings null and numbers zero, the same state a Parcel round trip reproduces for an
     * untouched object.
     */
    public IciciQrInfoPostModel(){}

    /**
     * Reads must stay in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. Reading out of step, for example taking totalAmount before depositSlipNumber,
     * would interpret the bytes of one value as another and corrupt every field after it.
     */
    public IciciQrInfoPostModel(Parcel in) {
        bank = in.readString();
        denominationsCoins = in.readInt();
        denominations2000 = in.readInt();
        denominations500 = in.readInt();
        denominations200 = in.readInt();
        denominations100 = in.readInt();
        denominations50 = in.readInt();
        denominations20 = in.readInt();
        denominations10 = in.readInt();
        stopID = in.readString();
        divisionCode = in.readString();
        subCustCode = in.readString();
        depositSlipNumber = in.readString();
        // readDouble here pairs with writeDouble at the same position, so changing totalAmount's
        // type requires changing both sides together.
        totalAmount = in.readDouble();
        custCode = in.readString();
        hierarchyCode = in.readString();
        accountNumber = in.readString();
    }

    /**
     * Parameter order matches IciciQrInfo's constructor, so the same argument list builds either
     * class. The eight adjacent ints can be swapped at a call site without any compile error.
     */
    public IciciQrInfoPostModel(String bank, int denominationsCoins, int denominations2000, int denominations500,
                                int denominations200, int denominations100, int denominations50, int denominations20,
                                int denominations10, String stopID, String divisionCode, String subCustCode,
                                String depositSlipNumber, double totalAmount, String custCode, String hierarchyCode,
                                String accountNumber) {
        this.bank = bank;
        this.denominationsCoins = denominationsCoins;
        this.denominations2000 = denominations2000;
        this.denominations500 = denominations500;
        this.denominations200 = denominations200;
        this.denominations100 = denominations100;
        this.denominations50 = denominations50;
        this.denominations20 = denominations20;
        this.denominations10 = denominations10;
        this.stopID = stopID;
        this.divisionCode = divisionCode;
        this.subCustCode = subCustCode;
        this.depositSlipNumber = depositSlipNumber;
        this.totalAmount = totalAmount;
        this.custCode = custCode;
        this.hierarchyCode = hierarchyCode;
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBank() {
        return bank;
    }

    public String getCustCode() {
        return custCode;
    }

    public int getDenominations10() {
        return denominations10;
    }

    public int getDenominations100() {
        return denominations100;
    }

    public int getDenominations20() {
        return denominations20;
    }

    public int getDenominations200() {
        return denominations200;
    }

    public int getDenominations2000() {
        return denominations2000;
    }

    public int getDenominations50() {
        return denominations50;
    }

    public int getDenominations500() {
        return denominations500;
    }

    public int getDenominationsCoins() {
        return denominationsCoins;
    }

    public String getDepositSlipNumber() {
        return depositSlipNumber;
    }

    public String getDivisionCode() {
        return divisionCode;
    }

    public String getHierarchyCode() {
        return hierarchyCode;
    }

    public String getStopID() {
        return stopID;
    }

    public String getSubCustCode() {
        return subCustCode;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setDenominations10(int denominations10) {
        this.denominations10 = denominations10;
    }

    public void setDenominations100(int denominations100) {
        this.denominations100 = denominations100;
    }

    public void setDenominations20(int denominations20) {
        this.denominations20 = denominations20;
    }

    public void setDenominations200(int denominations200) {
        this.denominations200 = denominations200;
    }

    public void setDenominations2000(int denominations2000) {
        this.denominations2000 = denominations2000;
    }

    public void setDenominations50(int denominations50) {
        this.denominations50 = denominations50;
    }

    public void setDenominations500(int denominations500) {
        this.denominations500 = denominations500;
    }

    public void setDenominationsCoins(int denominationsCoins) {
        this.denominationsCoins = denominationsCoins;
    }

    public void setDepositSlipNumber(String depositSlipNumber) {
        this.depositSlipNumber = depositSlipNumber;
    }

    public void setDivisionCode(String divisionCode) {
        this.divisionCode = divisionCode;
    }

    public void setHierarchyCode(String hierarchyCode) {
        this.hierarchyCode = hierarchyCode;
    }

    public void setStopID(String stopID) {
        this.stopID = stopID;
    }

    public void setSubCustCode(String subCustCode) {
        this.subCustCode = subCustCode;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Uses the IciciQrInfoPostModel label but otherwise the same layout as IciciQrInfo, so log
     * lines from the two classes differ only in that prefix.
     */
    @Override
    public String toString() {
        return "IciciQrInfoPostModel{" +
                "bank='" + bank + '\'' +
                ", denominationsCoins=" + denominationsCoins +
                ", denominations2000=" + denominations2000 +
                ", denominations500=" + denominations500 +
                ", denominations200=" + denominations200 +
                ", denominations100=" + denominations100 +
                ", denominations50=" + denominations50 +
                ", denominations20=" + denominations20 +
                ", denominations10=" + denominations10 +
                ", stopID='" + stopID + '\'' +
                ", divisionCode='" + divisionCode + '\'' +
                ", subCustCode='" + subCustCode + '\'' +
                ", depositSlipNumber='" + depositSlipNumber + '\'' +
                ", totalAmount=" + totalAmount +
                ", custCode='" + custCode + '\'' +
                ", hierarchyCode='" + hierarchyCode + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this bitmask
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ignores the flags argument and writes every field unconditionally. Strings go through
     * writeString, which accepts null, so null codes come back as null after reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank);
        dest.writeInt(denominationsCoins);
        dest.writeInt(denominations2000);
        dest.writeInt(denominations500);
        dest.writeInt(denominations200);
        dest.writeInt(denominations100);
        dest.writeInt(denominations50);
        dest.writeInt(denominations20);
        dest.writeInt(denominations10);
        dest.writeString(stopID);
        dest.writeString(divisionCode);
        dest.writeString(subCustCode);
        dest.writeString(depositSlipNumber);
        dest.writeDouble(totalAmount);
        dest.writeString(custCode);
        dest.writeString(hierarchyCode);
        dest.writeString(accountNumber);
    }

    /**
     * Android finds this field by the exact name CREATOR and needs it public static final.
     * Renaming it or making it non-static makes unparcelling fail with a BadParcelableException at
     * runtime.
     */
    public static final Parcelable.Creator<IciciQrInfoPostModel> CREATOR =
            new Parcelable.Creator<IciciQrInfoPostModel>() {
        @Override
        public IciciQrInfoPostModel createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read sequence is defined in one place
            // next to the field list.
            return new IciciQrInfoPostModel(source);
        }

        @Override
        public IciciQrInfoPostModel[] newArray(int size) {
            // Supplies a correctly typed array for Parcel methods that unpack arrays of this
            // class. Its elements start null and are filled by the caller.
            return new IciciQrInfoPostModel[size];
        }
    };
}
