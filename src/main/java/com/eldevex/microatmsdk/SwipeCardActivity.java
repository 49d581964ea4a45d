/*
 * callSwipeTask1 runs task off the main thread; task converts AMOUNT, runs one swiper session as a
 * sale and ends the screen with the card data.
 */
package com.eldevex.microatmsdk;

import android.content.Intent;
import com.eldevex.microatmsdk.utils.Utils;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.swiper.BaseSwiper;
import com.mf.mpos.pub.swiper.ISwiper;
import com.mf.mpos.pub.swiper.ISwiperMsg;
import com.mf.mpos.pub.swiper.SwiperInfo;
import java.math.BigDecimal;

/**
 * Swipes, inserts or taps a card (BaseSwiper) for AMOUNT and returns the masked card number (CARD_NAME) and its kind (CARD_TYPE).
 */
public class SwipeCardActivity extends ReaderTaskActivity {

    @Override
    protected int requestType() {
        return 1;
    }

    public void callSwipeTask1() {
        runTask(new Runnable() {
            @Override
            public void run() {
                task();
            }
        });
    }

    private void task() {
        String amount = getIntent().getStringExtra("AMOUNT");
        // Converts to minor units: "25.5" becomes 2550, and an absent AMOUNT becomes 0.
        long minor = amount == null ? 0 : new BigDecimal(amount).movePointRight(2).longValue();
        SwiperInfo info = new BaseSwiper(new ISwiperMsg() {
            @Override
            public void onShowMsg(String msg) {
                // Swiper prompts are only logged, not shown on screen.
                Utils.logD(msg);
            }
        }).StartCSwiper(minor, CommEnum.TRANSTYPE.FUNC_SALE, 60, false);
        // The status is true only for SUCC; MESSAGE is the result's enum name.
        Intent result = result(info.result == ISwiper.Error.SUCC, info.result.name());
        result.putExtra("CARD_NAME", info.sPan);
        // Magnetic is checked first, then contactless; any other read is reported as CHIP.
        result.putExtra("CARD_TYPE", info.isMag ? "MAG" : (info.isRfid ? "CONTACTLESS" : "CHIP"));
        finishWith(result);
    }
}
