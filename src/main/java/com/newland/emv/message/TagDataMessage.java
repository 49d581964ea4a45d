/*
 * Sends instruction {28, 8}, which is 0x1C 0x08 written in decimal, carrying a TagDataPayload
 * packed by a class-wide EmvPackager plus the working-mode flag. The reply is decoded with the
 * same packager into an EmvTransInfo, with no existing object passed in.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.me.emv2.TagDataPayload;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

/**
 * 28 equals 0x1C, so this command is in the same 0x1C group as the others, with second byte 0x08.
 */
@InstructionSpec(code = { 28, 8 }, responseType = TagDataMessage.TagTransInfoResponse.class)
public class TagDataMessage extends AbstractCommand {
    @InstructionField(name = "标签数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] tagData;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return packager;
    }

    public TagDataMessage(EmvWorkingMode mode, TagDataPayload tagDataPayload) {
        // The payload is packed once, when the command is built.
        this.tagData = packager.pack(tagDataPayload);
        this.emvAlgorithmType = mode;
    }

    @InstructionResponse
    public static class TagTransInfoResponse extends AbstractResponse {

        @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
        private byte[] transData;

        public EmvTransInfo toTransInfo() {
            // Passes null as the third argument, where TransDataMessage and SecondIssuanceMessage
            // pass the caller's EmvTransInfo.
            return getPackager().unpack(transData, EmvTransInfo.class, null);
        }
    }
}
