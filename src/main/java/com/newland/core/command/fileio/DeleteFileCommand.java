/*
 * Command F3 03 sends one text field, the file path, through TextFieldCodec with maxLength 4096.
 * Its reply type declares no fields, so a successful run brings no data back.
 */
package com.newland.core.command.fileio;

import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Deletes a file on the device. */
@CommandEntity(code = {(byte) 0xF3, 0x03}, responseClass = DeleteFileCommand.Response.class)
public class DeleteFileCommand extends AbstractCommand {

    // Index 0 and the only request field, so the path is the whole payload.
    @CommandField(name = "path", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String path;

    public DeleteFileCommand(String path) {
        this.path = path;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
