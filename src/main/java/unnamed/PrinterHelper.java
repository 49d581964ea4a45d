package unnamed;

import android.content.ContextWrapper;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import com.gardazo.xnpos.PrinterDevice;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Controller for the VPOS printer
 *
 */
public class PrinterHelper {

    /**
     * Operation successful.
     */
    public static final int RESULT_OK = 0;
    /**
     * Operation failed.
     */
    public static final int RESULT_ERROR = -1;
    /**
     * Operation timed out.
     */
    public static final int RESULT_TIMEOUT = -2;

    /**
     * enables printer usage.
     */
    private boolean enabled = true;

    /**
     * Wraps the text into lines of at most 32 gbk bytes.
     *
     * @param text the text to wrap.
     * @return wrapped text.
     */
    public static String wrapText(String text) {
        // Width is counted in gbk bytes. For example, 30 one-byte characters plus one two-byte
        // character fill 32 exactly, and the next character starts a new line.
        String lines = "";
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            String word = text.substring(i, i + 1);
            byte[] letter = new byte[0];
            try {
                letter = word.getBytes("gbk");
            } catch (UnsupportedEncodingException e) { /* nothing */ }

            int letterLength = letter.length;

            // A break is always placed before a character, so one character's bytes are never
            // split across lines.
            if (lineWidth + letterLength > 32) {
                lines += "\n";
                lines += word;
                lineWidth = letterLength;
            } else {
                lineWidth += letterLength;
                lines += word;
            }
        }
        return lines;
    }

    /**
     * Sends bitmap data to the printer in blocks of 416 bytes; the last block carries 130 bytes.
     *
     * @param printer the printer.
     * @param tilde not used.
     * @param f not used.
     * @param printdata the bitmap data.
     */
    private void sendBitmapBlocks(PrinterDevice printer, Request2 tilde, FrameParser f, byte[] printdata) {
        // printdata must hold at least 10 × 416 + 130 = 4290 bytes. Every block starts with 0x1D,
        // and responses are awaited but not checked.
        printer.sendCommand(new Request2(0x50, 0xC0, 0x0a, ByteUtils.hexToBytes("1B1D2F1AA500")));
        printer.receiveResponse(15);

        // The loop returns at i == 10, so exactly 11 blocks are sent.
        for (int i = 0; i < 10 + 1; i++) {
            if (i == 10) {
                byte[] block = new byte[131];
                block[0] = 0x1D;
                System.arraycopy(printdata, i * 0x1A0, block, 1, 130);
                printer.sendCommand(new Request2(0x50, 0xC0, 0x0a, block));
                printer.receiveResponse(15);
                return;
            }
            byte[] block = new byte[0x1A0 + 1];
            block[0] = 0x1D;
            System.arraycopy(printdata, i * 0x1A0, block, 1, 0x1A0);
            printer.sendCommand(new Request2(0x50, 0xC0, 0x0a, block));
            printer.receiveResponse(15);
        }
    }

    /**
     * Prints the given lines.
     *
     * @param printerDevice the printer.
     * @param text the lines to be printed.
     * @param lineSpacing line spacing, or {@code null} to keep the current one.
     * @return {@code RESULT_OK}, or {@code RESULT_ERROR} if the printer reported an error.
     */
    private int printLines(PrinterDevice printerDevice, String text, Integer lineSpacing) {
        String[] lines;
        // split drops trailing empty strings, so the final "\n" added by formatLines yields no
        // extra line.
        lines = text.split("\\n");

        Request2 request = new Request2(
                0x50, 0xC0, 0x0a,
                ByteUtils.hexToBytes("1B53")
        );
        printerDevice.sendCommand(request);

        FrameParser frameParser = printerDevice.receiveResponse(15);

        // A null response counts as success; only 0x10 in byte 1 stops printing.
        if (frameParser != null) {
            byte param = frameParser.getByte(1);
            if (param == 0x10) {
                return RESULT_ERROR;
            }
        }

        // set the line spacing
        if (lineSpacing != null) {
            // The number is placed into a hex string as hex digits. For example, 5 gives byte
            // 0x05, and 12 gives byte 0x0C.
            String lineSpacingHex = (lineSpacing < 16)
                  ? "0" + Integer.toHexString(lineSpacing).toUpperCase() // additional 0 needed to have two digits
                  : Integer.toHexString(lineSpacing).toUpperCase();
            request = new Request2(0x50, 0xC0, 0x0a,
                                   ByteUtils.hexToBytes("1B1B33" + lineSpacingHex));
            printerDevice.sendCommand(request);

            frameParser = printerDevice.receiveResponse(15);
            if (frameParser != null) {
                byte param = frameParser.getByte(1);
                if (param == 0x10) {
                    return RESULT_ERROR;
                }
            }
        }

        /* now print it line by line */
        byte[] temp;
        for (String str : lines) {
            try {
                temp = (str + "\r\n").getBytes("gbk");

                byte[] realData = new byte[temp.length + 1];
                // Each line is prefixed with 0x1D, as the bitmap blocks and test-page text are.
                realData[0] = 0x1D;
                System.arraycopy(temp, 0, realData, 1, temp.length);
                request = new Request2(0x50, 0xC0, 0x0a, realData);
                printerDevice.sendCommand(request);

                frameParser = printerDevice.receiveResponse(15);
                if (frameParser != null) {
                    byte param = frameParser.getByte(1);
                    if (param == 0x10) {
                        return RESULT_ERROR;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // The checked exception is rethrown unchecked, so the remaining lines are not
                // sent.
                throw new RuntimeException(e);
            }
        }

        // These two commands are sent only after every line; an error at any earlier step returns
        // before them.
        request = new Request2(
                0x50, 0xC0, 0x0a,
                ByteUtils.hexToBytes("1B1B6410")
        );
        printerDevice.sendCommand(request);
        frameParser = printerDevice.receiveResponse(15);
        if (frameParser != null) {
            byte param = frameParser.getByte(1);
            if (param == 0x10) {
                return RESULT_ERROR;
            }
        }

        // start printing
        request = new Request2(
                0x50,
                0xC0,
                0x0A,
                ByteUtils.hexToBytes("1B54")
        );
        printerDevice.sendCommand(request);

        frameParser = printerDevice.receiveResponse(15);
        if (frameParser != null) {
            byte param = frameParser.getByte(1);
            if (param == 0x10) {
                return RESULT_ERROR;
            }
        }

        return RESULT_OK;
    }

    /**
     * Splits the text into lines and wraps each line.
     *
     * @param text the text to format.
     * @return formatted text.
     */
    public static String formatLines(String text) {
        String[] lines;

        lines = text.split("\\n");

        // Each input line is wrapped separately and ends with "\n", so the result always ends in
        // "\n". Empty input gives "\n".
        String s_all = "";
        for (String s : lines) {
            s_all += wrapText(s) + "\n";
        }

        return s_all;
    }

    /**
     * Prints a fixed test page that includes the given bitmap data.
     *
     * @param vposUart the printer.
     * @param strDateChar the bitmap data.
     */
    private void printReceipt(PrinterDevice vposUart, byte[] strDateChar) {
        // No response in this sequence is checked; each one is only awaited for up to 15 seconds.
        Request2 printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B53"));
        vposUart.sendCommand(printer);
        FrameParser testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B4D01"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);
        Logger.logDebug("打印机16点阵：：1B1B4D01");


        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B6100"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BFAACABC2A2A2A2A2A0A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1D6162636465663A213F0D0A"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1D41424344454647484D0D0A"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1D313233343536373839300D0A"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);


        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B2D01"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DCEC4D7D6BCD3CFC2BBADCFDF0A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B2D00"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B2108"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DBCD3B4D6D7D6CCE50A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B2100"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D2101"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DB1B6B8DFD7D6CCE50A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D2100"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D2111"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DB1B6B8DFB1B6BFEDD7D6CCE50A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D2100"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D4201"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DB7B4C9ABD0A7B9FBD7D6CCE50A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1D4200"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        // The bitmap is sent partway through the sequence, and strDateChar needs at least 4290
        // bytes.
        sendBitmapBlocks(vposUart, printer, testReceive, strDateChar);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B4000"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B6100"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        // This same command is sent 15 times.
        for (int i = 0; i < 15; i++) {
            printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1DD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BB"));
            vposUart.sendCommand(printer);
            testReceive = vposUart.receiveResponse(15);
        }

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BDE1CAF82A2A2A2A2A0A0D"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B1B6410"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

        printer = new Request2(0x50, 0xC0, 0x0A, ByteUtils.hexToBytes("1B54"));
        vposUart.sendCommand(printer);
        testReceive = vposUart.receiveResponse(15);

    }

    /**
     * Powers on the printer and switches its power line off and on again.
     *
     * @return always {@code true}.
     */
    private boolean prepareDevice() {
        // Power-on is followed by a power-line cycle: 500 ms after disabling, 300 ms after
        // enabling and a further 200 ms, so at least 1 second in total.
        VPosUartDevice.getInstance().powerOn();

        disableDevice();
        enableDevice();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Releases the device for other operations.
     */
    private void releaseDevice() {
        disableDevice();
        // The power line is always switched off, but powerOff runs only while enabled is true.
        if (isEnabled()) {
            VPosUartDevice.getInstance().powerOff();
        }
    }

    /**
     * Loads the content of an asset file.
     *
     * @param file name string
     * @return the bytes of the file.
     */
    private byte[] loadAsset(String file) {
        ByteArrayBuffer buffer = new ByteArrayBuffer(0);
        try {
            // Any failure is printed, and whatever bytes were read up to that point are returned.
            InputStream fis = new ContextWrapper(null).getAssets().open(file);
            int b = fis.read();
            while (b != -1) {
                buffer.append((byte) b);
                b = fis.read();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return buffer.toByteArray();
    }

    private static PrinterHelper instance;

    /**
     * Modes 0 and 1 switch vbat_acc; any other value switches the printer file. With mode 3, both
     * switches use the printer file.
     */
    private static int mode = 3;

    private void clearInstance() {
        instance = null;
    }

    /**
     * Switches off the power line of the device.
     *
     * @return always {@code RESULT_OK}.
     */
    private int disableDevice() {
        String filePath = mode == 1 || mode == 0
                ? "/sys/power/vbat_acc"
                : "/sys/power/printer";
        try {
            FileWriter fw = new FileWriter(filePath);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("disable");
            bw.close();
        } catch (IOException e) { /* just ignore */ }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return RESULT_OK;
    }

    /**
     * Switches on the power line of the device.
     *
     * @return always {@code RESULT_OK}.
     */
    private int enableDevice() {
        String filePath = mode == 1 || mode == 0
                ? "/sys/power/vbat_acc"
                : "/sys/power/printer";

        try {
            FileWriter fw = new FileWriter(filePath);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write("enable");
            bw.close();
        } catch (IOException e) { /* just ignore */ }

        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return RESULT_OK;
    }

    /**
     * Text printing call.
     *
     * @param vposUart the printer.
     * @param text received message to be printed.
     * @param textSize line spacing passed to {@link #printLines}.
     * @return the result of {@link #printLines}.
     */
    public int printText(PrinterDevice vposUart, String text, Integer textSize) {
        // Text is wrapped before printing, and textSize is used as the line spacing.
        String linesData = formatLines(text);
        return printLines(vposUart, linesData, textSize);
    }

    /**
     * Prints the test page with the given bitmap data.
     *
     * @param vposUart the printer.
     * @param data the bitmap data.
     */
    public void printBitmap(PrinterDevice vposUart, byte[] data) {
        printReceipt(vposUart, data);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
