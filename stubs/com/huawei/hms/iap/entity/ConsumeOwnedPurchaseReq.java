// Stand-in for Huawei HMS (no registry serves it): asks to consume the purchase with a token.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) { this.purchaseToken = purchaseToken; }
    public String getPurchaseToken() { return purchaseToken; }
    /**
     * Drops the challenge in this stub.
     */
    public void setDeveloperChallenge(String developerChallenge) { }
}
