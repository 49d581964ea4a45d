/*
 * Sends instruction 0x1C 0x03 carrying a TerminalConfig, packed by a private EmvPackager, plus the
 * working-mode flag; the reply type declares no fields of its own.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

@InstructionSpec(code = { 0x1C, 0x03 }, responseType = TerminalConfigMessage.TerminalConfigResponse.class)
public class TerminalConfigMessage extends AbstractCommand {


    @InstructionField(name = "标签数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] tagData;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // This class has no getPackager, so only the constructor uses this packager.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TerminalConfigMessage(EmvWorkingMode mode, TerminalConfig terminalConfig) {
        // The config is encoded once, here; the field annotation caps the encoded data at 1024
        // bytes.
        this.tagData = packager.pack(terminalConfig);
        this.emvAlgorithmType = mode;
    }

    // Has no fields, so only what AbstractResponse reads is available from the reply.
    @InstructionResponse
    public static final class TerminalConfigResponse extends AbstractResponse {

    }

}
