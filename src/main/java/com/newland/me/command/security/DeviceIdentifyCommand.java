/*
 * Sends a certification model, encoded as one byte, together with random bytes supplied by the
 * caller. The reply is read as four fields: a result code, result data, identity data and extra
 * data. The result code uses the same AuthResultCodec and ResultCode enum as the other
 * authentication replies here. Unlike the two-way authentication reply, this one adds a fourth
 * field holding extra data.
 */
package com.newland.me.command.security;

import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks the device to identify itself over the host's random number. */
@CommandEntity(code = {(byte) 0xF1, 0x07}, responseClass = DeviceIdentifyCommand.DeviceIdentifyResponse.class)
public class DeviceIdentifyCommand extends AbstractCommand {

    // CertifiedModelCodec encodes the certification model into one fixed byte.
    @CommandField(name = "certifiedModel", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.CertifiedModelCodec.class)
    private CertifiedModel certifiedModel;
    // The random bytes are variable-length, up to 4096. Their size is chosen by the caller.
    @CommandField(name = "randomNum", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] randomNum;

    // Both values are stored as given, and the array is not copied.
    public DeviceIdentifyCommand(CertifiedModel certifiedModel, byte[] randomNum) {
        this.certifiedModel = certifiedModel;
        this.randomNum = randomNum;
    }

    /** Reply. */
    @ResponseEntity
    public static class DeviceIdentifyResponse extends AbstractResponse {

        /**
         * The result code is decoded from one byte into ResultCode.
         */
        @CommandField(name = "resultCode", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.AuthResultCodec.class)
        private AuthenticationResult.ResultCode resultCode;

        /**
         * The result data is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "resultData", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] resultData;

        /**
         * The identity data is raw bytes of variable length, up to 4096.
         */
        @CommandField(name = "identifyData", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] identifyData;

        /**
         * The extra data is the fourth reply field, raw bytes up to 4096.
         */
        @CommandField(name = "extData", index = 3, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] extData;

        /**
         * The getters return the decoded fields as received, and the byte arrays are not copied.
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

        public byte[] getExtData() {
            return extData;
        }
    }
}
