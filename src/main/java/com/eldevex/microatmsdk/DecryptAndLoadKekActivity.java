/*
 * Once the reader connects, callSwipeTask3 runs task off the main thread; task sends KEK to key
 * index 0 as a double-length key and returns the reader's answer.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.util.Misc;

/**
 * Loads the key-encryption key KEK (32 hex digits) with its check value KCV; returns the reader's check value.
 */
public class DecryptAndLoadKekActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 3;
    }

    public void callSwipeTask3() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        String kek = getIntent().getStringExtra("KEK");
        String kcv = getIntent().getStringExtra("KCV");
        // KEK is sent as two halves, digits 0–15 and 16–31, each converted from hex text to bytes;
        // a missing KCV is sent as an empty array.
        LoadMainKeyResult r = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                Misc.asc2hex(kek, 0, 16, 0), Misc.asc2hex(kek, 16, 16, 0), kcv == null ? new byte[0] : Misc.asc2hex(kcv));
        // The status needs both NOERROR and loadResult, while the message depends on loadResult
        // alone.
        Intent result = result(r.commResult == CommEnum.COMMRET.NOERROR && r.loadResult, r.loadResult ? "KEK loaded" : "KEK check failed");
        // The returned KCV is the reader's own check value as hex text, added whether or not the
        // load succeeded.
        result.putExtra("KCV", Misc.hex2asc(r.checkvalue));
        finishWith(result);
    }
}
