/*
 * Decodes BER-TLV data supplied as hex strings. parse clears a shared static list and runs
 * parseRecursive over the bytes. parseRecursive walks each tag and length header, steps into
 * constructed values and adds only primitive elements, then parse copies the list. Because that
 * list is shared, parse is synchronized. parseHexFlat reads headers only, findByTag searches a
 * result list, and isWellFormed checks the first element.
 */
package com.gardazo.xpos.utils;

import java.util.ArrayList;
import java.util.List;

public class TlvParser {


    /**
     * Shared static list that parse clears and parseRecursive fills; parse is synchronized and
     * returns a copy of it.
     */
    private static ArrayList<Tlv> entries;

    static {
        entries = new ArrayList<>();
    }

    // Constructed entries are not stored themselves; their primitive children are added to the shared list.
    private static List<Tlv> parseRecursive(byte[] bs) {

        int size = 0;
        boolean isConstructed;
        byte[] tagBytes;
        byte[] lengthBytes;
        byte[] valueBytes;

        while (size < bs.length) {
            byte b = bs[size];
            // Bit 0x20 of the first tag byte marks a constructed element whose value holds nested
            // elements.
            isConstructed = (b & (byte) 0x20) == (byte) 0x20;
            // When the low five bits are all set, the tag continues while each next byte has bit
            // 0x80 set; for 9F 06, the byte 06 ends the loop at once and tagLength = (size+1) -
            // size + 1 = 2.
            if ((b & (byte) 0x1F) == (byte) 0x1F) {
                int i = size + 1;
                while ((bs[i] & (byte) 0x80) == ((byte) 0x80)) {
                    i++;
                }
                int tagLength = i - size + 1;
                tagBytes = new byte[tagLength];
                System.arraycopy(bs, size, tagBytes, 0, tagLength);
                size += tagLength;
            } else {
                tagBytes = new byte[]{b};
                size++;
                // A single zero tag byte ends the walk, and any bytes after it are ignored.
                if (b == 0) {
                    break;
                }
            }

            b = bs[size];
            // In long form, the low seven bits give the number of length bytes that follow, and
            // lengthBytes keeps the prefix too; for 82 01 B0, lengthLength is 3 and readLength
            // gives 0x01B0 = 432.
            if ((b & (byte) 0x80) == ((byte) 0x80)) {
                int lengthLength = (b & (byte) 0x7F) + 1;
                lengthBytes = new byte[lengthLength];
                System.arraycopy(bs, size, lengthBytes, 0, lengthLength);
                size += lengthLength;
            } else {
                lengthBytes = new byte[]{b};
                size++;
            }

            int valueLength = readLength(lengthBytes);
            // Long-form lengths of four or more bytes can wrap to a negative int; the exception
            // ends the walk, and parse then returns whatever was collected before it.
            if (valueLength < 0 || valueLength > bs.length - size) {
                throw new IndexOutOfBoundsException("TLV value length " + valueLength + " exceeds remaining " + (bs.length - size));
            }
            valueBytes = new byte[valueLength];
            System.arraycopy(bs, size, valueBytes, 0, valueLength);
            size += valueLength;
            if (isConstructed) {
                // The return value is ignored because the call appends to the same shared list, so
                // nesting is flattened and every stored entry has constructed set to false.
                parseRecursive(valueBytes);
            } else {
                Tlv tlv = new Tlv();
                tlv.tag = toHex(tagBytes);
                // length holds the raw length header in hex, including any long-form prefix such
                // as "8201b0", not the decoded count.
                tlv.length = toHex(lengthBytes);
                tlv.value = toHex(valueBytes);
                tlv.constructed = isConstructed;
                entries.add(tlv);
            }

        }
        // Returns the shared list itself, not a copy; parse copies it before handing it out.
        return entries;
    }


    // Reads tag and length headers only, without consuming the values.
    private static List<Tlv> parseFlat(byte[] bs) {

        int pos = 0;
        ArrayList<Tlv> arrayList = new ArrayList<Tlv>();
        while (pos < bs.length) {
            byte[] tagBytes;
            byte[] lengthBytes;
            byte b = bs[pos];
            boolean isConstructed = (b & 32) == 32;
            if ((b & 31) == 31) {
                int i = pos + 1;
                while ((bs[i] & -128) == -128) {
                    ++i;
                }
                tagBytes = new byte[i - pos + 1];
                System.arraycopy(bs, pos, tagBytes, 0, tagBytes.length);
                pos += tagBytes.length;
            } else {
                tagBytes = new byte[]{b};
                ++pos;
                if (b == 0) break;
            }
            // pos never moves past a value, so tag-length pairs are read back to back; for 9F 02
            // 06 9A 03 this gives tag 9f02 with length 06, then 9a with length 03.
            b = bs[pos];
            if ((b & -128) == -128) {
                lengthBytes = new byte[(b & 127) + 1];
                System.arraycopy(bs, pos, lengthBytes, 0, lengthBytes.length);
                pos += lengthBytes.length;
            } else {
                lengthBytes = new byte[]{b};
                ++pos;
            }
            Tlv tlv = new Tlv();
            tlv.tag = TlvParser.toHex(tagBytes);
            tlv.length = TlvParser.toHex(lengthBytes);
            tlv.constructed = isConstructed;
            arrayList.add(tlv);
        }
        return arrayList;
    }

    /**
     * Short form returns the byte itself; long form builds a big-endian value from the following
     * bytes, so 81 C8 gives 200.
     */
    private static int readLength(byte[] bs) {
        byte b = bs[0];
        int value = 0;
        if ((b & -128) == -128) {
            b = (byte) (b & 127);
            for (int i = 1; i < b + 1; ++i) {
                value = value << 8 | bs[i] & 255;
            }
            return value;
        }
        return b & 255;
    }

    /**
     * Matches tags case-insensitively and searches depth-first, so the first match in list order
     * wins; returns null if no tag matches.
     */
    public static Tlv findByTag(List<Tlv> list, String tag) {
        for (int i = 0; i < list.size(); i++) {
            Tlv tlv = list.get(i);
            if (tlv.tag.equalsIgnoreCase(tag)) {
                return tlv;
            }
            if (tlv.constructed && (tlv = TlvParser.findByTag(tlv.children, tag)) != null) {
                return tlv;
            }
        }
        return null;
    }


    public static String toHex(byte[] bs) {
        String hex = "";
        for (int i = 0; i < bs.length; ++i) {
            // Adding 256 forces three hex digits and substring(1) drops the leading 1, so 0x0A
            // becomes "10a" and then "0a"; output is lowercase, which findByTag tolerates.
            hex = hex + Integer.toString(256 + (bs[i] & 255), 16).substring(1);
        }
        return hex;
    }

    public static List<Tlv> parseHexFlat(String hex) {
        try {
            return TlvParser.parseFlat(TlvParser.hexToBytes(hex));
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Empty input returns null, an odd-length string drops its final character, and non-hex
     * characters throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() < 1) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; ++i) {
            int pos = i * 2;
            bytes[i] = (byte) (Integer.parseInt(hex.substring(pos, pos + 1), 16) * 16 + Integer.parseInt(hex.substring(pos + 1, pos + 2), 16));
        }
        return bytes;
    }

    /**
     * Any input beginning with 9F06 is accepted unchecked, and a leading 00 or a constructed first
     * tag is rejected; otherwise only the first element must fit, so "5F2003414243" gives
     * valueStart 3, 3 + 3 <= 6, and returns true.
     */
    public static boolean isWellFormed(String hex) {
        if (hex.startsWith("9F06")) {
            return true;
        }
        if (hex.startsWith("00")) {
            return false;
        }
        byte[] bytes = TlvParser.hexToBytes(hex);
        byte b = bytes[0];
        if ((b & 32) == 32) {
            return false;
        }
        int pos;
        if ((b & 31) == 31) {
            int i = 1;
            while ((bytes[i] & -128) == -128) {
                ++i;
            }
            pos = i + 1;
            if (pos >= bytes.length) {
                return false;
            }
        } else {
            if (b == 0) {
                return false;
            }
            pos = 1;
        }
        b = bytes[pos];
        byte[] lengthBytes;
        int valueStart;
        if ((b & -128) == -128) {
            int lengthLength = (b & 127) + 1;
            lengthBytes = new byte[lengthLength];
            valueStart = pos + lengthLength;
            if (valueStart > bytes.length) {
                return false;
            }
            System.arraycopy(bytes, pos, lengthBytes, 0, lengthLength);
        } else {
            lengthBytes = new byte[]{b};
            valueStart = pos + 1;
        }
        // Only the fits-in-buffer check uses lengthBytes, copied from the input for both forms.
        return TlvParser.readLength(lengthBytes) + valueStart <= bytes.length;
    }

    /**
     * Parses a fixed sample, prints each entry, then looks up tag C2 and prints its value.
     */
    public static void main(String[] strings) {
        List<Tlv> list = TlvParser.parse("5F20114F47554E4C4559452F544F4C554C4F50454F07A00000000410105F24032206309F160F4243544553543132333435363738009F21030944229A032008319F02060000000000859F03060000000000009F34034203019F12104465626974204D6173746572436172649F0607A00000000410109F4E0F616263640000000000000000000000C408539983FFFFFF9124C10A00119112000765E00014C708DD94488BD3B70449C00A00119112000765E0001AC28201B0092CDE89AD2755FC0D9D027FD4192597F307EB2B6BFD18696A5F5E39D83036243777B09F9C1ACCA3C663AC8426B2B40DC33D60FB2D86FCA93BA2984C9B93E816328DB111CF6144A1B910D8657EB2148D99C9DE7AC96D6E6BC1012AE17FC525E3C6169C4B514BB6395451D1F2D8C0E240383726047E2FC3D913338A9B2330E39B02DA45AAF1B5850487A1FE58ED0BB839B3FEFB80A7173E8D2A4A47FCA664B86BE9A4428762576F2C5B8AB1BD77385E69F3CDC67427BDA4E8666B7C3E983A123848131C7B355B12EFFFF84E27983BFEEC9FC4FDE0A67983AA1DB92BC7EBCC3B4CE0EE04B729CF680A50AB03132557E4C074205D1A9625A442DFDCF6835EBC0C32631ABDA08537076F1B83C37D4310BAE9773A0EFFC2885B4FBA9696AC50C8362A4882ECA6560804255934EBBE60FA4C6DCD0478FF53CACF49E54FCA40627753263FF3D49FB942A19A9B578A979655C333D7E88FAA32868F8D1010CDD626727E880BCD0B36A49C19A934F62334E05DA33803E0C8CEC4E0449E337C3771DB40997C63A2DF4316631D5A730210A6AF7E9748EDBF078D7AD3EFE6552B974FF6C99A3F6578D29547F805DED4AEDDAEEFAE45B9");
        for (Tlv entry : list) {
            System.out.println(entry.toString());
        }
        Tlv tlv = findByTag(list, "C2");
        System.out.println("c2 = " + tlv.value);
    }

    /**
     * On any exception, this returns a copy of the entries added before the failure, or null if
     * there were none; an empty string makes hexToBytes return null, so the result is null.
     */
    public static synchronized List<Tlv> parse(String str) {
        List<Tlv> tlvs = null;
        try {
            entries.clear();
            tlvs = new ArrayList<>(parseRecursive(hexToBytes(str)));
        } catch (Exception e) {
            if (entries.size() > 0) {
                tlvs = new ArrayList<>(entries);
            }
        }
        return tlvs;
    }

}
