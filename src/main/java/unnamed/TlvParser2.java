/*
 * Parses hex strings of tag-length-value data into items, at two hex characters per byte.
 * parseTags and parseTagMap walk the string from left to right: parseTag reads a one- or two-byte
 * tag, parseLength decodes a short- or long-form length and returns the index after it, and the
 * value is then taken as length*2 characters. parseTags keeps items in order, while parseTagMap
 * keys them by tag. runDemo prints each item of a fixed sample.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvParser2 {
    public static List<TlvItem> parseTags(final String hex) {
        final List<TlvItem> items = new ArrayList<TlvItem>();
        int endIndex = 0;
        // The loop ends only when endIndex lands exactly on the end of the string; a value running
        // past the end makes substring throw StringIndexOutOfBoundsException.
        while (endIndex != hex.length()) {
            final String tag = parseTag(hex, endIndex);
            endIndex += tag.length();
            // A trailing tag with no length after it is dropped instead of read past the end.
            if (endIndex == hex.length()) {
                break;
            }
            final TlvLength tlvLength = parseLength(hex, endIndex);
            final int length = tlvLength.getLength();
            endIndex = tlvLength.getIndex();
            // A length of n bytes takes n*2 characters; for example, length 3 at index 10 takes
            // characters 10 to 15.
            final String value = hex.substring(endIndex, length * 2 + endIndex);
            endIndex += value.length();
            items.add(new TlvItem(tag, length, value));
        }
        return items;
    }

    // Short form: the first byte is the length; long form: its low 7 bits give the count of length bytes that follow
    private static TlvLength parseLength(final String hex, final int start) {
        final int afterFirstByte = start + 2;
        final int firstByte = Integer.parseInt(hex.substring(start, afterFirstByte), 16);
        int endIndex;
        String lengthHex;
        // Bit 7 clear is the short form, so first byte 0x0E gives length 14 ending at start+2. Bit
        // 7 set, as in 0x81, means one length byte follows, so the next two characters, for
        // example 9F, give 159 and endIndex becomes start+4. A first byte of 0x80 leaves lengthHex
        // empty, and parseInt throws.
        if ((firstByte >>> 7 & 0x1) == 0x0) {
            endIndex = afterFirstByte;
            lengthHex = hex.substring(start, afterFirstByte);
        }
        else {
            endIndex = (firstByte & 0x7F) * 2 + afterFirstByte;
            lengthHex = hex.substring(afterFirstByte, endIndex);
        }
        return new TlvLength(Integer.parseInt(lengthHex, 16), endIndex);
    }

    public static void runDemo(final String[] args) {
        final List<TlvItem> tags = parseTags("5F200E2F5A4952414B204D5553485441514F07A00000000310105F24032307319F160F4243544553542031323334353637389F21031826509A031406179F02060000000000019F03060000000000009F34030203009F120A566973612044656269749F0607A00000000310105F300202209F4E0F616263640000000000000000000000C408437452FFFFFF5295C00A00000332100300E00050C2820158A0CED1AF17F76D170B3D985706D6E5CC1058FF86EBE12A9160F20FB4D1EE924CC7433851CC1984914C4D92C56198DA80D9178C6E659157810A3FADA0A547CA2852F71C2C8FF061C2103133637360D2786C6DF42FD2D30F86B00A17EF4AD5654F68BA3990883A51901DC28C447CAF8D9C2275D0264778A9172A08443E0F125926091D0BE88D2B7198010C45704B62058A79F6680185107EBDCF6DE1FF52BE76751144DDEF6F4846F6F13384FCA0AAF1AB6DEE2FFC1C9B5D4874B792DC05276C628767DC25E8BE742050F431DC498FB5B8E2F320321D92DC993D2BCCC2A59DD46C0C797089D57BCBE7252E7094640C75BA955BA0D6CC077424BECC470B2D9B71BD18B704D1A169FF9E0D6B724D7F3A0B00070F8211FF38F226355043CAC634148CEC415AA5339ADB8AF2C95493DE8BFF0AF3A32B0844270C01945C094844ACD49330F749F9015954940949018FF8F66B90EF0CD4B392F38DA4");
        // Prints each item on its own line, followed by a blank line.
        for (int i = 0; i < tags.size(); ++i) {
            final TlvItem tlvItem = tags.get(i);
            System.out.println("tag: " + tlvItem.getTag() + " value:" + tlvItem.getValue() + "\n");
        }
    }

    // A tag whose low 5 bits are all set continues into a second byte
    private static String parseTag(final String hex, final int start) {
        int end = start + 2;
        final String firstByte = hex.substring(start, end);
        // For example, 0x9F & 0x1F equals 0x1F, so the tag takes four characters, while 0x5A gives
        // a one-byte tag. At most one extra byte is ever read.
        if ((Integer.parseInt(firstByte, 16) & 0x1F) == 0x1F) {
            end += 2;
        }
        return hex.substring(start, end);
    }

    public static Map<String, TlvItem> parseTagMap(final String hex) {
        final Map<String, TlvItem> items = new HashMap<String, TlvItem>();
        int endIndex = 0;
        // Unlike parseTags, this loop does not check after the tag, so input that ends right after
        // a tag makes parseLength throw.
        while (endIndex != hex.length()) {
            final String tag = parseTag(hex, endIndex);
            endIndex += tag.length();
            final TlvLength tlvLength = parseLength(hex, endIndex);
            final int length = tlvLength.getLength();
            endIndex = tlvLength.getIndex();
            final String value = hex.substring(endIndex, length * 2 + endIndex);
            endIndex += value.length();
            // A repeated tag overwrites the earlier entry, so only its last value is kept.
            items.put(tag, new TlvItem(tag, length, value));
        }
        return items;
    }
}
