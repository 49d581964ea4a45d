/*
 * Builds paths under an mpos folder on external storage and writes raw 16-bit mono PCM as a WAV
 * file with a 44-byte header, plus small text and date helpers.
 */
package com.mf.mpos.audio;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files of the audio-jack link: recordings (WAV) and logs under "mpos" on external storage.
 */
public class AudioFiles {

    private static final String TAG = "AudioFiles";

    /**
     * The path of name in the folder dir (no folder is made).
     */
    public static String getPath(String dir, String name) {
        // dir is one folder level below mpos; the path is only built, with no check that it
        // exists.
        File base = new File(Environment.getExternalStorageDirectory(), "mpos");
        return new File(new File(base, dir), name).getPath();
    }

    /**
     * As getPath, making the folder when needed.
     */
    public static String getFilePath(String dir, String name) {
        File file = new File(getPath(dir, name));
        File parent = file.getParentFile();
        // Missing parent folders are made when needed; the path is returned either way.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Text of a NUL-terminated byte buffer.
     */
    public static String bytesToString(byte[] data) {
        int len = 0;
        // Stops at the first zero byte, or at the array end when there is none: {0x41, 0x42, 0,
        // 0x43} gives "AB", decoded with the default charset.
        while (len < data.length && data[len] != 0) {
            len++;
        }
        return new String(data, 0, len);
    }

    public static String formatDate(String pattern) {
        // Formats the current time in the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * Writes 16-bit mono PCM as a WAV file.
     */
    public static void saveWav(String path, byte[] pcm, int sampleRate) {
        // Two bytes a sample for mono 16-bit: at 8000 Hz byteRate is 16000, and a 1600-byte buffer
        // gives RIFF size 1636, data size 1600, a 1644-byte file.
        int byteRate = sampleRate * 2;
        byte[] header = new byte[44];
        writeAscii(header, 0, "RIFF");
        writeInt(header, 4, 36 + pcm.length);
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, 1);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, 2);
        writeShort(header, 34, 16);
        writeAscii(header, 36, "data");
        writeInt(header, 40, pcm.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header);
            out.write(pcm);
        } catch (IOException e) {
            Log.w(TAG, "saveWav " + path + ": " + e.getMessage());
        }
    }

    /**
     * Each char is cut to its low byte, which suits the ASCII chunk tags.
     */
    private static void writeAscii(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, as the WAV header fields require.
     */
    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    private static void writeShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }
}
