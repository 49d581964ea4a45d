/*
 * Packs a TagDataPayload with the shared EMV packager into one byte field and sends it. The reply
 * keeps its bytes raw, and getTransInfo unpacks them as an EmvTransInfo through the same packager.
 */
package com.newland.me.command.emv;

import com.newland.me.emv2.TagDataPayload;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Runs a contactless quick payment (qPBOC) with the given tag data; the reply is the transaction's data. */
@CommandEntity(code = {0x1c, 0x08}, responseClass = QpbocCommand.QpbocResult.class)
public class QpbocCommand extends AbstractCommand {

    // Packed tag data bytes, at most 4096.
    @CommandField(name = "payload", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public QpbocCommand(TagDataPayload payload) {
        // The parameter shadows the field: this.payload is the field, and it receives the packed
        // bytes.
        this.payload = packager.pack(payload);
    }

    /** Reply. */
    @ResponseEntity
    public static class QpbocResult extends AbstractResponse {

        @CommandField(name = "transData", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] transData;

        public byte[] getTransData() {
            return transData;
        }

        public EmvTransInfo getTransInfo() {
            // Unpacks again on each call, with null as the target; the other EMV replies have a
            // toTransInfo that takes a target.
            return packager.unpack(transData, EmvTransInfo.class, null);
        }
    }
}
