/*
 * Builds a four-field request: a raw mode byte followed by three key indexes, each declared as one
 * fixed byte. The reply is read as a result code and two variable-length byte fields. The request
 * fields are fixed-width, so the request body takes four bytes before any framing. The reply's
 * result code is decoded through AuthResultCodec into the same ResultCode enum that the other
 * authentication replies in this package use. This keeps result handling uniform across them.
 */
package com.newland.me.command.security;

import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtypex.codec.ByteFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks the device for its asymmetric key exchange data. */
@CommandEntity(code = {(byte) 0xF1, 0x08}, responseClass = AsymmetricDataCommand.AsymmetricDataResponse.class)
public class AsymmetricDataCommand extends AbstractCommand {

    // The mode is sent as one raw byte with no enum or validation. The caller must pass a value
    // the device accepts.
    @CommandField(name = "mode", index = 0, maxLength = 1, fixedLength = 1, codec = ByteFieldCodec.class)
    private byte mode;
    // The authentication key index must fit in one byte.
    @CommandField(name = "authKeyIndex", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int authKeyIndex;
    // This index is placed at position 2 and must fit in one byte.
    @CommandField(name = "pinKeyUpdateKeyIndex", index = 2, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int pinKeyUpdateKeyIndex;
    // This index is placed at position 3 and is the last request field.
    @CommandField(name = "dataKeyUpdateKeyIndex", index = 3, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int dataKeyUpdateKeyIndex;

    // All four values are stored as given, without range checks.
    public AsymmetricDataCommand(byte mode, int authKeyIndex, int pinKeyUpdateKeyIndex, int dataKeyUpdateKeyIndex) {
        this.mode = mode;
        this.authKeyIndex = authKeyIndex;
        this.pinKeyUpdateKeyIndex = pinKeyUpdateKeyIndex;
        this.dataKeyUpdateKeyIndex = dataKeyUpdateKeyIndex;
    }

    /** Reply. */
    @ResponseEntity
    public static class AsymmetricDataResponse extends AbstractResponse {

        /**
         * The result code is decoded from a single byte into the shared ResultCode enum.
         */
        @CommandField(name = "resultCode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.AuthResultCodec.class)
        private AuthenticationResult.ResultCode resultCode;

        /**
         * The result data is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "resultData", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] resultData;

        /**
         * The extra data is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "extData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] extData;

        /**
         * The getters return the decoded fields unchanged, and the byte arrays are not copied.
         */
        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }

        public byte[] getExtData() {
            return extData;
        }
    }
}
