/*
 * One success callback carrying the EMV process result; no error path.
 */
package com.mf.mpos.lefu;

public interface EMVProcessListener {
    void onEMVProcessSucc(MPosEMVProcessResult result);
}
