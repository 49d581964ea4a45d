/*
 * Reading tries the table before the raw ordinal, so a byte can mean a table constant rather than
 * the constant with that ordinal. Writing null gives an empty field.
 */
package com.newland.mtypex.codec;

/**
 * Codec of an enum field: constant i is sent as table[i]. An empty table (or a constant past its
 * end) sends the constant's ordinal as one byte.
 */
public class EnumCodec implements Serializer {

    private final Class<? extends Enum> enumClass;
    private final byte[][] table;

    public EnumCodec(Class<? extends Enum> enumClass, byte[][] table) {
        this.enumClass = enumClass;
        this.table = table == null ? new byte[0][] : table;
    }

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        Enum[] constants = enumClass.getEnumConstants();
        byte[] value = new byte[length];
        System.arraycopy(src, offset, value, 0, length);
        for (int i = 0; i < table.length && i < constants.length; i++) {
            if (java.util.Arrays.equals(table[i], value)) {
                return constants[i];
            }
        }
        if (length > 0) {
            int ordinal = value[length - 1] & 0xFF;
            // A raw ordinal is accepted only past the end of the table, so constants the table
            // covers can't be read by ordinal. With table {00},{60},{01},{61}, byte 01 reads as
            // constant 2, not 1.
            if (table.length <= ordinal && ordinal < constants.length) {
                return constants[ordinal];
            }
        }
        // Bytes that match no entry and no in-range ordinal throw IllegalArgumentException.
        throw new IllegalArgumentException("unknown " + enumClass.getSimpleName() + " value: "
                + com.newland.mtype.util.ISOUtils.hexString(value));
    }

    @Override
    public byte[] serialize(Object obj) {
        if (obj == null) {
            return new byte[0];
        }
        int ordinal = ((Enum) obj).ordinal();
        if (ordinal < table.length) {
            // Cloned so that a caller changing the returned bytes can't alter the shared table.
            return table[ordinal].clone();
        }
        return new byte[]{(byte) ordinal};
    }
}
