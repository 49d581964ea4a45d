/*
 * Builds commands under 0x1C 0x01 that manage the CA public keys held by the device for an EMV
 * working mode: clear by RID, add, delete, fetch all or fetch one. The factories encode a
 * CAPublicKey with the class-wide packager and pass an operation code and payload to the
 * constructor. That constructor is public, so it can also be called directly with any code and
 * bytes. CapkResponse decodes replies with the same packager. The nested WorkingModeCodec is the
 * one-byte EmvWorkingMode encoding that AidMessage and the other message classes reuse for their
 * flag field.
 */
package com.newland.emv.message;

import com.newland.device.command.codec.ByteArrayCodec;
import com.newland.device.command.codec.IntegerType;
import com.newland.mtype.DeviceInvokeException;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.EnumCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.InstructionField;
import com.newland.mtypex.protocol.InstructionResponse;
import com.newland.mtypex.protocol.InstructionSpec;

import java.lang.reflect.Constructor;
import java.util.List;

@InstructionSpec(code = { 0x1C, 0x01 }, responseType = CapkMessage.CapkResponse.class)
public class CapkMessage extends AbstractCommand {
    
    @InstructionField(name = "操作码", index = 0, maxLength = 1, fixedLength = 1, codec = IntegerType.class)
    private int operateCode;
    @InstructionField(name = "参数", index = 1, maxLength = 1024, codec = ByteArrayCodec.class)
    private byte[] pkPayload;
    @InstructionField(name = "标识", index = 2, maxLength = 1, fixedLength = 1, codec = WorkingModeCodec.class)
    private EmvWorkingMode emvAlgorithmType;

    // Public, unlike AidMessage's constructor, so any operation code can be passed in; it is
    // stored without checking.
    public CapkMessage(EmvWorkingMode mode, int operateCode, byte[] packed) {
        this.operateCode = operateCode;
        this.pkPayload = packed;
        this.emvAlgorithmType = mode;
    }

    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDCAPK = 2;
    private static final int OPERATECODE_DELCAPK = 3;
    private static final int OPERATECODE_FETCH_ALL_CAPK = 4;
    private static final int OPERATECODE_FETCH_ONE_CAPK = 5;
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    public static EmvPackager getPackager() {
        return packager;
    }

    // Unlike AidMessage.clearAll, the clear request here carries a packed key with only the RID
    // set, rather than an empty payload.
    public static CapkMessage clearByRid(EmvWorkingMode mode, byte[] rid) {
        CAPublicKey key = newCapkKey();
        key.setRid(rid);
        byte[] packed = packager.pack(key);
        return new CapkMessage(mode, OPERATECODE_CLEARALL, packed);
    }

    public static CapkMessage addCapk(EmvWorkingMode mode, byte[] rid, CAPublicKey capk) {
        // Writes the RID into the caller's CAPublicKey before packing, so the object passed in is
        // changed as a side effect.
        capk.setRid(rid);
        byte[] packed = packager.pack(capk);
        return new CapkMessage(mode, OPERATECODE_ADDCAPK, packed);
    }

    // The bytes are sent as given, without the packager.
    public static CapkMessage addCapkPayload(EmvWorkingMode mode, byte[] capkPayload) {
        return new CapkMessage(mode, OPERATECODE_ADDCAPK, capkPayload);
    }

    public static CapkMessage deleteCapk(EmvWorkingMode mode, byte[] rid, int index) {
        // The RID and the index are both set on an otherwise blank key, and the pair is what the
        // packed payload carries.
        CAPublicKey capkKey = newCapkKey();
        capkKey.setRid(rid);
        capkKey.setIndex(index);
        byte[] packed = packager.pack(capkKey);
        return new CapkMessage(mode, OPERATECODE_DELCAPK, packed);
    }

    public static CapkMessage fetchAllCapk(EmvWorkingMode mode) {
        // The payload is null; no key is packed for this query.
        return new CapkMessage(mode, OPERATECODE_FETCH_ALL_CAPK, null);
    }

    public static CapkMessage fetchOneCapk(EmvWorkingMode mode, byte[] rid, int index) {
        CAPublicKey capkKey = newCapkKey();
        capkKey.setRid(rid);
        capkKey.setIndex(index);
        byte[] packed = packager.pack(capkKey);
        return new CapkMessage(mode, OPERATECODE_FETCH_ONE_CAPK, packed);
    }

    @InstructionResponse
    public static final class CapkResponse extends AbstractResponse {
        /**
         * Up to 3096 bytes, the same limit AidResponse uses.
         */
        @InstructionField(name = "交易相关数据", index = 0, maxLength = 3096, codec = ByteArrayCodec.class)
        private byte[] transData;

        public CAPublicKey toCapk() {
            return packager.unpack(transData, CAPublicKey.class, null);
        }

        public List<CAPublicKey> toCapkList() {
            // Passes 2 as the third argument to unpackList, where AidResponse passes 0x01.
            return packager.unpackList(transData, CAPublicKey.class, 2);
        }
    }

    // Works the same way as AidMessage.newAidConfig: it calls the declared no-argument
    // constructor, made accessible, and wraps any failure in DeviceInvokeException.
    private static CAPublicKey newCapkKey() {
        try {
            Class<CAPublicKey> clazz = CAPublicKey.class;
            Constructor<CAPublicKey> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DeviceInvokeException("failed to create new instance of : CAPublicKey!");
        }
    }
    
    // Hands EnumCodec the EmvWorkingMode type and three single-byte codes, the values 0, 1 and 2
    // written as char escapes.
    public static class WorkingModeCodec extends EnumCodec {
        public WorkingModeCodec() {
            super(EmvWorkingMode.class, new byte[][] { new byte[]{ '\0' }, new byte[]{ '\1' }, new byte[]{ '\2' } });
        }
    }

}
