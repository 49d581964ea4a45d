package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A 4-bit by 4-bit lookup box of the table network: lookup(x, y) gives the entry for the two
 * nibbles. A new box is the plain XOR box; a table's boxes are encoded versions of it.
 */
public class WbBox implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One entry per nibble pair. A fresh box holds x ^ y, so table[3][5] is 6.
     */
    private final long[][] table = new long[16][16];

    public WbBox() {
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                table[x][y] = x ^ y;
            }
        }
    }

    public long lookup(long x, long y) {
        // Only the low nibble of each argument counts: lookup(0x13, 0x25) reads table[3][5] and
        // gives 6 for a fresh box.
        return table[(int) (x & 0xF)][(int) (y & 0xF)];
    }

    @Override
    public boolean equals(Object o) {
        // Boxes compare and hash by content, so any two fresh boxes are equal.
        return o instanceof WbBox && Arrays.deepEquals(table, ((WbBox) o).table);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(table);
    }
}
