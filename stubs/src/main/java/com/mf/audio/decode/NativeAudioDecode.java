package com.mf.audio.decode;

/**
 * Stand-in for the MF SDK's native audio-jack decoder (libmfaudio), which is not available here.
 * It decodes nothing (no frame from the headphone jack), reports its version as a stand-in and
 * draws no QR code, so createQRcode uses its zxing path.
 */
public class NativeAudioDecode {

    private static int mode = -1;

    public static int decode_mode_init(int decodeMode, int bpsBase) {
        mode = decodeMode;
        return 0;
    }

    /**
     * No samples are demodulated: outlen[0] is set to 0 and 0 is returned.
     */
    public static int decode_mode_proc(int decodeMode, short[] samples, int length, byte[] out, int[] outlen) {
        if (outlen != null && outlen.length > 0) {
            outlen[0] = 0;
        }
        return 0;
    }

    public static int lib_ver(byte[] out) {
        byte[] ver = ("stand-in decoder, mode " + mode).getBytes();
        int n = Math.min(ver.length, out.length - 1);
        System.arraycopy(ver, 0, out, 0, n);
        out[n] = 0;
        return n;
    }

    /**
     * Returns 0: no symbol generated.
     */
    public static int genqrcode(byte[] input, int length, int version, int level, int mask, byte[] out) {
        return 0;
    }
}
