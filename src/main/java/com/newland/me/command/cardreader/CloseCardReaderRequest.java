/*
 * Sends a command with no fields and takes back a reply with no fields of its own.
 */
package com.newland.me.command.cardreader;

import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Closes the card readers. */
@CommandEntity(code = {(byte) 0xD1, 0x02}, responseClass = CloseCardReaderRequest.Response.class)
public class CloseCardReaderRequest extends AbstractCommand {


    // Nothing to set: the command code alone is the request.
    public CloseCardReaderRequest() {
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
