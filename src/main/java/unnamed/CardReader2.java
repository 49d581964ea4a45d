/*
 * Talks to a card reader over an output stream using numbered frames: three 0x68 bytes, a sequence
 * byte, a two-byte length (low byte first), 0x68, a command byte, the payload, then 0xB5 0x16.
 * Most operations build a payload, wrap it with buildFrame or a copy of a template, and pass it to
 * sendCommand. sendCommand stamps the sequence number, writes the bytes and polls the shared
 * TrackBuffer until a frame with the same index and command arrives or about five seconds pass.
 * Replies come back as int arrays, with three zeros standing for no reply. Both timers keep only
 * the second of the minute, read from one shared Time object.
 */
package unnamed;

import android.os.Build;
import android.text.format.Time;

import java.io.IOException;
import java.io.OutputStream;

public class CardReader2 {

    public final String logTag = "cardserver";
    public OutputStream out;
    /**
     * Shared with the code that fills it from the reader; sendCommand sets its frameIndex and
     * polls it, and readFrame later reads that same index back.
     */
    public TrackBuffer frameBuffer;
    public Time timer = new Time();
    /**
     * Next sequence number; sendCommand puts its low 8 bits into byte 3 of each frame and into
     * frameBuffer.frameIndex, then increments it, so indexes cycle through 0 to 255 while the int
     * keeps growing.
     */
    public int sendSeq = 0x10;
    /**
     * Set by initSession to the index its session frame is sent with, so readResponse can pick out
     * that frame's 'R' reply later.
     */
    public int ackSeq = 0x10;
    /**
     * Second of the minute (0 to 59) at which the current command was sent; isCmdTimeout measures
     * from it.
     */
    public int cmdStartSec;
    /**
     * Kept apart from cmdStartSec because waitForCard sends commands while it waits, and each send
     * resets cmdStartSec.
     */
    public int waitStartSec;
    /**
     * Polling limit for sendCommand and sendTamper; with whole-second stamps and a strict
     * greater-than test, the loop ends after roughly 5 to 6 seconds of real time.
     */
    private final int timeoutSec = 5;
    private final int retryLimit = 2;
    /**
     * Counts exchangeFrame calls only.
     */
    public int sendCount = 0;

    public CardReader2(TrackBuffer trackBuffer, OutputStream outputStream) {
        this.out = outputStream;
        this.frameBuffer = trackBuffer;
    }


    /**
     * Waits up to 15 seconds for an 'R' frame with the given index.
     *
     * @param frameIndex index of the expected frame
     * @return the frame data, or an empty array on timeout
     */

    private synchronized int[] waitFrame(int frameIndex) {

        // Starts empty, so a timeout returns a zero-length array, unlike sendCommand's three
        // zeros.
        int[] reply = new int[0];
        this.markSendTime();
        // Waits for a buffered frame with this index and type 'R', rechecking every 31 ms.
        while (this.frameBuffer.findFrame(frameIndex,'R')<= 0) {
            if (this.isCmdTimeout(15)) {
                Logger2.warn(this.logTag, "command  = TimeIsOver(30");
                return reply;
            }
            sleep(31);
        }
        reply = this.frameBuffer.extractFrameData();
        if (reply.length < 1) {
            Logger2.error(this.logTag, "msr proc err ");
        }
        return reply;
    }

    /**
     * Builds a command 0x56 frame whose payload is the slot address (keyId * 32, low byte first),
     * len as two bytes, then len zero bytes; e.g. keyId 2 with len 8 gives 40 00 08 00 followed by
     * eight zeros, in a 22-byte packet.
     */
    private int[] sendKeyBlock(int keyId, int[] key, int len) {
        int[] frame = new int[]{0x68, 0x68, 0x68, 0x00, 0x05, 0x00, 0x68, 0x56, 0x00, 0x84, 0x00, 0x00, 0x08, 0xb5, 0x16};
        int addr = keyId * 32;
        // Out-of-range values are only logged; the frame is still built and sent.
        if (addr > (4 * 1024) || len > 32)
        {
            Logger2.warn("key_download:if(addr>(4*1024)  || (key_len > 24))");

        }

        int blockLen = len + 4;
        int[] data = new int[blockLen];

        for (int i = 0; i < blockLen; i++) {
            data[i] = 0x00;
        }

        data[0] = addr & 0xFF;
        data[1] = (addr >> 8) & 0xFF;
        data[2] = len & 0xFF;
        data[3] = (len & 0xff00) >> 8;

        // The template's 5 placeholder payload bytes are dropped, leaving 8 header bytes, the data
        // and 2 trailer bytes.
        int newLen = frame.length + data.length - 5;
        int[] packet = new int[newLen];

        // The length bytes are set in the template before its first 8 bytes are copied, so the
        // packet carries blockLen as low byte then high byte.
        frame[4] = blockLen & 0xFF;
        frame[5] = (blockLen & 0xff00) >> 8;

        System.arraycopy(frame, 0, packet, 0, 8);
        System.arraycopy(data, 0, packet, 8, blockLen);

        packet[newLen - 1] = 0x16;
        packet[newLen - 2] = 0xB5;
        return this.sendCommand(packet);
    }

    private void sleep(int timeout) {
        try {
            Thread.sleep(timeout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each value becomes a comma plus at least two hex digits, so the result starts with a comma;
     * values above 0xFF print with more digits.
     */
    private StringBuilder formatHex(int... bytes)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i< bytes.length; i++)
        {
            sb.append(String.format(",%02x",bytes[i]));
        }
        return sb;
    }

    /**
     * Runs the same exchange as sendCommand, but it also stops as soon as frameBuffer reports that
     * it is capturing, and on timeout it does not skip a frame; if nothing matched, the three
     * initial zeros are returned.
     */
    private synchronized int[] sendTamper(int... frame) {
        int[] reply = new int[3];
        StringBuilder sb;
        this.markSendTime();
        sb = new StringBuilder();
        try {
            frame[3] = sendSeq & 0xFF;
            this.frameBuffer.frameIndex = sendSeq & 0xFF;
            sendSeq++;
            for (int i = 0; i < frame.length; i++) {

                out.write(frame[i]);
                sb.append(" " + Integer.toHexString(frame[i]));
            }

            Logger2.debug(this.logTag, "tamp send = " + sb.toString());

            while (true) {

                // frame[7] is the command byte, so the reply must carry both the same command and
                // the same sequence index.
                if ((this.frameBuffer.findFrame(this.frameBuffer.frameIndex & 0xFF, frame[7])) > 0) {
                    reply = this.frameBuffer.extractFrameData();
                    Logger2.debug(this.logTag, "tamp  get frame ");
                    this.frameBuffer.reset();
                    break;
                }
                if (this.isCmdTimeout(timeoutSec) || this.frameBuffer.isCapturing()) {
                    break;
                }

                sleep(50);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }


    /**
     * Overwrites frame[3] of the caller's array with the sequence byte, writes the frame byte by
     * byte, then polls every 50 ms for the matching reply. The result is the extracted payload, or
     * the initial three zeros on timeout or IOException; downloadKey treats a three-value reply
     * starting with 0 as failure.
     */
    private synchronized int[] sendCommand(int... frame) {
        int[] reply = new int[3];
        StringBuilder sb;
        this.markSendTime();
        sb = new StringBuilder();
        try {
            frame[3] = sendSeq & 0xFF;
            this.frameBuffer.frameIndex = sendSeq & 0xFF;
            sendSeq++;
            for (int i = 0; i < frame.length; i++) {
                out.write(frame[i]);
                sb.append(" " + Integer.toHexString(frame[i]));
            }

            Logger2.warn(this.logTag, "command send = " + sb.toString());


            while (true) {

                // The reply must carry this frame's command byte (frame[7]) as well as its
                // sequence index.
                if ((this.frameBuffer.findFrame(this.frameBuffer.frameIndex & 0xFF, frame[7])) > 0) {
                    reply = this.frameBuffer.extractFrameData();

                    Logger2.error(this.logTag, "command  =  get frame " + reply.length);
                    this.frameBuffer.reset();
                    break;
                }
                if (this.isCmdTimeout(timeoutSec)) {
                    Logger2.warn(this.logTag, "798 over time ");
                    this.frameBuffer.skipFrame();
                    break;
                }

                sleep(50);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Writes the bytes unframed, with no sequence number and no wait for a reply; three zeros are
     * returned whatever happens.
     */
    private int[] writeRaw(int... data) {
        int[] reply = new int[3];
        try {
            for (int i = 0; i < data.length; i++) {
                out.write(data[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reply;
    }

    /**
     * Gives the same result as b & 0xFF: -1 keeps its low 7 bits, 0x7F, and gains 0x80, giving
     * 255.
     */
    public int toUnsigned(byte b)
    {
        int v = b;
        if(v<0) return (v&0x7F)|0x80;
        return v;
    }
    /**
     * Sends the raw INIT bytes, waits 100 ms, then sends command 0x58 with payload 04 FE and turns
     * each reply value into one character; on timeout the string is three NUL characters.
     */
    public String initCardControl(int[] status, int resterank) {
        writeRaw(CommandTable.INIT);
        // This frame is written out in full by hand rather than through buildFrame, and its last
        // two bytes are 0x11 0x16.
        int[] frame = new int[]{0x68, 0x68, 0x68, (0), 0x02, 0, 0x68, 0x58, 0x04, 0xFE, 0x11, 0x16};
        sleep(100);
        int[] cardState = sendCommand(frame);
        Logger2.warn("cardState.length:" + cardState.length + "  ");
        StringBuilder sb = new StringBuilder();
        for (int ch : cardState) {
            sb.append(String.format("%c", (char) ch));

        }
        Logger2.error(logTag, "CardControlInit = " + sb.toString());
        return sb.toString();

    }

    /**
     * Downloads a key of the given length into the slot at keySlot * 32.
     *
     * @param keySlot  key slot
     * @param ucKeyStr      key data
     * @param keyLength key length
     * @return false when the arguments are out of range or the device reports a failure
     */
    public boolean downloadKey(int keySlot, int[] ucKeyStr, int keyLength) {
        int[] frame = new int[]{0x68, 0x68, 0x68, 0, 0x05, 00, 0x68, 0x57, 00, 0x84, 0, 0, 0x08, 0xb5, 0x16};
        int addr = keySlot * 32;
        // Slot 0 and addresses above 4096 are refused; slot 128 gives exactly 4096 and passes.
        if (addr > (4 * 1024) || keyLength > 32 || addr == 0)

        {
            Logger2.warn("key_download :if(addr>(4*1024)  || (key_len > 24))"
                    + keyLength + "," + ucKeyStr.length);
            return false;
        }

        // The payload holds the address low and high byte, the key length and a 0 byte, then the
        // key; e.g. slot 3 with a 16-byte key gives 60 00 10 00 plus 16 key bytes, in a 30-byte
        // frame.
        int[] low = new int[keyLength + 4];
        low[0] = addr & 0xff;
        low[1] = (addr >> 8) & 0xff;
        low[2] = keyLength & 0xff;
        low[3] = 0;
        // Throws if ucKeyStr is shorter than keyLength.
        System.arraycopy(ucKeyStr, 0, low, 4, keyLength);
        int newLen = frame.length + low.length - 5;
        int[] temp = new int[newLen];
        System.arraycopy(frame, 0, temp, 0, 8);
        // Only the low length byte is written and byte 5 keeps the template's 0, which holds
        // because the payload is at most 36 bytes.
        temp[4] = low.length & 0xff;
        System.arraycopy(low, 0, temp, 8, low.length);
        temp[newLen - 1] = 0x16;
        temp[newLen - 2] = 0xB5;
        int[] rev = sendCommand(temp);
        // Three values starting with 0 is exactly what sendCommand returns on timeout or on a
        // write error.
        if (rev.length == 3 && rev[0] == 0) {
            Logger2.error("  key_download fail:" + rev.length);
            return false;
        }
        return true;
    }

    /**
     * Sends the card flag check command.
     *
     * @param onOff selects the "on" or "off" variant of the command
     * @return true when the reply status is 0x33
     */
    public boolean checkCardFlag(boolean onOff) {
        int[] reply;
        if (onOff) reply = sendCommand(CommandTable.CHECK_CARD_ON);
        else reply = sendCommand(CommandTable.CHECK_CARD_OFF);
        // On timeout the three zeros make this false.
        return reply[0] == 0x33;
    }

    /**
     * Sends a command with mode byte 0x01. With enMode 0 an 8-byte value is
     * appended and command 0x60 is used, otherwise command 'Y'.
     */
    public byte[] sendEncryptedCommand(int cardType, int enMode, byte[] value, byte[] randomSource) {
        // The payload is the mode byte, the randomSource length, cardType and the random bytes,
        // followed in mode 0 by the 8 value bytes; e.g. 8 random bytes and an 8-byte value give a
        // 19-byte payload in a 29-byte frame.
        int len = 3;
        int offset = 0;
        int headerLen = randomSource.length + len;
        // In mode 0, a null, empty or non-8-byte value returns an empty array without sending
        // anything.
        if (enMode == 0) {
            if (value == null) return new byte[0];
            if (value.length == 0) return new byte[0];
            if (value.length != 8) return new byte[0];
            int[] apdu = new int[headerLen + value.length];
            apdu[0] = 0x01;
            apdu[1] = randomSource.length;
            apdu[2] = cardType;
            System.arraycopy(toUnsignedArray(randomSource), offset, apdu, offset + len, randomSource.length);
            System.arraycopy(toUnsignedArray(value), offset, apdu, +randomSource.length + len, value.length);
            int[] reply = sendCommand(buildFrame(apdu, 0x60));
            // The int reply is narrowed back to bytes; a timeout yields three zero bytes.
            return toBytes(reply);
        } else {
            int[] apdu = new int[headerLen];
            apdu[0] = 0x01;
            apdu[1] = randomSource.length;
            apdu[2] = cardType;
            System.arraycopy(toUnsignedArray(randomSource), offset, apdu, offset + len, randomSource.length);
            int[] reply = sendCommand(buildFrame(apdu, 'Y'));
            return toBytes(reply);
        }
    }

    /**
     * Builds the same payloads and commands (0x60 or 'Y') as sendEncryptedCommand, differing only
     * in mode byte 0x00.
     */
    public byte[] sendPlainCommand(int cardType, int enMode, byte[] value, byte[] randomSource) {
        int len = 3;
        int offset = 0;
        int headerLen = randomSource.length + len;
        if (enMode == 0) {
            if (value == null) return new byte[0];
            if (value.length == 0) return new byte[0];
            if (value.length != 8) return new byte[0];
            int[] apdu = new int[headerLen + value.length];
            apdu[0] = 0x00;
            apdu[1] = randomSource.length;
            apdu[2] = cardType;
            System.arraycopy(toUnsignedArray(randomSource), offset, apdu, offset + len, randomSource.length);
            System.arraycopy(toUnsignedArray(value), offset, apdu, +randomSource.length + len, value.length);
            int[] reply = sendCommand(buildFrame(apdu, 0x60));
            return toBytes(reply);
        } else {
            int[] apdu = new int[headerLen];
            apdu[0] = 0x00;
            apdu[1] = randomSource.length;
            apdu[2] = cardType;
            System.arraycopy(toUnsignedArray(randomSource), offset, apdu, offset + len, randomSource.length);
            int[] reply = sendCommand(buildFrame(apdu, 'Y'));
            return toBytes(reply);
        }

    }


    public int[] readStatus() {
        // Goes through sendTamper, so it also returns early while frameBuffer is capturing.
        return sendTamper(CommandTable.STATUS);

    }

    public int[] toUnsignedArray(byte... bytes) {
        int[] cds = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            cds[i] = toUnsigned(bytes[i]);
        }

        return cds;
    }


    /**
     * Wraps the data in a 0x55 command frame and sends it.
     *
     * @param s frame data
     * @return the reply data
     */
    public int[] sendFrame(int[] s) {
        int[] frame = new int[]{0x68, 0x68, 0x68, 0x00, 0x05, 0x00, 0x68, 0x55, 0x00, 0x84, 0x00, 0x00, 0x08, 0xb5, 0x16};
        int newLen = frame.length + s.length - 5;
        int[] temp = new int[newLen];
        System.arraycopy(frame, 0, temp, 0, 8);
        // Only the low length byte is set and byte 5 stays 0, so the length field matches s.length
        // only up to 255 bytes; buildFrame writes both bytes.
        temp[4] = s.length & 0xff;
        System.arraycopy(s, 0, temp, 8, s.length);
        temp[newLen - 1] = 0x16;
        temp[newLen - 2] = 0xB5;


        return sendCommand(temp);
    }

    /**
     * Compares seconds of the minute only: a start of 58 and a current second of 3 become 63 - 58
     * = 5, which is not over 5; an interval of a full minute or more wraps and reads as short.
     */
    public boolean isCmdTimeout(int time) {
        this.timer.setToNow();
        int nowSecond = this.timer.second;
        if (nowSecond < this.cmdStartSec) nowSecond += 60;
        return nowSecond - this.cmdStartSec > time;
    }

    public int[] readInfo() {
        return sendCommand(CommandTable.INFO);

    }

    /**
     * Requests the key stored in the slot at key_no * 32.
     *
     * @param key_no        key slot
     * @param ucKeyStr      unused
     * @param keyLength key length
     * @return the reply data
     */
    public int[] uploadKey(int key_no, int[] ucKeyStr, int keyLength) {
        int[] temp;
        int[] low;
        // Slots are 32 bytes apart, as downloadKey places them.
        int addr = key_no * 32;
        // Out-of-range arguments are only logged; the request is still sent.
        if (addr > (4 * 1024) || keyLength > 24)
        {
            Logger2.warn("key_upload_sub (addr>(4*1024)  || (key_len > 24))" + keyLength);
        }

        // Sends command 0x56 with a fixed 4-byte payload of slot address and keyLength, each low
        // byte first; e.g. key_no 1 with keyLength 16 gives 20 00 10 00 in a 14-byte frame.
        temp = new int[]{0x68, 0x68, 0x68, 0x00, 0x05, 0x00, 0x68, 0x56, 0x00, 0x84, 0x00, 0x00, 0x08, 0xB5, 0x16};
        low = new int[4];
        low[0] = addr & 0xFF;
        low[1] = (addr >> 8) & 0xff;
        low[2] = keyLength & 0xff;
        low[3] = (keyLength & 0xff00) >> 8;
        int[] newInt = new int[14];
        temp[4] = 0x04;
        temp[5] = 0x00;
        System.arraycopy(temp, 0, newInt, 0, 8);
        System.arraycopy(low, 0, newInt, 8, low.length);
        newInt[13] = 0x16;
        newInt[12] = 0xb5;

        return sendCommand(newInt);
    }


    /**
     * Logs the payload, sends it through sendFrame as command 0x55, and pauses 500 ms after the
     * reply before returning it.
     */
    public int[] exchangeFrame(int[] frame) {
        sendCount++;
        Logger2.verbose(this.logTag, "send:{" + formatHex(frame) + "}");
        int[] response = this.sendFrame(frame);
        Logger2.info(this.logTag, "rec:{" + formatHex(response) + "}");
        sleep(500);
        return response;
    }

    /**
     * Builds a frame carrying the data with the given command byte.
     *
     * @param databuf frame data
     * @param command command byte
     * @return the complete frame
     */
    public int[] buildFrame(int databuf[], int command) {
        int dataLen = databuf.length;
        // The template is 15 values long with a 5-value placeholder payload, so the frame is 8
        // header bytes, the data and 2 trailer bytes; e.g. 19 data bytes give 29.
        int totalLen = dataLen + 15 - 5;
        int[] frame = new int[]{0x68, 0x68, 0x68, 0x00, 0x05, 0x00, 0x68, 0x55, 0x00, 0x84, 0x00, 0x00, 0x08, 0xb5, 0x16};
        int[] cmdFrame = new int[totalLen];
        System.arraycopy(frame, 0, cmdFrame, 0, 8);
        System.arraycopy(databuf, 0, cmdFrame, 8, dataLen);
        // The length goes low byte first into bytes 4 and 5; sequence byte 3 stays 0 until
        // sendCommand fills it.
        cmdFrame[4] = dataLen & 0xFF;
        cmdFrame[5] = (dataLen >> 8) & 0xFF;
        cmdFrame[7] = (command & 0xFF);

        cmdFrame[totalLen - 1] = 0x16;
        cmdFrame[totalLen - 2] = 0xB5;
        return cmdFrame;
    }

    public boolean initSession() {
        // Read before sendCommand increments sendSeq, so ackSeq equals the index this session
        // frame is sent with.
        ackSeq = this.sendSeq & 0xFF;
        int[] reply = sendCommand(CommandTable.SESSION);
        // Success means the first reply value echoes the session frame's first payload byte, at
        // index 8.
        return reply[0] == CommandTable.SESSION[8];
    }

    public int[] sendData(int[] data) {
        // Sets the length byte of the shared static SEND_TEMPLATE, though the frame actually sent
        // is data itself, whose byte 3 sendCommand overwrites.
        CommandTable.SEND_TEMPLATE[4] = data.length;
        int[] apdu = sendCommand(data);
        if (apdu.length != 0) return apdu;
        return new int[0];

    }

    public byte[] toBytes(int... frame) {
        byte[] bs = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            // Keeps the low 8 bits, so 0x1FF becomes (byte) 0xFF, which is -1.
            bs[i] = (byte) (frame[i] & 0xFF);
        }
        return bs;
    }

    /**
     * Waits for the reply to the last sent command.
     */
    public int[] readFrame()
    {
        return this.waitFrame(this.frameBuffer.frameIndex);
    }


    /**
     * Uses the same second-of-minute arithmetic as isCmdTimeout, measured from markWaitTime.
     */
    public boolean isWaitTimeout(int time) {
        this.timer.setToNow();
        int nowSecond = this.timer.second;
        if (nowSecond < this.waitStartSec) nowSecond += 60;
        return nowSecond - this.waitStartSec > time;
    }

    /**
     * Returns the 'R' frame for the session index if it is already buffered, else an empty array.
     */
    public int[] readResponse() {
        int[] reply = new int[0];
        if (this.frameBuffer.findFrame(ackSeq,'R')> 0) {
            reply = this.frameBuffer.extractFrameData();
            if (reply.length < 1) {
                Logger2.error(this.logTag, "msr proc err ");
            }
        }
        return reply;
    }

    public boolean sendInit() {
        // The reply is ignored, so true is returned even on timeout.
        sendCommand(CommandTable.INIT);
        return true;
    }


    /**
     * Each check sends a flag command that can itself take about 5 seconds to time out, so the
     * 10-second wait can run over by one such command.
     */
    public boolean waitForCard()
    {
        this.markWaitTime();
        while(!this.isCardPresent())
        {
            this.sleep(5);
            if(this.isWaitTimeout(10))
            {
                Logger2.warn("quck", "time is over -wait card");
                return false;
            }
        }
        return true;
    }

    // A successful reply starts with 0x02; the rest of it is returned
    public int[] resetCard() {
        int[] reply = this.sendCommand(CommandTable.RESET);
        // A timeout reply (three zeros) fails the first-byte test, as does a reply of one value or
        // none.
        if (reply.length > 1 && reply[0] == 2) {
            int[] rest = new int[reply.length - 1];
            System.arraycopy(reply, 1, rest, 0, rest.length);
            return rest;

        }
        Logger2.warn(this.logTag, "card reset fail");
        return new int[0];
    }

    public boolean isCardPresent() {
        // Each call sends a frame and so advances sendSeq.
        return checkCardFlag(false);
    }


    /**
     * Only the second within the minute is stored, which is why both timeout checks wrap at 60.
     */
    public void markSendTime() {
        this.timer.setToNow();
        cmdStartSec = this.timer.second;
    }

    public void markWaitTime() {
        this.timer.setToNow();
        waitStartSec = this.timer.second;
    }


    public String getSerialNumber() {
        String serialNumber = Build.SERIAL;
        // When the platform serial is empty or "unknown", a fixed fallback string is returned
        // instead.
        if (serialNumber.isEmpty() || serialNumber.equalsIgnoreCase("unknown")) {
            Logger2.warn("tesqt", "SecureGet_SN isEmpty()");
            serialNumber = "hdx5567891234560";
        }
        return serialNumber;
    }

}
