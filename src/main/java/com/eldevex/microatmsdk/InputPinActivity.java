/*
 * callSwipeTask7 runs task off the main thread; task sends PAN with two fixed byte arguments to
 * the reader's PIN prompt and ends the screen with the outcome.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.util.Misc;

/**
 * Asks the holder for the PIN of card PAN on the reader; returns PIN_BLOCK (hex).
 */
public class InputPinActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 7;
    }

    public void callSwipeTask7() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        InputPinResult r = Controler.InputPin((byte) 12, (byte) 60, getIntent().getStringExtra("PAN"));
        // Success needs both NOERROR and a keyType of OK; otherwise MESSAGE holds the keyType's
        // enum name.
        boolean ok = r.commResult == CommEnum.COMMRET.NOERROR && r.keyType == CommEnum.POSKEYTYPE.OK;
        Intent result = result(ok, ok ? "PIN entered" : r.keyType.name());
        // PIN_BLOCK is the empty string on any failure; on success it is the block as hex text.
        result.putExtra("PIN_BLOCK", ok ? Misc.hex2asc(r.pinBlock) : "");
        finishWith(result);
    }
}
