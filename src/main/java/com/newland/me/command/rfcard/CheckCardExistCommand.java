/*
 * Defines a request that has no payload fields and is identified only by its two-byte command
 * code. It is bound to a reply class that adds no fields of its own.
 */
package com.newland.me.command.rfcard;

import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Answers success while a contactless card is in the field. */
@CommandEntity(code = {(byte) 0xE2, 0x0F}, responseClass = CheckCardExistCommand.Response.class)
public class CheckCardExistCommand extends AbstractCommand {


    // There is nothing to set. The annotation on the class fully describes the request.
    public CheckCardExistCommand() {
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
