package com.gardazo.august.common.wbaes;

import java.util.Arrays;

/**
 * The 16-byte state of one block going through a WhiteBoxTable: prepare() loads the block,
 * the table transforms the state, getOutputBytes() gives the result.
 */
public class WbCipherState {
    private final byte[] input;
    private final boolean encrypt;
    private final boolean keepInput;
    private byte[] state;

    /**
     * @param input     the block (only its first 16 bytes count; a shorter one is zero-filled)
     * @param encrypt   whether the block is being encrypted (the table decides the direction)
     * @param keepInput whether getStateBytes() keeps giving the input after the table ran
     */
    public WbCipherState(byte[] input, boolean encrypt, boolean keepInput) {
        // The input array is kept, not copied, so changing it before prepare() changes the block
        // that gets loaded.
        this.input = input;
        this.encrypt = encrypt;
        this.keepInput = keepInput;
    }

    public void prepare() {
        // Copies into a new 16-byte array: a longer input is cut, a shorter one is zero-filled,
        // and the caller's array is never written. Until this runs, state is null and
        // getOutputBytes() throws NullPointerException.
        state = Arrays.copyOf(input, 16);
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    /**
     * Package-private, so only classes in this package replace the state. The array is stored as
     * given.
     */
    void setState(byte[] state) {
        this.state = state;
    }

    public byte[] getStateBytes() {
        // Both branches return copies, so a caller cannot change the state or the input through
        // the result.
        return keepInput ? Arrays.copyOf(input, 16) : state.clone();
    }

    public byte[] getOutputBytes() {
        return state.clone();
    }
}
