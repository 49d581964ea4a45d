/*
 * Sends instruction 0x1C 0x09, asking the device for data of a chosen EmvDataType under a working
 * mode. The reply is returned as raw bytes and not decoded, unlike the other commands here, which
 * unpack through an EmvPackager.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.mtype.module.common.emv.EmvDataType;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtypex.codec.EnumCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

@InstructionSpec(code = { 0x1C, 0x09 }, responseType = DataTypeMessage.DataResponse.class)
public class DataTypeMessage extends AbstractCommand {

    // The data type goes first at index 0, encoded by DataTypeCodec, and the working-mode flag
    // follows at index 1.
    @InstructionField(name = "模式", index = 0, maxLength = 1, fixedLength = 1, codec = DataTypeCodec.class)
    private EmvDataType mode;

    @InstructionField(name = "标识", index = 1, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode workingMode;

    public DataTypeMessage(final EmvDataType dataType, final EmvWorkingMode workingMode) {
        this.mode = dataType;
        this.workingMode = workingMode;
    }

    @InstructionResponse
    public static class DataResponse extends AbstractResponse {

        @InstructionField(name = "返回数据", index = 0, maxLength = 1024, codec = ByteArrayCodec.class)
        private byte[] data;

        /**
         * Returns the reply's own array, not a copy.
         */
        public byte[] getData() {
            return data;
        }
    }

    // Gives EmvDataType two single-byte codes, 1 and 2; unlike WorkingModeCodec, the list starts
    // at 1 rather than 0.
    public static class DataTypeCodec extends EnumCodec {
        public DataTypeCodec() {
            super(EmvDataType.class, new byte[][] { new byte[] { '\1' }, new byte[] { '\2' } });
        }
    }
}
