// Stand-in for Huawei HMS (no registry serves it): receives the answer of an update check.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);
    void onMarketInstallInfo(Intent intent);
    void onMarketStoreError(int code);
    void onUpdateStoreError(int code);
}
