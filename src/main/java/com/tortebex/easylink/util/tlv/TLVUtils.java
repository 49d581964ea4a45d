package com.tortebex.easylink.util.tlv;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.TLVObject;

import java.util.ArrayList;

/**
 * Tag-length-value coding of the terminal's data. EMV transaction tags follow BER (a first byte
 * whose low five bits are all set continues, and so does each later byte with its high bit set);
 * configuration items have two-byte tags. Lengths are BER: one byte below 0x80, else 0x81 or 0x82
 * followed by one or two length bytes.
 */
public class TLVUtils {

    /**
     * Splits data into its tags. Stops at the first item that runs past the end, keeping the ones
     * before it.
     */
    public static ArrayList<TLVDataObject> unpackTLVs(DataModel.DataType dataType, byte[] data) {
        ArrayList<TLVDataObject> list = new ArrayList<>();
        // Null data gives an empty list, not an exception.
        if (data == null) {
            return list;
        }
        int off = 0;
        while (off < data.length) {
            int tagLen;
            // Configuration tags are always two bytes; no continuation bits are read.
            if (dataType == DataModel.DataType.CONFIGURATION_DATA) {
                tagLen = 2;
            } else {
                tagLen = 1;
                // Low five bits all set means more tag bytes follow. For 9F 02, 0x9F & 0x1F is
                // 0x1F and 0x02 has no high bit, so the tag is two bytes.
                if ((data[off] & 0x1F) == 0x1F) {
                    while (off + tagLen < data.length && (data[off + tagLen] & 0x80) != 0) {
                        tagLen++;
                    }
                    // Counts the last tag byte, the first one without the high bit.
                    tagLen++;
                }
            }
            // At least one byte must follow the tag to hold the length, else parsing stops.
            if (off + tagLen >= data.length) {
                break;
            }
            byte[] tag = new byte[tagLen];
            System.arraycopy(data, off, tag, 0, tagLen);
            off += tagLen;

            // 0x81 and 0x82 announce one or two length bytes; any other byte is the length itself.
            int len = data[off] & 0xFF;
            off++;
            if (len == 0x81 || len == 0x82) {
                int count = len - 0x80;
                if (off + count > data.length) {
                    break;
                }
                len = 0;
                for (int i = 0; i < count; i++) {
                    // Big-endian: 82 01 2C gives 0x012C, which is 300.
                    len = (len << 8) | (data[off++] & 0xFF);
                }
            }
            // An item whose value runs past the end is dropped, and so is everything after it.
            if (off + len > data.length) {
                break;
            }
            byte[] value = new byte[len];
            System.arraycopy(data, off, value, 0, len);
            off += len;
            list.add(new TLVObject(dataType, tag, value));
        }
        return list;
    }

    /** The item as hex text: tag, BER length, value. */
    public static String packTLV(TLVDataObject tlv) {
        // A null value is written as length 00 with no value bytes.
        byte[] value = tlv.getValue() == null ? new byte[0] : tlv.getValue();
        return Convert.bcdToStr(tlv.getTag()) + Convert.bcdToStr(calcLengthLen(value.length))
                + Convert.bcdToStr(value);
    }

    /** The BER length bytes of a value of len bytes. */
    public static byte[] calcLengthLen(int len) {
        // For example 5 gives 05, 200 gives 81 C8 and 300 gives 82 01 2C. Above 0xFFFF only the
        // low two bytes of the length are kept.
        if (len < 0x80) {
            return new byte[]{(byte) len};
        } else if (len <= 0xFF) {
            return new byte[]{(byte) 0x81, (byte) len};
        } else {
            return new byte[]{(byte) 0x82, (byte) (len >> 8), (byte) len};
        }
    }
}
