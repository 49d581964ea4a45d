/*
 * Bundles a transaction outcome, a ResultCode with its description, together with the request data
 * and the merchant configuration. Every property is a plain getter and setter pair that stores the
 * reference as given. Nothing here ties the result code to the message text, so callers set them
 * together.
 */
package com.dorvafen.model;

import com.dorvafen.enums.ResultCode;

/**
 * 返回结果，包含结果码、结果消息、请求数据、配置数据。
 */
public class PosResponse {

    /**
     * 交易结果。
     */
    private ResultCode result;

    /**
     * 交易结果描述。
     */
    private String message;

    /**
     * 交易请求数据。
     */
    private TransactionRequest request;

    /**
     * 商户设置信息。
     */
    private ConfigData config;

    /**
     * 获取交易结果。
     */
    public ResultCode getResult() {
        return result;
    }

    /**
     * 交易结果。
     */
    public void setResult(ResultCode result) {
        this.result = result;
    }

    /**
     * 获取交易结果描述。
     */
    public String getMessage() {
        return message;
    }

    /**
     * 交易结果描述。
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 获取交易请求数据。
     */
    public TransactionRequest getRequest() {
        return request;
    }

    /**
     * 交易请求数据。
     */
    public void setRequest(TransactionRequest request) {
        this.request = request;
    }

    /**
     * 获取商户信息。
     */
    public ConfigData getConfig() {
        return config;
    }

    /**
     * 商户信息。
     */
    public void setConfig(ConfigData config) {
        this.config = config;
    }
}
