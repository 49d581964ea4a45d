/*
 * Keeps a static catalogue mapping each CommandType to the main and sub code bytes that open its
 * frame. init must run before getCommandMap is used for lookups; until then the map is empty and
 * get returns null. Codes are grouped by main code, one group per area such as communication or
 * contact card, with sub codes counted from 0x01 within each group. The map is built once under
 * the class lock and handed out directly, so every caller sees the same instance.
 */
package com.tortebex.easylink.protocol;

import java.util.EnumMap;
import java.util.Map;

/**
 * The terminal's command catalogue: each command the SDK sends, with the main and sub codes that
 * open its frame (see Frame: [main code][sub code][payload]).
 */
public class CommandTable {

    /**
     * Declaration order does not set the codes; CMD_SWITCH_COMM_MODE sits beside the parameter
     * commands yet is registered as 0x01 0x03. All 38 constants are registered in init.
     */
    public enum CommandType {
        CMD_COMM_CONNECT, CMD_COMM_DISCONNECT,
        CMD_PARAM_GET_DATA, CMD_PARAM_SET_DATA, CMD_SWITCH_COMM_MODE,
        CMD_TRANS_START, CMD_TRANS_COMPLETE,
        CMD_UI_SHOW_PAGE, CMD_TMS_DOWNLOAD_FILE, CMD_RUN_THIRD_PARTY_APP_EVENT,
        CMD_GET_PIN_BLOCK, CMD_CALCULATE_MAC, CMD_ENCRYPT_DATA, CMD_WRITE_KEY, CMD_GET_RANDOM_SESSION_KEY,
        CMD_INCREASE_KSN, CMD_WRITE_ENCRYPTED_TIK, CMD_WRITE_TIK,
        CMD_ICC_DETECT, CMD_ICC_OPEN, CMD_ICC_CLOSE, CMD_ICC_INIT, CMD_ICC_EXCHANGE,
        CMD_PICC_OPEN, CMD_PICC_CLOSE, CMD_PICC_DETECT, CMD_PICC_REMOVE, CMD_PICC_CMD_EXCHANGE, CMD_PICC_LIGHT,
        CMD_PICC_M1_AUTHORITY, CMD_PICC_M1_READBLOCK, CMD_PICC_M1_WRITEBLOCK, CMD_PICC_M1_OPERATE,
        CMD_MAG_OPEN, CMD_MAG_CLOSE, CMD_MAG_RESET, CMD_MAG_SWIPED, CMD_MAG_READ
    }

    /**
     * EnumMap iterates in the enum's declaration order, not in the order init inserts.
     */
    private static final Map<CommandType, CommandTable> commandMap = new EnumMap<>(CommandType.class);

    private final byte mainCode;
    private final byte subCode;

    /**
     * The ints are narrowed to byte; every code here is at most 0x0A, so none turns negative.
     */
    private CommandTable(int mainCode, int subCode) {
        this.mainCode = (byte) mainCode;
        this.subCode = (byte) subCode;
    }

    /** Fills the catalogue; later calls leave it as it is. */
    public static synchronized void init() {
        // A filled map means init already ran, which is what keeps later calls from changing it.
        if (!commandMap.isEmpty()) {
            return;
        }
        // 0x01 communication
        put(CommandType.CMD_COMM_CONNECT, 0x01, 0x01);
        put(CommandType.CMD_COMM_DISCONNECT, 0x01, 0x02);
        // Grouped with communication commands because it changes the link's protocol.
        put(CommandType.CMD_SWITCH_COMM_MODE, 0x01, 0x03);
        // 0x02 parameters
        put(CommandType.CMD_PARAM_GET_DATA, 0x02, 0x01);
        put(CommandType.CMD_PARAM_SET_DATA, 0x02, 0x02);
        // 0x03 transaction
        put(CommandType.CMD_TRANS_START, 0x03, 0x01);
        put(CommandType.CMD_TRANS_COMPLETE, 0x03, 0x02);
        // 0x04 user interface, files and applications
        put(CommandType.CMD_UI_SHOW_PAGE, 0x04, 0x01);
        put(CommandType.CMD_TMS_DOWNLOAD_FILE, 0x04, 0x02);
        put(CommandType.CMD_RUN_THIRD_PARTY_APP_EVENT, 0x04, 0x03);
        // 0x05 PIN pad and keys
        put(CommandType.CMD_GET_PIN_BLOCK, 0x05, 0x01);
        put(CommandType.CMD_CALCULATE_MAC, 0x05, 0x02);
        put(CommandType.CMD_ENCRYPT_DATA, 0x05, 0x03);
        put(CommandType.CMD_WRITE_KEY, 0x05, 0x04);
        put(CommandType.CMD_GET_RANDOM_SESSION_KEY, 0x05, 0x05);
        put(CommandType.CMD_INCREASE_KSN, 0x05, 0x06);
        put(CommandType.CMD_WRITE_ENCRYPTED_TIK, 0x05, 0x07);
        put(CommandType.CMD_WRITE_TIK, 0x05, 0x08);
        // 0x06 contact card
        put(CommandType.CMD_ICC_DETECT, 0x06, 0x01);
        put(CommandType.CMD_ICC_OPEN, 0x06, 0x02);
        put(CommandType.CMD_ICC_CLOSE, 0x06, 0x03);
        put(CommandType.CMD_ICC_INIT, 0x06, 0x04);
        put(CommandType.CMD_ICC_EXCHANGE, 0x06, 0x05);
        // 0x07 contactless card
        put(CommandType.CMD_PICC_OPEN, 0x07, 0x01);
        put(CommandType.CMD_PICC_CLOSE, 0x07, 0x02);
        put(CommandType.CMD_PICC_DETECT, 0x07, 0x03);
        put(CommandType.CMD_PICC_REMOVE, 0x07, 0x04);
        put(CommandType.CMD_PICC_CMD_EXCHANGE, 0x07, 0x05);
        put(CommandType.CMD_PICC_LIGHT, 0x07, 0x06);
        put(CommandType.CMD_PICC_M1_AUTHORITY, 0x07, 0x07);
        put(CommandType.CMD_PICC_M1_READBLOCK, 0x07, 0x08);
        put(CommandType.CMD_PICC_M1_WRITEBLOCK, 0x07, 0x09);
        // Sub codes continue in hex past nine, so 0x0A is the tenth contactless command.
        put(CommandType.CMD_PICC_M1_OPERATE, 0x07, 0x0A);
        // 0x08 magnetic stripe
        put(CommandType.CMD_MAG_OPEN, 0x08, 0x01);
        put(CommandType.CMD_MAG_CLOSE, 0x08, 0x02);
        put(CommandType.CMD_MAG_RESET, 0x08, 0x03);
        put(CommandType.CMD_MAG_SWIPED, 0x08, 0x04);
        put(CommandType.CMD_MAG_READ, 0x08, 0x05);
    }

    private static void put(CommandType type, int mainCode, int subCode) {
        // A second put for the same type would replace the first; init puts each type once.
        commandMap.put(type, new CommandTable(mainCode, subCode));
    }

    public static Map<CommandType, CommandTable> getCommandMap() {
        // Returns the live map, not a copy.
        return commandMap;
    }

    /**
     * First byte of this command's frame; getSubCode gives the second.
     */
    public byte getMainCode() {
        return mainCode;
    }

    public byte getSubCode() {
        return subCode;
    }
}
