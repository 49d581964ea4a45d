/*
 * callSwipeTask9 runs task off the main thread; task loads MAIN_KEY into key index 0 as a
 * double-length key and ends the screen with the outcome and the reader's check value.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.util.Misc;

/**
 * Loads the master key MAIN_KEY (32 hex digits, under the fixed KEK) with its check value KCV.
 */
public class LoadMainKeyActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 9;
    }

    public void callSwipeTask9() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        String key = getIntent().getStringExtra("MAIN_KEY");
        String kcv = getIntent().getStringExtra("KCV");
        // LoadMainKey2 runs in KEK_FIXED mode; the key halves are digits 0–15 and 16–31, and a
        // missing KCV is sent as an empty array.
        LoadMainKeyResult r = Controler.LoadMainKey2(CommEnum.MAINKEYENCRYPT.KEK_FIXED, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                Misc.asc2hex(key, 0, 16, 0), Misc.asc2hex(key, 16, 16, 0), kcv == null ? new byte[0] : Misc.asc2hex(kcv));
        Intent result = result(r.commResult == CommEnum.COMMRET.NOERROR && r.loadResult, r.loadResult ? "Master key loaded" : "Master key check failed");
        // The returned KCV is the reader's own check value as hex text, added even when the load
        // fails.
        result.putExtra("KCV", Misc.hex2asc(r.checkvalue));
        finishWith(result);
    }
}
