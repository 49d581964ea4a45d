/*
 * callSwipeTask10 runs task off the main thread; task reads the reader's clock and ends the
 * screen.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.eldevex.microatmsdk.utils.Globals;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetDateTimeResult;

/**
 * Starts a session with the connected reader: returns its SERIAL_NUMBER, FW_VERSION and clock (DATE_TIME).
 */
public class MosambeeStartProcessActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 10;
    }

    public void callSwipeTask10() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        // The clock read is the only reader call here; the serial number and firmware version are
        // taken from Globals as already set.
        GetDateTimeResult r = Controler.GetDatetime();
        // The status reflects only the clock read; all three extras are added even when it fails.
        Intent result = result(r.commResult == CommEnum.COMMRET.NOERROR, r.commResult.toDisplayName());
        result.putExtra("SERIAL_NUMBER", Globals.posSerialNum);
        result.putExtra("FW_VERSION", Globals.fwVersion);
        result.putExtra("DATE_TIME", r.datetime);
        finishWith(result);
    }
}
