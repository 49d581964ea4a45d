/*
 * Sends a print type byte, a three-byte print context and the data, and gets back a single
 * PrinterResult. Unlike PrintDataCommand it has no mode field, so a command carries no sign of
 * whether more parts follow.
 */
package com.newland.me.cmd.printer.data;

import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtypex.codec.ByteFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Print command of the older printer firmware (no mode: each part prints at once). */
@CommandEntity(code = {(byte) 0xB1, 0x02}, responseClass = LegacyPrintDataCommand.Response.class)
public class LegacyPrintDataCommand extends AbstractCommand {

    @CommandField(name = "type", index = 0, maxLength = 1, fixedLength = 1, codec = ByteFieldCodec.class)
    private byte type;
    // Exactly three bytes, filled from PrintContext.toBytes().
    @CommandField(name = "context", index = 1, maxLength = 3, fixedLength = 3, codec = BytesFieldCodec.class)
    private byte[] context;
    // Script or bitmap bytes, up to 4096 per command.
    @CommandField(name = "data", index = 2, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] data;

    /** @param type 0x4A a print script, 0x4D bitmap rows */
    public LegacyPrintDataCommand(byte type, PrintContext printContext, byte[] data) {
        this.type = type;
        // printContext must not be null, since toBytes is called on it; it is turned into bytes
        // once, here.
        this.context = printContext.toBytes();
        this.data = data;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        /**
         * One byte on the wire, decoded into a PrinterResult by PrinterResultCodec.
         */
        @CommandField(name = "result", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.PrinterResultCodec.class)
        private PrinterResult result;

        public PrinterResult getPrinterResult() {
            return result;
        }
    }
}
