package com.mf.mpos.pub.result;

/**
 * Controler.connectPos: whether the link opened, else why not.
 */
public class ConnectPosResult extends CommResult {
    public boolean bConnected;
    public String errmsg = "";
}
