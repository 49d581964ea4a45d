/*
 * callSwipeTask15 runs task off the main thread; task sends the single record as one ADD and ends
 * the screen with the communication result.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CommResult;
import com.mf.mpos.util.Misc;

/**
 * Adds the AID parameter record AID_PARAMS (hex TLV) to the reader's AID table.
 */
public class EmvAidParamsActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 15;
    }

    public void callSwipeTask15() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        // AID_PARAMS is hex text, converted to bytes before sending; unlike DownloadAidActivity,
        // exactly one record is sent.
        CommResult r = Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, Misc.asc2hex(getIntent().getStringExtra("AID_PARAMS")));
        finishWith(result(r.commResult == CommEnum.COMMRET.NOERROR, r.commResult.toDisplayName()));
    }
}
