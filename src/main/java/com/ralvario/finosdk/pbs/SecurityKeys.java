package com.ralvario.finosdk.pbs;

/**
 * The eight values a transaction hash is built from (amount, PIN block, track 2, card number...).
 */
public class SecurityKeys {
    /**
     * Final fields, set one to one from the constructor's arguments in order. Nothing here rejects
     * null.
     */
    public final String key1, key2, key3, key4, key5, key6, key7, key8;

    public SecurityKeys(String key1, String key2, String key3, String key4, String key5, String key6, String key7, String key8) {
        this.key1 = key1;
        this.key2 = key2;
        this.key3 = key3;
        this.key4 = key4;
        this.key5 = key5;
        this.key6 = key6;
        this.key7 = key7;
        this.key8 = key8;
    }
}
