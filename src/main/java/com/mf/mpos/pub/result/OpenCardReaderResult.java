package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Controler.OpenCardReader: the card presented.
 */
public class OpenCardReaderResult extends CommResult {
    public CommEnum.SWIPECARDTYPE cardType = CommEnum.SWIPECARDTYPE.CHECKERR;
}
