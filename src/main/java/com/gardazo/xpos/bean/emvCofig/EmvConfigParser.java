/*
 * Reads an XML-like EMV configuration line by line and turns each <tag>value</tag> line into a hex
 * TLV string via parseLine and buildTlv. parseConfig collects these strings until two marker lines
 * (lines containing app or capk) appear back to back, then buildEmvItem joins the batch into an
 * EmvApp or EmvCapk. The static flagState is reset by each parseConfig call and cleared by
 * parseLine when a DF72 line is met, so concurrent parses share and overwrite it.
 */
package com.gardazo.xpos.bean.emvCofig;

import com.gardazo.xpos.AppLogger;
import com.gardazo.xpos.HexUtil;
import com.gardazo.xpos.bean.emvCofig.inter.EmvEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmvConfigParser {
    /**
     * Reset to 1 at the start of each parse; set to 0 when the DF72 tag is found.
     */
    public static int flagState = 1;

    /**
     * Tags with special handling in parseLine: DF72 clears flagState, 9F73 is dropped.
     */
    private static ArrayList<String> knownTags = new ArrayList<String>();

    static {
        knownTags.add("DF72");
        knownTags.add("9F73");
    }

    /**
     * Builds a hex TLV string from a hex tag and a hex value, using BER length encoding.
     */
    private static String buildTlv(String tag, String value) {
        // Length is counted in bytes, two hex digits each; e.g. value A000000003 gives 5, so tag
        // 9F06 yields 9F0605A000000003.
        int length = value.length() / 2;
        String lenStr = null;
        if (length < EmvConfigParser.powerOfTwo(7)) {
            lenStr = HexUtil.intToHex(EmvConfigParser.firstByte(length));
            lenStr = lenStr.length() % 2 == 0 ? lenStr : "0" + lenStr;
        } else if (length >= EmvConfigParser.powerOfTwo(7)
                && length < EmvConfigParser.powerOfTwo(8)) {
            // Lengths 128 to 255 use long form: 81 followed by one length byte, e.g. 200 becomes
            // 81C8.
            lenStr = HexUtil.intToHex(length);
            lenStr = lenStr.length() % 2 == 0 ? lenStr : "0" + lenStr;
            lenStr = "81" + lenStr;
        } else if (length >= EmvConfigParser.powerOfTwo(8)
                && length < EmvConfigParser.powerOfTwo(16)) {
            // Lengths 256 to 65535 use 82 then two bytes, high byte first: 300 (0x012C) gives
            // 82012C.
            String tagString = HexUtil.intToHex(EmvConfigParser.firstByte(length));
            String lenString = HexUtil.intToHex(EmvConfigParser.secondByte(length));
            lenStr = (lenString.length() % 2 == 0 ? lenString : "0" + lenString);
            lenStr = "82" + lenStr;
            lenStr += (tagString.length() % 2 == 0 ? tagString : "0"
                    + tagString);
        } else if (length >= EmvConfigParser.powerOfTwo(16)
                && length < EmvConfigParser.powerOfTwo(24)) {
            // Lengths up to 2^24 - 1 use 83 then three bytes, high byte first.
            String tagString = HexUtil.intToHex(EmvConfigParser.firstByte(length));
            String lenString1 = HexUtil.intToHex(EmvConfigParser.thirdByte(length));
            String lenString2 = HexUtil.intToHex(EmvConfigParser.secondByte(length));
            lenStr = (lenString1.length() % 2 == 0 ? lenString1 : "0"
                    + lenString1)
                    + (lenString2.length() % 2 == 0 ? lenString2 : "0"
                    + lenString2);
            lenStr = "83" + lenStr;
            lenStr += tagString.length() % 2 == 0 ? tagString : "0" + tagString;
        }

        // Lengths of 2^24 bytes or more match no branch, so lenStr stays null and concat throws
        // NullPointerException.
        String finalData = tag.concat(lenStr).concat(value);
        return finalData;
    }

    /**
     * Joins the collected TLV lines into an EmvApp (type 0) or EmvCapk (any other type).
     */
    private static EmvEntry buildEmvItem(int emvItemType,
                                         ArrayList<String> arrList) {
        StringBuffer stringBuffer = new StringBuffer();
        String tagValue = "";
        for (String str : arrList) {
            // Takes the value of the last line holding 9F06 by dropping its first 6 hex
            // characters, which are the 4-digit tag and a 1-byte short-form length.
            if (str.toUpperCase().contains("9F06")) {
                tagValue = str.substring(6);
            }

            stringBuffer.append(str);
        }
        EmvEntry result = null;
        // Type 0 is an application entry; every other type, including the end-of-input flush,
        // becomes a CA key entry.
        if (emvItemType == 0) {
            result = new EmvApp(stringBuffer.toString());
        } else {
            result = new EmvCapk(stringBuffer.toString());
        }
        result.setTagValue(tagValue);
        return result;
    }

    /**
     * Helpers used by buildTlv to split a length into its low three bytes.
     */
    public static int thirdByte(int x) {
        return ((x >> 16) & 0xFF);
    }

    public static int secondByte(int x) {
        return ((x >> 8) & 0xFF);
    }

    public static int firstByte(int x) {
        return (x & 0xFF);
    }

    public static int powerOfTwo(int x) {
        return 1 << x;
    }

    /**
     * Reads an XML-like EMV configuration and groups its tag lines into app and capk entries.
     */
    public static ArrayList<EmvEntry> parseConfig(InputStream input)
            throws IOException {
        flagState = 1;
        BufferedReader inputBuffer = new BufferedReader(
                new InputStreamReader(input));
        String text;
        ArrayList<String> arrList = new ArrayList<String>();
        ArrayList<EmvEntry> emvList = new ArrayList<EmvEntry>();
        String prevLine = "";
        try {
            while ((text = inputBuffer.readLine()) != null) {
                // Blank lines, lines without '<' and lines starting with an XML comment are
                // ignored; such lines also leave prevLine unchanged.
                if (text.equals("")) {
                    continue;
                }
                if (!text.contains("<")) {
                    continue;
                } else if (text.trim().startsWith("<!--")) {
                    continue;
                }
                // prevLine is updated on every kept line, so a batch is flushed only when a marker
                // line directly follows another, e.g. </app> then <app> or <capk>. The collected
                // lines become an app in those cases and a capk after </capk> then <capk>.
                if (text.contains("app") && prevLine.contains("app")) {
                    if (arrList.size() != 0) {
                        EmvEntry emvEntry = buildEmvItem(0, arrList);
                        emvList.add(emvEntry);
                        arrList.clear();
                    }
                }
                if (text.contains("capk") && prevLine.contains("app")) {
                    if (arrList.size() != 0) {
                        EmvEntry emvEntry = buildEmvItem(0, arrList);
                        emvList.add(emvEntry);
                        arrList.clear();
                    }
                }
                if (text.contains("capk") && prevLine.contains("capk")) {
                    if (arrList.size() != 0) {
                        EmvEntry emvEntry = buildEmvItem(1, arrList);
                        emvList.add(emvEntry);
                        arrList.clear();
                    }
                }
                // Marker lines are never parsed as data; any line containing app or capk, even in
                // its value, is treated as a marker.
                if (text.contains("app") || text.contains("capk")) {
                    prevLine = text;
                    continue;
                } else {
                    String formattedLine = parseLine(text);
                    arrList.add(formattedLine);
                }
                prevLine = text;
            }
        } finally {
            try {
                inputBuffer.close();
            } catch (IOException e) {
                AppLogger.logError("exception =" + e.toString());
            }
        }
        // Lines left after the last marker pair are flushed as a capk entry whenever any remain,
        // whatever section they came from.
        if (arrList.size() != 0 && !arrList.equals("")) {
            EmvEntry emvEntry = buildEmvItem(1, arrList);
            emvList.add(emvEntry);
        }

        return emvList;
    }

    /**
     * Turns a line of the form <tag>value</tag> into a TLV hex string.
     */
    private static String parseLine(String text) {
        String value;
        Matcher match = Pattern.compile("<(.*?)>").matcher(text);
        List<String> tagList = new ArrayList<String>();
        while (match.find()) {
            tagList.add(match.group());
        }
        // The first <...> match is the tag and the first >...< match the value, so
        // <9F06>A0000000031010</9F06> gives tag 9F06 and value A0000000031010; a line without a
        // closing part makes get(0) throw IndexOutOfBoundsException.
        String tag = tagList.get(0);
        match = Pattern.compile(">(.*?)<").matcher(text);
        List<String> valueList = new ArrayList<String>();
        while (match.find()) {
            valueList.add(match.group());
        }
        value = valueList.get(0);
        tag = tag.substring(1, tag.length() - 1);
        tag = tag.trim();
        value = value.substring(1, value.length() - 1);
        value = value.trim();
        AppLogger.logDebug("tag: " + tag + "value: " + value);
        if (knownTags.get(0).toUpperCase().equals(tag.toUpperCase())) {
            flagState = 0;
        }

        // 9F73 lines yield an empty string, which adds nothing when buildEmvItem joins the batch.
        if ((knownTags.get(1).toUpperCase().equals(tag.toUpperCase()))) {
            return "";
        }
        String formattedLine = buildTlv(tag, value);

        return formattedLine;
    }
}
