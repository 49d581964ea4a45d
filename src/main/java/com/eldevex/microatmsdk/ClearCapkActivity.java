/*
 * Once the reader connects, callSwipeTask2 runs task off the main thread, which sends one CLEAR to
 * the key table and ends the screen with the reply.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CommResult;

/**
 * Empties the reader's CA public key table.
 */
public class ClearCapkActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 2;
    }

    public void callSwipeTask2() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        CommResult r = Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null);
        // TRANS_STATUS is true only for NOERROR; MESSAGE carries the result's display name either
        // way.
        finishWith(result(r.commResult == CommEnum.COMMRET.NOERROR, r.commResult.toDisplayName()));
    }
}
