/*
 * Runs data through a white-box AES lookup table read from app-private storage, and adds hex and
 * key-building helpers. loadTable deserializes the table. encrypt, decrypt and encryptBlocks each
 * build a cipher state, prepare it, apply the table and then read its bytes. The public encrypt
 * and decrypt give output only when the running process name matches a fixed value, and otherwise
 * return an empty array or string.
 */
package com.gardazo.august.common.wbaes;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 *@Description: 白盒算法
 */

public class WhiteBoxAesHelper {
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * Shared formatter whose pattern yields ten digits, from year down to hour; buildKeyBytes uses
     * it to pad a short key.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);


    /**
     * Chains 16-byte blocks in CBC style. The key acts as the first XOR value, and each block's
     * table output goes into ret and becomes the next XOR value.
     */
    private static byte[] encryptBlocks(WhiteBoxTable t, byte[] data, byte[] key) {
        byte[] ret, in, out;
        WbCipherState st;
        byte[] working = key.clone();

        // Pad length runs from 1 to 16. A 20-byte input gets 12 pad bytes, so loops is 2 and the
        // last block holds bytes 16..19 followed by 12 copies of fill.
        int fillSize = 16 - data.length % 16;

        int loops = data.length / 16 + 1;
        if (data.length % 16 == 0)
            ++loops;

        byte fill = WbCipherUtil.paddingBytes[fillSize - 1];
        ret = new byte[loops * 16];

        for (int i = 0; i < loops; ++i) {
            // 预处理 明文
            if (i == loops - 1) {
                in = new byte[16];
                for (int j = 0; j < 16; ++j) {
                    if (j < 16 - fillSize)
                        in[j] = data[i * 16 + j];
                    else
                        in[j] = fill;
                }
            } else
                in = Arrays.copyOfRange(data, i * 16, i * 16 + 16);

            out = WbCipherUtil.xor(in, working);
            st = new WbCipherState(out, true, false);
            st.prepare();
            t.apply(st);
            working = st.getOutputBytes();
            System.arraycopy(working, 0, ret, i * 16, 16);
        }

        return ret;
    }

    /**
     * 加密
     */
    public static byte[] encrypt(byte[] clear, WhiteBoxTable t, Context context) {
        // The whole clear array seeds one state, with no padding or splitting here, and its hex
        // form is printed before the process check.
        WbCipherState st = new WbCipherState(clear, true, false);

        st.prepare();
        t.apply(st);
        String res = toHexString(st.getStateBytes());
        System.out.println("encrypt result = " + res);

        if (!"com.gardazo.mpos".equals(context.getApplicationInfo().processName)) {
            return new byte[]{};
        } else {
            return st.getStateBytes();
        }
    }

    /**
     * Returns null when the file named aes-table-table cannot be opened or read, or when its class
     * cannot be found, because those failures are only printed.
     */
    public static WhiteBoxTable loadTable(Context context) {
        FileInputStream
                in;
        ObjectInputStream oin = null;
        WhiteBoxTable whiteBoxTable = null;
        try {
            in = context.openFileInput("aes-table" + "-table");
            try {
                oin = new ObjectInputStream(in);

                try {
                    whiteBoxTable = (WhiteBoxTable) oin.readObject();
                    Log.i("tt", "aes-table = " + whiteBoxTable.toString());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {

                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {

                    e.printStackTrace();
                }

            }
        } catch (IOException e) {

            e.printStackTrace();
        }
        return whiteBoxTable;
    }

    /**
     * 解密
     */
    public static String decrypt(byte[] decrypt, WhiteBoxTable t, Context context) {
        // Keeps only whole 16-byte rows, so a 20-byte input gives one row and its last four bytes
        // are ignored.
        byte[][] deArr = new byte[decrypt.length / 16][16];
        for (int i = 0; i < decrypt.length / 16; i++) {
            for (int j = 0; j < 16; j++) {
                deArr[i][j] = decrypt[i * 16 + j];
            }
        }

        if (!"com.gardazo.mpos".equals(context.getApplicationInfo().processName)) {
            return "";
        }

        String resStr = "";
        // Each row goes through the table on its own, with no chaining, and adds 32 hex characters
        // to the result.
        for (int i = 0; i < deArr.length; i++) {
            WbCipherState st = new WbCipherState(deArr[i], true, false);
            st.prepare();
            t.apply(st);
            String res = toHexString(st.getOutputBytes());
            System.out.println("decrypt result = " + res);
            resStr += toHexString(st.getOutputBytes());
        }

        return resStr;
    }

    /**
     * 创建一个16字节的KEY
     *
     * @return byte[]
     */
    private static byte[] buildKeyBytes(String secretKey, boolean withDate) {
        // A 16-character secret is used as its bytes, a longer one is cut to its first 16 bytes,
        // and a shorter one leaves zeros after it; a null secret leaves the new array unfilled.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        byte[] keyBytes = new byte[16];
        if (secretKey != null) {
            if (secretKey.length() == 16) {
                keyBytes = secretKey.getBytes();
            } else {
                keyBytes = new byte[16];
                if (secretKey.length() > 16) {
                    for (int i = 0; i < 16; i++) {
                        keyBytes[i] = secretKey.getBytes()[i];
                    }
                } else {
                    for (int i = 0; i < secretKey.length(); i++) {
                        keyBytes[i] = secretKey.getBytes()[i];
                    }
                    // The hour stamp is written backwards after the secret. For a 6-character
                    // secret, indices 6..9 get the stamp's last four characters, last one first,
                    // and 10..15 stay zero; a secret of ten or more characters adds nothing.
                    if (withDate) {
                        String str = String.valueOf(formatter.format(calendar.getTime()));
                        for (int i = 0; i < str.length() - secretKey.length(); i++) {
                            keyBytes[secretKey.length() + i] = str.getBytes()[str.length() - 1 - i];
                        }
                    }
                }
            }
        }

        return keyBytes;
    }





    /**
     * 字符串转换字节数组
     *
     * @return byte[]
     */
    public static byte[] toByteArray(String str) {
        // j walks the characters two at a time while i counts bytes, high digit first, so "0aff"
        // becomes 0x0a, 0xff; the method returns once j passes the end.
        str = str.toLowerCase();
        byte[] bytes = new byte[str.length() >> 1];
        int j = 0;
        for (int i = 0; i < str.length(); i++) {

            if (j > str.length() - 1) {
                return bytes;
            }
            bytes[i] = (byte) (((((byte) (Character.digit(str.charAt(j), 16) & 0xFF))) << 4) | ((byte) (Character.digit(str.charAt(j + 1), 16) & 0xFF)));
            j += 2;
        }

        return bytes;
    }

    /**
     * 字节数组转字符串
     *
     * @return String
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF drops sign extension, so byte -1 prints as ff, and a single digit
            // gets a leading zero, so 5 prints as 05.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toLowerCase();
    }
}
