/*
 * Part of the POS terminal stand-in: the card that is put to the terminal (inserted, tapped or
 * swiped), with the data the terminal's readers read from it.
 */
package com.brirara.apiservice.terminal;

public class TerminalCard {
    public final String pan, expiry, holder;
    /** Mifare memory: 16 sectors of 4 blocks of 16 bytes; key A of every sector. */
    public final byte[][] blocks = new byte[64][16];
    public final byte[] keyA = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    public final byte[] uid;

    public TerminalCard(String pan, String expiry, String holder, byte[] uid) {
        this.pan = pan;
        this.expiry = expiry;
        this.holder = holder;
        this.uid = uid;
    }

    /** Track 2 as the stripe holds it: PAN, separator, YYMM expiry, service code. */
    public String track2() {
        return pan + "=" + expiry + "201";
    }

    public String track1() {
        return "B" + pan + "^" + holder + "^" + expiry + "201";
    }
}
