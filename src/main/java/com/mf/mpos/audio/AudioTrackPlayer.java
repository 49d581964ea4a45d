/*
 * Sends bytes to a device through the audio output as a square-wave bit stream at 44100 Hz.
 * playData wraps the data in a frame with header, length, XOR check and end byte, optionally split
 * into chunks. Each frame bit is rendered as 10 samples into a shared static buffer, which is then
 * written to a streaming AudioTrack between play and stop. powerOn sends a long alternating bit
 * pattern at an adjusted volume, but only while a headset receiver reports the jack as plugged.
 * initialize must run first: it builds the waveforms, the track and the buffer, and registers that
 * receiver with the given Context.
 */
package com.mf.mpos.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.mf.mpos.util.Misc;

public class AudioTrackPlayer {
    private static final String TAG = "mf.audio.track";
    private static int sampleRate;
    private static int bufferSize;
    /**
     * Ten-sample shapes built in initialize: the "one" shapes are a full low-high or high-low
     * cycle, the "zero" shapes hold a single level.
     */
    private static short[] bitOneWaveA;
    private static short[] bitOneWaveB;
    private static short[] bitZeroWaveA;
    private static short[] bitZeroWaveB;
    /**
     * Holds 135000 samples, or 13500 bits at 10 samples each. A frame's 400 preamble and postamble
     * bits plus 9 bits per byte must fit, which allows frames up to 1455 bytes.
     */
    private static short[] outBuffer;
    private static int bufferIndex;
    /**
     * Tracks the output level between bits: a 1 bit keeps it and a 0 bit flips it, so runs of
     * zeros alternate between low and high.
     */
    private static int wavePhase;
    public static final int MAX_SAMPLE = 32767;
    public static final int MIN_SAMPLE = -32768;
    /**
     * First byte of every frame; FRAME_END is the last.
     */
    public static final int FRAME_HEADER = 170;
    public static final int FRAME_END = 255;
    /**
     * Counts of 1 bits sent before and after every frame.
     */
    public static int preambleBits = 300;
    public static int postambleBits = 100;
    /**
     * 0 sends all data in one frame; a positive value splits it into frames of at most that many
     * data bytes.
     */
    public static int chunkSize = 0;

    public static boolean poweredOn;
    public static int volumePercent = 100;
    /**
     * When 1, playData runs powerOn before each transmission.
     */
    public static int powerOnMode = 0;
    public static AudioTrack audioTrack;

    private static Context context;

    /**
     * Sends the 8 bits least-significant first, then, if asked, an even-parity bit. For 0x03 the
     * bits are 1,1,0,0,0,0,0,0 and, with two ones, parity 0. Returns the count of ones.
     */
    private static int writeByte(byte byteToWrite, boolean shouldParity) {
        String bits = "";
        int onesCounter = 0;
        for (int i = 0; i < 8; i++) {
            int bit = ((byteToWrite >> i) & 1);
            writeBit(bit);
            onesCounter += bit;
            bits = String.valueOf(bit) + bits;
        }

        if (shouldParity) {
            if (onesCounter % 2 == 0) {
                writeBit(0);

            } else {
                writeBit(1);
            }
        }
        return onesCounter;
    }

    private static int appendSamples(short[] samples, int offset, int len) {
        for (int i = 0; i < len; i++) {
            // Copies from the start of samples; writing past 135000 samples throws
            // ArrayIndexOutOfBoundsException.
            outBuffer[bufferIndex] = samples[i];
            bufferIndex++;
        }
        return len;
    }


    private static void writeOnes(int number) {
        for (int i = 0; i < number; i++) {
            writeBit(1);
        }
    }


    public static void initialize(Context context) {
        wavePhase = 1;
        outBuffer = new short[135000];
        sampleRate = 44100;
        // 44100 / 4410 gives 10 samples per bit, so a one-cycle shape is 5 samples low then 5
        // high, or the reverse.
        int wavelength = sampleRate / 4410;
        bitOneWaveA = new short[wavelength];
        bitOneWaveB = new short[wavelength];
        bitZeroWaveA = new short[wavelength];
        bitZeroWaveB = new short[wavelength];
        for (int i = 0; i < wavelength; i++) {
            if (i < wavelength / 2) {
                bitOneWaveA[i] = MIN_SAMPLE;
                bitZeroWaveA[i] = MIN_SAMPLE;
                bitOneWaveB[i] = MAX_SAMPLE;
                bitZeroWaveB[i] = MAX_SAMPLE;
            } else {
                bitOneWaveA[i] = MAX_SAMPLE;
                bitZeroWaveA[i] = MIN_SAMPLE;
                bitOneWaveB[i] = MIN_SAMPLE;
                bitZeroWaveB[i] = MAX_SAMPLE;
            }
        }

        // The minimum streaming buffer is enough here because flushBuffer hands the whole prepared
        // buffer to write in one call.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onMarkerReached(AudioTrack track) {
                //The playback head position has reached the specified marker position (setNotificationMarkerPosition)
            }

            @Override
            public void onPeriodicNotification(AudioTrack track) {
                //The playback head position has advanced one or more notification periods (setPositionNotificationPeriod)
            }
        });

        AudioTrackPlayer.context = context;
        // Receiver changes go through the UI thread when the Context is an Activity, and run
        // directly otherwise. Unregistering first avoids leaving an earlier receiver registered
        // when initialize is called again.
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterHeadsetReceiver();
                        registerHeadsetReceiver();
                    }
                });

            } else {
                unregisterHeadsetReceiver();
                registerHeadsetReceiver();
            }
        }


    }

    /**
     * Example with chunkSize 100 and 250 bytes: frames of 100, 100 and 50 data bytes, each
     * followed by a 100 ms pause. With chunkSize 0 all data goes into one frame, so its size must
     * stay within the buffer's 1455-byte frame limit.
     */
    public static void playData(byte[] data) {
        if(powerOnMode==1) powerOn();
        if (chunkSize == 0) {
            byte[] fullFrame = buildFrame(data);
            playFrame(fullFrame);
        } else {
            int pos = 0;
            while(data.length>pos) {
                int len = (data.length - pos) > chunkSize ? chunkSize : (data.length - pos);
                byte[] devBuff = new byte[len];
                System.arraycopy(data, pos, devBuff, 0, len);
                byte[] fullFrame = buildFrame(devBuff);
                playFrame(fullFrame);
                pos += len;
                Misc.Sleep(100);
            }
        }
        // Clears the recorder's flag so a decoder result seen later can be told apart from one
        // seen before this send.
        AudioRecordHelper.frameReady = false;
    }

    public static void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            try {
                context.unregisterReceiver(headsetReceiver);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Set to null even if unregistering throws, so powerOn afterwards reports not plugged.
        headsetReceiver = null;
    }

    /**
     * Values other than 0 and 1 write nothing.
     */
    private static void writeBit(int bitValue) {
        if (bitValue == 1) {
            writeFrameA();
        } else if (bitValue == 0) {
            writeFrameB();
        }
    }

    private static void playFrame(byte[] fullFrame) {
        bufferIndex = 0;

        // Resets the write position so each frame starts at the beginning of outBuffer.
        writeOnes(preambleBits);

        for (int i = 0; i < fullFrame.length && i < fullFrame.length; i++) {
            // Both branches of the conditional pass the same byte, so every frame byte, header and
            // end included, is sent with a parity bit.
            int b = writeByte((i > 0 && i < fullFrame.length - 1) ? fullFrame[i] : fullFrame[i], true);
        }

        writeOnes(postambleBits);

        // Samples are only written after play; in streaming mode, stop lets the data already
        // written finish playing.
        audioTrack.play();

        flushBuffer();

        audioTrack.stop();
    }

    public static boolean isPoweredOn() {
        return poweredOn;
    }

    /**
     * Layout: header, two length bytes, data, XOR check, end byte, so 5 bytes are added.
     */
    private static byte[] buildFrame(byte[] data) {
        int len = data.length;
        int bpsBase = AudioRecordHelper.getBpsBase();
        byte[] fullFrame = new byte[data.length + 5];
        fullFrame[0] = (byte) FRAME_HEADER;
        // The top two bits carry bpsBase and the rest the high part of the length: len 300 with
        // bpsBase 1 gives 1 + 64 = 65, and the next byte is (byte) 300 = 44.
        fullFrame[1] = (byte) ((len >> 8) + (bpsBase << 6));
        fullFrame[2] = (byte) (len);
        System.arraycopy(data, 0, fullFrame, 3, len);
        int check = 0;
        // XOR of both length bytes and every data byte, excluding the header, the check slot and
        // the end byte.
        for (int i = 1; i < fullFrame.length - 2; i++) {
            check ^= fullFrame[i];
        }
        fullFrame[fullFrame.length - 2] = (byte) check;
        fullFrame[fullFrame.length - 1] = (byte) FRAME_END;
        return fullFrame;
    }

    /**
     * Same thread choice as initialize, without registering again.
     */
    public static void unregisterReceiverOnUiThread() {
        if (context != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        unregisterHeadsetReceiver();
                    }
                });

            } else {
                unregisterHeadsetReceiver();
            }
        }
    }

    public static boolean powerOn() {
        // headsetReceiver.plugged is its state as seen by this code; with no receiver registered
        // this always returns false.
        if(headsetReceiver != null && headsetReceiver.plugged) {
            adjustVolume();
            audioTrack.play();
            // 2000 bits, or 20000 samples, of alternating 0 and 1, written directly without
            // preamble or framing.
            for (int i = 0; i < 1000; i++) {
                writeBit(0);
                writeBit(1);
            }
            flushBuffer();
            audioTrack.stop();
            Log.w(TAG, "powerOnPlay ");
            poweredOn = true;
            return true;
        } else {
            poweredOn = false;
            return false;
        }
    }

    private static void flushBuffer() {
        // Sends exactly bufferIndex samples, then resets the index so the next frame or tone
        // starts at 0.
        int byteRead =audioTrack.write(outBuffer, 0, bufferIndex);
        Log.d(TAG, "writeDev devBuffIndex=" + bufferIndex + " n=" + byteRead);
        bufferIndex = 0;
    }

    /**
     * Emits a 1 bit: the one-cycle shape matching the current phase, which the phase keeps.
     */
    private static void writeFrameA() {
        if (wavePhase == 0) {
            appendSamples(bitOneWaveB, 0, bitOneWaveB.length);
            wavePhase = 0;

        } else {
            appendSamples(bitOneWaveA, 0, bitOneWaveA.length);
            wavePhase = 1;

        }
    }

    /**
     * Emits a 0 bit: a flat level chosen by the current phase, which it then flips.
     */
    private static void writeFrameB() {
        if (wavePhase == 0) {
            appendSamples(bitZeroWaveB, 0, bitZeroWaveB.length);
            wavePhase = 1;

        } else {
            appendSamples(bitZeroWaveA, 0, bitZeroWaveA.length);
            wavePhase = 0;
        }
    }

    /**
     * Needs the Context passed to initialize. Example: maximum 15 and volumePercent 60 give 15 *
     * 60 / 100 = 9; values of 10 or less, or above 100, keep the maximum.
     */
    private static void adjustVolume() {
        AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int ring = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int newVolume = max;
        int percent = volumePercent;
        if (percent > 10 && percent <= 100) {
            newVolume = newVolume * percent / 100;
        }

        if ((Math.abs(ring - newVolume) > 0)) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            Log.w(TAG, "audioManager.setStreamVolume " + newVolume);
        }

        // If the set value did not take, three raise steps are tried, showing the system volume
        // UI.
        if (Math.abs(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - newVolume) > 0) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);

            Log.w(TAG, "audioManager.adjustStreamVolume ");
        }
    }


    /**
     * Created and registered by registerHeadsetReceiver; powerOn reads its plugged state.
     */
    public static HeadsetPlugReceiver headsetReceiver;

    public static void registerHeadsetReceiver() {
        try {
            AudioManager audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // A new receiver replaces the field even if registration then throws, and that throw
            // is only printed.
            headsetReceiver = new HeadsetPlugReceiver(audioManager);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            context.registerReceiver(headsetReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
