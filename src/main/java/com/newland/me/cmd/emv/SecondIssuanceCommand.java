/*
 * Packs a SecondIssuanceRequest into one byte field with a shared EMV packager and sends it. The
 * reply's raw bytes are unpacked into an EmvTransInfo only when toTransInfo is called. The request
 * is packed once, in the constructor, so later changes to the request object are not sent.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Hands the host's answer to the card (second generate AC). */
@CommandEntity(code = {0x1c, 0x06}, responseClass = SecondIssuanceCommand.Response.class)
public class SecondIssuanceCommand extends AbstractCommand {

    // Packed request bytes, at most 4096, built in the constructor.
    @CommandField(name = "payload", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public SecondIssuanceCommand(SecondIssuanceRequest request) {
        this.payload = packager.pack(request);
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
            // Unpacks the reply bytes with the same packager; into is passed through as unpack's
            // target argument.
            return packager.unpack(transData, EmvTransInfo.class, into);
        }
    }
}
