package com.dorvafen.callback;

import com.dorvafen.model.TransactionData;

/**
 * 交易回调。
 */
public interface TransactionListener {

    /**
     * 交易处理中回调数据。
     *
     * @param data 交易数据
     */
    void onData(TransactionData data);

    /**
     * 交易失败。
     */
    void onError(int errorCode, String errorMsg);

}
