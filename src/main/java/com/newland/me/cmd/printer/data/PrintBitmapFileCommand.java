/*
 * Sends a file path together with a monochrome mode and an auto-threshold flag, and reads back a
 * PrinterResult plus a byte field. The path goes as raw bytes, so the caller chooses its encoding.
 * The fields are stored as passed, with no checks.
 */
package com.newland.me.cmd.printer.data;

import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtypex.codec.BoolFieldCodec;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.MtypeCodecs;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;

/** Prints a PNG file the printer service reads from the shared folder. */
@CommandEntity(code = {(byte) 0xB1, 0x03}, responseClass = PrintBitmapFileCommand.Response.class)
public class PrintBitmapFileCommand extends AbstractCommand {

    // Path bytes as given, up to 4096; no encoding or terminator is added here.
    @CommandField(name = "path", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] path;
    // One fixed byte holding the mode number; the constructor does not check its range.
    @CommandField(name = "monochromeMode", index = 1, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int monochromeMode;
    // One fixed byte, written by BoolFieldCodec.
    @CommandField(name = "autoThreshold", index = 2, maxLength = 1, fixedLength = 1, codec = BoolFieldCodec.class)
    private boolean autoThreshold;

    public PrintBitmapFileCommand(byte[] path, int monochromeMode, boolean autoThreshold) {
        this.path = path;
        this.monochromeMode = monochromeMode;
        this.autoThreshold = autoThreshold;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        /**
         * First reply field, one byte decoded by PrinterResultCodec.
         */
        @CommandField(name = "result", index = 0, maxLength = 1, fixedLength = 1, codec = MtypeCodecs.PrinterResultCodec.class)
        private PrinterResult result;

        @CommandField(name = "bytes", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] bytes;

        public byte[] getBytes() {
            return bytes;
        }

        public PrinterResult getPrinterResult() {
            return result;
        }
    }
}
