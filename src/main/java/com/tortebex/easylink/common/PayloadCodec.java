/*
 * Converts between byte payloads and model objects. parsePiccInfo fills a PiccCardInfo from a
 * card-info record, and the two build methods serialize key-check and key-loading parameters into
 * compact byte arrays.
 */
package com.tortebex.easylink.common;

import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.picc.PiccCardInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class PayloadCodec {
    /**
     * Layout: card type, serial length n, n serial bytes, CID, a 2-byte other length m, then m
     * other bytes. Each field is set only when the data reaches it, so a short record fills the
     * leading fields and leaves the rest untouched. Example: 01 04 aa bb cc dd 07 00 02 ee ff sets
     * type 1, a 4-byte serial, CID 7 and other {ee, ff}.
     */
    public static void parsePiccInfo(byte[] data, PiccCardInfo info) {
        int len;
        byte[] buffer;

        if (data.length > 0) {
            info.setCardType(data[0]);

            if (data.length > 1) {
                len = data[1] & 0xFF;
                if (data.length >= len + 2) {
                    buffer = new byte[len];
                    System.arraycopy(data, 2, buffer, 0, len);
                    info.setSerialInfo(buffer);

                    if (data.length > len + 2) {
                        info.setCid(data[len + 2]);

                        if (data.length >= len + 5) {
                            // Big-endian unsigned 2-byte length of the other info.
                            int otherLen = ((data[len + 3] & 0xFF) << 8) + (data[len + 4] & 0xFF);
                            Logger.logDebug("otherLen = " + otherLen);

                            if (otherLen <= data.length - (len + 5)) {
                                buffer = new byte[otherLen];
                                System.arraycopy(data, len + 5, buffer, 0, buffer.length);
                                info.setOther(buffer);
                            } else {
                                Logger.logError("otherLen exceeds data length");
                            }
                        }
                    }
                }
            }
        }
    }

    // CheckMode: 1 byte | checkValueLen: 1 byte | CheckValue: n bytes.
    public static byte[] buildKcvBuffer(KcvInfo info) {
        // The 1024-byte scratch buffer is trimmed by flip() and get(), so the result is 2 + n
        // bytes. A check value over 1022 bytes makes put throw BufferOverflowException.
        ByteBuffer sendBuffer = ByteBuffer.allocate(1024);
        sendBuffer.clear();
        sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sendBuffer.put(info.getCheckMode());
        sendBuffer.put((byte) (info.getCheckBuf().length));
        sendBuffer.put(info.getCheckBuf(), 0, info.getCheckBuf().length);
        sendBuffer.flip();
        byte[] data = new byte[sendBuffer.limit()];
        sendBuffer.get(data);

        return data;
    }

    /**
     * Output layout is source key type, source key index, destination key type, destination key
     * index, key length, then that many key-value bytes, for 5 + length bytes in all.
     */
    public static byte[] buildKeyBuffer(KeyInfo info) {
        ByteBuffer sendBuffer = ByteBuffer.allocate(1024);
        sendBuffer.clear();
        sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
        sendBuffer.put(info.getSrcKeyType());
        sendBuffer.put(info.getSrcKeyIndex());
        sendBuffer.put(info.getDstKeyType());
        sendBuffer.put(info.getDstKeyIndex());
        sendBuffer.put(info.getDstKeyLen());
        sendBuffer.put(info.getDstKeyValue(), 0, info.getDstKeyLen());
        sendBuffer.flip();
        byte[] data = new byte[sendBuffer.limit()];
        sendBuffer.get(data);

        return data;
    }
}
