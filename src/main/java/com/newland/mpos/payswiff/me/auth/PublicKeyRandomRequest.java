/*
 * Builds the F1 05 instruction that asks the device for a random value tied to a public key, and
 * describes the reply. The constructor copies its four arguments unchanged into fields that are
 * sent as four one-byte values, in the order mode, public key index, random length and main key
 * index. The reply carries a two-byte result code decoded by RandomResultCodec, up to 256 bytes of
 * result data and an eight-byte check value.
 */
package com.newland.mpos.payswiff.me.auth;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.ByteFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtypex.codec.EnumCodec;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * 公钥随机数获取
 */
@InstructionSpec(code = {(byte) 0xF1, (byte) 0x05}, response = PublicKeyRandomRequest.PublicKeyRandomResponse.class)
public class PublicKeyRandomRequest extends AbstractRequest {

    //authentication mode
    @InstructionField(name = "认证模式", index = 0, maxLength = 1, minLength = 1, codec = ByteFieldCodec.class)
    private byte authType;
    //Public key index
    @InstructionField(name = "公钥索引", index = 1, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
    private int pubKeyIndex;
    //Generated random length
    @InstructionField(name = "生成的随机数长度", index = 2, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
    private int randomLength;
    //Main key index
    @InstructionField(name = "主密钥索引", index = 3, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
    private int mainKeyIndex;

    /**
     * 公钥随机数获取
     *
     * @param authType     认证模式
     * @param pubKeyIndex  公钥密钥索引
     * @param randomLength 随机数长度
     * @param mainKeyIndex 主密钥索引
     */
    public PublicKeyRandomRequest(byte authType, int pubKeyIndex, int randomLength, int mainKeyIndex) {
        // Nothing is validated here. authType is passed through as a raw byte instead of being
        // mapped from an enum, and each of the three ints is declared one byte wide on the wire.
        this.authType = authType;
        this.pubKeyIndex = pubKeyIndex;
        this.randomLength = randomLength;
        this.mainKeyIndex = mainKeyIndex;
    }


    // checkValue is declared with a fixed length of eight bytes and comes after the
    // variable-length result data.
    @InstructionResponse
    public static class PublicKeyRandomResponse extends AbstractResponse {
        //认证结果
        @InstructionField(name = "认证结果", index = 0, maxLength = 2, minLength = 2, codec = RandomResultCodec.class)
        private AuthenticationResult.ResultCode resultCode;
        //认证数据
        @InstructionField(name = "认证数据", index = 1, maxLength = 256, codec = ByteArrayFieldCodec.class)
        private byte[] resultData;
        //check value
        @InstructionField(name = "checkValue", index = 2, maxLength = 8, minLength = 8, codec = ByteArrayFieldCodec.class)
        private byte[] checkValue;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }

        public byte[] getCheckValue() {
            return checkValue;
        }
    }

    // Uses the same six two-byte codes as AuthRequest.AuthResultCodec, so both replies decode
    // their result field into the same ResultCode constants.
    public static class RandomResultCodec extends EnumCodec {

        public RandomResultCodec() {
            super(AuthenticationResult.ResultCode.class,
                    new byte[][]{{48, 48}, {48, 50}, {52, 49}, {52, 51}, {52, 53}, {52, 55}});
        }
    }
}
