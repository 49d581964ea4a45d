/*
 * Sends instruction 0x1C 0x04 with a caller-supplied array of transaction tags plus the
 * working-mode flag; the tags are sent as given, without packing. The reply bytes can be decoded
 * by the class-wide packager into an EmvCardInfo or into an EmvTransInfo, and both read the same
 * transData.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

@InstructionSpec(code = { 0x1C, 0x04 }, responseType = TransTagsMessage.CardInfoResponse.class)
public class TransTagsMessage extends AbstractCommand {

    @InstructionField(name = "交易相关标签列表对象", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] transTags;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Used only by CardInfoResponse, through getPackager; the constructor does not pack anything.
    private static EmvPackager emvpackager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return emvpackager;
    }

    public TransTagsMessage(EmvWorkingMode emvAlgorithmType, byte[] transTags) {
        // The array is stored by reference, not copied.
        this.transTags = transTags;
        this.emvAlgorithmType = emvAlgorithmType;
    }

    @InstructionResponse
    public static final class CardInfoResponse extends AbstractResponse {
        @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
        private byte[] transData;

        /**
         * Decodes the reply as an EmvCardInfo, with null as the third argument.
         */
        public EmvCardInfo toCardInfo() {
            return getPackager().unpack(transData, EmvCardInfo.class, null);
        }

        public EmvTransInfo toTransInfo(EmvTransInfo transInfo) {
            // Decodes the same bytes as an EmvTransInfo, passing the caller's object. Neither
            // method changes transData, so both can be called on one reply.
            return getPackager().unpack(transData, EmvTransInfo.class, transInfo);
        }

    }

}
