/*
 * Bridges the CommChannel calls onto the audio-jack transport held in static fields of
 * AudioTrackPlayer and AudioRecordHelper, so every instance of this class shares one audio link.
 * Outgoing bytes are handed to AudioTrackPlayer for playback. Incoming bytes are drained one at a
 * time from AudioRecordHelper's shared PCM queue. open turns the connect string into key/value
 * settings, copies them into the helpers' static fields, starts recording and only then powers the
 * playback side.
 */
package com.mf.mpos.message.comm;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.mf.mpos.pub.ModelConnectInfo;

import java.util.Map;

public class AudioComm implements CommChannel {
    private String tag = "CommAudio";

    public static Map<String, String> parseConnectInfo(String connInfo) {
        return ModelConnectInfo.connectparse(connInfo);
    }

    /**
     * Fills the first two decode flags with the defaults 1 and 0, and sets the second flag to 1
     * for one specific Build.MODEL value. The third slot stays 0. open may still override the
     * first two through dflag0 and dflag1.
     */
    private void setDeviceFlags(int[] deviceFlags) {
        String model = Build.MODEL;
        deviceFlags[0] = 1;
        deviceFlags[1] = 0;
        if ("HUAWEI G750-T01".equals(model)) {
            deviceFlags[0] = 1;
            deviceFlags[1] = 1;
        }
    }

    @Override
    public int writeData(byte[] buf, int offset, int count) {
        // Clears the recorder's frame flag before sending, then copies just the requested slice so
        // the player gets an array of exactly count bytes. The full count is reported as written.
        com.mf.mpos.audio.AudioRecordHelper.frameReady = false;
        byte[] mBuffer = new byte[count];
        for (int i = 0; i < count; ++i) {
            mBuffer[i] = buf[offset + i];
        }
        com.mf.mpos.audio.AudioTrackPlayer.playData(mBuffer);
        return count;
    }

    @Override
    public void close() {
        com.mf.mpos.audio.AudioRecordHelper.stopRecord();
        com.mf.mpos.audio.AudioTrackPlayer.poweredOn = false;
    }

    @Override
    public void attach(Context context) {
        com.mf.mpos.audio.AudioTrackPlayer.initialize(context);
    }

    @Override
    public int available() {
        return com.mf.mpos.audio.AudioRecordHelper.pcmQueue.size();
    }

    @Override
    public int readData(byte[] buf, int offset, int count) {
        int bytesRead = 0;
        // Never blocks: it stops at count bytes or when the queue runs dry, and returns 0 on an
        // empty queue. Each queued element is narrowed to a byte.
        while (bytesRead < count && !com.mf.mpos.audio.AudioRecordHelper.pcmQueue.isEmpty()) {
            buf[bytesRead + offset] = com.mf.mpos.audio.AudioRecordHelper.pcmQueue
                    .poll().byteValue();
            ++bytesRead;
        }
        return bytesRead;
    }

    @Override
    public boolean open(String address) {
        // An already powered link counts as open, so none of the connect-string settings below are
        // applied again.
        if (com.mf.mpos.audio.AudioTrackPlayer.isPoweredOn()) {
            Log.w(tag, "connect    MfAudioTrack.isconnect()");
            return true;
        }
        int deviceFlagsLength = 3;
        int[] deviceFlags = new int[deviceFlagsLength];
        boolean writeToFile = false;
        int bpsBase = 0;

        // set values from the parsed connect info
        Map<String, String> values = parseConnectInfo(address);
        if (values.containsKey("audiosave")) {
            writeToFile = values.get("audiosave").equals("1");
            if (writeToFile) {
                int[] bytes = ModelConnectInfo.AddressToValue(address);
                String macValue = "";
                for (int i = 0; i < bytes.length; i++) {
                    if (i != 0)
                        macValue += "-";
                    macValue += bytes[i];
                }
            }
        }
        // Only 0 and 1 are accepted here; any other number falls back to 0, so "2" gives 0. A
        // non-numeric value makes parseInt throw NumberFormatException, as it does for every
        // numeric key below.
        if (values.containsKey("setBpsBase"))
            if ((bpsBase = Integer.parseInt(values.get("setBpsBase"))) < 0
                    || bpsBase > 1)
                bpsBase = 0;
        if (values.containsKey("sendleading"))
            com.mf.mpos.audio.AudioTrackPlayer.preambleBits = Integer.parseInt(values
                    .get("sendleading"));
        if (values.containsKey("sendleading2"))
            com.mf.mpos.audio.AudioTrackPlayer.postambleBits = Integer.parseInt(values
                    .get("sendleading2"));
        if (values.containsKey("nMaxVolume"))
            com.mf.mpos.audio.AudioTrackPlayer.volumePercent = Integer.parseInt(values
                    .get("nMaxVolume"));
        // chunkSize and powerOnMode reset to 0 when their keys are absent. preambleBits,
        // postambleBits and volumePercent instead keep whatever an earlier open set.
        if (values.containsKey("nsendpacksize"))
            com.mf.mpos.audio.AudioTrackPlayer.chunkSize = Integer.parseInt(values
                    .get("nsendpacksize"));
        else
            com.mf.mpos.audio.AudioTrackPlayer.chunkSize = 0;
        // The model defaults are applied before the dflag keys are read, so explicit values in the
        // connect string win.
        setDeviceFlags(deviceFlags);
        if (values.containsKey("dflag0"))
            deviceFlags[0] = Integer.parseInt(values.get("dflag0"));
        if (values.containsKey("dflag1"))
            deviceFlags[1] = Integer.parseInt(values.get("dflag1"));
        // microphone source, MIC unless given
        com.mf.mpos.audio.AudioRecordHelper.audioSource = values.containsKey("audioSource") ? Integer
                .parseInt(values.get("audioSource"))
                : MediaRecorder.AudioSource.MIC;
        if (values.containsKey("sendmode"))
            com.mf.mpos.audio.AudioTrackPlayer.powerOnMode = Integer.parseInt(values
                    .get("sendmode"));
        else
            com.mf.mpos.audio.AudioTrackPlayer.powerOnMode = 0;
        // The decoder flags and rate base are set before recording starts, and recording starts
        // before the player is powered on.
        com.mf.mpos.audio.AudioRecordHelper.setDecodeParams(deviceFlags);
        com.mf.mpos.audio.AudioRecordHelper.setBpsBase(bpsBase);
        com.mf.mpos.audio.AudioRecordHelper.startRecord(writeToFile, false);

        com.mf.mpos.audio.AudioTrackPlayer.powerOn();
        // Gives powerOn 100 ms before its state is read for the return value; an interrupt only
        // shortens the wait.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return com.mf.mpos.audio.AudioTrackPlayer.isPoweredOn();
    }

    @Override
    public void flush() {
        // Besides closing, also unregisters the player's receiver on the UI thread.
        close();
        com.mf.mpos.audio.AudioTrackPlayer.unregisterReceiverOnUiThread();
    }

    @Override
    public boolean isOpen() {
        return com.mf.mpos.audio.AudioTrackPlayer.isPoweredOn();
    }

    @Override
    public void clearQueue() {
        // Drains the queue in 1024-byte scratch reads until available reports 0; the bytes are
        // discarded.
        while (available() > 0) {
            readData(new byte[1024], 0, 1024);
        }
    }
}
