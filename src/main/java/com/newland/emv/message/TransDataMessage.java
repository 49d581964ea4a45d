/*
 * Sends instruction 0x1C 0x05 with EmvTransParams, packed by a class-wide EmvPackager, plus the
 * working-mode flag. The reply's bytes are unpacked by the same packager into an EmvTransInfo,
 * together with an object the caller passes in.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.me.emv2.EmvTransParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

@InstructionSpec(code = { 0x1C, 0x05 }, responseType = TransDataMessage.TransInfoResponse.class)
public class TransDataMessage extends AbstractCommand {
    
    @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] transData;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Shared by the constructor and TransInfoResponse, which reaches it through getPackager.
    private static EmvPackager packager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return packager;
    }

    public TransDataMessage(EmvWorkingMode mode, EmvTransParams params) {
        // The params are packed at construction, so later changes to them are not part of this
        // command.
        this.transData = packager.pack(params);
        this.emvAlgorithmType = mode;
    }

    @InstructionResponse
    public static final class TransInfoResponse extends AbstractResponse {
        @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
        private byte[] params;

        public EmvTransInfo toTransInfo(EmvTransInfo transInfo) {
            // Passes the caller's transInfo as the third argument to unpack and returns the
            // packager's result.
            return TransDataMessage.getPackager().unpack(params, EmvTransInfo.class, transInfo);
        }

    }

}
