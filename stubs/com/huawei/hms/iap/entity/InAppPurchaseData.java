// Stand-in for Huawei HMS (no registry serves it): reads a purchase's JSON.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;
    public InAppPurchaseData(String json) throws JSONException { this.json = new JSONObject(json); }
    public int getPurchaseState() { return json.optInt("purchaseState", -1); }
    public String getPurchaseToken() { return json.optString("purchaseToken", null); }
    public String getProductId() { return json.optString("productId", null); }
    public String getDeveloperPayload() { return json.optString("developerPayload", null); }
}
