package com.ralvario.finosdk.models;

/**
 * Keys the log-on gives the terminal: the key loading key (TLK) and the PIN key (TPK), hex.
 */
public class SessionKeys {

    /**
     * Both are null until set. Nothing here checks their length or that they are hex.
     */
    private String tlk;
    private String tpk;

    public String getTlk() {
        return tlk;
    }

    public void setTlk(String tlk) {
        this.tlk = tlk;
    }

    public String getTpk() {
        return tpk;
    }

    public void setTpk(String tpk) {
        this.tpk = tpk;
    }
}
