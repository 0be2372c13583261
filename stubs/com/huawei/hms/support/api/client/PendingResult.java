// Stand-in for Huawei HMS (no registry serves it): a result that is already there and goes to its callback at once.
package com.huawei.hms.support.api.client;

public class PendingResult<R> {
    private final R result;
    public PendingResult(R result) { this.result = result; }
    /**
     * Calls back at once, synchronously.
     */
    public void setResultCallback(ResultCallback<R> callback) { callback.onResult(result); }
}
