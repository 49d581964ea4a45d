package com.newland.mpos.payswiff.mtype.module.common.pin;

/**
 * A working key: the device key at an index, or a key the caller supplies (encrypted under the master key at the
 * index).
 */
public class WorkingKey {

	private final int index;
	private final byte[] wk;

	/**
	 * Uses the key the device already holds at index.
	 */
	public WorkingKey(int index) {
		this(index, null);
	}

	public WorkingKey(int index, byte[] wk) {
		this.index = index;
		this.wk = wk;
	}

	/**
	 * True for any caller-supplied key, even an empty array.
	 */
	public boolean isUsingOutWK() {
		return wk != null;
	}

	public int getIndex() {
		return index;
	}

	public byte[] getWk() {
		return wk;
	}
}
