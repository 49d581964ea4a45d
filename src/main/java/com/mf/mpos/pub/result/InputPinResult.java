package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * Controler.InputPin: the encrypted PIN block, the digits entered and how the entry ended.
 */
public class InputPinResult extends CommResult {
    public byte[] pinBlock;
    public int pwdLen;
    public CommEnum.POSKEYTYPE keyType = CommEnum.POSKEYTYPE.CANCEL;
}
