/*
 * Command F3 01 sends a file path as one text field. The reply is a single fixed byte that
 * BoolFieldCodec decodes into whether the file exists, read through exists().
 */
package com.newland.core.command.fileio;

import com.newland.mtypex.codec.BoolFieldCodec;
import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks whether a file exists on the device. */
@CommandEntity(code = {(byte) 0xF3, 0x01}, responseClass = FileExistsCommand.Response.class)
public class FileExistsCommand extends AbstractCommand {

    @CommandField(name = "path", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String path;

    public FileExistsCommand(String path) {
        this.path = path;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        /**
         * Fixed one-byte field at reply index 0, turned into a boolean by BoolFieldCodec rather
         * than read as a number.
         */
        @CommandField(name = "exists", index = 0, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
        private boolean exists;

        public boolean exists() {
            return exists;
        }
    }
}
