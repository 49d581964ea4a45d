/*
 * Builds device commands under instruction code 0x1C 0x02 that clear, add, delete or query AID
 * configurations for an EMV working mode. Each static factory picks an operation code and a
 * payload and hands both to the private constructor, so a command can only be made through these
 * factories. The payload is usually an AIDConfig encoded by the class-wide EmvPackager. Replies
 * arrive as AidResponse, whose raw bytes are decoded with that same packager into one AIDConfig or
 * a list of them. Delete and single-fetch requests build a blank AIDConfig by reflection and set
 * only its AID before packing.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.device.command.codec.IntegerType;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

import java.lang.reflect.Constructor;
import java.util.List;

@InstructionSpec(code = { 0x1C, 0x02 }, responseType = AidMessage.AidResponse.class)
public class AidMessage extends AbstractCommand {
    // One byte wide, at index 0; holds one of the OPERATECODE_ values declared below.
    @InstructionField(name = "操作码", index = 0, maxLength = 1, fixedLength = 1, codec = IntegerType.class)
    private int operateCode;
    // Payload of up to 1024 bytes: a packed AIDConfig for add, delete and single fetch, an empty
    // array for clear-all and null for fetch-all.
    @InstructionField(name = "AID数据", index = 1, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] pkAID;
    // One-byte working-mode flag at index 2, after the payload, encoded by the codec nested in
    // CapkMessage.
    @InstructionField(name = "标识", index = 2, maxLength = 1, fixedLength = 1, codec = CapkMessage.WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDAID = 2;
    private static final int OPERATECODE_DELAID = 3;
    private static final int OPERATECODE_FETCH_ALL_AID = 4; // 查询所有aid
    private static final int OPERATECODE_FETCH_ONE_AID = 5; // 查询指定aid
    // A single packager for the class; the factories, AidResponse and getPackager all share this
    // one instance.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return packager;
    }

    private AidMessage(EmvWorkingMode mode, int operateCode, byte[] packed) {
        this.operateCode = operateCode;
        this.pkAID = packed;
        this.emvAlgorithmType = mode;
    }

    public static AidMessage clearAll(EmvWorkingMode mode) {
        // Clearing needs no AID, so an empty array is sent instead of packed data.
        return new AidMessage(mode, OPERATECODE_CLEARALL, new byte[] {});
    }

    public static AidMessage addAid(EmvWorkingMode mode, AIDConfig aidConfig) {
        byte[] packed = packager.pack(aidConfig);
        return new AidMessage(mode, OPERATECODE_ADDAID, packed);
    }

    // Takes bytes that are already packed and sends them unchanged, bypassing the packager.
    public static AidMessage addAidPayload(EmvWorkingMode mode, byte[] aidPayload) {
        return new AidMessage(mode, OPERATECODE_ADDAID, aidPayload);
    }

    public static AidMessage deleteAid(EmvWorkingMode mode, byte[] aid) {
        // Only the AID is set on the blank config, so the packed payload carries just the AID of
        // the entry to remove.
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(aid);
        byte[] packed = packager.pack(aidConfig);
        return new AidMessage(mode, OPERATECODE_DELAID, packed);
    }

    public static AidMessage fetchAllAid(EmvWorkingMode mode) {
        // No AID is packed, because the query is not limited to one entry.
        return new AidMessage(mode, OPERATECODE_FETCH_ALL_AID, null);
    }

    public static AidMessage fetchOneAid(EmvWorkingMode mode, byte[] aid) {
        AIDConfig aidConfig = newAidConfig();
        aidConfig.setAid(aid);
        byte[] packed = packager.pack(aidConfig);
        return new AidMessage(mode, OPERATECODE_FETCH_ONE_AID, packed);
    }

    @InstructionResponse
    public static final class AidResponse extends AbstractResponse {
        /**
         * Reply bytes of up to 3096, larger than the 1024 allowed for the request payload.
         */
        @InstructionField(name = "交易相关数据", index = 0, maxLength = 3096, codec = ByteArrayCodec.class)
        private byte[] transData;

        public AIDConfig toAidConfig() {
            // Decodes the whole reply as one AIDConfig, with null as the third argument to unpack.
            return packager.unpack(transData, AIDConfig.class, null);
        }

        public List<AIDConfig> toAidConfigList() {
            // Decodes the reply into a list of AIDConfig, passing 0x01 to unpackList as its third
            // argument.
            return packager.unpackList(transData, AIDConfig.class, 0x01);
        }

    }

    // Creates an empty AIDConfig through its no-argument declared constructor; setAccessible lets
    // this work even when that constructor is not public. Any reflective failure is rethrown as
    // DeviceInvokeException, so callers only ever see that type.
    private static AIDConfig newAidConfig() {
        try {
            Class<AIDConfig> clazz = AIDConfig.class;
            Constructor<AIDConfig> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceInvokeException("failed to create new instance of : AIDConfig!");
        }
    }

}
