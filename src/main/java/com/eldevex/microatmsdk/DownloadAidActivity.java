/*
 * callSwipeTask4 runs task off the main thread, which sends each record as its own ADD and reports
 * one combined status.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;

/**
 * Adds each AID record of AIDS (hex TLV) to the reader's AID table.
 */
public class DownloadAidActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 4;
    }

    public void callSwipeTask4() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        boolean ok = true;
        String[] aids = getIntent().getStringArrayExtra("AIDS");
        // A missing AIDS extra loops over nothing, so the screen reports success with no record
        // sent.
        for (String aid : aids == null ? new String[0] : aids) {
            // The call sits on the right of &=, so every later record is still sent after a
            // failure, while ok stays false from then on.
            ok &= Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, Misc.asc2hex(aid)).commResult == CommEnum.COMMRET.NOERROR;
        }
        finishWith(result(ok, ok ? "AIDs loaded" : "AID download failed"));
    }
}
