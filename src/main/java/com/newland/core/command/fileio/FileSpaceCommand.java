/*
 * Command F3 04 has no request fields. Its reply carries two fixed four-byte numbers, total space
 * at index 0 then used space at index 1, each decoded into an int by NumberFieldCodec.
 */
package com.newland.core.command.fileio;

import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks the file system's total and used space (bytes). */
@CommandEntity(code = {(byte) 0xF3, 0x04}, responseClass = FileSpaceCommand.Response.class)
public class FileSpaceCommand extends AbstractCommand {


    // No fields to fill: the command code alone makes up the request.
    public FileSpaceCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        @CommandField(name = "totalSpace", index = 0, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
        private int totalSpace;

        /**
         * Index 1 places used space after total space in the reply.
         */
        @CommandField(name = "usedSpace", index = 1, maxLength = 4, fixedLength = 4, codec = NumberFieldCodec.class)
        private int usedSpace;

        public int getTotalSpace() {
            return totalSpace;
        }

        public int getUsedSpace() {
            return usedSpace;
        }
    }
}
