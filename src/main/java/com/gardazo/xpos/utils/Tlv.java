package com.gardazo.xpos.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * One BER-TLV entry as TlvParser reads it, each part in hex.
 */
public class Tlv {
    public String tag;
    public String length;
    public String value;
    public boolean constructed;
    public List<Tlv> children = new ArrayList<>();

    @Override
    public String toString() {
        // The three parts are separated by spaces, for example "9F1A 02 0356".
        return tag + " " + length + " " + value;
    }
}
