/*
 * Command F3 06 carries a path, a four-byte offset and the data bytes, in index order 0 to 2.
 * DeviceFileDirectorImpl.write sends it and drops the reply, which has no fields.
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

/** Writes part of a file on the device (creating it). */
@CommandEntity(code = {(byte) 0xF3, 0x06}, responseClass = WriteFileCommand.Response.class)
public class WriteFileCommand extends AbstractCommand {

    @CommandField(name = "path", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String path;
    // Fixed four bytes through NumberFieldCodec, sent between the path and the data.
    @CommandField(name = "offset", index = 1, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
    private int offset;
    // Variable-length field with maxLength 4096, placed last in the request.
    @CommandField(name = "data", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] data;

    // The data array is kept as passed, without a copy.
    public WriteFileCommand(String path, int offset, byte[] data) {
        this.path = path;
        this.offset = offset;
        this.data = data;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
