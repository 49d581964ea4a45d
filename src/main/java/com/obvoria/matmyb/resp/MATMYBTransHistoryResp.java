package com.obvoria.matmyb.resp;

import com.obvoria.matmfingpay.resp.MATMICICITransHistoryResp;

/**
 * The Yes Bank mATM history reply has the layout of the ICICI mATM one (same host API).
 */
public class MATMYBTransHistoryResp extends MATMICICITransHistoryResp {
}
