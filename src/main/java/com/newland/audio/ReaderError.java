package com.newland.audio;

/** An error of the audio-jack link, with the code the reader config's onError receives. */
final class ReaderError {

    /**
     * The link's own errors use -10 to -12, apart from the byte codes fromCode names.
     */
    public static final ReaderError RECORDER_INIT_FAILED = new ReaderError(-10, "audio recorder could not start");
    public static final ReaderError RECORDER_READ_FAILED = new ReaderError(-11, "audio recorder read failed");
    public static final ReaderError TIMEOUT = new ReaderError(-12, "the reader did not answer in time");

    public int code;
    public final String message;

    public ReaderError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a reader's error byte stands for. */
    public static ReaderError fromCode(byte code) {
        // The byte is signed, so any other value keeps it as read: 0xF0 becomes code -16.
        switch (code) {
            case 1:
                return new ReaderError(1, "frame check failed");
            case 2:
                return new ReaderError(2, "unknown command");
            case 3:
                return new ReaderError(3, "swipe failed");
            case -5:
                return new ReaderError(-5, "KSN/密钥尚未设置");
            default:
                return new ReaderError(code, "reader error " + code);
        }
    }
}
