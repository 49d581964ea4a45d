package com.mf.mpos.pub.result;

/**
 * Controler.ICPublicKeyManage.
 */
public class ICPublicKeyManageResult extends CommResult {
}
