/*
 * Converts a CSN given as a hex string into bytes at construction time. It sends those bytes after
 * a one-byte kind selector, and the reply class adds no fields.
 */
package com.newland.me.command.security;

import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.ByteFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Writes the customer serial number (CSN, hexadecimal digits; the device keeps its bytes) of the given kind. */
@CommandEntity(code = {(byte) 0xF1, 0x02}, responseClass = SetCsnCommand.Response.class)
public class SetCsnCommand extends AbstractCommand {

    // The kind is sent as one raw byte with no enum or check.
    @CommandField(name = "kind", index = 0, maxLength = 1, fixedLength = 1, codec = ByteFieldCodec.class)
    private byte kind;
    // The field holds the converted bytes, not the text, up to 4096 bytes.
    @CommandField(name = "csn", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] csn;

    public SetCsnCommand(byte kind, String csn) {
        this.kind = kind;
        // ISOUtils.hex2byte turns each pair of hex digits into one byte, so "1A2B" becomes the two
        // bytes 0x1A and 0x2B. The conversion happens here, before any encoding.
        this.csn = ISOUtils.hex2byte(csn);
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
