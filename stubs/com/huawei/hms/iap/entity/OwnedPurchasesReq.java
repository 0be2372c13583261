// Stand-in for Huawei HMS (no registry serves it): asks for the owned purchases (all are answered in one page).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /**
     * Both settings are ignored.
     */
    public void setPriceType(int priceType) { }
    public void setContinuationToken(String continuationToken) { }
}
