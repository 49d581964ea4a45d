/*
 * Command F3 02 sends two text fields, the old name at index 0 and then the new name at index 1,
 * each with maxLength 4096. The reply has no fields.
 */
package com.newland.core.command.fileio;

import com.newland.mtypex.codec.TextFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Renames a file on the device. */
@CommandEntity(code = {(byte) 0xF3, 0x02}, responseClass = RenameFileCommand.Response.class)
public class RenameFileCommand extends AbstractCommand {

    // The index fixes the field's place in the request, so the old name always goes first.
    @CommandField(name = "oldName", index = 0, maxLength = 4096, codec = TextFieldCodec.class)
    private String oldName;
    @CommandField(name = "newName", index = 1, maxLength = 4096, codec = TextFieldCodec.class)
    private String newName;

    public RenameFileCommand(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
