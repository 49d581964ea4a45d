/*
 * callSwipeTask14 runs task off the main thread; task stores TXN_ID as the flow number parameter
 * and ends the screen with whether that worked.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.yeepay.mpos.support.DeviceParamter;

/**
 * Keeps the last transaction's TXN_ID as the reader's flow number.
 */
public class SavePosTxnActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 14;
    }

    public void callSwipeTask14() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        // Success comes only from addParameter's boolean; no communication result is checked here.
        boolean ok = new DeviceParamterHelper().addParameter(DeviceParamter.DeviceParamFlowNo, getIntent().getStringExtra("TXN_ID"));
        finishWith(result(ok, ok ? "Transaction saved" : "Transaction not saved"));
    }
}
