/*
 * Holds shared EMV-related values as static members: numeric codes and states, fixed English
 * prompt texts, two ordered lists of EMV tag numbers filled by static initialisers, hex tag
 * strings, byte buffers and PIN settings. Nothing here computes anything; other code reads these
 * members directly. The two tag lists, readerMode, pinMode and zeroBuffer are public static but
 * not final, so they act as process-wide state that any caller can change, and every later reader
 * sees the change.
 */
package unnamed;

import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;

import java.util.ArrayList;
import java.util.List;

/**
 * EMV constants: tag lists, user prompts and configuration values.
 */
public class EmvConfig {

    // Result codes
    public static final int fallbackCode = -18;
    public static final int errorCode = -5;

    // Configuration constants
    public static final int readerStatus = 2;
    public static final int pinRetryLimit = 32;

    public static final int terminalCapability = 14647574; // 0xDF8116
    public static final int sessionState = 6;
    public static final int tagGroupFour = 4;
    public static final int noneCode = 0;
    public static final int tagGroupI = 4;
    public static final int zeroCode = 0;
    /**
     * Same numeric value as the 0x56 entry in both tag lists below.
     */
    public static final int cvmCode = 86; // 0x56

    /**
     * The same tag appears as the text 9F6B inside EmvTagLists.tagsAlternate and tagsMinimal.
     */
    public static final int cardTypeCode = 40811; // 0x9F6B
    /**
     * 252 is 1111 1100 in binary, so a bitwise AND with it keeps the upper six bits of a byte and
     * clears the lower two; for example 0x57 & 0xFC gives 0x54.
     */
    public static final int maskCode = 252; // 0xFC

    // Currency configuration
    public static final String currencyCode = "INR";

    // User prompts
    public static final String msgInsertOrSwipe = "Please Insert/Swipe";
    public static final String msgSwipeCard = "Please Swipe the card";
    public static final String msgEnterPin = "Please enter the PIN";
    public static final String msgExpiredCard = "Expired Card";
    public static final String msgIncorrectPin = "Incorrect PIN";
    public static final String msgApplicationBlocked = "Application Blocked";
    public static final String msgCardBlocked = "Card Blocked";
    public static final String msgTransactionDenied = "The transaction is denial.";
    public static final String msgDeviceDisconnected = "Device abnormal link disconnected!";

    public static final long timeoutSeconds = 60L;
    public static final long retryIntervalSeconds = 30L;

    public static final int statusPending = 1;
    public static final int cardReaderMode = 1;
    public static final int stateSecond = 2;
    public static final int stateThird = 3;
    public static final int stateFourth = 4;

    public static final int stateFirstAlt = 1;
    public static final int stateFirstBackup = 1;
    public static final int retryCount = 6;
    public static final int stateZero = 0;

    public static final int maxPinLength = 50;

    /**
     * Primary EMV TLV tag list
     */
    public static List<Integer> emvTagList = new ArrayList<>();
    static {
        emvTagList.add(0x5F20); // Cardholder Name
        emvTagList.add(0x4F);   // Application Identifier (AID)
        emvTagList.add(0x5F24); // Application Expiration Date
        emvTagList.add(0x9F16); // Merchant Identifier
        emvTagList.add(0x9F21); // Transaction Time
        emvTagList.add(0x9A);   // Transaction Date
        emvTagList.add(0x9F02); // Amount, Authorised (Numeric)
        emvTagList.add(0x9F03); // Amount, Other (Numeric)
        emvTagList.add(0x9F34); // Cardholder Verification Method Results
        emvTagList.add(0x9F12); // Application Preferred Name
        emvTagList.add(0x9F06); // Application Identifier (AID) - terminal
        emvTagList.add(0x5F30); // Service Code
        emvTagList.add(0x9F4E); // Merchant Name and Location
        emvTagList.add(0x9F6E);
        emvTagList.add(0x56);   // Track 1 Data
        emvTagList.add(0xDF31); // Proprietary tag
    }

    /**
     * Start at 3 and 2, but being non-final the live values are whatever code last assigned, not
     * necessarily these.
     */
    public static int readerMode = 3;
    public static int pinMode = 2;

    /**
     * Eight zero bytes
     */
    public static byte[] zeroBuffer = {0, 0, 0, 0, 0, 0, 0, 0};
    
    /**
     * ASCII 'F' repeated ten times
     */
    public static final byte[] paddingBuffer = {70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    
    /**
     * Secondary EMV TLV tag list
     */
    public static List<Integer> secondaryEmvTagList = new ArrayList<>();
    static {
        // Its first 13 entries repeat the first 13 of emvTagList in the same order, then the lists
        // differ; 0xDF31 appears only in emvTagList. 49 tags in all, none repeated.
        secondaryEmvTagList.add(0x5F20);
        secondaryEmvTagList.add(0x4F);
        secondaryEmvTagList.add(0x5F24);
        secondaryEmvTagList.add(0x9F16);
        secondaryEmvTagList.add(0x9F21);
        secondaryEmvTagList.add(0x9A);
        secondaryEmvTagList.add(0x9F02);
        secondaryEmvTagList.add(0x9F03);
        secondaryEmvTagList.add(0x9F34);
        secondaryEmvTagList.add(0x9F12);
        secondaryEmvTagList.add(0x9F06);
        secondaryEmvTagList.add(0x5F30);
        secondaryEmvTagList.add(0x9F4E);
        secondaryEmvTagList.add(0x5A);
        secondaryEmvTagList.add(0x57);
        secondaryEmvTagList.add(0x56);
        secondaryEmvTagList.add(0x82);
        secondaryEmvTagList.add(0x8E);
        secondaryEmvTagList.add(0x5F25);
        secondaryEmvTagList.add(0x9F07);
        secondaryEmvTagList.add(0x9F0D);
        secondaryEmvTagList.add(0x9F0E);
        secondaryEmvTagList.add(0x9F0F);
        secondaryEmvTagList.add(0x9F26);
        secondaryEmvTagList.add(0x9F27);
        secondaryEmvTagList.add(0x9F36);
        secondaryEmvTagList.add(0x9C);
        secondaryEmvTagList.add(0x9F33);
        secondaryEmvTagList.add(0x9F37);
        secondaryEmvTagList.add(0x9F39);
        secondaryEmvTagList.add(0x9F40);
        secondaryEmvTagList.add(0x95);
        secondaryEmvTagList.add(0x9B);
        secondaryEmvTagList.add(0x84);
        secondaryEmvTagList.add(0x5F2A);
        secondaryEmvTagList.add(0x5F34);
        secondaryEmvTagList.add(0x9F09);
        secondaryEmvTagList.add(0x9F1A);
        secondaryEmvTagList.add(0x9F1E);
        secondaryEmvTagList.add(0x9F35);
        secondaryEmvTagList.add(0x9F41);
        secondaryEmvTagList.add(0x5F28);
        secondaryEmvTagList.add(0x50);
        secondaryEmvTagList.add(0x9F08);
        secondaryEmvTagList.add(0x8A);
        secondaryEmvTagList.add(0x9F4C);
        secondaryEmvTagList.add(0x9F10);
        secondaryEmvTagList.add(0x9F6E);
        secondaryEmvTagList.add(0x9F6C);
    }

    /**
     * EMV tag lists as concatenated hex tag strings
     */
    public static class EmvTagLists {
        /**
         * Tags are run together with no separators; under BER-TLV a first byte whose low five bits
         * are all ones (5F, 9F, DF) starts a two-byte tag, so 5F204f splits into 5F20 and 4f. The
         * second tag is written in lower case, so comparing against upper-case tag text must
         * ignore case.
         */
        public static final String tagsFull = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E5A579F10828E5F259F079F0D9F0E9F0F9F269F279F369C9F339F379F399F40959B845F2A5F349F099F1A9F1E9F355F28509F088A9F4CDF31DF75DF76DF36";
        
        /**
         * Shares its first 13 tags with tagsFull, then lists 57 before 5A, the reverse of
         * tagsFull, and ends with 9F15.
         */
        public static final String tagsShort = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E575A9F15";
        
        public static final String tagsAlternate = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E5A579F10828E5F259F079F0D9F0E9F0F9F269F279F369C9F339F379F399F40959B845F2A5F349F099F1A9F1E9F355F28509F088A9F4C9F6B9F1F569F6C";
        
        /**
         * Begins with the same 13 tags as the other strings, then adds four more.
         */
        public static final String tagsMinimal = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E9F245A9F6B9F15";
        
        public static final int tagLengthThree = 3;
        public static final int tagLengthTwo = 2;
    }

    public static class ResultCodes {
        public static final int codeOne = 1;
        public static final int codeTwo = 2;
        public static final int codeThree = 3;
        public static final int codeFour = 2;
        
        /** ASCII 'F' repeated ten times */
        public static final byte[] paddingBytes = {70, 70, 70, 70, 70, 70, 70, 70, 70, 70};
    }

    /**
     * Int encodings of a boolean: 0 for false, 1 for true.
     */
    public static class FlagValues {
        public static final int flagFalse = 0;
        public static final int flagTrue = 1;
    }

    public static class TerminalModes {
        public static final int typeOne = 1;
        public static final int typeTwelve = 12;
        public static final int typeThirteen = 13;
        public static final int typeFour = 4;
        public static final int typeThree = 3;
    }

    /**
     * PIN configuration
     */
    public interface PinConfig {
        /**
         * Interface fields are implicitly public, static and final, so pinEnabled is a
         * compile-time constant; Java copies such constants into the classes that use them, so a
         * changed value takes effect only after those classes are recompiled.
         */
        boolean pinEnabled = false;
        
        String mcpModelKey = "BY_MCP_MODEL";
        
        /** PIN management type */
        PinManageType pinManageType = PinManageType.DUKPT;
    }
}
