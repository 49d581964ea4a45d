/*
 * Builds command frames for a card terminal from hex strings or byte arrays, sends each through
 * the uart object and reports the reply to the QPOSService given to the constructor. Most methods
 * follow one pattern: build a PrintCommand with a command byte pair, a timeout and an optional
 * payload, wait for a PrintResponse, return early when posService.a(uc) returns false, then branch
 * on whether the status byte is 0. The two EMV data command methods write the attainListData and
 * aidEmvData fields, and the handle methods read them straight after that call. Multi-frame
 * transfers either chain eight reply bytes into the next chunk or prefix each fixed-size block
 * with a two-byte index.
 */
package unnamed;

import com.gardazo.xnpos.QPOSService;

import java.util.HashMap;
import java.util.Hashtable;

public class PosCommandSender {
    /**
     * 64 bytes: updateFirmware copies this many image bytes into each frame, and sendChunkedData
     * uses five times it, 320 bytes, per intermediate chunk.
     */
    private static final int blockSize = 0x40;

    private QPOSService posService;
    /**
     * Written only when an AttainList command runs through sendEmvDataCommand or
     * sendSecondaryEmvDataCommand, both of which overwrite this one field; the handle methods read
     * it right after that call.
     */
    private String attainListData;  //查询EMV标签属性
    /**
     * Set by the getEmv branch of either EMV data command method and passed on by the handle
     * methods when the status is 0.
     */
    private String aidEmvData = "";

    public PosCommandSender(QPOSService posService) {
        this.posService = posService;
    }

    /**
     * Turns the operation into a one-byte opcode in hex, appends data unchanged, sends it as
     * 0x17/0xA0 with timeout 10 and returns the reply without checking it, so callers check it
     * themselves. For AttainList and getEmv it also stores the reply hex in the shared fields.
     */
    public PrintResponse sendEmvDataCommand(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, String data) {
        String cmdData = "";
        switch (operation) {
            case Clear:
                cmdData = "01";
                break;
            case Add:
                // data must already be a hex string; it is appended without a length or case
                // change, unlike the secondary path whose handler uppercases it first.
                cmdData = "02" + data;//添加EMV标签属性
                break;
            case Delete:
                cmdData = "03" + data;//删除EMV标签属性
                break;
            case AttainList:
                cmdData = "04"; //查询EMV标签属性
                break;
            case update:
                cmdData = "05" + data; //更新EMV标签属性
                break;
            case getEmv:
                cmdData = "06" + data;
                break;
        }
        uart.a(new PrintCommand(0x17, 0xA0, 10, ByteUtils.hexToBytes(cmdData)));
        PrintResponse uc = uart.e(10);
        if (operation == QPOSService.EMVDataOperation.AttainList) {//查询EMV标签属性
            // The first two hex characters are parsed below as a count, so an empty reply makes
            // substring throw here.
            attainListData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));//查询EMV标签属性
            String firstByte = attainListData.substring(0, 2);
            // contains is checked on every pass, but replace removes every copy the first time the
            // pattern is found, so later passes find nothing and the count byte drops by one; e.g.
            // a reply starting "03" that holds the pattern comes out starting "02" with the
            // pattern gone.
            for (int i = 0; i < attainListData.length(); i++) {
                if (attainListData.contains("1000000000000000000000000000000000")) {
                    int mun = Integer.parseInt(firstByte, 16);
                    mun -= 1;
                    attainListData = attainListData.replace("1000000000000000000000000000000000", "");
                    // Pads back to two hex digits so the count stays one byte wide: 9 becomes
                    // "09", 26 becomes "1A".
                    if (mun < 16) {
                        firstByte = "0" + Integer.toHexString(mun).toUpperCase();
                    } else {
                        firstByte = Integer.toHexString(mun).toUpperCase();
                    }
                }
            }
            // Puts the adjusted count in place of the first byte; when no pattern was found
            // firstByte is unchanged and the string is rebuilt as it was.
            attainListData = firstByte + attainListData.substring(2);
        }
        if (operation == QPOSService.EMVDataOperation.getEmv) {
            aidEmvData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        }
        return uc;
    }

    /**
     * Uses queryStatus and returns null only when posService.a(uc) returns false. Otherwise the
     * substring is returned even for a non-zero status, while K is given null in that case.
     */
    public String queryTerminalId(com.gardazo.xnpos.bl uart) {
        PrintResponse uc = queryStatus(uart);
        if (!posService.a(uc)) {
            return null;
        }

        // Hex characters 17 to 24: eight characters starting at the second hex digit of the byte
        // at index 8 of the data, so the value spans five bytes and is not byte-aligned.
        String terminalid = ByteUtils.bytesToHex(uc.getData()).substring(17, 25);
        if (uc.readStatusByte() == 0) {
            posService.K(terminalid);
        } else {
            posService.K(null);
        }
        return terminalid;
    }

    /**
     * Fills and returns the caller's table, which is also passed to posService.a. On false only
     * "code" is set to false; otherwise "code" is true and "content" holds the whole reply as hex.
     * The status byte is not checked here.
     */
    public Hashtable<String, Object> transmitWithResult(com.gardazo.xnpos.bl uart, byte[] data, int delayMs, Hashtable<String, Object> result) {
        uart.a(new PrintCommand(0x11, 0x10, delayMs, data));
        PrintResponse uc = uart.e(delayMs);
        if (!posService.a(uc, result)) {
            result.put("code", false);
            return result;
        }

        String content = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        result.put("code", true);
        result.put("content", content);
        return result;
    }

    /**
     * Sends value as big-endian hex bytes. One- to three-digit hex values are padded to four
     * digits, so 500 becomes "01F4" and is sent as 2 bytes.
     */
    public void sendPackedInt(com.gardazo.xnpos.bl uart, int value) {
        // toHexString gives lowercase digits without leading zeros. Values up to three digits are
        // padded to two bytes; 0x1000 and above go out unpadded, so 4096 gives "1000".
        String sendData = Integer.toHexString(value);
        if (sendData.length() == 1)
            sendData = "000" + sendData;
        else if (sendData.length() == 2)
            sendData = "00" + sendData;
        else if (sendData.length() == 3)
            sendData = "0" + sendData;

        // The command carries timeout 20, while the wait below uses 30.
        uart.a(new PrintCommand(0x21, 0xa0, 20, ByteUtils.hexToBytes(sendData)));
        PrintResponse uc = uart.e(30);

        if (!posService.a(uc)) {
            return;
        }
        // The whole reply as hex goes to L on status 0, null on any other status; it is also
        // logged.
        String rea = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        DebugLog.info("rea===" + rea);
        if (uc.readStatusByte() == 0) {
            posService.L(rea);
        } else {
            posService.L(null);
        }
    }

    public void sendChunkedData(com.gardazo.xnpos.bl uart, int headerType, int headerSubType, int reserved, String data, int timeout) {
        byte[] sendAllData = ByteUtils.hexToBytes(data);
        int sendAllDataLength = sendAllData.length;
        int startIndex = 0;
        String sendRandText = "";
        String resultData = "";

        // Intermediate chunks are flagged 0x00; each reply's first 8 bytes are prepended to the next chunk
        while (sendAllDataLength - startIndex > 160 * 2) {
            byte[] data0 = new byte[blockSize * 5];
            System.arraycopy(sendAllData, startIndex, data0, 0, blockSize * 5);
            // Frame in hex: two zero bytes, type, subtype, flag 0x00, the length from
            // lengthToBytes, the chained reply bytes, then the chunk. The first length is 320;
            // later ones are 328 because eight chained bytes are added.
            String senddata = "0000" + ByteUtils.bytesToHex(new byte[]{(byte) headerType})
                    + ByteUtils.bytesToHex(new byte[]{(byte) headerSubType})
                    + ByteUtils.bytesToHex(new byte[]{(byte) (0x00)})
                    + ByteUtils.bytesToHex(ByteUtils.lengthToBytes(blockSize * 5 + sendRandText.length() / 2))
                    + sendRandText
                    + ByteUtils.bytesToHex(data0);
            uart.a(new PrintCommand(0x11, 0x13, timeout, ByteUtils.hexToBytes(senddata)));
            PrintResponse uc = uart.e(timeout);
            DebugLog.debug("---------send:" + senddata + "-----------------------------------");
            if (!posService.a(uc)) {
                return;
            }
            // Any non-zero status ends the transfer with I(null); status 8 and the rest both pass
            // null.
            if (uc.readStatusByte() != 0) {
                if (uc.readStatusByte() == 8) {
                    posService.I(null);
                } else {
                    posService.I(null);
                }
                DebugLog.warn(startIndex + "-------------indexindexindexindex=================================");
                return;
            }
            // Only these eight bytes are kept from an intermediate reply. They must be read before
            // the next pass builds its frame, which sends them.
            sendRandText = ByteUtils.bytesToHex(uc.readBytes(0, 8));
            startIndex += blockSize * 5;
            DebugLog.debug((startIndex - blockSize) + "~" + (startIndex - blockSize + 63) + "-------------result:====" + sendRandText);
        }
        // Last chunk is flagged 0x01
        byte[] data0 = new byte[sendAllDataLength - startIndex];
        System.arraycopy(sendAllData, startIndex, data0, 0, sendAllDataLength - startIndex);
        // Same layout as the intermediate frames but with flag 0x01. The length counts the chained
        // bytes plus the bytes that remain.
        String senddata = "0000" + ByteUtils.bytesToHex(new byte[]{(byte) headerType})
                + ByteUtils.bytesToHex(new byte[]{(byte) headerSubType})
                + ByteUtils.bytesToHex(new byte[]{(byte) (0x01)})
                + ByteUtils.bytesToHex(ByteUtils.lengthToBytes(sendRandText.length() / 2 + sendAllDataLength - startIndex))
                + sendRandText
                + ByteUtils.bytesToHex(data0);
        uart.a(new PrintCommand(0x11, 0x13, timeout, ByteUtils.hexToBytes(senddata)));
        PrintResponse uc = uart.e(timeout);
        DebugLog.debug("---------send:" + senddata + "-----------------------------------");

        if (!posService.a(uc)) {
            return;
        }

        // Status 0 passes the whole final reply as hex to I; statuses 8 and others pass null.
        if (uc.readStatusByte() == 0) {
            resultData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
            DebugLog.debug(startIndex + "~" + (startIndex + sendAllDataLength - startIndex - 1) + "------result:====" + resultData);
            posService.I(resultData);
        } else if (uc.readStatusByte() == 8) {
            posService.I(null);
        } else {
            posService.I(null);
        }

    }

    /**
     * Builds a tag 9F1B entry with length 04 and value 00000000 when encrypted is true, 10000000
     * otherwise. It goes through sendEmvDataCommand with the caller's operation, so Add sends "02"
     * + "9F1B0400000000". G receives whether the status is 0.
     */
    public void sendEmvFlag(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, boolean encrypted) {
        final String TAG_9F1B = "9F1B04";
        String data = encrypted ? TAG_9F1B + "00000000" : TAG_9F1B + "10000000";
        PrintResponse uc = sendEmvDataCommand(uart, operation, data);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            posService.G(true);
        } else {
            posService.G(false);
        }
    }

    /**
     * Sends the hex data as 0x16/0xD0 and parses the key and its check value out of a status-0
     * reply into a map for posService.a. Any other status passes null.
     */
    public void loadRandomKey(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x16, 0xD0, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }

        HashMap<String, String> map = null;

        if (uc.readStatusByte() == 0) {
            map = new HashMap<String, String>();

            // Reply layout: bytes 2-3 hold the key length L, the key starts at byte 4, the
            // check-value length C is at byte 4+L and C check bytes follow from 5+L. With L = 16
            // the check length sits at byte 20 and the check value starts at byte 21. Bytes 0-1
            // are not read.
            String lenString = ByteUtils.bytesToHex(uc.readBytes(2, 2));//2bytes
            String randomKeyString = ByteUtils.bytesToHex(uc.readBytes(4, ByteUtils.bytesToInt(uc.readBytes(2, 2))));
            // The length entries hold the raw length bytes as hex (four characters for the key,
            // two for the check value), not decimal numbers.
            map.put("randomKeyLen", lenString);
            map.put("randomKey", randomKeyString);

            String lenCheckString = ByteUtils.bytesToHex(uc.readBytes(4 + ByteUtils.bytesToInt(uc.readBytes(2, 2)), 1));
            String randomKeyCheckString = ByteUtils.bytesToHex(uc.readBytes(5 + ByteUtils.bytesToInt(uc.readBytes(2, 2)), ByteUtils.bytesToInt(uc.readBytes(4 + ByteUtils.bytesToInt(uc.readBytes(2, 2)), 1))));
            map.put("randomKeyCheckValueLen", lenCheckString);
            map.put("randomKeyCheckValue", randomKeyCheckString);
            posService.a(map);
        } else {
            // The cast selects the HashMap-taking overload of posService.a among the several a
            // methods called here.
            posService.a((HashMap) null);
        }
    }

    /**
     * data0 goes as 0x21/0x40. Only when its status is 0 does data1 go as 0x21/0x00. A non-zero
     * status on either step gives a(false, table) with an empty table; a false from posService.a
     * on either step reports nothing.
     */
    public void sendTwoStepKey(com.gardazo.xnpos.bl uart, String data0, String data1, int timeout) {
        uart.a(new PrintCommand(0x21, 0x40, timeout, ByteUtils.hexToBytes(data0)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        if (uc.readStatusByte() == 0) {
            uart.a(new PrintCommand(0x21, 0x00, timeout, ByteUtils.hexToBytes(data1)));
            PrintResponse uc1 = uart.e(timeout);
            if (!posService.a(uc1)) {
                return;
            }
            if (uc1.readStatusByte() == 0) {
                posService.a(true, result);
            } else {
                posService.a(false, result);
            }
        } else {
            posService.a(false, result);
        }
    }

    /**
     * Joins the ten hex strings after two zero bytes in parameter order and adds no tags,
     * separators or lengths, so each argument goes out exactly as given and an empty one adds
     * nothing. It is sent as 0x10/0xF2 with timeout 30, and F receives whether the status is 0.
     */
    public void sendFormattedParams(com.gardazo.xnpos.bl uart,
                                    String _9F70,
                                    String _9F39,
                                    String _6F32,
                                    String _DF63,
                                    String _DF62,
                                    String _DF61,
                                    String _9F4E,
                                    String _48,
                                    String _5A, String _57) {
        String data = "0000" + _9F70 + _9F39 + _6F32 + _DF63 + _DF62 + _DF61 + _9F4E + _48 + _5A + _57;

        uart.a(new PrintCommand(0x10, 0xf2, 30, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(30);

        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            posService.F(true);
        } else {
            posService.F(false);
        }
    }

    /**
     * Refuses images whose length is not a multiple of 256, reporting INPUT_INVALID_FORMAT.
     * Otherwise it sends 64-byte frames as 0x40/0x00, then 0x40/0x10 with timeout 180, and maps
     * that status to an update result. A false from posService.a at any frame stops the upload
     * with no result.
     */
    public void updateFirmware(com.gardazo.xnpos.bl uart, byte[] readBytes) {
        int countSize = readBytes.length;
        int count = 0;
        int totalLength = readBytes.length;
        byte[] data = new byte[blockSize + 2];
        DebugLog.debug("len = " + totalLength);
        if (totalLength % 256 != 0) {
            posService.a(QPOSService.Error.INPUT_INVALID_FORMAT);
            return;
        }
        while (countSize > 0) {
            // First two bytes carry the block index
            if (ByteUtils.intToBytes(count / 16).length > 1) {
                data[0] = ByteUtils.intToBytes(count / 16)[0];
                data[1] = ByteUtils.intToBytes(count / 16)[1];
            } else {
                data[0] = 0x00;
                data[1] = ByteUtils.intToBytes(count / 16)[0];
            }
            // The multiple-of-256 check means the image splits into whole frames, so this copy
            // stays inside readBytes. The data buffer is reused and fully overwritten each frame.
            for (int i = 0; i < blockSize; i++) {
                data[2 + i] = readBytes[count];
                count++;
                countSize--;
            }
            uart.a(new PrintCommand(0x40, 0x00, 10, data));
            PrintResponse uc1 = uart.e(10);
            if (!posService.a(uc1)) {
                return;
            }

            DebugLog.debug("countSize = " + totalLength);
            DebugLog.debug("index = " + count);
        }
        uart.a(new PrintCommand(0x40, 0x10, 180));
        PrintResponse uc = uart.e(180);
        if (!posService.a(uc)) {
            return;
        }
        DebugLog.debug("=======uc.result()=" + uc.readStatusByte());
        // Statuses 0, 1, 3 and 4 map to results; any other status returns with nothing reported.
        if (uc.readStatusByte() == 0) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_SUCCESS);
        } else if (uc.readStatusByte() == 1) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
        } else if (uc.readStatusByte() == 3) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_PACKET_VEFIRY_ERROR);
        } else if (uc.readStatusByte() == 4) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_PACKET_LEN_ERROR);
        } else {
            return;
        }

    }

    /**
     * Sends raw bytes as 0x11/0x10 and hands the whole reply as hex to N without looking at the
     * status byte.
     */
    public void transmitBytes(com.gardazo.xnpos.bl uart, byte[] data, int timeout) {
        uart.a(new PrintCommand(0x11, 0x10, timeout, data));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        String resultData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        posService.N(resultData);
    }

    /**
     * Sends the key data as 0x10/0xF0. Status 0 reports UPDATE_SUCCESS and then calls posService.a
     * with the key index, MAC length and flag, submitString before macString, and fixed trailing
     * arguments. Status 8 reports UPDATE_FAIL; other statuses report nothing.
     */
    public void processTransferKey(
            com.gardazo.xnpos.bl uart, byte[] data, int timeout,
            int _keyIndex, int macLength, int macFlag, String macString, String submitString) {
        uart.a(new PrintCommand(0x10, 0xF0, timeout, data));
        PrintResponse uc = uart.e(timeout);

        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            DebugLog.debug("work++++++++++++++++++++++UPDATE_SUCCESS");
            posService.b(QPOSService.UpdateInformationResult.UPDATE_SUCCESS);
            posService.a(_keyIndex, macLength, macFlag, submitString, macString, "20170101", 30);
        } else if (uc.readStatusByte() == 8) {
            DebugLog.debug("work++++++++++++++++++++++UPDATE_FAIL");
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
        }
    }

    /**
     * The work key goes as 0x10/0xF0 and the transfer key as 0x10/0xF1, and the second is sent
     * only after the first returns status 0. A non-zero status on either gives UPDATE_FAIL; a
     * false from posService.a on either reports nothing.
     */
    public void updateWorkAndTransferKey(com.gardazo.xnpos.bl uart, byte[] workKeyData, byte[] transferKeyData, int timeout) {
        DebugLog.debug("start........workKey........");
        uart.a(new PrintCommand(0x10, 0xF0, timeout, workKeyData));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            DebugLog.debug("success........workKey........");
            DebugLog.debug("start........transferKey........");
            uart.a(new PrintCommand(0x10, 0xF1, timeout, transferKeyData));
            PrintResponse uc1 = uart.e(timeout);
            if (!posService.a(uc1)) {
                return;
            }
            if (uc1.readStatusByte() == 0) {
                DebugLog.debug("success........transferKey........");
                posService.b(QPOSService.UpdateInformationResult.UPDATE_SUCCESS);
            } else {
                posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
            }
        } else {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
        }
    }

    /**
     * Same as transmitWithResult but sent as 0x11/0x12: it fills and returns the caller's table
     * with "code" and, on success, "content".
     */
    public Hashtable<String, Object> transmitWithResultViaCmd12(com.gardazo.xnpos.bl uart, byte[] data, int delayMs, Hashtable<String, Object> result) {
        uart.a(new PrintCommand(0x11, 0x12, delayMs, data));
        PrintResponse uc = uart.e(delayMs);
        if (!posService.a(uc, result)) {
            result.put("code", false);
            return result;
        }

        String content = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        result.put("code", true);
        result.put("content", content);
        return result;
    }

    /**
     * Sends 0x10/0x30 with no payload. A status-0 reply is parsed into type and three tracks and
     * reported as MCR; any other status reports BAD_SWIPE with an empty table.
     */
    public void readMagneticCard(com.gardazo.xnpos.bl uart, int timeout) {
        uart.a(new PrintCommand(0x10, 0x30, timeout));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (uc.readStatusByte() == 0) {
            // Layout: type, then three length-prefixed tracks
            int cardType = ByteUtils.bytesToInt(uc.readBytes(0, 1));
            int track1Length = ByteUtils.bytesToInt(uc.readBytes(1, 1));
            // Tracks are turned into Strings with the platform default charset rather than hex.
            String encTrack1 = new String(uc.readBytes(2, track1Length));
            // Each offset comes from the lengths before it. With track lengths 3 and 5, track 1
            // spans bytes 2-4, track 2's length is at 5 and its data at 6-10, and track 3's length
            // is at 11 with data from 12.
            int track2LengthIndex = 2 + track1Length;
            int track2Index = track2LengthIndex + 1;
            int track2Length = ByteUtils.bytesToInt(uc.readBytes(track2LengthIndex, 1));
            String encTrack2 = new String(uc.readBytes(track2Index, track2Length));
            int track3LengthIndex = track2Index + track2Length;
            String encTrack3 = new String(uc.readBytes(track3LengthIndex + 1, ByteUtils.bytesToInt(uc.readBytes(track3LengthIndex, 1))));
            hashtable.put("formatID", "FF");
            hashtable.put("type", String.valueOf(cardType));
            hashtable.put("formatID", "FF");
            hashtable.put("encTrack1", encTrack1);
            hashtable.put("encTrack2", encTrack2);
            hashtable.put("encTrack3", encTrack3);
            posService.a(QPOSService.DoTradeResult.MCR, hashtable);
        } else {
            posService.a(QPOSService.DoTradeResult.BAD_SWIPE, hashtable);
        }
    }

    /**
     * Sends the hex data as 0x10/0xE2. E gets true on status 0 and false on status 8; other
     * statuses report nothing.
     */
    public void sendCommand10E2(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x10, 0xE2, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            posService.E(true);
        } else if (uc.readStatusByte() == 8) {
            posService.E(false);
        }
    }

    /**
     * Like transmitBytes but sent as 0x11/0x12. The status is not checked before the hex reply
     * goes to N.
     */
    public void transmitBytesViaCmd12(com.gardazo.xnpos.bl uart, byte[] data, int timeout) {
        uart.a(new PrintCommand(0x11, 0x12, timeout, data));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        posService.N(ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength())));
    }

    /**
     * Sends 0x21/0xF0 with no payload and timeout 10 and returns the reply unchecked;
     * queryTerminalId builds on it.
     */
    public PrintResponse queryStatus(com.gardazo.xnpos.bl uart) {
        uart.a(new PrintCommand(0x21, 0xF0, 10));
        return uart.e(10);
    }

    /**
     * Reads the fields that sendEmvDataCommand has just filled, so the two must run in this order
     * on the same object. For AttainList and getEmv, status 0 passes the stored hex to M and skips
     * G; other operations report whether the status is 0 through G.
     */
    public void handleEmvDataOperation(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, String data) {
        PrintResponse uc = sendEmvDataCommand(uart, operation, data);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            if (operation == QPOSService.EMVDataOperation.AttainList) {
                posService.M(attainListData);
                return;
            }
            if (operation == QPOSService.EMVDataOperation.getEmv) {
                posService.M(aidEmvData);
                return;
            }
            posService.G(true);
        } else {
            posService.G(false);
        }
    }

    public void transmitBytesViaCmd11(com.gardazo.xnpos.bl uart, byte[] data, int timeout) {
        uart.a(new PrintCommand(0x11, 0x11, timeout, data));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        posService.N(ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength())));
    }

    /**
     * First sends a fixed byte sequence through sendLargeBlocks. If that returns false it reports
     * UPDATE_FAIL, possibly after sendLargeBlocks has reported INPUT_INVALID_FORMAT, and returns
     * false. It then sends data as 0x40/0x11 and maps the status like updateFirmware, returning
     * true for any reply that posService.a(uc) returns true for, including statuses with no mapped
     * result.
     */
    public boolean startFirmwareUpdate(com.gardazo.xnpos.bl uart, String data, int timeout) {
        if (!sendLargeBlocks(uart,
                ByteUtils.hexToBytes("FFFFFFFF0000002E000B0127FC0703300403020A02001E0127FC1A004F1700000000000000000000000000000000000000000000006EFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF"))) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
            return false;
        }
        uart.a(new PrintCommand(0x40, 0x11, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return false;
        }
        DebugLog.debug("=======uc.result()=" + uc.readStatusByte());
        if (uc.readStatusByte() == 0) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_SUCCESS);
        } else if (uc.readStatusByte() == 1) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
        } else if (uc.readStatusByte() == 3) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_PACKET_VEFIRY_ERROR);
        } else if (uc.readStatusByte() == 4) {
            posService.b(QPOSService.UpdateInformationResult.UPDATE_PACKET_LEN_ERROR);
        }
        return true;
    }

    /**
     * The status byte is not checked. The value is the eight hex characters after the first 9F1B
     * and its two-character length, at positions +6 to +13. H gets true only for 00000000, the
     * form sendEmvFlag writes when encrypted is true. A missing tag gives an empty value and
     * false; a reply ending within 14 characters of the tag makes substring throw.
     */
    public void queryEmvFlag(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, String data) {
        PrintResponse uc = sendEmvDataCommand(uart, operation, data);
        if (!posService.a(uc)) {
            return;
        }
        String result = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
        String flagValue;
        if (result.contains("9F1B")) {
            int indexOf = result.indexOf("9F1B");
            flagValue = result.substring(indexOf + 6, indexOf + 14);
        } else {
            flagValue = "";
        }
        if (flagValue.equals("00000000")) {
            posService.H(true);
        } else {
            posService.H(false);
        }
    }

    /**
     * The data parameter is not sent; the command 0x11/0x50 goes with no payload.
     */
    public void readDeviceInfo(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x11, 0x50, timeout));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            // Layout: byte 2 is the info type, byte 3 the text length T, the text spans 4 to 3+T,
            // the value length is at 4+T and the value follows as hex. With T = 5 the value length
            // is at byte 9. Bytes 0-1 are not read.
            int infoType = ByteUtils.bytesToInt(uc.readBytes(2, 1));
            int textLength = ByteUtils.bytesToInt(uc.readBytes(3, 1));
            String text = new String(uc.readBytes(4, textLength));
            int valueLengthIndex = textLength + 4;
            String value = ByteUtils.bytesToHex(uc.readBytes(valueLengthIndex + 1, ByteUtils.bytesToInt(uc.readBytes(valueLengthIndex, 1))));
            posService.b(infoType, text, value);
        } else {
            // A non-zero status reports -1 and two nulls, so callers can tell it from a parsed
            // reply.
            posService.b(-1, null, null);
        }
    }

    /**
     * Sends the key data as 0x10/0xF0, as processTransferKey does, without the follow-up call.
     * Status 0 reports UPDATE_SUCCESS, status 8 UPDATE_FAIL, and other statuses nothing.
     */
    public void updateWorkKey(com.gardazo.xnpos.bl uart, byte[] data, int timeout) {
        uart.a(new PrintCommand(0x10, 0xF0, timeout, data));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            DebugLog.debug("work++++++++++++++++++++++UPDATE_SUCCESS");
            posService.b(QPOSService.UpdateInformationResult.UPDATE_SUCCESS);
        } else if (uc.readStatusByte() == 8) {
            DebugLog.debug("work++++++++++++++++++++++UPDATE_FAIL");
            posService.b(QPOSService.UpdateInformationResult.UPDATE_FAIL);
        }
    }

    public void handleSecondaryEmvDataOperation(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, String data) {
        PrintResponse uc = sendSecondaryEmvDataCommand(uart, operation, data.toUpperCase());
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            if (operation == QPOSService.EMVDataOperation.AttainList) {
                posService.M(attainListData);
                return;
            }
            if (operation == QPOSService.EMVDataOperation.getEmv) {
                posService.M(aidEmvData);
                return;
            }
            posService.I(true);
        } else {
            posService.I(false);
        }
    }

    /**
     * Sends 0x16/0xE0 with no payload; the data parameter is not used. The table always carries
     * "step" as "1" so the receiver can tell this reply from steps 2 and 3.
     */
    public void authStep1(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x16, 0xE0, timeout));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("step", "1");
        if (uc.readStatusByte() == 0) {
            // Layout: byte 0 is the RN1 length N, RN1 spans 1 to N, the POSID length is at N+1 and
            // POSID starts at N+2. With N = 8 the POSID length is at byte 9 and POSID begins at
            // byte 10.
            int rn1Length = ByteUtils.bytesToInt(uc.readBytes(0, 1));
            String rn1 = ByteUtils.bytesToHex(uc.readBytes(1, rn1Length));
            DebugLog.info("===========" + rn1);
            String posId = ByteUtils.bytesToHex(uc.readBytes(rn1Length + 2, ByteUtils.bytesToInt(uc.readBytes(rn1Length + 1, 1))));
            hashtable.put("RN1", rn1);
            hashtable.put("POSID", posId);
            posService.b(true, hashtable);
        } else {
            posService.b(false, hashtable);
        }
    }

    /**
     * Builds the same opcodes as sendEmvDataCommand but sends them as 0x17/0xA1. It writes the
     * same attainListData and aidEmvData fields, so a call through either path replaces what the
     * other stored.
     */
    public PrintResponse sendSecondaryEmvDataCommand(com.gardazo.xnpos.bl uart, QPOSService.EMVDataOperation operation, String data) {
        String cmdData = "";
        switch (operation) {
            case Clear:
                cmdData = "01";
                break;
            case Add:
                cmdData = "02" + data;
                break;
            case Delete:
                cmdData = "03" + data;
                break;
            case AttainList:
                cmdData = "04";
                break;
            case getEmv:
                cmdData = "06" + data;
                break;
        }
        uart.a(new PrintCommand(0x17, 0xA1, 10, ByteUtils.hexToBytes(cmdData)));
        PrintResponse uc = uart.e(10);
        if (operation == QPOSService.EMVDataOperation.AttainList) {
            attainListData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
            String firstByte = attainListData.substring(0, 2);
            for (int i = 0; i < attainListData.length(); i++) {
                // Same count adjustment as the primary path: the pattern is removed in one replace
                // and the leading byte is lowered by one.
                if (attainListData.contains("1000000000000000000000000000000000")) {
                    int mun = Integer.parseInt(firstByte, 16);
                    mun -= 1;
                    attainListData = attainListData.replace("1000000000000000000000000000000000", "");
                    if (mun < 16) {
                        firstByte = "0" + Integer.toHexString(mun).toUpperCase();
                    } else {
                        firstByte = Integer.toHexString(mun).toUpperCase();
                    }
                }
            }
            attainListData = firstByte + attainListData.substring(2);
        }
        if (operation == QPOSService.EMVDataOperation.getEmv) {
            aidEmvData = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
            DebugLog.debug("aidEmvData" + aidEmvData);
        }
        return uc;
    }

    /**
     * Sends the hex data as 0x16/0xE1 and logs both the data and the whole reply. On status 0 the
     * table gets RN2, read from byte 1 with its length in byte 0.
     */
    public void authStep2(com.gardazo.xnpos.bl uart, String data, int timeout) {
        DebugLog.info(data + "--------------------------");
        uart.a(new PrintCommand(0x16, 0xE1, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        DebugLog.info("---------------------" + ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength())));
        DebugLog.info("---------------------uc.result()==" + uc.readStatusByte());
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("step", "2");
        if (uc.readStatusByte() == 0) {
            hashtable.put("RN2", ByteUtils.bytesToHex(uc.readBytes(1, ByteUtils.bytesToInt(uc.readBytes(0, 1)))));
            posService.b(true, hashtable);
        } else {
            posService.b(false, hashtable);
        }
    }

    /**
     * Sends the hex data as 0x16/0xE2. Only the status matters: b receives it with a table holding
     * "step" "3" and nothing else.
     */
    public void authStep3(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x16, 0xE2, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("step", "3");
        if (uc.readStatusByte() == 0) {
            posService.b(true, hashtable);
        } else {
            posService.b(false, hashtable);
        }
    }

    /**
     * Same framing as updateFirmware but with 128-byte blocks in 130-byte frames, and the length
     * must be a multiple of 128. The index count / 16 runs 0, 8, 16 and so on. Returns false on a
     * bad length or when posService.a returns false for any frame, and true once every block has
     * been sent.
     */
    public boolean sendLargeBlocks(com.gardazo.xnpos.bl uart, byte[] readBytes) {
        int countSize = readBytes.length;
        int totalLength = readBytes.length;
        byte[] data = new byte[130];
        DebugLog.debug("len = " + totalLength);
        if (totalLength % 128 != 0) {
            posService.a(QPOSService.Error.INPUT_INVALID_FORMAT);
            return false;
        }
        int count = 0;
        while (countSize > 0) {
            // First two bytes carry the block index
            if (ByteUtils.intToBytes(count / 16).length > 1) {
                data[0] = ByteUtils.intToBytes(count / 16)[0];
                data[1] = ByteUtils.intToBytes(count / 16)[1];
            } else {
                data[0] = 0x00;
                data[1] = ByteUtils.intToBytes(count / 16)[0];
            }
            for (int i = 0; i < 128; i++) {
                data[2 + i] = readBytes[count];
                count++;
                countSize--;
            }
            // The command carries 30 while the wait uses 10.
            uart.a(new PrintCommand(0x40, 0x00, 30, data));
            PrintResponse uc = uart.e(10);
            if (!posService.a(uc)) {
                return false;
            }
            DebugLog.debug("countSize ======= " + totalLength);
            DebugLog.debug("index ======= " + count);
        }
        return true;
    }

    /**
     * Sends the hex data as 0x11/0x20. Status 0 passes the whole reply as hex to J; other statuses
     * pass null.
     */
    public void requestHexData(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x11, 0x20, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            String result = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
            posService.J(result);
        } else {
            posService.J(null);
        }
    }

    public void updateMasterKeyStep(com.gardazo.xnpos.bl uart, String data, int timeout) {
        // The step number comes from hex characters 6-7, the fourth payload byte, so data starting
        // "00000001" gives step 1. Data shorter than eight characters makes substring throw before
        // anything is sent.
        int step = ByteUtils.bytesToInt(ByteUtils.hexToBytes(data.substring(6, 8)));
        DebugLog.debug("typetypetypetypetypetypetypetypetyeptyep====" + step);
        uart.a(new PrintCommand(0x10, 0xE3, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("step", "" + step);
        if (uc.readStatusByte() == 0) {
            String random;
            // Only step 1 returns a 16-byte random value. Other steps store an empty string, so a
            // status-0 table always holds "random" beside "step".
            if (step == 1) {
                random = ByteUtils.bytesToHex(uc.readBytes(0, 16));
                DebugLog.debug("randomrandomrandomrandomrandom=======" + random);
            } else {
                random = "";
            }
            hashtable.put("random", random);
            DebugLog.debug("esc.onUpdateMasterKeyResult(true,resultTable);");
            posService.b(true, hashtable);
        } else {
            posService.b(false, hashtable);
        }
    }

    /**
     * The result of posService.a(uc) is not used, so this method reports nothing beyond that call.
     */
    public void sendCommand2110(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x21, 0x10, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        posService.a(uc);
    }

    /**
     * Sends the hex data as 0x21/0x00 and reports whether the status is 0 through a(boolean,
     * table) with an empty table.
     */
    public void sendCommand2100(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x21, 0x00, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        if (uc.readStatusByte() == 0) {
            posService.a(true, result);
        } else {
            posService.a(false, result);
        }
    }

    /**
     * Same as sendCommand2100 but sent as 0x21/0x40, the first frame of sendTwoStepKey, sent here
     * on its own.
     */
    public void sendCommand2140(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x21, 0x40, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        if (uc.readStatusByte() == 0) {
            posService.a(true, result);
        } else {
            posService.a(false, result);
        }
    }

    /**
     * On status 0 the whole reply is decoded as characters with the default charset, not hex.
     * Failure passes the fixed string "00".
     */
    public void sendCommand16F0(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x16, 0xF0, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            String result = new String(uc.readBytes(0, uc.getLength()));
            posService.b(true, result);
        } else {
            posService.b(false, "00");
        }
    }

    /**
     * Same as sendCommand2100 but with command bytes 0x22/0x00.
     */
    public void sendCommand2200(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x22, 0x00, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, Object> result = new Hashtable<String, Object>();
        if (uc.readStatusByte() == 0) {
            posService.a(true, result);
        } else {
            posService.a(false, result);
        }
    }

    /**
     * Status 0 passes the whole reply as hex; failure passes an empty string instead of null.
     */
    public void sendCommand1740(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x17, 0x40, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            String result = ByteUtils.bytesToHex(uc.readBytes(0, uc.getLength()));
            posService.a(true, result);
        } else {
            posService.a(false, "");
        }
    }

    /**
     * Sends the hex data as 0x17/0x50; A receives whether the status is 0.
     */
    public void sendCommand1750(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x17, 0x50, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            posService.A(true);
        } else {
            posService.A(false);
        }
    }

    /**
     * z gets true only when the status is 0 and the first reply byte is 0x0E. Every other case,
     * including status 0 with another first byte, falls through to z(false).
     */
    public void sendCommand1730(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x17, 0x30, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            if (ByteUtils.bytesToHex(uc.readBytes(0, 1)).equals("0E")) {
                posService.z(true);
                return;
            }
        }
        posService.z(false);
    }

    public void getPinBlock(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x10, 0x71, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        if (uc.readStatusByte() == 0) {
            // Bytes 2-3 are converted but the result is discarded; the parse starts from byte 4.
            ByteUtils.bytesToInt(uc.readBytes(2, 2));
            // Layout: byte 4 is the KSN length K, the KSN spans 5 to 4+K, the pin block length is
            // at 5+K and the block follows. With K = 10 the length is at byte 15 and the block
            // starts at 16. The lengths are signed bytes.
            byte ksnLength = uc.readByte(4);
            String pinKsn = ByteUtils.bytesToHex(uc.readBytes(5, ksnLength));
            int pinBlockLengthIndex = 5 + ksnLength;
            String pinBlock = ByteUtils.bytesToHex(uc.readBytes(pinBlockLengthIndex + 1, uc.readByte(pinBlockLengthIndex)));
            hashtable.put("pinKsn", pinKsn);
            hashtable.put("pinBlock", pinBlock);
            posService.c(hashtable);
        } else {
            posService.c((Hashtable) null);
        }
    }

    /**
     * Sends the hex data as 0x10/0xC0. On status 0 the value is read from byte 3 with its length
     * in byte 2 and passed as hex; otherwise c receives false and null.
     */
    public void sendCommand10C0(com.gardazo.xnpos.bl uart, String data, int timeout) {
        uart.a(new PrintCommand(0x10, 0xC0, timeout, ByteUtils.hexToBytes(data)));
        PrintResponse uc = uart.e(timeout);
        if (!posService.a(uc)) {
            return;
        }
        if (uc.readStatusByte() == 0) {
            String result = ByteUtils.bytesToHex(uc.readBytes(3, uc.readByte(2)));
            posService.c(true, result);
        } else {
            posService.c(false, null);
        }
    }
}
