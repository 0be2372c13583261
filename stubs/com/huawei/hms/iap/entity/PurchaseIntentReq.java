// Stand-in for Huawei HMS (no registry serves it): asks for the cashier page of a product.
package com.huawei.hms.iap.entity;

public class PurchaseIntentReq {
    private String productId;
    private String developerPayload;

    public void setProductId(String productId) { this.productId = productId; }
    public String getProductId() { return productId; }
    /**
     * The price type is ignored in this stub.
     */
    public void setPriceType(int priceType) { }
    public void setDeveloperPayload(String developerPayload) { this.developerPayload = developerPayload; }
    public String getDeveloperPayload() { return developerPayload; }
}
