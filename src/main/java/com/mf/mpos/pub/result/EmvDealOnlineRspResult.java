package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Controler.EmvDealOnlineRsp: the card's answer to the host's reply.
 */
public class EmvDealOnlineRspResult extends CommResult {
    public CommEnum.EMVDEALONLINERSP authResult = CommEnum.EMVDEALONLINERSP.FAIL;
}
