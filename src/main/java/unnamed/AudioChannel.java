/*
 * Runs a device link over the audio jack through a shared kernel object. open loads the
 * configuration and starts two worker threads. The player thread pulls encoded audio from the
 * kernel and plays it through an AudioTrack, and the recorder thread feeds microphone input to the
 * kernel decoder. write configures the device on first use, sends the data, and polls the kernel
 * status until it reports success. read then assembles one 'M'-headed frame from kernel strings.
 * The calls must run in the order open, write, read. close sets the abort and quit flags and joins
 * both workers.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.BassBoost;
import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.gardazo.xnpos.A01Kernel;
import com.gardazo.xnpos.PrinterDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

//音频方式获取数据

public class AudioChannel extends PrinterDevice {

    private final static boolean DEBUG = true;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static AudioChannel instance = null;
    private A01Kernel kernel = null;

    /**
     * Set by open and cleared by close, by a failed open, or by either worker on an exception.
     * open returns early while it is true.
     */
    private boolean opened = false;

    private AudioTrack audioTrack;
    private AudioRecord audioRecord;

    private Thread playThread = null;
    private Thread recordThread = null;

    /**
     * Set to true by stopRecorder/stopPlayer and reset to false just before each worker starts; the
     * worker loops poll them.
     */
    private boolean recordStopped = false;
    private boolean playStopped = false;


    /**
     * Becomes true when write sees status 3 or configDevice sees status 4. read returns an empty
     * array while it is false.
     */
    private boolean configured = false;
    /**
     * Set by the constructor and by each open. write runs configDevice while it is set and clears
     * it only when configuration succeeds.
     */
    private boolean needsConfig = false;

    /**
     * The same rate, mono channel and 16-bit PCM format are used for both playback and recording.
     */
    private final int sampleRate = 44100;
    private final int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    private int trackBufferSize;
    private int recordBufferSize;
    /**
     * Multiplier on the track's minimum buffer size. It defaults to 2 and is replaced by
     * PLAY_BUF_SIZE_COO in loadConfig.
     */
    private int playBufSize = 2;

    private BassBoost bassBoost = null;

    /**
     * Parameter block that configDevice sends with java_mobile_para_cfg, loaded from the audio
     * config table.
     */
    private byte[] paras = new byte[]{};
    /**
     * Polled by the wait loops in write and configDevice. close or a worker exception sets it so
     * that those loops return early.
     */
    private boolean abort = false;

    /**
     * These static accessors let the inner Runnable classes read and change fields of the
     * enclosing instance.
     */
    public static boolean isPlayStopped(AudioChannel audioChannel) {
        return audioChannel.playStopped;
    }

    public static A01Kernel getKernel(AudioChannel audioChannel) {
        return audioChannel.kernel;
    }

    public static void setAbort(AudioChannel audioChannel, boolean abort) {
        audioChannel.abort = abort;
    }

    public static void setOpened(AudioChannel audioChannel, boolean opened) {
        audioChannel.opened = opened;
    }


    public static void setPlayStopped(AudioChannel audioChannel, boolean playStopped) {
        audioChannel.playStopped = playStopped;
    }

    public static boolean isRecordStopped(AudioChannel audioChannel) {
        return audioChannel.recordStopped;
    }

    public static void setRecordStopped(AudioChannel audioChannel, boolean recordStopped) {
        audioChannel.recordStopped = recordStopped;
    }

    public static AudioChannel getInstance() {
        if (instance == null) {
            instance = new AudioChannel();
        }
        return instance;
    }

    public class AudioRecorder implements Runnable {
        private AudioRecord audioRecord;
        private int recBufSize;

        public AudioRecorder(AudioRecord record, int recBufSize) {
            audioRecord = record;
            this.recBufSize = recBufSize;
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

        @Override
        public void run() {
            try {
                audioRecord.startRecording();
                // Each pass asks for up to recBufSize bytes, ten times the record buffer, and
                // passes only the bytes actually read to the kernel decoder.
                while (!isRecordStopped(AudioChannel.this)) {

                    int inSamples = 0;
                    byte[] tmpBuf = new byte[recBufSize];

                    inSamples = audioRecord.read(tmpBuf, 0, recBufSize);
                    if (inSamples > 0) {
                        byte[] vdata = new byte[inSamples];
                        System.arraycopy(tmpBuf, 0, vdata, 0, inSamples);
                        getKernel(AudioChannel.this).java_mobile_decode_audio(vdata);
                    }
                }
                audioRecord.stop();
                audioRecord.release();
                if (DEBUG)
                    DebugLog.info("VposAudio: RecorderThread worker stopped");
            } catch (Exception e) {
                // A failure aborts the write wait, asks read to quit, marks the channel closed and
                // sets the state to false.
                e.printStackTrace();
                DebugLog.info("VposAudio: RecorderThread Exception");
                setAbort(AudioChannel.this, true);
                setNeedQuit(true);
                AudioChannel.setOpened(AudioChannel.this,false);
                setState(false);
            }
            audioRecord = null;
        }
    }

    public class AudioPlayer implements Runnable {

        private AudioTrack audioTrack;


        public AudioPlayer(AudioTrack track) {
            audioTrack = track;
        }

        @Override
        public void run() {

            try {

                // Playback runs only when the kernel has data. Each chunk starts the track, writes
                // the data, waits 100 ms so the audio can drain, and stops the track again.
                while (!isPlayStopped(AudioChannel.this)) {

                    byte[] buffer = getKernel(AudioChannel.this).java_mobile_pull_audio_data();

                    if (buffer != null && buffer.length > 0) {


                        DebugLog.debug("play audio len = " + buffer.length);

                        audioTrack.play();
                        int rc = audioTrack.write(buffer, 0, buffer.length);

                        // A short write is only logged. The chunk is not resent.
                        if (rc != buffer.length) {
                            DebugLog.debug("[VposAudio] audio play error: " + rc);
                        }


                        Thread.sleep(100);
                        audioTrack.stop();


                    }


                }

                audioTrack.release();
                if (DEBUG)
                    DebugLog.info("VposAudio: PlayAudioThread worker stopped");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.info("VposAudio: PlayAudioThread Exception");
                setAbort(AudioChannel.this, true);
                setNeedQuit(true);
                AudioChannel.setOpened(AudioChannel.this,false);
                setState(false);
            }

            audioTrack = null;
        }

    }

    /**
     * needsConfig starts true so that the first write runs configDevice.
     */
    private AudioChannel() {
        kernel = A01Kernel.getInstance();
        needsConfig = true;
    }

    /**
     * The buffer is the platform minimum, raised to at least 4096 bytes. For example, a minimum of
     * 3528 becomes 4096, and the worker then reads up to 40960 bytes per call.
     */
    private void startRecorder(int sampleRateInHz, int channelConfig, int audioFormat) {

        recordBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat);
        if (DEBUG)
            DebugLog.info("startRecorder recBufSize=" + Integer.toString(recordBufferSize));

        if (recordBufferSize < 4096)
            recordBufferSize = 4096;

        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz,
                channelConfig, audioFormat, recordBufferSize);
        AudioRecorder recorder = new AudioRecorder(audioRecord, recordBufferSize * 10);
        recordThread = new Thread(recorder);
        // Clearing the flag before start keeps a new worker from leaving at once after an earlier
        // stopRecorder.
        recordStopped = false;
        recordThread.start();

    }

    /**
     * The track buffer is the minimum size times playBufSize. When audioControl is set by the
     * config, a BassBoost at strength 0 is attached to the track's session.
     */
    private void startTrack(int sampleRateInHz, int channelConfig,
                            int audioFormat, float max) {
        int playMode = AudioTrack.MODE_STREAM;

        trackBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz,
                channelConfig, audioFormat, trackBufferSize * playBufSize, playMode);

        if (audioControl) {
            DebugLog.info("----------------audio control is working now!----------------");
            int audioSessionId = audioTrack.getAudioSessionId();
            bassBoost = new BassBoost(0, audioSessionId);
            bassBoost.setStrength((short) 0);
            bassBoost.setEnabled(true);
        }

        AudioPlayer player = new AudioPlayer(audioTrack);
        playThread = new Thread(player);
        playStopped = false;
        playThread.start();

    }

    /**
     * Setting the flag and then interrupting and joining waits for the worker to leave its loop.
     * The worker stops and releases the AudioRecord itself on a normal exit.
     */
    private void stopRecorder() {
        recordStopped = true;

        if (recordThread != null) {
            try {
                recordThread.interrupt();
                recordThread.join();
                recordThread = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        audioRecord = null;
    }

    /**
     * Like stopRecorder, this joins the player worker, which releases the track. The BassBoost is
     * released here.
     */
    private void stopPlayer() {
        playStopped = true;
        if (playThread != null) {
            try {
                playThread.interrupt();
                playThread.join();
                playThread = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (bassBoost != null) {
            bassBoost.release();

        }

        audioTrack = null;
    }

    @Override
    public void write(byte[] data) {
        DebugLog.debug("Write: " + ByteUtils.toHexString(data));

        // The state is false while sending and becomes true only when status 3 arrives.
        setState(false);
        DebugLog.info("VposAudio: write>>>>>>>>>>>>>>>>");
        try {

            if (needsConfig) {
                if (configDevice()) {
                    needsConfig = false;
                } else {
                    configured = false;
                    return;
                }
            }


            int status = 0;

            configured = false;
            abort = false;

            // The kernel is reinitialised before each send.
            kernel.java_mobile_init();

            kernel.java_mobile_send_data(data);

            // Retry budget: each eleventh poll without status 3 (about 1.1 s) uses up one of 6
            // tries. The first five timeouts call java_mobile_continue_send_data. The sixth leaves
            // error_time at 0, and the next pass breaks with configured still false.
            int timeOut = 0;
            int error_time = 6;

            do {

                if (error_time == 0) {
                    break;
                }

                // An abort returns with configured false, so a following read gives an empty
                // array.
                if (abort) {
                    return;
                }


                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The string is fetched and discarded before each status pull.
                kernel.java_mobile_get_string();

                status = kernel.java_mobile_pull_status();

                if (status == 3) {
                    DebugLog.debug("VposAudio: write state = " + status);
                    configured = true;
                    setState(true);
                    break;
                } else {

                    if (timeOut == 10) {
                        DebugLog.debug("VposAudio: write error time out");
                        error_time--;
                        timeOut = 0;

                        if (error_time != 0) {
                            DebugLog.debug("VposAudio: write java_mobile_continue_send_data ");
                            kernel.java_mobile_continue_send_data();
                        }
                    } else {
                        timeOut++;
                    }

                }


            } while (true);


        } catch (Exception ex) {
            DebugLog.info("VposAudio: write Exception");
            configured = false;
        }

    }

    @Override
    public byte[] read() {
        try {

            // Nothing is read unless the last write reached status 3.
            if (!configured) {
                DebugLog.info("VposAudio: write error");
                return new byte[]{};
            }

            // Up to 2048 bytes are gathered in backData, and datas holds the three-byte header.
            byte[] datas = new byte[3], backData = new byte[2048];
            int expectlen = 0;
            int postion = 0;

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            DebugLog.info("VposAudio: read >>>>" + isNeedQuit());

            // Each poll waits 500 ms. An empty result calls java_mobile_conntinue_receive, and the
            // loop ends only on the quit flag or a complete frame.
            kernel.java_mobile_init_receive();


            do {

                if (isNeedQuit()) {
                    DebugLog.info("VposAudio: read is need Quit");
                    break;
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                byte[] res = kernel.java_mobile_get_string();
                if (res != null && res.length > 0) {
                    int reslen = res.length;
                    // If the gathered bytes would pass 2048, arraycopy throws, and the catch makes
                    // read return an empty array.
                    System.arraycopy(res, 0, backData, postion, reslen);
                    postion += reslen;
                } else {
                    kernel.java_mobile_conntinue_receive();
                }
                // Once more than 3 bytes have arrived and the first byte is 'M', bytes 1 and 2
                // give the length high byte first, with byte 2 taken as unsigned. The frame is 1 +
                // len + 3 bytes. For example, header 'M', 0x01, 0x90 gives len 256 + 144 = 400 and
                // expectlen 404.
                if (postion > 3) {
                    if (backData[0] == 'M') {
                        DebugLog.info("backlen = " + postion);
                        System.arraycopy(backData, 0, datas, 0, 3);
                        int templen = datas[2];
                        templen = templen < 0 ? templen + 256 : templen;
                        int len = datas[1] * 256 + templen;
                        DebugLog.info("len = " + len);
                        expectlen = (1 + len + 3);
                    }


                }

                // Only the first expectlen bytes are returned. Any extra bytes gathered in the
                // same poll are dropped.
                if (expectlen != 0) {
                    if (postion >= expectlen) {
                        byte[] backDatas = new byte[expectlen];
                        System.arraycopy(backData, 0, backDatas, 0, expectlen);
                        return backDatas;
                    }

                }


            } while (true);


        } catch (Exception ex) {
            DebugLog.info("VposAudio: read Exception");
        }
        return new byte[]{};
    }

    @Override
    public boolean open() {
        // The config is reloaded on every call, even when the channel is already open.
        loadConfig();
        if (opened)
            return true;

        kernel.java_mobile_init();
        opened = true;
        configured = false;
        needsConfig = true;

        DebugLog.info("VposAudio: open");
        try {

            // The player starts before the recorder. If either start throws, both are stopped and
            // opened is reset.
            startTrack(sampleRate, channelConfig, audioFormat, 0.9f);
            startRecorder(sampleRate, channelConfig, audioFormat);
            return true;

        } catch (Exception ex) {
            DebugLog.info("VposAudio: open Exception");
            ex.printStackTrace();
            stopRecorder();
            stopPlayer();
            opened = false;
            return false;
        }

    }

    /**
     * Uses the same polling scheme as write, but with 3 tries and status 4 as success. paras is
     * resent on each timeout except the last. An abort or an exhausted budget returns false.
     */
    private boolean configDevice() {

        DebugLog.info("VposAudio: config>>>>>>>>>>>>>>>>>>>s");

        int status = 0;

        configured = false;
        abort = false;
        try {

            kernel.java_mobile_init();
            kernel.java_mobile_para_cfg(paras);


            int timeOut = 0;
            int error_time = 3;

            do {

                if (error_time == 0) {
                    return false;
                }

                if (abort) {
                    return false;
                }


                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                kernel.java_mobile_get_string();

                status = kernel.java_mobile_pull_status();

                if (status == 4) {
                    DebugLog.info("VposAudio: config state = " + status);
                    configured = true;
                    break;
                } else {

                    if (timeOut == 10) {
                        DebugLog.info("VposAudio: config error time out");
                        error_time--;
                        timeOut = 0;

                        if (error_time != 0) {
                            DebugLog.info("VposAudio: config java_mobile_continue_send_data ");
                            kernel.java_mobile_para_cfg(paras);
                        }
                    } else {
                        timeOut++;
                    }

                }


            } while (true);


        } catch (Exception ex) {

        }

        return configured;
    }

    @Override
    public void close() {
        DebugLog.info("VposAudio: close");
        // The abort and quit flags are set first so that waiting write and read loops exit before
        // the workers are joined.
        abort = true;
        setNeedQuit(true);
        stopRecorder();
        stopPlayer();
        opened = false;
        setState(false);
    }

    @Override
    public boolean isOpen() {
        return opened;
    }

    @Override
    public void reset() {

    }

    @Override
    public void writeString(String data) {

    }

    @Override
    public String readString() {
        return null;
    }

    // load the audio parameters from the device configuration table
    private void loadConfig() {
        // Values are cast without checks, so a missing key or a wrong type throws from open before
        // any thread starts.
        Hashtable<String, Object> configMap = DeviceInfo2.getAudioConfig();

        playBufSize = (int) configMap.get("PLAY_BUF_SIZE_COO");
        int index = (int) configMap.get("audio_decode_config_index");
        int positive = (int) configMap.get("positive");
        int negatvie = (int) configMap.get("negatvie");
        audioControl = (boolean) configMap.get("audioControl");
        paras = (byte[]) configMap.get("paras");

        DebugLog.debug("PLAY_BUF_SIZE_COO=" + playBufSize + ", positive=" + positive + ", negatvie=" + negatvie + ", audioControl=" + audioControl);
        DebugLog.debug("paras[" + index + "]: " + ByteUtils.toHexString(paras));

        // The two thresholds from the table are passed to the kernel decoder.
        kernel.java_set_jump_threshold_positive(positive, negatvie);

    }


//----------------------------------------------------------------------------------------------------

    private void saveToSdCard(byte[] buffer, String filename) {
        // Appends the buffer to the named file under /sdcard/ and creates the directory and file
        // when they are absent. If external storage is not mounted, it only logs.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            String strDirectory = "/sdcard/";
            String strFilePath = strDirectory + filename;

            Date now = new Date();
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String TimeStr = myFmt.format(now);

            try {
                File direc = new File(strDirectory);
                File file = new File(strFilePath);
                if (!direc.exists()) {
                    Log.i("voicemodem", "Create the path:" + strDirectory);
                    direc.mkdir();
                }
                if (!file.exists()) {
                    Log.i("voicemodem", "Create the file:" + filename);
                    file.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(file, true);
                fOut.write(buffer);
                // Close the streams
                fOut.close();
            } catch (Exception e) {
                Log.e("voicemodem", "Error on writeFilToSD.");
                e.printStackTrace();
            }
        } else {
            Log.i("voicemodem", "SD card is not avaiable/writeable right now.");
        }
    }

    private void saveEncodedToSd(byte[] buffer) {
        // Appends the buffer to one fixed file in the external storage directory, with the same
        // mount check and creation steps as saveToSdCard.
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            String strDirectory = Environment.getExternalStorageDirectory() + "/";
            String strFilePath = strDirectory + "VoiceModem_fskencoded_";

            Date now = new Date();
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String TimeStr = myFmt.format(now);

            try {
                File direc = new File(strDirectory);
                File file = new File(strFilePath);
                if (!direc.exists()) {
                    Log.i("voicemodem", "Create the path:" + strDirectory);
                    direc.mkdir();
                }
                if (!file.exists()) {
                    Log.i("voicemodem", "Create the file:" + "VoiceModem_fskencoded_");
                    file.createNewFile();
                }
                FileOutputStream fOut = new FileOutputStream(file, true);
                fOut.write(buffer);
                // Close the streams
                fOut.close();
            } catch (Exception e) {
                Log.e("voicemodem", "Error on writeFilToSD.");
                e.printStackTrace();
            }
        } else {
            Log.i("voicemodem", "SD card is not avaiable/writeable right now.");
        }
    }
}
