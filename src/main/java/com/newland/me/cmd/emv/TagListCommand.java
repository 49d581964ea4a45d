/*
 * Sends a tag list the caller has already built, as raw bytes; the other EMV commands pack an
 * object first. The packager is used only on the reply, whose bytes can be read either as
 * transaction data or as card data.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Asks the EMV kernel for the values of a list of tags. */
@CommandEntity(code = {0x1c, 0x04}, responseClass = TagListCommand.Response.class)
public class TagListCommand extends AbstractCommand {

    // Tag bytes sent as given, up to 4096; the constructor neither checks nor encodes them.
    @CommandField(name = "tags", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] tags;

    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public TagListCommand(byte[] tags) {
        this.tags = tags;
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
            // Reads the reply as EmvTransInfo, passing into through as unpack's target.
            return packager.unpack(transData, EmvTransInfo.class, into);
        }

        public EmvCardInfo toCardInfo() {
            // Reads the same reply bytes as EmvCardInfo, with null passed as the target.
            return packager.unpack(transData, EmvCardInfo.class, null);
        }
    }
}
