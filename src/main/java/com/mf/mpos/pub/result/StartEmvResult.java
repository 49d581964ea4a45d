package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Controler.StartEmv: how the kernel's first pass ended.
 */
public class StartEmvResult extends CommResult {
    public CommEnum.STARTEMVRESULT execResult = CommEnum.STARTEMVRESULT.FAIL;
}
