/*
 * One callback for a closed device, with no error path declared.
 */
package com.mf.mpos.lefu;

public interface CloseDeviceListener {
    void closeSucc();
}
