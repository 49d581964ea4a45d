/*
 * Command F3 05 asks for a slice of a device file. It sends the path, a four-byte start offset and
 * a two-byte length, in that index order. The reply carries the bytes read as one variable-length
 * field with maxLength 4096.
 */
package com.newland.core.command.fileio;

import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Reads part of a file on the device. */
@CommandEntity(code = {(byte) 0xF3, 0x05}, responseClass = ReadFileCommand.Response.class)
public class ReadFileCommand extends AbstractCommand {

    @CommandField(name = "path", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String path;
    // Fixed four bytes through NumberFieldCodec, the same width as the int it holds.
    @CommandField(name = "offset", index = 1, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
    private int offset;
    // Only two fixed bytes on the wire, narrower than the int field that feeds it.
    @CommandField(name = "length", index = 2, maxLength = 2, fixedLength = 2, codec = NumberFieldCodec.class)
    private int length;

    public ReadFileCommand(String path, int offset, int length) {
        this.path = path;
        this.offset = offset;
        this.length = length;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        /**
         * Variable-length bytes field, maxLength 4096, and the reply's only field.
         */
        @CommandField(name = "data", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }
}
