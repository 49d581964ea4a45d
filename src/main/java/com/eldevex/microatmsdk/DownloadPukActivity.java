/*
 * callSwipeTask5 runs task off the main thread; each key record goes as a separate ADD, and the
 * screen ends with one combined status.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;

/**
 * Adds each CA public key record of CAPKS (hex TLV) to the reader.
 */
public class DownloadPukActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 5;
    }

    public void callSwipeTask5() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        boolean ok = true;
        String[] keys = getIntent().getStringArrayExtra("CAPKS");
        // An absent CAPKS extra loops over nothing and reports success with no key sent.
        for (String key : keys == null ? new String[0] : keys) {
            // A failed record turns ok false for good, yet the remaining records are still sent,
            // because the call is evaluated before &= combines it.
            ok &= Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, Misc.asc2hex(key)).commResult == CommEnum.COMMRET.NOERROR;
        }
        finishWith(result(ok, ok ? "Public keys loaded" : "Public key download failed"));
    }
}
