/*
 * Sends instruction 0x1C 0x07 carrying a one-byte end state and the working-mode flag; the reply
 * type declares no fields of its own.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteType;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

/**
 * @Description 指令 0x1C,0x07
 *
 */
@InstructionSpec(code = { 0x1C, 0x07 }, responseType = EndStateMessage.EndStateResponse.class)
public class EndStateMessage extends AbstractCommand {

    @InstructionField(name = "结束状态", index = 0, maxLength = 1, fixedLength = 1, codec = ByteType.class)
    private byte endState;
    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Passes the raw byte through unchanged, so states other than the two the boolean constructor
    // produces can be sent.
    public EndStateMessage(EmvWorkingMode mode, byte endState) {
        this.endState = endState;
        this.emvAlgorithmType = mode;
    }

    public EndStateMessage(EmvWorkingMode mode, boolean onlineResult) {
        // onlineResult true is sent as 0 and false as 1, so the byte is the reverse of the
        // boolean's usual 1-for-true reading.
        this.endState = (byte) (onlineResult ? 0 : 1);
        this.emvAlgorithmType = mode;
    }

    // Declares no fields, so the reply carries nothing beyond what AbstractResponse itself reads.
    @InstructionResponse
    public static final class EndStateResponse extends AbstractResponse {

    }

}
