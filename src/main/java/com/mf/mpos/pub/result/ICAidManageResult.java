package com.mf.mpos.pub.result;

/**
 * Controler.ICAidManage.
 */
public class ICAidManageResult extends CommResult {
}
