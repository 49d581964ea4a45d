/*
 * callSwipeTask12 runs task off the main thread; task sends PAN to the reader and ends the screen
 * with the TUSN data.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetTusnInfoResult;

/**
 * Vendor verification: returns the reader's TUSN and its signed random (RANDOM, SN_DATA) for PAN.
 */
public class VendorVerifyActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 12;
    }

    public void callSwipeTask12() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        GetTusnInfoResult r = Controler.GetTusnInfo(getIntent().getStringExtra("PAN"));
        // Success also needs a non-null TUSN; the three extras are added even on failure.
        Intent result = result(r.commResult == CommEnum.COMMRET.NOERROR && r.tusn != null, r.commResult.toDisplayName());
        result.putExtra("TUSN", r.tusn);
        // RANDOM and SN_DATA are passed through as the reader returns them.
        result.putExtra("RANDOM", r.random);
        result.putExtra("SN_DATA", r.sndata);
        finishWith(result);
    }
}
