/*
 * Packs EmvTransParams with the shared EMV packager and sends them. The reply's raw bytes stay in
 * transData until toTransInfo unpacks them with the same packager. The parameters are packed in
 * the constructor, so each instance sends a fixed snapshot of them.
 */
package com.newland.me.cmd.emv;

import com.newland.me.emv2.EmvTransParams;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Starts (or goes on with) an EMV transaction; the reply is the kernel's data at the next step. */
@CommandEntity(code = {0x1c, 0x05}, responseClass = TransInfoCommand.Response.class)
public class TransInfoCommand extends AbstractCommand {

    // Packed parameter bytes, at most 4096.
    @CommandField(name = "payload", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TransInfoCommand(EmvTransParams params) {
        this.payload = packager.pack(params);
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        @CommandField(name = "transData", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] transData;

        public byte[] getTransData() {
            return transData;
        }

        public EmvTransInfo toTransInfo(EmvTransInfo into) {
            // into is passed through as unpack's target argument; getTransData returns the
            // undecoded bytes.
            return packager.unpack(transData, EmvTransInfo.class, into);
        }
    }
}
