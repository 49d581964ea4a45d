/*
 * Sends instruction 0x1C 0x06 with a SecondIssuanceRequest, packed into bytes by a class-wide
 * EmvPackager, plus the working-mode flag. The reply's bytes are decoded by the same packager into
 * an EmvTransInfo, and the caller can supply an existing object for that step.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

@InstructionSpec(code = { 0x1C, 0x06 }, responseType = SecondIssuanceMessage.SecondIssuanceResponse.class)
public class SecondIssuanceMessage extends AbstractCommand {

    @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] transData;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Shared by the constructor and SecondIssuanceResponse, which reaches it through getPackager
    // when it decodes.
    private static EmvPackager packager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return packager;
    }

    public SecondIssuanceMessage(EmvWorkingMode mode, SecondIssuanceRequest params) {
        // Packing happens here, so the bytes reflect params as they stood when the command was
        // built.
        this.transData = packager.pack(params);
        this.emvAlgorithmType = mode;
    }

    @InstructionResponse
    public static final class SecondIssuanceResponse extends AbstractResponse {
        @InstructionField(name = "交易相关数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
        private byte[] transData;

        public EmvTransInfo toTransInfo(EmvTransInfo transInfo) {
            // Passes the caller's transInfo as the third argument to unpack and returns whatever
            // the packager returns.
            return SecondIssuanceMessage.getPackager().unpack(transData, EmvTransInfo.class, transInfo);
        }

    }

}
