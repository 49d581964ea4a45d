package com.gardazo.xpos.bean.emvCofig.inter;

/**
 * One entry of the EMV config file (an application or a CA public key), as EmvConfigParser builds
 * it: the TLV-encoded tags go in, the fixed-size record to load into the reader comes out.
 */
public interface EmvEntry {
    /**
     * Input side of the entry: its TLV-encoded tags as the parser hands them over.
     */
    void setTagValue(String tagValue);

    byte[] getPaddedData();

    byte[] getTrailer();
}
