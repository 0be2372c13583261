/*
 * Mutable holder with getters and setters for what a plug-in's pay call returns. PluginExample
 * reads the PayResult's extension and the params map from it.
 */
package com.zalnevex.entity;

import com.zalnevex.open.PayResult;

import java.util.HashMap;

/**
 * A plug-in's pay result for the host: the result mode, the PayResult and the channel's order data.
 */
public class PluginPayResult {
    private short resultMode;
    private PayResult payResult;
    /**
     * The setter stores the given map by reference, so later changes to that map show through
     * getParams.
     */
    private HashMap<String, Object> params;

    public short getResultMode() {
        return resultMode;
    }

    public void setResultMode(short resultMode) {
        this.resultMode = resultMode;
    }

    public PayResult getPayResult() {
        return payResult;
    }

    public void setPayResult(PayResult payResult) {
        this.payResult = payResult;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
