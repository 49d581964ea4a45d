/*
 * callSwipeTask8 runs task off the main thread; task loads IPEK into key index 0 as a
 * double-length work key and ends the screen with the load outcome.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.util.Misc;

/**
 * Loads the initial PIN key IPEK (32 hex digits, encrypted under the master key) with its check value KCV.
 */
public class LoadDukptActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 8;
    }

    public void callSwipeTask8() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        String ipek = getIntent().getStringExtra("IPEK");
        String kcv = getIntent().getStringExtra("KCV");
        // IPEK is sent as digits 0–15 and 16–31, each converted to bytes; a missing KCV is sent as
        // an empty array.
        LoadWorkKeyResult r = Controler.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, (byte) 0,
                Misc.asc2hex(ipek, 0, 16, 0), Misc.asc2hex(ipek, 16, 16, 0), kcv == null ? new byte[0] : Misc.asc2hex(kcv));
        // Unlike the master-key screens, this screen returns no check value; the message depends
        // on loadResult alone.
        finishWith(result(r.commResult == CommEnum.COMMRET.NOERROR && r.loadResult, r.loadResult ? "Key loaded" : "Key load failed"));
    }
}
