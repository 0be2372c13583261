// Stand-in for Huawei HMS (no registry serves it): a status whose resolution is the cashier page.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;
    public PurchaseIntentResult(Status status) { this.status = status; }
    public Status getStatus() { return status; }
}
