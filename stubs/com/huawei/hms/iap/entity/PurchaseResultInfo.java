// Stand-in for Huawei HMS (no registry serves it): what the cashier page returned.
package com.huawei.hms.iap.entity;

import android.content.Intent;

public class PurchaseResultInfo {
    private final Intent intent;
    public PurchaseResultInfo(Intent intent) { this.intent = intent; }

    public int getReturnCode() { return intent.getIntExtra("returnCode", -1); }
    public String getInAppPurchaseData() { return intent.getStringExtra("inAppPurchaseData"); }
    public String getInAppDataSignature() { return intent.getStringExtra("inAppDataSignature"); }
}
