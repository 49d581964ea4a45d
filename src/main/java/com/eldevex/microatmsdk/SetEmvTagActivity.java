/*
 * callSwipeTask11 runs task off the main thread; task sends the TAGS text unchanged as device
 * parameters and ends the screen.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.SetDeviceParamsResult;

/**
 * Keeps the terminal's EMV tag values TAGS (text) in the reader's parameters.
 */
public class SetEmvTagActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 11;
    }

    public void callSwipeTask11() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        SetDeviceParamsResult r = Controler.SetDeviceParams(getIntent().getStringExtra("TAGS"));
        // Success needs NOERROR and bsucc, but MESSAGE names only the communication result, so a
        // refused write still shows that result's display name.
        finishWith(result(r.commResult == CommEnum.COMMRET.NOERROR && r.bsucc, r.commResult.toDisplayName()));
    }
}
