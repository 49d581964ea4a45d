/*
 * Print request that holds a device connection, the printer's size settings and a growing list of
 * texts to print.
 */
package com.obvoria.utils.thermalprinter.async;

import com.dantsu.escposprinter.EscPosPrinterSize;
import com.dantsu.escposprinter.connection.DeviceConnection;

public class AsyncEscPosPrinter extends EscPosPrinterSize {
    private DeviceConnection printerConnection;
    private String[] textsToPrint;

    public AsyncEscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        // Starts with an empty array, so getTextsToPrint never returns null unless setTextsToPrint
        // is given null.
        this.textsToPrint = new String[0];
        this.printerConnection = printerConnection;
    }

    /**
     * Copies into an array one longer on each call; with two texts held, the new one goes to index
     * 2 of a length-3 array. Returns this for chaining.
     */
    public AsyncEscPosPrinter addTextToPrint(String textToPrint) {
        String[] texts = new String[this.textsToPrint.length + 1];
        System.arraycopy(this.textsToPrint, 0, texts, 0, this.textsToPrint.length);
        texts[this.textsToPrint.length] = textToPrint;
        this.textsToPrint = texts;
        return this;
    }

    public DeviceConnection getPrinterConnection() {
        return this.printerConnection;
    }

    public String[] getTextsToPrint() {
        return this.textsToPrint;
    }

    /**
     * Keeps the caller's array reference as is.
     */
    public AsyncEscPosPrinter setTextsToPrint(String[] textsToPrint) {
        this.textsToPrint = textsToPrint;
        return this;
    }
}
