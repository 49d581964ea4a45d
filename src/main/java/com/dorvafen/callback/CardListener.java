package com.dorvafen.callback;

import com.dorvafen.model.TradeResult;

/**
 * 刷卡回调，卡片读取成功、失败。
 */
public interface CardListener {

    /**
     * 就绪，已就绪可以读卡。
     */
    void onReady();

    /**
     * 刷卡失败。
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 刷卡成功。
     *
     * @param result 交易结果
     */
    void onSuccess(TradeResult result);

}
