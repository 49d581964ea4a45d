// Stand-in for the unserved library com.dantsu:escposprinter (ESC/POS thermal printer).
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

import java.nio.charset.StandardCharsets;

/**
 * Sends text to the printer. Formatting tags such as [L], [C], [R], &lt;b&gt; are removed, so
 * the text is printed plain, one line per line, and the paper is cut at the end.
 */
public class EscPosPrinter extends EscPosPrinterSize {
    private DeviceConnection printerConnection;

    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        if (printerConnection == null) {
            throw new EscPosConnectionException("No printer connection");
        }
        this.printerConnection = printerConnection.connect();
        this.printerConnection.write(new byte[]{0x1B, 0x40});
    }

    public EscPosPrinter printFormattedTextAndCut(String text) throws EscPosConnectionException {
        String plain = text.replaceAll("\\[[LCR]\\]", "").replaceAll("</?[a-zA-Z]+[^>]*>", "");
        this.printerConnection.write(plain.getBytes(StandardCharsets.UTF_8));
        this.printerConnection.write(new byte[]{0x0A, 0x0A, 0x0A, 0x1D, 0x56, 0x01});
        this.printerConnection.send();
        return this;
    }

    public void disconnectPrinter() {
        this.printerConnection.disconnect();
    }
}
