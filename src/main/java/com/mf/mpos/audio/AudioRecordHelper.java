/*
 * Records 16-bit mono PCM at 44100 Hz from the microphone on a background thread, or reads it from
 * a file when a file name is set. Each chunk read is passed through a native decoder whose output
 * bytes go to pcmQueue. A chunk can also be streamed raw to sampleQueue or kept in memory for a
 * WAV file. All state is static and shared between the caller and RecordThread through the status
 * field, which moves 0 (idle/starting) to 1 (running) to 2 (finished). startRecord waits for 1
 * before returning, and stopRecord clears the recording flag, waits for 2, writes the optional WAV
 * and sets status back to 0.
 */
package com.mf.mpos.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.mf.audio.decode.NativeAudioDecode;
import com.mf.mpos.util.Misc;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioRecordHelper {

    private static final String TAG = "mf.audio.record";
    /**
     * Holds only the most recent thread; each startRecord replaces it with a new RecordThread.
     */
    private static RecordThread recordThread;

    /**
     * Decoded output, one boxed Byte per element, appended by the record thread in decoder order.
     */
    public static ConcurrentLinkedQueue<Byte> pcmQueue = new ConcurrentLinkedQueue();
    /**
     * Raw copies of each chunk when streaming is enabled; cleared in full once it passes 100
     * chunks.
     */
    public static ConcurrentLinkedQueue<short[]> sampleQueue = new ConcurrentLinkedQueue();

    /**
     * Running total of samples read; startRecord does not reset it, so it keeps growing across
     * sessions.
     */
    public static int sampleCount = 0;
    private static int sampleRate = 44100;
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;


    private static boolean recording = false;
    private static ArrayList<short[]> savedChunks = new ArrayList<short[]>();
    private static boolean streamEnabled = false;
    private static boolean saveToFile = false;

    /**
     * Handshake with RecordThread: 0 while idle or starting, 1 once the input source is open, 2
     * after the loop ends; only stopRecord puts it back to 0.
     */
    private static int status = 0;

    public static int getBpsBase() {
        return bpsBase;
    }

    private static int bpsBase = 1;
    /**
     * Element 0 selects the native decode mode through getDecodeMode; the default {1, 0} gives
     * mode 0.
     */
    private static int[] decodeParams = new int[]{1, 0};
    /**
     * Set when the decoder returns 1; cleared by startRecord and after each
     * AudioTrackPlayer.playData call.
     */
    public static boolean frameReady = false;

    /**
     * Runs one chunk through the native decoder in the current mode; decoded bytes go into out and
     * their count into outlen[0].
     */
    public static int decodeFrame(short[] samps, int length, byte[] out, int[] outlen) {
        return NativeAudioDecode.decode_mode_proc(getDecodeMode(), samps, length, out, outlen);
    }

    public static void setBpsBase(int aBpsBase) {
        bpsBase = aBpsBase;
        Log.w(TAG, "setBpsBase " + aBpsBase);
    }

    private static String fileName = null;
    public static String fileNameSuffix;

    /**
     * Blocks the caller for up to about 10 s on each of two waits: first for a previous session to
     * return to status 0, then for the new thread to reach status 1. It returns after the second
     * wait even on timeout.
     */
    public static void startRecord(boolean bSaveToFile, boolean bStreamEnabled) {
        Log.i(TAG, "startRecord ");
        int iCountTry = 100;
        while (status != 0 && iCountTry > 0) {
            iCountTry--;
            Misc.Sleep(100);
            Log.e(TAG, "startRecord wait status " + status);
        }

        saveToFile = bSaveToFile;
        streamEnabled = bStreamEnabled;
        recording = true;
        frameReady = false;

        savedChunks.clear();
        prepareBuffers();
        releaseBuffers();

        {
            // The native library fills this 64-byte buffer with its version text, which is only
            // logged.
            byte[] verInfo = new byte[64];
            NativeAudioDecode.lib_ver(verInfo);
            Log.w(TAG, "lib ver:" + AudioFiles.bytesToString(verInfo));
        }


        // Reset before starting the thread so the following loop waits for the thread's own 1 and
        // not a leftover value.
        status = 0;
        recordThread = new RecordThread();
        recordThread.start();

        iCountTry = 100;
        while (status != 1 && iCountTry > 0) {
            iCountTry--;
            Misc.Sleep(100);
            Log.i(TAG, "startRecord wait status2 " + status);
        }

    }

    public static void prepareBuffers() {
    }

    public static void releaseBuffers() {
    }

    public static class RecordThread extends Thread {
        /**
         * Ten times the platform minimum. It is passed to AudioRecord as the buffer size and also
         * used as the number of shorts per read, so each read asks for that many samples.
         */
        public int bufferSize = 10 * AudioRecord.getMinBufferSize(
                getSampleRate(),
                getChannelConfig(),
                getAudioFormat()
        );

        // retries while the recorder stays uninitialized
        public AudioRecord createAudioRecord() {
            AudioRecord aAudioRecord = new AudioRecord(
                    audioSource,
                    getSampleRate(),
                    getChannelConfig(),
                    getAudioFormat(),
                    bufferSize);
            Log.i(TAG, "mAudioRecord.getState() " + aAudioRecord.getState());
            // Trace: tryCount starts at 10 and each pass decrements it, rebuilding the recorder
            // only while it is still above 0, so at most 9 rebuilds with 500 ms between. After
            // that the last, possibly uninitialized, recorder is returned.
            int tryCount = 10;
            while ((aAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) && tryCount > 0) {
                tryCount--;
                if (tryCount > 0) {
                    aAudioRecord.release();
                    aAudioRecord = null;
                    Misc.Sleep(500);
                    Log.e(TAG, "new AudioRecord  trycount=" + tryCount);
                    aAudioRecord = new AudioRecord(
                            audioSource,
                            getSampleRate(),
                            getChannelConfig(),
                            getAudioFormat(),
                            bufferSize);
                }
            }
            return aAudioRecord;
        }

        @Override
        public void run() {
            // Every failure inside is caught by the Throwable handler below, so setStatus(2) at
            // the end is always reached and stopRecord's wait can finish.
            try {
                setStatus(0);
                if (getFileName() != null) {
                    //set default
                    getDecodeParams()[0] = 3;
                    assignBpsBase(1);
                }
                int devBuffSize = bufferSize;
                // Must run after the mode and bps are final, since the native decoder is
                // initialised with both values here.
                initDecodeMode();
                short[] inBuffer = new short[devBuffSize];
                AudioRecord aAudioRecord = null;
                FileInputStream ins = null;

                if (getFileName() == null) {
                    try {
                        aAudioRecord = createAudioRecord();
                        aAudioRecord.startRecording();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        if (aAudioRecord != null) {
                            aAudioRecord.release();
                            aAudioRecord = null;
                        }
                    }


                } else {
                    String szFullFileName = AudioFiles.getFilePath("audio", getFileName());
                    ins = new FileInputStream(szFullFileName);
                }
                // Marks the source as open; startRecord's second wait returns once it sees this.
                setStatus(1);

                while (isRecording()) {
                    int recordedSamples = 0;
                    if (getFileName() == null) {
                        recordedSamples = aAudioRecord.read(inBuffer, 0, devBuffSize);
                    } else {

                        // Each sample is two bytes, so the byte buffer is twice the sample count.
                        byte[] tempBuffer = new byte[devBuffSize * 2];
                        int si = ins.read(tempBuffer, 0, tempBuffer.length);
                        if (si == -1) {
                            break;
                        }
                        for (int i = 0; i < si; i += 2) {
                            // Little-endian: bytes 0x34 then 0x12 become the sample 0x1234. The
                            // low byte is masked so its sign does not spread into the high byte.
                            inBuffer[i / 2] = (short) (tempBuffer[i] & 0xFF | tempBuffer[i + 1] << 8);
                        }
                        recordedSamples = si / 2;
                    }


                    // read returns negative error codes or 0 when nothing arrived; those passes
                    // are skipped without touching the counters or queues.
                    if (recordedSamples <= 0) continue;
                    // inBuffer is reused on every read, so each chunk gets its own copy before it
                    // is stored in queues or lists.
                    short[] newChunk = new short[recordedSamples];
                    System.arraycopy(inBuffer, 0, newChunk, 0, recordedSamples);

                    sampleCount = sampleCount + recordedSamples;

                    if (isSavingToFile()) {
                        getSavedChunks().add(newChunk);
                    }

                    if (isStreaming()) {
                        sampleQueue.add(newChunk);
                        // Drops every queued chunk, not just the oldest, once more than 100 pile
                        // up.
                        if (sampleQueue.size() > 100) sampleQueue.clear();
                    }

                    processSamples(newChunk);
                }

                if (getFileName() == null) {
                    try {
                        // stop is only called on an initialized recorder, then the loop polls
                        // every 100 ms until it reports stopped, before release frees it.
                        if (aAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            aAudioRecord.stop();
                            // wait until the recorder has actually stopped
                            while (aAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                                Log.w(TAG, " wait ! AudioRecord.RECORDSTATE_STOPPED ");
                                Misc.Sleep(100);
                            }
                        } else {
                            Log.w(TAG, "stop mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED");
                        }
                        aAudioRecord.release();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ins.close();
                }


            } catch (Throwable t) {
                Log.e(TAG, t.toString());
            }
            setStatus(2);
        }

    }

    public static void setDecodeParams(int[] aDecodeParams) {
        // Keeps the caller's array by reference; later writes to it, including the one in
        // RecordThread.run, change the mode used.
        decodeParams = aDecodeParams;
    }


    public static void processSamples(short[] samps) {
        decodeAndQueue(samps);
    }


    public static int setStatus(int status) {
        AudioRecordHelper.status = status;
        return status;
    }


    private static void decodeAndQueue(short[] newChunk) {
        // Up to 4096 decoded bytes per chunk fit here; the decoder reports the actual count in
        // myOutLen[0].
        byte[] myOut = new byte[4096];
        int[] myOutLen = new int[]{0};
        int result = decodeFrame(newChunk, newChunk.length, myOut, myOutLen);
        if (result == 1) frameReady = true;
        if (myOutLen[0] > 0) {
            for (int i = 0; i < myOutLen[0]; i++) {
                pcmQueue.add(myOut[i]);
            }
            Log.d(TAG, "recv data1:" + myOutLen[0]);
        }
    }

    /**
     * A second call after recording stopped returns at once, because recording is already false.
     * Otherwise it waits up to about 30 s (100 × 300 ms) for the thread to report 2, then saves
     * any kept chunks and resets status so the next startRecord need not wait.
     */
    public static void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;

        int iCountTry = 100;
        while (status != 2 && iCountTry > 0) {
            iCountTry--;
            Misc.Sleep(300);
            Log.i(TAG, "stopRecord wait status " + status);
        }


        if (isSavingToFile()) {
            saveToFile();
            savedChunks.clear();
        }

        status = 0;
    }


    /**
     * Passes the current decode mode and bpsBase to the native decoder; run calls it once per
     * session before the read loop.
     */
    public static void initDecodeMode() {
        Log.w(TAG, "decodeModeInit " + getDecodeMode() + " " + bpsBase);
        NativeAudioDecode.decode_mode_init(getDecodeMode(), bpsBase);
    }

    public static int getSampleRate() {
        return sampleRate;
    }

    public static int getChannelConfig() {
        return channelConfig;
    }

    public static int getAudioFormat() {
        return audioFormat;
    }

    public static String getFileName() {
        return fileName;
    }

    public static int[] getDecodeParams() {
        return decodeParams;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static boolean isSavingToFile() {
        return saveToFile;
    }

    public static int assignBpsBase(int bps) {
        bpsBase = bps;
        return bpsBase;
    }

    public static ArrayList<short[]> getSavedChunks() {
        return savedChunks;
    }

    public static boolean isStreaming() {
        return streamEnabled;
    }

    /**
     * Stored values are one above the native mode: {1, 0} gives 0 and the file-input default 3
     * gives 2.
     */
    private static int getDecodeMode() {
        return decodeParams[0] - 1;
    }

    /**
     * Read only when createAudioRecord builds a recorder, so a change takes effect at the next
     * startRecord.
     */
    public static int audioSource = MediaRecorder.AudioSource.MIC;

    /**
     * Concatenates all kept chunks into one little-endian 16-bit byte array and writes it as a WAV
     * at the recording sample rate. nBytes actually counts samples, so the array is twice that
     * size: two chunks of 1000 samples give 4000 bytes.
     */
    private static void saveToFile() {
        int chunkCount = savedChunks.size();
        int nBytes = 0;
        for (int i = 0; i < chunkCount; i++) nBytes += savedChunks.get(i).length;
        byte[] bytes = new byte[nBytes * 2];
        if (chunkCount != savedChunks.size()) {
            Log.w(TAG, "save error");
        }
        int idx = 0;
        for (int i = 0; i < chunkCount; i++) {
            short[] samps = savedChunks.get(i);
            for (int j = 0; j < samps.length; j++) {
                short myShort = samps[j];
                // Sample 0x1234 is stored as 0x34 at idx and 0x12 at idx + 1.
                bytes[idx + 1] = (byte) ((myShort >> 8) & 0xFF);
                bytes[idx + 0] = (byte) (myShort & 0xFF);
                idx += 2;
            }
        }

        // The name is the current time as yyyyMMddHHmmss, a dash and fileNameSuffix, under the
        // "audio" folder.
        String szFullFileName = AudioFiles.getFilePath("audio", AudioFiles.formatDate("yyyyMMddHHmmss") + "-" + fileNameSuffix);
        AudioFiles.saveWav(szFullFileName, bytes, sampleRate);
    }
}
