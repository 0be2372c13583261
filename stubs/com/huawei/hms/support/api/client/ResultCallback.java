// Stand-in for Huawei HMS (no registry serves it): receives a pending result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
