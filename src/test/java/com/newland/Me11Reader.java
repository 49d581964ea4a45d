/*
 * Acts as the card reader on Robolectric's audio line. Each buffer the phone plays arrives in
 * onAudioDataWritten, is turned into 16-bit samples, and is decoded into frames from the lengths
 * of its level runs. Every decoded frame is recorded, and 0x11 data frames are answered through
 * respond and frame. answer then encodes the reply into the shared microphone queue, and
 * readInShortArray drains that queue for any AudioRecord. plugIn and unplug add and remove this
 * object in Robolectric's static shadow hooks, so each plugIn needs a matching unplug.
 */
package com.newland;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the ME11 audio-jack card reader (a device), on the phone's audio line as
 * Robolectric plays and records it: it hears what the phone plays (F2F tones, 32 samples a bit)
 * and answers into the microphone the same way. The phone's first tones power it up (it answers
 * with its 0x3A power-on frame and KSN); a 0x11 data frame gets a 0x11 answer frame (flags 0x40,
 * data and acknowledgement at once): command 01 the KSN, 02 the track 2 of the card swiped last,
 * anything else 6D00.
 */
final class Me11Reader implements ShadowAudioTrack.OnAudioDataWrittenListener, ShadowAudioRecord.AudioRecordSource {

    /**
     * Each bit takes two halves of 16 samples. decode's threshold of 24 samples sits between a
     * half-bit run and a whole-bit run.
     */
    private static final int SAMPLES_PER_BIT = 32;
    /**
     * Sent inside the power-on frame and returned as the reply to command 01.
     */
    static final byte[] KSN = {0x12, 0x34, 0x56, 0x78, (byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0};

    /**
     * Filled by answer and drained by readInShortArray, which may run on different threads, so a
     * concurrent queue is used.
     */
    private final ConcurrentLinkedQueue<Short> microphone = new ConcurrentLinkedQueue<Short>();
    /**
     * Guarded by this object's monitor, both when frames are added and when heardFrames copies
     * them.
     */
    private final List<byte[]> heard = new ArrayList<byte[]>();
    /**
     * Set on the first played buffer and never cleared, so each instance sends the power-on frame
     * only once.
     */
    private volatile boolean powered;
    private volatile String swipedTrack2;

    void plugIn() {
        ShadowAudioTrack.addAudioDataListener(this);
        // Every AudioRecord created while plugged in reads from this same reader.
        ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
            @Override
            public ShadowAudioRecord.AudioRecordSource get(AudioRecord audioRecord) {
                return Me11Reader.this;
            }
        });
    }

    void unplug() {
        ShadowAudioTrack.removeAudioDataListener(this);
        ShadowAudioRecord.clearSource();
    }

    void swipe(String track2) {
        swipedTrack2 = track2;
    }

    /**
     * Returns a copy of the list under the lock, so later frames don't change what the caller
     * iterates. The byte arrays themselves are not copied.
     */
    synchronized List<byte[]> heardFrames() {
        return new ArrayList<byte[]>(heard);
    }

    @Override
    public void onAudioDataWritten(AudioTrack audioTrack, byte[] audioData, AudioFormat format) {
        // A trailing odd byte is dropped by the halving.
        short[] samples = new short[audioData.length / 2];
        for (int i = 0; i < samples.length; i++) {
            // Little-endian: the low byte is masked and the high byte keeps its sign. For example,
            // 0x20, 0x4E gives 20000 and 0xE0, 0xB1 gives 0xB1E0, which is -20000.
            samples[i] = (short) ((audioData[2 * i] & 0xFF) | (audioData[2 * i + 1] << 8));
        }
        // The power-on frame is queued before this buffer is decoded, so in the microphone it
        // comes ahead of any reply. Its 13 bytes are 0x3A, 0x05, the eight KSN bytes and three
        // zero bytes, which framing makes 18.
        if (!powered) {
            powered = true;
            byte[] powerOn = new byte[13];
            powerOn[0] = 0x3A;
            powerOn[1] = 0x05;
            System.arraycopy(KSN, 0, powerOn, 2, 8);
            answer(frame(powerOn, 0x00));
        }
        for (byte[] frame : decode(samples)) {
            synchronized (this) {
                heard.add(frame);
            }
            // The upper nibble of byte 1 carries the flags; the lower nibble carries the high bits
            // of the length.
            int flags = frame[1] & 0xF0;
            // Only type-0x11 frames with flag 0x40 get an answer. Other frames are only recorded.
            if (frame[3] == 0x11 && (flags & 0x40) != 0) {
                // The command is every byte after the type byte up to the BCC: the frame length
                // minus the three header bytes, the type byte, the BCC and the end byte. A 7-byte
                // frame gives a one-byte command.
                byte[] command = new byte[frame.length - 6];
                System.arraycopy(frame, 4, command, 0, command.length);
                byte[] reply = respond(command);
                // The reply is prefixed with 0x11. For example, a 24-character track gives 25 data
                // bytes and a 30-byte frame.
                byte[] data = new byte[reply.length + 1];
                data[0] = 0x11;
                System.arraycopy(reply, 0, data, 1, reply.length);
                answer(frame(data, 0x40));
            }
        }
    }

    /**
     * Only single-byte commands 01 and 02 are recognised. Command 02 gives 6A82 while no track has
     * been swiped.
     */
    private byte[] respond(byte[] command) {
        if (command.length == 1 && command[0] == 0x01) {
            return KSN;
        }
        if (command.length == 1 && command[0] == 0x02) {
            return swipedTrack2 == null ? new byte[]{0x6A, (byte) 0x82} : swipedTrack2.getBytes();
        }
        return new byte[]{0x6D, 0x00};
    }

    /**
     * Layout: 0xA5, flags or-ed with length bits 8 to 11, length low byte, data, BCC, 0x5A. The
     * BCC is the XOR of every byte after 0xA5 up to the data's end. For example, data 11 02 with
     * flags 0x40 gives A5 40 02 11 02 51 5A, because 40^02^11^02 = 51.
     */
    private static byte[] frame(byte[] data, int flags) {
        byte[] frame = new byte[data.length + 5];
        frame[0] = (byte) 0xA5;
        frame[1] = (byte) (flags | ((data.length >> 8) & 0x0F));
        frame[2] = (byte) data.length;
        System.arraycopy(data, 0, frame, 3, data.length);
        byte bcc = 0;
        for (int i = 1; i < frame.length - 2; i++) {
            bcc ^= frame[i];
        }
        frame[frame.length - 2] = bcc;
        frame[frame.length - 1] = 0x5A;
        return frame;
    }

    /** Plays a frame into the microphone: lead-in, start bit, eight bits LSB first, stop bit, then silence. */
    private void answer(byte[] frame) {
        List<Short> samples = new ArrayList<Short>();
        // A one-element array, so bit can carry the line level across calls.
        boolean[] level = {true};
        // Twenty zero bits go before the first byte of the frame.
        for (int i = 0; i < 20; i++) {
            bit(samples, level, false);
        }
        for (byte b : frame) {
            bit(samples, level, false);
            for (int k = 0; k < 8; k++) {
                bit(samples, level, ((b >> k) & 1) == 1);
            }
            bit(samples, level, true);
        }
        // After two zero bits, 3000 zero samples follow the frame. decode counts a zero sample as
        // the negative level.
        bit(samples, level, false);
        bit(samples, level, false);
        for (int i = 0; i < 3000; i++) {
            samples.add((short) 0);
        }
        microphone.addAll(samples);
    }

    /**
     * Every bit flips the level at its start, and a one flips it again halfway, so a zero is one
     * 32-sample run and a one is two 16-sample runs at plus or minus 20000.
     */
    private static void bit(List<Short> out, boolean[] level, boolean one) {
        level[0] = !level[0];
        int half = SAMPLES_PER_BIT / 2;
        for (int i = 0; i < half; i++) {
            out.add((short) (level[0] ? 20000 : -20000));
        }
        if (one) {
            level[0] = !level[0];
        }
        for (int i = 0; i < half; i++) {
            out.add((short) (level[0] ? 20000 : -20000));
        }
    }

    /** The frames in a burst the phone played, from the lengths of its level runs. */
    private static List<byte[]> decode(short[] samples) {
        StringBuilder bits = new StringBuilder();
        int run = 0;
        boolean pendingHalf = false;
        // Running i up to samples.length closes the last run at the end of the buffer.
        for (int i = 1; i <= samples.length; i++) {
            run++;
            if (i < samples.length && (samples[i] > 0) == (samples[i - 1] > 0)) {
                continue;
            }
            // A run over 24 samples is a zero and drops any unmatched half. Two half runs in a row
            // make a one.
            if (run > SAMPLES_PER_BIT * 3 / 4) {
                bits.append('0');
                pendingHalf = false;
            } else if (pendingHalf) {
                bits.append('1');
                pendingHalf = false;
            } else {
                pendingHalf = true;
            }
            run = 0;
        }
        List<byte[]> frames = new ArrayList<byte[]>();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int i = 0;
        // Each byte is ten bits: start '0', eight data bits least significant first, stop '1'.
        // Where they don't line up, the scan moves on by one bit.
        while (i + 10 <= bits.length()) {
            if (bits.charAt(i) != '0' || bits.charAt(i + 9) != '1') {
                i++;
                continue;
            }
            int value = 0;
            for (int k = 0; k < 8; k++) {
                if (bits.charAt(i + 1 + k) == '1') {
                    value |= 1 << k;
                }
            }
            // Bytes are skipped until 0xA5 opens a frame.
            if (frame.size() == 0 && value != 0xA5) {
                i++;
                continue;
            }
            frame.write(value);
            i += 10;
            byte[] bytes = frame.toByteArray();
            // A frame is complete when its size equals the declared 12-bit length plus 5; header
            // A5 40 02 completes at 7 bytes. A frame still open at the end of the buffer is
            // discarded, so frames split across buffers are lost.
            if (bytes.length >= 3 && bytes.length == (((bytes[1] & 0x0F) << 8) | (bytes[2] & 0xFF)) + 5) {
                frames.add(bytes);
                frame.reset();
            }
        }
        return frames;
    }

    @Override
    public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
        // Missing samples are filled with zeros and the full size is always reported, so reads
        // never come back short.
        for (int i = 0; i < sizeInShorts; i++) {
            Short sample = microphone.poll();
            audioData[offsetInShorts + i] = sample == null ? 0 : sample;
        }
        return sizeInShorts;
    }
}
