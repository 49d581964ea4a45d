package com.mf.mpos.pub.result;

/**
 * Controler.GetDatetime: the reader's clock as yyyyMMddHHmmss.
 */
public class GetDateTimeResult extends CommResult {
    public String datetime;
}
