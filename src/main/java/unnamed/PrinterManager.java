/*
 * Drives a printer through the shared PrinterConnection singleton, power-cycling it through sysfs
 * before each job and powering it down afterwards. print wraps text to 32 GBK bytes per row with
 * formatText and wrapText, then printText sends a setup command, one command per line and two
 * closing commands, returning FAILURE as soon as a reply's second byte is 16. printBitmap runs a
 * fixed command sequence around uploadRaster, which streams the bitmap in 165 chunks of 26 bytes.
 * Every job starts with prepare and ends with finish, and every send is followed at once by a
 * receiveResponse call, so commands and replies stay paired.
 */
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
 * Lazily created singleton; callers reach it only through getInstance because the constructor is
 * private.
 */
@SuppressWarnings("deprecation")
public class PrinterManager {
    private static PrinterManager instance;

    /**
     * Chooses the sysfs power file: 0 or 1 selects /sys/power/vbat_acc, any other value, including
     * the initial 3, selects /sys/power/printer.
     */
    private static int mode = 3;
    /**
     * Read by finish to decide whether the connection is resumed after a job; release resumes it
     * regardless of this flag.
     */
    private boolean enabled = true;

    /**
     * Status codes returned by print; printText returns only FAILURE or SUCCESS.
     */
    public final static int FAILURE = -1;
    public final static int ABORTED = -2;
    public final static int SUCCESS = 0;

    /**
     * Holds the connection used by the current job; printText and finish both reassign it from
     * PrinterConnection.getInstance().
     */
    private PrinterConnection connection = null;
    private PrinterManager( ) {
    }

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static PrinterManager getInstance( ) {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    /**
     * Sends one lead-in command, then 165 commands, each carrying 26 bitmap bytes behind a 0x1D
     * byte; cmd and resp are not read.
     */
    private void uploadRaster(PrintCommand cmd, PrintResponse resp, byte[] bitmapData) {
        PrinterDevice printer = PrinterConnection.getInstance();
        PrintCommand cmd2 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D2F1AA500"));
        printer.sendCommand(cmd2);
        printer.receiveResponse(0x0f);
        // 165 chunks of 26 bytes consume 4290 bytes, so bitmapData needs at least that length or
        // System.arraycopy throws IndexOutOfBoundsException.
        int count2 = 165;
        for (int i = 0; i < count2; i++) {
            byte[] buffer = new byte[27];
            buffer[0] = 0x1d;
            // Chunk i covers bytes i*26 to i*26+25; for example, chunk 2 copies bytes 52 to 77
            // into buffer positions 1 to 26.
            System.arraycopy(bitmapData, i * 26, buffer, 1, 26);
            PrintCommand cmdRaster = new PrintCommand(0x50, 0xc0, 0x0a, buffer);
            printer.sendCommand(cmdRaster);
            printer.receiveResponse(0x0f);
        }

    }

    /**
     * Expects text already wrapped by formatText; every exit path calls finish, so power is turned
     * off and the connection closed even on failure.
     */
    private int printText(String text, Integer lineSpace) {
        prepare();
        // String.split drops trailing empty strings, so the final newline that formatText appends
        // yields no extra blank line.
        String[] touStrs = text.split("\\n");

        connection = PrinterConnection.getInstance();
        connection.open();

        PrintCommand cmd = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B53"));
        connection.sendCommand(cmd);
        PrintResponse resp = connection.receiveResponse(15);

        // A null reply is treated as success; only a reply whose byte at index 1 equals 16 aborts
        // the job.
        if (resp != null && resp.getByte(1) == 16) {
            finish();
            return FAILURE;
        }

        if (lineSpace != null) {
            // Pads to two hex digits so hexStringToBytes receives whole bytes: 8 gives "08" and 24
            // gives "18"; only values 0 to 255 fit in a single byte.
            String value = (lineSpace.intValue() < 16 ? "0" : "") + Integer.toHexString(lineSpace).toUpperCase();
            PrintCommand cmdLineSpace = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B33" + value));
            connection.sendCommand(cmdLineSpace);
            PrintResponse retLineSpace = connection.receiveResponse(15);
            if (retLineSpace != null && retLineSpace.getByte(1) == 16) {
                finish();
                return FAILURE;
            }
        }


        for (String touStr : touStrs) {
            byte[] gbkValue = null;
            try {
                // Each line gets CR LF appended and is GBK-encoded, then shifted one place so 0x1D
                // can lead the payload, as the raster chunks do.
                byte[] gbkBytes = (touStr + "\r\n").getBytes("gbk");
                gbkValue = new byte[gbkBytes.length + 1];
                gbkValue[0] = 0x1D;
                System.arraycopy(gbkBytes, 0, gbkValue, 1, gbkBytes.length);
            } catch (UnsupportedEncodingException e) {
                finish();
                e.printStackTrace();
                // GBK is required for every line, so a missing charset ends the job after finish
                // has run rather than returning a status.
                throw new RuntimeException(e);
            }

            PrintCommand cmdPrintContent = new PrintCommand(0x50, 0xc0, 0x0a, gbkValue);
            connection.sendCommand(cmdPrintContent);
            PrintResponse response3 = connection.receiveResponse(15);

            if (response3 != null && response3.getByte(1) == 16) {
                finish();
                return FAILURE;
            }
        }
        // The two closing commands are sent only after every line succeeded; each is checked the
        // same way as the line commands.
        PrintCommand cmdFooter = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B6410"));
        connection.sendCommand(cmdFooter);
        PrintResponse retFooter = connection.receiveResponse(15);
        if (retFooter != null && retFooter.getByte(1) == 16) {
            finish();
            return FAILURE;
        }

        PrintCommand cmdFinish = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B54"));
        connection.sendCommand(cmdFinish);
        PrintResponse retFinish = connection.receiveResponse(15);
        if (retFinish != null && retFinish.getByte(1) == 16) {
            finish();
            return FAILURE;
        }

        // Reached only when no reply had 16 at index 1.
        finish();
        return SUCCESS;
    }


    /**
     * Greedy wrap at 32 GBK bytes per row, where ASCII characters count 1 byte and Chinese
     * characters count 2; existing newlines in text are not treated specially.
     */
    public  static String wrapText(String text){
        String row = "";
        /* 当前行已占用的字节数 */
        int lFlag = 0;
        int len=32;
        int i=0;
        while (i<text.length()) {
            String ch = text.substring(i,i+1);
            i++;
            // If GBK encoding failed, the array stays empty, so the character is appended but adds
            // 0 to the row width.
            byte[] bytes = new byte[0];
            try {
            	bytes = ch.getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
            }
            /*判断新开的一个方块，是否能排在当前行，如果不能则换行*/
            if((lFlag+bytes.length)<=len){
                row += ch;
                lFlag += bytes.length;
            }else{
                // The break is inserted before the character, so a row never ends with a newline
                // followed by nothing.
                row +="\n";
                row += ch;
                lFlag=bytes.length;
            }
        }
        return row;
    }
    
    /**
     * Wraps each input line separately and ends each with "\n"; an empty string yields "\n"
     * because split returns one empty piece.
     */
    public static String formatText(String text) {
    	String formatText="";
    	for(String t : text.split("\\n"))
    		formatText+=PrinterManager.wrapText(t)+"\n";
		return formatText;
    }

    /**
     * Powers up, sends a fixed sequence of setting and text commands, uploads the raster between
     * them, sends the closing commands and powers down.
     */
    private void printBitmapPage(byte[] bitmap) {
        prepare();

        PrinterConnection printer = PrinterConnection.getInstance();
        PrinterConnection pm = printer;
        pm.open();

        // Unlike printText, the replies in this method are stored but never inspected, so the
        // whole sequence runs whatever the printer answers.
        PrintCommand cmd1 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B53"));
        pm.sendCommand(cmd1);
        PrintResponse ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd2 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B4D01"));
        pm.sendCommand(cmd2);
        ret1 = pm.receiveResponse(0x0f);
        
        Logger.debug("打印机16点阵：：1B1B4D01");
        PrintCommand cmd3 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B6100"));
        pm.sendCommand(cmd3);
        ret1 = pm.receiveResponse(0x0f);
        
        PrintCommand cmd4 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BFAACABC2A2A2A2A2A0A0D"));
        pm.sendCommand(cmd4);
        ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd5 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D6162636465663A213F0D0A"));
        pm.sendCommand(cmd5);
        ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd6 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D41424344454647484D0D0A"));
        pm.sendCommand(cmd6);
        ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd7 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D313233343536373839300D0A"));
        pm.sendCommand(cmd7);
        ret1 = pm.receiveResponse(0x0f);

        
        PrintCommand cmd7a = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B2D01"));
        pm.sendCommand(cmd7a);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7b = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1DCEC4D7D6BCD3CFC2BBADCFDF0A0D"));
        pm.sendCommand(cmd7b);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7c = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B2D00"));
        pm.sendCommand(cmd7c);
        ret1 = pm.receiveResponse(0x0f);
        
        PrintCommand cmd7d = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B2108"));
        pm.sendCommand(cmd7d);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7e = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1DBCD3B4D6D7D6CCE50A0D"));
        pm.sendCommand(cmd7e);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7f = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B2100"));
        pm.sendCommand(cmd7f);
        ret1 = pm.receiveResponse(0x0f);
        
        PrintCommand cmd7g = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D2101"));
        pm.sendCommand(cmd7g);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7h = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1DB1B6B8DFD7D6CCE50A0D"));
        pm.sendCommand(cmd7h);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7i = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D2100"));
        pm.sendCommand(cmd7i);
        ret1 = pm.receiveResponse(0x0f);
        
        PrintCommand cmd7j = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D2111"));
        pm.sendCommand(cmd7j);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7k = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1DB1B6B8DFB1B6BFEDD7D6CCE50A0D"));
        pm.sendCommand(cmd7k);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7l = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D2100"));
        pm.sendCommand(cmd7l);
        ret1 = pm.receiveResponse(0x0f);
        
        PrintCommand cmd7m = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D4201"));
        pm.sendCommand(cmd7m);
        ret1 = pm.receiveResponse(0x0f);
        PrintCommand cmd7n = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1DB7B4C9ABD0A7B9FBD7D6CCE50A0D"));
        pm.sendCommand(cmd7n);
        ret1 = pm.receiveResponse(0x0f);
        
        
        PrintCommand cmd8 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1D4200"));
        pm.sendCommand(cmd8);
        PrintResponse ret7 = pm.receiveResponse(0x0f);

        // Raster upload happens between the settings above and the repeated lines below; the
        // PrinterConnection is read again inside uploadRaster.
        uploadRaster(cmd8, ret7, bitmap);
        PrintCommand cmd9 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B4000"));
        pm.sendCommand(cmd9);
        ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd10 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B6100"));
        pm.sendCommand(cmd10);
        ret1 = pm.receiveResponse(0x0f);

        // Sends the same payload 15 times, each followed by its own reply read.
        for (int i = 0; i < 15; i++) {
            String content = "D2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BBD2BB";
            PrintCommand cmd21 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D" + content));
            pm.sendCommand(cmd21);
            PrintResponse ret21 = pm.receiveResponse(0x0f);
        }

        PrintCommand cmd21 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1D2A2A2A2A2AB4F2D3A1BBFAB2E2CAD4B3CCD0F2BDE1CAF82A2A2A2A2A0A0D"));
        pm.sendCommand(cmd21);
        PrintResponse ret211 = pm.receiveResponse(0x0f);

        pm.sendCommand(new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B1B6410")));
        ret1 = pm.receiveResponse(0x0f);

        PrintCommand cmd22 = new PrintCommand(0x50, 0xc0, 0x0a, ByteUtils.hexStringToBytes("1B54"));
        pm.sendCommand(cmd22);
        ret1 = pm.receiveResponse(0x0f);

        finish();
    }

    /**
     * Reads the asset one byte at a time into a growing buffer.
     */
    private byte[] readAsset(String path) {
        ContextWrapper contextWrapper = new ContextWrapper(null);
        InputStream inputStream = null;
        ByteArrayBuffer baos = new ByteArrayBuffer(0);
        try {
            inputStream = contextWrapper.getAssets().open(path);
            int r;
            while ((r = inputStream.read()) != -1) {
                baos.append((byte) r);
            }
        } catch (Exception e) {
            // Any exception is printed and the bytes read before it are returned, which is an
            // empty array if nothing was read.
            e.printStackTrace();
        }
        return baos.toByteArray();
    }
    /**
     * Suspends the connection, then cycles power; with the 500 ms and 300 ms sleeps inside the
     * power calls plus this 200 ms, it waits about one second in all.
     */
    private boolean prepare() {
        PrinterConnection printer = PrinterConnection.getInstance();
        printer.suspend();
        disablePower();
        enablePower();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Turns power off before closing; the connection is resumed only when isEnabled() is true.
     */
    private void finish() {
        disablePower();
        PrinterConnection printer = PrinterConnection.getInstance();
        connection = printer;
        printer.close();
        if (isEnabled()) {
            PrinterConnection printer2 = PrinterConnection.getInstance();
            printer2.resume();
        }
    }

    private void clearInstance() {
        instance = null;
    }

    /**
     * Writes "disable" to the file chosen by mode, swallows IOException, then waits 500 ms; always
     * returns 0.
     */
    private int disablePower() {
        try {
            if (mode == 1 || mode == 0) {
                FileWriter writer = new FileWriter("/sys/power/vbat_acc");
                BufferedWriter bWriter = new BufferedWriter(writer);
                bWriter.write("disable");
                bWriter.close();
            } else {
                FileWriter writer = new FileWriter("/sys/power/printer");
                BufferedWriter bWriter = new BufferedWriter(writer);
                bWriter.write("disable");
                bWriter.close();
            }
        } catch (IOException ex) {
        }
        try {
            // The sleep runs even when the write failed, so callers always get the same delay.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }
    

    /**
     * Same as disablePower but writes "enable" and waits 300 ms; always returns 0.
     */
    private int enablePower() {
        try {
            if (mode == 1 || mode == 0) {
                FileWriter writer = new FileWriter("/sys/power/vbat_acc");
                BufferedWriter bWriter = new BufferedWriter(writer);
                bWriter.write("enable");
                bWriter.close();
            } else {
                FileWriter writer = new FileWriter("/sys/power/printer");
                BufferedWriter bWriter = new BufferedWriter(writer);
                bWriter.write("enable");
                bWriter.close();
            }
        } catch (IOException ex) {
        }
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    
    /**
     * Public entry for text: wraps to 32-byte rows, then prints; lineSpace may be null to skip the
     * line-spacing command.
     */
    public int print(String text, Integer lineSpace){
    	return printText(formatText(text),lineSpace);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Caller's bitmap must hold at least 4290 bytes for uploadRaster.
     */
    public void printBitmap(byte[] bitmap) {
    	printBitmapPage(bitmap);
    }
    /**
     * Powers the printer down and resumes the connection without closing it and without checking
     * the enabled flag.
     */
    public void release() {
        disablePower();
        PrinterConnection printer = PrinterConnection.getInstance();
        printer.resume();

    }
    
    /**
     * Returns the flag set by setEnabled, true until changed.
     */
    public boolean isEnabled() {
        return enabled;
    }
}
