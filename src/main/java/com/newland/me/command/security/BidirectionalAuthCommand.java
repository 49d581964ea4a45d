/*
 * Carries one authentication exchange. The request names the authentication type and data mode as
 * enum-coded single bytes, then gives a key index and a count as single bytes, followed by three
 * variable-length byte fields: received data, extra data and an iv. The reply carries a result
 * code and two byte fields, so the caller gets both the outcome and the device's data for the next
 * step. All seven request values come from the single constructor, so no field is left at a
 * default. Byte fields passed as null are stored as null.
 */
package com.newland.me.command.security;

import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** A step of the two-way authentication between host and device. */
@CommandEntity(code = {(byte) 0xF1, 0x06}, responseClass = BidirectionalAuthCommand.BidirectionalAuthResponse.class)
public class BidirectionalAuthCommand extends AbstractCommand {

    // AuthenticationTypeCodec encodes the authentication type into one fixed byte at index 0.
    @CommandField(name = "authenticationType", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.AuthenticationTypeCodec.class)
    private AuthenticationType authenticationType;
    // AuthDataModeCodec encodes the data mode into one fixed byte at index 1.
    @CommandField(name = "authDataMode", index = 1, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.AuthDataModeCodec.class)
    private AuthDataMode authDataMode;
    // The key index must fit in one byte.
    @CommandField(name = "authKeyIndex", index = 2, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int authKeyIndex;
    // The count must fit in one byte. It is stored without any check.
    @CommandField(name = "delayTimes", index = 3, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int delayTimes;
    // The received data is variable-length raw bytes, up to 4096.
    @CommandField(name = "acceptData", index = 4, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] acceptData;
    // The extra data is optional raw bytes, up to 4096.
    @CommandField(name = "extData", index = 5, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] extData;
    // The iv is the last field, at index 6, and holds variable-length bytes up to 4096.
    @CommandField(name = "iv", index = 6, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] iv;

    // Every argument is assigned directly. Arrays are kept by reference and no value is validated
    // here.
    public BidirectionalAuthCommand(AuthenticationType authenticationType, AuthDataMode authDataMode, int authKeyIndex, int delayTimes, byte[] acceptData, byte[] extData, byte[] iv) {
        this.authenticationType = authenticationType;
        this.authDataMode = authDataMode;
        this.authKeyIndex = authKeyIndex;
        this.delayTimes = delayTimes;
        this.acceptData = acceptData;
        this.extData = extData;
        this.iv = iv;
    }

    /** Reply. */
    @ResponseEntity
    public static class BidirectionalAuthResponse extends AbstractResponse {

        /**
         * The result code is decoded through AuthResultCodec into the shared ResultCode enum.
         */
        @CommandField(name = "resultCode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.AuthResultCodec.class)
        private AuthenticationResult.ResultCode resultCode;

        /**
         * The result data is variable-length raw bytes, up to 4096.
         */
        @CommandField(name = "resultData", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] resultData;

        /**
         * The identity data is variable-length raw bytes, up to 4096.
         */
        @CommandField(name = "identifyData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] identifyData;

        /**
         * The getters return the decoded fields as stored, without copying the arrays.
         */
        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }

        public byte[] getIdentifyData() {
            return identifyData;
        }
    }
}
