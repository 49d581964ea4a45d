/*
 * Builds the F1 03 instruction that sends authentication data to the device, and names
 * CertifiedAuthResponse as the shape of its reply. The constructor sets a one-byte mode and the
 * data; the reply gives back up to 256 bytes of output data followed by up to 24 bytes of
 * additional data.
 */
package com.newland.mpos.payswiff.me.auth;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.ByteFieldCodec;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.security.CertifiedModel;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Certified Auth Request
 *
 */
@InstructionSpec(code = {(byte) 0xF1, (byte) 0x03}, response = CertifiedAuthRequest.CertifiedAuthResponse.class)
public class CertifiedAuthRequest extends AbstractRequest {

    //authentication mode: 0x01-Symmetrical
    @InstructionField(name = "认证模式", index = 0, maxLength = 1, minLength = 1, codec = ByteFieldCodec.class)
    private byte authType;
    //Authentication Data
    @InstructionField(name = "认证数据", index = 1, maxLength = 256, codec = ByteArrayFieldCodec.class)
    private byte[] authData;

    /**
     * Authentication request
     *
     * @param certifiedModel certified model,symmetry or asymmetry
     * @param authData       auth data
     */
    public CertifiedAuthRequest(CertifiedModel certifiedModel, byte[] authData) {
        // Only SYMMETRIC yields a request, with mode byte 0x01. ASYMMETRIC and any other model
        // raise DeviceInvokeException, so authData is stored only in the symmetric case.
        switch (certifiedModel) {
            case SYMMETRIC:
                this.authType = 0x01;
                this.authData = authData;
                break;
            case ASYMMETRIC:
                throw new DeviceInvokeException("not support asymmetric mode yet!" + certifiedModel);
            default:
                throw new DeviceInvokeException("illegal argument!" + certifiedModel);
        }
    }

    // Fields are read in index order, output data first and then additional data; the getters
    // return the stored arrays themselves rather than copies.
    @InstructionResponse
    public static class CertifiedAuthResponse extends AbstractResponse {
        //Authentication output data
        @InstructionField(name = "认证输出数据", index = 0, maxLength = 256, codec = ByteArrayFieldCodec.class)
        private byte[] authData;
        //Additional Data
        @InstructionField(name = "附加数据", index = 1, maxLength = 24, codec = ByteArrayFieldCodec.class)
        private byte[] additionalData;

        public byte[] getAuthData() {
            return authData;
        }

        public byte[] getAdditionalData() {
            return additionalData;
        }
    }
}
