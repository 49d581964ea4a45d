/*
 * Runs one magnetic-stripe swipe. startSwipeTrade builds a fresh TrackBuffer and MsrReader and
 * routes ReaderHub bytes into the buffer through TrackByteSink. waitForSwipe then polls the reader
 * about once a second until a swipe arrives, a card is found present, the timeout passes or
 * posService.C() returns false. A swipe's response is split into three tracks: track 2 gives the
 * PAN, expiry and service code, and track 1 gives the cardholder name, all handed to posService.a
 * in a Hashtable. The buffer and msrReader fields are shared, so startSwipeTrade must run before
 * waitForSwipe or stopCapture.
 */
package unnamed;

import android.os.SystemClock;
import android.text.format.Time;

import com.gardazo.xnpos.DspFingerPrint;
import com.gardazo.xnpos.QPOSService;

import java.util.Hashtable;

public class MagCardTrade {
    private int[] track1;
    private int[] track2;
    private int[] track3;
    private int[] reserved1;
    private int[] reserved2;
    /**
     * Each startSwipeTrade call overwrites this with its timeout argument.
     */
    private int timeoutSeconds = 30; //刷卡超时时间，默认30秒;
    private QPOSService posService;
    public MsrReader msrReader;
    private Time clock = new Time();
    private int startSecond;
    /**
     * Replaced by every startSwipeTrade call; TrackByteSink reads this field on each delivery, so
     * the one reused listener always fills the newest buffer.
     */
    private TrackBuffer buffer;
    private ReaderHub.ByteListener byteListener;

    public MagCardTrade(QPOSService posService) {
        this.posService = posService;
    }

    public static TrackBuffer getBuffer(MagCardTrade trade) {
        return trade.buffer;
    }

    /**
     * The four expiry characters follow the separator at index panLength: for "1234=2512101"
     * panLength is 4, and bytes 5 to 8 give "2512". The caller checks hasTrack2Layout first, so
     * the copy stays in range.
     */
    private String extractExpiry(byte[] data, int panLength) {
        byte[] expiry = new byte[4];
        System.arraycopy(data, panLength + 1, expiry, 0, 4);
        return new String(expiry);
    }

    /**
     * The three service-code characters follow the expiry, so for "1234=2512101" they are bytes 9
     * to 11, giving "101".
     */
    private String extractServiceCode(byte[] data, int panLength) {
        byte[] serviceCode = new byte[3];
        System.arraycopy(data, panLength + 1 + 4, serviceCode, 0, 3);
        return new String(serviceCode);
    }

    private void markStartTime() {
        // 记录开始时间
        startSecond = (int) (SystemClock.elapsedRealtime() / 1000);
    }

    /**
     * Elapsed time is measured in whole seconds of the monotonic clock since markStartTime, so
     * waits of any length, across minute boundaries, are counted correctly.
     */
    private boolean isTimedOut(int seconds) {
        // 计算经过的时间（秒）
        int currentSecond = (int) (SystemClock.elapsedRealtime() / 1000);

        // Example: a start of 100 s and a current reading of 131 s give 31, which exceeds a
        // 30-second limit; at exactly 30 the wait goes on.
        int elapsed = currentSecond - startSecond;
        return elapsed > seconds;
    }

    /**
     * Returns the bytes between the first and second '^', so "B123^DOE/JOHN^25" yields "DOE/JOHN".
     * With no '^', the index ends past length and the result is empty; with a single '^', the name
     * runs to the end of the data.
     */
    private String extractCardholderName(byte[] data, int length) {
        byte[] name = new byte[256];
        int count = 0;

        int index;
        // skip everything up to the first '^' separator
        for (index = 0; index < length && data[index] != '^'; ++index) {
        }
        ++index;

        // the name runs until the next '^' separator
        for (; index < length && data[index] != '^'; ++index) {
            name[count++] = data[index];
        }

        byte[] result = new byte[count];
        System.arraycopy(name, 0, result, 0, count);
        return new String(result);
    }

    public void stopCapture() {
        buffer.setCapturing(false);
    }

    /**
     * Lower-case 'd' also counts, because of the toUpperCase. The first 'D' or '=' is taken as the
     * PAN length, and at least 4 expiry and 3 service-code bytes must follow it: "1234=2512101" is
     * 12 bytes, exactly 4 + 1 + 4 + 3.
     */
    private boolean hasTrack2Layout(byte[] data) {
        int panLength = new String(data).toUpperCase().replaceAll("=", "D").indexOf("D");
        return panLength >= 0 && data.length >= panLength + 1 + 4 + 3;
    }

    /**
     * Only timeout is used; the printer, texts, option and trade mode have no effect. The call
     * blocks in waitForSwipe.
     */
    public boolean startSwipeTrade(com.gardazo.xnpos.bl printer, String firstText, int timeout, String secondText, String thirdText, String fourthText, String fifthText, int option, DspFingerPrint.DspCardTradeMode tradeMode, String sixthText, String seventhText, String eighthText) {
        this.timeoutSeconds = timeout;
        this.buffer = new TrackBuffer();
        this.msrReader = new MsrReader(buffer, ReaderHub.getInstance().outputStream);
        if (this.byteListener == null)
            this.byteListener = new TrackByteSink();
        ReaderHub.getInstance().setListener(byteListener);
        return this.waitForSwipe(this.timeoutSeconds);
    }

    public boolean startSwipeTrade(com.gardazo.xnpos.bl printer, String firstText, int timeout, String secondText, String thirdText, String fourthText, String fifthText, int option, QPOSService.CardTradeMode tradeMode, String sixthText, String seventhText, String eighthText) {
        this.timeoutSeconds = timeout;
        this.buffer = new TrackBuffer();
        this.msrReader = new MsrReader(buffer, ReaderHub.getInstance().outputStream);
        if (this.byteListener == null)
            this.byteListener = new TrackByteSink();
        ReaderHub.getInstance().setListener(byteListener);
        return this.waitForSwipe(this.timeoutSeconds);
    }

    /**
     * Returns false and reports ICC when a card is found present, before or during polling;
     * capture stays on in that case. Returns true after a swipe or timeout has been handled. It
     * also returns true, reporting nothing, when posService.C() is false after the wait.
     */
    public boolean waitForSwipe(int timeout) {

        buffer.setCapturing(true);
        msrReader.checkCardFlag(false);

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stays empty unless the loop reads a response, so a timeout reaches the track parsing
        // with no data.
        int[] trackData = new int[0];
        if (!msrReader.isCardPresent()) {
            markStartTime();
            posService.aQ();
            boolean cardInserted = false;
            if (!msrReader.isCardPresent()) {
                msrReader.initSession();
                // 刷卡等待逻辑
                while (posService.C()) {
                    // Each pass checks for an inserted card, sleeps one second and then reads, so
                    // the timeout is checked at most about once a second.
                    if (msrReader.isCardPresent()) {
                        DebugLog.log("test:CardIsInsert ");
                        // 插卡处理
                        cardInserted = true;
                        break;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    trackData = msrReader.readResponse();
                    if (trackData.length != 0) {
                        DebugLog.log("test:MSR_CheckIsSwaped :" + trackData.length);
                        break;
                    }

                    // Reports CMD_TIMEOUT but does not return; if posService.C() still returns
                    // true, the empty trackData also produces a NONE result below.
                    if (isTimedOut(timeout)) {
                        DebugLog.log("test:CardI msr over time ");
                        posService.a(QPOSService.Error.CMD_TIMEOUT);
                        break;
                    }
                }
            } else {
                cardInserted = true;
            }
            msrReader.sendInit();
            if (!posService.C()) {
                this.stopCapture();
                return true;
            } else if (!cardInserted) {
                if (posService.C()) {
                    // 构建磁道数据
                    track1 = new int[0];
                    track2 = new int[0];
                    track3 = new int[0];

                    // Byte 0 is not read, bytes 1 to 3 hold the three track lengths, and the
                    // tracks follow from byte 4. For example, lengths 10, 20 and 0 need a total of
                    // 34: track 1 is bytes 4 to 13 and track 2 is bytes 14 to 33. Any mismatch
                    // leaves all three tracks empty.
                    if (trackData.length > 4 && (trackData.length == trackData[1] + trackData[2] + trackData[3] + 4)) {
                        track1 = new int[trackData[1]];
                        if (track1.length != 0) {
                            System.arraycopy(trackData, 4, track1, 0, track1.length);
                        }

                        track2 = new int[trackData[2]];
                        if (track2.length != 0) {
                            System.arraycopy(trackData, 4 + track1.length, track2, 0, track2.length);
                        }

                        track3 = new int[trackData[3]];
                        if (track3.length != 0) {
                            System.arraycopy(trackData, 4 + track1.length + track2.length, track3, 0, track3.length);
                        }
                    }

                    DebugLog.log("track1.length: " + track1.length + " ,track1.length: " + track2.length + " ,track1.length: " + track3.length);
                    byte[] track1Bytes = ByteUtils.toByteArray(track1);
                    byte[] track2Bytes = ByteUtils.toByteArray(track2);
                    byte[] track3Bytes = ByteUtils.toByteArray(track3);
                    Hashtable<String, String> tradeData = new Hashtable<>();
                    QPOSService.DoTradeResult tradeResult;
                    // A swipe counts as MCR only when track 2 is present with a separator, expiry
                    // and service code. Otherwise, NONE is reported with an empty table.
                    if (track2Bytes != null && track2Bytes.length != 0 && hasTrack2Layout(track2Bytes)) {
                        String track1Length = "" + track1Bytes.length;
                        String track2Length = "" + track2Bytes.length;
                        String track3Length = "" + track3Bytes.length;
                        String encTrack1 = (ByteUtils.toHexString(track1Bytes)).toUpperCase();
                        // Replaces "=" with "D" so the PAN can be split at the first "D". A track
                        // 2 without a separator does not reach this point.
                        String encTrack2 = (new String(track2Bytes)).toUpperCase().replaceAll("=", "D");
                        String encTrack3 = (new String(track3Bytes)).toUpperCase().replaceAll("=", "D");
                        String cardholderName = this.extractCardholderName(track1Bytes, track1Bytes.length);
                        // Holds every character before the first 'D' unchanged; its length is the
                        // separator index used for the expiry and service code.
                        String maskedPan = encTrack2.substring(0, encTrack2.indexOf("D"));
                        String expiryDate = this.extractExpiry(track2Bytes, maskedPan.length());
                        String serviceCode = this.extractServiceCode(track2Bytes, maskedPan.length());
                        // Fields a swipe has no data for are still put as empty strings, so the
                        // MCR table always carries the same keys.
                        tradeData.put("formatID", "38");
                        tradeData.put("maskedPAN", maskedPan);
                        tradeData.put("expiryDate", expiryDate);
                        tradeData.put("cardholderName", cardholderName);
                        tradeData.put("ksn", "");
                        tradeData.put("serviceCode", serviceCode);
                        tradeData.put("track1Length", track1Length);
                        tradeData.put("track2Length", track2Length);
                        tradeData.put("track3Length", track3Length);
                        tradeData.put("encTracks", "");
                        tradeData.put("encTrack1", encTrack1);
                        tradeData.put("encTrack2", encTrack2);
                        tradeData.put("encTrack3", encTrack3);
                        tradeData.put("partialTrack", "");
                        tradeData.put("pinBlock", "");
                        tradeData.put("pinKsn", "");
                        tradeData.put("trackksn", "");
                        tradeData.put("trackRandomNumber", "");
                        tradeData.put("pinRandomNumber", "");
                        tradeData.put("psamNo", "");
                        tradeData.put("encPAN", "");
                        tradeResult = QPOSService.DoTradeResult.MCR;
                    } else {
                        tradeResult = QPOSService.DoTradeResult.NONE;
                    }

                    // NONE goes out with an empty table; only the ICC path passes null.
                    posService.a(tradeResult, tradeData);
                }
                this.stopCapture();
                return true;
            }
        }
        posService.a(QPOSService.DoTradeResult.ICC, null);
        return false;
    }

    /**
     * Copies the first count bytes of each delivery into the current buffer; the length argument
     * is not used.
     */
    public class TrackByteSink implements ReaderHub.ByteListener {
        @Override
        public void onData(byte[] data, int count, int length) {
            for (int i = 0; i < count; i++) {
                buffer.addByte(data[i]);
            }
        }
    }

}
