/*
 * Builds the requests that change or read the CA public key store, each as an operation code plus
 * a payload, and decodes the reply. Most factories build a CAPublicKey holding only the fields
 * that operation needs, pack it with the shared EMV packager, and pass the code and bytes to the
 * private constructor. addPackedCapk sends bytes already packed, and fetchAllCapk sends no
 * payload. The CommandField indexes put the operation code before the payload. Replies keep their
 * raw bytes until toCapk or toCapkList unpacks them with the same packager.
 */
package com.newland.me.cmd.emv;

import com.newland.mtype.module.common.emv.CAPublicKey;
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

/** Adds, deletes, clears or reads the CA public keys of the EMV kernel (operation code, packed key). */
@CommandEntity(code = {0x1c, 0x01}, responseClass = CapkCommand.Response.class)
public class CapkCommand extends AbstractCommand {

    // One fixed byte holding one of the OPERATECODE constants, 1 to 5.
    @CommandField(name = "operateCode", index = 0, maxLength = 1, fixedLength = 1, codec = NumberFieldCodec.class)
    private int operateCode;
    // Packed CAPublicKey bytes, at most 4096; null for fetchAllCapk.
    @CommandField(name = "payload", index = 1, maxLength = 4096, codec = BytesFieldCodec.class)
    private byte[] payload;

    // One packager shared by the factories and by Response for both packing and unpacking.
    private static final EmvPackager packager = ISOUtils.newEmvPackager();

    private static final int OPERATECODE_CLEARALL = 1;
    private static final int OPERATECODE_ADDCAPK = 2;
    private static final int OPERATECODE_DELCAPK = 3;
    private static final int OPERATECODE_FETCH_ALL_CAPK = 4;
    private static final int OPERATECODE_FETCH_ONE_CAPK = 5;

    /** Clears the keys of a RID, or every key when rid is null. */
    public static CapkCommand setCapkRid(byte[] rid) {
        // The key object exists only to carry the RID into the packed payload.
        CAPublicKey capk = new CAPublicKey();
        capk.setRid(rid);
        return new CapkCommand(OPERATECODE_CLEARALL, packager.pack(capk));
    }

    public static CapkCommand addCapk(byte[] rid, CAPublicKey capk) {
        // Writes rid into the caller's capk, so the caller's object is changed as well as packed.
        capk.setRid(rid);
        return new CapkCommand(OPERATECODE_ADDCAPK, packager.pack(capk));
    }

    public static CapkCommand addPackedCapk(byte[] packedCapk) {
        // The bytes go out exactly as given, with no RID set here.
        return new CapkCommand(OPERATECODE_ADDCAPK, packedCapk);
    }

    public static CapkCommand delCapk(byte[] rid, int index) {
        // RID and index together pick the one key to delete.
        CAPublicKey capk = new CAPublicKey();
        capk.setRid(rid);
        capk.setIndex(index);
        return new CapkCommand(OPERATECODE_DELCAPK, packager.pack(capk));
    }

    public static CapkCommand fetchAllCapk() {
        // No key is selected for this operation, so the payload is null.
        return new CapkCommand(OPERATECODE_FETCH_ALL_CAPK, null);
    }

    public static CapkCommand fetchOneCapk(byte[] rid, int index) {
        // Same RID and index packing as delCapk; only the operation code differs.
        CAPublicKey capk = new CAPublicKey();
        capk.setRid(rid);
        capk.setIndex(index);
        return new CapkCommand(OPERATECODE_FETCH_ONE_CAPK, packager.pack(capk));
    }

    // Private, so each request comes from a factory that pairs a code with its matching payload.
    private CapkCommand(int operateCode, byte[] payload) {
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

        public CAPublicKey toCapk() {
            // Decodes the reply as a single key, as after fetchOneCapk; null goes in as the third
            // argument.
            return packager.unpack(transData, CAPublicKey.class, null);
        }

        public List<CAPublicKey> toCapkList() {
            // Decodes the reply as a list of keys, as after fetchAllCapk; the add code 2 is passed
            // to unpackList as its third argument.
            return packager.unpackList(transData, CAPublicKey.class, OPERATECODE_ADDCAPK);
        }
    }
}
