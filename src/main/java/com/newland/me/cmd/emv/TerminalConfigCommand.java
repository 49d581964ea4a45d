/*
 * Packs a TerminalConfig with the shared EMV packager into a single byte field and sends it. The
 * reply declares no fields, so it carries nothing beyond what AbstractResponse holds.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Sets the terminal parameters of the EMV kernel. */
@CommandEntity(code = {0x1c, 0x03}, responseClass = TerminalConfigCommand.Response.class)
public class TerminalConfigCommand extends AbstractCommand {

    // Packed configuration bytes, at most 4096.
    @CommandField(name = "payload", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TerminalConfigCommand(TerminalConfig terminalConfig) {
        // The config is packed here, once; changes made to it after construction are not sent.
        this.payload = packager.pack(terminalConfig);
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {
    }
}
