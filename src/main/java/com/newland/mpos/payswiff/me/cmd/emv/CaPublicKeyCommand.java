/*
 * Builds the kernel's CA public key maintenance request from an operate code and a TLV payload
 * packed with the shared EmvDataResult packager. A key is named by its RID plus an index, and
 * keyRef packs just that pair for the clear, delete and query operations. CaPublicKeyResult
 * unpacks a single returned key.
 */
package com.newland.mpos.payswiff.me.cmd.emv;

import com.newland.mpos.payswiff.me.command.codec.ByteArrayFieldCodec;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.module.common.emv.CAPublicKey;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionField;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionResponse;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionSpec;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

/**
 * Adds, deletes, clears and reads the kernel's CA public keys.
 */
@InstructionSpec(code = {0x1c, 0x01}, response = CaPublicKeyCommand.CaPublicKeyResult.class)
public class CaPublicKeyCommand extends AbstractRequest {

	// Values sent in the one-byte operate-code field; each is used by exactly one factory.
	private static final int OPERATECODE_CLEAR_RID = 1;
	private static final int OPERATECODE_ADDCAPK = 2;
	private static final int OPERATECODE_DELCAPK = 3;
	private static final int OPERATECODE_FETCH_ONE_CAPK = 5;

	@InstructionField(name = "操作码", index = 0, maxLength = 1, minLength = 1, codec = IntFieldCodec.class)
	private int operateCode;
	// This is the packed CAPublicKey, or the RID/index reference built by keyRef.
	@InstructionField(name = "参数", index = 1, maxLength = 1024, codec = ByteArrayFieldCodec.class)
	private byte[] payload;

	private CaPublicKeyCommand(int operateCode, byte[] payload) {
		this.operateCode = operateCode;
		this.payload = payload;
	}

	/** Sets the RID on the key, then adds it. */
	public static CaPublicKeyCommand add(byte[] rid, CAPublicKey caPublicKey) {
		// Writes the RID into the caller's own CAPublicKey before packing it, so the caller sees
		// the change.
		caPublicKey.setRid(rid);
		return new CaPublicKeyCommand(OPERATECODE_ADDCAPK, EmvDataResult.packager.pack(caPublicKey));
	}

	/** Adds keys given as packed TLV data. */
	public static CaPublicKeyCommand addFromDataSource(byte[] caPublicKeys) {
		return new CaPublicKeyCommand(OPERATECODE_ADDCAPK, caPublicKeys);
	}

	/** Deletes every key of the RID. */
	public static CaPublicKeyCommand clearByRid(byte[] rid) {
		// Passes a null index so that only the RID is set, which addresses every key under that
		// RID.
		return new CaPublicKeyCommand(OPERATECODE_CLEAR_RID, keyRef(rid, null));
	}

	// The RID and index together select the single key to remove.
	public static CaPublicKeyCommand delete(byte[] rid, int index) {
		return new CaPublicKeyCommand(OPERATECODE_DELCAPK, keyRef(rid, index));
	}

	public static CaPublicKeyCommand query(byte[] rid, int index) {
		return new CaPublicKeyCommand(OPERATECODE_FETCH_ONE_CAPK, keyRef(rid, index));
	}

	// The Integer parameter lets clearByRid pass null; the int callers are autoboxed.
	private static byte[] keyRef(byte[] rid, Integer index) {
		CAPublicKey key = new CAPublicKey();
		key.setRid(rid);
		key.setIndex(index);
		return EmvDataResult.packager.pack(key);
	}

	@InstructionResponse
	public static final class CaPublicKeyResult extends EmvDataResult {

		/**
		 * Returns null on a missing or empty reply; otherwise it unpacks into a new CAPublicKey.
		 */
		public CAPublicKey getPublicKey() {
			return getTransData() == null || getTransData().length == 0 ? null
					: packager.unpack(getTransData(), CAPublicKey.class, null);
		}
	}
}
