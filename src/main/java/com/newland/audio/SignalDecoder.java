package com.newland.audio;

import java.io.ByteArrayOutputStream;

/**
 * Decodes the reader's F2F (Aiken biphase) signal: a level change at every bit boundary, and one
 * more in the middle of a 1. Bits are {@link Transmitter#SAMPLES_PER_BIT} samples long; a burst is
 * a lead-in of zeros, then each byte as a 0 start bit, eight bits LSB first and a 1 stop bit. A
 * frame is 0xA5, flags and a 12-bit length, the data, BCC and 0x5A (see SwiperController.buildFrame).
 */
final class SignalDecoder {

    /**
     * Samples with a magnitude below this count as silence. An edge between two samples that are
     * both under half of it (1000) is ignored.
     */
    static final int NOISE_FLOOR = 2000;

    private SignalDecoder() {
    }

    /** level >= 0 when a signal above the noise floor is present. */
    public static DecodeInfo detect(short[] samples, int offset, int length) {
        DecodeInfo info = new DecodeInfo();
        info.level = peakLevel(samples, offset, length);
        info.format = 0;
        return info;
    }

    /** Peak amplitude above the noise floor, in hundreds (>= 0: a signal is there). */
    private static int peakLevel(short[] samples, int offset, int length) {
        int peak = 0;
        for (int i = offset; i < offset + length; i++) {
            peak = Math.max(peak, Math.abs((int) samples[i]));
        }
        // A peak of 2500 gives 5 and 1500 gives -5. Division truncates toward zero, so 1901
        // already gives 0.
        return (peak - NOISE_FLOOR) / 100;
    }

    /**
     * Whether a burst being collected has ended in this block: the quiet samples at its end, in
     * hundreds, less 5 (so above 0 after about 14 ms of silence; the decoder then runs).
     */
    public static int signalStrength(short[] samples, int offset, int length) {
        int quiet = 0;
        // Counts back from the last sample while it stays quiet; a loud last sample gives no quiet
        // count.
        for (int i = offset + length - 1; i >= offset && Math.abs((int) samples[i]) < NOISE_FLOOR; i--) {
            quiet++;
        }
        // 600 quiet samples (about 13.6 ms at 44.1 kHz) are the fewest that give 1; 599 gives 0.
        return quiet / 100 - 5;
    }

    public static DecodedData decode(int format, short[] samples, int length) {
        DecodedData data = new DecodedData();
        StringBuilder bits = new StringBuilder();
        // With 32 samples a bit, half is 16. A gap over 24 samples is a whole bit (0), and 9 to 24
        // is half a bit. A gap of 8 or less is ignored and does not move the reference.
        int half = Transmitter.SAMPLES_PER_BIT / 2;
        int last = -1;
        boolean midSeen = false;
        // Reads samples[0] even when length is smaller than the array; with a length below 2 no
        // edge is seen.
        boolean previousHigh = samples.length > 0 && samples[0] > 0;
        for (int i = 1; i < length; i++) {
            boolean high = samples[i] > 0;
            // An edge needs a sign change with at least one of the two samples at 1000 or more.
            if (high == previousHigh || Math.abs((int) samples[i]) < NOISE_FLOOR / 2 && Math.abs((int) samples[i - 1]) < NOISE_FLOOR / 2) {
                previousHigh = high;
                continue;
            }
            previousHigh = high;
            // The first edge only fixes where timing starts; no bit comes from it.
            if (last < 0) {
                last = i;
                continue;
            }
            int gap = i - last;
            if (gap > half + half / 2) {
                bits.append('0');
                midSeen = false;
                last = i;
            } else if (gap > half / 2) {
                // A 1 is two half-bit gaps in a row; the first only marks that the middle change
                // was seen.
                if (midSeen) {
                    bits.append('1');
                    midSeen = false;
                    last = i;
                } else {
                    midSeen = true;
                    last = i;
                    continue;
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int i = 0;
        // Bits group into 10-bit words: a 0 start bit, eight data bits LSB first, then a 1 stop
        // bit. A misaligned window moves on one bit at a time.
        while (i + 10 <= bits.length()) {
            if (bits.charAt(i) != '0' || bits.charAt(i + 9) != '1') {
                i++;
                continue;
            }
            int value = 0;
            for (int b = 0; b < 8; b++) {
                if (bits.charAt(i + 1 + b) == '1') {
                    value |= 1 << b;
                }
            }
            // Words before a frame's 0xA5 are skipped, so the decoder resyncs on the next start
            // byte.
            if (bytes.size() == 0 && value != 0xA5) {
                i++;
                continue;
            }
            bytes.write(value);
            i += 10;
            byte[] frame = bytes.toByteArray();
            // A frame is the 12-bit length plus 5 bytes (0xA5, two header bytes, BCC, 0x5A), so
            // length 3 gives 8 bytes. Once that many are collected the buffer resets, and the
            // frame is kept only if it ends in 0x5A.
            if (frame.length >= 3 && frame.length == (((frame[1] & 0x0F) << 8) | (frame[2] & 0xFF)) + 5) {
                if (value == 0x5A) {
                    data.addFrame(frame);
                }
                bytes.reset();
            }
        }
        // Only whole frames count: bits with no complete frame still give error 1, with status 1
        // so a retry may help.
        if (data.getCount() == 0) {
            data.setErrorCode(1);
            data.status = bits.length() > 0 ? 1 : 0;
        }
        return data;
    }
}
