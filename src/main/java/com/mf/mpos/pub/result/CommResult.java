package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Base of every Controler result: how the exchange with the reader went.
 */
public class CommResult {
    public CommEnum.COMMRET commResult = CommEnum.COMMRET.NOERROR;

    public CommEnum.COMMRET getCommRet() {
        return commResult;
    }
}
