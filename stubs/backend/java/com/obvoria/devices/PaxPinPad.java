// Stand-in device: a PAX PIN pad with an EMV card reader, reached over TCP by com.pax.mposapi.comm.CommLink.
package com.obvoria.devices;

import com.pax.mposapi.comm.CommCommand.PedCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A PIN pad on 127.0.0.1 speaking CommLink's framing (STX, command, length, data, LRC; replies add a
 * status code). It keeps the keys written to it, the EMV and contactless parameters loaded, and
 * one card that may be inserted or tapped; the card holder's PIN is what {@link #pin} says.
 * PIN blocks (ISO 9564 format 0), MACs, DES and KCVs are computed with the keys it holds; RSA
 * recovery uses the RSA keys written to it.
 */
public class PaxPinPad {

    /** Codes the pad answers with. */
    public static final int OK = 0;
    public static final int EMV_ICC_RESET = -1;
    public static final int EMV_TRANS_DENIED = -11;
    public static final int EMV_DATA_NOT_FOUND = -16;
    public static final int EMV_PARAM = -30;
    public static final int PED_NO_KEY = 2;
    public static final int PED_KCV_MISMATCH = 7;
    public static final int PED_NO_PIN = 9;
    public static final int CLSS_NO_CARD = 3;
    public static final int SERVICE_NOT_SUPPORTED = 0x1001;

    private final ServerSocket server;
    private final Map<Integer, byte[]> desKeys = new HashMap<>();
    private final Map<Integer, byte[][]> rsaKeys = new HashMap<>();
    private final Map<Integer, byte[]> params = new HashMap<>();
    private final Map<Integer, List<byte[]>> lists = new HashMap<>();
    private final Map<Integer, byte[]> transTags = new LinkedHashMap<>();

    /** Tags of the card (EMV tag number to value); empty when no card is there. */
    public final Map<Integer, byte[]> card = new LinkedHashMap<>();
    public boolean cardInserted;
    public boolean cardTapped;
    /** The PIN the card holder types; null when the holder cancels. */
    public String pin = "1234";
    /** Last online status given to completeTrans. */
    public int lastOnlineStatus = -1;

    public PaxPinPad() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::serve, "PaxPinPad");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void close() throws IOException {
        server.close();
    }

    /** Puts a card with the given PAN into the reader (track 2 and expiry made from it). */
    public void insertCard(String pan, String expiryYYMM) {
        card.clear();
        card.put(0x5A, hex(pan.length() % 2 == 0 ? pan : pan + "F"));
        card.put(0x5F24, hex(expiryYYMM + "31"));
        card.put(0x57, hex(pan + "D" + expiryYYMM + "2011000000000F"));
        // The ATC stays 0001 for every transaction in this stub, while a real EMV card increments
        // it with each one.
        card.put(0x9F36, hex("0001"));
        card.put(0x82, hex("3C00"));
        cardInserted = true;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                while (true) {
                    int stx = in.read();
                    if (stx < 0) {
                        break;
                    }
                    if (stx != 0x02) {
                        continue;
                    }
                    byte[] head = read(in, 4);
                    int cmd = ((head[0] & 0xFF) << 8) | (head[1] & 0xFF);
                    int len = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
                    byte[] body = read(in, len + 1);
                    byte[] data = Arrays.copyOf(body, len);
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    int code;
                    if ((byte) (lrc(head, 0, 4) ^ lrc(data, 0, len)) != body[len]) {
                        code = EMV_PARAM;
                    } else {
                        code = handle(cmd, data, reply);
                    }
                    out.write(frame(cmd, code, reply.toByteArray()));
                    out.flush();
                }
            } catch (IOException e) {
                // the host closed the link or the pad was closed
            }
        }
    }

    private int handle(int cmd, byte[] d, ByteArrayOutputStream r) throws IOException {
        try {
            switch (cmd) {
                case PedCommand.PED_GET_VER:
                case PedCommand.EMV_READ_VER_INFO:
                case PedCommand.CLSS_ENTRY_READ_VER_INFO:
                case PedCommand.CLSS_PBOC_READ_VER_INFO:
                    byte[] ver = "PAXPAD-1.0".getBytes();
                    r.write(ver.length);
                    r.write(ver);
                    return OK;
                case PedCommand.PED_WRITE_KEY:
                    return writeKey(d);
                case PedCommand.PED_GET_KCV: {
                    byte[] key = desKeys.get(keyId(d[1], d[0]));
                    if (key == null) {
                        return PED_NO_KEY;
                    }
                    r.write(d[2]);
                    r.write(kcv(key), 0, 3);
                    return OK;
                }
                case PedCommand.PED_MS_GET_PIN:
                    return pinBlock(d, r);
                case PedCommand.PED_MS_GET_MAC: {
                    byte[] key = keyAt(d[0]);
                    if (key == null) {
                        return PED_NO_KEY;
                    }
                    int len = ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                    r.write(mac(key, Arrays.copyOfRange(d, 3, 3 + len), d[3 + len]));
                    return OK;
                }
                case PedCommand.PED_MS_CALC_DES: {
                    byte[] key = keyAt(d[0]);
                    if (key == null) {
                        return PED_NO_KEY;
                    }
                    int len = ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                    byte[] out = des(key, Arrays.copyOfRange(d, 3, 3 + len), d[3 + len] == 1 ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
                    r.write(len >> 8);
                    r.write(len);
                    r.write(out);
                    return OK;
                }
                case PedCommand.PED_WRITE_RSA_KEY: {
                    int off = 1;
                    int modLen = ((d[off + 2] & 0xFF) << 8) | (d[off + 3] & 0xFF);
                    off += 4;
                    byte[] mod = Arrays.copyOfRange(d, off, off + modLen);
                    off += modLen;
                    byte[] exp = Arrays.copyOfRange(d, off + 1, off + 1 + d[off]);
                    off += 1 + d[off];
                    byte[] info = Arrays.copyOfRange(d, off + 1, off + 1 + d[off]);
                    rsaKeys.put((int) d[0], new byte[][]{mod, exp, info});
                    return OK;
                }
                case PedCommand.PED_RSA_RECOVER: {
                    byte[][] key = rsaKeys.get((int) d[0]);
                    if (key == null) {
                        return PED_NO_KEY;
                    }
                    byte[] in = Arrays.copyOfRange(d, 5, d.length);
                    byte[] m = new BigInteger(1, in).modPow(new BigInteger(1, key[1]), new BigInteger(1, key[0])).toByteArray();
                    byte[] out = new byte[in.length];
                    int n = Math.min(m.length, out.length);
                    System.arraycopy(m, m.length - n, out, out.length - n, n);
                    r.write(out);
                    r.write(Arrays.copyOf(key[2], 128));
                    return OK;
                }
                case PedCommand.EMV_SET_PARAM:
                case PedCommand.EMV_SET_MCK_PARAM:
                    params.put(cmd, d);
                    return OK;
                case PedCommand.EMV_GET_PARAM:
                case PedCommand.EMV_GET_MCK_PARAM: {
                    byte[] p = params.get(cmd == PedCommand.EMV_GET_PARAM ? PedCommand.EMV_SET_PARAM : PedCommand.EMV_SET_MCK_PARAM);
                    if (p == null) {
                        return EMV_DATA_NOT_FOUND;
                    }
                    r.write(p);
                    return OK;
                }
                case PedCommand.EMV_ADD_APP:
                case PedCommand.EMV_ADD_CAPK:
                    lists.computeIfAbsent(cmd, k -> new ArrayList<>()).add(d);
                    return OK;
                case PedCommand.EMV_GET_APP:
                case PedCommand.EMV_GET_CAPK: {
                    List<byte[]> list = lists.get(cmd == PedCommand.EMV_GET_APP ? PedCommand.EMV_ADD_APP : PedCommand.EMV_ADD_CAPK);
                    if (list == null || d[0] < 0 || d[0] >= list.size()) {
                        return EMV_DATA_NOT_FOUND;
                    }
                    r.write(list.get(d[0]));
                    return OK;
                }
                case PedCommand.EMV_DEL_ALL_APP:
                    lists.remove(PedCommand.EMV_ADD_APP);
                    return OK;
                case PedCommand.EMV_DEL_ALL_CAPK:
                    lists.remove(PedCommand.EMV_ADD_CAPK);
                    return OK;
                case PedCommand.EMV_INIT_TLV_DATA:
                    transTags.clear();
                    return OK;
                case PedCommand.EMV_SET_AMOUNT:
                    transTags.put(0x9F02, Arrays.copyOfRange(d, 0, 6));
                    transTags.put(0x9F03, Arrays.copyOfRange(d, 6, 12));
                    return OK;
                case PedCommand.EMV_START_TRANS:
                    if (!cardInserted) {
                        r.write(-1);
                        return EMV_ICC_RESET;
                    }
                    transTags.putAll(card);
                    // The cryptogram type is fixed at 0x80 (ARQC) here, so every card asks to go
                    // online. A real card chooses it in its GENERATE AC answer.
                    transTags.put(0x9F27, new byte[]{(byte) 0x80});
                    r.write(0);
                    return OK;
                // Card authentication succeeds whenever a card is inserted. This stub does no
                // offline data authentication, which a real EMV kernel performs with the CA public
                // keys loaded.
                case PedCommand.EMV_READ_APP_DATA:
                case PedCommand.EMV_CARD_AUTH:
                    return cardInserted ? OK : EMV_ICC_RESET;
                case PedCommand.EMV_PROC_TRANS: {
                    if (!cardInserted) {
                        return EMV_ICC_RESET;
                    }
                    // ARQC over amount, PAN and ATC under the card's key (here: the PAN itself)
                    byte[] arqcData = concat(transTags.getOrDefault(0x9F02, new byte[6]), card.get(0x5A), card.get(0x9F36));
                    transTags.put(0x9F26, mac(Arrays.copyOf(card.get(0x5A), 16), arqcData, (byte) 1));
                    return OK;
                }
                case PedCommand.EMV_COMPLETE_TRANS:
                    lastOnlineStatus = d[0];
                    // The pad decides here without asking the card: online status 0 gives a TC
                    // (0x40), anything else an AAC (0x00). In a real transaction the card decides
                    // in its second GENERATE AC.
                    if (d[0] == 0) {
                        transTags.put(0x9F27, new byte[]{0x40});
                        r.write(1);
                        return OK;
                    }
                    transTags.put(0x9F27, new byte[]{0x00});
                    r.write(0);
                    return EMV_TRANS_DENIED;
                case PedCommand.EMV_GET_TLV_DATA: {
                    int tag = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
                    byte[] value = transTags.get(tag);
                    if (value == null) {
                        return EMV_DATA_NOT_FOUND;
                    }
                    r.write(value);
                    return OK;
                }
                case PedCommand.EMV_SET_TLV_DATA: {
                    int tag = ((d[0] & 0xFF) << 8) | (d[1] & 0xFF);
                    transTags.put(tag, Arrays.copyOfRange(d, 6, d.length));
                    return OK;
                }
                case PedCommand.CLSS_INTEGRATE_TRANS_INIT:
                    transTags.clear();
                    transTags.put(0x9F02, Arrays.copyOfRange(d, 0, 4));
                    return OK;
                case PedCommand.CLSS_INTEGRATE_WAIT_CARD_STATUS:
                    if (!cardTapped) {
                        return CLSS_NO_CARD;
                    }
                    r.write(1);
                    return OK;
                case PedCommand.CLSS_INTEGRATE_TRANS_START:
                    if (!cardTapped) {
                        return CLSS_NO_CARD;
                    }
                    transTags.putAll(card);
                    // result 0, kernel 2 (MasterCard), CVM 1 (online PIN), path 1, online flag 1
                    r.write(new byte[]{0, 0, 0, 0, 2, 1, 1, 1});
                    return OK;
                case PedCommand.CLSS_INTEGRATE_GET_TLV: {
                    int tag = ((d[0] & 0xFF) << 24) | ((d[1] & 0xFF) << 16) | ((d[2] & 0xFF) << 8) | (d[3] & 0xFF);
                    byte[] value = transTags.get(tag);
                    if (value == null) {
                        return EMV_DATA_NOT_FOUND;
                    }
                    r.write(value);
                    return OK;
                }
                default:
                    if (isLoad(cmd)) {
                        lists.computeIfAbsent(cmd, k -> new ArrayList<>()).add(d);
                        return OK;
                    }
                    return SERVICE_NOT_SUPPORTED;
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            return EMV_PARAM;
        }
    }

    /** Parameter downloads the pad only stores. */
    private static boolean isLoad(int cmd) {
        return cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_APP || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_CAPK
                || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_AID_PARAM || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_READER_PARAM
                || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_MC_TERM_CONFIG || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_AID_PARAM
                || cmd == PedCommand.CLSS_INTEGRATE_DOWNLOAD_VISA_READER_PARAM || cmd == PedCommand.CLSS_INTEGRATE_SET_TLV
                || cmd == PedCommand.EMV_SET_TM_ECP_PARAM || cmd == PedCommand.EMV_ADD_ICC_TAG
                || cmd == PedCommand.EMV_ADD_REVOC_LIST || cmd == PedCommand.EMV_SET_CONFIG_FLAG;
    }

    private int writeKey(byte[] d) throws GeneralSecurityException {
        int srcType = d[0];
        int srcIdx = d[1];
        int dstLen = d[4];
        byte[] value = Arrays.copyOfRange(d, 5, 5 + dstLen);
        if (srcIdx != 0) {
            byte[] src = desKeys.get(keyId(srcType, srcIdx));
            if (src == null) {
                return PED_NO_KEY;
            }
            value = des(src, value, Cipher.DECRYPT_MODE);
        }
        int kcvLen = d[29 + 1];
        if (kcvLen > 0 && !Arrays.equals(Arrays.copyOf(kcv(value), kcvLen), Arrays.copyOfRange(d, 31, 31 + kcvLen))) {
            return PED_KCV_MISMATCH;
        }
        desKeys.put(keyId(d[2], d[3]), value);
        return OK;
    }

    private int pinBlock(byte[] d, ByteArrayOutputStream r) throws GeneralSecurityException, IOException {
        byte[] key = keyAt(d[0]);
        if (key == null) {
            return PED_NO_KEY;
        }
        if (pin == null) {
            return PED_NO_PIN;
        }
        int codeLen = d[1];
        int panLen = d[2 + codeLen];
        String pan = new String(d, 3 + codeLen, panLen);
        StringBuilder p = new StringBuilder("0" + pin.length() + pin);
        while (p.length() < 16) {
            p.append('F');
        }
        String digits = pan.replaceAll("[^0-9]", "");
        String panPart = "0000" + (digits.length() >= 13 ? digits.substring(digits.length() - 13, digits.length() - 1)
                : digits.length() == 12 ? digits : "000000000000");
        byte[] block = xor(hex(p.toString()), hex(panPart));
        r.write(des(key, block, Cipher.ENCRYPT_MODE));
        return OK;
    }

    /** The most recently written key with this index, whatever its type. */
    private byte[] keyAt(int index) {
        byte[] found = null;
        for (Map.Entry<Integer, byte[]> e : desKeys.entrySet()) {
            if ((e.getKey() & 0xFF) == (index & 0xFF)) {
                found = e.getValue();
            }
        }
        return found;
    }

    private static int keyId(int type, int index) {
        return ((type & 0xFF) << 8) | (index & 0xFF);
    }

    static byte[] des(byte[] key, byte[] data, int mode) throws GeneralSecurityException {
        byte[] k = key.length == 8 ? concat(key, key, key) : key.length == 16 ? concat(key, Arrays.copyOf(key, 8)) : key;
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k, "DESede"));
        return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
    }

    static byte[] kcv(byte[] key) throws GeneralSecurityException {
        return Arrays.copyOf(des(key, new byte[8], Cipher.ENCRYPT_MODE), 4);
    }

    /** Mode 0: XOR of all blocks, then encrypted; otherwise CBC-MAC. */
    static byte[] mac(byte[] key, byte[] data, byte mode) throws GeneralSecurityException {
        byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        byte[] acc = new byte[8];
        for (int i = 0; i < padded.length; i += 8) {
            acc = xor(acc, Arrays.copyOfRange(padded, i, i + 8));
            if (mode != 0) {
                acc = des(key, acc, Cipher.ENCRYPT_MODE);
            }
        }
        return mode == 0 ? des(key, acc, Cipher.ENCRYPT_MODE) : acc;
    }

    static byte[] frame(int cmd, int code, byte[] data) {
        byte[] f = new byte[1 + 8 + data.length + 1];
        f[0] = 0x02;
        f[1] = (byte) (cmd >> 8);
        f[2] = (byte) cmd;
        f[3] = (byte) (code >> 24);
        f[4] = (byte) (code >> 16);
        f[5] = (byte) (code >> 8);
        f[6] = (byte) code;
        f[7] = (byte) (data.length >> 8);
        f[8] = (byte) data.length;
        System.arraycopy(data, 0, f, 9, data.length);
        f[f.length - 1] = lrc(f, 1, f.length - 1);
        return f;
    }

    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int got = 0;
        while (got < n) {
            int k = in.read(b, got, n - got);
            if (k < 0) {
                throw new IOException("closed");
            }
            got += k;
        }
        return b;
    }

    static byte lrc(byte[] b, int from, int to) {
        byte x = 0;
        for (int i = from; i < to; i++) {
            x ^= b[i];
        }
        return x;
    }

    static byte[] xor(byte[] a, byte[] b) {
        byte[] o = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            o[i] = (byte) (a[i] ^ b[i]);
        }
        return o;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }

    public static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
