/*
 * Builds EMV command 0x1C 0x02, made of an operation code byte and an AID payload. The payload is
 * packed by one shared static EmvPackager. The private constructor means commands can only be made
 * through the six factory methods, one for each operation. The reply carries one byte field, which
 * is unpacked with the same packager into a single AIDConfig or a list of them.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.codec.BytesFieldCodec;
import com.newland.mtypex.codec.NumberFieldCodec;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.module.common.emv.EmvPackager;
import com.newland.mtypex.protocol.AbstractResponse;
import com.newland.mtypex.protocol.CommandEntity;
import com.newland.mtypex.protocol.CommandField;
import com.newland.mtypex.protocol.ResponseEntity;
import java.util.List;

/** Adds, deletes, clears or reads the AIDs of the EMV kernel (operation code, packed AID). */
@CommandEntity(code = {0x1c, 0x02}, responseClass = AidCommand.Response.class)
public class AidCommand extends AbstractCommand {

    // One byte that holds one of the operation codes 1 to 5 below.
    @CommandField(name = "operateCode", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int operateCode;
    @CommandField(name = "payload", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    // Shared by every command and every reply, both for packing and for unpacking.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDAID = 2;
    private static final int OPERATECODE_DELAID = 3;
    private static final int OPERATECODE_FETCH_ALL_AID = 4;
    private static final int OPERATECODE_FETCH_ONE_AID = 5;

    public static AidCommand clearAll() {
        // Clearing sends an empty payload, not null.
        return new AidCommand(OPERATECODE_CLEARALL, new byte[0]);
    }

    public static AidCommand addAid(AIDConfig aid) {
        // Packs the whole AID configuration for the add operation.
        return new AidCommand(OPERATECODE_ADDAID, packager.pack(aid));
    }

    public static AidCommand addPackedAid(byte[] packedAid) {
        // Sends bytes that are already packed, without running them through the packager.
        return new AidCommand(OPERATECODE_ADDAID, packedAid);
    }

    public static AidCommand delAid(byte[] aid) {
        // Deleting packs a configuration that has only the AID set.
        AIDConfig aidConfig = AIDConfig.create();
        aidConfig.setAid(aid);
        return new AidCommand(OPERATECODE_DELAID, packager.pack(aidConfig));
    }

    public static AidCommand fetchAllAid() {
        // Unlike clearAll, this passes a null payload.
        return new AidCommand(OPERATECODE_FETCH_ALL_AID, null);
    }

    public static AidCommand fetchOneAid(byte[] aid) {
        // Like delete, it packs an AIDConfig that has only the AID set, here for the fetch-one
        // operation.
        AIDConfig aidConfig = AIDConfig.create();
        aidConfig.setAid(aid);
        return new AidCommand(OPERATECODE_FETCH_ONE_AID, packager.pack(aidConfig));
    }

    private AidCommand(int operateCode, byte[] payload) {
        this.operateCode = operateCode;
        this.payload = payload;
    }

    /** Reply. */
    @ResponseEntity
    public static class Response extends AbstractResponse {

        @CommandField(name = "transData", index = 0, maxLength = 4096, codec = BytesFieldCodec.class)
        private byte[] transData;

        public byte[] getTransData() {
            return transData;
        }

        public AIDConfig toAidConfig() {
            // Unpacks the reply bytes into one AIDConfig.
            return packager.unpack(transData, AIDConfig.class, null);
        }

        public List<AIDConfig> toAidConfigList() {
            // Unpacks the reply bytes into a list of AIDConfig objects; the 1 is passed to
            // unpackList as given.
            return packager.unpackList(transData, AIDConfig.class, 1);
        }
    }
}
