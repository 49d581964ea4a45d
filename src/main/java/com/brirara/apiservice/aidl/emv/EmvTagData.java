/*
 * Bundles sixteen byte and byte-array values into one Parcelable for passing across a Binder
 * interface. Each field has a getter and setter over the same public storage. The parcel format is
 * just the fields written one after another: writeToParcel and CREATOR.createFromParcel list them
 * in the same order, mixing single bytes and length-prefixed arrays. Any change to one list has to
 * be mirrored in the other, or every read after the change point lands in the wrong field.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvTagData implements Parcelable {

    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Callers can set these public fields directly, and the setters and getters read and write the
     * same fields. Array values are shared by reference, not copied.
     */
    public byte mode;
    public byte index;
    public byte[] pan;
    public byte keyType;
    public byte keyLength;
    public byte[] checksum;
    public byte status;
    public byte flags;
    public byte[] cryptogram;
    public byte cvmResult;
    public byte[] issuerData;
    public byte reserved;
    public byte[] response;
    public byte[] signature;
    public byte[] random;
    public byte[] terminalId;

    public byte[] getResponse() {
        return response;
    }

    public byte getIndex() {
        return index;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public byte getStatus() {
        return status;
    }

    public byte[] getCryptogram() {
        return cryptogram;
    }

    public byte getMode() {
        return mode;
    }

    public byte[] getPan() {
        return pan;
    }

    public byte getKeyType() {
        return keyType;
    }

    public byte getKeyLength() {
        return keyLength;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getCvmResult() {
        return cvmResult;
    }

    public byte[] getIssuerData() {
        return issuerData;
    }

    public byte getReserved() {
        return reserved;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getRandom() {
        return random;
    }

    public byte[] getTerminalId() {
        return terminalId;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public void setKeyLength(byte keyLength) {
        this.keyLength = keyLength;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setCvmResult(byte cvmResult) {
        this.cvmResult = cvmResult;
    }

    public void setReserved(byte reserved) {
        this.reserved = reserved;
    }

    /**
     * Keeps the passed array as is, so later changes the caller makes to that array show up in
     * this object and in what writeToParcel sends.
     */
    public void setPan(byte[] pan) {
        this.pan = pan;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public void setCryptogram(byte[] cryptogram) {
        this.cryptogram = cryptogram;
    }

    public void setIssuerData(byte[] issuerData) {
        this.issuerData = issuerData;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public void setRandom(byte[] random) {
        this.random = random;
    }

    public void setTerminalId(byte[] terminalId) {
        this.terminalId = terminalId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two single bytes lead the layout, so a reader must consume them with readByte before the
        // first createByteArray.
        dest.writeByte(mode);
        dest.writeByte(index);
        dest.writeByteArray(pan);
        dest.writeByte(keyType);
        dest.writeByte(keyLength);
        dest.writeByteArray(checksum);
        dest.writeByte(status);
        // The this. prefix is needed because the method's flags parameter, the Parcelable write
        // flags, hides the field of the same name. Without it the code would name the int
        // parameter, which writeByte does not accept.
        dest.writeByte(this.flags);
        dest.writeByteArray(cryptogram);
        dest.writeByte(cvmResult);
        dest.writeByteArray(issuerData);
        dest.writeByte(reserved);
        dest.writeByteArray(response);
        dest.writeByteArray(signature);
        dest.writeByteArray(random);
        dest.writeByteArray(terminalId);
    }

    /**
     * The framework looks up this field by name when unparcelling; newArray only allocates.
     */
    public static final Parcelable.Creator<EmvTagData> CREATOR = new Parcelable.Creator<EmvTagData>() {

        @Override
        public EmvTagData[] newArray(int size) {
            return new EmvTagData[size];
        }

        @Override
        public EmvTagData createFromParcel(Parcel source) {
            // Reads mirror writeToParcel one for one, so the sixteen calls must stay in this
            // order; a null array written earlier comes back as null.
            EmvTagData info = new EmvTagData();
            info.setMode(source.readByte());
            info.setIndex(source.readByte());
            info.setPan(source.createByteArray());
            info.setKeyType(source.readByte());
            info.setKeyLength(source.readByte());
            info.setChecksum(source.createByteArray());
            info.setStatus(source.readByte());
            // This sets the field; the write flags passed to writeToParcel are not stored in the
            // parcel.
            info.setFlags(source.readByte());
            info.setCryptogram(source.createByteArray());
            info.setCvmResult(source.readByte());
            info.setIssuerData(source.createByteArray());
            info.setReserved(source.readByte());
            info.setResponse(source.createByteArray());
            info.setSignature(source.createByteArray());
            info.setRandom(source.createByteArray());
            info.setTerminalId(source.createByteArray());
            return info;
        }
    };
}
