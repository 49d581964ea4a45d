/*
 * getKeys runs task off the main thread once the reader connects; task asks for the KSN and ends
 * the screen with it.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.GetCSwiperKsnResult;

/**
 * Returns the reader's key serial number (KSN: serial number and PIN-pad id) and SERIAL_NUMBER.
 */
public class GetKeysActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 6;
    }

    public void getKeys() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        GetCSwiperKsnResult r = Controler.GetCSwiperKsn();
        // The extras are added even when the communication fails.
        Intent result = result(r.commResult == CommEnum.COMMRET.NOERROR, r.commResult.toDisplayName());
        // KSN is the serial number followed directly by the pad id, e.g. "SN1" and "07" give
        // "SN107".
        result.putExtra("KSN", r.sn + r.padid);
        result.putExtra("SERIAL_NUMBER", r.sn);
        finishWith(result);
    }
}
