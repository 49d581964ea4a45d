/*
 * Builds the device instruction with code F1 04 that either generates or checks authentication
 * data, and describes its reply. The constructor turns the AuthenticationType and AuthDataMode
 * enums into one-byte protocol values and stores the other arguments as given. The
 * @InstructionField annotations then set the wire order (index 0 to 6), the lengths and the codec
 * of each field. The reply type AuthResponse is named in @InstructionSpec, and AuthResultCodec
 * decodes its two-byte result field into AuthenticationResult.ResultCode.
 */
package com.newland.mpos.payswiff.me.auth;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.ByteFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.DeviceInvokeException;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthDataMode;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationType;
import com.newland.mpos.payswiff.mtypex.codec.EnumCodec;
import com.newland.mpos.payswiff.mtypex.protocol.AbstractResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * 认证数据生成/校验指令
 *
 */
@InstructionSpec(code = {(byte) 0xF1, (byte) 0x04}, response = AuthRequest.AuthResponse.class)
public class AuthRequest extends AbstractRequest {

    //认证类型
    @InstructionField(name = "认证类型", index = 0, maxLength = 1, minLength = 1, codec = ByteFieldCodec.class)
    private byte authType;
    //数据模式
    @InstructionField(name = "数据模式", index = 1, maxLength = 1, minLength = 1, codec = ByteFieldCodec.class)
    private byte authDataMode;
    //返回数据长度
    @InstructionField(name = "返回数据长度", index = 2, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
    private int returnDataLen;
    //密钥索引
    @InstructionField(name = "密钥索引", index = 3, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
    private int keyIndex;
    //工作密钥
    @InstructionField(name = "工作密钥", index = 4, maxLength = 32, codec = ByteArrayFieldCodec.class)
    private byte[] workKey;
    //认证数据
    @InstructionField(name = "认证数据", index = 5, maxLength = 256, codec = ByteArrayFieldCodec.class)
    private byte[] authData;
    //随机数
    @InstructionField(name = "随机数", index = 6, maxLength = 256, codec = ByteArrayFieldCodec.class)
    private byte[] randomNum;

    /**
     * @param authType      认证类型
     * @param authDataMode  数据模式
     * @param returnDataLen 返回数据长度
     * @param keyIndex      密钥索引
     * @param workKey       工作密钥
     * @param authData      认证数据
     * @param randomNum     随机数
     */
    public AuthRequest(AuthenticationType authType, AuthDataMode authDataMode,
                       int returnDataLen, int keyIndex, byte[] workKey,
                       byte[] authData, byte[] randomNum) {
        // Only MAKE_DATA (0x01) and CHECK_DATA (0x02) can be encoded; any other type raises
        // DeviceInvokeException, and a null type fails in the switch itself with a
        // NullPointerException before any field is set.
        switch (authType) {
            case MAKE_DATA:
                this.authType = 0x01;
                break;
            case CHECK_DATA:
                this.authType = 0x02;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authType);
        }
        // The data mode maps to 0x01 for ECB_TDES, 0x02 for PUBLIC_KEY and 0x03 for PRIVATE_KEY,
        // and other modes are rejected, so a constructed request always has both byte fields set.
        switch (authDataMode) {
            case ECB_TDES:
                this.authDataMode = 0x01;
                break;
            case PUBLIC_KEY:
                this.authDataMode = 0x02;
                break;
            case PRIVATE_KEY:
                this.authDataMode = 0x03;
                break;
            default:
                throw new DeviceInvokeException("illegal argument!" + authType);
        }
        // No range checks happen here, though returnDataLen and keyIndex are each declared one
        // byte wide on the wire; the arrays are stored by reference, so a caller's later changes
        // to them show up in the request.
        this.returnDataLen = returnDataLen;
        this.keyIndex = keyIndex;
        this.workKey = workKey;
        this.authData = authData;
        this.randomNum = randomNum;
    }


    // Filled from the device reply in index order: first a fixed two-byte result code decoded by
    // AuthResultCodec, then up to 256 bytes of result data.
    @InstructionResponse
    public static class AuthResponse extends AbstractResponse {

        //认证结果
        @InstructionField(name = "认证结果", index = 0, maxLength = 2, minLength = 2, codec = AuthResultCodec.class)
        private AuthenticationResult.ResultCode resultCode;
        //认证数据
        @InstructionField(name = "认证数据", index = 1, maxLength = 256, codec = ByteArrayFieldCodec.class)
        private byte[] resultData;

        public AuthenticationResult.ResultCode getResultCode() {
            return resultCode;
        }

        public byte[] getResultData() {
            return resultData;
        }
    }

    // Hands EnumCodec the ResultCode enum together with a table of six two-byte codes, matching
    // the fixed two-byte length of the result field.
    public static class AuthResultCodec extends EnumCodec {

        public AuthResultCodec() {
            super(AuthenticationResult.ResultCode.class, new byte[][]{{48, 48}, {48, 50}, {52, 49}, {52, 51}, {52, 53}, {52, 55}});
        }
    }
}
