package com.newland.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * The phone's output to the reader: bytes as F2F (Aiken biphase) tones on the headset line (the
 * coding {@link SignalDecoder} reads), 44.1 kHz mono. adjust() tunes the amplitude and the lead-in
 * as the reader asks (0xF1/0xF2 frames).
 */
final class Transmitter {

    static final int SAMPLE_RATE = 44100;
    /**
     * 44100 / 32 gives about 1378 bits a second; SignalDecoder's timing rests on this value too.
     */
    static final int SAMPLES_PER_BIT = 32;
    /**
     * Twenty zero bits, 640 samples, played before each frame's bytes.
     */
    private static final int LEAD_IN_BITS = 20;

    private final DeviceSession session;
    private AudioTrack track;
    private volatile boolean running;
    /**
     * adjust() keeps this between 4000 and 32000, so the samples always fit in a short.
     */
    private int amplitude = 24000;
    private int leadInBits = LEAD_IN_BITS;
    private boolean inverted;

    Transmitter(DeviceSession session) {
        this.session = session;
    }

    public synchronized void start() {
        // A second start() keeps the current track instead of opening another.
        if (running) {
            return;
        }
        int minBuffer = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
        track.play();
        running = true;
        // The reader draws its power from the line: a lead-in wakes it up.
        write(encode(new byte[0]));
    }

    public synchronized void stop() {
        // Cleared before the track is released, so isRunning() reads false from this point on.
        running = false;
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Plays a frame; returns the number of samples played. */
    public int play(byte[] frame) {
        short[] samples = encode(frame);
        write(samples);
        return samples.length;
    }

    /** Plays bytes as they are; {@code withLeadIn} adds the zero lead-in first. */
    public void sendRaw(byte[] data, boolean withLeadIn) {
        // Restored in finally, so even a failed write leaves the lead-in as it was.
        int saved = leadInBits;
        if (!withLeadIn) {
            leadInBits = 0;
        }
        try {
            write(encode(data));
        } finally {
            leadInBits = saved;
        }
    }

    /**
     * Tunes the output: {@code level} 1 louder, 2 softer; {@code phase} 1 or 2 flips the
     * polarity; {@code lead} 1 lengthens the lead-in.
     */
    public void adjust(int level, int phase, int lead) {
        if (level == 1) {
            // Steps of 4000: 24000 becomes 28000, then 32000, where it stays.
            amplitude = Math.min(32000, amplitude + 4000);
        } else if (level == 2) {
            amplitude = Math.max(4000, amplitude - 4000);
        }
        if (phase != 0) {
            // Any non-zero phase other than 2, not only 1, sets normal polarity; 0 leaves it
            // unchanged.
            inverted = phase == 2;
        }
        if (lead == 1) {
            // No upper bound: each call adds 10 bits, 320 samples, to every later lead-in.
            leadInBits += 10;
        }
    }

    short[] encode(byte[] data) {
        // Lead-in, then 10 bits a byte, then 2 closing bits. A 20-bit lead-in and 3 bytes give 52
        // bits, 1664 samples; empty data gives 22 bits, 704 samples.
        int bits = leadInBits + data.length * 10 + 2;
        short[] out = new short[bits * SAMPLES_PER_BIT];
        int pos = 0;
        boolean high = !inverted;
        for (int i = 0; i < leadInBits; i++) {
            // Every bit starts with a level change, which the decoder takes as the bit boundary.
            high = !high;
            pos = fill(out, pos, SAMPLES_PER_BIT, high);
        }
        for (byte b : data) {
            // Start bit 0 sits in bit 0, data in bits 1 to 8, and stop bit 1 in bit 9. 0xA5
            // becomes 0x34A, sent from bit 0.
            int word = ((b & 0xFF) << 1) | 0x200;
            for (int bit = 0; bit < 10; bit++) {
                high = !high;
                if (((word >> bit) & 1) == 1) {
                    // A 1 adds a second change halfway, giving the pair of 16-sample gaps the
                    // decoder reads as 1.
                    pos = fill(out, pos, SAMPLES_PER_BIT / 2, high);
                    high = !high;
                    pos = fill(out, pos, SAMPLES_PER_BIT / 2, high);
                } else {
                    pos = fill(out, pos, SAMPLES_PER_BIT, high);
                }
            }
        }
        // Two closing zero bits give the last data bit its ending edge.
        for (int i = 0; i < 2; i++) {
            high = !high;
            pos = fill(out, pos, SAMPLES_PER_BIT, high);
        }
        return out;
    }

    private int fill(short[] out, int pos, int count, boolean high) {
        short value = (short) (high ? amplitude : -amplitude);
        for (int i = 0; i < count; i++) {
            out[pos++] = value;
        }
        return pos;
    }

    /** Writes the samples as 16-bit little-endian PCM. */
    private void write(short[] samples) {
        // Read once, so a stop() that clears the field after the check cannot leave a null track
        // here.
        AudioTrack output = track;
        if (output != null) {
            byte[] pcm = new byte[samples.length * 2];
            for (int i = 0; i < samples.length; i++) {
                // Low byte first: 24000 (0x5DC0) is written as 0xC0, 0x5D.
                pcm[2 * i] = (byte) samples[i];
                pcm[2 * i + 1] = (byte) (samples[i] >> 8);
            }
            output.write(pcm, 0, pcm.length);
        }
    }
}
